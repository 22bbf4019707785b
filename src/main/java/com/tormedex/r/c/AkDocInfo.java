package com.tormedex.r.c;

/**
 * The open chapter.
 */
public class AkDocInfo {

    /**
     * No field is checked here; showDoc and BookMark both cope with an empty path.
     */
    public String bookId;
    public String bookName;
    public String chapterId;
    public String chapterName;
    /**
     * the chapter's content file
     */
    public String path;
    /**
     * reading offset in the content
     */
    public long currentPos;
    /**
     * false for a local book
     */
    public boolean isStoreBook;
}
