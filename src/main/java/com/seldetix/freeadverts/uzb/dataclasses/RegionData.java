package com.seldetix.freeadverts.uzb.dataclasses;

import java.util.ArrayList;

/**
 * One entry of the region tree built by RegionManager. The type is kept as given (the screens
 * show the metro icon for 2, and the list rows leave out the region name for 0). Entries without
 * children have a null sub-list.
 */
public class RegionData {

    private int mId;
    private String mName;
    private int mType;
    private ArrayList<RegionData> mSubCategory;

    /**
     * The sub-list is kept as passed, not copied, so later changes by the caller show here too.
     */
    public RegionData(int id, String name, int type, ArrayList<RegionData> subCategory) {
        this.mId = id;
        this.mName = name;
        this.mType = type;
        this.mSubCategory = subCategory;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    /**
     * Returns the stored list itself; null for an entry without children.
     */
    public ArrayList<RegionData> getSubCategory() {
        return mSubCategory;
    }

    /**
     * The spinners' drop-down rows show this text.
     */
    @Override
    public String toString() {
        return mName;
    }
}
