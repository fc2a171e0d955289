package com.brasabex.clovia.shop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brasabex.clovia.shop.model.response.Category;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The recent searches: the suggestion categories the user picked, newest first. Each category is
 * kept whole as JSON, with its name and slug beside it to find it again; picking a category again
 * moves it to the front instead of storing it twice.
 */
public class SearchSuggestionDB extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "SearchSuggestionDB";
    private static final String TABLE_NAME = "SearchSuggestion";

    private static final String NAME = "name";
    private static final String SLUG = "slug";
    private static final String CATEGORY = "category";

    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + "(" +
            NAME + " TEXT," +
            SLUG + " TEXT," +
            CATEGORY + " TEXT)";

    private static final String MATCH = "IFNULL(" + NAME + ",'') = ? AND IFNULL(" + SLUG + ",'') = ?";

    private final Gson gson = new Gson();

    public SearchSuggestionDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertSearchSuggestion(Category category) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE_NAME, MATCH, key(category));
            ContentValues values = new ContentValues();
            values.put(NAME, category.getName());
            values.put(SLUG, category.getSlug());
            values.put(CATEGORY, gson.toJson(category));
            db.insert(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** All stored categories, the most recently picked first. */
    public ArrayList<Category> getAll() {
        ArrayList<Category> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query(TABLE_NAME, new String[]{CATEGORY},
                null, null, null, null, "rowid DESC");
        try {
            while (c.moveToNext()) {
                Category category = gson.fromJson(c.getString(0), Category.class);
                if (category != null) {
                    list.add(category);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** Removes the stored entry with the category's name and slug. */
    public void delete(Category category) {
        getWritableDatabase().delete(TABLE_NAME, MATCH, key(category));
    }

    private static String[] key(Category category) {
        return new String[]{
                category.getName() == null ? "" : category.getName(),
                category.getSlug() == null ? "" : category.getSlug()};
    }
}
