/*
 * Ad channel whose constructor asks DataService to run two ad tasks, reading stored ads first and
 * then downloading ads. Each request is its own Intent carrying a DataTaskData under the key
 * data_task_data, which is the extra name the service side receives.
 */
package com.solsavia.mtk.ad;

import android.content.Context;
import android.content.Intent;

import com.torbetia.alexandrov.library.tasks.data.DataTaskData;
import com.solsavia.mtk.services.DataService;

public class OfflineAdChannel extends com.torbetia.alexandrov.library.ad.OfflineAdChannel {
    public OfflineAdChannel(Context context, int priority, int flagGroup) {
        super(priority, flagGroup);

        Intent intent = new Intent(context, DataService.class);
        DataTaskData taskData = new DataTaskData(DataTaskData.TaskType.ReadAds);
        intent.putExtra("data_task_data", taskData);
        context.startService(intent);

        // A new Intent is built so the second request carries its own task data instead of
        // changing the first.
        intent = new Intent(context, DataService.class);
        taskData = new DataTaskData(DataTaskData.TaskType.DownloadAds);
        intent.putExtra("data_task_data", taskData);
        context.startService(intent);
    }
}
