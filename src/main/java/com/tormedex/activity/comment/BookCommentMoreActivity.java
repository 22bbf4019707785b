/*
 * Shows a book's comment screen: launch packs the book id and name as extras, and onCreate titles
 * the screen with the name and shows a single text view with a fixed no-comments message.
 */
package com.tormedex.activity.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * A book's comment screen, titled with the book's name.
 */
public class BookCommentMoreActivity extends Activity {

    public static void launch(Context context, String bookId, String bookName) {
        Intent intent = new Intent(context, BookCommentMoreActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("bookName"));
        TextView textView = new TextView(this);
        // The text is fixed: no comments are loaded here.
        textView.setText("暂无评论");
        setContentView(textView);
    }
}
