/*
 * Reads and writes the user table. Insert, update and delete each run one statement in their own
 * transaction, deleteAll empties the table through a reusable statement, and getUsers streams the
 * table. Insert and update share bindUser, which fills the seven columns in the order both
 * statements list them, and update then binds the pk once more for its WHERE. The level column
 * passes through Converters in both directions.
 */
package co.torvero.vida.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.torvero.vida.db.Converters;
import co.torvero.vida.db.entity.User;
import co.torvero.vida.model.payment.PaymentLevel;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Room implementation of UserDao for the user table. The level column holds the PaymentLevel as
 * JSON, written and read through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  // Used only for the level column: paidLevelToString on write and paidLevelToObject on read.
  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  // One prepared DELETE kept for reuse. deleteAll takes it with acquire and gives it back with
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A second user with the same pk aborts the insert.
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `user` (`pk`,`id`,`email`,`nickname`,`level`,`provider`,`phone_number`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
      }
    };
    // Matches by pk only, so the other fields of the given User play no part.
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `user` WHERE `pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        // A null pk matches no row, since `pk` = NULL is never true, so the delete removes
        // nothing.
        if (value.getPk() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPk());
        }
      }
    };
    // Every column is rewritten; the row is found by the pk bound last.
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // The SET pk and the WHERE pk receive the same value, so this never changes a row's key. A
        // User whose pk is not stored updates no row.
        return "UPDATE OR ABORT `user` SET `pk` = ?,`id` = ?,`email` = ?,`nickname` = ?,`level` = ?,`provider` = ?,`phone_number` = ? WHERE `pk` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        bindUser(stmt, value);
        // Slot 8 is the WHERE argument; bindUser has already filled slots 1 to 7.
        if (value.getPk() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPk());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user";
        return _query;
      }
    };
  }

  /**
   * Binds the seven columns in table order, as the insert and the update's SET list expect.
   */
  private void bindUser(SupportSQLiteStatement stmt, User value) {
    if (value.getPk() == null) {
      stmt.bindNull(1);
    } else {
      stmt.bindString(1, value.getPk());
    }
    // The id is bound as a long with no NULL branch, unlike the other six columns.
    stmt.bindLong(2, value.getId());
    if (value.getEmail() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getEmail());
    }
    if (value.getNickname() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getNickname());
    }
    final String _tmp;
    // The level is stored in the converter's string form, and a null result is bound as NULL.
    _tmp = __converters.paidLevelToString(value.getLevel());
    if (_tmp == null) {
      stmt.bindNull(5);
    } else {
      stmt.bindString(5, _tmp);
    }
    if (value.getProvider() == null) {
      stmt.bindNull(6);
    } else {
      stmt.bindString(6, value.getProvider());
    }
    if (value.getPhoneNumber() == null) {
      stmt.bindNull(7);
    } else {
      stmt.bindString(7, value.getPhoneNumber());
    }
  }

  @Override
  public void insert(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUser(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete gives the number of rows removed, and that number is returned, 0 for
      // an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement goes back to its holder only after the transaction ends, and this also
      // happens when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Emits the whole table on subscribe and again after every change to the user table. The query
   * runs on the database's query executor, so subscribing from the main thread is safe.
   */
  @Override
  public Flowable<List<User>> getUsers() {
    // One scheduler backed by the query executor is used to subscribe, to unsubscribe and to
    // observe, so the map and queryUsers run on that executor rather than on the subscriber's
    // thread.
    final Scheduler _scheduler = Schedulers.from(__db.getQueryExecutor());
    return RxRoom.createFlowable(__db, "user")
        .subscribeOn(_scheduler)
        .unsubscribeOn(_scheduler)
        .observeOn(_scheduler)
        .map(new Function<Object, List<User>>() {
          @Override
          public List<User> apply(Object _changed) {
            // The emitted value only signals a change, and each emission is a new full read of the
            // table.
            return queryUsers();
          }
        });
  }

  private List<User> queryUsers() {
    final String _sql = "SELECT * FROM user";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfProvider = CursorUtil.getColumnIndexOrThrow(_cursor, "provider");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final List<User> _result = new ArrayList<User>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final User _item;
        final String _tmpPk;
        _tmpPk = _cursor.getString(_cursorIndexOfPk);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpEmail;
        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        final String _tmpNickname;
        _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        final PaymentLevel _tmpLevel;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLevel);
        // The stored string goes back through the converter, which turns what paidLevelToString
        // wrote into a PaymentLevel.
        _tmpLevel = __converters.paidLevelToObject(_tmp);
        final String _tmpProvider;
        _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
        final String _tmpPhoneNumber;
        _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        // The arguments follow table column order, the same order as bindUser's slots 1 to 7.
        _item = new User(_tmpPk,_tmpId,_tmpEmail,_tmpNickname,_tmpLevel,_tmpProvider,_tmpPhoneNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally, so both happen even when a
      // column is missing.
      _cursor.close();
      _statement.release();
    }
  }
}
