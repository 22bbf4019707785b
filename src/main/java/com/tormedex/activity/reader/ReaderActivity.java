/*
 * Runs the reading screen: onCreate binds the layout's views, applies the stored font size, color
 * style, line spacing, orientation and full-screen mode, then asks the presenter to open the
 * chapter named by the intent, closing the screen when that fails, and loads the recharge prompt.
 * showDoc puts a chapter's file text into the scrolling text view and scrolls to its saved offset,
 * and getReadingOffset maps the scroll position back to a text offset. Auto reading keeps one
 * repeating task posted on the scroll view in autoReadTask, which a tap or the text's end clears.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.r.c.AkDocInfo;
import com.tormedex.r.c.SettingManager;
import com.tormedex.view.reader.ReaderCellView;
import com.tormedex.view.reader.ReaderNewPanel;
import com.tormedex.view.reader.ReaderNewTitle;
import com.ishugui.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import presenter.ReaderPresenter;

/**
 * The reader: a chapter's text with the title bar, the recharge prompt and the menu over it. It is
 * started with the extra "bookId" and, from the catalog, "chapterId".
 */
public class ReaderActivity extends Activity {

    /**
     * Indexed by the stored color style index, 0 to 3; applyColorStyle reads one entry from each
     * array with the same index, so both must keep the same length.
     */
    private static final int[] STYLE_BACKGROUNDS = {R.color.reader_bg0, R.color.reader_bg1, R.color.reader_bg2, R.color.reader_bg3};
    private static final int[] STYLE_TEXT_COLORS = {R.color.reader_text0, R.color.reader_text1, R.color.reader_text2, R.color.reader_text3};
    /**
     * Line spacing multipliers indexed by the layout style index; the stored default 1 gives 1.3.
     */
    private static final float[] LINE_SPACINGS = {1.0f, 1.3f, 1.6f, 2.0f};

    private ReaderPresenter presenter;
    private SettingManager settingManager;
    /**
     * The reading view: a plain stand-in for the app's text engine.
     */
    private ScrollView scrollView_reader;
    private TextView textView_content;
    private ReaderNewTitle readerNewTitle;
    private ReaderCellView readerCellView;
    private ReaderNewPanel readerNewPanel;
    /**
     * Non-null only while auto reading is scheduled; the tap handler uses it to choose between
     * stopping auto reading and opening the menu.
     */
    private Runnable autoReadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        scrollView_reader = findViewById(R.id.scrollView_reader);
        textView_content = findViewById(R.id.textView_content);
        readerNewTitle = findViewById(R.id.readerNewTitle);
        readerCellView = findViewById(R.id.readerCellView);
        readerNewPanel = findViewById(R.id.readerNewPanel);
        settingManager = SettingManager.getInstance(this);
        presenter = new ReaderPresenter(this);

