/*
 * Builds the reader's top bar: back, download, comment and a more button whose popup offers book
 * details, a bookmark toggle and error feedback. Every click reaches one onClick that dispatches
 * by view id, and the handlers fetch the current document through the ReaderActivity's
 * ReaderPresenter, so the view's context must be a ReaderActivity. The popup is built on first use
 * and reused; each opening syncs the bookmark toggle with the database and starts a background
 * upload of any stored crash log. The owner calls updateDownloadVisibility to show the download
 * and comment buttons only for store books.
 */
package com.tormedex.view.reader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import presenter.ReaderPresenter;
import analytics.EventTracker;

import com.tormedex.AppInfoUtils;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.BookMark;
import com.tormedex.dialog.FeedbackDialog;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.StringUtils;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.lib.utils.TimeUtils;
import com.tormedex.net.ExceptionLogUploader;
import com.tormedex.r.c.AkDocInfo;
import com.tormedex.r.util.ConvertUtils;
import com.tormedex.r.util.HwUtils;
import com.tormedex.utils.AppSettings;
import com.tormedex.utils.AppVersionUtils;
import com.tormedex.utils.BookDbUtils;
import com.tormedex.utils.CrashLogUtils;
import com.tormedex.utils.DeviceUtils;
import com.tormedex.utils.EventReporter;
import com.tormedex.utils.NetworkUtils;
import com.iss.view.common.ToastUtils;
import com.ishugui.R;

import java.util.HashMap;
import java.util.Map;

public class ReaderNewTitle extends LinearLayout implements View.OnClickListener {

    private ImageView imageView_download;
    private ImageView imageView_comment;
    private ImageView imageView_more;

    /**
     * Created together with the popup, so it stays null until showMorePopup has run once;
     * toggleBookmark is reachable only through the popup, after that point.
     */
    private ToggleButton toggleButton_mark;
    /**
     * Built lazily by showPopupWindow and reused for later openings.
     */
    private PopupWindow morePopup;

    public ReaderNewTitle(Context context) {
        this(context, null);
    }

