package com.torbetia.alexandrov.opds.network.urlInfo;
/**
 * A UrlInfo carrying the given info's type, URL and MIME type, plus a title.
 */
public class RelatedUrlInfo extends UrlInfo {
    public final CharSequence Title;

    public RelatedUrlInfo(UrlInfo info, CharSequence title) {
        super(info.InfoType, info.Url, info.Mime);
        Title = title;
    }
}
