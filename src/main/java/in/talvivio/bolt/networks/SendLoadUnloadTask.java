/*
 * Uploads the load/unload records that Realm returns as unsent, in two stages for each record:
 * first the record itself as JSON, then its start and end images as a multipart request. Each
 * record is marked in progress before sending and is later set to done or not sent, depending on
 * the responses. The delegate's loadUnloadCompleted is called when a record's handling ends,
 * whether or not it succeeded. doInBackground only enqueues calls, so the task's own result is
 * null and completion is reported only through the delegate. Image paths are looked up in several
 * places, falling back to a placeholder drawable written to disk.
 */
package in.talvivio.bolt.networks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import id.zelory.compressor.Compressor;

import in.talvivio.bolt.CommonMethods;
import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadRequestPojo;
import in.talvivio.bolt.boltPojos.BoltLoadUnloadResponsePojo;
import in.talvivio.bolt.helper.ServiceGenerator;
import in.talvivio.bolt.interfaces.RequestInterface;
import in.talvivio.bolt.interfaces.SendLoadUnloadDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;
import in.talvivio.bolt.retrofit.ResponseModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SendLoadUnloadTask extends AsyncTask<Void, Void, String> {
    private Context mContext;
    private SessionManager mSessionManager;
    /**
     * The delegate may be null; every notification below checks for that first.
     */
    private SendLoadUnloadDelegate  delegate;
    public SendLoadUnloadTask(Context context, SendLoadUnloadDelegate delegate) {
        this.mContext = context;
        mSessionManager = SessionManager.getInstance(context);
        this.delegate = delegate;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... params) {
        // The list is read once, up front. Each record is enqueued on its own, so several uploads
        // can be in flight at once and their callbacks may arrive in any order.
        List<BoltLoadUnloadRequestPojo> loadUnloadRequests = RealmManager.getInstance().getUnsentLoadUnloadList();
        for (BoltLoadUnloadRequestPojo loadUnloadRequest: loadUnloadRequests) {
            // Connectivity is checked for each record. A record skipped here keeps whatever status
            // Realm already holds, and no delegate call is made for it.
            if(mSessionManager.isInternetAvailable()) {
                sendLoadUnload(loadUnloadRequest);
            }
        }

        return null;
    }

    private void sendLoadUnload(BoltLoadUnloadRequestPojo loadUnloadRequest) {

        // A new client with 30-second read and connect timeouts is built for every record. A
        // server that takes longer than that sends the record to onFailure, which marks it not
        // sent.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS).build();

        // This call builds its own Retrofit instance with a Gson converter, so the reply is parsed
        // into ResponseModel. The image upload uses ServiceGenerator instead.
        RequestInterface requestInterface = new Retrofit.Builder()
                .baseUrl("https://api.tracking.example:8300/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build().create(RequestInterface.class);

        // The record is set to in progress before the request is enqueued. Each failure branch
        // below sets it back to not sent.
        RealmManager.getInstance().updateLoadingDataStatusToInprogress(loadUnloadRequest.getUniqueId());

        Call<ResponseModel<BoltLoadUnloadResponsePojo>> call = requestInterface.loadUnloadRequest(loadUnloadRequest);
        call.enqueue(new Callback<ResponseModel<BoltLoadUnloadResponsePojo>>() {
            @Override
            public void onResponse(Call<ResponseModel<BoltLoadUnloadResponsePojo>> call, Response<ResponseModel<BoltLoadUnloadResponsePojo>> response) {

                if(response.code() == 200) {
                    // data sent successfully
                    // Update row id data in realm
                    RealmManager.getInstance().updateInsertRowIdForLoadingData(loadUnloadRequest.getUniqueId(), response.body().getData().getInsertId());

                    // now start uploading images
                    uploadFile(loadUnloadRequest);
                } else if(response.code() == 400) {
                    // A 400 skips recording the insert id but still goes on to upload the images,
                    // so the image stage runs even when the record was rejected.
                    uploadFile(loadUnloadRequest);
                } else {
                    // Any other status, such as 500, returns the record to not sent without trying
                    // the images.
                    RealmManager.getInstance().updateLoadingDataStatusToNotSent(loadUnloadRequest.getUniqueId());
                    if (delegate != null) {
                        delegate.loadUnloadCompleted();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseModel<BoltLoadUnloadResponsePojo>> call, Throwable t) {
                // A transport failure on the record request ends that record here; the image stage
                // is never reached.
                RealmManager.getInstance().updateLoadingDataStatusToNotSent(loadUnloadRequest.getUniqueId());

                if(delegate != null) {
                    delegate.loadUnloadCompleted();
                }
            }
        });
    }

    /**
     * Resolves the start and end image files, compresses them, and posts them along with the user
     * id and the record's unique id. The final status write and the delegate call happen either in
     * the upload callback or in the catch block.
     */
    private void uploadFile(BoltLoadUnloadRequestPojo boltLoadUnloadRequestPojo)
    {
        RealmManager.getInstance().getAllLoadUnloadData();
        // Upload start Image
        File startImageFile = new File(boltLoadUnloadRequestPojo.getStartImg());
        // Lookup order for each image: first the stored value as a full path, then that value as a
        // name inside getDirectory, then defaultpic.png in that directory. If defaultpic.png is
        // also missing, it is created from the placeholder drawable. An image whose file is gone
        // is therefore uploaded as the placeholder instead of failing the record.
        if(!startImageFile.exists()) {
            startImageFile = new File(getDirectory(mContext), boltLoadUnloadRequestPojo.getStartImg());
            if(!startImageFile.exists()) {
                startImageFile = new File(getDirectory(mContext), "defaultpic.png");
                if(!startImageFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.placeholder);
                    CommonMethods.writeBitmapToFile(bitmap, startImageFile);
                }
            }
        }

        // Upload Stop image
        File endImageFile = new File(boltLoadUnloadRequestPojo.getEndImg());
        // The end image follows the same three-step lookup, so both images may end up pointing to
        // the same defaultpic.png.
        if(!endImageFile.exists()) {
            endImageFile = new File(getDirectory(mContext), boltLoadUnloadRequestPojo.getEndImg());
            if(!endImageFile.exists()) {
                endImageFile = new File(getDirectory(mContext), "defaultpic.png");
                if(!endImageFile.exists()) {
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(),
                            R.drawable.placeholder);
                    CommonMethods.writeBitmapToFile(bitmap, endImageFile);
                }
            }
        }

        File startCompressedFile = null, endCompressedFile = null;

        try {
            // compressToFile returns a new compressed file, and that file, not the original, is
            // what gets uploaded.
            startCompressedFile = new Compressor(mContext)
                    .compressToFile(startImageFile);
            // The end image is compressed only if a file was found or written for it; otherwise
            // the request carries just the start image part.
            if (endImageFile.exists()) {
                endCompressedFile = new Compressor(mContext)
                        .compressToFile(endImageFile);
            }

            RequestBody requestStartFile =
                    RequestBody.create(MediaType.parse("image/jpg"), startCompressedFile);
            List<MultipartBody.Part> files = new ArrayList<>();

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part startPart = MultipartBody.Part.createFormData("start_img[]", startCompressedFile.getName(), requestStartFile);
            files.add(startPart);
            MultipartBody.Part multipartStopImage;

            if (endCompressedFile != null) {
                // create RequestBody instance from file
                RequestBody requestEndFile =
                        RequestBody.create(MediaType.parse("image/jpg"), endCompressedFile);
                // Now upload stop image
                multipartStopImage = MultipartBody.Part.createFormData("end_img[]", endCompressedFile.getName(), requestEndFile);
                files.add(multipartStopImage);
            }
            // add another part within the multipart request
            HashMap<String, RequestBody> requestStringHashMap = new HashMap<>();
            // Text fields are sent as form-data parts built by createPartFromString. userId comes
            // from the session, and unique_id is the same key that the first request's record
            // carries.
            requestStringHashMap.put("userId", createPartFromString(mSessionManager.getUserId()));
            requestStringHashMap.put("unique_id", createPartFromString(boltLoadUnloadRequestPojo.getUniqueId()));

            // ServiceGenerator supplies the client for this upload, separate from the one built in
            // sendLoadUnload.
            Call<ResponseBody> uploadResponseCall = ServiceGenerator.createService().uploadLoadUnloadImages(requestStringHashMap,files);
            uploadResponseCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // The delegate is called after the status is written, so a listener that reads
                    // Realm inside loadUnloadCompleted sees the final status.
                    if(response.code() == 200) {
                        RealmManager.getInstance().updateLoadingDataStatusToDone(boltLoadUnloadRequestPojo.getUniqueId());
                    } else {
                        RealmManager.getInstance().updateLoadingDataStatusToNotSent(boltLoadUnloadRequestPojo.getUniqueId());
                    }
                    if (delegate != null) {
                        delegate.loadUnloadCompleted();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A transport failure on the image upload sets the record back to not sent,
                    // even when the record request itself succeeded.
                    RealmManager.getInstance().updateLoadingDataStatusToNotSent(boltLoadUnloadRequestPojo.getUniqueId());

                    if(delegate != null) {
                        delegate.loadUnloadCompleted();
                    }
                }
            });
        } catch (OutOfMemoryError | IOException e) {
            e.printStackTrace();
            RealmManager.getInstance().updateLoadingDataStatusToNotSent(boltLoadUnloadRequestPojo.getUniqueId());
            if(delegate != null) {
                delegate.loadUnloadCompleted();
            }
        }
    }

    /**
     * MultipartBody.FORM is the multipart/form-data media type; here it is used as the type of a
     * plain text part.
     */
    private RequestBody createPartFromString(String descriptionString) {
        return RequestBody.create(
                MultipartBody.FORM, descriptionString);
    }

    /**
     * Falls back to the cache directory when external storage is not mounted. Otherwise it uses a
     * Pictures subfolder: "TalviVio_Bolt" when the app name is "Bolt", or the app name itself. The
     * same relative image name can therefore resolve to a different folder depending on the
     * storage state.
     */
    private File getDirectory(Context context)
    {
        File directory;

        // Any state other than mounted, including read-only, sends files to the cache directory.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            directory = context.getCacheDir();
        } else {
            if(mContext.getString(R.string.app_name).equals("Bolt"))
                directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "TalviVio_Bolt");
            else
                directory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), mContext.getString(R.string.app_name));
        }

        // mkdirs also creates any missing parent folders, so the app's Pictures subfolder is made
        // in a single call.
        if(!directory.exists()) {
            directory.mkdirs();
        }

        return directory;
    }
}
