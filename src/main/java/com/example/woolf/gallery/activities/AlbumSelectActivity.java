/*
 * Shows the device's image albums in a grid and hands the chosen album to ImageSelectActivity,
 * passing that screen's result back to the caller. onCreate reads options from saved state or the
 * launching intent, builds the toolbar, grid and adapter, registers a MediaStore content observer
 * and starts LoadAlbumData. The loader reports back through the IObserver callbacks onStartRequest
 * and onSuccess, which toggle the progress bar and fill the adapter. The selection options (limit,
 * copy, resize, quality, max size, destination list) are not used here: they are read on create,
 * saved across recreation and forwarded as extras. Request code 2000 links the image screen to
 * onActivityResult.
 */
package com.example.woolf.gallery.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.example.woolf.gallery.R;
import com.example.woolf.gallery.adapters.CustomAlbumSelectAdapter;
import com.example.woolf.gallery.models.Album;
import com.example.woolf.gallery.models.Image;
import com.example.woolf.gallery.observer.GalleryObservable;
import com.example.woolf.gallery.observer.IObserver;
import com.example.woolf.gallery.service.LoadAlbumData;

import java.util.ArrayList;

public class AlbumSelectActivity extends BaseActivity implements IObserver, AdapterView.OnItemClickListener {

    /**
     * Reloads the album list whenever the external images table changes. With a null Handler,
     * onChange is not posted to any Handler, so loadAlbums may run off the main thread; the loader
     * callbacks post their view work with runOnUiThread for that reason.
     */
    public class MyContentObserver extends ContentObserver {
        public MyContentObserver() {
            super(null);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true lets changes made by this app's own process trigger a reload as well.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            loadAlbums();
        }
    }

    private GridView mGridView;
    private CustomAlbumSelectAdapter mCustomAlbumSelectAdapter;
    private ProgressBar mProgressBar;
    private String mAlbumNameActivity;
    private String mImageNameActivity;
    /**
     * Defaults only: Bundle.getInt and getBoolean return 0 or false for a missing key, so whenever
     * the intent has extras, getIntentData replaces these even if a key is absent.
     */
    private int mLimit = 1;
    /**
     * Destination images for the copy option; only forwarded from here, and null when the caller
     * sent none.
     */
    private ArrayList<Image> mUriList;
    private boolean isResizing = false;
    private boolean isCopy = false;
    private int mMaxSize = 1280;
    private int mQuality = 50;
    private MyContentObserver mContentObserver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 2000 is the request code used in openImageActivity, so only the image screen's
            // answer is handled.
            case 2000:

