// Stand-in for droidninja.filepicker.FilePickerBuilder (not served on Maven Central): pickPhoto starts the
// system's picker for images (ACTION_GET_CONTENT, image/*). The picked content Uri comes back to the
// activity's onActivityResult as the result's data (getData(); getClipData() too when more than one may
// be picked).
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

public class FilePickerBuilder {

    private static final int REQUEST_CODE_PHOTO = 233;

    private int maxCount = 9;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** The system's picker offers whatever sources the device has, the camera among them or not. */
    public FilePickerBuilder enableCameraSupport(boolean enabled) {
        return this;
    }

    /** The system's picker keeps its own theme. */
    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public void pickPhoto(Activity context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        context.startActivityForResult(intent, REQUEST_CODE_PHOTO);
    }
}
