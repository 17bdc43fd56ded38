/*
 * Serves the Listener calls with an SQLite database named books. onArgs must come first to build
 * the helper from the creation statements, then onStart opens the writable database every other
 * call uses. onMessage runs statements; hasFlag runs a query and keeps its cursor for isActive to
 * step through, for getMaxInt or getMaxFloat to read, and for onUpdate to close. onResume and
 * onDispose bracket one transaction, and onPause closes the database.
 */
package com.velledex.xgame.android;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.velledex.xgame.listener.Listener;

public final class DbAdapter extends Listener {
    private DbHelper db;
    
  private boolean open = false;
  private SQLiteDatabase writable = null;
  private Cursor cursor = null;
    private final Context context;

    public DbAdapter(Context ctx) {
        this.context = ctx;
    }  

    private static final class DbHelper extends SQLiteOpenHelper {

        private String[] statements;

        DbHelper(Context context, String[] set) {
            super(context, "books", null, 1);
            statements = set;
        }

        @Override
        public final void onCreate(SQLiteDatabase t) {
            // Statements run in array order, so a table must be created before any statement that
            // refers to it.
            for(int i = 0; i < statements.length; i++) {
              t.execSQL(statements[i]);
            }
        }

        @Override
        public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("DBAdapter", "Upgrading database from version " + oldVersion + " to "
                    + newVersion + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS titles");
            onCreate(db);
        }
    }


    @Override
    public final float getMaxFloat(int index) {
      return cursor.getFloat(index);
    }

    @Override
    public final void onStart() {
      writable = db.getWritableDatabase();
    }

    @Override
    public final void onMessage(String msg) {
      writable.execSQL(msg);
    }

    @Override
    public final void onMessage(String msg, Object[] args) {
      writable.execSQL(msg, args);
    }

    @Override
    public final void onArgs(String[] args) {
      db = new DbHelper(this.context, args);
    }


    @Override
    public final int getMaxInt(int index) {
      return cursor.getInt(index);
    }

    @Override
    public final boolean isActive() {
      boolean active = false;
      // The first call after hasFlag moves to row one and later calls step on; with two rows it
      // returns true, true, false, and with none it returns false at once.
      if(open) {
        open = false;
        if(cursor.getCount() > 0) {
          active = cursor.moveToFirst();
        }
      } else {
        active = cursor.moveToNext();
      }
      return active;
    }

    @Override
    public final boolean hasFlag(String args) {
      return hasFlag(args, null);
    }

    @Override
    public final boolean hasFlag(String sql, String[] args) {
      // open tells the next isActive to start at the first row; the previous cursor is replaced
      // here, and only onUpdate closes one.
      open = true;
      cursor = writable.rawQuery(sql, args);
      return (cursor != null);
    }


    @Override
    public final void onPause() {
      db.close();
    }

    @Override
    public final void onResume() {
      writable.beginTransaction();
    }

    @Override
    public final void onDispose() {
      // Marks everything since onResume successful, so endTransaction commits it rather than
      // rolling it back.
      writable.setTransactionSuccessful();
      writable.endTransaction();
    }

    @Override
    public final void onUpdate() {
      if(cursor != null) {
        cursor.close();
        cursor = null;
      }
    }

}
