/*
 * Looks up the stored book by the intent's bookId, titles the screen with its name, and shows one
 * padded text view with the name in book-title brackets and the count of its stored chapters.
 */
package com.tormedex.activity.detail;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.r.util.ConvertUtils;
import com.tormedex.utils.BookDbUtils;

/**
 * A stored book's detail; started with the extra "bookId".
 */
public class BookDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BookInfo bookInfo = BookDbUtils.getBookInfo(this, getIntent().getStringExtra("bookId"));
        setTitle(bookInfo.bookname);
        TextView textView = new TextView(this);
        // 16 dp turned into pixels for the current density, e.g. 32 px at density 2.
        int padding = ConvertUtils.dp2px(this, 16);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("《" + bookInfo.bookname + "》\n共" + BookDbUtils.getCatelogList(this, bookInfo.bookid).size() + "章");
        setContentView(textView);
    }
}
