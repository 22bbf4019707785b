/*
 * A menu panel whose bar holds one entry with no click handler.
 */
package com.tormedex.view.reader;

import android.content.Context;

/**
 * The page-turn animation menu.
 */
public class StatePanelFive extends StatePanel {

    public StatePanelFive(Context context) {
        super(context);
        addEntry("翻页动画");
    }
}
