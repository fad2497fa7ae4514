/*
 * Serializable request and result of one task, passed in the data_task_data intent extra and
 * carried on events. The type is fixed at construction, and the result stays null until the task
 * or the service sets it.
 */
package com.torbetia.alexandrov.library.tasks.data;

import java.io.Serializable;

public class DataTaskData implements Serializable {
    public enum TaskType {
        DownloadFileDb, DownloadApps, DownloadAds, ReadAds, DownloadBooks, ReadBooks, DownloadFanfics, ReadFanfics
    }

    public enum TaskResult {
        Success, Fail, Unnecessary
    }

    private final TaskType m_taskType;
    private TaskResult m_taskResult;

    public DataTaskData(TaskType taskType) {
        m_taskType = taskType;
    }

    public TaskType getTaskType() {
        return m_taskType;
    }

    public void setTaskResult(TaskResult taskResult) {
        m_taskResult = taskResult;
    }

    public TaskResult getTaskResult() {
        return m_taskResult;
    }
}
