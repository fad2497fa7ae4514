/*
 * Bus event that carries a task's DataTaskData together with a list of books.
 */
package com.torbetia.alexandrov.library.events;

import com.torbetia.alexandrov.library.model.data.BookInfoArray;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData;

public class BookInfoEvent extends Event {
    public final BookInfoArray m_books;

    public BookInfoEvent(DataTaskData data, BookInfoArray books) {
        super(data);
        m_books = books;
    }
}
