/*
 * Catalog entry whose title and only URL both come from one RelatedUrlInfo; it also keeps the link
 * it was found under.
 */
package com.torbetia.alexandrov.opds.item;

import com.torbetia.alexandrov.opds.OPDSCustomNetworkLink;
import com.torbetia.alexandrov.opds.network.urlInfo.RelatedUrlInfo;
public class OPDSCatalogItem extends NetworkItem {
    public final OPDSCustomNetworkLink Link;

    public OPDSCatalogItem(OPDSCustomNetworkLink link, RelatedUrlInfo info) {
        super(info.Title, info);
        Link = link;
    }
}
