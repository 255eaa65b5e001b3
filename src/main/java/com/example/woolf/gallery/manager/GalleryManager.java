package com.example.woolf.gallery.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.example.woolf.gallery.activities.AlbumSelectActivity;
import com.example.woolf.gallery.models.Image;

import java.util.ArrayList;

/**
 * Builds the intent for AlbumSelectActivity and starts it for a result to a fragment. The picked
 * images come back in the extra "INTENT_EXTRA_IMAGES".
 */
public class GalleryManager {

    private Context mContext;
    /**
     * By default one image can be picked.
     */
    private int mLimit = 1;
    private ArrayList<Image> mUriList = new ArrayList<>();
    private String mAlbumName;
    private String mImageName;

    private GalleryManager(Activity activity) {
        // The activity is the default context; context() can replace it before start.
        mContext = activity;
    }

    public static GalleryManager open(Activity activity) {
        return new GalleryManager(activity);
    }

    public GalleryManager limitImages(int limit) {
        mLimit = limit;
        return this;
    }

    /**
     * The picked image is copied to this image's path and the result carries this image.
     */
    public GalleryManager createCopy(Image image) {
        // Each call adds one target, and any target at all turns CREATE_COPY on.
        mUriList.add(image);
        return this;
    }

    public GalleryManager context(Context context) {
        mContext = context;
        return this;
    }

    /**
     * Toolbar titles of the album and the image screens.
     */
    public GalleryManager nameActivity(String albumName, String imageName) {
        mAlbumName = albumName;
        mImageName = imageName;
        return this;
    }

    public void start(Fragment fragment, int requestCode) {
        Intent intent = new Intent(mContext, AlbumSelectActivity.class);
        intent.putExtra("ALBUM_NAME", mAlbumName);
        intent.putExtra("IMAGE_NAME", mImageName);
        intent.putExtra("LIMIT_SELECTION", mLimit);
        // Copying is requested exactly when at least one createCopy target was given.
        intent.putExtra("CREATE_COPY", !mUriList.isEmpty());
        intent.putExtra("URI_COPY", mUriList);
        // Resizing is always sent as off. QUALITY 50 and MAX_SIZE 1280 equal the Resize defaults.
        intent.putExtra("IMAGE_RESIZE", false);
        intent.putExtra("QUALITY", 50);
        intent.putExtra("MAX_SIZE", 1280);
        // Started from the fragment so that its onActivityResult gets the result under this
        // requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }
}
