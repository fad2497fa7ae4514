/*
 * Base for the file-database task type; its work and its isDownloadNecessary come from subclasses.
 */
package com.torbetia.alexandrov.library.tasks.data;

import com.torbetia.alexandrov.library.services.DataService;
public abstract class FileDbDownloadTask extends DataTask {
    public FileDbDownloadTask(DataService service, DataTaskData data) {
        super(service, data);
    }
}
