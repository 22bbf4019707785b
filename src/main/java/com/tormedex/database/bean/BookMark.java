package com.tormedex.database.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.iss.bean.BaseBean;
import com.tormedex.r.c.AkDocInfo;

/**
 * A bookmark: a place in a chapter's content file.
 */
public class BookMark extends BaseBean<BookMark> {

    public String path;
    public long startPos;

    /**
     * The bookmark of the doc's reading place; null when the doc has no content file.
     */
    public static BookMark createBookMark(AkDocInfo docInfo) {
        // docInfo must not be null; an empty path gives no bookmark, because a place needs a file.
        if (TextUtils.isEmpty(docInfo.path)) {
            return null;
        }
        BookMark bookMark = new BookMark();
        bookMark.path = docInfo.path;
        // Takes the doc's stored currentPos, not the offset on screen, so that field must be
        // current when a bookmark is made.
        bookMark.startPos = docInfo.currentPos;
        return bookMark;
    }

    @Override
    public BookMark cursorToBean(Cursor cursor) {
        // Columns are looked up by name and must match the keys in beanToValues.
        path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
        startPos = cursor.getLong(cursor.getColumnIndexOrThrow("startPos"));
        return this;
    }

    @Override
    public ContentValues beanToValues() {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("startPos", startPos);
        return values;
    }
}
