/*
 * Room database implementation for two tables, consumptions and user. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates those tables and forwards create,
 * open and destructive-migration events to registered callbacks. The two DAO getters each build
 * their object once, on first use, and cache it. clearAllTables empties both tables in one
 * transaction, then checkpoints the WAL and vacuums. The same two table names appear in the
 * create, drop, clear, tracker and validation code, so a schema change must touch every one of
 * them.
 */
package co.torvero.vida.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import co.torvero.vida.db.dao.ConsumptionDao;
import co.torvero.vida.db.dao.ConsumptionDao_Impl;
import co.torvero.vida.db.dao.UserDao;
import co.torvero.vida.db.dao.UserDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class SantaDatabase_Impl extends SantaDatabase {
  /**
   * Volatile, so a DAO assigned inside the synchronized block is visible to threads that take the
   * unlocked fast path.
   */
  private volatile ConsumptionDao _consumptionDao;

  private volatile UserDao _userDao;

  @Override
  public void clearAllTables() {
    // The base-class check rejects calls made on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes share one transaction, so either both tables are emptied or neither is.
      _db.execSQL("DELETE FROM `consumptions`");
      _db.execSQL("DELETE FROM `user`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction even if a delete threw, folding the WAL back into the main file.
      // close() releases the returned cursor.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ConsumptionDao consumptionDao() {
    // Double-checked locking: the unlocked read returns an existing DAO, and the second null test
    // inside the lock stops two threads from each building one.
    if (_consumptionDao != null) {
      return _consumptionDao;
    } else {
      synchronized(this) {
        if(_consumptionDao == null) {
          _consumptionDao = new ConsumptionDao_Impl(this);
        }
        return _consumptionDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Changes to these two tables notify observers. No shadow tables or views are mapped.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "consumptions","user");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 5 is the schema version. The first hash string after the delegate is the same value that
    // createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is a nullable INTEGER PRIMARY KEY, so SQLite assigns a rowid when a row is inserted
        // with a null id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `consumptions` (`id` INTEGER, `type` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `json_data` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // user is keyed on the text pk column, while id is a separate non-null integer. Only email
        // may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`pk` TEXT NOT NULL, `id` INTEGER NOT NULL, `email` TEXT, `nickname` TEXT NOT NULL, `level` TEXT NOT NULL, `provider` TEXT NOT NULL, `phone_number` TEXT NOT NULL, PRIMARY KEY(`pk`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dd57f804fa89b95072e390b6310b55f3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `consumptions`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        // After the drop, each registered callback is told about the destructive migration. A null
        // callback list skips this step.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Keeps the handle first, then sets up invalidation tracking on it, then notifies the
        // callbacks.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsConsumptions = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, type, notNull, primary-key position, default and
        // created-from. Here id is primary-key position 1 and nullable, matching the CREATE
        // statement.
        _columnsConsumptions.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsConsumptions.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsConsumptions.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
        _columnsConsumptions.put("json_data", new TableInfo.Column("json_data", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsumptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsumptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConsumptions = new TableInfo("consumptions", _columnsConsumptions, _foreignKeysConsumptions, _indicesConsumptions);
        final TableInfo _existingConsumptions = TableInfo.read(_db, "consumptions");
        // Any difference in columns, keys or indices returns a failed result with expected and
        // found descriptions. In that case the user table is never checked.
        if (!_infoConsumptions.equals(_existingConsumptions)) {
          return new RoomOpenHelper.ValidationResult(false, "consumptions(co.torvero.vida.db.entity.Consumption).\n"
                  + " Expected:\n" + _infoConsumptions + "\n"
                  + " Found:\n" + _existingConsumptions);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(7);
        _columnsUser.put("pk", new TableInfo.Column("pk", "TEXT", true, 1, null, 1));
        _columnsUser.put("id", new TableInfo.Column("id", "INTEGER", true, 0, null, 1));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, 1));
        _columnsUser.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
        _columnsUser.put("level", new TableInfo.Column("level", "TEXT", true, 0, null, 1));
        _columnsUser.put("provider", new TableInfo.Column("provider", "TEXT", true, 0, null, 1));
        _columnsUser.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        // Same check for user. pk is primary-key position 1, and email is the only column with
        // notNull false.
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(co.torvero.vida.db.entity.User).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dd57f804fa89b95072e390b6310b55f3", "b6245760c89b05f15ad1bbc921607a54");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        // Same lazy pattern as consumptionDao. Both getters lock on this, so concurrent first
        // calls to either getter wait on each other.
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
