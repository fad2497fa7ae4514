/*
 * Robolectric tests of DataService tasks. Each test runs intents through runService, then checks
 * the posted Events, the app and book tables, and the stored settings. Data comes from a JSON file
 * database written by useFileDb, a Firebase JSON file named in a system property, and AppInfo
 * versions stored in settings. One test removes the network to force a failure. m_events keeps
 * every Event of the test, so its indexes count across several runService calls.
 */
package com.solsavia.mtk.services;

import static com.torbetia.alexandrov.library.tasks.data.DataTaskData.TaskResult.*;
import static com.torbetia.alexandrov.library.tasks.data.DataTaskData.TaskType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.solsavia.mtk.content.AppTestCase;
import com.solsavia.mtk.model.data.FileDb;
import com.torbetia.alexandrov.library.ad.LibraryAdManager;
import com.torbetia.alexandrov.library.ad.OfflineAdChannel;
import com.torbetia.alexandrov.library.db.BookInfoDbHelper;
import com.torbetia.alexandrov.library.db.DbHelper;
import com.torbetia.alexandrov.library.events.AdEvent;
import com.torbetia.alexandrov.library.events.BookInfoEvent;
import com.torbetia.alexandrov.library.model.data.AppInfo;
import com.torbetia.alexandrov.library.model.data.Application;
import com.torbetia.alexandrov.library.model.data.BookInfo;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.TreeMap;

public class DataServiceTest extends AppTestCase {
    /**
     * Writes db.json and names it in file_db. Later assertions expect u:12 as index 12 with flags
     * 2, and u:novel as 0/0.
     */
    private void useFileDb() throws Exception {
        write("db.json", "{'booksVersion': 3, 'apps': {'a': {'title': 'File app'}}, 'ads': {'x': {'url': 'u:ad'}},"
                + " 'books': {'books12': {'url': 'u:12', 'gold': 1}, 'novel': {'url': 'u:novel'}},"
                + " 'fanfics': {'fan7': {'title': 'Fan', 'url': 'u:7'}}}");
        settings().set("file_db", "db.json");
    }

    /**
     * Points firebase.database.file at the written JSON; AppTestCase clears the property after
     * each test.
     */
    private void useFirebase(String json) throws Exception {
        System.setProperty("firebase.database.file", write("firebase.json", json).getPath());
    }

    /**
     * Stores an AppInfo holding the given apps, books and fanfics database versions.
     */
    private void setAppInfo(int apps, int books, int fanfics) {
        AppInfo info = new AppInfo();
        info.m_dbVersionApps = apps;
        info.m_dbVersionBooks = books;
        info.m_dbVersionFanfix = fanfics;
        settings().setObject("app_info", info);
    }

    /**
     * Task result of the event at the given index among those recorded in this test.
     */
    private Object result(int event) {
        return m_events.get(event).m_data.getTaskResult();
    }

    /**
     * Uses a TreeMap keyed by URL so the text has a fixed sorted order, with each value written as
     * index/flags, e.g. {u:12=12/2}.
     */
    private static String books(ArrayList<BookInfo> books) {
        TreeMap<String, String> byUrl = new TreeMap<>();
        for (BookInfo book : books)
            byUrl.put(book.urlText, book.index + "/" + book.flags);
        return byUrl.toString();
    }

    /**
     * Requires exactly one row in the apps table and returns its title followed by the stored apps
     * version, e.g. "Cloud app 4".
     */
    private String storedApp() {
        ArrayList<Application> apps = new DbHelper(m_app).getAll(DbHelper.TABLE_APPS, Application.class, new ArrayList<>());
        assertEquals(1, apps.size());
        return apps.get(0).title + " " + settings().get("db_version_apps");
    }

