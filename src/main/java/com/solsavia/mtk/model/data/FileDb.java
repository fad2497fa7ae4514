/*
 * Shape that Gson fills from the saved file database JSON: version numbers for the book and fanfic
 * sets, plus keyed maps of apps, ads, books and fanfics.
 */
package com.solsavia.mtk.model.data;

import com.torbetia.alexandrov.library.model.data.FirebaseAd;
import com.torbetia.alexandrov.library.model.data.FirebaseApplication;

import java.util.HashMap;

public class FileDb {
    public int booksVersion;
    public int fanficsVersion;
    public HashMap<String, FirebaseApplication> apps;
    public HashMap<String, FirebaseAd> ads;
    public HashMap<String, FirebaseBookInfo> books;
    public HashMap<String, FirebaseBookInfo> fanfics;
}
