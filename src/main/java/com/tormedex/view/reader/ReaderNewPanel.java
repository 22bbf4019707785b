/*
 * Hosts the reader's menu overlay: one container swaps in one of seven lazily created sub-panels
 * chosen by the numeric state, and spacer views pad the content around the navigation bar and
 * display notch. Callers set the state and call showCurrentState, which makes the overlay visible,
 * recomputes the padding, asks ReaderActivity for a fullscreen mode and attaches the matching
 * sub-panel. hidePanel hands a HidePanelTask to the attached sub-panel's hide method, or runs it
 * at once when none is attached; the task hides the overlay and requests fullscreen mode 0. While
 * attached to a window, a content observer recomputes the padding whenever the navigation-bar
 * setting changes. The context must be a ReaderActivity.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.lib.utils.ALog;
import com.tormedex.r.util.HwUtils;
import com.ishugui.R;

import java.lang.reflect.Method;

public class ReaderNewPanel extends RelativeLayout implements ReaderMenuView {
    /**
     * Chooses the sub-panel that showCurrentState attaches. Values 1 to 7 map to panels; any other
     * value still makes the overlay visible but attaches nothing.
     */
    public int state = 1;
    private FrameLayout layout_menuContainer;
    /**
     * Each sub-panel is created on its first show and reused afterwards, so its state survives
     * hiding and reshowing.
     */
    private StatePanelOne stateOnePanel;
    private StatePanelTwo stateTwoPanel;
    private StatePanelThree stateThreePanel;
    private SettingMenuView stateFourPanel;
    private StatePanelFive stateFivePanel;
    private StatePanelSix stateSixPanel;
    private StatePanelSeven stateSevenPanel;
    private View leftPaddingView;
    private View rightPaddingView;
    private View bottomPaddingView;
    private int navigationBarHeight;
    /**
     * Two-element array from HwUtils, replaced by zeros when the device reports none; only index 1
     * is read, as the left spacer width in landscape.
     */
    private int[] notchSize;
    private Uri navigationBarUri;
    /**
     * The Handler is bound to the looper of the thread that constructs the panel, so onChange runs
     * there and may touch views.
     */
    private ContentObserver navigationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            updatePaddingLayout();
        }
    };
    /**
     * Ensures unregistering happens only after a registration, which is skipped when the URI is
     * null.
     */
    private boolean observerRegistered = false;

    public ReaderNewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ReaderNewPanel(Context context) {
        this(context, null);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_new_panel, this, true);

        layout_menuContainer = (FrameLayout) findViewById(R.id.layout_menuContainer);
        leftPaddingView = findViewById(R.id.leftPaddingView);
        rightPaddingView = findViewById(R.id.rightPaddingView);
        bottomPaddingView = findViewById(R.id.bottomPaddingView);

        notchSize = HwUtils.getNotchSize();
        if (notchSize == null) {
            notchSize = new int[2];
            notchSize[0] = 0;
            notchSize[1] = 0;
        }
        // Looked up once; when it is null no observer is registered, and padding is then
        // recomputed only by showCurrentState.
        navigationBarUri = getNavigationBarUri();
        // Read once here and reused as the bottom spacer height in portrait and the right spacer
        // width in landscape.
        navigationBarHeight = HwUtils.getNavigationBarHeight(context);

        // Taps that reach the overlay itself rather than a sub-panel ask the activity to hide the
        // menu, passing true.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().hideMenuPanel(true);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (observerRegistered) {
            observerRegistered = false;
            getContext().getContentResolver().unregisterContentObserver(navigationObserver);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration with notifyForDescendants true is paired with onDetachedFromWindow, so
        // repeated attach and detach cycles leave one observer at most.
        if (navigationBarUri != null) {
            observerRegistered = true;
            getContext().getContentResolver().registerContentObserver(navigationBarUri, true, navigationObserver);
        }
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public void showCurrentState() {
        // The overlay becomes visible and its spacers are sized before a sub-panel is attached.
        setVisibility(VISIBLE);
        updatePaddingLayout();

        switch (state) {
            case 1:
                showStatePanelOne();
                break;
            case 2:
                showStatePanelTwo();
                break;
            case 3:
                showStatePanelThree();
                break;
            case 4:
                showStatePanelFour();
                break;
            case 5:
                showStatePanelFive();
                break;
            case 6:
                showStatePanelSix();
                break;
            case 7:
                showStatePanelSeven();
                break;
            default:
                break;
        }
    }

    private void showStatePanelOne() {
        // State 1 requests fullscreen mode 1, states 2 to 7 request mode 2, and HidePanelTask
        // requests mode 0.
        setFullscreen(1);
        if (stateOnePanel == null) {
            stateOnePanel = new StatePanelOne(getContext());
        }
        attachPanel(stateOnePanel);
        stateOnePanel.show();
    }

    private void showStatePanelTwo() {
        setFullscreen(2);
        if (stateTwoPanel == null) {
            stateTwoPanel = new StatePanelTwo(getContext());
        }
        attachPanel(stateTwoPanel);
        stateTwoPanel.show();
    }

    private void showStatePanelThree() {
        setFullscreen(2);
        if (stateThreePanel == null) {
            stateThreePanel = new StatePanelThree(getContext());
        }
        attachPanel(stateThreePanel);
        stateThreePanel.show();
    }

    private void showStatePanelFour() {
        setFullscreen(2);
        if (stateFourPanel == null) {
            stateFourPanel = new SettingMenuView(getContext());
        }
        attachPanel(stateFourPanel);
        stateFourPanel.show();
    }

    private void showStatePanelFive() {
        setFullscreen(2);
        if (stateFivePanel == null) {
            stateFivePanel = new StatePanelFive(getContext());
        }
        attachPanel(stateFivePanel);
        stateFivePanel.show();
    }

    private void showStatePanelSix() {
        setFullscreen(2);
        if (stateSixPanel == null) {
            stateSixPanel = new StatePanelSix(getContext());
        }
        attachPanel(stateSixPanel);
        stateSixPanel.show();
    }

    private void showStatePanelSeven() {
        setFullscreen(2);
        if (stateSevenPanel == null) {
            stateSevenPanel = new StatePanelSeven(getContext());
        }
        attachPanel(stateSevenPanel);
        stateSevenPanel.show();
    }

    private void attachPanel(View view) {
        // Only one sub-panel is in the container at a time, which hidePanel relies on by
        // inspecting child 0.
        layout_menuContainer.removeAllViews();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layout_menuContainer.addView(view, lp);
        // Measuring with 0 specs, which is UNSPECIFIED on both axes, computes the sub-panel's
        // natural size right away, before show runs and before the next layout pass.
        view.measure(0, 0);
    }

    /**
     * setFullscreen
     *
     * @param mod
     */
    public void setFullscreen(int mod) {
        ReaderActivity activity = (ReaderActivity) getContext();
        activity.applyFullscreen(mod);
    }

    /**
     * hidePanel
     */
    public void hidePanel(boolean isReset) {
        // Already hidden, so there is nothing to hide, but a reset still returns the state to 1 so
        // the next show starts with panel one.
        if (getVisibility() != View.VISIBLE) {
            if (isReset) {
                setState(1);
            }
            return;
        }

        // With no sub-panel attached the hide completes at once. Otherwise the task goes to the
        // attached sub-panel (hideAnimated for the settings menu), whose field is non-null because
        // it created that child; a child of any other type leaves the overlay visible.
        if (layout_menuContainer.getChildCount() == 0) {
            new HidePanelTask(isReset).run();
        } else {
            View subView = layout_menuContainer.getChildAt(0);
            if (subView instanceof StatePanelOne) {
                stateOnePanel.hide(new HidePanelTask(isReset));
            } else if (subView instanceof StatePanelTwo) {
                stateTwoPanel.hide(new HidePanelTask(isReset));
            } else if (subView instanceof StatePanelThree) {
                stateThreePanel.hide(new HidePanelTask(isReset));
            } else if (subView instanceof SettingMenuView) {
                stateFourPanel.hideAnimated(new HidePanelTask(isReset));
            } else if (subView instanceof StatePanelFive) {
                stateFivePanel.hide(new HidePanelTask(isReset));
            } else if (subView instanceof StatePanelSix) {
                stateSixPanel.hide(new HidePanelTask(isReset));
            } else if (subView instanceof StatePanelSeven) {
                stateSevenPanel.hide(new HidePanelTask(isReset));
            }
        }
    }

    private ReaderActivity getActivity() {
        return (ReaderActivity) getContext();
    }

    /**
     * isNavigationBarMinimized
     *
     * @param context context
     * @return isNavigationBarMinimized
     */
    public static boolean isNavigationBarMinimized(Context context) {
        // Reads the integer setting navigationbar_is_min from Settings.Global on API 17 and later
        // and from Settings.System before that. A missing value defaults to 0 and gives false,
        // while any exception counts as 1 and gives true, which drops the navigation-bar padding.
        int i = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                i = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            } else {
                i = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
            i = 1;
        }
        return i == 1;
    }

    /**
     * 检查是否存在虚拟按键栏
     *
     * @param context context
     * @return 是否存在虚拟按键栏
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Starts from the framework resource config_showNavigationBar and assumes a bar when that
        // resource id is not found. The qemu.hw.mainkeys system property, read by reflection, then
        // overrides it: "1" means no bar, "0" means a bar, and anything else or a reflection
        // failure keeps the resource value.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        } else {
            hasNavigationBar = true;
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

    /**
     * getNavigationBarUri
     *
     * @return getNavigationBarUri
     */
    public static Uri getNavigationBarUri() {
        Uri uri = null;
        try {
            // Uses the same Global/System split by API level as isNavigationBarMinimized, so the
            // observer watches the setting that method reads; returns null when the lookup throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                uri = Settings.System.getUriFor("navigationbar_is_min");
            } else {
                uri = Settings.Global.getUriFor("navigationbar_is_min");
            }
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
        return uri;
    }

    /**
     * 根据虚拟键状态调整边距
     */
    public void updatePaddingLayout() {
        // Three cases: multi-window zeroes all three spacers, portrait puts the navigation-bar
        // height at the bottom, and landscape puts notchSize[1] on the left and the bar height on
        // the right. The bar counts only when it exists and is not minimized. For example,
        // landscape with notchSize {0, 80} and a visible 120px bar gives left 80, right 120,
        // bottom 0.
        boolean hasNavigationBar = hasNavigationBar(getContext());
        boolean isNavigationBarMinimized = isNavigationBarMinimized(getContext());
        boolean isInMultiWindowMode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // isInMultiWindowMode exists only from API 24, so older devices are always handled by
            // the portrait or landscape branch.
            Activity activity = (Activity) getContext();
            isInMultiWindowMode = activity.isInMultiWindowMode();
        } else {
            isInMultiWindowMode = false;
        }
        ReaderActivity activity = (ReaderActivity) getContext();
        if (isInMultiWindowMode) {
            ViewGroup.LayoutParams leftPadding = leftPaddingView.getLayoutParams();
            leftPadding.width = 0;
            leftPaddingView.setLayoutParams(leftPadding);
            ViewGroup.LayoutParams rightPadding = rightPaddingView.getLayoutParams();
            rightPadding.width = 0;
            rightPaddingView.setLayoutParams(rightPadding);
            ViewGroup.LayoutParams bottomPadding = bottomPaddingView.getLayoutParams();
            bottomPadding.height = 0;
            bottomPaddingView.setLayoutParams(bottomPadding);
        } else if (activity.isPortrait()) {
            ViewGroup.LayoutParams leftPadding = leftPaddingView.getLayoutParams();
            leftPadding.width = 0;
            leftPaddingView.setLayoutParams(leftPadding);
            ViewGroup.LayoutParams rightPadding = rightPaddingView.getLayoutParams();
            rightPadding.width = 0;
            rightPaddingView.setLayoutParams(rightPadding);
            if (hasNavigationBar && !isNavigationBarMinimized) {
                ViewGroup.LayoutParams bottomPadding = bottomPaddingView.getLayoutParams();
                bottomPadding.height = navigationBarHeight;
                bottomPaddingView.setLayoutParams(bottomPadding);
            } else {
                ViewGroup.LayoutParams bottomPadding = bottomPaddingView.getLayoutParams();
                bottomPadding.height = 0;
                bottomPaddingView.setLayoutParams(bottomPadding);
            }
        } else {
            ViewGroup.LayoutParams bottomPadding = bottomPaddingView.getLayoutParams();
            bottomPadding.height = 0;
            bottomPaddingView.setLayoutParams(bottomPadding);
            ViewGroup.LayoutParams leftPadding = leftPaddingView.getLayoutParams();
            leftPadding.width = notchSize[1];
            leftPaddingView.setLayoutParams(leftPadding);
            if (hasNavigationBar && !isNavigationBarMinimized) {
                ViewGroup.LayoutParams rightPadding = rightPaddingView.getLayoutParams();
                rightPadding.width = navigationBarHeight;
                rightPaddingView.setLayoutParams(rightPadding);
            } else {
                ViewGroup.LayoutParams rightPadding = rightPaddingView.getLayoutParams();
                rightPadding.width = 0;
                rightPaddingView.setLayoutParams(rightPadding);
            }
        }
    }

    @Override
    public void refresh() {
        View subView;
        // Forwards refresh to each attached child that is itself a ReaderMenuView; an exception
        // from one child is logged and does not stop the others.
        int count = layout_menuContainer.getChildCount();
        if (count <= 0) {
            return;
        }
        for (int i = 0; i < count; i++) {
            subView = layout_menuContainer.getChildAt(i);
            if (subView instanceof ReaderMenuView) {
                try {
                    ((ReaderMenuView) subView).refresh();
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Final step of hiding, run directly or handed to a sub-panel's hide method. The overlay is
     * set INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private class HidePanelTask implements Runnable {

        private boolean isReset;

        public HidePanelTask(boolean isReset) {
            this.isReset = isReset;
        }

        @Override
        public void run() {
            if (isReset) {
                setState(1);
            }
            setVisibility(View.INVISIBLE);
            // Mode 0 is requested only here, undoing the mode 1 or 2 requested when a sub-panel
            // was shown.
            setFullscreen(0);
        }
    }

}
