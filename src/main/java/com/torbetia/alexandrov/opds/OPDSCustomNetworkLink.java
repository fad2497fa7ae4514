/*
 * Holds a catalog link's title and its URL infos; of the constructor's arguments, only the title
 * and the infos are kept. getUrlInfo looks up an entry by type in that collection, and reloadInfo
 * replaces the title with one read over the network.
 */
package com.torbetia.alexandrov.opds;

import com.torbetia.alexandrov.opds.network.context.ServiceNetworkContext;
import com.torbetia.alexandrov.opds.network.urlInfo.UrlInfo;
import com.torbetia.alexandrov.opds.network.urlInfo.UrlInfoCollection;
import com.torbetia.alexandrov.opds.network.urlInfo.UrlInfoWithDate;

public class OPDSCustomNetworkLink {
    private final UrlInfoCollection<UrlInfoWithDate> m_infos;
    private String m_title;

    public OPDSCustomNetworkLink(int id, String siteName, String title, String summary,
                                 UrlInfoCollection<UrlInfoWithDate> infos) {
        m_title = title;
        m_infos = infos;
    }

    public UrlInfo getUrlInfo(UrlInfo.Type type) {
        return m_infos.getInfo(type);
    }

    public String getTitle() {
        return m_title;
    }

    /** Takes the title of the catalog feed. */
    public void reloadInfo(ServiceNetworkContext networkContext, boolean urlsOnly, boolean quietly) throws Exception {
        // Uses the first title element in any namespace of the Catalog URL's XML, trimmed. A
        // missing Catalog entry or a feed with no title element ends in an exception rather than
        // keeping the old title.
        m_title = networkContext.loadXml(getUrlInfo(UrlInfo.Type.Catalog).Url)
                .getElementsByTagNameNS("*", "title").item(0).getTextContent().trim();
    }
}
