// Stand-in for com.google.firebase.storage.FileDownloadTask: a stored object copied out of the local
// storage folder into a file.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    public static class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
