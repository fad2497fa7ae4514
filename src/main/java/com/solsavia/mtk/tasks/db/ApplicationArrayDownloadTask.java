/*
 * Application list task whose download check is delegated to the service. When offline, it builds
 * an ApplicationArray from the apps map in the saved file database, converting each entry with the
 * library's createApplication.
 */
package com.solsavia.mtk.tasks.db;

import com.torbetia.alexandrov.library.model.data.Application;
import com.torbetia.alexandrov.library.model.data.ApplicationArray;
import com.torbetia.alexandrov.library.model.data.FirebaseApplication;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData;
import com.solsavia.mtk.model.data.FileDb;
import com.solsavia.mtk.services.DataService;

import java.util.Map;

public class ApplicationArrayDownloadTask extends com.torbetia.alexandrov.library.tasks.data.ApplicationArrayDownloadTask {
    public ApplicationArrayDownloadTask(DataService service, DataTaskData data) {
        super(service, data);
    }

    @Override
    protected boolean isDownloadNecessary() {
        return DataService.isApplicationsDownloadNecessary();
    }

    @Override
    protected ApplicationArray loadFromFile() {
        FileDb fileDb = DataService.getFileDb();
        // Null is returned only when no file database could be read, which keeps it distinct from
        // having zero apps.
        return fileDb != null ? createFromFileDb(fileDb) : null;
    }

    private ApplicationArray createFromFileDb(FileDb fileDb) {
        ApplicationArray apps = new ApplicationArray();

        // A missing apps map gives an empty array. The keys are ignored and the order follows
        // HashMap iteration.
        if (fileDb.apps != null) {
            for (Map.Entry<String, FirebaseApplication> appEntry : fileDb.apps.entrySet()) {
                FirebaseApplication fApp = appEntry.getValue();
                Application app = createApplication(fApp);
                apps.add(app);
            }
        }

        return apps;
    }
}