    public ReaderNewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_reader_new_title, this, true);

        int statusBarHeight = 0;
        boolean isInMultiWindowMode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Activity activity = (Activity) getContext();
            isInMultiWindowMode = activity.isInMultiWindowMode();
        } else {
            isInMultiWindowMode = false;
        }

        // Outside multi-window mode the status-bar height becomes top padding so the buttons sit
        // below the status bar; in multi-window no padding is added.
        if (!isInMultiWindowMode) {
            statusBarHeight = HwUtils.getStatusBarHeight(context);
            setPadding(0, statusBarHeight, 0, 0);
        }

        setOrientation(VERTICAL);

        findViewById(R.id.imageView_back).setOnClickListener(this);
        imageView_download = (ImageView) findViewById(R.id.imageView_download);
        imageView_download.setOnClickListener(this);
        imageView_comment = (ImageView) findViewById(R.id.imageView_comment);
        imageView_comment.setOnClickListener(this);
        imageView_more = (ImageView) findViewById(R.id.imageView_more);
        imageView_more.setOnClickListener(this);
    }

    public ReaderPresenter getPresenter() {
        ReaderActivity activity = (ReaderActivity) getContext();
        return activity.getPresenter();
    }

    private void onBackClick() {
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            presenter.exitReader(true);
        }
    }

    private void onDownloadClick() {
        ReaderActivity activity = (ReaderActivity) getContext();
        // The menu is hidden before anything else. The book record is then looked up by id, and a
        // book with bookfrom 2 gets a toast instead of a chapter download.
        activity.hideMenuPanel(true);

        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getDocInfo();
            BookInfo bookInfo = BookDbUtils.getBookInfo(getContext(), docInfo.bookId);
            if (bookInfo.bookfrom == 2) {
                ToastUtils.showResToast(R.string.reader_download_local);
            } else {
                presenter.downloadChapter(docInfo.bookId, docInfo.chapterId);
            }
        }
    }

    private void onCommentClick() {
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getDocInfo();
            if (docInfo != null) {
                HashMap<String, String> data = new HashMap<>();
                data.put("action_type", "action_comment");
                data.put("cid", docInfo.chapterId);
                EventTracker.getInstance().logEvent("ydq", "ydcz", docInfo.bookId, data, null);
                BookCommentMoreActivity.launch(getContext(), docInfo.bookId, docInfo.bookName);
            }
        }
    }

    private void showMorePopup() {
        showPopupWindow();
        // A crash-log upload is started on every opening of the popup, on a background thread.
        uploadCrashLogAsync();
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getDocInfo();
            // The toggle is re-read from the database on each opening, so bookmark changes made
            // elsewhere show up here.
            boolean check = isBookmarked(docInfo);
            toggleButton_mark.setChecked(check);
        }
    }

    private boolean isBookmarked(AkDocInfo docInfo) {
        boolean bookmarked = false;
        if (docInfo != null) {
            // The probe bookmark carries only the document path and current position.
            BookMark bookMark = new BookMark();
            bookMark.path = docInfo.path;
            bookMark.startPos = docInfo.currentPos;
            bookmarked = BookDbUtils.isBookMarkExist(getContext(), bookMark);
        }
        return bookmarked;
    }

    private void showPopupWindow() {
        if (morePopup == null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_reader_more, null);
            morePopup = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            // A non-null background together with outside-touchable lets taps outside the popup
            // dismiss it; the focusable flag passed to the constructor lets the popup take key
            // events such as back.
            morePopup.setBackgroundDrawable(new ColorDrawable());
            morePopup.setOutsideTouchable(true);
            morePopup.setAnimationStyle(R.style.PopupReaderAnimation);

            toggleButton_mark = (ToggleButton) view.findViewById(R.id.toggleButton_mark);
            View textView_bookDetail = view.findViewById(R.id.textView_bookDetail);
            View detail_line = view.findViewById(R.id.detail_line);
            view.findViewById(R.id.textView_bookDetail).setOnClickListener(this);
            view.findViewById(R.id.textView_feedback).setOnClickListener(this);
            toggleButton_mark.setOnClickListener(this);
            AkDocInfo docInfo = getAkDocInfo();
            // The details entry and its divider are decided only when the popup is first built,
            // from the document open at that moment; later openings keep that choice.
            if (docInfo != null && docInfo.isStoreBook) {
                textView_bookDetail.setVisibility(View.VISIBLE);
                detail_line.setVisibility(View.VISIBLE);
            } else {
                textView_bookDetail.setVisibility(View.GONE);
                detail_line.setVisibility(View.GONE);
            }
        }
        int[] location = new int[2];
        getLocationInWindow(location);
        int x = ConvertUtils.dp2px(getContext(), 16);
        int y = ConvertUtils.dp2px(getContext(), 4);
        // Anchored top-right with a 16dp inset from the right edge, just below this bar. The y
        // offset is the bar's top in the window plus its height plus 4dp, e.g. top 0 and height
        // 200px at density 3 give 0 + 200 + 12 = 212px.
        morePopup.showAtLocation(this, Gravity.TOP | Gravity.RIGHT, x, location[1] + getHeight() + y);
    }

    private void dismissPopup() {
        if (morePopup != null && morePopup.isShowing()) {
            morePopup.dismiss();
        }
    }

    private void uploadCrashLogAsync() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, and only a non-empty log is uploaded.
                String crashLog = CrashLogUtils.readCrashLog();
                if (!TextUtils.isEmpty(crashLog)) {
                    uploadExceptionLog("917", crashLog);
                }
            }
        });
    }

    private void uploadExceptionLog(String errorCode, String exception) {
        // Returns early when StringUtils.isEmpty reports the inputs as empty and when no network
        // is available; any exception while building or sending the report is logged, not thrown.
        if (StringUtils.isEmpty(errorCode, exception)) {
            return;
        }
        try {
            boolean isNetOk = NetworkUtils.isNetworkAvailable(getContext());
            if (!isNetOk) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("errorCode", errorCode);
            params.put("recordTime", TimeUtils.getCurrentTime());
            String errorDes = "崩溃日志： " + exception;
            params.put("errorDes", errorDes);

            // App and device details are packed into one dash-separated string, e.g.
            // "-v=<version>-name=<app>-apn=<type>-CpuModel=<model>-imei=<id>".
            StringBuilder description = new StringBuilder();
            description.append("-v=").append(AppVersionUtils.getVersionName(getContext()));
            description.append("-name=").append(AppInfoUtils.getAppName(getContext()));
            description.append("-apn=").append(NetworkUtils.getApnType(getContext()));
            description.append("-CpuModel=").append(DeviceUtils.getCpuModel());
            description.append("-imei=").append(DeviceUtils.getImei(getContext()));
            params.put("description", description.toString());
            params.put("brand", DeviceUtils.getBrand());
            AppSettings appSettings = AppSettings.getInstance(getContext());
            String installHour = appSettings.getInstallHour();
            params.put("installHour", installHour);

            ALog.debug("ReaderActivity: uploadExceptionLog: " + params);
            ExceptionLogUploader.getInstance(getContext()).uploadExceptionLog(params);
        } catch (Exception e) {
            ALog.printStackTrace(e);
        }
    }

    private void openBookDetail() {
        dismissPopup();

        ReaderActivity activity = (ReaderActivity) getContext();
        activity.hideMenuPanel(true);
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getDocInfo();
            if (docInfo != null) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BookDetailActivity.class);
                intent.putExtra("bookId", docInfo.bookId);
                getContext().startActivity(intent);
            }
        }
    }

    private void toggleBookmark() {
        dismissPopup();

        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            AkDocInfo docInfo = presenter.getDocInfo();
            if (docInfo != null) {
                // createBookMark may return null, in which case nothing is added or removed.
                BookMark bookMark = BookMark.createBookMark(docInfo);
                if (bookMark != null) {
                    // A ToggleButton flips before its click listener runs, so checked means a
                    // bookmark is wanted: it is added only when no matching one exists, while
                    // unchecked deletes it without checking.
                    if (toggleButton_mark.isChecked()) {
                        if (!BookDbUtils.isBookMarkExist(getContext(), bookMark)) {
                            BookDbUtils.addBookMark(getContext(), bookMark);
                            EventReporter.reportEventValue(getContext(), "reader_page", "add_bookmark_value", 1L);
                            ToastUtils.showToast("添加书签成功");
                        }
                    } else {
                        EventReporter.reportEventValue(getContext(), "reader_page", "delete_bookmark_value", 1L);
                        BookDbUtils.deleteBookMark(getContext(), bookMark);
                    }
                }
            }
        }
    }

    /**
     * 出错反馈
     */
    private void reportError() {
        ReaderPresenter presenter = getPresenter();
        if (presenter != null) {
            EventReporter.reportEvent(getContext(), "d105");
            EventReporter.reportEventValue(getContext(), "reader_page", "report_errors_value", 1L);

            // Both events are reported first; the popup and menu are then closed before the dialog
            // opens, and with no document only a failure toast appears.
            if (morePopup != null && morePopup.isShowing()) {
                morePopup.dismiss();
            }
            ReaderActivity activity = (ReaderActivity) getContext();
            activity.hideMenuPanel(true);

            AkDocInfo docInfo = presenter.getDocInfo();
            if (docInfo != null) {
                // Confirmation text shown in the dialog, built from the book and chapter names.
                String s = "您确定反馈《 " + docInfo.bookName + "》" + docInfo.chapterName + " 出现的错误吗？";
                FeedbackDialog dialog = new FeedbackDialog(getContext(), docInfo.bookId, docInfo.chapterId, s, docInfo.chapterName);
                dialog.show();
            } else {
                ToastUtils.showToast("抱歉,反馈失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Single dispatcher for the bar buttons and the popup entries; ids not listed here are
        // ignored.
        int id = v.getId();
        if (id == R.id.imageView_back) {
            onBackClick();
        } else if (id == R.id.imageView_download) {
            onDownloadClick();
        } else if (id == R.id.imageView_comment) {
            onCommentClick();
        } else if (id == R.id.imageView_more) {
            showMorePopup();
        } else if (id == R.id.textView_bookDetail) {
            openBookDetail();
        } else if (id == R.id.toggleButton_mark) {
            toggleBookmark();
        } else if (id == R.id.textView_feedback) {
            reportError();
        }
    }

    private AkDocInfo getAkDocInfo() {
        ReaderPresenter presenter = getPresenter();
        return presenter == null ? null : presenter.getDocInfo();
    }

    /**
     * set visibility while showing
     *
     * @param docInfo docInfo
     */
    public void updateDownloadVisibility(AkDocInfo docInfo) {
        // INVISIBLE rather than GONE keeps the remaining icons in place. docInfo must not be null.
        if (docInfo.isStoreBook) {
            imageView_download.setVisibility(VISIBLE);
            imageView_comment.setVisibility(VISIBLE);
        } else {
            imageView_download.setVisibility(INVISIBLE);
            imageView_comment.setVisibility(INVISIBLE);
        }
    }
}
