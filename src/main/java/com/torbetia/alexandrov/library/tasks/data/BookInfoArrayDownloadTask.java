/*
 * Downloads book lists from an OPDS catalog, for either books or fanfics depending on a
 * constructor flag, and turns each feed entry into a `BookInfo`. Subclasses call `loadFromOPDS`,
 * which opens the feed, walks down to the catalog whose name matches `getOPDSCatalogName`, and
 * collects every book node recursively through `loadOPDSBookInfos` and `createBookInfo`. The
 * overrides plug the result into the `DbObjectArrayDownloadTask` base: entries are saved and
 * deleted through one `BookInfoDbHelper`, and the loaded array is published in a `BookInfoEvent`.
 */
package com.torbetia.alexandrov.library.tasks.data;

import android.content.Context;
import android.util.Log;

import com.torbetia.alexandrov.library.db.BookInfoDbHelper;
import com.torbetia.alexandrov.library.events.BookInfoEvent;
import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.model.data.BookInfo;
import com.torbetia.alexandrov.library.model.data.BookInfoArray;
import com.torbetia.alexandrov.library.services.DataService;
import com.torbetia.alexandrov.library.utils.BookUtils;
import com.torbetia.alexandrov.opds.OPDSCustomNetworkLink;
import com.torbetia.alexandrov.opds.action.CatalogLoadAction;
import com.torbetia.alexandrov.opds.item.OPDSBookItem;
import com.torbetia.alexandrov.opds.item.OPDSCatalogItem;
import com.torbetia.alexandrov.opds.network.NetworkManager;
import com.torbetia.alexandrov.opds.network.context.ServiceNetworkContext;
import com.torbetia.alexandrov.opds.network.urlInfo.RelatedUrlInfo;
import com.torbetia.alexandrov.opds.network.urlInfo.UrlInfo;
import com.torbetia.alexandrov.opds.network.urlInfo.UrlInfoCollection;
import com.torbetia.alexandrov.opds.network.urlInfo.UrlInfoWithDate;
import com.torbetia.alexandrov.opds.tree.CatalogTree;
import com.torbetia.alexandrov.opds.tree.NetworkBookTree;
import com.torbetia.alexandrov.opds.tree.NetworkTreeFactory;
import com.torbetia.alexandrov.opds.tree.Tree;
import com.torbetia.alexandrov.opds.utils.MimeType;

public abstract class BookInfoArrayDownloadTask extends DbObjectArrayDownloadTask<BookInfo, BookInfoArray> {
    /**
     * The mode flag is fixed at construction. It selects the catalog name, the blocking rule, the
     * log suffix and the `Fanfic` flag set on each created entry.
     */
    protected boolean m_fanfics;
    protected BookInfoDbHelper m_bookInfoDbHelper;

    public BookInfoArrayDownloadTask(DataService dataService, DataTaskData data, boolean fanfics) {
        super(dataService, data);
        m_fanfics = fanfics;

        m_bookInfoDbHelper = new BookInfoDbHelper();
    }

    public String getLog() {
        return super.getLog() + (m_fanfics ? " fanfics" : " books");
    }


    /**
     * A books task blocks `ReadBooks` tasks and a fanfics task blocks `ReadFanfics` tasks; every
     * other task type is decided by the base class.
     */
    @Override
    public boolean isBlockingTask(DataTask another) {
        switch (another.getTaskType()) {
            case ReadBooks:
                return m_fanfics == false;
            case ReadFanfics:
                return m_fanfics == true;
        }

        return super.isBlockingTask(another);
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.BookInfo;
    }

    @Override
    protected Event createEvent() {
        return new BookInfoEvent(m_data, m_array);
    }

    /**
     * Returns true only for entries that are neither downloaded nor marked read.
     */
    @Override
    protected boolean isObjectDeletable(BookInfo object) {
        return !BookUtils.isBookDownloaded(object) && ! object.isRead();
    }

