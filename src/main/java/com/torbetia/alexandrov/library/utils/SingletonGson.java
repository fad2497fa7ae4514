/*
 * One Gson, created when the class loads and shared by the settings and database code.
 */
package com.torbetia.alexandrov.library.utils;

import com.google.gson.Gson;

public class SingletonGson {
    private static final Gson m_instance = new Gson();

    public static Gson getInstance() {
        return m_instance;
    }
}
