/*
 * Builds the main reader menu bar with two entries wired to the hosting ReaderActivity. The first
 * closes the menu and opens the catalog screen for the open book's id. The second sets the menu
 * state to 4 and shows the panel again.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;

/**
 * The main reader menu: the catalog and the settings panel.
 */
public class StatePanelOne extends StatePanel {

    public StatePanelOne(Context context) {
        super(context);
        // The cast ties this panel to ReaderActivity; any other context throws ClassCastException
        // here.
        final ReaderActivity activity = (ReaderActivity) context;
        addEntry("目录").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideMenuPanel(true);
                Intent intent = new Intent(activity, ReaderCatelogActivity.class);
                // The catalog screen gets the open book's id under the "bookId" extra.
                intent.putExtra("bookId", activity.getPresenter().getDocInfo().bookId);
                activity.startActivity(intent);
            }
        });
        addEntry("设置").setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is set first, so the panel shown next is the one for state 4.
                activity.setMenuState(4);
                activity.showMenuPanel();
            }
        });
    }
}
