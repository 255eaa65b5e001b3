package com.example.woolf.gallery.service;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.example.woolf.gallery.models.Album;
import com.example.woolf.gallery.observer.GalleryObservable;
import com.example.woolf.gallery.observer.IObserver;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Reads the image buckets of the media store on a background thread and reports them as action
 * 1000 with an ArrayList of Album, newest first; each album's cover is its newest image.
 */
public class LoadAlbumData {

    public static final int ACTION_LOAD_ALBUMS = 1000;

    private static final String[] PROJECTION = new String[]{
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA
    };

    private Context mContext;

    /**
     * The observer is the calling activity; its context gives the content resolver.
     */
    public LoadAlbumData(IObserver observer) {
        // The application context keeps the background thread from holding the activity. The cast
        // fails unless the observer is a Context.
        mContext = ((Context) observer).getApplicationContext();
        GalleryObservable.getInstance().addObserver(observer);
    }

    public void loadAlbums() {
        final GalleryObservable observable = GalleryObservable.getInstance();
        // Posted before the thread starts, so observers always get the start before the result.
        observable.notifyStartRequest(ACTION_LOAD_ALBUMS);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Cursor cursor = mContext.getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null,
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
                if (cursor == null) {
                    // No success report follows a failure.
                    observable.notifyFail();
                    return;
                }
                ArrayList<Album> albums = new ArrayList<>();
                HashSet<String> names = new HashSet<>();
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndex(PROJECTION[0]));
                    // add is false for a bucket already seen, so each name gives one album, in
                    // first-seen order. A null name also gives one album.
                    if (names.add(name)) {
                        albums.add(new Album(name, cursor.getString(cursor.getColumnIndex(PROJECTION[1]))));
                    }
                }
                cursor.close();
                observable.notifySuccess(ACTION_LOAD_ALBUMS, albums);
            }
        }).start();
    }
}
