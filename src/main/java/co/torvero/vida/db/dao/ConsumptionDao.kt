/*
 * Room access to the consumptions table: reads a capped batch of rows, inserts one or more rows,
 * and deletes one row.
 */
package co.torvero.vida.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import co.torvero.vida.db.entity.Consumption

@Dao
interface ConsumptionDao {
    /**
     * No ORDER BY is given, so the database decides which rows fall within the limit.
     */
    @Query("SELECT * FROM consumptions LIMIT :limit")
    fun getConsumptions(limit: Int): List<Consumption>

    @Insert
    fun insert(vararg consumptions: Consumption)

    @Delete
    fun delete(consumption: Consumption)
}
