/*
 * A bottom settings panel for the reader. It shows the stored reading preferences and lets the
 * user change them. The constructor inflates the layout, binds every control and routes all their
 * clicks to onClick. onClick sends each click to a size, color-style, layout-style or single-entry
 * handler, which writes the new value to SettingManager and asks the hosting ReaderActivity to
 * apply it. refresh reads SettingManager back and marks the matching controls. show and
 * hideAnimated slide layout_setting in and out by its measured height. Every path that reaches the
 * activity casts the Context to ReaderActivity, so the view must be created with that activity as
 * its Context.
 */
package com.tormedex.view.reader;

import android.animation.Animator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.lib.utils.ColorCompatUtils;
import com.tormedex.r.c.SettingManager;
import com.tormedex.r.c.TextSizeHelper;
import com.ishugui.R;

/**
 * Acts as its own click listener for every control. It implements ReaderMenuView through the
 * public refresh method.
 */
public class SettingMenuView extends FrameLayout implements View.OnClickListener, ReaderMenuView {

    /**
     * 设置-外观内容layout
     */
    private LinearLayout layout_setting;

    /**
     * 设置-文字大小的layout
     */
    private LinearLayout layout_textSize;

    /**
     * 设置-文字大小
     */
    private TextView textView_textSize;

    /**
     * 设置-文字放大
     */
    private TextView textView_textSizeUp;

    /**
     * 设置-文字缩小
     */
    private TextView textView_textSizeDown;

    /**
     * 设置-页面样式0
     */
    private ImageView imageView_layoutStyle0;

    /**
     * 设置-页面样式1
     */
    private ImageView imageView_layoutStyle1;

    /**
     * 设置-页面样式2
     */
    private ImageView imageView_layoutStyle2;

    /**
     * 设置-页面样式3
     */
    private ImageView imageView_layoutStyle3;

    /**
     * 设置-页面颜色0
     */
    private TextView textView_colorStyle0;

    /**
     * 设置-页面颜色1
     */
    private TextView textView_colorStyle1;

    /**
     * 设置-页面颜色2
     */
    private TextView textView_colorStyle2;

    /**
     * 设置-页面颜色3
     */
    private TextView textView_colorStyle3;

    /**
     * 设置-字体大小超小
     */
    private TextView textView_sizeSmall;

    /**
     * 设置-字体大小默认
     */
    private TextView textView_sizeDef;

    /**
     * 设置-字体大小超大
     */
    private TextView textView_sizeBig;

    /**
     * 设置-屏幕方向
     */
    private TextView textView_orientation;

    /**
     * Holds the preferences that the sync methods read and the click handlers write. It is
     * assigned as the last step of initView, so it is set before refresh or any click can run.
     */
    private SettingManager settingManager;

    public SettingMenuView(Context context) {
        this(context, null);
    }

    public SettingMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot is true, so the inflated children sit under this FrameLayout and the
        // findViewById calls below can find them on this view.
        LayoutInflater.from(context).inflate(R.layout.view_reader_menu_setting, this, true);

        layout_setting = findViewById(R.id.layout_setting);
        textView_colorStyle0 = findViewById(R.id.textView_colorStyle0);
        textView_colorStyle1 = findViewById(R.id.textView_colorStyle1);
        textView_colorStyle2 = findViewById(R.id.textView_colorStyle2);
        textView_colorStyle3 = findViewById(R.id.textView_colorStyle3);

        textView_textSize = findViewById(R.id.textView_textSize);
        textView_textSizeDown = findViewById(R.id.textView_textSizeDown);
        textView_textSizeUp = findViewById(R.id.textView_textSizeUp);

        imageView_layoutStyle0 = findViewById(R.id.imageView_layoutStyle0);
        imageView_layoutStyle1 = findViewById(R.id.imageView_layoutStyle1);
        imageView_layoutStyle2 = findViewById(R.id.imageView_layoutStyle2);
        imageView_layoutStyle3 = findViewById(R.id.imageView_layoutStyle3);

