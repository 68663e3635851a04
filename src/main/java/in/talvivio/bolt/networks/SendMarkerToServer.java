/*
 * Uploads the pictures of markers that have not been sent yet, then hands each marker to a
 * Firebase helper, handling one marker at a time. onPreExecute loads the unsent markers from
 * Realm, and doInBackground posts markerRunnable. markerRunnable takes the next marker and starts
 * imageRunnable, which walks that marker's images, keeping those that already have an upload path
 * and compressing and uploading the rest to Firebase Storage. Each upload result calls
 * handleImageHandler to move on. When the images run out, stopImageHandler puts the collected list
 * on the marker and sends it, and the markerAdded callback then starts the next marker. The
 * counters, lists and current marker are shared fields, so only one image upload is in flight at a
 * time.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import id.zelory.compressor.Compressor;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.MarkerImageDataPojo;
import in.talvivio.bolt.boltPojos.MarkerImagePojo;
import in.talvivio.bolt.helper.BoltMarkerFirebaseHandler;
import in.talvivio.bolt.interfaces.MarkerAddedDelegate;
import in.talvivio.bolt.managers.RealmManager;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public class SendMarkerToServer extends AsyncTask<Void,Void,Void> implements MarkerAddedDelegate {

    private Context mContext;
    /**
     * Index of the next marker to take from markerList; it is bumped before that marker's images
     * are handled, so markerAdded compares against it to decide whether more markers remain.
     */
    private int markerCounter = 0;
    private int imagesCounter = 0;
    private ArrayList<MarkerImagePojo> markerList;
    private ArrayList<MarkerImageDataPojo> imageList;
    /**
     * Images of the current marker that end up with a usable upload path; it becomes the marker's
     * image list in stopImageHandler.
     */
    private ArrayList<MarkerImageDataPojo>  updatedList;
    private MarkerImagePojo markerImagePojo;

    public SendMarkerToServer(Context context){
        this.mContext=context;
        markerList=new ArrayList<>();
        imageList=new ArrayList<>();
        updatedList = new ArrayList<>();
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        markerList= RealmManager.getInstance().getUnsentMarkerList();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        markerHandler.postDelayed(markerRunnable,0);
        return null;
    }

    /**
     * Resolves the file in three steps: the stored path as given, then that path under
     * getDirectory, then defaultpic.png in that directory, which is written from the placeholder
     * drawable if it is absent. Any exception before the upload is queued still calls
     * handleImageHandler, so one bad image does not stall the chain.
     */
    private  void uploadMarkerImage(MarkerImageDataPojo markerImageDataPojo){
        String str_path=markerImageDataPojo.getFilePath();
        try {
            File f = new File(str_path);
            if (!f.exists()) {
                f=new File(getDirectory(mContext),str_path);
                if(!f.exists()){
                    f = new File(getDirectory(mContext), "defaultpic.png");
                    if (!f.exists()) {
                        CommonMethods.writeBitmapToFile(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.placeholder), f);
                    }
                }
            }

            File compressedImageFile = new Compressor(mContext).compressToFile(f);
            // The buffer is sized from the compressed file's length and filled with a single read
            // call.
            byte[] uploadData = new byte[(int) compressedImageFile.length()];
            FileInputStream fileInputStream = new FileInputStream(compressedImageFile);
            fileInputStream.read(uploadData);
            fileInputStream.close();

            // Storage objects are keyed as Markers/<markerId>/<imageName>, so an image with the
            // same name under the same marker replaces the earlier object.
            StorageReference storageReference = FirebaseStorage.getInstance().getReference().child("Markers" + "/" + markerImagePojo.getMarkerId() + "/" + markerImageDataPojo.getImageName());
            UploadTask uploadTask = storageReference.putBytes(uploadData);

            // Rethrowing the failure means the download URL is only requested after a successful
            // upload, and a failed upload reaches the failure listener instead.
            uploadTask.continueWithTask(task -> {
                if (!task.isSuccessful()) {
                    throw task.getException();
                }
                return storageReference.getDownloadUrl();
            }).addOnCompleteListener(task -> System.out.println("Upload status: File Upload Complete")).addOnFailureListener(exception -> {
                System.out.println("Upload status: File Upload Failed");
                handleImageHandler();
            }).addOnSuccessListener(taskSnapshot -> {
                System.out.println("Upload status: File Upload Complete");
                // Here the result is the download URL, so its string form becomes the image's
                // upload path.
                markerImageDataPojo.setUploadPath(taskSnapshot.toString());

                // Only images that upload successfully are added, so an image whose upload fails
                // or is cancelled is left out of the list handed to Firebase.
                updatedList.add(markerImageDataPojo);
                RealmManager.getInstance().updateMarkerImagepath(markerImageDataPojo.getId(),taskSnapshot.toString());
                handleImageHandler();
            }).addOnCanceledListener(() -> {
                System.out.println("Upload status: File Upload Cancelled");
                handleImageHandler();
            });
        } catch (Exception e) {
            e.printStackTrace();
            handleImageHandler();
        }
    }

    /**
     * Continues with the next image if one remains, otherwise finishes the current marker.
     */
    private void handleImageHandler(){
        if(imagesCounter<imageList.size()){
            imageHandler.postDelayed(imageRunnable,0);
        }else{
            stopImageHandler();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it posts to the Looper of the thread that
     * creates this task, as does imageHandler.
     */
    private Handler markerHandler =new Handler();
    private Runnable markerRunnable =new Runnable() {
        @Override
        public void run() {
            if(markerCounter<markerList.size()){
                markerImagePojo=markerList.get(markerCounter);
                // Switching imageList here is what lets handleImageHandler and imageRunnable work
                // on the new marker's images.
                imageList=markerImagePojo.getImageList();
                // each marker starts with its own image index and result list
                imagesCounter=0;
                updatedList=new ArrayList<>();
                markerCounter++;
                imageHandler.postDelayed(imageRunnable,0);
            }else {
                // No markers are left, so the chain ends without posting again.
                markerHandler.removeCallbacks(markerRunnable);
            }
        }
    };

    private Handler imageHandler =new Handler();
    private Runnable imageRunnable =new Runnable() {
        @Override
        public void run() {
            if(imagesCounter<imageList.size()){
                MarkerImageDataPojo markerImageDataPojo=imageList.get(imagesCounter);
                imagesCounter++;
                // A null upload path marks an image that has not been uploaded; one that already
                // has a path is kept without uploading it again.
                if (markerImageDataPojo.getUploadPath()==null) {
                    uploadMarkerImage(markerImageDataPojo);
                } else {
                    updatedList.add(markerImageDataPojo);
                    // Posts itself again straight away, so a run of already uploaded images is
                    // walked one post at a time.
                    imageHandler.postDelayed(this, 0);
                }
            }else{
                stopImageHandler();
                //send images to server
            }
        }
    };

    /**
     * Prefers the app-specific external pictures directory, with a subfolder named "TalviVio_Bolt"
     * when the app name is "Bolt" and the app name otherwise. It falls back to the cache directory
     * when external storage is not mounted.
     */
    private File getDirectory(Context context) {
        File directory;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            if(mContext.getString(R.string.app_name).equals("Bolt")) {
                directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "TalviVio_Bolt");
            }else {
                directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),mContext.getString(R.string.app_name));
            }

        }else {
            directory=context.getCacheDir();
        }


        // Check whether floder already exists or not ?
        if(!directory.exists()) {
            // make the floder
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Runs once per marker when its images are done. The marker is passed with this as the
     * delegate, so the next marker only starts after markerAdded is called.
     */
    private void stopImageHandler(){
        imageHandler.removeCallbacks(imageRunnable);
        markerImagePojo.setImageList(updatedList);
        BoltMarkerFirebaseHandler.getInstance(mContext).addMarkerToFirebase(markerImagePojo,this);
    }

    @Override
    public void markerAdded() {
        if(markerCounter<markerList.size()) {
            BoltMarkerFirebaseHandler.getInstance(mContext).clearInstance();
            markerHandler.postDelayed(markerRunnable, 0);
        }else{
            markerHandler.removeCallbacks(markerRunnable);
        }
    }
}
