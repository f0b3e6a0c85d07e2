/*
 * Room type converters for the database: dates are stored as epoch-millisecond longs (null passes
 * through both ways), and PaymentLevel is stored as a JSON text column, read back with Gson.
 */
package co.torvero.vida.db

import androidx.room.TypeConverter
import co.torvero.vida.analytics.toJson
import co.torvero.vida.model.payment.PaymentLevel
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun paidLevelToObject(level: String): PaymentLevel {
        return com.google.gson.Gson().fromJson(level, PaymentLevel::class.java)
    }

    @TypeConverter
    fun paidLevelToString(level: PaymentLevel): String {
        return toJson(level)
    }
}
