/*
 * Holds UrlInfos in insertion order. getInfo scans linearly and returns the first one of the
 * requested type, or null when none matches.
 */
package com.torbetia.alexandrov.opds.network.urlInfo;

import java.util.ArrayList;

public class UrlInfoCollection<T extends UrlInfo> {
    private final ArrayList<T> m_infos = new ArrayList<T>();

    public void addInfo(T info) {
        m_infos.add(info);
    }

    public T getInfo(UrlInfo.Type type) {
        for (T info : m_infos) {
            if (info.InfoType == type)
                return info;
        }
        return null;
    }
}
