package com.google.firebase.database;

/**
 * Stand-in for a Firebase Realtime Database error (see FirebaseDatabase): here, a database file
 * that can't be read.
 */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
