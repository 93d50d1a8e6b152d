/*
 * Keeps received notifications in a local SQLite table, tbl_notification, and answers the queries
 * the notification screens run on it. Reads return an open Cursor that the caller must close, as
 * Notifications.data does, and writes run at once on a writable database. A row is added with seen
 * and shown both set to 1; updateSeen clears seen for one id, and updateShown clears shown for
 * every row.
 */
package com.bradetro.sivapuranam.notify;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_Name = "notification_v1.db";
    public DBHelper(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number would leave the
        // existing table as it is.
        super(context,DB_Name,null,1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Ids and times are text columns, so ordering by notification_id compares strings: "10"
        // sorts before "9".
        db.execSQL("create table tbl_notification" + "(notification_id VARCHAR(100),notification_image VARCHAR(1000),notification_title VARCHAR(100)," + "notification_message VARCHAR(100),notification_time VARCHAR(50),notification_seen int," + "notification_shown int,notification_action_id id,notification_action_desc TEXT,notification_action TEXT,notification_old BOOLEAN)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public Cursor getMsg() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Returns only rows whose notification_old is false, stored as 0 (SQLite before 3.23, as
        // on Android 10 and earlier, has no FALSE keyword). The column order here is the index
        // order Notifications.data reads.
        return db.rawQuery("select notification_id,notification_image,notification_title,notification_message,notification_time,notification_seen,notification_action_id,notification_action_desc, notification_action from tbl_notification where notification_old=0 order by notification_id", null);
    }

    public Cursor getLastMsgID(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Yields one row holding the greatest id under that text ordering, or an empty cursor when
        // the table has no rows.
        return db.rawQuery("select notification_id from tbl_notification order by notification_id desc limit 1",null);
    }

    public Cursor getNotificationCount(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts every row, old ones included; the single value is read from column c.
        return db.rawQuery("select count(*) as c from tbl_notification",null);
    }

    public Cursor getSeenNotificationCount(){
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts rows whose seen flag is still 1, that is, rows updateSeen has not yet been run
        // for.
        return db.rawQuery("select count(*) as count from tbl_notification where notification_seen=1",null);
    }

    public Cursor checkID(String id){
        SQLiteDatabase db = getReadableDatabase();
        // String.valueOf turns a null id into the text "null", so the cursor is empty unless a
        // stored id is that literal text.
        return db.rawQuery("select * from tbl_notification where notification_id=?",new String[]{String.valueOf(id)});
    }

    /**
     * The boolean old is stored as 1 or 0, and getMsg returns only rows where it is 0. No
     * uniqueness is enforced, so a repeated id gives a second row, which checkID then returns
     * alongside the first.
     */
    public void addMsg(String id,String title,String message,String time,String image,String action,String actionId,String actionDesc,boolean old){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("notification_id",id);
        contentValues.put("notification_image",image);
        contentValues.put("notification_title",title);
        contentValues.put("notification_message",message);
        contentValues.put("notification_time",time);
        contentValues.put("notification_seen",1);
        contentValues.put("notification_shown",1);
        contentValues.put("notification_action",action);
        contentValues.put("notification_action_id",actionId);
        contentValues.put("notification_action_desc",actionDesc);
        contentValues.put("notification_old",old);
        db.insert("tbl_notification",null,contentValues);
    }

    public void updateShown(){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("notification_shown",0);
        // With a null where clause, every row in the table is updated.
        db.update("tbl_notification",contentValues,null,null);
    }

    public void updateSeen(String id){
        SQLiteDatabase db= this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("notification_seen",0);
        // Only rows with the given id change; an id that is not present updates nothing.
        db.update("tbl_notification",contentValues,"notification_id = ?",new String[]{id});
    }

    public Cursor getMessage(String id){
        SQLiteDatabase db = this.getReadableDatabase();
        // The column order is title, message, image, and that is the index order for reading this
        // cursor.
        return db.rawQuery("select notification_title,notification_message,notification_image from tbl_notification where notification_id=?",new String[]{String.valueOf(id)});
    }

}
