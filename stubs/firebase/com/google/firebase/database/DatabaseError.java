// Stand-in for com.google.firebase.database.DatabaseError: the in-process database has no rules and no
// network, so it never reports one.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