        textView_orientation = findViewById(R.id.textView_orientation);

        // The size label itself gets no listener. Only the step buttons and the three preset
        // buttons change the size.
        textView_textSizeDown.setOnClickListener(this);
        textView_textSizeUp.setOnClickListener(this);

        layout_textSize = findViewById(R.id.layout_textSize);
        textView_sizeSmall = findViewById(R.id.textView_sizeSmall);
        textView_sizeDef = findViewById(R.id.textView_sizeDef);
        textView_sizeBig = findViewById(R.id.textView_sizeBig);

        textView_sizeSmall.setOnClickListener(this);
        textView_sizeDef.setOnClickListener(this);
        textView_sizeBig.setOnClickListener(this);

        imageView_layoutStyle0.setOnClickListener(this);
        imageView_layoutStyle1.setOnClickListener(this);
        imageView_layoutStyle2.setOnClickListener(this);
        imageView_layoutStyle3.setOnClickListener(this);

        textView_colorStyle0.setOnClickListener(this);
        textView_colorStyle1.setOnClickListener(this);
        textView_colorStyle2.setOnClickListener(this);
        textView_colorStyle3.setOnClickListener(this);

        // These entries are looked up only to register the listener and are not kept in fields.
        findViewById(R.id.menu_animStyle).setOnClickListener(this);
        findViewById(R.id.menu_autoRead).setOnClickListener(this);
        findViewById(R.id.menu_orientation).setOnClickListener(this);
        // Both the orientation menu entry and its label are registered, and onClick treats them
        // the same way.
        textView_orientation.setOnClickListener(this);

