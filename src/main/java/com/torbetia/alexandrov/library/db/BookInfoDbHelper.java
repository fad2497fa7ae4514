/*
 * Books are stored in the shared books table keyed by urlText, so saving a book whose urlText
 * already exists replaces it. Both list reads load every row and then filter in memory on the
 * Fanfic bit. Each list therefore costs a full table read.
 */
package com.torbetia.alexandrov.library.db;

import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;

/** Books and fanfics in the app's database, told apart by the Fanfic flag. */
public class BookInfoDbHelper {
    /**
     * Fetched when this helper is constructed, which needs LibraryApplication to have run
     * onCreate.
     */
    private final DbHelper m_dbHelper = LibraryApplication.getInstance().getDbHelper();

    public void set(BookInfo book) {
        m_dbHelper.put(DbHelper.TABLE_BOOKS, book.urlText, book);
    }

    public void delete(BookInfo book) {
        m_dbHelper.delete(DbHelper.TABLE_BOOKS, book.urlText);
    }

    public BookInfoArray getAllBooks() {
        return getAll(false);
    }

    public BookInfoArray getAllFanfics() {
        return getAll(true);
    }

    private BookInfoArray getAll(boolean fanfics) {
        BookInfoArray books = new BookInfoArray();
        for (BookInfo book : m_dbHelper.getAll(DbHelper.TABLE_BOOKS, BookInfo.class, new BookInfoArray())) {
            // Example: flags 3 (Fanfic and Gold) gives 1 after masking, so the book goes to
            // getAllFanfics; flags 2 or 0 give 0 and go to getAllBooks.
            if (((book.flags & BookInfo.Flags.Fanfic.toInt()) != 0) == fanfics)
                books.add(book);
        }
        return books;
    }
}
