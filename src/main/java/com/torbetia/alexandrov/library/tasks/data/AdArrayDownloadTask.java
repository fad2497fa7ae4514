/*
 * Ad version of the Firebase-or-file replacement. It reads the children of the "ads" node as
 * FirebaseAd, copies them into Ad and stores each in the ads table under its url. Its version
 * comes from app_info's ads field and is saved as db_version_ads after storing. Its event is an
 * AdEvent with the table's full contents. Every stored ad counts as deletable, so a successful
 * download replaces the whole table. loadFromFile and isDownloadNecessary still come from
 * subclasses.
 */
package com.torbetia.alexandrov.library.tasks.data;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.db.DbHelper;
import com.torbetia.alexandrov.library.events.AdEvent;
import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.model.data.Ad;
import com.torbetia.alexandrov.library.model.data.AppInfo;
import com.torbetia.alexandrov.library.model.data.FirebaseAd;
import com.torbetia.alexandrov.library.services.DataService;

import java.util.ArrayList;

public abstract class AdArrayDownloadTask extends DbObjectArrayDownloadTask<Ad, ArrayList<Ad>> {
    /**
     * Resolved when the task is constructed, which requires LibraryApplication to have run
     * onCreate.
     */
    private final DbHelper m_dbHelper = LibraryApplication.getInstance().getDbHelper();

    public AdArrayDownloadTask(DataService service, DataTaskData data) {
        super(service, data);
    }

    /**
     * Copies field by field, so an empty string from a Firebase child stays empty in the stored
     * ad.
     */
    protected Ad createAd(FirebaseAd fAd) {
        Ad ad = new Ad();
        ad.title = fAd.title;
        ad.url = fAd.url;
        ad.image = fAd.image;
        return ad;
    }

    @Override
    protected DatabaseReference getFirebaseReference() {
        return FirebaseDatabase.getInstance().getReference("ads");
    }

    @Override
    protected Ad createObject(DataSnapshot snapshot) {
        // getValue maps the child onto FirebaseAd's public fields. A field the child lacks keeps
        // its empty-string default.
        return createAd(snapshot.getValue(FirebaseAd.class));
    }

    @Override
    protected int getLoadingDbVersion() {
        AppInfo info = DataService.getAppInfo();
        // Returns -1 without app_info, and that value is then saved as the loaded version.
        return info != null ? info.m_dbVersionAds : -1;
    }

    @Override
    protected void saveLoadedDbVersion(int version) {
        LibraryApplication.getInstance().getSettingsManager().set("db_version_ads", version);
    }

    @Override
    protected ArrayList<Ad> getAll() {
        return m_dbHelper.getAll(DbHelper.TABLE_ADS, Ad.class, new ArrayList<Ad>());
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.Ad;
    }

    @Override
    protected Event createEvent() {
        // doInBackground sets m_array just before calling this, so the event carries what the ads
        // table holds after the run, whatever the result.
        return new AdEvent(m_data, m_array);
    }

    @Override
    protected boolean isObjectDeletable(Ad ad) {
        return true;
    }

    @Override
    protected void deleteObject(Ad ad) {
        // Deletes by url, the same key saveObject writes under, so each stored ad can be found
        // again for removal.
        m_dbHelper.delete(DbHelper.TABLE_ADS, ad.url);
    }

    @Override
    protected void saveObject(Ad ad) {
        m_dbHelper.put(DbHelper.TABLE_ADS, ad.url, ad);
    }
}
