/*
 * A Room row in the consumptions table: a type label, a Date timestamp, and a JSON payload stored
 * in the json_data column.
 */
package co.torvero.vida.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "consumptions")
data class Consumption(
        @PrimaryKey val id: Long? = null,
        val type: String,
        val timestamp: Date,
        @ColumnInfo(name = "json_data") val jsonData: String
)
