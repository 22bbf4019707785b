package com.tormedex.view.reader;

/**
 * A reader menu that shows the stored settings again.
 */
public interface ReaderMenuView {

    /**
     * Takes no arguments; implementations read the settings themselves.
     */
    void refresh();
}
