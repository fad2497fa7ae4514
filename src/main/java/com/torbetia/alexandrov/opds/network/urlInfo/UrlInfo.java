/*
 * Immutable triple of URL kind, address and MIME type; items keep these in a UrlInfoCollection and
 * look them up by kind.
 */
package com.torbetia.alexandrov.opds.network.urlInfo;

import com.torbetia.alexandrov.opds.utils.MimeType;

public class UrlInfo {
    public enum Type {
        Catalog, BookFullOrDemo
    }

    public final Type InfoType;
    public final String Url;
    public final MimeType Mime;

    public UrlInfo(Type type, String url, MimeType mime) {
        InfoType = type;
        Url = url;
        Mime = mime;
    }
}