                switch (resultCode) {
                    case RESULT_OK:
                        // A successful pick is passed up unchanged and this screen closes too; a
                        // cancel, or OK without data, leaves the album grid open.
                        if(data != null) {
                            setResult(RESULT_OK, data);
                            finish();
                        }
                        break;
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_select);
        // Saved state is read first and the intent second, so when both exist the intent values
        // win; initToolBar then needs mAlbumNameActivity already set.
        getSaveInstanceState(savedInstanceState);
        // If getIntentData calls finish(), the remaining setup steps below still run.
        getIntentData();
        initToolBar();
        // initViews must come before initAdapters, which attaches the adapter to mGridView and
        // sizes its cells.
        initViews();
        initAdapters();
        setListeners();
        // Registered here and unregistered in onDestroy.
        registerObserver();
        loadAlbums();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the current state to the bundle
        outState.putString("ALBUM_NAME", mAlbumNameActivity);
        // These keys must match the ones read in getSaveInstanceState and onRestoreInstanceState.
        outState.putString("IMAGE_NAME", mImageNameActivity);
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
        mAlbumNameActivity = savedInstanceState.getString("ALBUM_NAME");
        mImageNameActivity = savedInstanceState.getString("IMAGE_NAME");
        mUriList = savedInstanceState.getParcelableArrayList("URI_COPY");
        mLimit = savedInstanceState.getInt("LIMIT_SELECTION");
        isCopy = savedInstanceState.getBoolean("CREATE_COPY");
        isResizing = savedInstanceState.getBoolean("IMAGE_RESIZE");
        mQuality = savedInstanceState.getInt("QUALITY");
        mMaxSize = savedInstanceState.getInt("MAX_SIZE");
        // This runs after onStart, so these values replace whatever onCreate read from the intent.
        super.onRestoreInstanceState(savedInstanceState);
    }


    private void registerObserver() {
        mContentObserver = new MyContentObserver();
        // notifyForDescendants is true, so a change to any single image URI under the external
        // table also fires onChange.
        getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mContentObserver);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStartRequest(int action) {
        switch (action) {
            // Only the album load is handled here and in onSuccess; other codes are ignored.
            case LoadAlbumData.ACTION_LOAD_ALBUMS:
                // Posted to the UI thread because the call may come from the loader's thread; the
                // grid is hidden while loading.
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
    public void onSuccess(int actionCode, final Object object) {
        switch (actionCode) {
            case LoadAlbumData.ACTION_LOAD_ALBUMS:
                // The album load is expected to carry an ArrayList of Album.
                ArrayList<Album> albums = (ArrayList<Album>) object;
                // setData runs on the calling thread; the adapter is told to redraw only once the
                // runnable reaches the UI thread.
                mCustomAlbumSelectAdapter.setData(albums);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.setVisibility(View.GONE);
                        mGridView.setVisibility(View.VISIBLE);
                        mCustomAlbumSelectAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    @Override
    public void onFail() {

    }

    /**
     * Called from onCreate; the bundle is null on a first launch, so the fields keep their
     * defaults until getIntentData.
     */
    @Override
    protected void getSaveInstanceState(Bundle savedInstanceState) {
        // Restore state from the bundle
        if(savedInstanceState != null) {
            mAlbumNameActivity = savedInstanceState.getString("ALBUM_NAME");
            mImageNameActivity = savedInstanceState.getString("IMAGE_NAME");
            mUriList = savedInstanceState.getParcelableArrayList("URI_COPY");
            mLimit = savedInstanceState.getInt("LIMIT_SELECTION");
            isCopy = savedInstanceState.getBoolean("CREATE_COPY");
            isResizing = savedInstanceState.getBoolean("IMAGE_RESIZE");
            mQuality = savedInstanceState.getInt("QUALITY");
            mMaxSize = savedInstanceState.getInt("MAX_SIZE");
        }
    }

    @Override
    protected void getIntentData() {
        // Without extras the activity finishes.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            mAlbumNameActivity = extras.getString("ALBUM_NAME");
            mImageNameActivity = extras.getString("IMAGE_NAME");
            mLimit = extras.getInt("LIMIT_SELECTION");
            isCopy = extras.getBoolean("CREATE_COPY");
            mUriList = extras.getParcelableArrayList("URI_COPY");
            isResizing = extras.getBoolean("IMAGE_RESIZE");
            mQuality = extras.getInt("QUALITY");
            mMaxSize = extras.getInt("MAX_SIZE");
        } else {
            finish();
        }
    }

    @Override
    protected void initViews() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar_album_select);
        mGridView = (GridView) findViewById(R.id.grid_view_album_select);
    }

    @Override
    protected void initToolBar() {
        // Find toolBar and set support action bar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null) {
            //Add title and display back arrow for navigation up
            getSupportActionBar().setTitle(mAlbumNameActivity);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void initAdapters() {
        // Starts with null data; the grid stays empty until onSuccess calls setData.
        mCustomAlbumSelectAdapter = new CustomAlbumSelectAdapter(getApplicationContext(), null);
        mGridView.setAdapter(mCustomAlbumSelectAdapter);
        // Applies the current orientation so the first layout fits the screen;
        // onConfigurationChanged repeats this later.
        orientationBasedUI(getResources().getConfiguration().orientation);
    }

    @Override
    protected void setListeners() {
        // Set item click listener
        mGridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes the adapter's current album list.
        Album album = mCustomAlbumSelectAdapter.getItem(position);
        openImageActivity(album);
    }

    private void openImageActivity(Album album) {
        // Open Image activity and pass parameters
        Intent intent = new Intent(getApplicationContext(), ImageSelectActivity.class);
        // The album is identified to ImageSelectActivity only by its name, under the key "album";
        // the other keys match those that activity reads.
        intent.putExtra("album", album.getName());
        // Pass the user’s chosen limit
        intent.putExtra("LIMIT_SELECTION", mLimit);
        // Pass jpg quality
        intent.putExtra("QUALITY", mQuality);
        // Pass desired max image size
        intent.putExtra("MAX_SIZE", mMaxSize);
        // Pass if is resizing
        intent.putExtra("IMAGE_RESIZE", isResizing);
        // Pass to new activity the uri list of destination folder
        intent.putExtra("URI_COPY", mUriList);
        // Pass if user decide to create a copy of the selected images
        intent.putExtra("CREATE_COPY", isCopy);
        // Toolbar title for the image activity
        intent.putExtra("IMAGE_NAME", mImageNameActivity);
        // Must stay 2000 to be recognised in onActivityResult.
        startActivityForResult(intent, 2000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The up arrow cancels the whole pick.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                result = true;
                break;
            default:
        }
        // false for any other item leaves it to default handling.
        return result;
    }

    private void loadAlbums() {
        // A fresh loader per request with this activity passed in; the ACTION_LOAD_ALBUMS
        // callbacks then drive the progress bar and adapter.
        new LoadAlbumData(this).loadAlbums();
    }

    @Override
    protected void onDestroy() {
        // Remove the registered observers everywhere
        getContentResolver().unregisterContentObserver(mContentObserver);
        mContentObserver = null;
        // Removes this activity from the shared GalleryObservable singleton so it gets no further
        // callbacks through it.
        GalleryObservable.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity handles the configuration change itself;
        // otherwise it is recreated and initAdapters applies the layout.
        orientationBasedUI(newConfig.orientation);
    }

    /**
     * Sizes the grid items and sets the column count based on orientation of the device.
     */
    private void orientationBasedUI(int orientation) {

        WindowManager windowManager = (WindowManager) getApplicationContext()
                .getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        int size;
        // Portrait uses two columns of width / 2, e.g. 1080 px gives 540 px cells; landscape uses
        // four, e.g. 1920 / 4 = 480 px.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            size = metrics.widthPixels / 2;
        } else {
            size = metrics.widthPixels / 4;
        }
        mCustomAlbumSelectAdapter.setLayoutParams(size);
        // The column count must stay in step with the divisor used for the cell size.
        mGridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }
}
