/*
 * Builds an OPDS catalog tree from feeds. run fetches a catalog's feed through
 * ServiceNetworkContext, createItem turns each entry into a book or catalog item, and
 * NetworkTreeFactory appends that item under the tree; run then recurses into new catalogs while
 * depth allows. Failures stay local: a feed that fails to load ends only that catalog's run, and
 * an entry that throws is logged and skipped. An entry with neither an acquisition link nor an
 * Atom-typed link yields null and adds nothing.
 */
package com.torbetia.alexandrov.opds.action;

import android.content.Context;
import android.util.Log;

import com.torbetia.alexandrov.opds.OPDSCustomNetworkLink;
import com.torbetia.alexandrov.opds.item.NetworkItem;
import com.torbetia.alexandrov.opds.item.OPDSBookItem;
import com.torbetia.alexandrov.opds.item.OPDSCatalogItem;
import com.torbetia.alexandrov.opds.network.context.ServiceNetworkContext;
import com.torbetia.alexandrov.opds.network.urlInfo.RelatedUrlInfo;
import com.torbetia.alexandrov.opds.network.urlInfo.UrlInfo;
import com.torbetia.alexandrov.opds.tree.CatalogTree;
import com.torbetia.alexandrov.opds.tree.NetworkTreeFactory;
import com.torbetia.alexandrov.opds.tree.Tree;
import com.torbetia.alexandrov.opds.utils.MimeType;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.net.URL;

/**
 * Loads a catalog's feed into its tree: an entry with an acquisition link is a book, one with an
 * Atom link a catalog.
 */
public class CatalogLoadAction {
    private static final String TAG = "CatalogLoadAction";

    private final ServiceNetworkContext m_networkContext;

    public CatalogLoadAction(Context context, ServiceNetworkContext networkContext) {
        m_networkContext = networkContext;
    }

    /**
     * Depth 0 loads the tree's own feed, -1 every catalog below it too. A feed that can't be
     * loaded leaves its tree empty.
     */
    public void run(CatalogTree tree, int depth) {
        // Clearing before the fetch makes a reload replace the earlier children rather than add to
        // them.
        tree.subtrees().clear();

        String feedUrl = tree.Item.getUrl(UrlInfo.Type.Catalog);
        NodeList entries;
        try {
            // Entries are found by local name in any namespace, which relies on the
            // namespace-aware parser that ServiceNetworkContext sets up.
            entries = m_networkContext.loadXml(feedUrl).getElementsByTagNameNS("*", "entry");
        } catch (Exception e) {
            Log.w(TAG, "Can't load " + feedUrl, e);
            return;
        }

        for (int i = 0; i < entries.getLength(); i++) {
            try {
                // The feed URL serves as the base for relative hrefs, and tree.Item.Link is handed
                // on to each sub-catalog item.
                NetworkItem item = createItem(tree.Item.Link, (Element) entries.item(i), new URL(feedUrl));
                if (item != null) {
                    Tree subtree = NetworkTreeFactory.createNetworkTree(tree, item);
                    // Depth counts down per level. With 1, this feed and each direct sub-catalog's
                    // feed are loaded, and those runs get 0 and stop. With -1, depth never reaches
                    // 0, so every nested catalog is loaded.
                    if (depth != 0 && subtree instanceof CatalogTree)
                        run((CatalogTree) subtree, depth - 1);
                }
            } catch (Exception e) {
                Log.w(TAG, "Bad entry in " + feedUrl, e);
            }
        }
    }

    private static NetworkItem createItem(OPDSCustomNetworkLink link, Element entry, URL feedUrl) throws Exception {
        String title = text(entry, "title");
        UrlInfo catalog = null;

        NodeList links = entry.getElementsByTagNameNS("*", "link");
        for (int i = 0; i < links.getLength(); i++) {
            Element linkElement = (Element) links.item(i);
            // An href that cannot be parsed throws MalformedURLException, and run logs the error
            // and skips the whole entry.
            String url = new URL(feedUrl, linkElement.getAttribute("href")).toString();
            MimeType mime = new MimeType(linkElement.getAttribute("type"));

            // This is a substring test, so any rel containing acquisition counts. The first such
            // link wins, even after an Atom link was seen.
            if (linkElement.getAttribute("rel").contains("acquisition")) {
                String index = text(entry, "series_index");
                String summary = text(entry, "summary", "content");
                // A series_index of "3" gives 3.0; text that is not a number throws, and run skips
                // the entry.
                return new OPDSBookItem(text(entry, "id"), title, text(entry, "series"),
                        index != null ? Float.parseFloat(index) : 0, summary != null ? summary : "",
                        new UrlInfo(UrlInfo.Type.BookFullOrDemo, url, mime));
            }
            if (catalog == null && MimeType.APP_ATOM_XML.weakEquals(mime))
                catalog = new UrlInfo(UrlInfo.Type.Catalog, url, mime);
        }

        return catalog != null ? new OPDSCatalogItem(link, new RelatedUrlInfo(catalog, title)) : null;
    }

    /** The trimmed text of the entry's first element with one of the names, or null. */
    private static String text(Element entry, String... names) {
        // Names are tried in order, so summary is used before content; matches may be nested
        // descendants, taken in document order.
        for (String name : names) {
            NodeList nodes = entry.getElementsByTagNameNS("*", name);
            if (nodes.getLength() > 0)
                return nodes.item(0).getTextContent().trim();
        }
        return null;
    }
}
