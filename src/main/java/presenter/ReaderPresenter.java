package presenter;

import android.text.TextUtils;

import com.iss.view.common.ToastUtils;
import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.bean.CellRechargeInfo;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.lib.utils.ALog;
import com.tormedex.lib.utils.ThreadUtils;
import com.tormedex.net.UrlHelper;
import com.tormedex.r.c.AkDocInfo;
import com.tormedex.utils.BookDbUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reader's work: the open chapter, its reading place, downloads and the recharge prompt.
 */
public class ReaderPresenter {

    /**
     * Where the server answers with the reader's recharge prompt.
     */
    public static final String CELL_RECHARGE_PATH = "api/cellRecharge";

    private final ReaderActivity activity;
    /**
     * Null until openChapter succeeds; getDocInfo and exitReader check for that.
     */
    private AkDocInfo docInfo;

    public ReaderPresenter(ReaderActivity activity) {
        this.activity = activity;
    }

    /**
     * The open chapter at the current reading place.
     */
    public AkDocInfo getDocInfo() {
        if (docInfo != null) {
            // Read from the view on every call, so callers get the offset at the moment of asking.
            docInfo.currentPos = activity.getReadingOffset();
        }
        return docInfo;
    }

    /**
     * Shows the chapter (the book's current one when chapterId is empty) and records it as the
     * book's current chapter. False when the book or chapter is not stored.
     */
    public boolean openChapter(String bookId, String chapterId) {
        BookInfo bookInfo = BookDbUtils.getBookInfo(activity, bookId);
        if (bookInfo == null) {
            return false;
        }
        // An empty chapterId reopens where the reader left off, and the saved place then applies
        // as well.
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = bookInfo.currentCatelogId;
        }
        CatelogInfo catelogInfo = BookDbUtils.getCatelog(activity, bookId, chapterId);
        if (catelogInfo == null) {
            return false;
        }
        AkDocInfo doc = new AkDocInfo();
        doc.bookId = bookId;
        doc.bookName = bookInfo.bookname;
        doc.chapterId = chapterId;
        doc.chapterName = catelogInfo.catelogname;
        doc.path = catelogInfo.path;
        // The saved place belongs to the book's current chapter; another chapter starts at 0.
        doc.currentPos = chapterId.equals(bookInfo.currentCatelogId) ? bookInfo.currentPos : 0;
        // bookfrom 2 marks a local book; every other value counts as a store book.
        doc.isStoreBook = bookInfo.bookfrom != 2;
        docInfo = doc;

        // Moving the book's place here discards the previous chapter's saved position.
        bookInfo.currentCatelogId = chapterId;
        bookInfo.currentPos = doc.currentPos;
        BookDbUtils.saveBookInfo(activity, bookInfo);
        activity.showDoc(doc);
        return true;
    }

    /**
     * Closes the reader, saving the reading place first when asked.
     */
    public void exitReader(boolean savePosition) {
        if (savePosition && docInfo != null) {
            BookInfo bookInfo = BookDbUtils.getBookInfo(activity, docInfo.bookId);
            // Goes through getDocInfo rather than docInfo, so the offset shown right now is what
            // gets saved.
            bookInfo.currentPos = getDocInfo().currentPos;
            BookDbUtils.saveBookInfo(activity, bookInfo);
        }
        activity.finish();
    }

    /**
     * Fetches the chapter's text, stores it as the chapter's content file and shows it when that
     * chapter is open.
     */
    public void downloadChapter(final String bookId, final String chapterId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // A network call, hence the background thread.
                    byte[] text = UrlHelper.get("chapter/" + bookId + "/" + chapterId);
                    // Ids become path parts as given; for example, book b1, chapter c3 is stored
                    // as files/book/b1/c3.txt.
                    final File file = new File(activity.getFilesDir(), "book/" + bookId + "/" + chapterId + ".txt");
                    // The result of mkdirs is not checked. A missing folder shows up as the
                    // IOException from opening the stream.
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(text);
                    }
                    // The path is stored only after the file is fully written, so a stored path
                    // never points at a partial file.
                    CatelogInfo catelogInfo = BookDbUtils.getCatelog(activity, bookId, chapterId);
                    catelogInfo.path = file.getPath();
                    BookDbUtils.saveCatelog(activity, catelogInfo);
                    // docInfo is read and changed only on the UI thread, so the open-chapter check
                    // happens there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reader may have moved to another chapter during the download; in
                            // that case only the database changes.
                            if (docInfo != null && bookId.equals(docInfo.bookId) && chapterId.equals(docInfo.chapterId)) {
                                docInfo.path = file.getPath();
                                activity.showDoc(docInfo);
                            }
                        }
                    });
                } catch (IOException e) {
                    ALog.printStackTrace(e);
                    ToastUtils.showToast("下载失败");
                }
            }
        });
    }

    /**
     * Fetches the recharge prompt and hands it to the reader; no answer gives none.
     */
    public void loadCellRecharge() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                CellRechargeInfo info = null;
                try {
                    // The answer is read as UTF-8 JSON.
                    String answer = new String(UrlHelper.get(CELL_RECHARGE_PATH), StandardCharsets.UTF_8);
                    info = new CellRechargeInfo().parseJSON(new JSONObject(answer));
                } catch (IOException | JSONException e) {
                    ALog.printStackTrace(e);
                }
                final CellRechargeInfo cellRechargeInfo = info;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.setCellInfo(cellRechargeInfo);
                    }
                });
            }
        });
    }
}
