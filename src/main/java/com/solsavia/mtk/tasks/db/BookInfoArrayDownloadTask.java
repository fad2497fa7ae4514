/*
 * Book or fanfic list task, chosen by m_fanfics, that always asks for network access. Offline
 * loading tries the OPDS catalog named in string resources and falls back to the file database.
 * The Firebase path uses the books or fanfics node, and the helper createBookInfo converts each
 * record for both the Firebase snapshots and the file-db entries. DB versions are read from the
 * app_info object in settings and saved under separate book and fanfic keys.
 */
package com.solsavia.mtk.tasks.db;

import android.content.res.Resources;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torbetia.alexandrov.library.model.data.AppInfo;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData;
import com.solsavia.mtk.AppApplication;
import com.solsavia.mtk.R;
import com.solsavia.mtk.content.SettingsManager;
import com.solsavia.mtk.model.data.FileDb;
import com.solsavia.mtk.model.data.FirebaseBookInfo;
import com.solsavia.mtk.services.DataService;

import java.util.HashMap;
import java.util.Map;

public class BookInfoArrayDownloadTask extends com.torbetia.alexandrov.library.tasks.data.BookInfoArrayDownloadTask {
    /**
     * Key prefixes whose numeric remainder becomes BookInfo.index.
     */
    private static final String DB_ENTRY_KEY_BOOK = "books";
    private static final String DB_ENTRY_KEY_FANFIC = "fan";

    public BookInfoArrayDownloadTask(DataService service, DataTaskData data, boolean fanfics) {
        super(service, data, fanfics);
    }

    @Override
    protected boolean isDownloadNecessary() {
        return DataService.isBookInfosDownloadNecessary(m_fanfics);
    }

    @Override
    public boolean isNetworkRequired() {
        return true;
    }

    @Override
    protected BookInfoArray loadFromFile() {
        // The catalog address and credentials come from string resources through the service's
        // application context.
        Resources resources = m_service.getApplicationContext().getResources();
        String uri = resources.getString(R.string.opds_uri);
        String username = resources.getString(R.string.opds_username);
        String password = resources.getString(R.string.opds_password);

        // Fall back to the local file database when the OPDS catalog yields nothing
        BookInfoArray books = loadFromOPDS(uri, username, password);
        // Only a null result triggers the fallback, so an empty array from OPDS is returned as it
        // is.
        if (books == null) {
            FileDb fileDb = DataService.getFileDb();
            if (fileDb != null)
                books = createFromFileDb(fileDb);
        }
        return books;
    }

    @Override
    protected DatabaseReference getFirebaseReference() {
        // Selects the Firebase node name by mode, so one task class serves both sets.
        return m_fanfics ?
                FirebaseDatabase.getInstance().getReference("fanfics") :
                FirebaseDatabase.getInstance().getReference("books");
    }

    @Override
    protected int getLoadingDbVersion() {
        AppApplication app = (AppApplication)AppApplication.getInstance();
        SettingsManager settingsManager = (SettingsManager)app.getSettingsManager();
        AppInfo appInfo = settingsManager.getObject("app_info", AppInfo.class);

        // The value is -1 when no app_info has been stored. Otherwise it is the fanfic or book
        // version recorded there.
        return appInfo != null ? (m_fanfics ? appInfo.m_dbVersionFanfix : appInfo.m_dbVersionBooks) : -1;
    }

    @Override
    protected void saveLoadedDbVersion(int version) {
        AppApplication app = (AppApplication)AppApplication.getInstance();
        SettingsManager settingsManager = (SettingsManager)app.getSettingsManager();
        // Books and fanfics each keep their own version key, so loading one set never overwrites
        // the other's version.
        if (m_fanfics)
            settingsManager.set("db_version_fanfics", version);
        else
            settingsManager.set("db_version_books", version);
    }

    @Override
    protected BookInfoArray getAll() {
        return m_fanfics ?
                m_bookInfoDbHelper.getAllFanfics() :
                m_bookInfoDbHelper.getAllBooks();
    }

    @Override
    protected BookInfo createObject(DataSnapshot snapshot) {
        // The snapshot key is kept, because createBookInfo derives the index from it.
        FirebaseBookInfo fBook = snapshot.getValue(FirebaseBookInfo.class);
        String key = snapshot.getKey();

        return createBookInfo(key, fBook);
    }

    private BookInfo createBookInfo(String key, FirebaseBookInfo fBook) {
        BookInfo book = new BookInfo();
        book.title = fBook.title;
        book.authors = fBook.author;
        book.cycle = fBook.series;
        book.cycleNumber = fBook.number;
        book.description = fBook.desc;
        book.urlCover = fBook.cover;
        book.urlText = fBook.url;
        // The fanfic flag is set by mode. Any nonzero gold then adds Gold, so a gold value of 1 in
        // fanfic mode gives Fanfic plus Gold.
        book.flags = (m_fanfics ? BookInfo.Flags.Fanfic : BookInfo.Flags.none).toInt();
        if (fBook.gold != 0l)
            book.flags = BookInfo.Flags.Gold.set(book.flags);

        String entryKey = m_fanfics ? DB_ENTRY_KEY_FANFIC : DB_ENTRY_KEY_BOOK;
        // For example, the key books7 in book mode gives the remainder "7" and an index of 7. If
        // the remainder isn't numeric, or the key lacks the prefix, the index keeps its default.
        if (key.startsWith(entryKey)) {
            String strIndex = key.substring(entryKey.length());
            try {
                book.index = Integer.parseInt(strIndex);
            } catch (NumberFormatException ex) {
                ex.printStackTrace();
            }
        }

        return book;
    }

    private BookInfoArray createFromFileDb(FileDb fileDb) {
        BookInfoArray books = new BookInfoArray();

        // The mode picks the fanfics or books map. A missing map yields an empty array instead of
        // null.
        HashMap<String, FirebaseBookInfo> fBooks = m_fanfics ? fileDb.fanfics : fileDb.books;
        if (fBooks != null) {
            for (Map.Entry<String, FirebaseBookInfo> bookInfoEntry : fBooks.entrySet()) {
                FirebaseBookInfo fBook = bookInfoEntry.getValue();
                String key = bookInfoEntry.getKey();
                BookInfo book = createBookInfo(key, fBook);
                books.add(book);
            }
        }

        return books;
    }
}
