/*
 * A menu panel whose bar holds one entry, 菜单二, with no click handler.
 */
package com.tormedex.view.reader;

import android.content.Context;

/**
 * A reader menu panel.
 */
public class StatePanelTwo extends StatePanel {

    public StatePanelTwo(Context context) {
        super(context);
        addEntry("菜单二");
    }
}
