package com.example.woolf.gallery.resize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Scales the image at a uri so that its longer side is at most the max size and writes it back
 * to the same uri as a JPEG of the given quality, on the calling thread.
 */
public class Resize {

    private Context mContext;
    private Uri mUri;
    /**
     * Defaults match the values GalleryManager sends.
     */
    private int mMaxSize = 1280;
    private int mQuality = 50;

    private Resize(Context context, Uri uri) {
        mContext = context;
        mUri = uri;
    }

    public static Resize of(Context context, Uri uri) {
        return new Resize(context, uri);
    }

    public Resize maxSize(int maxSize) {
        mMaxSize = maxSize;
        return this;
    }

    public Resize quality(int quality) {
        mQuality = quality;
        return this;
    }

    public void start() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream in = mContext.getContentResolver().openInputStream(mUri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Decode at the largest power-of-two reduction that still keeps the longer side at
            // least mMaxSize, then scale exactly.
            int longer = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            // Example: a 5000 px side with max 1280. 5000/2 = 2500 keeps the sample at 2, and
            // 5000/4 = 1250 stops the loop, so the decode is at 2500.
            while (longer / (options.inSampleSize * 2) >= mMaxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = mContext.getContentResolver().openInputStream(mUri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            longer = Math.max(width, height);
            if (longer > mMaxSize) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                        Math.max(1, width * mMaxSize / longer),
                        Math.max(1, height * mMaxSize / longer), true);
                bitmap.recycle();
                bitmap = scaled;
            }
            // "wt" truncates, so a JPEG shorter than the old file leaves no tail of old bytes.
            OutputStream out = mContext.getContentResolver().openOutputStream(mUri, "wt");
            bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, out);
            out.close();
            bitmap.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