    @Test
    public void dataServiceRunsTasksWaitsForBlockingOnesAndFailsWithoutNetwork() throws Exception {
        // The first queued start is dropped and only the second is run; it must post DownloadAds
        // as an AdEvent.
        shadowOf(m_app).getNextStartedService();
        runService(shadowOf(m_app).getNextStartedService());
        assertEquals(DownloadAds, m_events.get(0).m_data.getTaskType());
        assertEquals(AdEvent.class, m_events.get(0).getClass());

        useFileDb();
        // DownloadBooks posts event 1, and ReadBooks posts event 2 carrying the stored books.
        runService(intent(DownloadBooks), intent(ReadBooks));
        assertEquals(DownloadBooks, m_events.get(1).m_data.getTaskType());
        assertEquals("{u:12=12/2, u:novel=0/0}", books(((BookInfoEvent) m_events.get(2)).m_books));

        // With no active network, DownloadFanfics must post Fail as event 3.
        shadowOf(m_app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        runService(intent(DownloadFanfics));
        assertEquals(Fail, result(3));
    }

    @Test
    public void getFileDbReadsTheNamedFile() throws Exception {
        // Both cases give null: no file_db setting, and a setting naming a file not yet written.
        assertNull(DataService.getFileDb());
        settings().set("file_db", "db.json");
        assertNull(DataService.getFileDb());

        useFileDb();
        FileDb fileDb = DataService.getFileDb();
        assertEquals("File app u:ad  Fan", fileDb.apps.get("a").title + " " + fileDb.ads.get("x").url + " "
                + fileDb.books.get("novel").title + " " + fileDb.fanfics.get("fan7").title);
        // Counts this process's open descriptors before and after 50 reads; an equal count means
        // the reads leave no file open.
        int fds = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 50; i++) DataService.getFileDb();
        assertEquals(fds, new File("/proc/self/fd").list().length);
    }

    @Test
    public void fileDbDownloadFailsIsUnnecessaryOrSucceeds() throws Exception {
        // Each run posts one event, so results 0, 1 and 2 belong to these three runs in order.
        runService(intent(DownloadFileDb));
        useFileDb();
        runService(intent(DownloadFileDb));
        setAppInfo(1, 2, 2);
        runService(intent(DownloadFileDb));

        assertEquals(Fail, result(0));
        assertEquals(Unnecessary, result(1));
        assertEquals(Success, result(2));
        assertEquals(2, DataService.getAppInfo().m_dbVersionBooks);
    }

    @Test
    public void applicationsComeFromFirebaseOrTheFileDb() throws Exception {
        // Firebase is used while its property is set, and the file database once it is cleared.
        // storedApp's single-row check also shows the second download replaced the first app.
        useFileDb();
        useFirebase("{'apps': {'k': {'title': 'Cloud app', 'url': 'u:cloud'}}}");
        setAppInfo(4, 0, 0);
        runService(intent(DownloadApps));
        assertEquals("Cloud app 4", storedApp());

        System.clearProperty("firebase.database.file");
        setAppInfo(5, 0, 0);
        runService(intent(DownloadApps));
        assertEquals("File app 5", storedApp());
    }

    @Test
    public void adsAreStoredSentToTheOfflineChannelAndRead() throws Exception {
        // The downloaded ad must reach the manager's second channel, which the cast expects to be
        // OfflineAdChannel; ReadAds then posts it as event 1.
        useFirebase("{'ads': {'k': {'title': 'Cloud ad', 'url': 'u:ad'}}}");
        runService(intent(DownloadAds));
        runService(intent(ReadAds));

        assertEquals("Cloud ad", ((OfflineAdChannel) LibraryAdManager.getInstance(m_app).m_channels.get(1)).m_ads.get(0).title);
        assertEquals(ReadAds, m_events.get(1).m_data.getTaskType());
        assertEquals("Cloud ad", ((AdEvent) m_events.get(1)).m_ads.get(0).title);
    }

    @Test
    public void booksAndFanficsComeFromTheFileDbWhenTheFeedCantBeRead() throws Exception {
        useFileDb();
        setAppInfo(0, 3, 8);
        // Three old books, with index 40 to 42, are stored first, the first one flagged Read. A
        // file is written for index 41 only.
        BookInfoDbHelper db = new BookInfoDbHelper();
        for (int i = 0; i < 3; i++) {
            BookInfo book = new BookInfo();
            book.urlText = "u:old" + i;
            book.index = 40 + i;
            book.flags = i == 0 ? BookInfo.Flags.Read.toInt() : 0;
            db.set(book);
        }
        write("book_41.fb2", "");

        // Each download stores only its own version, so after DownloadBooks the fanfics version is
        // still unset.
        runService(intent(DownloadBooks));
        assertEquals(3, settings().get("db_version_books"));
        assertNull(settings().get("db_version_fanfics"));
        runService(intent(DownloadFanfics));
        assertEquals(8, settings().get("db_version_fanfics"));

        // After both runs old2 is gone, old0 keeps flags 4, old1 stays, and the file's books and
        // fanfic are present.
        assertEquals("{u:12=12/2, u:novel=0/0, u:old0=40/4, u:old1=41/0}", books(db.getAllBooks()));
        assertEquals("{u:7=7/1}", books(db.getAllFanfics()));
    }
}
