// Stand-in for com.google.firebase.database.DataSnapshot: a copy of the value at one location of the
// in-process tree, as a HashMap, ArrayList, String, Boolean, Long or Double (null when nothing is there).
package com.google.firebase.database;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
