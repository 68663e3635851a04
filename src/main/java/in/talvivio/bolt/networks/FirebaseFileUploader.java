/*
 * Uploads content from a local Uri to Firebase Storage at parent/childName and reports the result
 * to the delegate: the download URL string on success, or an error message otherwise. The upload
 * and the URL request are chained with continueWithTask, so the URL is asked for only after the
 * upload succeeds. A failure in either step reaches the single failure listener.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import in.talvivio.bolt.R;
import in.talvivio.bolt.interfaces.FirebaseFileUploadDelegate;

import java.io.File;
import java.io.InputStream;

public class FirebaseFileUploader {
    public static void uploadImage(Context context,String parent,String childName,Uri localFile,FirebaseFileUploadDelegate delegate) {

        try {
            // The stream comes from the content resolver, so content and file Uris can both be
            // read. An exception here or while setting up the upload is caught below and reported
            // as "error".
            InputStream fileStream = context.getContentResolver().openInputStream(localFile);
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef  = storage.getReference();
            StorageReference imageRef = storageRef.child(parent + '/' + childName);
            Task uploadTask = imageRef.putStream(fileStream);
            uploadTask.continueWithTask(task -> {
                if (!task.isSuccessful()) {
                    // Rethrowing the upload's exception fails the chained task, which skips
                    // getDownloadUrl and sends the error to the failure listener.
                    throw task.getException();
                }
                // Continue with the task to get the download URL
                return imageRef.getDownloadUrl();
            }).addOnSuccessListener(uri -> delegate.onSuccess(uri.toString())).addOnFailureListener(e -> {
                    delegate.onFailure(e.getMessage());
            });

        } catch (Exception e) {
            e.printStackTrace();
            delegate.onFailure("error");
        }
    }

    /**
     * Picks a folder for pictures. When external storage is mounted it is a subfolder of the app's
     * external pictures directory, named from the app name; otherwise it is the internal cache
     * directory. The folder is created if it doesn't exist.
     */
    private static File getDirectory(Context context) {
        File file = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            if (context.getString(R.string.app_name).equals("Bolt")) {
                file = new File(context.getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES), "Fleet_Bolt");
            } else {
                file=new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),context.getString(R.string.app_name));
            }
        } else {
            file = context.getCacheDir();
        }
        if(!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
