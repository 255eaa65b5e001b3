/*
 * Loads the images of one bucket. loadImages gathers the ids of the images selected in the
 * previous list on the caller's thread, reports the start, then queries the media store on a new
 * thread for rows whose bucket name equals the album, newest first. Each row becomes a local Image
 * with a file uri from its path, marked selected when its id was selected before. The list and the
 * selected count go out together as one Pair, or a failure when the query gives no cursor. The
 * constructor registers the observer, which must also be a Context.
 */
package com.example.woolf.gallery.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.woolf.gallery.models.Image;
import com.example.woolf.gallery.models.Pair;
import com.example.woolf.gallery.observer.GalleryObservable;
import com.example.woolf.gallery.observer.IObserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reads one album's images, newest first, on a background thread and reports them as action 1001
 * with a Pair. Images selected in the previous list stay selected.
 */
public class LoadImageData {

    public static final int ACTION_LOAD_IMAGES = 1001;

    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    private Context mContext;

    /**
     * The observer is the calling activity; its context gives the content resolver.
     */
    public LoadImageData(IObserver observer) {
        // The application context is taken from the observer; the cast throws ClassCastException
        // for an observer that is not a Context.
        mContext = ((Context) observer).getApplicationContext();
        GalleryObservable.getInstance().addObserver(observer);
    }

    public void loadImages(final String album, ArrayList<Image> previous) {
        // Built before the thread starts, so the worker reads only this set and never the caller's
        // list; ids stay the same across reloads, so selection carries over to the new Image
        // objects.
        final HashSet<Long> selected = new HashSet<>();
        if (previous != null) {
            for (Image image : previous) {
                if (image.isSelected()) {
                    selected.add(image.getId());
                }
            }
        }
        final GalleryObservable observable = GalleryObservable.getInstance();
        // Posted to the main looper before the thread starts, so the start report always runs
        // there before the success or failure report.
        observable.notifyStartRequest(ACTION_LOAD_IMAGES);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The album name is bound as a selection argument, so a name with quotes needs no
                // escaping.
                Cursor cursor = mContext.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{album},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor == null) {
                    observable.notifyFail();
                    return;
                }
                // Sized from the row count so the list does not grow while it fills.
                ArrayList<Image> images = new ArrayList<>(cursor.getCount());
                int countSelected = 0;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndex(PROJECTION[0]));
                    String path = cursor.getString(cursor.getColumnIndex(PROJECTION[2]));
                    // Example: the previous list had ids 5 and 9 selected; if only id 9 is still
                    // in the bucket, one image is marked and countSelected ends at 1.
                    boolean isSelected = selected.contains(id);
                    if (isSelected) {
                        countSelected++;
                    }
                    images.add(new Image(id, cursor.getString(cursor.getColumnIndex(PROJECTION[1])),
                            path, Uri.fromFile(new File(path)), isSelected));
                }
                cursor.close();
                // The images and the count travel as one object, since the observer gets a single
                // value per report.
                observable.notifySuccess(ACTION_LOAD_IMAGES, new Pair(images, countSelected));
            }
        }).start();
    }
}
