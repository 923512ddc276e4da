/*
 * Defines the schema of the acme.db SQLite file: two tables, shopManager and browse, with the same
 * three text columns, Id being the primary key. SQLiteOpenHelper calls onCreate when the file is
 * first made and onUpgrade when DB_VERSION rises above the stored version.
 */
package app.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

public class ShopDbHelper extends SQLiteOpenHelper {
       private static final String DB_NAME = "acme.db";
       private static final int DB_VERSION = 1;
       public Context context;
       public ShopDbHelper(Context context) {
           super(context, DB_NAME, null, DB_VERSION);
           this.context = context;
       }

       @Override
       public void onCreate(SQLiteDatabase db) {
           String sql1 = "create table if not exists shopManager" +
                   " (" +
                   "Id text primary key, " +
                   "shopbean text, " +
                   "reserved text" +
                   ")";
    String sql2 = "create table if not exists browse" +
        " (" +
        "Id text primary key, " +
        "shopbean text, " +
        "reserved text" +
        ")";
           db.execSQL(sql1);
    db.execSQL(sql2);
           Toast.makeText(context, "Create Succeeded", Toast.LENGTH_SHORT).show();
       }

       @Override
       public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
           // Any version bump drops both tables and rebuilds them empty, so all stored rows are
           // lost rather than migrated.
           String sql1="DROP TABLE IF EXISTS shopManager";
    String sql2="DROP TABLE IF EXISTS browse";
           db.execSQL(sql1);
    db.execSQL(sql2);
           onCreate(db);
       }

}
