/*
 * Tree node for any item that is not an OPDSCatalogItem, as NetworkTreeFactory builds.
 */
package com.torbetia.alexandrov.opds.tree;

import com.torbetia.alexandrov.opds.item.NetworkItem;

public class NetworkBookTree extends Tree {
    public final NetworkItem Book;

    public NetworkBookTree(NetworkItem book) {
        Book = book;
    }
}
