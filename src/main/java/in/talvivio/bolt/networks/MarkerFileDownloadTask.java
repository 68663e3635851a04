/*
 * Downloads every image of each marker from Firebase Storage into a local folder, one file at a
 * time, then reports how many downloads failed. Two Handler runnables form a loop. markerRunnable
 * loads the next marker's device id, timestamp and image list and starts imageRunnable.
 * imageRunnable downloads the next path, and once that marker's list is used up it hands control
 * back to markerRunnable. Each download's success or failure listener reposts imageRunnable, so
 * the next download starts only after the previous one ends. After the last marker,
 * delegate.fileDownloadComplete receives notDownloadCount.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.MarkerFirebasePojo;
import in.talvivio.bolt.interfaces.FileDownloadDelegate;

import java.io.File;
import java.util.ArrayList;

public class MarkerFileDownloadTask extends AsyncTask<Void, Void, Void>
{
    /**
     * The current marker's deviceId, time and imagePathList are held in fields, because
     * downloadFile reads them after markerRunnable has moved on.
     */
    private Context mContext;
    private Handler markerHandler;
    private ArrayList<MarkerFirebasePojo> markerList;
    private ArrayList<String> imagePathList;
    private FileDownloadDelegate delegate;
    private String deviceId, time;
    private static final int MEGABYTE = 1024 * 1024;
    /**
     * imageCounter is the index of the next image in the current marker's list, and markerCounter
     * is the index of the next marker.
     */
    private int imageCounter = 0;
    private int markerCounter = 0;
    private Handler imageHandler;
    /**
     * This counts downloads that failed or threw, and is the number reported when the loop ends.
     */
    private int notDownloadCount = 0;

    public MarkerFileDownloadTask(Context mContext, ArrayList<MarkerFirebasePojo> markerList, FileDownloadDelegate delegate)
    {
        this.mContext = mContext;
        this.markerList = markerList;
        this.delegate = delegate;
        // new Handler() binds to the Looper of the thread that builds this task, so both runnables
        // run there and not on the background thread.
        markerHandler = new Handler();
        imageHandler = new Handler();
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids)
    {
        // doInBackground only posts the first step and returns, so onPostExecute does not mean the
        // downloads are finished; only the delegate call marks the end.
        markerHandler.postDelayed(markerRunnable, 0);
        return null;
    }

    private Runnable markerRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (markerCounter < markerList.size())
            {
                MarkerFirebasePojo markerFirebasePojo = markerList.get(markerCounter);
                deviceId = markerFirebasePojo.getDeviceId();
                time = markerFirebasePojo.getTimestamp();
                imagePathList = markerFirebasePojo.getImagePathList();
                // A marker with no image list is treated as having none, so imageRunnable goes
                // straight back to the next marker.
                if (imagePathList == null) imagePathList = new ArrayList<>();
                // The counter moves forward before images start, so once the last marker's images
                // are done the next run takes the else branch and finishes.
                markerCounter++;
                imageCounter = 0;
                imageHandler.postDelayed(imageRunnable, 0);
            }
            else
            {
                // When markerList is empty, this branch runs on the first call and reports a count
                // of 0 right away.
                markerHandler.removeCallbacks(this);
                delegate.fileDownloadComplete(notDownloadCount);
            }
        }
    };

    private Runnable imageRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (imageCounter < imagePathList.size())
            {
                String imageUrl = imagePathList.get(imageCounter);
                // The counter is advanced before downloadFile reads it, so file names are 1-based.
                // For example, device "42" at time "T" saves its first image as 42_T_1.jpg.
                imageCounter++;
                downloadFile(imageUrl);
            }
            else
            {
                imageHandler.removeCallbacks(this);
                markerHandler.postDelayed(markerRunnable, 0);
            }
        }
    };


    private void downloadFile(String fileUrl)
    {
        try
        {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference httpsReference = storage.getReferenceFromUrl(fileUrl);
            //Create a reference with an initial file path and name
            String fileName = deviceId + "_" + time + "_" + imageCounter;
            // Only the success and failure listeners move the loop forward, so if a download never
            // finishes, the remaining images and markers wait indefinitely.
            httpsReference.getFile(new File(getDirectory(mContext), fileName + ".jpg")).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>()
            {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot)
                {
                    // Local temp file has been created
                    imageHandler.postDelayed(imageRunnable, 0);

                }
            }).addOnFailureListener(new OnFailureListener()
            {
                @Override
                public void onFailure(Exception e)
                {
                    // A failed download is counted and the loop goes on to the next image rather
                    // than stopping.
                    notDownloadCount++;
                    imageHandler.postDelayed(imageRunnable, 0);
                }
            });

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // If building the reference or starting the download throws, it is counted the same
            // way as a failed download, and the loop continues.
            notDownloadCount++;
            imageHandler.postDelayed(imageRunnable, 0);
        }
    }

    private File getDirectory(Context context)
    {
        File imageFile;
        // When external storage is mounted, files go into the app's external Pictures folder:
        // "Tracker_App/Markers" if app_name is "Bolt", otherwise a folder named after the app.
        // Without external storage, the cache folder is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            if (mContext.getString(R.string.app_name).equals("Bolt"))
                imageFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Tracker_App/Markers");
            else imageFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), mContext.getString(R.string.app_name));
        }

        else imageFile = context.getCacheDir();
        // mkdirs creates any missing parent folders, so the nested "Tracker_App/Markers" path can
        // be used the first time.
        if (!imageFile.exists())
        {
            imageFile.mkdirs();
        }
        return imageFile;
    }
}