        settingManager = SettingManager.getInstance(context);
    }

    /**
     * Sets the translation to 0 first, so the slide-down always starts from the fully shown
     * position before animateOut moves it one panel height down.
     */
    public void hideAnimated(Runnable runnable) {
        layout_setting.setTranslationY(0);
        animateOut(runnable);
    }

    public void show() {
        // Starts the panel one measured height below its resting place and animates it back to 0.
        // If the panel has not been measured yet, the height is 0 and it appears without sliding.
        layout_setting.setTranslationY(layout_setting.getMeasuredHeight());
        // ViewPropertyAnimator keeps its listener across animations. Clearing it stops the end
        // callback from an earlier animateOut from running again when this slide-in ends.
        layout_setting.animate().translationY(0).setListener(null);
        // Controls are synced after the animation is started, so the panel shows the current
        // stored settings each time it opens.
        refresh();
    }

    /**
     * The runnable is called without a null check, so callers must pass one. It runs only from
     * onAnimationEnd, after the panel has slid out.
     */
    private void animateOut(final Runnable runnable) {
        layout_setting.animate().translationY(layout_setting.getMeasuredHeight()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runnable.run();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Marks the chosen color swatch by disabling it. All four are re-enabled first, so when v is
     * one of them, exactly one swatch ends up disabled. A disabled view delivers no clicks, so the
     * current choice cannot be picked again.
     */
    private void setColorStyleSelected(View v) {
        textView_colorStyle0.setEnabled(true);
        textView_colorStyle1.setEnabled(true);
        textView_colorStyle2.setEnabled(true);
        textView_colorStyle3.setEnabled(true);
        v.setEnabled(false);
    }

    /**
     * Uses the same convention as the color swatches: the chosen layout-style image is the one
     * disabled view among the four.
     */
    private void setLayoutStyleSelected(View v) {
        imageView_layoutStyle0.setEnabled(true);
        imageView_layoutStyle1.setEnabled(true);
        imageView_layoutStyle2.setEnabled(true);
        imageView_layoutStyle3.setEnabled(true);
        v.setEnabled(false);
    }

    /**
     * Clears the selected state of the three presets and the custom-size box, and resets the
     * presets to the normal text color. It then selects v. layout_textSize is a LinearLayout, so
     * for a custom size the instanceof check fails and only its selected state changes.
     */
    private void setSizeSelected(View v) {
        textView_sizeBig.setSelected(false);
        textView_sizeDef.setSelected(false);
        textView_sizeSmall.setSelected(false);
        layout_textSize.setSelected(false);
        textView_sizeDef.setTextColor(ColorCompatUtils.getColor(getContext(), R.color.reader_menu_text_color_1));
        textView_sizeBig.setTextColor(ColorCompatUtils.getColor(getContext(), R.color.reader_menu_text_color_1));
        textView_sizeSmall.setTextColor(ColorCompatUtils.getColor(getContext(), R.color.reader_menu_text_color_1));

        v.setSelected(true);
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(Color.parseColor("#F2B61F21"));
        }
    }

    @Override
    public void refresh() {
        // The orientation label names the orientation a click switches to. In portrait it offers
        // landscape, and otherwise it offers portrait.
        textView_textSize.setText(getFontSizeStr());
        if (getActivity().isPortrait()) {
            textView_orientation.setText(R.string.reader_orientation_landscape);
        } else {
            textView_orientation.setText(R.string.reader_orientation_portrait);
        }

        syncSizeState();
        syncLayoutState();
        syncColorState();
    }

    /**
     * Style 0 means a custom size set with the step buttons, and styles 1 to 3 are the small,
     * default and big presets. Any other stored value matches no case and leaves the previous
     * marks as they are.
     */
    private void syncSizeState() {
        int fontSizeStyleId = settingManager.getFontSizeStyle();
        switch (fontSizeStyleId) {
            case 0:
                setSizeSelected(layout_textSize);
                break;
            case 1:
                setSizeSelected(textView_sizeSmall);
                break;
            case 2:
                setSizeSelected(textView_sizeDef);
                break;
            case 3:
                setSizeSelected(textView_sizeBig);
                break;
        }
    }

    /**
     * Maps the stored index 0 to 3 onto imageView_layoutStyle0 to 3. Other values change nothing.
     */
    private void syncLayoutState() {
        int layoutStyleIndex = settingManager.getLayoutStyleIndex();
        switch (layoutStyleIndex) {
            case 0:
                setLayoutStyleSelected(imageView_layoutStyle0);
                break;
            case 1:
                setLayoutStyleSelected(imageView_layoutStyle1);
                break;
            case 2:
                setLayoutStyleSelected(imageView_layoutStyle2);
                break;
            case 3:
                setLayoutStyleSelected(imageView_layoutStyle3);
                break;
        }
    }

    /**
     * Maps the stored color index 0 to 3 onto the four swatches. Other values leave the swatches
     * as they are.
     */
    private void syncColorState() {
        int colorStyleId = settingManager.getColorStyleIndex();
        switch (colorStyleId) {
            case 0:
                setColorStyleSelected(textView_colorStyle0);
                break;
            case 1:
                setColorStyleSelected(textView_colorStyle1);
                break;
            case 2:
                setColorStyleSelected(textView_colorStyle2);
                break;
            case 3:
                setColorStyleSelected(textView_colorStyle3);
                break;
        }
    }

    /***
     * 增加字号大小
     */
    private void increaseFontSize() {
        // Steps one unit from the stored size and records style 0, the custom size. For example, a
        // stored 20 becomes 21, and refresh then marks the custom-size box.
        applyFontSizeSetting(settingManager.getFontSizeNew(getContext()) + 1, 0);
    }

    /***
     * 减小字号大小
     */
    private void decreaseFontSize() {
        applyFontSizeSetting(settingManager.getFontSizeNew(getContext()) - 1, 0);
    }

    /**
     * Saves both the size and the style in SettingManager, then calls
     * ReaderActivity.applyFontSize.
     */
    private void applyFontSizeSetting(int fontSizeNew, int fontSizeStyle) {
        settingManager.setFontSizeNew(fontSizeNew);
        settingManager.setFontSizeStyle(fontSizeStyle);
        getActivity().applyFontSize();
    }

    /**
     * The cast throws ClassCastException if the view's Context is not a ReaderActivity.
     */
    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    private void openAnimStyleMenu() {
        ReaderActivity activity = (ReaderActivity) getContext();
        // 切换到翻页动画菜单
        activity.setMenuState(5);
        activity.showMenuPanel();
    }

    /**
     * Passes the stored auto-read index and speed to the activity, together with the flag true.
     */
    private void startAutoRead() {
        int autoReadIndex = settingManager.getAutoReadIndex();
        int autoReadSpeed = settingManager.getAutoReadSpeed(); // 滚动速度
        getActivity().startAutoRead(autoReadIndex, autoReadSpeed, true);
    }

    /**
     * Updates the swatches, applies the style in the activity, then stores the index. Picking any
     * color style also turns the stored night-mode flag off.
     */
    private void selectColorStyle(int colorIndex, View v) {
        setColorStyleSelected(v);
        getActivity().applyColorStyle(colorIndex);
        settingManager.setReaderNightMode(false);
        settingManager.setColorStyleIndex(colorIndex);
    }

    /**
     * Marks the image, applies the layout in the activity, then stores the index so that
     * syncLayoutState marks the same image next time.
     */
    private void selectLayoutStyle(int layoutIndex, View v) {
        setLayoutStyleSelected(v);
        getActivity().applyLayoutStyle(layoutIndex);
        settingManager.setLayoutStyleIndex(layoutIndex);
    }

    /**
     * The label and the stored landscape flag change only when applyScreenOrientation returns
     * true. After a refused switch they keep their old values.
     */
    private void toggleOrientation() {
        ReaderActivity activity = (ReaderActivity) getContext();
        if (activity.isPortrait()) {
            if (activity.applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
                textView_orientation.setText(R.string.reader_orientation_portrait);
                settingManager.setReaderLandscape(true);
            }
        } else {
            if (activity.applyScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
                textView_orientation.setText(R.string.reader_orientation_landscape);
                settingManager.setReaderLandscape(false);
            }
        }
        // The panel is hidden whether or not the orientation switch succeeded.
        activity.hideMenuPanel(true);
    }

    /**
     * Ids are checked in groups: size, color, layout, then single menu entries. The orientation
     * entry and its label both switch the orientation.
     */
    @Override
    public void onClick(View v) {
        // An id that falls into no group and matches no single entry is ignored.
        int id = v.getId();
        if (isSizeId(id)) {
            onSizeClick(id);
        } else if (isColorStyleId(id)) {
            onColorStyleClick(v, id);
        } else if (isLayoutStyleId(id)) {
            onLayoutStyleClick(v, id);
        } else if (id == R.id.menu_animStyle) {
            openAnimStyleMenu();
        } else if (id == R.id.menu_autoRead) {
            startAutoRead();
        } else if (id == R.id.menu_orientation || id == R.id.textView_orientation) {
            toggleOrientation();
        }
    }

    /**
     * Returns true only for the four layout-style image ids.
     */
    private boolean isLayoutStyleId(int id) {
        if (id == R.id.imageView_layoutStyle0
                || id == R.id.imageView_layoutStyle1
                || id == R.id.imageView_layoutStyle2
                || id == R.id.imageView_layoutStyle3) {
            return true;
        }
        return false;
    }

    /**
     * Turns the image id into its style index, 0 to 3, for selectLayoutStyle.
     */
    private void onLayoutStyleClick(View v, int id) {
        if (id == R.id.imageView_layoutStyle0) {
            selectLayoutStyle(0, v);
        } else if (id == R.id.imageView_layoutStyle1) {
            selectLayoutStyle(1, v);
        } else if (id == R.id.imageView_layoutStyle2) {
            selectLayoutStyle(2, v);
        } else if (id == R.id.imageView_layoutStyle3) {
            selectLayoutStyle(3, v);
        }
    }

    /**
     * Returns true for the two step buttons and the three preset buttons.
     */
    private boolean isSizeId(int id) {
        if (id == R.id.textView_textSizeDown
                || id == R.id.textView_textSizeUp
                || id == R.id.textView_sizeSmall
                || id == R.id.textView_sizeDef
                || id == R.id.textView_sizeBig) {
            return true;
        }
        return false;
    }

    private void onSizeClick(int id) {
        // Both step buttons are reset to the normal color first. Only the step branches paint them
        // in the checked color again, so a preset click leaves them unhighlighted.
        textView_textSizeUp.setTextColor(getResources().getColor(R.color.reader_menu_text_color_1));
        textView_textSizeDown.setTextColor(getResources().getColor(R.color.reader_menu_text_color_1));
        if (id == R.id.textView_textSizeDown) {
            decreaseFontSize();
            textView_textSize.setText(getFontSizeStr());
            setSizeSelected(layout_textSize);
            textView_textSizeUp.setTextColor(getResources().getColor(R.color.reader_menu_style_checked));
            textView_textSizeDown.setTextColor(getResources().getColor(R.color.reader_menu_style_checked));
        } else if (id == R.id.textView_textSizeUp) {
            increaseFontSize();
            textView_textSize.setText(getFontSizeStr());
            setSizeSelected(layout_textSize);
            textView_textSizeUp.setTextColor(getResources().getColor(R.color.reader_menu_style_checked));
            textView_textSizeDown.setTextColor(getResources().getColor(R.color.reader_menu_style_checked));
        } else if (id == R.id.textView_sizeSmall) {
            // The small preset stores size 11 with style 1. The default preset stores
            // getFontSizeDefault with style 2, and the big preset stores 52 with style 3. Each
            // branch reads the label back from storage after the size is applied.
            applyFontSizeSetting(11, 1);
            textView_textSize.setText(getFontSizeStr());
            setSizeSelected(textView_sizeSmall);
        } else if (id == R.id.textView_sizeDef) {
            applyFontSizeSetting(settingManager.getFontSizeDefault(getContext()), 2);
            textView_textSize.setText(getFontSizeStr());
            setSizeSelected(textView_sizeDef);
        } else if (id == R.id.textView_sizeBig) {
            applyFontSizeSetting(52, 3);
            textView_textSize.setText(getFontSizeStr());
            setSizeSelected(textView_sizeBig);
        }
    }

    /**
     * The label shows the stored size after conversion by TextSizeHelper.getFontSizeForUI, so the
     * displayed number can differ from the stored one. String concatenation turns the result into
     * text.
     */
    private String getFontSizeStr() {
        int fontSize = settingManager.getFontSizeNew(getContext());
        return "" + TextSizeHelper.getFontSizeForUI(getContext(), fontSize);
    }

    /**
     * Returns true only for the four color swatch ids.
     */
    private boolean isColorStyleId(int id) {
        if (id == R.id.textView_colorStyle0
                || id == R.id.textView_colorStyle1
                || id == R.id.textView_colorStyle2
                || id == R.id.textView_colorStyle3) {
            return true;
        }
        return false;
    }

    /**
     * Turns the swatch id into its color index, 0 to 3, for selectColorStyle.
     */
    private void onColorStyleClick(View v, int id) {
        if (id == R.id.textView_colorStyle0) {
            selectColorStyle(0, v);
        } else if (id == R.id.textView_colorStyle1) {
            selectColorStyle(1, v);
        } else if (id == R.id.textView_colorStyle2) {
            selectColorStyle(2, v);
        } else if (id == R.id.textView_colorStyle3) {
            selectColorStyle(3, v);
        }
    }
}
