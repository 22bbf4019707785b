// Stand-in for the base bean of the maker's library (not served).
package com.iss.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

/**
 * Stand-in for the base bean of the maker's library (not served): a bean maps a server answer
 * (JSON) and a database row. Each bean overrides what it supports; the rest refuse.
 */
public abstract class BaseBean<T> {

    public T parseJSON(JSONObject jsonObject) {
        throw new UnsupportedOperationException(getClass().getName() + ".parseJSON");
    }

    public JSONObject toJSON() {
        throw new UnsupportedOperationException(getClass().getName() + ".toJSON");
    }

    public T cursorToBean(Cursor cursor) {
        throw new UnsupportedOperationException(getClass().getName() + ".cursorToBean");
    }

    public ContentValues beanToValues() {
        throw new UnsupportedOperationException(getClass().getName() + ".beanToValues");
    }
}
