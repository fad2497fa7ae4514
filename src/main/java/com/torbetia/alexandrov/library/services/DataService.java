/*
 * Background service that turns start requests into DataTask objects, runs them on the AsyncTask
 * thread pool and reports each result. A start either queues the single DataTaskData found in the
 * intent or queues a full refresh set. queue picks the task factory by task type and fails a
 * network task at once when the device is offline. m_waiting and m_running change only on the main
 * thread, in onStartCommand and in onTaskFinished, and a waiting task starts only when no running
 * task blocks it. The static helpers compare versions in the app_info setting with stored ones to
 * decide whether a download is needed.
 */
package com.torbetia.alexandrov.library.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.torbetia.alexandrov.library.LibraryApplication;
import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.model.data.AppInfo;
import com.torbetia.alexandrov.library.tasks.data.DataTask;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData.TaskType;
import com.torbetia.alexandrov.library.tasks.data.DbObjectArrayDownloadTask;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs the task of each "data_task_data" extra; a start without one downloads everything. Posts
 * each task's Event on EventBus and stops when no task is left.
 */
public abstract class DataService extends Service {
    private final ArrayList<DataTask> m_waiting = new ArrayList<DataTask>();
    private final ArrayList<DataTask> m_running = new ArrayList<DataTask>();

    protected abstract boolean isDownloadFileDbAllowed();

    public abstract boolean isDownloadFirebaseDbAllowed(DbObjectArrayDownloadTask.ContentType contentType);

    protected abstract DataTask createFileDbDownloadTask(DataTaskData data);

    protected abstract DataTask createApplicationsDownloadTask(DataTaskData data);

    protected abstract DataTask createAdsDownloadTask(DataTaskData data);

    protected abstract DataTask createBookInfosDownloadTask(DataTaskData data, boolean fanfix);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, falls through to the full refresh.
        DataTaskData data = intent != null ? (DataTaskData) intent.getSerializableExtra("data_task_data") : null;
        if (data != null) {
            queue(data);
        } else {
            // Queue order is the order in which startWaitingTasks later tries the tasks. The file
            // database task is added only when the subclass allows it.
            if (isDownloadFileDbAllowed())
                queue(new DataTaskData(TaskType.DownloadFileDb));
            queue(new DataTaskData(TaskType.DownloadApps));
            queue(new DataTaskData(TaskType.DownloadBooks));
            queue(new DataTaskData(TaskType.DownloadFanfics));
        }
        startWaitingTasks();
        // With START_NOT_STICKY, the system does not restart the service after its process is
        // killed unless another start arrives.
        return START_NOT_STICKY;
    }

    private void queue(DataTaskData data) {
        DataTask task;
        switch (data.getTaskType()) {
            case DownloadFileDb:
                task = createFileDbDownloadTask(data);
                break;
            case DownloadApps:
                task = createApplicationsDownloadTask(data);
                break;
            case DownloadAds:
            case ReadAds:
                task = createAdsDownloadTask(data);
                break;
            default:
                // Every other type is a book task. DownloadFanfics and ReadFanfics end in
                // "Fanfics" and pass true, while DownloadBooks and ReadBooks pass false. ReadAds
                // shares the ads task, which itself checks for the Read prefix.
                task = createBookInfosDownloadTask(data, data.getTaskType().name().endsWith("Fanfics"));
        }

        // An offline network task is reported as Fail straight away and never queued, so its event
        // is posted before any queued task runs.
        if (task.isNetworkRequired() && !isConnected()) {
            data.setTaskResult(DataTaskData.TaskResult.Fail);
            report(task, new Event(data));
        } else {
            m_waiting.add(task);
        }
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Example: while a DownloadBooks task runs, a second DownloadBooks waits but DownloadApps
     * starts, because the default isBlockingTask matches only equal types.
     */
    private void startWaitingTasks() {
        Iterator<DataTask> iterator = m_waiting.iterator();
        while (iterator.hasNext()) {
            DataTask task = iterator.next();
            boolean blocked = false;
            for (DataTask running : m_running)
                blocked |= running.isBlockingTask(task);

            if (!blocked) {
                iterator.remove();
                m_running.add(task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // Checked after the loop: if nothing is running, nothing can have been blocked, so
        // m_waiting is empty too and stopping leaves no task behind.
        if (m_running.isEmpty())
            stopSelf();
    }

    /**
     * Reached from DataTask.onPostExecute on the main thread. The task is removed first so that a
     * waiting task of the same type can start in the following startWaitingTasks.
     */
    public void onTaskFinished(DataTask task, Event event) {
        m_running.remove(task);
        report(task, event);
        startWaitingTasks();
    }

    private void report(DataTask task, Event event) {
        Log.i("DataService", task.getLog() + ": " + event.m_data.getTaskResult());
        EventBus.getDefault().post(event);
    }

    public static AppInfo getAppInfo() {
        return LibraryApplication.getInstance().getSettingsManager().getObject("app_info", AppInfo.class);
    }

    // app_info's version is -1 without app_info.
    private static boolean isDownloadNecessary(String setting, int version) {
        // Uses equals on a boxed Integer, so a missing or non-Integer stored value counts as
        // needing a download. Example: app_info says 5 while db_version_books holds 4, giving
        // true. With no app_info and no stored version, -1 against null is also true.
        return !Integer.valueOf(version).equals(LibraryApplication.getInstance().getSettingsManager().get(setting));
    }

    public static boolean isApplicationsDownloadNecessary() {
        AppInfo info = getAppInfo();
        return isDownloadNecessary("db_version_apps", info != null ? info.m_dbVersionApps : -1);
    }

    public static boolean isAdsDownloadNecessary() {
        AppInfo info = getAppInfo();
        return isDownloadNecessary("db_version_ads", info != null ? info.m_dbVersionAds : -1);
    }

    public static boolean isBookInfosDownloadNecessary(boolean fanfics) {
        AppInfo info = getAppInfo();
        int version = info == null ? -1 : fanfics ? info.m_dbVersionFanfix : info.m_dbVersionBooks;
        return isDownloadNecessary(fanfics ? "db_version_fanfics" : "db_version_books", version);
    }
}
