// Stand-in for com.google.firebase.storage.StorageReference: an object path in the local folder of
// FirebaseStorage. Uploads and downloads copy files there and back before the task is handed out; the
// task's listeners run on the main looper.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * When an upload or download fails here, the task fails with a plain IOException, such as
 * FileNotFoundException for a missing object. The real tasks fail with a StorageException that
 * carries an error code.
 */
public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String childPath = path;
        for (String part : pathString.split("/")) {
            if (!part.isEmpty()) childPath = childPath.isEmpty() ? part : childPath + "/" + part;
        }
        return new StorageReference(storage, childPath);
    }

    public UploadTask putStream(InputStream stream) {
        try {
            File file = file();
            file.getParentFile().mkdirs();
            copy(stream, new FileOutputStream(file));
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.<UploadTask.TaskSnapshot>forException(e));
        }
    }

    public UploadTask putBytes(byte[] bytes) {
        return putStream(new ByteArrayInputStream(bytes));
    }

    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (!file.isFile()) return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        return Tasks.forResult(Uri.fromFile(file));
    }

    public FileDownloadTask getFile(File destinationFile) {
        try {
            copy(new FileInputStream(file()), new FileOutputStream(destinationFile));
            return new FileDownloadTask(Tasks.forResult(new FileDownloadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new FileDownloadTask(Tasks.<FileDownloadTask.TaskSnapshot>forException(e));
        }
    }

    private File file() {
        return new File(storage.root, path);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        } finally {
            in.close();
            out.close();
        }
    }
}
