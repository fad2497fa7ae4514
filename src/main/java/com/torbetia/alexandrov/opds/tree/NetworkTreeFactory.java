/*
 * Wraps an item in a CatalogTree if it is an OPDSCatalogItem, with a null Context, and otherwise
 * in a NetworkBookTree. The new node is appended to the parent's subtrees, so the order of calls
 * sets the child order.
 */
package com.torbetia.alexandrov.opds.tree;

import com.torbetia.alexandrov.opds.item.NetworkItem;
import com.torbetia.alexandrov.opds.item.OPDSCatalogItem;

public class NetworkTreeFactory {
    public static Tree createNetworkTree(Tree parent, NetworkItem item) {
        Tree tree = item instanceof OPDSCatalogItem
                ? new CatalogTree(null, ((OPDSCatalogItem) item).Link, (OPDSCatalogItem) item)
                : new NetworkBookTree(item);
        parent.subtrees().add(tree);
        return tree;
    }
}
