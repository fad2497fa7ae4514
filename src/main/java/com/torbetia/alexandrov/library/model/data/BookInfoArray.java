/*
 * Named list type of BookInfo, used as the result type of database reads.
 */
package com.torbetia.alexandrov.library.model.data;

import java.util.ArrayList;

public class BookInfoArray extends ArrayList<BookInfo> {
}
