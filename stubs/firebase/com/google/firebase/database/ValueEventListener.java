// Stand-in for com.google.firebase.database.ValueEventListener: hears the value at a location of the
// in-process database.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
