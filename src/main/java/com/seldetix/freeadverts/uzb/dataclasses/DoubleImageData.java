/*
 * Splits a flat array of image addresses into rows of two, left and right, and counts such rows;
 * each pair can also pass through a Parcel.
 */
package com.seldetix.freeadverts.uzb.dataclasses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DoubleImageData implements Parcelable {

    private String mLeftImage;
    private String mRightImage;

    public String getLeftImage() {
        return mLeftImage;
    }

    public void setLeftImage(String leftImage) {
        this.mLeftImage = leftImage;
    }

    public String getRightImage() {
        return mRightImage;
    }

    public void setRightImage(String rightImage) {
        this.mRightImage = rightImage;
    }

    /**
     * Walks the array two at a time, so with an odd length the last row has only a left image and
     * a null right. For 5 images the rows are (0,1), (2,3), (4,null). An empty array gives an
     * empty list, and a null array throws on the length check.
     */
    public static ArrayList<DoubleImageData> createImageList(String[] images) {
        ArrayList<DoubleImageData> doubleImages = new ArrayList<>();
        if (images.length > 0) {
            int i = 0;
            while (i < images.length) {
                DoubleImageData model = new DoubleImageData();
                model.setLeftImage(images[i]);
                i++;
                if (i < images.length) {
                    model.setRightImage(images[i]);
                    i++;
                } else {
                    model.setRightImage(null);
                }
                doubleImages.add(model);
            }
        }
        return doubleImages;
    }

    public DoubleImageData() {
    }

    /**
     * Number of rows for count images, which is count/2 rounded up: 5 gives 2 + 1 = 3, and 1 or 2
     * give 1. Any count below 0 also reaches the second branch and gives 1.
     */
    public static int getDoubleImagesCount(int count) {
        if (count == 0) {
            return 0;
        } else if (count <= 2) {
            return 1;
        } else {
            return count / 2 + count % 2;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mLeftImage);
        dest.writeString(mRightImage);
    }

    /**
     * Reads left, then right, matching writeToParcel.
     */
    protected DoubleImageData(Parcel in) {
        mLeftImage = in.readString();
        mRightImage = in.readString();
    }

    public static final Parcelable.Creator<DoubleImageData> CREATOR = new Parcelable.Creator<DoubleImageData>() {
        @Override
        public DoubleImageData createFromParcel(Parcel source) {
            return new DoubleImageData(source);
        }

        @Override
        public DoubleImageData[] newArray(int size) {
            return new DoubleImageData[size];
        }
    };
}
