/*
 * Template for tasks that sync one kind of object. doInBackground chooses by the Read prefix and
 * by isDownloadNecessary, then loads, swaps the stored rows and saves the version. Whatever the
 * branch, it finally rereads the table into m_array for createEvent. Subclasses supply the
 * Firebase node, the object mapping, the storage calls and the version bookkeeping. Loading,
 * including the blocking wait on Firebase, runs on the AsyncTask worker thread.
 */
package com.torbetia.alexandrov.library.tasks.data;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.torbetia.alexandrov.library.events.Event;
import com.torbetia.alexandrov.library.services.DataService;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Replaces the stored objects of one kind with a list loaded from Firebase or, failing that, from
 * the app's file. A Read task only reads what is stored.
 */
public abstract class DbObjectArrayDownloadTask<T, TArray extends ArrayList<T>> extends DataTask {
    public enum ContentType {
        Application, Ad, BookInfo
    }

    protected TArray m_array;

    public DbObjectArrayDownloadTask(DataService service, DataTaskData data) {
        super(service, data);
    }

    @Override
    protected Event doInBackground(Void... params) {
        // Read tasks skip loading and version checks but still fill m_array below.
        if (getTaskType().name().startsWith("Read")) {
            m_data.setTaskResult(DataTaskData.TaskResult.Success);
        } else if (isDownloadNecessary()) {
            // An empty Firebase result is treated like a failed one, so the file is tried. Null
            // from loadFromFile means Fail and leaves the stored rows untouched.
            ArrayList<T> loaded = m_service.isDownloadFirebaseDbAllowed(getContentType()) ? loadFromFirebase() : null;
            if (loaded == null || loaded.isEmpty())
                loaded = loadFromFile();

            if (loaded != null) {
                // Deletes against the rows read before saving, so an object whose key is in both
                // the old and the new lists is removed first and then rewritten.
                for (T object : getAll()) {
                    if (isObjectDeletable(object))
                        deleteObject(object);
                }
                for (T object : loaded)
                    saveObject(object);
                // The version is saved only after every object is written, so a crash midway keeps
                // the old version and a later run downloads again. Example: app_info ads version 7
                // is stored as 7, and the next check finds no download needed.
                saveLoadedDbVersion(getLoadingDbVersion());
                m_data.setTaskResult(DataTaskData.TaskResult.Success);
            } else {
                m_data.setTaskResult(DataTaskData.TaskResult.Fail);
            }
        } else {
            m_data.setTaskResult(DataTaskData.TaskResult.Unnecessary);
        }

        m_array = getAll();
        return createEvent();
    }

    private ArrayList<T> loadFromFirebase() {
        final ArrayList<T> loaded = new ArrayList<T>();
        // The callback arrives asynchronously, so the worker blocks on this latch until either
        // onDataChange or onCancelled counts it down.
        final CountDownLatch answered = new CountDownLatch(1);

        getFirebaseReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren())
                    loaded.add(createObject(child));
                answered.countDown();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                Log.w("DataTask", getLog() + ": " + error.getMessage());
                answered.countDown();
            }
        });

        try {
            answered.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and returns whatever was collected; an empty list then
            // sends the caller to the file.
            Thread.currentThread().interrupt();
        }
        return loaded;
    }

    protected abstract TArray loadFromFile();

    protected abstract DatabaseReference getFirebaseReference();

    protected abstract T createObject(DataSnapshot snapshot);

    protected abstract int getLoadingDbVersion();

    protected abstract void saveLoadedDbVersion(int version);

    protected abstract TArray getAll();

    protected abstract ContentType getContentType();

    protected abstract Event createEvent();

    protected abstract boolean isObjectDeletable(T object);

    protected abstract void deleteObject(T object);

    protected abstract void saveObject(T object);
}