    @Override
    protected void deleteObject(BookInfo object) {
        m_bookInfoDbHelper.delete(object);
    }

    @Override
    protected void saveObject(BookInfo object) {
        m_bookInfoDbHelper.set(object);
    }

    /**
     * Returns null when the catalog is not Atom, when it holds no book entries, or when building
     * the link itself failed. The `user` argument is not read here.
     */
    protected BookInfoArray loadFromOPDS(String uriString, String user, final String password) {
        BookInfoArray loadedArray = null;

        Context context = m_service.getApplicationContext();

        NetworkManager networkManager = NetworkManager.getInstance();
        // The credentials creator is installed only when none exists yet. A later call with a
        // different password therefore keeps the password captured by the first call.
        if ( networkManager.getCredentialsCreator() == null) {
            networkManager.setCredentialsCreator(new NetworkManager.CredentialsCreator() {
                @Override
                protected void fillUsernamePassword(String uri, String realm, String authScheme, String username) {
                    myUsername = username;
                    myPassword = password;
                }
            });
        }

        OPDSCustomNetworkLink link = null;
        try {
            UrlInfoCollection<UrlInfoWithDate> infos = new UrlInfoCollection<UrlInfoWithDate>();
            infos.addInfo(new UrlInfoWithDate(UrlInfo.Type.Catalog, uriString, MimeType.APP_ATOM_XML));
            link = new OPDSCustomNetworkLink(-1, null, null, null, infos);
            // `link` is assigned before `reloadInfo`, so if reloading throws, the exception is
            // only printed and the code below still runs with that link.
            link.reloadInfo(new ServiceNetworkContext(m_service), false, false);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if ( link != null ) {
            OPDSCatalogItem catalogItem = null;

            UrlInfo urlInfo = link.getUrlInfo(UrlInfo.Type.Catalog);
            // Only Atom catalog links get a catalog item; any other MIME type leaves `catalogItem`
            // null and the method returns null.
            if (MimeType.APP_ATOM_XML.weakEquals(urlInfo.Mime)) {
                catalogItem = new OPDSCatalogItem(link, new RelatedUrlInfo(urlInfo, link.getTitle()));
            }

            if (catalogItem != null) {
                final CatalogTree root = new CatalogTree(context, link, catalogItem);
                CatalogTree catalog = (CatalogTree ) NetworkTreeFactory.createNetworkTree(root, catalogItem);

                final CatalogLoadAction action = new CatalogLoadAction(context, new ServiceNetworkContext(m_service));

                // The root is loaded first so that its subtrees exist to be scanned.
                action.run(catalog, 0);

                // Only the first catalog subtree whose URL contains "catalog" is opened (see the
                // outer `break`). Among that subtree's children, the first one whose trimmed name
                // equals the mode's catalog name becomes the target. If no child matches,
                // `catalog` stays the root.
                for (Tree t : catalog.subtrees()) {
                    if ( t instanceof CatalogTree ) {
                        CatalogTree tree = (CatalogTree) t;

                        final String rootUrlString = tree.Item.getUrl(UrlInfo.Type.Catalog);
                        if ( rootUrlString.contains("catalog")) {
                            action.run(tree, 0);

                            for (Tree t2 : tree.subtrees()) {
                                CatalogTree sub = null;

                                if ( t2 instanceof CatalogTree ) {
                                    sub = (CatalogTree) t2;

                                    if (getOPDSCatalogName().equals(sub.getName().trim()) ) {
                                        catalog = sub;
                                        break;
                                    }
                                }
                            }

                            break;
                        }
                    }
                }

                // The chosen catalog is loaded once more before its books are collected.
                action.run(catalog, -1);

                loadedArray = loadOPDSBookInfos(null, catalog);
            }
        }

        return loadedArray;
    }

    /**
     * Walks the tree depth-first and passes the same accumulator through the recursion. The array
     * is created only when the first book node is seen, so a tree without books gives null. If
     * building one entry throws, that entry is skipped and the rest are still collected.
     */
    private BookInfoArray loadOPDSBookInfos(BookInfoArray loadedArray, Tree tree) {
        for (Tree t : tree.subtrees()) {
            if (t instanceof NetworkBookTree) {
                NetworkBookTree bookTree = (NetworkBookTree) t;

                if ( loadedArray == null ) {
                    loadedArray = new BookInfoArray();
                }

                try {
                    BookInfo bookInfo = createBookInfo(bookTree);
                    if (bookInfo != null) {
                        loadedArray.add(bookInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                loadedArray = loadOPDSBookInfos(loadedArray, t);
            }
        }

        return loadedArray;
    }

    /**
     * First fills the fields from the OPDS item, then lets recognised "key: value" lines in the
     * summary override title, series, series number and authors.
     */
    private BookInfo createBookInfo(NetworkBookTree bookTree) throws Exception {
        OPDSBookItem bookItem = (OPDSBookItem) bookTree.Book;

        BookInfo b = new BookInfo();
        b.title = bookItem.Title.toString();

        if ( bookItem.SeriesTitle != null ) {
            b.cycle = bookItem.SeriesTitle;
        }
        // The series index from the feed is rounded to the nearest whole number.
        b.cycleNumber = Math.round(bookItem.IndexInSeries);
        b.urlText = bookItem.getUrl(UrlInfo.Type.BookFullOrDemo);

        final String pattern = "/download/";
        int siteUrlEnd = b.urlText.indexOf(pattern);
        if ( siteUrlEnd > 0 ) {
            String siteUrl = b.urlText.substring(0, siteUrlEnd);
            int idStart = siteUrlEnd + pattern.length();
            int idEnd = b.urlText.indexOf("/", idStart);
            if ( idEnd < 0 ) {
                idEnd = b.urlText.length();
            }

            String id = b.urlText.substring(idStart, idEnd);

            b.urlCover = siteUrl + "/cover/" + id + "/";
        }

        // For example, an Id of "b:42" sets index to 42. A non-numeric remainder is printed and
        // leaves index unchanged.
        String prefixId = "b:";
        if ( bookItem.Id.startsWith(prefixId)) {
            String sid = bookItem.Id.substring(prefixId.length());
            try {
                b.index = Integer.parseInt(sid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        final String summary = bookItem.getSummary().toString();
        // Each summary line is split at colons and used only if it gives exactly two parts, so a
        // value that itself contains a colon is skipped.
        String[] descr = summary.split("\n");

        // A summary made only of line breaks splits into zero parts, and this check then skips
        // parsing and leaves description unset.
        if ( descr.length > 0 ) {
            for (String d : descr) {
                String[] info = d.split(":");
                if (info.length == 2) {
                    String key = info[0].trim();
                    switch (key) {
                        case "Book name":
                            b.title = info[1].trim();
                            break;
                        case "Серий":
                            b.cycle = info[1].trim();
                            break;
                        case "Serial Number":
                            try {
                                b.cycleNumber = Long.parseLong(info[1].trim());
                            } catch (NumberFormatException e) {
                            }
                            break;
                        case "Авторов":
                            b.authors = info[1].trim();
                            break;
                        case "Файл":
                            break;
                    }
                }
            }

            // The description is the last summary line, even when that line was also read as a
            // key/value pair above.
            b.description = descr[descr.length - 1].trim();
        }

        b.flags = (m_fanfics ? BookInfo.Flags.Fanfic : BookInfo.Flags.none).toInt();

        Log.d("DownloadTask", "BookInfo created: " + b.title + " | " + b.urlText );

        return b;
    }

    /**
     * This name is compared with the trimmed names of child catalogs when `loadFromOPDS` picks its
     * target catalog.
     */
    protected String getOPDSCatalogName(){
        return m_fanfics ? "fanfics" : "books";
    }
}
