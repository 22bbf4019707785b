/*
 * Renders one chapter row in a catalog list. The row inflates its layout when constructed, and
 * each bindData call looks up the stored chapter record, styles the title as current, openable or
 * dimmed, and shows a paid marker when asked to. A click passes the bound chapter to the hosting
 * ReaderCatelogActivity, so the view must be created with that activity as its context and be
 * bound before it is clicked.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.utils.BookDbUtils;
import com.ishugui.R;

public class CatalogItemView extends LinearLayout {

    private TextView nameView;
    private TextView isFreeView;

    /**
     * Chapter handed to the click handler; bindData replaces it with the database copy when one
     * exists.
     */
    private CatelogInfo catelogInfo;
    /**
     * Set only by the two-argument constructor, so it stays 0 when the row is inflated from XML;
     * it is read only by the openability check in bindData.
     */
    private int openMode;

    public CatalogItemView(Context context, int openMode) {
        this(context, null);
        // Assigned after the chained constructor returns, so initViews and bindClickListener run
        // while openMode is still 0; neither of them reads it.
        this.openMode = openMode;
    }

    public CatalogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        bindClickListener();
    }

    private void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.a_item_catelog, this);

        nameView = (TextView) findViewById(R.id.textView_name);
        isFreeView = (TextView) findViewById(R.id.textView_isFree);

        // AbsListView params let the row sit directly in a list adapter at full width and content
        // height.
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private void bindClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the context to be a ReaderCatelogActivity; any other host
                // throws ClassCastException on the first click.
                ReaderCatelogActivity activity = (ReaderCatelogActivity) getContext();
                activity.onChapterItemClick(catelogInfo);
            }
        });
    }

    public void bindData(CatelogInfo catelogInfo, BookInfo bookInfo, boolean isNeedPaidFlag) {
        this.catelogInfo = catelogInfo;
        // A database record, when found, becomes the bound chapter and feeds the openability
        // check, while the title text and paid flag below still come from the passed item.
        CatelogInfo realCatalogInfo = BookDbUtils.getCatelog(getContext(), catelogInfo.bookid, catelogInfo.catelogid);
        if (realCatalogInfo != null) {
            this.catelogInfo = realCatalogInfo;
        }

        // Reset first because a recycled row may still show the marker from an earlier chapter.
        isFreeView.setVisibility(GONE);

        nameView.setText(catelogInfo.catelogname);

        if (this.catelogInfo.catelogid.equals(bookInfo.currentCatelogId)) {
            nameView.setTextColor(getResources().getColor(R.color.catelog_text_checked));
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        } else {
            // Keeps only the RGB bits so the alpha can be chosen below, e.g. 0xFF333333 becomes
            // 0x00333333, then 0xFF333333 when the chapter may be opened directly or 0x80333333
            // when it may not.
            int normalColor = getResources().getColor(R.color.catelog_color_normal) & 0x00ffffff;
            //添加透明度
            if (ReaderUtils.allowOpenDirect(bookInfo, openMode, realCatalogInfo)) {
                normalColor |= 0xff000000;// 透明度为0xff
            } else {
                normalColor |= 0x80000000;// 透明度为0x80
            }
            nameView.setTextColor(normalColor);
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }

        // The marker appears only when the caller requests it and ispay is exactly "1"; an empty,
        // null or other value leaves it hidden.
        if (isNeedPaidFlag && !TextUtils.isEmpty(catelogInfo.ispay)) {
            if ("1".equals(catelogInfo.ispay)) {
                isFreeView.setVisibility(View.VISIBLE);
            }
        }
    }
}
