/*
 * Stores books, chapters and bookmarks in one SQLite file through a lazily made open helper that
 * every method reaches via db(). Reads share a generic query that builds each row's bean by
 * reflection and returns rows in rowid order. Books are written by replace. Chapters are written
 * by update-then-insert, so a known chapter keeps its rowid and therefore its catalog place.
 * Bookmarks are matched by path and start position.
 */
package com.tormedex.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iss.bean.BaseBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.database.bean.CatelogInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database of books, their chapters (in catalog order) and bookmarks.
 */
public class BookDbUtils {

    /**
     * Shared by every call and replaced when a different application context arrives.
     */
    private static DbHelper helper;

    private static class DbHelper extends SQLiteOpenHelper {

        private final Context context;

        DbHelper(Context context) {
            // Schema version 1; onUpgrade does nothing, so changing the tables means raising this
            // number and adding upgrade steps.
            super(context, "book.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE book (bookid TEXT PRIMARY KEY, bookname TEXT, bookfrom INTEGER,"
                    + " currentCatelogId TEXT, currentPos INTEGER)");
            db.execSQL("CREATE TABLE catelog (bookid TEXT, catelogid TEXT, catelogname TEXT, ispay TEXT,"
                    + " path TEXT, PRIMARY KEY (bookid, catelogid))");
            // bookmark has no key, so the same path and position can be stored twice;
            // isBookMarkExist lets callers check first, and deleteBookMark removes every matching
            // row.
            db.execSQL("CREATE TABLE bookmark (path TEXT, startPos INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Synchronized so threads share one helper; after the first call, getWritableDatabase hands
     * back the helper's open database.
     */
    private static synchronized SQLiteDatabase db(Context context) {
        Context appContext = context.getApplicationContext();
        if (helper == null || helper.context != appContext) {
            helper = new DbHelper(appContext);
        }
        return helper.getWritableDatabase();
    }

    private static <T extends BaseBean<T>> List<T> query(Context context, Class<T> type, String table,
                                                          String selection, String... args) {
        List<T> list = new ArrayList<>();
        // Null columns select all, and ordering by rowid keeps insertion order; try-with-resources
        // closes the cursor even when a bean's construction fails.
        try (Cursor cursor = db(context).query(table, null, selection, args, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                // Each bean type needs an accessible no-argument constructor; a fresh instance per
                // row is filled by cursorToBean, and its return value is what gets added.
                list.add(type.getDeclaredConstructor().newInstance().cursorToBean(cursor));
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures surface as an unchecked exception, so callers handle no checked
            // one.
            throw new IllegalStateException(e);
        }
        return list;
    }

    public static BookInfo getBookInfo(Context context, String bookId) {
        List<BookInfo> list = query(context, BookInfo.class, "book", "bookid=?", bookId);
        // bookid is the primary key, so at most one row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    public static void saveBookInfo(Context context, BookInfo bookInfo) {
        // CONFLICT_REPLACE drops any row with the same bookid and inserts the bean's values, so
        // every column is overwritten and the row gets a new rowid.
        db(context).insertWithOnConflict("book", null, bookInfo.beanToValues(), SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The stored chapter, or null.
     */
    public static CatelogInfo getCatelog(Context context, String bookId, String catelogId) {
        List<CatelogInfo> list = query(context, CatelogInfo.class, "catelog", "bookid=? AND catelogid=?", bookId, catelogId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The book's chapters in catalog order.
     */
    public static List<CatelogInfo> getCatelogList(Context context, String bookId) {
        return query(context, CatelogInfo.class, "catelog", "bookid=?", bookId);
    }

    /**
     * Updates a stored chapter in its place, or adds it at the end of the catalog.
     */
    public static void saveCatelog(Context context, CatelogInfo catelogInfo) {
        SQLiteDatabase db = db(context);
        String[] key = {catelogInfo.bookid, catelogInfo.catelogid};
        // update returns the rows changed; 0 means no chapter with this key, so it is inserted and
        // sorts last in rowid order.
        if (db.update("catelog", catelogInfo.beanToValues(), "bookid=? AND catelogid=?", key) == 0) {
            db.insert("catelog", null, catelogInfo.beanToValues());
        }
    }

    public static boolean isBookMarkExist(Context context, BookMark bookMark) {
        // Selection arguments are strings, so startPos goes as text; SQLite converts it to a
        // number when comparing against the INTEGER column.
        return !query(context, BookMark.class, "bookmark", "path=? AND startPos=?",
                bookMark.path, String.valueOf(bookMark.startPos)).isEmpty();
    }

    public static void addBookMark(Context context, BookMark bookMark) {
        db(context).insert("bookmark", null, bookMark.beanToValues());
    }

    public static void deleteBookMark(Context context, BookMark bookMark) {
        // Deletes every row with this path and position, duplicates included.
        db(context).delete("bookmark", "path=? AND startPos=?", new String[]{bookMark.path, String.valueOf(bookMark.startPos)});
    }
}
