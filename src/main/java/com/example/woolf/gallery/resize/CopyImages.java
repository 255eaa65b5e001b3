package com.example.woolf.gallery.resize;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one file to another, on the calling thread.
 */
public class CopyImages {

    private File mSource;
    private File mDestination;

    private CopyImages(File source, File destination) {
        mSource = source;
        mDestination = destination;
    }

    public static CopyImages of(File source, File destination) {
        return new CopyImages(source, destination);
    }

    /**
     * Path of the jpg file "name" in the folder of that name under the public Pictures directory;
     * the folder is created when missing.
     */
    public static String pathDestinationFile(String folder, String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), folder);
        // Creates missing parent folders as well. An existing folder is left as it is.
        dir.mkdirs();
        return new File(dir, name + ".jpg").getPath();
    }

    /**
     * Blocks until the whole file is copied and overwrites the destination. An I/O error is
     * printed, not rethrown.
     */
    public void start() {
        try {
            InputStream in = new FileInputStream(mSource);
            OutputStream out = new FileOutputStream(mDestination);
            // 8 KB chunks. Each write passes only the bytes actually read, so the last, shorter
            // chunk adds no stale bytes.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
