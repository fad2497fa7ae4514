/*
 * Task that makes sure the file database is available and records its state in settings. It
 * decides whether work is needed, stores a file name under file_db when a file is obtained, and
 * reads the file back through DataService.getFileDb. It also seeds app_info with the file's book
 * and fanfic versions, then reports Success, Fail or Unnecessary in an Event wrapping the task
 * data.
 */
package com.solsavia.mtk.tasks.db;

import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.model.data.AppInfo;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData;
import com.solsavia.mtk.AppApplication;
import com.solsavia.mtk.content.SettingsManager;
import com.solsavia.mtk.model.data.FileDb;
import com.solsavia.mtk.services.DataService;

import java.io.File;

public class FileDbDownloadTask extends com.torbetia.alexandrov.library.tasks.data.FileDbDownloadTask {
    public FileDbDownloadTask(DataService service, DataTaskData data) {
        super(service, data);
    }

    @Override
    protected Event doInBackground(Void... params) {
        if (isDownloadNecessary()) {
            File dbFile = null;
            if (!isCancelled()) {
            }
            SettingsManager settingsManager = (SettingsManager)AppApplication.getInstance().getSettingsManager();
            // The file_db name is only updated when a file was actually obtained, so an earlier
            // recorded name stays otherwise.
            if (dbFile != null)
                settingsManager.set("file_db", dbFile.getName());

            FileDb fileDb = null;
            // A cancelled task skips the read, leaves fileDb null, and so reports Fail.
            if (!isCancelled())
                fileDb = DataService.getFileDb();

            if (fileDb != null) {
                AppInfo appInfo = settingsManager.getObject("app_info", AppInfo.class);
                // Existing app_info is kept as it is, and only a first load seeds it from the
                // file's versions.
                if (appInfo == null) {
                    appInfo = new AppInfo();
                    appInfo.m_dbVersionBooks = fileDb.booksVersion;
                    appInfo.m_dbVersionFanfix = fileDb.fanficsVersion;
                    settingsManager.setObject("app_info", appInfo);
                }

                m_data.setTaskResult(DataTaskData.TaskResult.Success);
            } else {
                m_data.setTaskResult(DataTaskData.TaskResult.Fail);
            }
        } else {
            m_data.setTaskResult(DataTaskData.TaskResult.Unnecessary);
        }

        return new Event(m_data);
    }

    @Override
    protected boolean isDownloadNecessary() {
        // With no file_db recorded, a download is always considered necessary.
        boolean downloadNecessary = true;

        AppApplication app = (AppApplication)AppApplication.getInstance();
        SettingsManager settingsManager = (SettingsManager)app.getSettingsManager();
        Object fileName = settingsManager.get("file_db");
        if (fileName != null) {
            AppInfo info = settingsManager.getObject("app_info", AppInfo.class);
            // With a file recorded, work is needed only if app_info exists and any of the four
            // content checks asks for it. If app_info is absent, the result is false.
            if (info != null)
                downloadNecessary = DataService.isApplicationsDownloadNecessary() ||
                        DataService.isAdsDownloadNecessary() ||
                        DataService.isBookInfosDownloadNecessary(false) ||
                        DataService.isBookInfosDownloadNecessary(true);
            else
                downloadNecessary = false;
        }

        return downloadNecessary;
    }
}
