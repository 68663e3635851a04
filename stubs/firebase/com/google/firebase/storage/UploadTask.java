// Stand-in for com.google.firebase.storage.UploadTask: a file put into the local storage folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    UploadTask(Task<TaskSnapshot> task) {
        super(task);
    }

    public static class TaskSnapshot {

        TaskSnapshot() {
        }
    }
}
