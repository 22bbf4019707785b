/*
 * Tests ReaderActivity's menus and reading settings end to end. Each test opens a book, works the
 * on-screen controls, and checks both the views and the values stored through SettingManager or
 * BookDbUtils. The current menu panel is always the first child of layout_menuContainer, which
 * panel() reads, so a panel's class tells which menu is showing. openSettings sets menu state 4
 * and then shows the panel. All tests read settings through the SettingManager instance for the
 * shared context.
 */
package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.ReaderTestBase;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.r.c.SettingManager;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.view.reader.ReaderNewPanel;
import com.tormedex.view.reader.SettingMenuView;
import com.tormedex.view.reader.StatePanelFive;
import com.tormedex.view.reader.StatePanelOne;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderActivityTest extends ReaderTestBase {

    /**
     * Also the README's start: prints what the screen shows.
     */
    @Test
    public void opensTheChapterText() throws Exception {
        // The answer for api/cellRecharge has status 0 and a type 1 prompt, so the cell strip is
        // expected to appear. Its visibility is waited for with await instead of being checked at
        // once.
        serve("api/cellRecharge", "{\"pub\":{\"status\":0},\"pri\":{\"cellRecharge\":{\"type\":1,\"title\":\"话费充值送书券\"}}}");
        ReaderActivity reader = openReader("b1", "c2").get();
        assertEquals("第二章的正文", text(reader, R.id.textView_content));
        assertTrue(await(() -> reader.findViewById(R.id.readerCellView).getVisibility() == View.VISIBLE));
        System.out.println("书: " + reader.getPresenter().getDocInfo().bookName + " / " + reader.getPresenter().getDocInfo().chapterName);
        System.out.println("正文: " + text(reader, R.id.textView_content));
        System.out.println("提示: " + text(reader, R.id.textView_cell));
        // Opening c2 also records it as the book's current chapter in the database.
        assertEquals("c2", BookDbUtils.getBookInfo(context, "b1").currentCatelogId);
    }

    @Test
    public void aTapOpensTheMainMenuAndHidingResetsIt() {
        // With no chapter id the reader still opens b1, at a text that begins with 第1段.
        ReaderActivity reader = openReader("b1", null).get();
        assertTrue(text(reader, R.id.textView_content).startsWith("第1段"));
        View decor = reader.getWindow().getDecorView();
        // While reading, the decor view carries the fullscreen flag. Opening the menu clears every
        // system UI flag (0), and hiding the menu sets fullscreen again.
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        // A tap on the text opens the main menu: the title bar becomes visible and the panel is
        // StatePanelOne.
        reader.findViewById(R.id.textView_content).performClick();
        idle();
        assertEquals(View.VISIBLE, reader.findViewById(R.id.readerNewTitle).getVisibility());
        assertTrue(panel(reader) instanceof StatePanelOne);
        assertEquals(0, decor.getSystemUiVisibility());

        // The entry labelled 设置 replaces the panel with SettingMenuView.
        find(panel(reader), "设置").performClick();
        idle();
        assertTrue(panel(reader) instanceof SettingMenuView);

        // A click on the panel container hides the menu. The panel goes INVISIBLE rather than
        // GONE, the title bar goes GONE, and the menu state returns to 1 even though the settings
        // panel was last shown.
        reader.findViewById(R.id.readerNewPanel).performClick();
        idle();
        ReaderNewPanel menu = reader.findViewById(R.id.readerNewPanel);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.readerNewTitle).getVisibility());
        assertEquals(1, menu.getState());
        assertNotEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Test
    public void fontSizeButtonsChangeLabelTextAndSetting() {
        ReaderActivity reader = openReader("b1", "c1").get();
        View settings = openSettings(reader);
        SettingManager settingManager = SettingManager.getInstance(context);
        // The size label starts at the default font size from SettingManager.
        int defaultSize = settingManager.getFontSizeDefault(context);
        assertEquals(String.valueOf(defaultSize), text(settings, R.id.textView_textSize));

        // Each row holds a button id, the expected size and the expected size style. Up then down
        // moves one step from the default and back, both with style 0. The small, big and default
        // presets give 11, 52 and the default size, with styles 1, 3 and 2.
        int[][] steps = {{R.id.textView_textSizeUp, defaultSize + 1, 0}, {R.id.textView_textSizeDown, defaultSize, 0},
                {R.id.textView_sizeSmall, 11, 1}, {R.id.textView_sizeBig, 52, 3}, {R.id.textView_sizeDef, defaultSize, 2}};
        for (int[] step : steps) {
            settings.findViewById(step[0]).performClick();
            assertEquals(String.valueOf(step[1]), text(settings, R.id.textView_textSize));
            assertEquals(step[1], settingManager.getFontSizeNew(context));
            assertEquals(step[2], settingManager.getFontSizeStyle());
            // getTextSize is in pixels, so the expected sp size is converted with the display
            // metrics. For example, with a scaled density of 2, 11 sp is 22 px.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, step[1], reader.getResources().getDisplayMetrics());
            assertEquals(px, ((TextView) reader.findViewById(R.id.textView_content)).getTextSize(), 0.01f);
        }
        // After the last step, the default preset is the one marked selected.
        assertTrue(settings.findViewById(R.id.textView_sizeDef).isSelected());
    }

    @Test
    public void colourAndLayoutStylesChangeTheReadingViewAndAreStored() {
        ReaderActivity reader = openReader("b1", "c1").get();
        View settings = openSettings(reader);
        TextView content = reader.findViewById(R.id.textView_content);
        int[] colours = {R.id.textView_colorStyle0, R.id.textView_colorStyle1, R.id.textView_colorStyle2, R.id.textView_colorStyle3};
        int[] layouts = {R.id.imageView_layoutStyle0, R.id.imageView_layoutStyle1, R.id.imageView_layoutStyle2, R.id.imageView_layoutStyle3};
        // The colour and layout buttons are clicked from index 3 down to 0. Each step starts from
        // the previous step's style, so the first step starts from the style the reader opened
        // with.
        for (int i = 3; i >= 0; i--) {
            int textColor = content.getCurrentTextColor();
            float spacing = content.getLineSpacingMultiplier();
            settings.findViewById(colours[i]).performClick();
            settings.findViewById(layouts[i]).performClick();
            // The text colour only has to change on the steps to 3, 2 and 1, and the line spacing
            // only on the steps to 3, 2 and 0.
            if (i != 0) {
                assertNotEquals(textColor, content.getCurrentTextColor());
            }
            if (i != 1) {
                assertNotEquals(spacing, content.getLineSpacingMultiplier(), 0.001f);
            }
            // The chosen colour and layout buttons are disabled. The colour at (i + 1) % 4 stays
            // enabled; for i = 3 that wraps to index 0.
            assertFalse(settings.findViewById(colours[i]).isEnabled());
            assertTrue(settings.findViewById(colours[(i + 1) % 4]).isEnabled());
            assertFalse(settings.findViewById(layouts[i]).isEnabled());
            assertEquals(i, SettingManager.getInstance(context).getColorStyleIndex());
            assertEquals(i, SettingManager.getInstance(context).getLayoutStyleIndex());
        }
        // Ending on style 0 leaves the text in the reader_text0 colour.
        assertEquals(reader.getColor(R.color.reader_text0), content.getCurrentTextColor());
    }

    @Test
    public void pageTurnEntryShowsPanelFive() {
        ReaderActivity reader = openReader("b1", "c1").get();
        // The page-turn entry inside the settings panel replaces it with StatePanelFive.
        openSettings(reader).findViewById(R.id.menu_animStyle).performClick();
        idle();
        assertTrue(panel(reader) instanceof StatePanelFive);
    }

    @Test
    public void autoReadMovesTheTextUntilATap() {
        ReaderActivity reader = openReader("b1", "c1").get();
        // Auto reading closes the menu and scrolls the text by itself, so after idle the scroll
        // offset is above 0.
        openSettings(reader).findViewById(R.id.menu_autoRead).performClick();
        idle();
        View scroll = reader.findViewById(R.id.scrollView_reader);
        int moved = scroll.getScrollY();
        assertTrue(moved > 0);
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.readerNewPanel).getVisibility());

        // A tap stops auto reading: the offset stays where it was, and the menu does not open.
        reader.findViewById(R.id.textView_content).performClick();
        idle();
        assertEquals(moved, scroll.getScrollY());
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.readerNewPanel).getVisibility());
    }

    @Test
    public void orientationSwitchesAndTheLabelNamesTheOther() {
        ReaderActivity reader = openReader("b1", "c1").get();
        View settings = openSettings(reader);
        // The label names the orientation a click switches to: 横屏 while in portrait, and 竖屏 once
        // the reader is landscape.
        assertEquals("横屏", text(settings, R.id.textView_orientation));
        settings.findViewById(R.id.textView_orientation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
        assertTrue(SettingManager.getInstance(context).isReaderLandscape());
        // The label is read from a newly opened settings panel, which shows the label for the new
        // orientation.
        assertEquals("竖屏", text(openSettings(reader), R.id.textView_orientation));

        // menu_orientation, found on the activity, switches back to portrait and clears the stored
        // landscape flag.
        reader.findViewById(R.id.menu_orientation).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());
        assertFalse(SettingManager.getInstance(context).isReaderLandscape());
    }

    @Test
    public void backClosesTheReaderAndSavesThePlace() {
        ReaderActivity reader = openReader("b1", "c1").get();
        // Scrolling 2000 pixels gives a nonzero place to save. The back button finishes the
        // activity and stores currentPos for b1.
        reader.findViewById(R.id.scrollView_reader).scrollTo(0, 2000);
        reader.findViewById(R.id.imageView_back).performClick();
        assertTrue(reader.isFinishing());
        long saved = BookDbUtils.getBookInfo(context, "b1").currentPos;
        assertTrue(saved > 0);

        // Reopening with no chapter id restores exactly the saved position.
        ReaderActivity again = openReader("b1", null).get();
        assertEquals(saved, again.getPresenter().getDocInfo().currentPos);
    }

    @Test
    public void menuPaddingFollowsOrientationAndMultiWindow() {
        // a device that has a navigation bar
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        // The reader is expected to size its menu paddings from the platform dimen
        // navigation_bar_height.
        ReaderActivity reader = openReader("b1", "c1").get();
        int navigationBar = reader.getResources().getDimensionPixelSize(
                reader.getResources().getIdentifier("navigation_bar_height", "dimen", "android"));
        // In portrait, the bar height pads the bottom of the menu and the right padding is 0.
        reader.showMenuPanel();
        assertEquals(navigationBar, reader.findViewById(R.id.bottomPaddingView).getLayoutParams().height);
        assertEquals(0, reader.findViewById(R.id.rightPaddingView).getLayoutParams().width);

        // In landscape, the same size moves to the right padding and the bottom padding becomes 0.
        // The paddings are checked after each showMenuPanel call.
        reader.applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        reader.showMenuPanel();
        assertEquals(0, reader.findViewById(R.id.bottomPaddingView).getLayoutParams().height);
        assertEquals(navigationBar, reader.findViewById(R.id.rightPaddingView).getLayoutParams().width);

        // In multi-window mode, the right padding drops to 0 even in landscape.
        shadowOf(reader).setInMultiWindowMode(true);
        reader.showMenuPanel();
        assertEquals(0, reader.findViewById(R.id.rightPaddingView).getLayoutParams().width);
    }

    private View openSettings(ReaderActivity reader) {
        reader.setMenuState(4);
        reader.showMenuPanel();
        idle();
        return panel(reader);
    }

    /**
     * The panel being shown is the first child of layout_menuContainer.
     */
    private static View panel(ReaderActivity reader) {
        return ((ViewGroup) reader.findViewById(R.id.layout_menuContainer)).getChildAt(0);
    }

    /**
     * Reads a TextView's text by id, searching below the given root.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so any view in the activity's window can be found.
     */
    private static String text(ReaderActivity reader, int id) {
        return text(reader.getWindow().getDecorView(), id);
    }
}
