package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database client, which no registry here serves and whose
 * server can't be had. The database is the JSON file, in the form of the database's JSON export,
 * whose path the system property firebase.database.file gives; with no setting it is empty.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new java.util.ArrayList<>());
    }
}
