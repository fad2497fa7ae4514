/*
 * Compile-time switches that choose which data sources the download code may use; here OPDS and
 * the Firebase app and ad data are enabled and the rest are off.
 */
package com.solsavia.mtk;

public class LibraryDefines {

    public static final boolean DOWNLOAD_DB_FIREBASE_ALLOWED_BOOK = false;
    public static final boolean DOWNLOAD_DB_FIREBASE_ALLOWED_APP = true;
    public static final boolean DOWNLOAD_DB_FIREBASE_ALLOWED_AD = true;
    public static final boolean DOWNLOAD_DB_FILE_ALLOWED = false;
    public static final boolean DOWNLOAD_DB_STORAGE_ALLOWED = false;
    public static final boolean DOWNLOAD_OPDS_ALLOWED = true;
    public static final boolean DOWNLOAD_DB_FTP_ALLOWED = false;
}
