/*
 * Gives reader tests a Robolectric application with known books in the app's database and a
 * StandInServer it points to. Setup runs before each test, and the server is stopped after it.
 * Subclasses open ReaderActivity through openReader, add server files with serve, and drive the
 * main looper with idle and await. find looks up views by their text.
 */
package com.tormedex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.tormedex.activity.reader.ReaderActivity;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.utils.AppSettings;
import com.tormedex.utils.BookDbUtils;

import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * Stores a store book ("b1": chapters c1 and c2 with text, c3 paid and not downloaded) and a local
 * book ("b2"), and runs the stand-in server on a free port, with the app's server setting on it.
 */
public abstract class ReaderTestBase {

    protected Context context;
    protected File serverFolder;
    protected StandInServer server;

    @Before
    public void setUpBooksAndServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // A fresh temporary folder per test holds the files the server answers with; serve writes
        // into it.
        serverFolder = Files.createTempDirectory("standin").toFile();
        server = new StandInServer(serverFolder, 0);
        // getUrl gives the address the server actually bound, since the port was chosen at start.
        AppSettings.getInstance(context).setServerUrl(server.getUrl());

        // bookfrom 0 makes b1 a store book for ReaderPresenter, which treats only 2 as local; c1
        // is its current chapter and currentPos is left unset.
        saveBook("b1", "山海经", 0, "c1");
        StringBuilder text = new StringBuilder();
        // Two hundred numbered lines give c1 a long text in which each line differs by its number.
        for (int i = 1; i <= 200; i++) {
            text.append("第").append(i).append("段，南山之首曰鹊山。\n");
        }
        saveChapter("b1", "c1", "第一章", "0", text.toString());
        saveChapter("b1", "c2", "第二章", "0", "第二章的正文");
        // saveChapter writes no file for null text, so c3 has no path.
        saveChapter("b1", "c3", "第三章", "1", null);
        // bookfrom 2 is the value ReaderPresenter reads as a local book.
        saveBook("b2", "本地书", 2, "l1");
        saveChapter("b2", "l1", "本地章", "0", "本地书的正文");
    }

    @After
    public void stopServer() {
        // Stopping after each test frees the server before the next test starts its own.
        server.stop();
    }

    protected void saveBook(String bookId, String name, int bookfrom, String currentCatelogId) {
        BookInfo bookInfo = new BookInfo();
        bookInfo.bookid = bookId;
        bookInfo.bookname = name;
        bookInfo.bookfrom = bookfrom;
        bookInfo.currentCatelogId = currentCatelogId;
        BookDbUtils.saveBookInfo(context, bookInfo);
    }

    protected void saveChapter(String bookId, String chapterId, String name, String ispay, String text) throws Exception {
        CatelogInfo catelogInfo = new CatelogInfo();
        catelogInfo.bookid = bookId;
        catelogInfo.catelogid = chapterId;
        catelogInfo.catelogname = name;
        catelogInfo.ispay = ispay;
        if (text != null) {
            // Chapter files are named bookId-chapterId.txt directly in the files folder, apart
            // from the book/ folder downloadChapter writes to.
            File file = new File(context.getFilesDir(), bookId + "-" + chapterId + ".txt");
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            catelogInfo.path = file.getPath();
        }
        // Chapters saved in this order come back from getCatelogList in the same order.
        BookDbUtils.saveCatelog(context, catelogInfo);
    }

    protected void serve(String path, String content) throws Exception {
        File file = new File(serverFolder, path);
        // Creates the nested folders, so a path such as chapter/b1/c3 can be served.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    protected ActivityController<ReaderActivity> openReader(String bookId, String chapterId) {
        Intent intent = new Intent(context, ReaderActivity.class).putExtra("bookId", bookId).putExtra("chapterId", chapterId);
        // setup() takes the activity through create, start and resume to visible, with this intent
        // as its launch intent.
        ActivityController<ReaderActivity> controller = Robolectric.buildActivity(ReaderActivity.class, intent).setup();
        // Lets posted work and the menu animations of the first half second finish before the test
        // looks.
        idle();
        return controller;
    }

    /**
     * Runs the main looper's work of the next half second (animations included).
     */
    protected static void idle() {
        // idleFor moves the main looper's clock on by 500 ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * The first view under the root that shows the text.
     */
    protected static View find(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException when nothing matches; a TextView matches when its text
        // contains the given text, ignoring case.
        return views.get(0);
    }

    /**
     * Runs the main looper until the condition holds (background work is real), for 5 s at most.
     */
    protected static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Each of the 100 rounds moves looper time on by 500 ms and sleeps 50 ms for real, so a
        // failed wait sleeps 5 s in all while the looper clock moves 50 s.
        for (int i = 0; i < 100; i++) {
            idle();
            // Checked after idling, so results the background thread posted to the main looper
            // have already run.
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
