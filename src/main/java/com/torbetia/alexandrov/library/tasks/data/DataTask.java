/*
 * Base of the work DataService runs. The service executes it on a thread pool, and onPostExecute,
 * on the main thread, hands the resulting Event back through onTaskFinished. By default a task
 * needs no network and blocks another task only when both share a TaskType.
 */
package com.torbetia.alexandrov.library.tasks.data;

import android.os.AsyncTask;

import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.services.DataService;

public abstract class DataTask extends AsyncTask<Void, Void, Event> {
    protected final DataService m_service;
    protected final DataTaskData m_data;

    public DataTask(DataService service, DataTaskData data) {
        m_service = service;
        m_data = data;
    }

    public DataTaskData.TaskType getTaskType() {
        return m_data.getTaskType();
    }

    public boolean isBlockingTask(DataTask another) {
        return another.getTaskType() == getTaskType();
    }

    public boolean isNetworkRequired() {
        return false;
    }

    public String getLog() {
        return getTaskType().toString();
    }

    protected abstract boolean isDownloadNecessary();

    @Override
    protected void onPostExecute(Event event) {
        // Running on the main thread here keeps the service's task lists single-threaded.
        m_service.onTaskFinished(this, event);
    }
}
