/*
 * Stand-in for Firebase Realtime Database's com.google.firebase.database.FirebaseDatabase: one
 * tree of values for the process, in place of the database server. Values are stored as the
 * database stores them: Map (objects, POJOs as their properties), List, String, Long (whole
 * numbers), Double, Boolean.
 */
package com.google.firebase.database;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The tree's root; every access locks it. */
    final Map<String, Object> root = new HashMap<>();

    private FirebaseDatabase() {
    }

    /**
     * Needs no initialised FirebaseApp here, unlike Firebase, which throws when the default app is
     * missing.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }
}
