/*
 * A menu panel whose bar holds one entry, 菜单三, with no click handler.
 */
package com.tormedex.view.reader;

import android.content.Context;

/**
 * A reader menu panel.
 */
public class StatePanelThree extends StatePanel {

    public StatePanelThree(Context context) {
        super(context);
        addEntry("菜单三");
    }
}
