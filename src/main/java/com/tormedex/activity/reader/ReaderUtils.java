package com.tormedex.activity.reader;

import android.text.TextUtils;

import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.CatelogInfo;

import java.io.File;

public class ReaderUtils {

    /**
     * True when the chapter can be read without a download: it is stored and its content file is
     * there.
     */
    public static boolean allowOpenDirect(BookInfo bookInfo, int openMode, CatelogInfo catelogInfo) {
        // A null chapter, an empty path or a file that is not there all mean a download is needed.
        return catelogInfo != null && !TextUtils.isEmpty(catelogInfo.path) && new File(catelogInfo.path).isFile();
    }
}