        // A tap stops auto reading, or else opens the menu.
        textView_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoReadTask != null) {
                    stopAutoRead();
                } else {
                    showMenuPanel();
                }
            }
        });
        // The stored style indexes must lie in 0 to 3, the size of the style arrays.
        applyFontSize();
        applyColorStyle(settingManager.getColorStyleIndex());
        applyLayoutStyle(settingManager.getLayoutStyleIndex());
        // Landscape is requested only when stored; otherwise no orientation is requested here.
        if (settingManager.isReaderLandscape()) {
            applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        applyFullscreen(0);

        // openChapter returns the presenter's result; false ends the screen before the recharge
        // prompt is loaded.
        if (!openChapter(getIntent())) {
            finish();
            return;
        }
        presenter.loadCellRecharge();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new book and chapter, as when the catalog
        // brings this reader back with single-top.
        setIntent(intent);
        openChapter(intent);
    }

    private boolean openChapter(Intent intent) {
        // Missing extras are passed on as null.
        return presenter.openChapter(intent.getStringExtra("bookId"), intent.getStringExtra("chapterId"));
    }

    public ReaderPresenter getPresenter() {
        return presenter;
    }

    /**
     * Shows the chapter's stored text (none before it is downloaded) at its reading place.
     */
    public void showDoc(final AkDocInfo docInfo) {
        // Empty text is shown when there is no path, the file is absent, or reading fails; a
        // failure is logged.
        String text = "";
        if (!TextUtils.isEmpty(docInfo.path) && new File(docInfo.path).isFile()) {
            try {
                // The whole file is read on the calling thread and decoded as UTF-8.
                text = new String(Files.readAllBytes(new File(docInfo.path).toPath()), StandardCharsets.UTF_8);
            } catch (IOException e) {
                ALog.printStackTrace(e);
            }
        }
        textView_content.setText(text);
        // Deferred to a later UI-thread turn so the new text can be laid out; if it still has no
        // layout then, no scroll happens.
        textView_content.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView_content.getLayout();
                if (layout != null) {
                    // The saved offset is clamped to the text length, so 5000 in a 3000-character
                    // text lands on the last line; the long is cast to int only after the clamp.
                    int line = layout.getLineForOffset((int) Math.min(docInfo.currentPos, textView_content.length()));
                    // Line top plus the top padding is the inverse of the mapping in
                    // getReadingOffset.
                    scrollView_reader.scrollTo(0, layout.getLineTop(line) + textView_content.getTotalPaddingTop());
                }
            }
        });
        readerNewTitle.updateDownloadVisibility(docInfo);
    }

    /**
     * The offset in the text of the first line on screen.
     */
    public long getReadingOffset() {
        Layout layout = textView_content.getLayout();
        if (layout == null) {
            return 0;
        }
        return layout.getLineStart(layout.getLineForVertical(scrollView_reader.getScrollY() - textView_content.getTotalPaddingTop()));
    }

    public void setCellInfo(CellRechargeInfo cellRechargeInfo) {
        readerCellView.setCellInfo(cellRechargeInfo);
    }

    public void showMenuPanel() {
        readerNewTitle.setVisibility(View.VISIBLE);
        readerNewPanel.showCurrentState();
    }

    public void hideMenuPanel(boolean isReset) {
        readerNewTitle.setVisibility(View.GONE);
        readerNewPanel.hidePanel(isReset);
    }

    public void setMenuState(int state) {
        readerNewPanel.setState(state);
    }

    /**
     * 0 hides the system bars for reading; 1 (main menu) and 2 (other panels) show them.
     */
    @SuppressWarnings("deprecation")
    public void applyFullscreen(int mode) {
        // Every non-zero mode, not only 1 and 2, shows the bars.
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        if (mode == 0) {
            // Immersive sticky keeps the bars hidden after a swipe shows them briefly.
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * The requested orientation counts before the configuration follows it.
     */
    public boolean isPortrait() {
        // Only the two fixed values are checked; other requested values, such as unspecified or
        // sensor, fall back to the current configuration, where anything but landscape counts as
        // portrait.
        int requested = getRequestedOrientation();
        if (requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (requested == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return true;
        }
        return getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True when the orientation was applied.
     */
    public boolean applyScreenOrientation(int orientation) {
        setRequestedOrientation(orientation);
        return getRequestedOrientation() == orientation;
    }

    public void applyFontSize() {
        // The raw stored size is set in sp, so the view applies the system font scale on top of
        // it.
        textView_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, settingManager.getFontSizeNew(this));
    }

    public void applyColorStyle(int index) {
        // The index picks one background and its matching text color.
        scrollView_reader.setBackgroundColor(getColor(STYLE_BACKGROUNDS[index]));
        textView_content.setTextColor(getColor(STYLE_TEXT_COLORS[index]));
    }

    public void applyLayoutStyle(int index) {
        // No extra spacing, only the multiplier; e.g. index 1 spaces lines at 1.3 times the font's
        // line height.
        textView_content.setLineSpacing(0, LINE_SPACINGS[index]);
    }

    /**
     * Moves the text on by itself until its end or a tap: mode 0 scrolls speed pixels a tick, any
     * other mode turns a page every (11 - speed) seconds.
     */
    public void startAutoRead(int mode, final int speed, boolean hideMenu) {
        // The menu is closed first so it does not cover the moving text.
        if (hideMenu) {
            hideMenuPanel(true);
        }
        // Cancels any earlier task so only one chain of posts runs.
        stopAutoRead();
        final boolean scroll = mode == 0;
        // Scroll mode ticks every 50 ms; page mode waits (11 - speed) seconds, e.g. speed 3 waits
        // 8000 ms and speed 10 waits 1000 ms, so speed is expected in 1 to 10.
        final long delay = scroll ? 50 : 1000L * (11 - speed);
        autoReadTask = new Runnable() {
            @Override
            public void run() {
                // At the bottom the chain ends and clears the field, so the next tap opens the
                // menu again.
                if (!scrollView_reader.canScrollVertically(1)) {
                    autoReadTask = null;
                    return;
                }
                // Page mode moves by the scroll view's own height, one screen of text.
                scrollView_reader.scrollBy(0, scroll ? speed : scrollView_reader.getHeight());
                // Each tick posts itself again with the same delay.
                scrollView_reader.postDelayed(this, delay);
            }
        };
        // The first move comes after one delay, not at once.
        scrollView_reader.postDelayed(autoReadTask, delay);
    }

    private void stopAutoRead() {
        // removeCallbacks drops the pending post; clearing the field tells the tap handler auto
        // reading is off.
        if (autoReadTask != null) {
            scrollView_reader.removeCallbacks(autoReadTask);
            autoReadTask = null;
        }
    }
}
