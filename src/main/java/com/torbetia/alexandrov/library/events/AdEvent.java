/*
 * Bus event that carries a task's DataTaskData together with the list of ads it read from the
 * database.
 */
package com.torbetia.alexandrov.library.events;

import com.torbetia.alexandrov.library.model.data.Ad;
import com.torbetia.alexandrov.library.tasks.data.DataTaskData;

import java.util.ArrayList;

public class AdEvent extends Event {
    public final ArrayList<Ad> m_ads;

    public AdEvent(DataTaskData data, ArrayList<Ad> ads) {
        super(data);
        m_ads = ads;
    }
}
