/*
 * Holds a key and Gson JSON value; getValue maps with Gson, not Firebase's mapper.
 */
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Map;

/** Stand-in (see README): a key and its JSON value. */
public class DataSnapshot {
    private final String m_key;
    private final JsonElement m_value;

    DataSnapshot(String key, JsonElement value) {
        m_key = key;
        m_value = value;
    }

    public String getKey() {
        return m_key;
    }

    public Iterable<DataSnapshot> getChildren() {
        ArrayList<DataSnapshot> children = new ArrayList<DataSnapshot>();
        if (m_value != null && m_value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : m_value.getAsJsonObject().entrySet())
                children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
        }
        return children;
    }

    public <T> T getValue(Class<T> type) {
        return new Gson().fromJson(m_value, type);
    }
}
