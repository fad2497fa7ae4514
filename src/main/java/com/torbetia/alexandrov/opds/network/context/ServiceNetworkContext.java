/*
 * Fetches a URL through the shared NetworkManager, parses the response as XML and returns the root
 * element; network and parse errors propagate to the caller.
 */
package com.torbetia.alexandrov.opds.network.context;

import android.app.Service;

import com.torbetia.alexandrov.opds.network.NetworkManager;

import org.w3c.dom.Element;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** Loads feeds through the NetworkManager. */
public class ServiceNetworkContext {
    public ServiceNetworkContext(Service service) {
    }

    public Element loadXml(String uri) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness gives elements the local names that the getElementsByTagNameNS
        // lookups in CatalogLoadAction match against.
        factory.setNamespaceAware(true);
        // try-with-resources closes the stream once parsing ends or fails.
        try (InputStream stream = NetworkManager.getInstance().open(uri)) {
            return factory.newDocumentBuilder().parse(stream).getDocumentElement();
        }
    }
}
