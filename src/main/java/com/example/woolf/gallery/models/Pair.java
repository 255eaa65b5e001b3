package com.example.woolf.gallery.models;

import java.util.ArrayList;

/**
 * An album's images together with how many of them are selected.
 */
public class Pair {

    private ArrayList<Image> mImages;
    /**
     * How many images of the list were marked selected when the list was built.
     */
    private int mCountSelected;

    public Pair(ArrayList<Image> images, int countSelected) {
        mImages = images;
        mCountSelected = countSelected;
    }

    public ArrayList<Image> getImages() {
        return mImages;
    }

    public int getCountSelected() {
        return mCountSelected;
    }
}
