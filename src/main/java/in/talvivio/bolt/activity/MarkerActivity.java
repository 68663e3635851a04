/*
 * Collects up to five camera photos plus a title and description for a map marker, then stores
 * them as one record. Each capture goes through the camera app: dispatchTakePictureIntent names a
 * target file via createImageFile, onActivityResult accepts a result only when its code equals the
 * current requestCode, and previewMedia decodes, rotates and appends the photo to three parallel
 * lists. buildTable draws those lists as a three-column grid whose cells toggle their position in
 * selectedIndexes, which the remove action filters out. Saving builds one image record per stored
 * path, all tied to markerId, hands them to RealmManager and returns to the main screen.
 */
package in.talvivio.bolt.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.talvivio.bolt.R;
import in.talvivio.bolt.boltPojos.MarkerImageDataPojo;
import in.talvivio.bolt.boltPojos.MarkerImagePojo;
import in.talvivio.bolt.boltPojos.TrackerData;
import in.talvivio.bolt.interfaces.MarkerSavedDelegate;
import in.talvivio.bolt.managers.RealmManager;
import in.talvivio.bolt.managers.SessionManager;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class MarkerActivity extends AppCompatActivity {
    /**
     * Code passed to the camera app for the current capture; onActivityResult drops any result
     * with a different code. It starts at 1001 and is only ever increased.
     */
    private int requestCode = 1001;
    /**
     * imageList, imageNameList and filePathList are parallel: entry i of each describes the same
     * photo, and previewMedia and the remove action always change all three together.
     */
    private ArrayList<Bitmap> imageList;
    private ArrayList<String> imageNameList;
    private ArrayList<String> filePathList;
    /**
     * Grid positions the user has tapped, in tap order; each value is an index into the three
     * photo lists.
     */
    private ArrayList<Integer> selectedIndexes = new ArrayList<>();
    /**
     * Raised by one per add and reset to the remaining photo count after a removal, where it is
     * also added to requestCode.
     */
    private int index = 0;
    /**
     * Base name, without ".jpg", of the file the latest capture writes to; createImageFile sets it
     * and previewMedia reads it back to locate the file.
     */
    private String imageFileName = "";
    /**
     * Absolute path of that file; previewMedia recomputes it from getDirectory and imageFileName
     * before storing it.
     */
    private String filePath = "";
    private String markerId = "";
    @BindView(R.id.table_layout)
    TableLayout table_layout;
    @BindView(R.id.text_headerDefault)
    TextView headerText;
    @BindView(R.id.img_headerDefault)
    AppCompatImageView headerImage;
    @BindView(R.id.edt_titleMarker)
    EditText edt_titleMarker;
    @BindView(R.id.edt_descMarker)
    EditText edt_descMarker;
    private TrackerData trackerData;
    private SessionManager mSessionManager;
    /**
     * Coordinates read from the launching intent, each 0.0 when its extra is absent, and stored
     * unchanged in the saved marker.
     */
    private double userLat = 0.0,userLng = 0.0,deviceLat = 0.0,deviceLng = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marker);
        ButterKnife.bind(this);
        deviceLat = getIntent().getDoubleExtra("device_latitude",0.0);
        deviceLng = getIntent().getDoubleExtra("device_longitude",0.0);
        userLat = getIntent().getDoubleExtra("user_latitude",0.0);
        userLng = getIntent().getDoubleExtra("user_longitude",0.0);
        headerText.setText("Add Photos");
        headerImage.setImageResource(R.drawable.ic_camera_marker);
        // One id per marker, kept when the screen is recreated (turned, or closed by Android while
        // the camera app is open). It prefixes every photo file name and links each image record
        // to this marker.
        markerId = savedInstanceState == null ? UUID.randomUUID().toString() : savedInstanceState.getString("marker_id");
        filePathList = new ArrayList<>();
        imageNameList = new ArrayList<>();
        imageList = new ArrayList<>();
        selectedIndexes = new ArrayList<>();
        mSessionManager = SessionManager.getInstance(this);
        // Looked up for the device selected in the session; only its device id is used, as a
        // string in the saved record.
        trackerData = RealmManager.getInstance().getTrackerByDeviceId(mSessionManager.getSelectedDeviceId());
        // Draws the grid from the still-empty lists so the table starts clear; each restored photo
        // below redraws it.
        buildTable();
        if (savedInstanceState == null) {
            // On a fresh start the camera opens at once, so the first photo is taken before the
            // form is shown.
            dispatchTakePictureIntent();
        } else {
            // Recreated: the photos taken so far come back from their files, and a capture still
            // open keeps its code and file name for its result.
            requestCode = savedInstanceState.getInt("request_code");
            // Each saved name is put in imageFileName because previewMedia finds the file as
            // getDirectory()/name.jpg; this rebuilds bitmaps and paths, which are not saved.
            for (String name : savedInstanceState.getStringArrayList("image_names")) {
                imageFileName = name;
                previewMedia();
            }
            // Must come after the loop, which leaves imageFileName set to the last restored name
            // rather than to a capture that may still be pending.
            imageFileName = savedInstanceState.getString("image_file_name");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("marker_id", markerId);
        outState.putInt("request_code", requestCode);
        // Only names are saved; the bitmaps and paths are rebuilt from them in onCreate.
        outState.putStringArrayList("image_names", imageNameList);
        outState.putString("image_file_name", imageFileName);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it goes through the same confirmation as the
        // cancel button.
        showExitConformation();
    }

    @OnClick(R.id.img_goBackDefault)
    void onClickGoBack()
    {
        showExitConformation();
    }

    @OnClick(R.id.btn_cancelMarker)
    void onClickCancel()
    {
        showExitConformation();
    }

    @OnClick(R.id.img_removeImage)
    void onClickRemoveImage()
    {
        if (selectedIndexes.isEmpty()) {
            Toast.makeText(this, "Please select image first.", Toast.LENGTH_SHORT).show();
        }
        else {
            new AlertDialog.Builder(this).setCancelable(true)
                    .setTitle("Remove images")
                    .setMessage(getString(R.string.alert_are_you_sure))
                    .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Rebuilds all three lists from the photos whose position is not
                            // selected, keeping their order; each position comes from indexOf on
                            // the bitmap. Example: photos at 0, 1, 2 with 1 selected leave the
                            // photos from 0 and 2.
                            ArrayList<Bitmap> bitmaps = new ArrayList<>();
                            ArrayList<String> filePaths = new ArrayList<>();
                            ArrayList<String> fileNames = new ArrayList<>();
                            for (Bitmap image : imageList) {
                                int imageIndex = imageList.indexOf(image);
                                if (!selectedIndexes.contains(imageIndex)) {
                                    bitmaps.add(image);
                                    filePaths.add(filePathList.get(imageIndex));
                                    fileNames.add(imageNameList.get(imageIndex));
                                }
                            }
                            imageList = bitmaps;
                            filePathList = filePaths;
                            imageNameList = fileNames;
                            // Cleared because positions shift once photos are removed, so old
                            // selections would point at different photos.
                            selectedIndexes.clear();
                            index = imageList.size();
                            requestCode = requestCode +index;
                            buildTable();
                        }
                    })
                    .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    @OnClick(R.id.img_addImage)
    void onClickAddImage()
    {
        // The cap counts names, so it includes restored photos; the sixth add attempt only shows a
        // toast.
        if (imageNameList.size() == 5) {
            Toast.makeText(this, "Maximum five images are allowed.", Toast.LENGTH_SHORT).show();
        }
        else {
            // A new code for this launch, so onActivityResult accepts only the result of this
            // capture.
            requestCode = requestCode + 1;
            index = index + 1;
            dispatchTakePictureIntent();
        }
    }

    @OnClick(R.id.btn_saveMarker)
    void onClickSave()
    {
        // The title is trimmed and must be non-empty; the description may be empty.
        String title = edt_titleMarker.getText().toString().trim();
        String desc = edt_descMarker.getText().toString().trim();
        if (title.isEmpty()) {
            Toast.makeText(this, "Please enter a title.", Toast.LENGTH_SHORT).show();
        }
        else if (imageNameList == null || imageNameList.size() == 0) {
            Toast.makeText(this, "At-least one image is required to save.", Toast.LENGTH_SHORT).show();
        }
        else {
            new AlertDialog.Builder(this).setCancelable(true)
                    .setTitle("Save")
                    .setMessage(getString(R.string.alert_are_you_sure))
                    .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            ArrayList<MarkerImageDataPojo> imagesData = new ArrayList<>();
                            // One record per photo, each with a fresh UUID, its name, its path and
                            // markerId, in grid order.
                            for (int i = 0; i < filePathList.size(); i++) {
                                String id = UUID.randomUUID().toString();
                                 MarkerImageDataPojo mMarkerImageDataPojo = new MarkerImageDataPojo(id,imageNameList.get(i),
                                         filePathList.get(i),markerId);
                                imagesData.add(mMarkerImageDataPojo);
                            }
                            MarkerImagePojo mMarkerImagePojo = new MarkerImagePojo(markerId,imagesData
                            ,userLat,userLng,deviceLat,deviceLng,String.valueOf(trackerData.getDeviceid()),title,desc);
                            RealmManager.getInstance().saveMarkerData(mMarkerImagePojo, new MarkerSavedDelegate() {
                                @Override
                                public void onMarkerSaved(boolean saved) {
                                    // The main screen is opened whatever the saved flag holds.
                                    moveToMainActivity();
                                }
                            });
                        }
                    })
                    .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create().show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is CAMERA in the request order built in
        // dispatchTakePictureIntent; the capture is retried only for code 201.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 201) {
                dispatchTakePictureIntent();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compares against the field, not the parameter of the same name; a cancelled capture adds
        // nothing and leaves the list unchanged.
        if (resultCode == RESULT_OK && this.requestCode == requestCode) {
            previewMedia();
        }
    }

    private void showExitConformation() {
        new AlertDialog.Builder(this).setCancelable(true)
                .setTitle("Exit")
                .setMessage(getString(R.string.alert_are_you_sure))
                .setPositiveButton(getString(R.string.alert_btn_yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        moveToMainActivity();
                    }
                })
                .setNegativeButton(getString(R.string.alert_btn_no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    private void moveToMainActivity()
    {
        finish();
        Intent intent = new Intent(this,BoltMainActivity.class);
        intent.putExtra("showProgress",false);
        // FLAG_ACTIVITY_NEW_TASK starts the main screen with showProgress off. This activity is
        // finished above, so Back on the main screen doesn't bring it back.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void dispatchTakePictureIntent() {
        // Needs CAMERA plus either storage permission; reading or writing alone is enough for the
        // storage part.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Nothing happens when no installed app handles ACTION_IMAGE_CAPTURE.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    // Besides returning the file, this sets imageFileName and filePath, which
                    // previewMedia later relies on; on IOException photoFile stays null and no
                    // camera starts.
                    photoFile = createImageFile(requestCode);
                } catch (IOException iOException) {
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    Uri photoURI;
                    // From Android N on, a file is shared with another app through a FileProvider
                    // content URI; older versions pass a plain file URI.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        photoURI = FileProvider.getUriForFile(this, "com.hitrackergps.track.provider", photoFile);
                    } else {
                        photoURI = Uri.fromFile(photoFile);
                    }
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, this.requestCode);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Code 201 is what onRequestPermissionsResult checks before retrying the capture.
            ActivityCompat.requestPermissions(this, PERMISSIONS, 201);
        }
    }

    private File createImageFile(int requestCode) throws IOException {
        // Timestamp to the second (yyyyMMdd_HHmmss), so the name is unique per marker only across
        // captures made in different seconds.
        String imageTimestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        imageFileName = "MARKER__"+markerId+"_"+imageTimestamp;
        File storageDir = this.getDirectory(this);
        File imageFile = new File(storageDir, imageFileName + ".jpg");
        filePath = imageFile.getAbsolutePath();
        Log.d(this.getClass().getSimpleName(), "Created Filepath is:" + filePath);
        return imageFile;
    }

    private File getDirectory(Context context) {
        File mFileDir;
        // When external storage is mounted, photos go to a subfolder of the app's external
        // Pictures directory; otherwise to the internal cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String mDirectory;
            // The subfolder name depends on the app_name string; previewMedia calls this again and
            // needs the same folder to find the file.
            if (getString(R.string.app_name).equals("Bolt")) {
                mDirectory = "TalviVio_Bolt";
                mFileDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), mDirectory);
            } else {
                mFileDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), getString(R.string.app_name));
            }
        } else {
            mFileDir = context.getCacheDir();
        }
        // The folder is created on first use, including any missing parents.
        if (!mFileDir.exists()) {
            mFileDir.mkdirs();
        }
        return mFileDir;
    }

    private void previewMedia() {
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // Decodes at one eighth of the width and height, a sixty-fourth of the pixels; for example
        // 4000x3000 becomes 500x375, enough for grid thumbnails.
        mOptions.inSampleSize = 8;
        File storageDir = this.getDirectory(this);
        this.filePath = new File(storageDir, imageFileName + ".jpg").getAbsolutePath();
        Log.d(this.getClass().getSimpleName(), "FilePath is:" + this.filePath);
        Bitmap bitmap = BitmapFactory.decodeFile(this.filePath, mOptions);
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(this.filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Unreadable EXIF data counts as ORIENTATION_UNDEFINED, which leaves the bitmap as
        // decoded.
        int exifOrientation = exif != null
                ? exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_UNDEFINED)
                : ExifInterface.ORIENTATION_UNDEFINED;
        bitmap = rotateBitmap(bitmap, exifOrientation);
        // Appended at the same position in all three lists, keeping them parallel.
        imageList.add(bitmap);
        imageNameList.add(imageFileName);
        filePathList.add(filePath);
        buildTable();
    }

    private Bitmap rotateBitmap(Bitmap source, int orientation) {
        Matrix matrix = new Matrix();
        // Cases are EXIF orientation values 2 to 8; normal, undefined and any other value return
        // the source unchanged. For example 6 rotates 90 degrees clockwise and 2 mirrors left to
        // right.
        switch (orientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setRotate(180);
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                return source;
        }
        try {
            // Applies the matrix with filtering into a new bitmap; the source is recycled
            // afterwards, so callers must use only the returned bitmap.
            Bitmap bmRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On OutOfMemoryError the result is null.
            return null;
        }
    }

    private void buildTable(){
        // The grid is rebuilt from scratch on every call, so it always mirrors imageList.
        table_layout.removeAllViews();
        TableRow tableRow = null;
        for (int i = 0; i < imageList.size(); i++) {
            // A new row starts at every third photo: positions 0 to 2 share the first row, 3 to 5
            // the second.
            if (i % 3 == 0) {
                tableRow = new TableRow(this);
                tableRow.setPadding(0, 5, 0, 5);
                table_layout.addView(tableRow);
            }
            ImageView iv = new ImageView(this);
            Display mDisplay = getWindowManager().getDefaultDisplay();
            Point mPoint = new Point();
            mDisplay.getSize(mPoint);
            // Each cell is a square a third of the display width; a 1080-pixel-wide display gives
            // 360x360 cells.
            iv.setLayoutParams(new TableRow.LayoutParams((int)(mPoint.x / 3.0 ), (int)(mPoint.x / 3.0)));
            iv.setPadding(5, 0, 5, 0);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Captures this loop position for the listener, which toggles it in selectedIndexes
            // and flips the tint.
            int index = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedIndexes.contains(index)) {
                        // The position in the list is looked up first because remove(int) on a
                        // list of Integer removes by position, not by value.
                        int position = selectedIndexes.indexOf(index);
                        selectedIndexes.remove(position);
                        iv.clearColorFilter();
                    }
                    else {
                        selectedIndexes.add(index);
                        iv.setColorFilter(getResources().getColor(R.color.lightGreen), PorterDuff.Mode.MULTIPLY);
                    }
                }
            });
            iv.setImageBitmap(imageList.get(i));
            iv.setCropToPadding(true);
            // A photo still selected when the grid is rebuilt (after an add) keeps its tint.
            if (selectedIndexes.contains(i)) {
                iv.setColorFilter(getResources().getColor(R.color.lightGreen), PorterDuff.Mode.MULTIPLY);
            }
            // tableRow is never null here because the first pass, i = 0, always creates a row.
            tableRow.addView(iv);
        }
    }
}
