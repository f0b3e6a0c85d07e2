/*
 * Wraps the user DAO in RxJava types that run on the IO thread. Reads stream the user list as a
 * Flowable, and writes run the DAO call inside a Single, so nothing runs until subscribed.
 */
package co.torvero.vida.db

import co.torvero.vida.db.dao.UserDao
import co.torvero.vida.db.entity.User
import co.torvero.vida.util.subscribeOnIoThread
import io.reactivex.Single
import io.reactivex.Flowable

class SantaDBManager(private val db: SantaDatabase) {

    /**
     * The DAO is only fetched from the database on first use, then reused by every method.
     */
    private val userDao: UserDao by lazy { db.userDao() }

    fun getUsers(): Flowable<List<User>> {
        return userDao.getUsers().subscribeOnIoThread()
    }

    fun insertUser(user: User): Single<Unit> {
        return Single.fromCallable {
            userDao.insert(user)
        }.subscribeOnIoThread()
    }

    fun updateUser(user: User): Single<Unit> {
        return Single.fromCallable {
            userDao.updateUser(user)
        }.subscribeOnIoThread()
    }

    /**
     * Emits the count returned by deleteAll, so 0 means the table was already empty.
     */
    fun deleteUser(): Single<Int> {
        return Single.fromCallable {
            userDao.deleteAll()
        }.subscribeOnIoThread()
    }
}
