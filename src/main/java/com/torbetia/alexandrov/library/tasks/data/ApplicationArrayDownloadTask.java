/*
 * App version of the Firebase-or-file replacement. It reads the children of the "apps" node as
 * FirebaseApplication, copies them into Application and stores each in the apps table keyed by
 * url. Its version comes from app_info's apps field and is written as db_version_apps once the
 * rows are saved. Every stored app is deletable, so a successful load replaces the table outright.
 * Its event is a plain Event, so listeners learn only the result. Loading from file and deciding
 * whether a download is needed remain subclass work.
 */
package com.torbetia.alexandrov.library.tasks.data;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.db.DbHelper;
import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.model.data.AppInfo;
import com.torbetia.alexandrov.library.model.data.Application;
import com.torbetia.alexandrov.library.model.data.ApplicationArray;
import com.torbetia.alexandrov.library.model.data.FirebaseApplication;
import com.torbetia.alexandrov.library.services.DataService;

public abstract class ApplicationArrayDownloadTask extends DbObjectArrayDownloadTask<Application, ApplicationArray> {
    /**
     * Looked up when the task is built, so the application instance must already exist.
     */
    private final DbHelper m_dbHelper = LibraryApplication.getInstance().getDbHelper();

    public ApplicationArrayDownloadTask(DataService service, DataTaskData data) {
        super(service, data);
    }

    /**
     * Copies title, url and icon one by one into the stored record type.
     */
    protected Application createApplication(FirebaseApplication fApp) {
        Application app = new Application();
        app.title = fApp.title;
        app.url = fApp.url;
        app.icon = fApp.icon;
        return app;
    }

    @Override
    protected DatabaseReference getFirebaseReference() {
        return FirebaseDatabase.getInstance().getReference("apps");
    }

    @Override
    protected Application createObject(DataSnapshot snapshot) {
        // Maps one child snapshot onto FirebaseApplication's public fields, leaving empty-string
        // defaults for absent fields.
        return createApplication(snapshot.getValue(FirebaseApplication.class));
    }

    @Override
    protected int getLoadingDbVersion() {
        AppInfo info = DataService.getAppInfo();
        // Gives -1 when app_info is missing, which saveLoadedDbVersion then stores.
        return info != null ? info.m_dbVersionApps : -1;
    }

    @Override
    protected void saveLoadedDbVersion(int version) {
        LibraryApplication.getInstance().getSettingsManager().set("db_version_apps", version);
    }

    @Override
    protected ApplicationArray getAll() {
        // Passes a fresh ApplicationArray, so the rows come back typed as the list this task
        // declares.
        return m_dbHelper.getAll(DbHelper.TABLE_APPS, Application.class, new ApplicationArray());
    }

    @Override
    protected ContentType getContentType() {
        return ContentType.Application;
    }

    @Override
    protected Event createEvent() {
        // m_array is still filled with the table contents but is not attached to this event.
        return new Event(m_data);
    }

    @Override
    protected boolean isObjectDeletable(Application app) {
        return true;
    }

    @Override
    protected void deleteObject(Application app) {
        // Removes the row by the url that saveObject used as its key.
        m_dbHelper.delete(DbHelper.TABLE_APPS, app.url);
    }

    @Override
    protected void saveObject(Application app) {
        m_dbHelper.put(DbHelper.TABLE_APPS, app.url, app);
    }
}
