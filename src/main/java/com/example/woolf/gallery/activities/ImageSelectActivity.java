/*
 * Shows the images of one album in a grid, lets the user pick one or several, can copy them to
 * caller-given destinations and resize them, and returns the list as the activity result. onCreate
 * reads options from saved state and the intent, builds the toolbar and grid, picks a single-tap
 * or multi-select click listener from the limit, registers a MediaStore observer and starts
 * LoadImageData. The loader answers through the IObserver callbacks, and onSuccess replaces
 * mImages and mCountSelected with what the loader returns. In multi-select mode a contextual
 * action bar shows the count, and its add item runs sendIntent, which builds the result and
 * finishes.
 */
package com.example.woolf.gallery.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.example.woolf.gallery.R;
import com.example.woolf.gallery.adapters.CustomImageSelectAdapter;
import com.example.woolf.gallery.models.Image;
import com.example.woolf.gallery.models.Pair;
import com.example.woolf.gallery.observer.GalleryObservable;
import com.example.woolf.gallery.observer.IObserver;
import com.example.woolf.gallery.resize.CopyImages;
import com.example.woolf.gallery.resize.Resize;
import com.example.woolf.gallery.service.LoadImageData;

import java.io.File;
import java.util.ArrayList;

public class ImageSelectActivity extends BaseActivity implements IObserver {

    /**
     * Reloads the album's images when the external images table changes; with a null Handler the
     * call may come off the main thread, which is why the loader callbacks use runOnUiThread.
     */
    public class MyContentObserver extends ContentObserver {
        public MyContentObserver() {
            super(null);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            loadImages();
        }
    }

