package com.torbetia.alexandrov.library.utils;

import com.torbetia.alexandrov.library.manager.FileManager;
import com.torbetia.alexandrov.library.model.data.BookInfo;

public class BookUtils {
    /**
     * A book's text is kept in FileManager's folder as "book_N.fb2" or "fanfic_N.fb2", N its
     * index.
     */
    public static boolean isBookDownloaded(BookInfo book) {
        String kind = (book.flags & BookInfo.Flags.Fanfic.toInt()) != 0 ? "fanfic_" : "book_";
        return FileManager.getInstance().getFile(kind + book.index + ".fb2").exists();
    }
}
