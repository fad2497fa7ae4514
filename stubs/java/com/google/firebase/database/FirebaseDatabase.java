package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client (see README): the database is the JSON file
 * named by the system property "firebase.database.file".
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase m_instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return m_instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
