// Stand-in for Firebase's realtime database: the in-memory tree never fails.
package com.google.firebase.database;

public class DatabaseError {
}
