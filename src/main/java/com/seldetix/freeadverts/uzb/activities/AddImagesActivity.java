/*
 * Hosts the image-editing fragment for an advert and hands its image lists back to the caller as
 * the activity result. The two lists and the count come first from the launching intent, then from
 * saved state if the screen is being recreated. openFragment then replaces any list that is still
 * missing with an empty one and gives both lists to a new fragment. onBackPressed returns those
 * same list references, so the caller gets back the objects the fragment was created with.
 */
package com.seldetix.freeadverts.uzb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.fragments.AddImageFragment;
import com.example.woolf.gallery.models.Image;

import java.util.ArrayList;

public class AddImagesActivity extends BaseActivity
{
    /**
     * These keys are shared by the launching intent, the saved state and the result intent.
     */
    public static final String IMAGES = "IMAGES";
    public static final String IMAGE_COUNT = "IMAGE_COUNT";
    public static final String REMOVE_IMAGES = "REMOVE_IMAGES";

    private AddImageFragment mFragment;
    /**
     * Images for the advert; null until it is filled from the intent, from saved state or by
     * openFragment.
     */
    private ArrayList<Image> mImages;
    /**
     * Images marked for removal, carried alongside mImages through the intent, the saved state and
     * the result.
     */
    private ArrayList<Image> mRemoveImages;
    /**
     * Passed only to the fragment; it is saved and restored but never put in the result. It is 0
     * when no extra is given.
     */
    private int mImageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setBtnAbTitle(getString(R.string.add_image));
        setContentView(R.layout.activity_container);
        mActionBarTitle.setText(getResources().getString(R.string.advert));
        mActionBarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Order matters: intent values are read first, saved state overwrites them on recreation,
        // and only then are null lists replaced by empty ones.
        getPhotos();
        getSaveInstanceState(savedInstanceState);
        openFragment();
    }

    /**
     * Does nothing on first creation, which leaves the values read from the intent in place.
     */
    private void getSaveInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            mImages = savedInstanceState.getParcelableArrayList(IMAGES);
            mRemoveImages = savedInstanceState.getParcelableArrayList(REMOVE_IMAGES);
            mImageCount = savedInstanceState.getInt(IMAGE_COUNT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putParcelableArrayList(IMAGES, mImages);
        outState.putParcelableArrayList(REMOVE_IMAGES, mRemoveImages);
        outState.putInt(IMAGE_COUNT, mImageCount);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate has already read this bundle, so it assigns the stored values to the
     * fields a second time; the fragment created in onCreate is not touched.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        mImages = savedInstanceState.getParcelableArrayList(IMAGES);
        mRemoveImages = savedInstanceState.getParcelableArrayList(REMOVE_IMAGES);
        mImageCount = savedInstanceState.getInt(IMAGE_COUNT);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mFragment = null;
        // The lists are only dropped, not cleared: the saved state and the fragment hold the same
        // list objects, and a recreated screen restores them.
        mImages = null;
        mRemoveImages = null;
        mImageCount = 0;
    }

    /**
     * Always answers RESULT_OK with both list extras present, putting an empty list in place of a
     * null one, so the caller never meets a missing key.
     */
    @Override
    public void onBackPressed()
    {
        Intent answerIntent = new Intent();
        if (mImages != null)
        {
            answerIntent.putExtra(IMAGES, mImages);
        }
        else answerIntent.putExtra(IMAGES, new ArrayList<Image>());
        if (mRemoveImages != null)
        {
            answerIntent.putExtra(REMOVE_IMAGES, mRemoveImages);
        }
        else answerIntent.putExtra(REMOVE_IMAGES, new ArrayList<Image>());
        setResult(RESULT_OK, answerIntent);
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void getPhotos()
    {
        // An empty bundle is treated like no extras at all, and all three fields keep their
        // defaults.
        if (getIntent().getExtras() != null && !getIntent().getExtras().isEmpty())
        {
            mImages = getIntent().getExtras().getParcelableArrayList(IMAGES);
            mRemoveImages = getIntent().getExtras().getParcelableArrayList(REMOVE_IMAGES);
            mImageCount = getIntent().getExtras().getInt(IMAGE_COUNT);
        }
    }

    private void openFragment()
    {
        // On recreation the fragment manager has already restored a fragment into this container,
        // so no new one is made and mFragment stays null.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
        {
            if (mRemoveImages == null)
            {
                mRemoveImages = new ArrayList<Image>();
            }
            if (mImages == null)
            {
                mImages = new ArrayList<Image>();
            }
            mFragment = AddImageFragment.newInstance(mImages, mRemoveImages, mImageCount);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mFragment).commitAllowingStateLoss();
        }
    }
}
