// Stand-in for Firebase's realtime database: one tree of values in memory for the process.
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() { return instance; }

    public DatabaseReference getReference(String path) { return new DatabaseReference(path); }
}
