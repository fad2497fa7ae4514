/*
 * Base of feed items: a title plus a collection of typed URLs, seeded with the one URL passed in.
 * getUrl returns the first URL of a type, or null.
 */
package com.torbetia.alexandrov.opds.item;

import com.torbetia.alexandrov.opds.network.urlInfo.UrlInfo;
import com.torbetia.alexandrov.opds.network.urlInfo.UrlInfoCollection;
public abstract class NetworkItem {
    public final CharSequence Title;
    private final UrlInfoCollection<UrlInfo> m_urls = new UrlInfoCollection<UrlInfo>();

    protected NetworkItem(CharSequence title, UrlInfo url) {
        Title = title;
        m_urls.addInfo(url);
    }

    public String getUrl(UrlInfo.Type type) {
        UrlInfo info = m_urls.getInfo(type);
        return info != null ? info.Url : null;
    }
}
