/*
 * SQLite helper that stores GcmCampgn records in one table of five text columns with no key.
 * insertRecord adds one row, selectAll reads every row into a list, and the two deleteAll
 * overloads remove every row or the rows whose timeStamp is in a given list. Each method opens the
 * database through the helper and closes it again before returning, so no connection stays open
 * between calls. UtmCampignDelService uses one instance to read all rows and then delete the old
 * ones.
 */
package com.brasabex.clovia.shop.campign;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;

public class GcmCampignDB extends SQLiteOpenHelper {

    private static final String LOG = "GcmCampignDB";

    /**
     * Raising this number makes onUpgrade drop the table, so every stored campaign row is lost.
     */
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "GcmCampignDB";

    // Table Names
    private static final String TABLE_NAME = "GcmCampign";

    // Column names
    private static final String campaignId = "campaignId";
    private static final String campaignSource = "campaignSource";
    private static final String timeStamp = "timeStamp";
    private static final String utmContent = "utmContent";
    private static final String siteContent = "siteContent";


    // Table Create Statement
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
            campaignId + " Text," +
            campaignSource + " Text," +
            utmContent + " Text," +
            siteContent + " Text," +
            timeStamp + " Text)";


    /**
     * The cursor factory is null, so SQLite's default cursors are used.
     */
    public GcmCampignDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_TABLE);

    }

    /**
     * Any version increase drops the table and recreates it empty; no rows are migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // on upgrade drop older tables
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // create new tables
        onCreate(db);
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails.
     */
    public long insertRecord (GcmCampgn gcmCampgn) throws Exception{
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(campaignId, gcmCampgn.getCampaignId());
        values.put(campaignSource, gcmCampgn.getCampaignSource());
        values.put(timeStamp, gcmCampgn.getTimeStamp());
        values.put(utmContent, gcmCampgn.getUtm_content());
        values.put(siteContent, gcmCampgn.getSite_content());
        long rowId = db.insert(TABLE_NAME,null,values);
        // Closes the connection opened above, so every insert reopens the database.
        closeDB();
        return rowId;
    }

    /**
     * An empty table gives an empty list, never null.
     */
    public ArrayList<GcmCampgn> selectAll() throws Exception{
        ArrayList<GcmCampgn> list = new ArrayList<GcmCampgn>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        Cursor c = db.rawQuery(selectQuery, null);
        // moveToFirst is false on an empty result, which skips the do-while loop, which would
        // otherwise read a row that does not exist.
        if (c.moveToFirst())
        {
            do{
                GcmCampgn gcmVO = new GcmCampgn();
                // Columns are found by name, so their order in CREATE_TABLE does not matter here.
                gcmVO.setCampaignId(c.getString(c.getColumnIndex(campaignId)));
                gcmVO.setCampaignSource(c.getString(c.getColumnIndex(campaignSource)));
                gcmVO.setTimeStamp(c.getString(c.getColumnIndex(timeStamp)));
                gcmVO.setSite_content(c.getString(c.getColumnIndex(siteContent)));
                gcmVO.setUtm_content(c.getString(c.getColumnIndex(utmContent)));
                list.add(gcmVO);
            } while (c.moveToNext());
        }
        c.close();
        closeDB();
        return list;
    }

    /**
     * Removes every row but keeps the table itself.
     */
    public void deleteAll() throws Exception{
        String deleteQuery = "delete from "+TABLE_NAME;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(deleteQuery);
        closeDB();
    }

    /**
     * An empty list does nothing. Otherwise it builds one "?" per entry, so three stamps give "IN
     * (?,?,?)", and binds the stamps to them. Because timeStamp is not unique, every row sharing a
     * listed stamp is deleted.
     */
    public void deleteAll(final ArrayList<String> timeStamps) throws Exception{
        if (timeStamps.size() > 0) {
            String csv = TextUtils.join(",", timeStamps);
            // one bound placeholder per time stamp
            StringBuffer queryItems = new StringBuffer();
            for (String date: timeStamps) {
                queryItems.append("?");
                queryItems.append(",");
            }
            // Drops the trailing comma left by the loop, so "?,?,?," becomes "?,?,?".
            if (queryItems.length() > 0)
                queryItems.deleteCharAt(queryItems.length() - 1);
            String finalQueryItems = queryItems.toString();

            final SQLiteDatabase db = this.getWritableDatabase();
            db.execSQL(String.format("DELETE FROM "+TABLE_NAME+" WHERE "+timeStamp+" IN (%s);", finalQueryItems), timeStamps.toArray());
            // Closes the database directly instead of calling closeDB.
            db.close();
        }
    }


    /**
     * getReadableDatabase opens the database first if it is closed, so this call always opens it
     * before closing it.
     */
    public void closeDB(){
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

}
