/*
 * Gives one synchronized handle on the shop SQLite database: the constructor opens it through
 * ShopDbHelper, the insert, update and delete methods pass straight to SQLiteDatabase, and
 * queryShopBean reads the shopbean column by Id. Each method locks this instance, so calls through
 * one object never overlap. After close the handle is not reopened.
 */
package app.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class ShopDatabase {
  public SQLiteDatabase database;
  public ShopDbHelper dbHelper;
  
  public ShopDatabase(Context context) {
    dbHelper = new ShopDbHelper(context);
    database = dbHelper.getReadableDatabase();
  }
  
  public synchronized void close() {
    if (database != null) {
      database.close();
    }
  }
  
  public synchronized void delete(String table, String whereClause, String[]whereArgs) {
    database.delete(table, whereClause, whereArgs);
  }
  
  public synchronized void insert(String table, String nullColumnHack, ContentValues values) {
    database.insert(table, nullColumnHack, values);
  }
  
  /**
   * Returns the shopbean text of the row whose Id equals shop_id, or the empty string when none
   * matches. The loop keeps the last row read, but Id is the primary key in both tables
   * ShopDbHelper creates, so at most one row comes back.
   */
  public synchronized String queryShopBean(String tablename, String shop_id) {
    String result = "";
    String[] selectionArgs = { shop_id };
    Cursor cursor = database.query(tablename, null, "Id=?", selectionArgs, null, null, null);
    while (cursor.moveToNext()) {
      result = cursor.getString(cursor.getColumnIndex("shopbean"));
    }
    cursor.close();
    return result;
  }
  
  public synchronized void update(String table, ContentValues values, String whereClause, String[] whereArgs) {
    database.update(table, values, whereClause, whereArgs);
  }
  
}
