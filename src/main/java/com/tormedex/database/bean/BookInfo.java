/*
 * Maps a stored book between a database cursor row and ContentValues, with the same five column
 * names in both directions.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

/**
 * A stored book.
 */
public class BookInfo extends BaseBean<BookInfo> {

    public String bookid;
    public String bookname;
    /**
     * 2 = a local book
     */
    public int bookfrom;
    public String currentCatelogId;
    /**
     * reading offset in the current chapter
     */
    public long currentPos;

    @Override
    public BookInfo cursorToBean(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of these
        // columns, so the query must select all five.
        bookid = cursor.getString(cursor.getColumnIndexOrThrow("bookid"));
        bookname = cursor.getString(cursor.getColumnIndexOrThrow("bookname"));
        bookfrom = cursor.getInt(cursor.getColumnIndexOrThrow("bookfrom"));
        currentCatelogId = cursor.getString(cursor.getColumnIndexOrThrow("currentCatelogId"));
        currentPos = cursor.getLong(cursor.getColumnIndexOrThrow("currentPos"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        // Keys must match the cursor column names above for a row to round-trip.
        values.put("bookid", bookid);
        values.put("bookname", bookname);
        values.put("bookfrom", bookfrom);
        values.put("currentCatelogId", currentCatelogId);
        values.put("currentPos", currentPos);
        return values;
    }
}
