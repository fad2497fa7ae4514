package com.torbetia.alexandrov.opds.item;

import com.torbetia.alexandrov.opds.OPDSCustomNetworkLink;
import com.torbetia.alexandrov.opds.network.urlInfo.RelatedUrlInfo;

/**
 * A catalog of a site: its feed is at its Catalog URL.
 */
public class OPDSCatalogItem extends NetworkItem {
    public final OPDSCustomNetworkLink Link;

    public OPDSCatalogItem(OPDSCustomNetworkLink link, RelatedUrlInfo info) {
        super(info.Title, info);
        Link = link;
    }
}
