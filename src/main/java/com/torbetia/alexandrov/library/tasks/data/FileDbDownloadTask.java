package com.torbetia.alexandrov.library.tasks.data;

import com.torbetia.alexandrov.library.services.DataService;

/**
 * Fetches the file database; the app gives the work.
 */
public abstract class FileDbDownloadTask extends DataTask {
    public FileDbDownloadTask(DataService service, DataTaskData data) {
        super(service, data);
    }
}
