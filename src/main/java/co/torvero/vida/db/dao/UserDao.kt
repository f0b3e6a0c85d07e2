/*
 * Room access to the user table, with insert, update, delete and a bulk clear.
 */
package co.torvero.vida.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import co.torvero.vida.db.entity.User
import io.reactivex.Flowable

@Dao
interface UserDao {
    /**
     * The Flowable emits the whole table and emits again whenever Room sees the table change.
     */
    @Query("SELECT * FROM user")
    fun getUsers(): Flowable<List<User>>

    @Insert
    fun insert(user: User)

    @Delete
    fun delete(user: User)

    @Update
    fun updateUser(user: User)

    /**
     * Returns the number of rows removed.
     */
    @Query("DELETE FROM user")
    fun deleteAll(): Int
}
