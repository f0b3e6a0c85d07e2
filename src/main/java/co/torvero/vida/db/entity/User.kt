/*
 * A Room row in the user table holding one account. Derived flags sort the account by its provider
 * string and its payment level.
 */
package co.torvero.vida.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import co.torvero.vida.model.auth.AccountType
import co.torvero.vida.model.auth.get
import co.torvero.vida.model.payment.PaymentLevel

@Entity(tableName = "user")
data class User(
        @PrimaryKey val pk: String = "",
        val id: Int = 0,
        val email: String? = null,
        val nickname: String = "",
        val level: PaymentLevel,
        val provider: String = "",
        @ColumnInfo(name = "phone_number") val phoneNumber: String = ""
) {
    /**
     * The anonymous check compares against the string that AccountType.ANONYMOUS.get() returns.
     * The facebook and email checks below compare against literals.
     */
    val isAnonymous: Boolean
        get() = provider == AccountType.ANONYMOUS.get()

    val isFacebookUser: Boolean
        get() = provider == "facebook"

    val isEmailUser: Boolean
        get() = provider == "email"

    /**
     * Both payment flags pass straight through to PaymentLevel.
     */
    val isPaid
        get() = level.isPaid

    val isFreePass
        get() = level.isFreePass

    /**
     * The default empty provider marks the account as not registered. For example, User(level = x)
     * is true here and false for the facebook and email checks.
     */
    val isNotRegistered
        get() = provider.isEmpty()

}
