package com.tormedex.view.reader;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.lib.utils.ColorCompatUtils;
import com.tormedex.r.util.ConvertUtils;
import com.ishugui.R;

/**
 * A reader menu panel: a bar of entries at the bottom that slides in and out. A tap beside the bar
 * falls through to the menu host, which closes the menu.
 */
public class StatePanel extends FrameLayout {

    private final LinearLayout bar;

    public StatePanel(Context context) {
        super(context);
        bar = new LinearLayout(context);
        // Without this, taps on the bar itself would also fall through and close the menu.
        bar.setClickable(true);
        bar.setBackgroundColor(ColorCompatUtils.getColor(context, R.color.reader_menu_bg));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    protected TextView addEntry(CharSequence text) {
        TextView entry = new TextView(getContext());
        entry.setText(text);
        entry.setTextColor(ColorCompatUtils.getColor(getContext(), R.color.reader_menu_text_color_1));
        entry.setGravity(Gravity.CENTER);
        int padding = ConvertUtils.dp2px(getContext(), 16);
        entry.setPadding(0, padding, 0, padding);
        // Zero width with weight 1, so all entries share the bar's width equally.
        bar.addView(entry, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return entry;
    }

    /**
     * Slides the bar up from one measured height below its place.
     */
    public void show() {
        // Needs a measured bar. Before the first layout the height is 0, and the bar appears
        // without sliding.
        bar.setTranslationY(bar.getMeasuredHeight());
        bar.animate().translationY(0);
    }

    /**
     * Slides the bar down; the runnable runs when it is out.
     */
    public void hide(Runnable runnable) {
        // The end action runs only if the animation finishes. A later animate() on the same
        // property cancels it, and then the runnable never runs.
        bar.animate().translationY(bar.getMeasuredHeight()).withEndAction(runnable);
    }
}
