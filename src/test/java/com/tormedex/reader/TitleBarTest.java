/*
 * Covers the reader's title bar and its more popup: download, comment, book detail, feedback and
 * the crash log upload. Each test opens book b1, treated as a store book named 山海经 with three
 * chapters, or the local book b2. Posts are checked through getPosted, which returns a copy of the
 * posted list. Each await therefore re-reads it until the expected post arrives.
 */
package com.tormedex.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ishugui.R;
import com.tormedex.ReaderTestBase;
import com.tormedex.activity.comment.BookCommentMoreActivity;
import com.tormedex.activity.detail.BookDetailActivity;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.utils.BookDbUtils;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TitleBarTest extends ReaderTestBase {

    @Test
    public void downloadStoresTheChapterAndShowsIt() throws Exception {
        // The answer for chapter/b1/c3 is set before the reader opens c3, and the reader opens it
        // with empty text. The download button fetches the chapter, shows it and writes a file at
        // the path in the chapter's catelog row.
        serve("chapter/b1/c3", "第三章的正文");
        ReaderActivity reader = openReader("b1", "c3").get();
        TextView content = reader.findViewById(R.id.textView_content);
        assertEquals("", content.getText().toString());
        reader.findViewById(R.id.imageView_download).performClick();
        assertTrue(await(() -> "第三章的正文".equals(content.getText().toString())));
        assertTrue(new File(BookDbUtils.getCatelog(context, "b1", "c3").path).isFile());
    }

    @Test
    public void localBookHidesStoreEntriesAndDoesNotDownload() {
        ReaderActivity reader = openReader("b2", null).get();
        // For local book b2, the comment button is INVISIBLE and download only toasts 本地书籍无需下载.
        // The more popup also hides the book-detail entry.
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.imageView_comment).getVisibility());
        reader.findViewById(R.id.imageView_download).performClick();
        idle();
        assertEquals("本地书籍无需下载", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, more(reader).findViewById(R.id.textView_bookDetail).getVisibility());
    }

    @Test
    public void commentOpensTheBooksCommentScreen() {
        ReaderActivity reader = openReader("b1", "c1").get();
        reader.findViewById(R.id.imageView_comment).performClick();
        Activity comments = started(reader, BookCommentMoreActivity.class);
        // The comment screen is titled with the book name.
        assertEquals("山海经", comments.getTitle().toString());
    }

    @Test
    public void bookDetailOpensTheStoredBook() {
        ReaderActivity reader = openReader("b1", "c1").get();
        more(reader).findViewById(R.id.textView_bookDetail).performClick();
        Activity detail = started(reader, BookDetailActivity.class);
        TextView shown = (TextView) find(detail.getWindow().getDecorView(), "山海经");
        // The view that find matches by the text 山海经 also contains 共3章, the chapter count of b1.
        assertTrue(shown.getText().toString().contains("共3章"));
    }

    @Test
    public void feedbackConfirmSendsTheChapterReport() throws Exception {
        ReaderActivity reader = openReader("b1", "c1").get();
        more(reader).findViewById(R.id.textView_feedback).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Feedback asks first: the dialog names the book and chapter. The positive button then
        // posts to api/feedback with chapterId c1.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("《 山海经》第一章"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> server.getPosted().size() == 1));
        StandInServer.Posted posted = server.getPosted().get(0);
        assertEquals("api/feedback", posted.path);
        assertEquals("c1", posted.params.get("chapterId"));
    }

    @Test
    public void savedCrashLogIsPostedOnce() throws Exception {
        // An uncaught exception on a side thread goes to the default handler, which is expected to
        // save a crash log. join returns only after that handler has run on the dying thread.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("读者崩溃");
        });
        crashing.start();
        crashing.join();

        ReaderActivity reader = openReader("b1", "c1").get();
        // After the more popup opens, one post reaches api/exceptionLog. It carries errorCode 917,
        // the exception message in errorDes and -v=1.0 in description.
        more(reader);
        assertTrue(await(() -> server.getPosted().size() == 1));
        Map<String, String> params = server.getPosted().get(0).params;
        assertEquals("api/exceptionLog", server.getPosted().get(0).path);
        assertEquals("917", params.get("errorCode"));
        assertTrue(params.get("errorDes").contains("读者崩溃"));
        assertTrue(params.get("description").contains("-v=1.0"));

        // Opening the popup again sends nothing new: after a 300 ms wait and idle, the count is
        // still 1.
        more(reader);
        Thread.sleep(300);
        idle();
        assertEquals(1, server.getPosted().size());
    }

    /**
     * Clicks the more button and returns the content of the application's latest PopupWindow,
     * which is the popup that click opened.
     */
    private View more(ReaderActivity reader) {
        reader.findViewById(R.id.imageView_more).performClick();
        idle();
        PopupWindow popup = shadowOf(reader.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
    }

    /**
     * Checks that the reader's next started intent targets the given class, then builds and sets
     * up that activity from the intent.
     */
    private static Activity started(ReaderActivity reader, Class<? extends Activity> type) {
        Intent intent = shadowOf(reader).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
