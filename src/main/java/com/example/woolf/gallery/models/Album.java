package com.example.woolf.gallery.models;

/**
 * An image bucket of the media store: its name and the path of the image shown as its cover.
 */
public class Album {

    private String mName;
    private String mCover;

    public Album(String name, String cover) {
        mName = name;
        mCover = cover;
    }

    public String getName() {
        return mName;
    }

    public String getCover() {
        return mCover;
    }
}
