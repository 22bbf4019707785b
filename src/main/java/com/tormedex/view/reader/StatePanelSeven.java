/*
 * A menu panel whose bar holds one entry, 菜单七, with no click handler.
 */
package com.tormedex.view.reader;

import android.content.Context;

/**
 * A reader menu panel.
 */
public class StatePanelSeven extends StatePanel {

    public StatePanelSeven(Context context) {
        super(context);
        addEntry("菜单七");
    }
}
