/*
 * Connects a CreateNewPoiActivity to its layout in the ButterKnife manner. The constructor looks
 * up each required view by id, casts it into the activity's field, and attaches click listeners
 * that forward to the activity's handler methods. Four views take clicks: the address text, the
 * type selector, the save button and the add-image icon. These four are also kept in this object's
 * own fields so that unbind can detach their listeners. unbind must run at most once, after the
 * constructor, and it clears the fields on both sides.
 */
package in.talvivio.bolt.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import in.talvivio.bolt.R;

public class CreateNewPoiActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, which is how a second unbind call is detected.
     */
    private CreateNewPoiActivity target;

    private View view7f0a06f4;

    private View view7f0a0519;

    private View view7f0a00bf;

    private View view7f0a027c;

    public CreateNewPoiActivity_ViewBinding(CreateNewPoiActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required-view lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public CreateNewPoiActivity_ViewBinding(final CreateNewPoiActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error raised when the id is missing from the
        // layout. A missing required view throws rather than leaving the field null.
        view = Utils.findRequiredView(source, R.id.txt_google_address, "field 'txt_google_address' and method 'onClickGoogleAddress'");
        target.txt_google_address = Utils.castView(view, R.id.txt_google_address, "field 'txt_google_address'", AppCompatTextView.class);
        view7f0a06f4 = view;
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap calls onClickGoogleAddress once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickGoogleAddress();
            }
        });
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", AppCompatEditText.class);
        target.txt_description = Utils.findRequiredViewAsType(source, R.id.txt_description, "field 'txt_description'", AppCompatEditText.class);
        target.img_locationMarker = Utils.findRequiredViewAsType(source, R.id.img_locationMarker, "field 'img_locationMarker'", AppCompatImageView.class);
        view = Utils.findRequiredView(source, R.id.sp_poiType, "field 'sp_poiType' and method 'clickSpinner'");
        target.sp_poiType = Utils.castView(view, R.id.sp_poiType, "field 'sp_poiType'", AppCompatTextView.class);
        view7f0a0519 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSpinner();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_saveAddress, "field 'btn_saveAddress' and method 'onClickSavingAddress'");
        target.btn_saveAddress = Utils.castView(view, R.id.btn_saveAddress, "field 'btn_saveAddress'", AppCompatTextView.class);
        view7f0a00bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSavingAddress();
            }
        });
        view = Utils.findRequiredView(source, R.id.imgAdd, "field 'imgAdd' and method 'addImage'");
        target.imgAdd = Utils.castView(view, R.id.imgAdd, "field 'imgAdd'", ImageView.class);
        view7f0a027c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addImage();
            }
        });
    }

    @Override
    public void unbind() {
        CreateNewPoiActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so the guard above trips on any later call even if a step
        // below throws.
        this.target = null;

        target.txt_google_address = null;
        target.txt_title = null;
        target.txt_description = null;
        target.img_locationMarker = null;
        target.sp_poiType = null;
        target.btn_saveAddress = null;
        target.imgAdd = null;

        // Listeners are removed from the views stored here, not from the activity fields nulled
        // above, which is why those four views were kept separately.
        view7f0a06f4.setOnClickListener(null);
        view7f0a06f4 = null;
        view7f0a0519.setOnClickListener(null);
        view7f0a0519 = null;
        view7f0a00bf.setOnClickListener(null);
        view7f0a00bf = null;
        view7f0a027c.setOnClickListener(null);
        view7f0a027c = null;
    }
}
