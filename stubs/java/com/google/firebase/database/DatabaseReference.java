/*
 * Resolves the path in a local JSON file and calls back before returning, whereas Firebase calls
 * back asynchronously later.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

/**
 * Stand-in (see README): reads the path from the database file and answers on the calling thread.
 */
public class DatabaseReference {
    private final String m_path;

    DatabaseReference(String path) {
        m_path = path;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        String file = System.getProperty("firebase.database.file");
        if (file == null) {
            listener.onCancelled(new DatabaseError("No database file is set"));
            return;
        }

        JsonElement value;
        try (Reader reader = new FileReader(file)) {
            value = JsonParser.parseReader(reader);
        } catch (IOException e) {
            listener.onCancelled(new DatabaseError(e.toString()));
            return;
        }
        String key = null;
        for (String name : m_path.split("/")) {
            key = name;
            value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(name) : null;
        }
        listener.onDataChange(new DataSnapshot(key, value));
    }
}
