/*
 * Room database with the Consumption and User tables at schema version 5. Converters handle the
 * Date and PaymentLevel columns, and the DAO getters are generated by Room.
 */
package co.torvero.vida.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import co.torvero.vida.db.dao.ConsumptionDao
import co.torvero.vida.db.dao.UserDao
import co.torvero.vida.db.entity.Consumption
import co.torvero.vida.db.entity.User

@Database(
    entities = [
        Consumption::class,
        User::class
    ],
    version = 5,
    exportSchema = false
)

@TypeConverters(Converters::class)
abstract class SantaDatabase : RoomDatabase() {
    abstract fun consumptionDao(): ConsumptionDao
    abstract fun userDao(): UserDao
}
