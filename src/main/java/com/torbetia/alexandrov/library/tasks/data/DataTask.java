package com.torbetia.alexandrov.library.tasks.data;

import android.os.AsyncTask;

import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.services.DataService;

/**
 * A job of the data service. It hands its Event to the service when it ends.
 */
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

    /**
     * Whether another task has to wait while this one runs.
     */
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
        m_service.onTaskFinished(this, event);
    }
}
