package com.torbetia.alexandrov.opds.tree;

import android.content.Context;

import com.torbetia.alexandrov.opds.OPDSCustomNetworkLink;
import com.torbetia.alexandrov.opds.item.OPDSCatalogItem;

/** A catalog; its subtrees are the entries of its feed once loaded. */
public class CatalogTree extends Tree {
    public final OPDSCatalogItem Item;

    public CatalogTree(Context context, OPDSCustomNetworkLink link, OPDSCatalogItem item) {
        Item = item;
    }

    public String getName() {
        return String.valueOf(Item.Title);
    }
}
