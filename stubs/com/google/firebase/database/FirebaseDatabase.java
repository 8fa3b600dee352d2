/*
 * Stand-in for Firebase Realtime Database's FirebaseDatabase: the entry point. The server address
 * is the app's string resource "firebase_database_url", read with the application context that
 * DatabaseInitProvider stores at app start.
 */
package com.google.firebase.database;

import android.content.Context;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    static Context appContext;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    static String url() {
        Context ctx = appContext;
        return ctx.getString(ctx.getResources().getIdentifier("firebase_database_url", "string", ctx.getPackageName()));
    }
}
