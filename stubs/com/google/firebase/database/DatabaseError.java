/*
 * Stand-in for Firebase Realtime Database's com.google.firebase.database.DatabaseError: why a
 * read was stopped. The stand-in's in-process tree has no rules or network, so its reads are not
 * stopped; the type is what ValueEventListener.onCancelled takes.
 */
package com.google.firebase.database;

/**
 * Firebase's DatabaseError also gives toException and error-code constants.
 */
public final class DatabaseError {
    private final int code;
    private final String message;

    DatabaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
