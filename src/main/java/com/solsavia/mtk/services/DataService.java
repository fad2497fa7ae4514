/*
 * Service that plugs this app's task classes into the library data service and decides which
 * sources may be downloaded. Its static getFileDb reads the locally saved file database, whose
 * file name is kept in settings under file_db. The ad, application, book and file-db tasks all
 * call it to build their lists offline.
 */
package com.solsavia.mtk.services;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.torbetia.alexandrov.library.manager.FileManager;
import com.torbetia.alexandrov.library.tasks.data.DataTask;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData;
import com.torbetia.alexandrov.library.tasks.data.DbObjectArrayDownloadTask;
import com.torbetia.alexandrov.library.utils.SingletonGson;
import com.solsavia.mtk.AppApplication;
import com.solsavia.mtk.content.SettingsManager;
import com.solsavia.mtk.model.data.FileDb;
import com.solsavia.mtk.tasks.db.AdArrayDownloadTask;
import com.solsavia.mtk.tasks.db.ApplicationArrayDownloadTask;
import com.solsavia.mtk.tasks.db.BookInfoArrayDownloadTask;
import com.solsavia.mtk.tasks.db.FileDbDownloadTask;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class DataService extends com.torbetia.alexandrov.library.services.DataService {
    @Override
    protected boolean isDownloadFileDbAllowed() {
        // Downloading the file database is switched off for this app.
        return false;
    }

    @Override
    public boolean isDownloadFirebaseDbAllowed(DbObjectArrayDownloadTask.ContentType contentType) {
        // Applications and ads may come from Firebase, but book infos may not. Any other content
        // type also falls through to false.
        switch (contentType) {
            case Application:
            case Ad:
                return true;
            case BookInfo:
                return false;
        }

        return false;
    }

    @Override
    protected DataTask createFileDbDownloadTask(DataTaskData data) {
        return new FileDbDownloadTask(this, data);
    }

    @Override
    protected DataTask createApplicationsDownloadTask(DataTaskData data) {
        return new ApplicationArrayDownloadTask(this, data);
    }

    @Override
    protected DataTask createAdsDownloadTask(DataTaskData data) {
        return new AdArrayDownloadTask(this, data);
    }

    @Override
    protected DataTask createBookInfosDownloadTask(DataTaskData data, boolean fanfix) {
        // The fanfix flag picks whether the task handles fanfics or regular books.
        return new BookInfoArrayDownloadTask(this, data, fanfix);
    }

    /**
     * Returns null when no file name is stored, when the file is missing, or when reading it
     * throws IOException. Otherwise it returns the JSON parsed into a FileDb.
     */
    public static FileDb getFileDb() {
        FileDb fileDb = null;

        AppApplication app = (AppApplication)AppApplication.getInstance();
        SettingsManager settingsManager = (SettingsManager)app.getSettingsManager();
        String fileName = (String)settingsManager.get("file_db");
        if (fileName != null) {
            // FileManager maps the stored bare file name to a File, and null or a missing file
            // ends the read.
            File file = FileManager.getInstance().getFile(fileName);
            if (file != null && file.exists()) {
                JsonParser parser = new JsonParser();
                try (FileReader reader = new FileReader(file)) {
                    JsonElement element = parser.parse(reader);
                    fileDb = SingletonGson.getInstance().fromJson(element, FileDb.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileDb;
    }
}
