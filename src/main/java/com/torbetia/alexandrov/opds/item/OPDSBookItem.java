/*
 * Book entry from a feed: id, series title and position, summary and download URL.
 * CatalogLoadAction passes 0 for a missing series index and "" for a missing summary; id and
 * series may be null.
 */
package com.torbetia.alexandrov.opds.item;

import com.torbetia.alexandrov.opds.network.urlInfo.UrlInfo;
public class OPDSBookItem extends NetworkItem {
    public final String Id;
    public final String SeriesTitle;
    public final float IndexInSeries;
    private final CharSequence m_summary;

    public OPDSBookItem(String id, CharSequence title, String seriesTitle, float indexInSeries,
                        CharSequence summary, UrlInfo url) {
        super(title, url);
        Id = id;
        SeriesTitle = seriesTitle;
        IndexInSeries = indexInSeries;
        m_summary = summary;
    }

    public CharSequence getSummary() {
        return m_summary;
    }
}
