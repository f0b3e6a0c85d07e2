/*
 * Builds the Room database and the objects layered on it: a manager wrapping that database and a
 * content-action queue bound to the repository.
 */
package co.torvero.vida.injection

import android.content.Context
import androidx.room.Room
import co.torvero.vida.consumption.ContentActionQueue
import co.torvero.vida.db.SantaDBManager
import co.torvero.vida.db.SantaDatabase
import co.torvero.vida.db.migration3to4
import co.torvero.vida.db.migration4to5
import co.torvero.vida.repository.SantaRepository

class DataModule {

    /**
     * Room needs a registered migration for each version step it meets on upgrade. The 3→4 and 4→5
     * steps are supplied here, and the file name is fixed as "santa".
     */
    fun provideDatabase(
            applicationContext: Context
    ): SantaDatabase = Room.databaseBuilder(applicationContext, SantaDatabase::class.java, "santa")
            .addMigrations(migration3to4, migration4to5)
            .build()

    fun provideDBManager(
        db: SantaDatabase
    ): SantaDBManager =
        SantaDBManager(db)

    fun provideContentActionAnalytics(
            applicationContext: Context,
            repo: SantaRepository
    ): ContentActionQueue {
        return ContentActionQueue(applicationContext, repo)
    }
}
