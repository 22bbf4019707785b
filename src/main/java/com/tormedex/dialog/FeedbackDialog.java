/*
 * Builds a two-button dialog showing the given message; confirm posts the book id, chapter id and
 * chapter name to the feedback path on a background thread and toasts the outcome, and cancel only
 * closes the dialog.
 */
package com.tormedex.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.iss.view.common.ToastUtils;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.net.UrlHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 出错反馈: asks the message; on confirm sends the error report for the chapter to the server.
 */
public class FeedbackDialog extends AlertDialog {

    public FeedbackDialog(Context context, String bookId, String chapterId, String message, String chapterName) {
        super(context);
        setTitle("出错反馈");
        setMessage(message);
        // Built once at construction, so each confirm sends the same values.
        final Map<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        params.put("chapterId", chapterId);
        params.put("chapterName", chapterName);
        // A null listener makes this button only dismiss the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ThreadUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        // The network call runs off the UI thread, and the toasts are shown from
                        // that thread.
                        try {
                            UrlHelper.post("api/feedback", params);
                            ToastUtils.showToast("反馈成功");
                        } catch (IOException e) {
                            // Only an IOException is caught; it is logged before the failure
                            // toast.
                            ALog.printStackTrace(e);
                            ToastUtils.showToast("抱歉,反馈失败");
                        }
                    }
                });
            }
        });
    }
}
