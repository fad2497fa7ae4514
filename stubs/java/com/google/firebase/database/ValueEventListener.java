/*
 * Receives one read's snapshot or its error.
 */
package com.google.firebase.database;

/** Stand-in (see README). */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
