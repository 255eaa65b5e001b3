/*
 * Serves content queries for the "media" authority from an in-memory SQLite table of images.
 * addImage writes a real grey image under DCIM and records its album, name, path and an increasing
 * date_added, so the gallery screens find actual files. query passes the app's projection,
 * selection and sort order straight to that table. longerSide reads only an image's bounds so
 * tests can check sizes. The provider's write methods change nothing.
 */
package com.example.woolf.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;

/** The "media" provider for Robolectric: an SQLite table of image files the test writes. */
public class TestMediaStore extends ContentProvider {

    private static SQLiteDatabase sDb;

    /** Registers an empty store; each image added later is newer than the ones before it. */
    public static void install() {
        // create(null) opens an in-memory database, so each install starts from an empty table.
        sDb = SQLiteDatabase.create(null);
        sDb.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, bucket_display_name TEXT,"
                + " _display_name TEXT, _data TEXT, date_added INTEGER)");
        Robolectric.setupContentProvider(TestMediaStore.class, "media");
    }

    public static File addImage(String album, String name, int width, int height) throws IOException {
        File file = writeImage(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), album + "/" + name), width, height);
        ContentValues values = new ContentValues();
        values.put("bucket_display_name", album);
        values.put("_display_name", name);
        values.put("_data", file.getPath());
        // The row count before the insert: the first image gets 0, the second 1, and so on.
        values.put("date_added", DatabaseUtils.queryNumEntries(sDb, "images"));
        sDb.insert("images", null, values);
        return file;
    }

    /** Writes a grey PNG (name ending .png) or JPEG of that size. */
    public static File writeImage(File file, int width, int height) throws IOException {
        // The album folder is created when it is missing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality of 90 affects only JPEG, because PNG is lossless.
            bitmap.compress(file.getName().endsWith(".png") ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static int longerSide(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight and allocates no
        // pixels. For a 2000x1500 file this returns 2000.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return Math.max(options.outWidth, options.outHeight);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so every query against this provider reads the one images table.
        return sDb.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
