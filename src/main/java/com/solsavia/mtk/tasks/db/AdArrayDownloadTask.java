/*
 * Ad list task that defers to the service's shared check to decide whether a download is needed.
 * When loading offline, it turns every ad in the saved file database into an Ad through the
 * library's createAd.
 */
package com.solsavia.mtk.tasks.db;

import com.torbetia.alexandrov.library.model.data.Ad;
import com.torbetia.alexandrov.library.model.data.FirebaseAd;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData;
import com.solsavia.mtk.model.data.FileDb;
import com.solsavia.mtk.services.DataService;

import java.util.ArrayList;
import java.util.Map;

public class AdArrayDownloadTask extends com.torbetia.alexandrov.library.tasks.data.AdArrayDownloadTask {
    public AdArrayDownloadTask(DataService service, DataTaskData data) {
        super(service, data);
    }

    @Override
    protected boolean isDownloadNecessary() {
        return DataService.isAdsDownloadNecessary();
    }

    @Override
    protected ArrayList<Ad> loadFromFile() {
        FileDb fileDb = DataService.getFileDb();
        // A null result means no file database could be read, as opposed to an empty list.
        return fileDb != null ? createFromFileDb(fileDb) : null;
    }

    private ArrayList<Ad> createFromFileDb(FileDb fileDb) {
        ArrayList<Ad> ads = new ArrayList<Ad>();

        // A file database without an ads map still yields an empty list. The map's keys are
        // dropped, and list order follows HashMap iteration.
        if (fileDb.ads != null) {
            for (Map.Entry<String, FirebaseAd> adEntry : fileDb.ads.entrySet()) {
                FirebaseAd fAd = adEntry.getValue();
                Ad ad = createAd(fAd);
                ads.add(ad);
            }
        }

        return ads;
    }
}
