// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Cloud Storage): the stored objects
// are files under one local folder, the system property firebase.storage.dir or else
// <java.io.tmpdir>/firebase-storage; an object's download URL is its file:// URI.
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.net.URI;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String folder = System.getProperty("firebase.storage.dir");
            instance = new FirebaseStorage(folder != null ? new File(folder) : new File(System.getProperty("java.io.tmpdir"), "firebase-storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /** Takes a download URL that this storage handed out. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        try {
            String file = new File(URI.create(fullUrl)).getCanonicalPath();
            String base = root.getCanonicalPath() + File.separator;
            if (!file.startsWith(base)) throw new IllegalArgumentException("Not a URL of this storage: " + fullUrl);
            return new StorageReference(this, file.substring(base.length()).replace(File.separatorChar, '/'));
        } catch (IOException e) {
            throw new IllegalArgumentException(fullUrl, e);
        }
    }
}
