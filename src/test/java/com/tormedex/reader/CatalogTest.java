/*
 * Drives the reader's table of contents under Robolectric. Each test opens book b1 or the local
 * book b2 in ReaderActivity and reaches the catalogue the way a user does: through the menu panel
 * entry 目录, or through the more popup for the bookmark toggle. openCatalog builds
 * ReaderCatelogActivity from the exact intent the reader started, so the rows reflect the reader's
 * current chapter. The first test sends the catalogue's started intent back into the same reader
 * controller. That tests a chapter switch without opening a second reader.
 */
package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ishugui.R;
import com.tormedex.ReaderTestBase;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.activity.reader.ReaderCatelogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogTest extends ReaderTestBase {

    @Test
    public void catalogFromTheMenuMarksRowsAndOpensTheTappedChapter() {
        // The reader opens at c1. The catalogue is expected to hold three rows, and the click
        // below shows that row 1 is c2.
        ActivityController<ReaderActivity> reader = openReader("b1", "c1");
        ListView list = openCatalog(reader.get());
        // getChildCount counts only the row views the ListView has laid out, so it equals the
        // chapter count only while every row fits on screen.
        assertEquals(3, list.getChildCount());
        TextView current = list.getChildAt(0).findViewById(R.id.textView_name);
        assertEquals("第一章", current.getText().toString());
        // The row of the chapter being read uses the checked colour and bold type.
        assertEquals(context.getColor(R.color.catelog_text_checked), current.getCurrentTextColor());
        assertEquals(Typeface.BOLD, current.getTypeface().getStyle());
        TextView stored = list.getChildAt(1).findViewById(R.id.textView_name);
        TextView notStored = list.getChildAt(2).findViewById(R.id.textView_name);
        // ">>> 24" keeps the alpha byte of the ARGB colour. Row 1 is drawn fully opaque (0xff) and
        // row 2 at 0x80, about half opacity.
        assertEquals(0xff, stored.getCurrentTextColor() >>> 24);
        assertEquals(0x80, notStored.getCurrentTextColor() >>> 24);
        // The textView_isFree marker is hidden on row 1 and shown on row 2.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.textView_isFree).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.textView_isFree).getVisibility());

        // The row click starts its activity from the catalogue's context, so the intent is read
        // from the ReaderCatelogActivity shadow rather than the reader's.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf((ReaderCatelogActivity) list.getContext()).getNextStartedActivity();
        assertEquals("c2", intent.getStringExtra("chapterId"));
        // newIntent hands the intent to the existing reader through onNewIntent. idle lets the
        // chapter switch finish before the text is checked.
        reader.newIntent(intent);
        idle();
        assertEquals("第二章的正文", ((TextView) reader.get().findViewById(R.id.textView_content)).getText().toString());
        // A catalogue opened after the switch bolds row 1 instead, so the current-chapter mark
        // follows the reader.
        TextView nowCurrent = openCatalog(reader.get()).getChildAt(1).findViewById(R.id.textView_name);
        assertEquals(Typeface.BOLD, nowCurrent.getTypeface().getStyle());
    }

    @Test
    public void localBookShowsNoPaidMarker() throws Exception {
        // A chapter titled 付费章 gives local book b2 a second row. With the arguments given here,
        // that row must still keep textView_isFree hidden.
        saveChapter("b2", "l2", "付费章", "1", null);
        ListView list = openCatalog(openReader("b2", null).get());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.textView_isFree).getVisibility());
    }

    @Test
    public void bookmarkToggleAddsAndRemovesAtTheReadingPlace() {
        // The toggle is read from a newly opened popup after each change, because openMore returns
        // whatever the latest popup holds.
        ReaderActivity reader = openReader("b1", "c1").get();
        ToggleButton mark = openMore(reader);
        assertFalse(mark.isChecked());
        mark.performClick();
        assertTrue(openMore(reader).isChecked());

        // Scrolling to 1500 pixels moves the reading place away from the mark, so the toggle
        // reopens unchecked. Scrolling back to 0 finds the mark again, and the second click
        // removes it.
        reader.findViewById(R.id.scrollView_reader).scrollTo(0, 1500);
        assertFalse(openMore(reader).isChecked());
        reader.findViewById(R.id.scrollView_reader).scrollTo(0, 0);
        mark = openMore(reader);
        mark.performClick();
        assertFalse(openMore(reader).isChecked());
    }

    /**
     * Clicks the more button and returns the bookmark toggle from the application's latest
     * PopupWindow. The click has to come first, or an older popup would be read.
     */
    private ToggleButton openMore(ReaderActivity reader) {
        reader.findViewById(R.id.imageView_more).performClick();
        idle();
        PopupWindow popup = shadowOf(reader.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.toggleButton_mark);
    }

    /**
     * Shows the menu panel, clicks the entry whose text is 目录 and checks that the started intent
     * targets ReaderCatelogActivity. It then builds and sets up that activity from the intent.
     */
    private ListView openCatalog(ReaderActivity reader) {
        reader.showMenuPanel();
        idle();
        find(reader.findViewById(R.id.layout_menuContainer), "目录").performClick();
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(ReaderCatelogActivity.class.getName(), intent.getComponent().getClassName());
        ReaderCatelogActivity catalog = Robolectric.buildActivity(ReaderCatelogActivity.class, intent).setup().get();
        idle();
        // The list is taken as the first child of the content frame, so the catalogue's root view
        // is expected to be the ListView.
        return (ListView) ((ViewGroup) catalog.findViewById(android.R.id.content)).getChildAt(0);
    }
}