    private String mAlbum;
    private String mImageNameActivity;
    private GridView mGridView;
    private CustomImageSelectAdapter mCustomImageSelectAdapter;
    /**
     * The list shown by the adapter; selection lives in each Image's flag, and multiSelection and
     * deselectAll keep mCountSelected in step with those flags.
     */
    private ArrayList<Image> mImages;
    private ProgressBar mProgressBar;
    /**
     * Non-null only while the contextual action bar is open.
     */
    private ActionMode mActionMode;
    private int mCountSelected;
    /**
     * Defaults only; getIntentData overwrites them from the extras, with 0 or false for a missing
     * key.
     */
    private int mLimit = 1;
    private boolean isResizing = false;
    private boolean isCopy = false;
    /**
     * Destination images for the copy option, matched by index to the selected images in
     * sendIntent.
     */
    private ArrayList<Image> mUriList;
    private int mMaxSize = 1280;
    private int mQuality = 50;
    private MyContentObserver mContentObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_select);
        // Saved state first, then the intent, so intent values win when both exist.
        getSaveInstanceState(savedInstanceState);
        getIntentData();
        initToolBar();
        initViews();
        initAdapters();
        setListeners();
        registerObserver();
        // On a first launch mImages is still null when it is handed to the loader.
        loadImages();
    }


    private void registerObserver() {
        mContentObserver = new MyContentObserver();
        getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mContentObserver);
    }

    @Override
    public void onStartRequest(int action) {
        switch (action) {
            case LoadImageData.ACTION_LOAD_IMAGES:
                // Posted to the UI thread; the grid is hidden while loading.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mGridView.setVisibility(View.INVISIBLE);
                    }
                });
                break;
        }
    }

    @Override
    public void onSuccess(int actionCode, Object object) {
        switch (actionCode) {
            case LoadImageData.ACTION_LOAD_IMAGES:
                // The Pair carries the new image list and how many of its images are selected.
                final Pair pair = (Pair) object;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned inside the runnable, so the fields change on the UI thread, the
                        // same thread the click handlers read them on.
                        mImages = pair.getImages();
                        mCountSelected = pair.getCountSelected();
                        mCustomImageSelectAdapter.setData(mImages);
                        mProgressBar.setVisibility(View.GONE);
                        mGridView.setVisibility(View.VISIBLE);
                        mCustomImageSelectAdapter.notifyDataSetChanged();
                        // Update the selected count in the action mode title
                        if(mActionMode != null) {
                            mActionMode.setTitle(mCountSelected + " " + getString(R.string.selected));
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onFail() {

    }

    @Override
    protected void onDestroy() {
        // Remove the registered observers everywhere
        getContentResolver().unregisterContentObserver(mContentObserver);
        mContentObserver = null;
        GalleryObservable.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow cancels the pick.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                result = true;
                break;
            default:
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Changes layout of the adapter based on orientation.
     */
    private void orientationBasedUI(int orientation) {

        WindowManager windowManager = (WindowManager) getApplicationContext()
                .getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int size;
        // Portrait uses three columns of width / 3, e.g. 1080 px gives 360 px cells; landscape
        // uses five, e.g. 1920 / 5 = 384 px.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            size = metrics.widthPixels / 3;
        } else {
            size = metrics.widthPixels / 5;
        }
        mCustomImageSelectAdapter.setLayoutParams(size);
        mGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5);
    }

    /**
     * Used for any limit other than 1; each tap toggles one image and updates the count in the
     * action bar title.
     */
    private AdapterView.OnItemClickListener onMultipleItemClickListener =
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Start the contextual action bar
                if (mActionMode == null) {
                    // onCreateActionMode resets mCountSelected to 0 during this call, so the tap
                    // that opens the bar is counted afterwards by multiSelection.
                    mActionMode = startActionMode(mCallback);
                }
                multiSelection(position);
                mActionMode.setTitle(mCountSelected + " " + getString(R.string.selected));
                // Deselecting the last image closes the bar; onDestroyActionMode then skips
                // deselectAll because the count is already 0.
                if (mCountSelected == 0) {
                    mActionMode.finish();
                }
            }
        };

    /**
     * Used when mLimit is exactly 1: a tap returns that image at once.
     */
    private AdapterView.OnItemClickListener onSingleItemClickListener =
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                singleSelection(position);
            }
        };

    private ActionMode.Callback mCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            MenuInflater menuInflater = mode.getMenuInflater();
            menuInflater.inflate(R.menu.menu_contextual_action_bar, menu);
            // Stores the mode as soon as it exists, before startActionMode has returned to the
            // click listener.
            mActionMode = mode;
            mCountSelected = 0;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // false: the menu needs no update after it is created.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = false;
            switch (item.getItemId()) {
                case R.id.menu_item_add_image:
                    // Example: with mLimit 3, four selected images show the limit message and keep
                    // the bar open; three or fewer are sent, and only then is the click reported
                    // as handled.
                    if(mCountSelected > mLimit) {
                        Toast.makeText(getApplicationContext(),
                                String.format(getString(R.string.limit_exceeded), mLimit),
                                Toast.LENGTH_LONG).show();
                    } else {
                        sendIntent();
                        result = true;
                    }
                    break;
                default:
            }
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            //When the user exits the CAB, clear the selection.
            if (mCountSelected > 0) {
                deselectAll();
            }
            mActionMode = null;
        }
    };

    /**
     * Toggles the selection of an item and updates the selected counter
     */
    private void multiSelection(int position) {
        // select flips the flag first, so the counter reads the new state: a newly selected image
        // adds one, a deselected one subtracts one.
        select(position);
        // Increment or decrement counter
        if (mImages.get(position).isSelected()) {
            mCountSelected++;
        } else {
            mCountSelected--;
        }
        mCustomImageSelectAdapter.notifyDataSetChanged();
    }

    /**
     * Selects the item and returns it right away
     */
    private void singleSelection(int position) {
        // No counter or action bar here: the flag is flipped, then sendIntent gathers every image
        // whose flag is set.
        select(position);
        sendIntent();
    }

    /**
     * Clears the selection of all images
     */
    private void deselectAll() {
        int size = mImages.size();
        for (int j = 0; j < size; j++) {
            mImages.get(j).setIsSelected(false);
        }
        mCountSelected = 0;
        mCustomImageSelectAdapter.notifyDataSetChanged();
    }

    /**
     * This function use to reverse object select state
     */
    private void select(int position) {
        // A plain toggle; callers refresh the adapter themselves or leave the screen straight
        // away.
        mImages.get(position).setIsSelected(!mImages.get(position).isSelected());
    }

    /**
     * Collects the selected images and sets their file uri
     */
    private ArrayList<Image> getUriImages() {
        // Walks the list in order, so the result keeps grid order; it is empty when nothing is
        // selected.
        int count = mImages.size();
        ArrayList<Image> imageArray = new ArrayList<>();
        for (int j = 0; j < count; j++) {
            if (mImages.get(j).isSelected()) {
                Image image = mImages.get(j);
                File file = new File(image.getPath());
                image.setUri(Uri.fromFile(file));
                imageArray.add(image);
            }
        }
        return imageArray;
    }

    /**
     * Passes the selected images list to the calling activity and finishes
     */
    private void sendIntent() {
        // Show a loading view while the images are processed.
        mProgressBar.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        // Gathered after the progress bar is shown, so the loading view covers the copy and resize
        // work below.
        ArrayList<Image> imageArray = getUriImages();
        // If user wants to create a copy and
        // the number of selected items equals the size of the new uris list
        // then copy them into the selected uris.
        if(isCopy && imageArray.size() == mUriList.size()) {
            // Pairs are matched by index: the i-th selected image in grid order is copied to the
            // i-th destination, e.g. two selections and two destinations give two copy jobs; if
            // the counts differ, nothing is copied and the originals are returned.
            for(int i = 0; i < imageArray.size(); i++) {
                File source = new File(imageArray.get(i).getPath());
                File destination = new File(mUriList.get(i).getPath());
                // Each copy is started here; its outcome is not checked before the result is
                // built.
                CopyImages.of(source, destination).start();
            }
            // From here on the result and the resize loop use the destination images instead of
            // the sources.
            imageArray = mUriList;
        }

        // If user wants to resize the images
        // then resize them into the selected destination
        if(isResizing) {
            for(int i = 0; i < imageArray.size(); i++) {
                // After a copy these are the Uris of the mUriList entries; otherwise they are the
                // file Uris set in getUriImages.
                Uri uri = imageArray.get(i).getUri();
                // Resizes the image at that Uri using the max size and JPEG quality taken from the
                // caller's extras.
                Resize
                        .of(getApplicationContext(), uri)
                        .maxSize(mMaxSize)
                        .quality(mQuality)
                        .start();
            }
        }

        Intent intent = new Intent();
        // The caller reads the list under INTENT_EXTRA_IMAGES; AlbumSelectActivity passes this
        // intent on unchanged.
        intent.putExtra("INTENT_EXTRA_IMAGES", imageArray);
        setResult(RESULT_OK, intent);

        finish();
    }

    private void loadImages() {
        // Passes the album name and the current image list to the loader; the results come back
        // through onStartRequest and onSuccess.
        new LoadImageData(this).loadImages(mAlbum, mImages);
    }

    @Override
    protected void getSaveInstanceState(Bundle savedInstanceState) {
        // Null on a first launch; the lower-case "album" key matches the one used in
        // onSaveInstanceState and the intent.
        if(savedInstanceState != null) {
            mImageNameActivity = savedInstanceState.getString("IMAGE_NAME");
            mAlbum = savedInstanceState.getString("album");
            mUriList = savedInstanceState.getParcelableArrayList("URI_COPY");
            mLimit = savedInstanceState.getInt("LIMIT_SELECTION");
            isCopy = savedInstanceState.getBoolean("CREATE_COPY");
            isResizing = savedInstanceState.getBoolean("IMAGE_RESIZE");
            mQuality = savedInstanceState.getInt("QUALITY");
            mMaxSize = savedInstanceState.getInt("MAX_SIZE");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match those read in getSaveInstanceState and onRestoreInstanceState.
        outState.putString("IMAGE_NAME", mImageNameActivity);
        outState.putString("album", mAlbum);
        outState.putParcelableArrayList("URI_COPY", mUriList);
        outState.putInt("LIMIT_SELECTION", mLimit);
        outState.putBoolean("CREATE_COPY", isCopy);
        outState.putBoolean("IMAGE_RESIZE", isResizing);
        outState.putInt("QUALITY", mQuality);
        outState.putInt("MAX_SIZE", mMaxSize);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restore state from the bundle
        if(savedInstanceState != null) {
            mImageNameActivity = savedInstanceState.getString("IMAGE_NAME");
            mAlbum = savedInstanceState.getString("album");
            mUriList = savedInstanceState.getParcelableArrayList("URI_COPY");
            mLimit = savedInstanceState.getInt("LIMIT_SELECTION");
            isCopy = savedInstanceState.getBoolean("CREATE_COPY");
            isResizing = savedInstanceState.getBoolean("IMAGE_RESIZE");
            mQuality = savedInstanceState.getInt("QUALITY");
            mMaxSize = savedInstanceState.getInt("MAX_SIZE");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        // Without extras the activity finishes, though onCreate still runs its remaining steps.
        if (intent != null && intent.getExtras() != null) {
            // Toolbar title
            mImageNameActivity = intent.getExtras().getString("IMAGE_NAME");
            // Album name
            mAlbum = intent.getExtras().getString("album");
            // With neither key present mLimit ends as 0, which makes setListeners choose the
            // multi-select listener.
            mLimit = intent.getExtras().getInt("limit");
            // Get the user’s chosen limit; without it the "limit" extra stays in force
            mLimit = intent.getExtras().getInt("LIMIT_SELECTION", mLimit);
            // Get user choice if he/she want to create a copy of the selected items
            isCopy = intent.getExtras().getBoolean("CREATE_COPY");
            // Get the uri list if user select this choice
            mUriList = intent.getExtras().getParcelableArrayList("URI_COPY");
            // Get user choice if he/she want to resize the selected items
            isResizing = intent.getExtras().getBoolean("IMAGE_RESIZE");
            // get the chosen jpg quality
            mQuality = intent.getExtras().getInt("QUALITY");
            // Get the chosen max size
            mMaxSize = intent.getExtras().getInt("MAX_SIZE");
        } else {
            finish();
        }
    }

    @Override
    protected void initViews() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_image_select);
        mGridView = (GridView) findViewById(R.id.grid_view_image_select);
    }

    @Override
    protected void initToolBar() {
        // Find toolBar and set support action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            //Add title and display back arrow for navigation up
            getSupportActionBar().setTitle(mImageNameActivity);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initAdapters() {
        // Starts with null data; the grid fills when onSuccess calls setData.
        mCustomImageSelectAdapter = new CustomImageSelectAdapter(getApplicationContext(), null);
        mGridView.setAdapter(mCustomImageSelectAdapter);
        // Sizes cells for the current orientation; onConfigurationChanged repeats this on rotation
        // when the activity is not recreated.
        orientationBasedUI(getResources().getConfiguration().orientation);
    }

    @Override
    protected void setListeners() {
        // Check if only one image may be selected
        switch (mLimit) {
            case 1:
                // Return the clicked item right away
                mGridView.setOnItemClickListener(onSingleItemClickListener);
                break;
            default:
                // Set item click listener
                mGridView.setOnItemClickListener(onMultipleItemClickListener);
                break;
        }
    }
}
