/*
 * A menu panel whose bar holds one entry, 菜单六, with no click handler.
 */
package com.tormedex.view.reader;

import android.content.Context;

/**
 * A reader menu panel.
 */
public class StatePanelSix extends StatePanel {

    public StatePanelSix(Context context) {
        super(context);
        addEntry("菜单六");
    }
}
