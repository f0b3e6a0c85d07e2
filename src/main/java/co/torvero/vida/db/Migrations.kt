/*
 * Room schema migrations for the 'user' table, each applied for one version step. Version 1 to 2
 * creates the table, and 3 to 4 and 4 to 5 each add one text column.
 */
package co.torvero.vida.db

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val migration1to2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            """
            CREATE TABLE 'user' (
                'pk' TEXT NOT NULL,
                'email' TEXT,
                'nickname' TEXT NOT NULL,
                'level' TEXT NOT NULL,
                PRIMARY KEY('pk')
            )
        """
        )
    }
}

val migration3to4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite only accepts a NOT NULL column on a table that already has rows if it has a
        // default, so existing users get an empty provider.
        database.execSQL("ALTER TABLE 'user' ADD COLUMN 'provider' TEXT NOT NULL DEFAULT ''")
    }
}

val migration4to5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE 'user' ADD COLUMN 'phone_number' TEXT NOT NULL DEFAULT ''")
    }
}
