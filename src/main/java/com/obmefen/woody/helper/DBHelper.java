/*
 * Stores tips in one SQLite table keyed by the article id, with a shown flag that starts at 0.
 * Tips are added with duplicates ignored, read back in the order they were stored, marked shown
 * all at once, and deleted once shown. TipStatus tells the caller whether tips may be offered.
 * Each method opens the database and calls close() before it returns, so no connection is held
 * between calls. The schema is version 1, and any upgrade drops the table together with its tips.
 */
package com.obmefen.woody.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obmefen.woody.api.model.Article;

import java.util.ArrayList;
import java.util.List;

/** Keeps the daily tips on the device, with whether each has been shown to the user. */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TABLE = "tips";
    /**
     * getDailyTips reads these by index straight into the Article constructor, so their order must
     * match that constructor's arguments. The shown column is left out on purpose, so reads never
     * return it.
     */
    private static final String[] COLUMNS = {"_id", "posttitle", "post", "post_date", "category", "myanmar_category", "categorie", "reference", "image"};

    public DBHelper(Context context) {
        // Raising this version runs onUpgrade, which deletes every stored tip.
        super(context, "woody.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the primary key, so a second insert of the same article conflicts instead of
        // adding a row.
        db.execSQL("CREATE TABLE tips (_id TEXT PRIMARY KEY, posttitle TEXT, post TEXT, post_date TEXT, category TEXT, "
                + "myanmar_category TEXT, categorie TEXT, reference TEXT, image TEXT, shown INTEGER NOT NULL DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table with all its tips and shown flags, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS tips");
        onCreate(db);
    }

    /** True when the feed may offer tips: none are kept yet, or some wait to be shown. */
    public boolean TipStatus() {
        SQLiteDatabase db = getReadableDatabase();
        // Two counts are combined. An empty table gives true; otherwise the result is true only
        // while at least one row still has shown = 0. For example, five rows all shown gives
        // false.
        boolean offer = DatabaseUtils.queryNumEntries(db, TABLE) == 0 || DatabaseUtils.queryNumEntries(db, TABLE, "shown = ?", new String[]{"0"}) > 0;
        close();
        return offer;
    }

    /** Removes the tips that have been shown. */
    public void deleteTips() {
        // Unshown tips stay, so a later append does not duplicate or reset them.
        getWritableDatabase().delete(TABLE, "shown = ?", new String[]{"1"});
        close();
    }

    /** Keeps new tips; a tip already kept stays as it is. */
    public void appendDailyTips(List<Article> articles) {
        SQLiteDatabase db = getWritableDatabase();
        for (Article article : articles) {
            ContentValues values = new ContentValues();
            values.put("_id", article.get_id());
            values.put("posttitle", article.getPosttitle());
            values.put("post", article.getPost());
            values.put("post_date", article.getPost_date());
            values.put("category", article.getCategory());
            values.put("myanmar_category", article.getMyanmar_category());
            values.put("categorie", article.getCategorie());
            values.put("reference", article.getReference());
            values.put("image", article.getImage());
            // CONFLICT_IGNORE leaves an existing row with the same _id untouched, shown flag
            // included. A deleted tip sent again comes back as unshown.
            db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
        close();
    }

    public List<Article> getDailyTips() {
        List<Article> tips = new ArrayList<>();
        // Ordering by rowid returns rows in the order they were first stored, since each new row
        // gets a larger rowid.
        Cursor c = getReadableDatabase().query(TABLE, COLUMNS, null, null, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                tips.add(new Article(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8)));
            }
        } finally {
            // Runs even if reading throws, so the cursor and the helper are always closed.
            c.close();
            close();
        }
        return tips;
    }

    /** Marks every kept tip as shown. */
    public void setTipsShown() {
        ContentValues values = new ContentValues();
        values.put("shown", 1);
        // No where clause, so every stored row is marked. Tips added afterwards start unshown
        // again.
        getWritableDatabase().update(TABLE, values, null, null);
        close();
    }
}
