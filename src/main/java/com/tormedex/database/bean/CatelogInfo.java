/*
 * Maps a stored chapter between a cursor row and ContentValues, using the same five column names
 * each way; path tells whether the chapter text is on disk.
 */
package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.iss.bean.BaseBean;

/**
 * A stored chapter of a book.
 */
public class CatelogInfo extends BaseBean<CatelogInfo> {

    public String bookid;
    public String catelogid;
    public String catelogname;
    /**
     * "1" = a paid chapter
     */
    public String ispay;
    /**
     * the chapter's content file; empty until it is downloaded
     */
    public String path;

    @Override
    public CatelogInfo cursorToBean(Cursor cursor) {
        // Each column must be in the cursor, or getColumnIndexOrThrow throws; ispay is kept as
        // text, not a number.
        bookid = cursor.getString(cursor.getColumnIndexOrThrow("bookid"));
        catelogid = cursor.getString(cursor.getColumnIndexOrThrow("catelogid"));
        catelogname = cursor.getString(cursor.getColumnIndexOrThrow("catelogname"));
        ispay = cursor.getString(cursor.getColumnIndexOrThrow("ispay"));
        path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        values.put("bookid", bookid);
        values.put("catelogid", catelogid);
        values.put("catelogname", catelogname);
        values.put("ispay", ispay);
        // A null path is stored as SQL NULL.
        values.put("path", path);
        return values;
    }
}
