/*
 * Lists a stored book's chapters: onCreate loads the book and its chapter list once, titles the
 * screen, and fills a list through an inline adapter whose rows are CatalogItemView views, reused
 * where possible. onChapterItemClick starts the reader with the chosen book and chapter and closes
 * this list.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.view.reader.CatalogItemView;

import java.util.List;

/**
 * The book's chapter list; started with the extra "bookId". A tap on a row opens that chapter in
 * the reader.
 */
public class ReaderCatelogActivity extends Activity {

    private BookInfo bookInfo;
    private List<CatelogInfo> catelogList;
    private int openMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bookId = getIntent().getStringExtra("bookId");
        // openMode defaults to 0 and is only passed on to each row view.
        openMode = getIntent().getIntExtra("openMode", 0);
        bookInfo = BookDbUtils.getBookInfo(this, bookId);
        catelogList = BookDbUtils.getCatelogList(this, bookId);
        setTitle(bookInfo.bookname);

        // Only a store book has paid chapters to mark.
        final boolean isNeedPaidFlag = bookInfo.bookfrom != 2;
        ListView listView = new ListView(this);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return catelogList.size();
            }

            @Override
            public CatelogInfo getItem(int position) {
                return catelogList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, as rows have no stable ids.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused only when it is a CatalogItemView; it keeps the
                // openMode it was built with, which is the same for the whole list.
                CatalogItemView itemView = convertView instanceof CatalogItemView
                        ? (CatalogItemView) convertView : new CatalogItemView(ReaderCatelogActivity.this, openMode);
                itemView.bindData(getItem(position), bookInfo, isNeedPaidFlag);
                return itemView;
            }
        });
        setContentView(listView);
    }

    public void onChapterItemClick(CatelogInfo catelogInfo) {
        Intent intent = new Intent(this, ReaderActivity.class);
        intent.putExtra("bookId", catelogInfo.bookid);
        intent.putExtra("chapterId", catelogInfo.catelogid);
        // Clear-top with single-top returns to a reader already under this list and delivers the
        // chapter to its onNewIntent instead of stacking a new reader.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing drops the list, so back from the reader skips it.
        finish();
    }
}
