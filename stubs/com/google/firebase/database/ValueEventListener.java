/*
 * Stand-in for Firebase Realtime Database's com.google.firebase.database.ValueEventListener: told
 * on the main looper with a node's value, or with the error that stopped the read.
 */
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
