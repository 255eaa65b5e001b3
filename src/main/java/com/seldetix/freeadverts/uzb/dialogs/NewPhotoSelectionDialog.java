package com.seldetix.freeadverts.uzb.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.Constants;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.managers.ClickManager;
import com.example.woolf.gallery.manager.GalleryManager;
import com.example.woolf.gallery.models.Image;

/**
 * Show photo source selection dialog
 */
public class NewPhotoSelectionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key of the Image parcelable.
     */
    private static final String ARG_IMAGE = "PHOTO_FILE_PATH";

    private Button mBtnTake;
    private Button mBtnGallery;
    private Image mImage;

    public static NewPhotoSelectionDialog newInstance(Image image) {
        NewPhotoSelectionDialog fragment = new NewPhotoSelectionDialog();

        Bundle args = new Bundle();
        args.putParcelable(ARG_IMAGE, image);
        fragment.setArguments(args);

        return fragment;
    }

    public NewPhotoSelectionDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no argument, mImage stays null, and both takePhoto and pickPhoto then use it.
        if (getArguments() != null && getArguments().getParcelable(ARG_IMAGE) != null) {
            mImage = getArguments().getParcelable(ARG_IMAGE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_photo_selection, null);

        initViews(view);
        setListeners();

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(true)
                .create();
    }

    @Override
    public void onClick(View v) {
        // Only this view is blocked for the timeout; the switch below still runs.
        ClickManager.disableForTimeout(v);
        switch (v.getId()) {
            case R.id.btn_photo_take:
                takePhoto();
                dismiss();
                break;
            case R.id.btn_photo_gallery:
                pickPhoto();
                dismiss();
                break;
        }
    }

    private void initViews(View view) {
        mBtnTake = (Button) view.findViewById(R.id.btn_photo_take);
        mBtnGallery = (Button) view.findViewById(R.id.btn_photo_gallery);
    }

    private void setListeners() {
        mBtnTake.setOnClickListener(this);
        mBtnGallery.setOnClickListener(this);
    }

    private void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its picture to the Image's Uri instead of returning it only as data.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImage.getUri());
        try {
            cameraIntent.putExtra("return-data", true);
            // The result goes to the target fragment with request code REQUEST_TAKE_PHOTO. Any exception,
            // such as no camera app or no target fragment, is shown as a message, and the dialog is
            // still dismissed.
            getTargetFragment().startActivityForResult(cameraIntent, Constants.REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getString(R.string.app_to_take_photo), Toast.LENGTH_SHORT).show();
        }
    }

    private void pickPhoto() {
        // Single-image gallery pick, copied into mImage. The result goes to the target fragment
        // with REQUEST_SELECT_GALLERY, which is distinct from the camera's REQUEST_TAKE_PHOTO.
        GalleryManager.open(getActivity())
                .limitImages(1)
                .createCopy(mImage)
                .context(VmesteApplication.appContext)
                .nameActivity(getString(R.string.add_image),getString(R.string.add_image))
                .start(getTargetFragment(), Constants.REQUEST_SELECT_GALLERY);
    }
}
