/*
 * Stand-in for Firebase Realtime Database's DatabaseException: a DatabaseError as an exception.
 */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
