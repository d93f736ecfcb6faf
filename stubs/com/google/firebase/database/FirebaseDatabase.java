/*
 * Stand-in for Firebase Realtime Database (not served by the registry here). A working, read-only
 * replacement: the whole database is a JSON tree read from the file that the system property
 * "firebase.database.file" names; each query reads the file again and answers on the main thread.
 */
package com.google.firebase.database;

import java.util.ArrayList;

public class FirebaseDatabase {
    /** The system property that names the database's JSON file. */
    public static final String FILE_PROPERTY = "firebase.database.file";

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /**
     * Unlike Firebase, this needs no initialized FirebaseApp and never throws for its absence.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<String>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }
}
