package in.talvivio.bolt.helper;

import android.graphics.drawable.Drawable;

/**
 * One share target shown by AdapterShare: its label and its icon.
 */
public class ShareIntentItems {
    private String name;
    private Drawable imageName;

    public ShareIntentItems(String name, Drawable imageName) {
        this.name = name;
        this.imageName = imageName;
    }

    public String getName() {
        return name;
    }

    public Drawable getImageName() {
        return imageName;
    }
}
