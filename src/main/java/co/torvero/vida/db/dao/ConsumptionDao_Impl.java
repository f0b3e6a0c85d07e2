/*
 * Keeps queued consumption rows and hands them back in batches: insert adds rows, getConsumptions
 * reads up to a limit, and delete removes one row by its id. Each write runs in its own
 * transaction. Every method first asserts that it is not called inside a suspending transaction.
 * Rows read back carry their stored id, so passing them to delete removes exactly those rows.
 */
package co.torvero.vida.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import co.torvero.vida.db.Converters;
import co.torvero.vida.db.entity.Consumption;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Room implementation of ConsumptionDao for the consumptions table. The timestamp column holds
 * epoch milliseconds, written and read through Converters.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConsumptionDao_Impl implements ConsumptionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Consumption> __insertionAdapterOfConsumption;

  // Converts between Date and epoch milliseconds, both for the insert binding and for the read
  // loop in getConsumptions.
  private final Converters __converters = new Converters();

  private final EntityDeletionOrUpdateAdapter<Consumption> __deletionAdapterOfConsumption;

  public ConsumptionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // A null id is bound as NULL, so SQLite assigns the next rowid.
    this.__insertionAdapterOfConsumption = new EntityInsertionAdapter<Consumption>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, an id that already exists makes the statement throw. The exception then
        // skips setTransactionSuccessful in insert, so that call keeps none of its rows.
        return "INSERT OR ABORT INTO `consumptions` (`id`,`type`,`timestamp`,`json_data`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Consumption value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        final Long _tmp;
        // The converter's result decides column 3: null is bound as NULL, and any other value is
        // bound as a long.
        _tmp = __converters.dateToTimestamp(value.getTimestamp());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getJsonData() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getJsonData());
        }
      }
    };
    // Rows are matched by primary key only.
    this.__deletionAdapterOfConsumption = new EntityDeletionOrUpdateAdapter<Consumption>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `consumptions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Consumption value) {
        if (value.getId() == null) {
          // A null id matches no row, because `id` = NULL is never true in SQL, so such a delete
          // removes nothing.
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
  }

  /**
   * All rows go in one transaction, so either every row is stored or none is.
   */
  @Override
  public void insert(final Consumption... consumptions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConsumption.insert(consumptions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Consumption consumption) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfConsumption.handle(consumption);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The limit is bound as the query's only argument.
   */
  @Override
  public List<Consumption> getConsumptions(final int limit) {
    // There is no ORDER BY, so SQLite promises neither which rows a limit picks nor their order. A
    // limit of 100 returns at most 100 rows, and a negative limit means no limit in SQLite.
    final String _sql = "SELECT * FROM consumptions LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfJsonData = CursorUtil.getColumnIndexOrThrow(_cursor, "json_data");
      // The list is sized to the row count, so it never grows while it is filled.
      final List<Consumption> _result = new ArrayList<Consumption>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Consumption _item;
        final Long _tmpId;
        // The id is checked for NULL so that an empty cell gives a null id rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        final String _tmpType;
        // The type and json_data values are read with no NULL check, so they are passed to
        // Consumption as returned by getString.
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final Date _tmpTimestamp;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTimestamp);
        }
        // Turns the milliseconds, or null, back into a Date through the same converter the insert
        // used.
        _tmpTimestamp = __converters.fromTimestamp(_tmp);
        final String _tmpJsonData;
        _tmpJsonData = _cursor.getString(_cursorIndexOfJsonData);
        _item = new Consumption(_tmpId,_tmpType,_tmpTimestamp,_tmpJsonData);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally, so both happen even when
      // getColumnIndexOrThrow throws for a missing column.
      _cursor.close();
      _statement.release();
    }
  }
}
