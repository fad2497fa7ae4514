package com.google.firebase.database;

/** Stand-in (see README): why a read was cancelled. */
public class DatabaseError {
    private final String m_message;

    DatabaseError(String message) {
        m_message = message;
    }

    public String getMessage() {
        return m_message;
    }
}
