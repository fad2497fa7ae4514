package com.torbetia.alexandrov.opds.network.urlInfo;

/**
 * A URL with the title of what it leads to.
 */
public class RelatedUrlInfo extends UrlInfo {
    public final CharSequence Title;

    public RelatedUrlInfo(UrlInfo info, CharSequence title) {
        super(info.InfoType, info.Url, info.Mime);
        Title = title;
    }
}
