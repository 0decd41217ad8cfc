/*
 * Keeps all chapters in one table and marks favourites with a flag column rather than a second
 * table. The rows are written once, in onCreate, when the database file is first made. Later
 * changes touch only the flag, through updateFavorite and delete, and the lists and the favourite
 * check read it back through query and checkExists.
 */
package com.elrenia.vachanamrutaudio.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrenia.vachanamrutaudio.DataModel;
import com.elrenia.vachanamrutaudio.R;

import java.util.ArrayList;

/**
 * The local database: the chapters the app ships, loaded from the string arrays chapter_titles,
 * chapter_texts and chh1 when the database is created, each with its favourite flag.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    private static final String TABLE = "chapter";
    private final Context context;

    public SQLiteHelper(Context context) {
        super(context, "chapters.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, title TEXT, body TEXT, song TEXT,"
                + " favorite INTEGER NOT NULL DEFAULT 0)");
        Resources res = context.getResources();
        String[] titles = res.getStringArray(R.array.chapter_titles);
        String[] texts = res.getStringArray(R.array.chapter_texts);
        String[] songs = res.getStringArray(R.array.chh1);
        // Rows follow the arrays by index with ids starting at 1, so titles[0] becomes chapter 1;
        // the text and song arrays must be at least as long as the titles array.
        for (int i = 0; i < titles.length; i++) {
            ContentValues values = new ContentValues();
            values.put("id", i + 1);
            values.put("title", titles[i]);
            values.put("body", texts[i]);
            values.put("song", songs[i]);
            db.insert(TABLE, null, values);
        }
    }

    /**
     * Called only when the version passed to the constructor is raised above the stored one; it is
     * 1 here.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Every chapter, in order. */
    public ArrayList<DataModel> dataOfChapters() {
        return query(null, null);
    }

    public ArrayList<DataModel> dataOfFavorite() {
        return query("favorite = ?", new String[]{"1"});
    }

    /** Whether the chapter is a favourite now. */
    public boolean checkExists(String id) {
        // Matches only a row that is both this chapter and flagged, so an unknown id and a
        // non-favourite both give false.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id"}, "id = ? AND favorite = 1",
                new String[]{id}, null, null, null);
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /** favorite 1 makes the chapter a favourite, 0 stops it being one. */
    public void updateFavorite(String id, int favorite) {
        ContentValues values = new ContentValues();
        values.put("favorite", favorite);
        // An id with no row updates nothing and raises no error.
        getWritableDatabase().update(TABLE, values, "id = ?", new String[]{id});
    }

    /** Removes the chapter from the favourites; it stays in the home grid. */
    public void delete(String id) {
        updateFavorite(id, 0);
    }

    private ArrayList<DataModel> query(String selection, String[] args) {
        ArrayList<DataModel> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "title", "body", "song"},
                selection, args, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new DataModel(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        return list;
    }
}
