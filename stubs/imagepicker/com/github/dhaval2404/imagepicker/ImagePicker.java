// Stand-in for com.github.dhaval2404.imagepicker.ImagePicker (not served on Maven Central): start() starts
// the system's picker for images (ACTION_GET_CONTENT, image/*) from the activity, and the picked content Uri
// comes back to its onActivityResult as the result's data. The system's picker hands the image back as it
// is: compress and maxResultSize set no limit on it.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

public class ImagePicker {

    /** The result code of a pick that failed; getError tells why. */
    public static final int RESULT_ERROR = 64;
    private static final String EXTRA_ERROR = "extra.error";
    private static final int REQUEST_CODE = 2404;

    public static final Companion Companion = new Companion();

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static String getError(Intent data) {
        String error = data != null ? data.getStringExtra(EXTRA_ERROR) : null;
        return error != null ? error : "Could not pick the image";
    }

    /** What Kotlin callers reach as ImagePicker.with, seen from Java. */
    public static final class Companion {

        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static class Builder {

        private final Activity activity;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public void start() {
            start(REQUEST_CODE);
        }

        public void start(int requestCode) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
