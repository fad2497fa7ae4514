/*
 * Builds a UrlInfo from type, URL and MIME type, passing all three straight to UrlInfo.
 */
package com.torbetia.alexandrov.opds.network.urlInfo;

import com.torbetia.alexandrov.opds.utils.MimeType;

public class UrlInfoWithDate extends UrlInfo {
    public UrlInfoWithDate(Type type, String url, MimeType mime) {
        super(type, url, mime);
    }
}
