/*
 * Base bus event holding the DataTaskData, and so the result, of one task.
 */
package com.torbetia.alexandrov.library.events;

import com.torbetia.alexandrov.library.tasks.data.DataTaskData;
public class Event {
    public final DataTaskData m_data;

    public Event(DataTaskData data) {
        m_data = data;
    }
}
