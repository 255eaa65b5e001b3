/*
 * Builds, caches and searches a two-level tree of regions read from Android string and integer
 * array resources, and answers lookups by numeric id. One shared instance holds a top-level list
 * and seven cached sub-lists. The first call to getRegionList fills the sub-lists through their
 * lazy getters and attaches them to selected top-level entries, so every public lookup triggers
 * that build once and then reuses the cached lists. The three id lookups walk the tree depth first
 * in list order, checking an entry's own id before its sub-list, and stop at the first match.
 * isUzbRegion reads its resource array on each call and does not use the cache, while destroy
 * drops the instance and every cached list so the next access rebuilds from resources.
 */
package com.seldetix.freeadverts.uzb.managers;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.RegionData;

import java.util.ArrayList;

/**
 * Lazy singleton reached through getInstance, since the constructor is private. Every list is
 * built from resources through VmesteApplication.appContext, which must already be set before any
 * getter or lookup runs; otherwise the getResources call throws a NullPointerException.
 */
public class RegionManager {
    /**
     * The one shared instance, set on the first getInstance call and cleared by destroy, after
     * which getInstance creates a new instance whose lists all start out null.
     */
    private static RegionManager mInstance;

    /**
     * Top-level list, null until getRegionList first builds it. Once built it holds 43 entries
     * from the region arrays followed by 11 from the region_uzb arrays, 54 in all.
     */
    private ArrayList<RegionData> mRegionList;
    /**
     * Cached sub-lists, one for each parent entry that generateRegionList gives a sub-list. Each
     * stays null until its getter first runs, which happens while the top-level list is being
     * built.
     */
    private ArrayList<RegionData> mSubRegionMoscow;
    private ArrayList<RegionData> mSubRegionMoscowRegion;
    private ArrayList<RegionData> mSubRegionStPetersburg;
    private ArrayList<RegionData> mSubRegionEkaterinburg;
    private ArrayList<RegionData> mSubRegionKazan;
    private ArrayList<RegionData> mSubRegionNizhnyNovgorod;
    private ArrayList<RegionData> mSubRegionSamara;

    private RegionManager() {
    }

    /**
     * Only creation of the instance is guarded by the class lock, so concurrent first calls get
     * the same object; the lazy list getters below are not synchronized.
     */
    public static synchronized RegionManager getInstance() {
        if (mInstance == null) {
            mInstance = new RegionManager();
        }
        return mInstance;
    }

    /**
     * Builds the tree on the first call and afterwards returns the same cached list object, so
     * changes a caller makes to the returned list are seen by every later lookup on this instance.
     */
    public ArrayList<RegionData> getRegionList() {
        // In the shown code mRegionList is set back to null only by destroy, so after a successful
        // build this branch is skipped until destroy runs.
        if (mRegionList == null) {
            mRegionList = generateRegionList();
        }
        return mRegionList;
    }

    /**
     * Every private getter follows the same pattern: build on the first call, cache the result in
     * its field, and return the cached list from then on. generateRegionList calls each of them
     * once while building the top-level list, so that first build fills all seven caches, and the
     * references cached here are the ones passed to the parent entries.
     */
    private ArrayList<RegionData> getSubRegionMoscow() {
        if (mSubRegionMoscow == null) {
            mSubRegionMoscow = generateSubRegionMoscowList();
        }
        return mSubRegionMoscow;
    }

    /**
     * Backed by generateSubRegionMoskowRegionList, which builds the one sub-list whose entries get
     * 1 rather than 2 as their third constructor argument.
     */
    private ArrayList<RegionData> getSubRegionMoscowRegion() {
        if (mSubRegionMoscowRegion == null) {
            mSubRegionMoscowRegion = generateSubRegionMoskowRegionList();
        }
        return mSubRegionMoscowRegion;
    }

    private ArrayList<RegionData> getSubRegionStPetersburg() {
        if (mSubRegionStPetersburg == null) {
            mSubRegionStPetersburg = generateSubRegionStPeterburgsList();
        }
        return mSubRegionStPetersburg;
    }

    private ArrayList<RegionData> getSubRegionEkaterinburg() {
        if (mSubRegionEkaterinburg == null) {
            mSubRegionEkaterinburg = generateSubRegionEkaterinburgList();
        }
        return mSubRegionEkaterinburg;
    }

    private ArrayList<RegionData> getSubRegionKazan() {
        if (mSubRegionKazan == null) {
            mSubRegionKazan = generateSubRegionKazanList();
        }
        return mSubRegionKazan;
    }

    private ArrayList<RegionData> getSubRegionNizhnyNovgorod() {
        if (mSubRegionNizhnyNovgorod == null) {
            mSubRegionNizhnyNovgorod = generateSubRegionNizhnyNovgorodList();
        }
        return mSubRegionNizhnyNovgorod;
    }

    private ArrayList<RegionData> getSubRegionSamara() {
        if (mSubRegionSamara == null) {
            mSubRegionSamara = generateSubRegionSamaraList();
        }
        return mSubRegionSamara;
    }

    /**
     * Reports whether regionId appears in the region_uzb_id integer array. It scans every element
     * without stopping early and returns true if any matches, so an empty array or an absent id
     * yields false and duplicates in the array change nothing. Example: with an array of {7, 9},
     * calling with 9 sets the flag on the second pass and returns true, while calling with 8
     * returns false.
     */
    public boolean isUzbRegion(int regionId) {
        boolean isUzbRegion = false;
        // The array is reloaded from resources on every call instead of being taken from the
        // cached tree; generateRegionList reads the same id array.
        int[] regions_uzb_id = VmesteApplication.appContext.getResources().getIntArray(R.array.region_uzb_id);
        for (int i = 0; i < regions_uzb_id.length; i++) {
            if (regions_uzb_id[i] == regionId) {
                isUzbRegion = true;
            }
        }
        return isUzbRegion;
    }

    /**
     * Builds the top-level list from two pairs of parallel resource arrays, names and ids, matched
     * index by index, so each pair must be in the same order. Each array must also reach the
     * highest index read here, 43 for region and region_id and 10 for region_uzb and
     * region_uzb_id, or an ArrayIndexOutOfBoundsException is thrown and nothing is cached.
     * Elements past those indices are ignored.
     */
    private ArrayList<RegionData> generateRegionList() {
        ArrayList<RegionData> list = new ArrayList<>();

        String[] regions = VmesteApplication.appContext.getResources().getStringArray(R.array.region);
        int[] regions_id = VmesteApplication.appContext.getResources().getIntArray(R.array.region_id);

        // The region_uzb pair is read as well and its entries are appended after the regular
        // regions.
        String[] regions_uzb = VmesteApplication.appContext.getResources().getStringArray(R.array.region_uzb);
        int[] regions_uzb_id = VmesteApplication.appContext.getResources().getIntArray(R.array.region_uzb_id);

        // Seven entries carry a sub-list: those from array indices 0, 1, 2, 10, 13, 21 and 28.
        // Calling the getters here builds and caches those sub-lists as a side effect. Parents
        // from indices 0 and 1 get 0 as the third argument and the other five parents get 2. Every
        // entry without a sub-list gets 0 and null.
        list.add(new RegionData(regions_id[0], regions[0], 0, getSubRegionMoscow()));
        list.add(new RegionData(regions_id[1], regions[1], 0, getSubRegionMoscowRegion()));
        list.add(new RegionData(regions_id[2], regions[2], 2, getSubRegionStPetersburg()));
        // A null sub-list marks a leaf, and each of the search methods tests for null before
        // descending.
        list.add(new RegionData(regions_id[3], regions[3], 0, null));
        list.add(new RegionData(regions_id[4], regions[4], 0, null));
        list.add(new RegionData(regions_id[5], regions[5], 0, null));
        list.add(new RegionData(regions_id[6], regions[6], 0, null));
        list.add(new RegionData(regions_id[7], regions[7], 0, null));
        list.add(new RegionData(regions_id[8], regions[8], 0, null));
        list.add(new RegionData(regions_id[9], regions[9], 0, null));
        // Parents from array indices 10, 13, 21 and 28 all come before the skipped index 40, so
        // their list positions equal their array indices. getPositionsById reports those positions
        // as the first path element for their sub-entries.
        list.add(new RegionData(regions_id[10], regions[10], 2, getSubRegionEkaterinburg()));
        list.add(new RegionData(regions_id[11], regions[11], 0, null));
        list.add(new RegionData(regions_id[12], regions[12], 0, null));
        list.add(new RegionData(regions_id[13], regions[13], 2, getSubRegionKazan()));
        list.add(new RegionData(regions_id[14], regions[14], 0, null));
        list.add(new RegionData(regions_id[15], regions[15], 0, null));
        list.add(new RegionData(regions_id[16], regions[16], 0, null));
        list.add(new RegionData(regions_id[17], regions[17], 0, null));
        list.add(new RegionData(regions_id[18], regions[18], 0, null));
        list.add(new RegionData(regions_id[19], regions[19], 0, null));
        list.add(new RegionData(regions_id[20], regions[20], 0, null));
        list.add(new RegionData(regions_id[21], regions[21], 2, getSubRegionNizhnyNovgorod()));
        list.add(new RegionData(regions_id[22], regions[22], 0, null));
        list.add(new RegionData(regions_id[23], regions[23], 0, null));
        list.add(new RegionData(regions_id[24], regions[24], 0, null));
        list.add(new RegionData(regions_id[25], regions[25], 0, null));
        list.add(new RegionData(regions_id[26], regions[26], 0, null));
        list.add(new RegionData(regions_id[27], regions[27], 0, null));
        list.add(new RegionData(regions_id[28], regions[28], 2, getSubRegionSamara()));
        list.add(new RegionData(regions_id[29], regions[29], 0, null));
        list.add(new RegionData(regions_id[30], regions[30], 0, null));
        list.add(new RegionData(regions_id[31], regions[31], 0, null));
        list.add(new RegionData(regions_id[32], regions[32], 0, null));
        list.add(new RegionData(regions_id[33], regions[33], 0, null));
        list.add(new RegionData(regions_id[34], regions[34], 0, null));
        list.add(new RegionData(regions_id[35], regions[35], 0, null));
        list.add(new RegionData(regions_id[36], regions[36], 0, null));
        list.add(new RegionData(regions_id[37], regions[37], 0, null));
        list.add(new RegionData(regions_id[38], regions[38], 0, null));
        list.add(new RegionData(regions_id[39], regions[39], 0, null));
        // Array index 40 is not read, so from here on a list position is one less than the array
        // index. Region index 41 sits at list position 40 and region index 43 at position 42,
        // which matters to callers that map getPositionsById results back to resource arrays.
        list.add(new RegionData(regions_id[41], regions[41], 0, null));
        list.add(new RegionData(regions_id[42], regions[42], 0, null));
        list.add(new RegionData(regions_id[43], regions[43], 0, null));

        // The region_uzb entries follow the 43 regular ones, so region_uzb index k lands at list
        // position 43 + k: index 0 is at 43 and index 10 is at 53, the last of the 54 entries.
        // None of them has a sub-list.
        list.add(new RegionData(regions_uzb_id[0], regions_uzb[0], 0, null));
        list.add(new RegionData(regions_uzb_id[1], regions_uzb[1], 0, null));
        list.add(new RegionData(regions_uzb_id[2], regions_uzb[2], 0, null));
        list.add(new RegionData(regions_uzb_id[3], regions_uzb[3], 0, null));
        list.add(new RegionData(regions_uzb_id[4], regions_uzb[4], 0, null));
        list.add(new RegionData(regions_uzb_id[5], regions_uzb[5], 0, null));
        list.add(new RegionData(regions_uzb_id[6], regions_uzb[6], 0, null));
        list.add(new RegionData(regions_uzb_id[7], regions_uzb[7], 0, null));
        list.add(new RegionData(regions_uzb_id[8], regions_uzb[8], 0, null));
        list.add(new RegionData(regions_uzb_id[9], regions_uzb[9], 0, null));
        list.add(new RegionData(regions_uzb_id[10], regions_uzb[10], 0, null));

        // Returned to getRegionList for caching. Nothing here checks for duplicate ids; with
        // duplicates, each lookup returns the first one in its search order.
        return list;
    }

    /**
     * Builds the 180 Moscow sub-list entries, indices 0 to 179, each with 2 as the third argument
     * and no sub-list. Both arrays need at least 180 elements. A shorter one throws while the
     * top-level list is being built, which leaves both this cache and mRegionList null, so the
     * next call tries the whole build again.
     */
    private ArrayList<RegionData> generateSubRegionMoscowList() {
        ArrayList<RegionData> list = new ArrayList<>();

        // Parallel arrays: element i of the names pairs with element i of the ids.
        String[] sub_regions = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_region_moscow);
        int[] sub_regions_id = VmesteApplication.appContext.getResources().getIntArray(R.array.sub_region_moscow_id);

        // Every index from 0 upward is read in order, so sub-list positions equal array indices
        // here. getPositionsById reports them as the second path element after the parent's
        // position 0.
        list.add(new RegionData(sub_regions_id[0], sub_regions[0], 2, null));
        list.add(new RegionData(sub_regions_id[1], sub_regions[1], 2, null));
        list.add(new RegionData(sub_regions_id[2], sub_regions[2], 2, null));
        list.add(new RegionData(sub_regions_id[3], sub_regions[3], 2, null));
        list.add(new RegionData(sub_regions_id[4], sub_regions[4], 2, null));
        list.add(new RegionData(sub_regions_id[5], sub_regions[5], 2, null));
        list.add(new RegionData(sub_regions_id[6], sub_regions[6], 2, null));
        list.add(new RegionData(sub_regions_id[7], sub_regions[7], 2, null));
        list.add(new RegionData(sub_regions_id[8], sub_regions[8], 2, null));
        list.add(new RegionData(sub_regions_id[9], sub_regions[9], 2, null));
        list.add(new RegionData(sub_regions_id[10], sub_regions[10], 2, null));
        list.add(new RegionData(sub_regions_id[11], sub_regions[11], 2, null));
        list.add(new RegionData(sub_regions_id[12], sub_regions[12], 2, null));
        list.add(new RegionData(sub_regions_id[13], sub_regions[13], 2, null));
        list.add(new RegionData(sub_regions_id[14], sub_regions[14], 2, null));
        list.add(new RegionData(sub_regions_id[15], sub_regions[15], 2, null));
        list.add(new RegionData(sub_regions_id[16], sub_regions[16], 2, null));
        list.add(new RegionData(sub_regions_id[17], sub_regions[17], 2, null));
        list.add(new RegionData(sub_regions_id[18], sub_regions[18], 2, null));
        list.add(new RegionData(sub_regions_id[19], sub_regions[19], 2, null));
        list.add(new RegionData(sub_regions_id[20], sub_regions[20], 2, null));
        list.add(new RegionData(sub_regions_id[21], sub_regions[21], 2, null));
        list.add(new RegionData(sub_regions_id[22], sub_regions[22], 2, null));
        list.add(new RegionData(sub_regions_id[23], sub_regions[23], 2, null));
        list.add(new RegionData(sub_regions_id[24], sub_regions[24], 2, null));
        list.add(new RegionData(sub_regions_id[25], sub_regions[25], 2, null));
        list.add(new RegionData(sub_regions_id[26], sub_regions[26], 2, null));
        list.add(new RegionData(sub_regions_id[27], sub_regions[27], 2, null));
        list.add(new RegionData(sub_regions_id[28], sub_regions[28], 2, null));
        list.add(new RegionData(sub_regions_id[29], sub_regions[29], 2, null));
        list.add(new RegionData(sub_regions_id[30], sub_regions[30], 2, null));
        list.add(new RegionData(sub_regions_id[31], sub_regions[31], 2, null));
        list.add(new RegionData(sub_regions_id[32], sub_regions[32], 2, null));
        list.add(new RegionData(sub_regions_id[33], sub_regions[33], 2, null));
        list.add(new RegionData(sub_regions_id[34], sub_regions[34], 2, null));
        list.add(new RegionData(sub_regions_id[35], sub_regions[35], 2, null));
        list.add(new RegionData(sub_regions_id[36], sub_regions[36], 2, null));
        list.add(new RegionData(sub_regions_id[37], sub_regions[37], 2, null));
        list.add(new RegionData(sub_regions_id[38], sub_regions[38], 2, null));
        list.add(new RegionData(sub_regions_id[39], sub_regions[39], 2, null));
        list.add(new RegionData(sub_regions_id[40], sub_regions[40], 2, null));
        list.add(new RegionData(sub_regions_id[41], sub_regions[41], 2, null));
        list.add(new RegionData(sub_regions_id[42], sub_regions[42], 2, null));
        list.add(new RegionData(sub_regions_id[43], sub_regions[43], 2, null));
        list.add(new RegionData(sub_regions_id[44], sub_regions[44], 2, null));
        list.add(new RegionData(sub_regions_id[45], sub_regions[45], 2, null));
        list.add(new RegionData(sub_regions_id[46], sub_regions[46], 2, null));
        list.add(new RegionData(sub_regions_id[47], sub_regions[47], 2, null));
        list.add(new RegionData(sub_regions_id[48], sub_regions[48], 2, null));
        list.add(new RegionData(sub_regions_id[49], sub_regions[49], 2, null));
        list.add(new RegionData(sub_regions_id[50], sub_regions[50], 2, null));
        list.add(new RegionData(sub_regions_id[51], sub_regions[51], 2, null));
        list.add(new RegionData(sub_regions_id[52], sub_regions[52], 2, null));
        list.add(new RegionData(sub_regions_id[53], sub_regions[53], 2, null));
        list.add(new RegionData(sub_regions_id[54], sub_regions[54], 2, null));
        list.add(new RegionData(sub_regions_id[55], sub_regions[55], 2, null));
        list.add(new RegionData(sub_regions_id[56], sub_regions[56], 2, null));
        list.add(new RegionData(sub_regions_id[57], sub_regions[57], 2, null));
        list.add(new RegionData(sub_regions_id[58], sub_regions[58], 2, null));
        list.add(new RegionData(sub_regions_id[59], sub_regions[59], 2, null));
        list.add(new RegionData(sub_regions_id[60], sub_regions[60], 2, null));
        list.add(new RegionData(sub_regions_id[61], sub_regions[61], 2, null));
        list.add(new RegionData(sub_regions_id[62], sub_regions[62], 2, null));
        list.add(new RegionData(sub_regions_id[63], sub_regions[63], 2, null));
        list.add(new RegionData(sub_regions_id[64], sub_regions[64], 2, null));
        list.add(new RegionData(sub_regions_id[65], sub_regions[65], 2, null));
        list.add(new RegionData(sub_regions_id[66], sub_regions[66], 2, null));
        list.add(new RegionData(sub_regions_id[67], sub_regions[67], 2, null));
        list.add(new RegionData(sub_regions_id[68], sub_regions[68], 2, null));
        list.add(new RegionData(sub_regions_id[69], sub_regions[69], 2, null));
        list.add(new RegionData(sub_regions_id[70], sub_regions[70], 2, null));
        list.add(new RegionData(sub_regions_id[71], sub_regions[71], 2, null));
        list.add(new RegionData(sub_regions_id[72], sub_regions[72], 2, null));
        list.add(new RegionData(sub_regions_id[73], sub_regions[73], 2, null));
        list.add(new RegionData(sub_regions_id[74], sub_regions[74], 2, null));
        list.add(new RegionData(sub_regions_id[75], sub_regions[75], 2, null));
        list.add(new RegionData(sub_regions_id[76], sub_regions[76], 2, null));
        list.add(new RegionData(sub_regions_id[77], sub_regions[77], 2, null));
        list.add(new RegionData(sub_regions_id[78], sub_regions[78], 2, null));
        list.add(new RegionData(sub_regions_id[79], sub_regions[79], 2, null));
        list.add(new RegionData(sub_regions_id[80], sub_regions[80], 2, null));
        list.add(new RegionData(sub_regions_id[81], sub_regions[81], 2, null));
        list.add(new RegionData(sub_regions_id[82], sub_regions[82], 2, null));
        list.add(new RegionData(sub_regions_id[83], sub_regions[83], 2, null));
        list.add(new RegionData(sub_regions_id[84], sub_regions[84], 2, null));
        list.add(new RegionData(sub_regions_id[85], sub_regions[85], 2, null));
        list.add(new RegionData(sub_regions_id[86], sub_regions[86], 2, null));
        list.add(new RegionData(sub_regions_id[87], sub_regions[87], 2, null));
        list.add(new RegionData(sub_regions_id[88], sub_regions[88], 2, null));
        list.add(new RegionData(sub_regions_id[89], sub_regions[89], 2, null));
        list.add(new RegionData(sub_regions_id[90], sub_regions[90], 2, null));
        list.add(new RegionData(sub_regions_id[91], sub_regions[91], 2, null));
        list.add(new RegionData(sub_regions_id[92], sub_regions[92], 2, null));
        list.add(new RegionData(sub_regions_id[93], sub_regions[93], 2, null));
        list.add(new RegionData(sub_regions_id[94], sub_regions[94], 2, null));
        list.add(new RegionData(sub_regions_id[95], sub_regions[95], 2, null));
        list.add(new RegionData(sub_regions_id[96], sub_regions[96], 2, null));
        list.add(new RegionData(sub_regions_id[97], sub_regions[97], 2, null));
        list.add(new RegionData(sub_regions_id[98], sub_regions[98], 2, null));
        list.add(new RegionData(sub_regions_id[99], sub_regions[99], 2, null));
        list.add(new RegionData(sub_regions_id[100], sub_regions[100], 2, null));
        list.add(new RegionData(sub_regions_id[101], sub_regions[101], 2, null));
        list.add(new RegionData(sub_regions_id[102], sub_regions[102], 2, null));
        list.add(new RegionData(sub_regions_id[103], sub_regions[103], 2, null));
        list.add(new RegionData(sub_regions_id[104], sub_regions[104], 2, null));
        list.add(new RegionData(sub_regions_id[105], sub_regions[105], 2, null));
        list.add(new RegionData(sub_regions_id[106], sub_regions[106], 2, null));
        list.add(new RegionData(sub_regions_id[107], sub_regions[107], 2, null));
        list.add(new RegionData(sub_regions_id[108], sub_regions[108], 2, null));
        list.add(new RegionData(sub_regions_id[109], sub_regions[109], 2, null));
        list.add(new RegionData(sub_regions_id[110], sub_regions[110], 2, null));
        list.add(new RegionData(sub_regions_id[111], sub_regions[111], 2, null));
        list.add(new RegionData(sub_regions_id[112], sub_regions[112], 2, null));
        list.add(new RegionData(sub_regions_id[113], sub_regions[113], 2, null));
        list.add(new RegionData(sub_regions_id[114], sub_regions[114], 2, null));
        list.add(new RegionData(sub_regions_id[115], sub_regions[115], 2, null));
        list.add(new RegionData(sub_regions_id[116], sub_regions[116], 2, null));
        list.add(new RegionData(sub_regions_id[117], sub_regions[117], 2, null));
        list.add(new RegionData(sub_regions_id[118], sub_regions[118], 2, null));
        list.add(new RegionData(sub_regions_id[119], sub_regions[119], 2, null));
        list.add(new RegionData(sub_regions_id[120], sub_regions[120], 2, null));
        list.add(new RegionData(sub_regions_id[121], sub_regions[121], 2, null));
        list.add(new RegionData(sub_regions_id[122], sub_regions[122], 2, null));
        list.add(new RegionData(sub_regions_id[123], sub_regions[123], 2, null));
        list.add(new RegionData(sub_regions_id[124], sub_regions[124], 2, null));
        list.add(new RegionData(sub_regions_id[125], sub_regions[125], 2, null));
        list.add(new RegionData(sub_regions_id[126], sub_regions[126], 2, null));
        list.add(new RegionData(sub_regions_id[127], sub_regions[127], 2, null));
        list.add(new RegionData(sub_regions_id[128], sub_regions[128], 2, null));
        list.add(new RegionData(sub_regions_id[129], sub_regions[129], 2, null));
        list.add(new RegionData(sub_regions_id[130], sub_regions[130], 2, null));
        list.add(new RegionData(sub_regions_id[131], sub_regions[131], 2, null));
        list.add(new RegionData(sub_regions_id[132], sub_regions[132], 2, null));
        list.add(new RegionData(sub_regions_id[133], sub_regions[133], 2, null));
        list.add(new RegionData(sub_regions_id[134], sub_regions[134], 2, null));
        list.add(new RegionData(sub_regions_id[135], sub_regions[135], 2, null));
        list.add(new RegionData(sub_regions_id[136], sub_regions[136], 2, null));
        list.add(new RegionData(sub_regions_id[137], sub_regions[137], 2, null));
        list.add(new RegionData(sub_regions_id[138], sub_regions[138], 2, null));
        list.add(new RegionData(sub_regions_id[139], sub_regions[139], 2, null));
        list.add(new RegionData(sub_regions_id[140], sub_regions[140], 2, null));
        list.add(new RegionData(sub_regions_id[141], sub_regions[141], 2, null));
        list.add(new RegionData(sub_regions_id[142], sub_regions[142], 2, null));
        list.add(new RegionData(sub_regions_id[143], sub_regions[143], 2, null));
        list.add(new RegionData(sub_regions_id[144], sub_regions[144], 2, null));
        list.add(new RegionData(sub_regions_id[145], sub_regions[145], 2, null));
        list.add(new RegionData(sub_regions_id[146], sub_regions[146], 2, null));
        list.add(new RegionData(sub_regions_id[147], sub_regions[147], 2, null));
        list.add(new RegionData(sub_regions_id[148], sub_regions[148], 2, null));
        list.add(new RegionData(sub_regions_id[149], sub_regions[149], 2, null));
        list.add(new RegionData(sub_regions_id[150], sub_regions[150], 2, null));
        list.add(new RegionData(sub_regions_id[151], sub_regions[151], 2, null));
        list.add(new RegionData(sub_regions_id[152], sub_regions[152], 2, null));
        list.add(new RegionData(sub_regions_id[153], sub_regions[153], 2, null));
        list.add(new RegionData(sub_regions_id[154], sub_regions[154], 2, null));
        list.add(new RegionData(sub_regions_id[155], sub_regions[155], 2, null));
        list.add(new RegionData(sub_regions_id[156], sub_regions[156], 2, null));
        list.add(new RegionData(sub_regions_id[157], sub_regions[157], 2, null));
        list.add(new RegionData(sub_regions_id[158], sub_regions[158], 2, null));
        list.add(new RegionData(sub_regions_id[159], sub_regions[159], 2, null));
        list.add(new RegionData(sub_regions_id[160], sub_regions[160], 2, null));
        list.add(new RegionData(sub_regions_id[161], sub_regions[161], 2, null));
        list.add(new RegionData(sub_regions_id[162], sub_regions[162], 2, null));
        list.add(new RegionData(sub_regions_id[163], sub_regions[163], 2, null));
        list.add(new RegionData(sub_regions_id[164], sub_regions[164], 2, null));
        list.add(new RegionData(sub_regions_id[165], sub_regions[165], 2, null));
        list.add(new RegionData(sub_regions_id[166], sub_regions[166], 2, null));
        list.add(new RegionData(sub_regions_id[167], sub_regions[167], 2, null));
        list.add(new RegionData(sub_regions_id[168], sub_regions[168], 2, null));
        list.add(new RegionData(sub_regions_id[169], sub_regions[169], 2, null));
        list.add(new RegionData(sub_regions_id[170], sub_regions[170], 2, null));
        list.add(new RegionData(sub_regions_id[171], sub_regions[171], 2, null));
        list.add(new RegionData(sub_regions_id[172], sub_regions[172], 2, null));
        list.add(new RegionData(sub_regions_id[173], sub_regions[173], 2, null));
        list.add(new RegionData(sub_regions_id[174], sub_regions[174], 2, null));
        list.add(new RegionData(sub_regions_id[175], sub_regions[175], 2, null));
        list.add(new RegionData(sub_regions_id[176], sub_regions[176], 2, null));
        list.add(new RegionData(sub_regions_id[177], sub_regions[177], 2, null));
        list.add(new RegionData(sub_regions_id[178], sub_regions[178], 2, null));
        list.add(new RegionData(sub_regions_id[179], sub_regions[179], 2, null));

        return list;
    }

    /**
     * Builds 51 entries, indices 0 to 50, from the sub_region_moscow_region arrays. It is the only
     * sub-list whose entries get 1 instead of 2 as the third argument, and none of its entries has
     * a sub-list of its own.
     */
    private ArrayList<RegionData> generateSubRegionMoskowRegionList() {
        ArrayList<RegionData> list = new ArrayList<>();

        String[] sub_regions = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_region_moscow_region);
        int[] sub_regions_id = VmesteApplication.appContext.getResources().getIntArray(R.array.sub_region_moscow_region_id);

        // Positions equal array indices, so the entry at index 50 yields the path [1, 50], since
        // this list hangs under top-level position 1.
        list.add(new RegionData(sub_regions_id[0], sub_regions[0], 1, null));
        list.add(new RegionData(sub_regions_id[1], sub_regions[1], 1, null));
        list.add(new RegionData(sub_regions_id[2], sub_regions[2], 1, null));
        list.add(new RegionData(sub_regions_id[3], sub_regions[3], 1, null));
        list.add(new RegionData(sub_regions_id[4], sub_regions[4], 1, null));
        list.add(new RegionData(sub_regions_id[5], sub_regions[5], 1, null));
        list.add(new RegionData(sub_regions_id[6], sub_regions[6], 1, null));
        list.add(new RegionData(sub_regions_id[7], sub_regions[7], 1, null));
        list.add(new RegionData(sub_regions_id[8], sub_regions[8], 1, null));
        list.add(new RegionData(sub_regions_id[9], sub_regions[9], 1, null));
        list.add(new RegionData(sub_regions_id[10], sub_regions[10], 1, null));
        list.add(new RegionData(sub_regions_id[11], sub_regions[11], 1, null));
        list.add(new RegionData(sub_regions_id[12], sub_regions[12], 1, null));
        list.add(new RegionData(sub_regions_id[13], sub_regions[13], 1, null));
        list.add(new RegionData(sub_regions_id[14], sub_regions[14], 1, null));
        list.add(new RegionData(sub_regions_id[15], sub_regions[15], 1, null));
        list.add(new RegionData(sub_regions_id[16], sub_regions[16], 1, null));
        list.add(new RegionData(sub_regions_id[17], sub_regions[17], 1, null));
        list.add(new RegionData(sub_regions_id[18], sub_regions[18], 1, null));
        list.add(new RegionData(sub_regions_id[19], sub_regions[19], 1, null));
        list.add(new RegionData(sub_regions_id[20], sub_regions[20], 1, null));
        list.add(new RegionData(sub_regions_id[21], sub_regions[21], 1, null));
        list.add(new RegionData(sub_regions_id[22], sub_regions[22], 1, null));
        list.add(new RegionData(sub_regions_id[23], sub_regions[23], 1, null));
        list.add(new RegionData(sub_regions_id[24], sub_regions[24], 1, null));
        list.add(new RegionData(sub_regions_id[25], sub_regions[25], 1, null));
        list.add(new RegionData(sub_regions_id[26], sub_regions[26], 1, null));
        list.add(new RegionData(sub_regions_id[27], sub_regions[27], 1, null));
        list.add(new RegionData(sub_regions_id[28], sub_regions[28], 1, null));
        list.add(new RegionData(sub_regions_id[29], sub_regions[29], 1, null));
        list.add(new RegionData(sub_regions_id[30], sub_regions[30], 1, null));
        list.add(new RegionData(sub_regions_id[31], sub_regions[31], 1, null));
        list.add(new RegionData(sub_regions_id[32], sub_regions[32], 1, null));
        list.add(new RegionData(sub_regions_id[33], sub_regions[33], 1, null));
        list.add(new RegionData(sub_regions_id[34], sub_regions[34], 1, null));
        list.add(new RegionData(sub_regions_id[35], sub_regions[35], 1, null));
        list.add(new RegionData(sub_regions_id[36], sub_regions[36], 1, null));
        list.add(new RegionData(sub_regions_id[37], sub_regions[37], 1, null));
        list.add(new RegionData(sub_regions_id[38], sub_regions[38], 1, null));
        list.add(new RegionData(sub_regions_id[39], sub_regions[39], 1, null));
        list.add(new RegionData(sub_regions_id[40], sub_regions[40], 1, null));
        list.add(new RegionData(sub_regions_id[41], sub_regions[41], 1, null));
        list.add(new RegionData(sub_regions_id[42], sub_regions[42], 1, null));
        list.add(new RegionData(sub_regions_id[43], sub_regions[43], 1, null));
        list.add(new RegionData(sub_regions_id[44], sub_regions[44], 1, null));
        list.add(new RegionData(sub_regions_id[45], sub_regions[45], 1, null));
        list.add(new RegionData(sub_regions_id[46], sub_regions[46], 1, null));
        list.add(new RegionData(sub_regions_id[47], sub_regions[47], 1, null));
        list.add(new RegionData(sub_regions_id[48], sub_regions[48], 1, null));
        list.add(new RegionData(sub_regions_id[49], sub_regions[49], 1, null));
        list.add(new RegionData(sub_regions_id[50], sub_regions[50], 1, null));


        return list;
    }

    /**
     * Builds 67 entries, indices 0 to 66, each with 2 and no sub-list. The list hangs under
     * top-level position 2, so an id found at index 66 gives the path [2, 66] and a name made of
     * the position 2 name, a comma and the index 66 name.
     */
    private ArrayList<RegionData> generateSubRegionStPeterburgsList() {
        ArrayList<RegionData> list = new ArrayList<>();

        String[] sub_regions = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_region_st_petersburg);
        int[] sub_regions_id = VmesteApplication.appContext.getResources().getIntArray(R.array.sub_region_st_petersburg_id);

        list.add(new RegionData(sub_regions_id[0], sub_regions[0], 2, null));
        list.add(new RegionData(sub_regions_id[1], sub_regions[1], 2, null));
        list.add(new RegionData(sub_regions_id[2], sub_regions[2], 2, null));
        list.add(new RegionData(sub_regions_id[3], sub_regions[3], 2, null));
        list.add(new RegionData(sub_regions_id[4], sub_regions[4], 2, null));
        list.add(new RegionData(sub_regions_id[5], sub_regions[5], 2, null));
        list.add(new RegionData(sub_regions_id[6], sub_regions[6], 2, null));
        list.add(new RegionData(sub_regions_id[7], sub_regions[7], 2, null));
        list.add(new RegionData(sub_regions_id[8], sub_regions[8], 2, null));
        list.add(new RegionData(sub_regions_id[9], sub_regions[9], 2, null));
        list.add(new RegionData(sub_regions_id[10], sub_regions[10], 2, null));
        list.add(new RegionData(sub_regions_id[11], sub_regions[11], 2, null));
        list.add(new RegionData(sub_regions_id[12], sub_regions[12], 2, null));
        list.add(new RegionData(sub_regions_id[13], sub_regions[13], 2, null));
        list.add(new RegionData(sub_regions_id[14], sub_regions[14], 2, null));
        list.add(new RegionData(sub_regions_id[15], sub_regions[15], 2, null));
        list.add(new RegionData(sub_regions_id[16], sub_regions[16], 2, null));
        list.add(new RegionData(sub_regions_id[17], sub_regions[17], 2, null));
        list.add(new RegionData(sub_regions_id[18], sub_regions[18], 2, null));
        list.add(new RegionData(sub_regions_id[19], sub_regions[19], 2, null));
        list.add(new RegionData(sub_regions_id[20], sub_regions[20], 2, null));
        list.add(new RegionData(sub_regions_id[21], sub_regions[21], 2, null));
        list.add(new RegionData(sub_regions_id[22], sub_regions[22], 2, null));
        list.add(new RegionData(sub_regions_id[23], sub_regions[23], 2, null));
        list.add(new RegionData(sub_regions_id[24], sub_regions[24], 2, null));
        list.add(new RegionData(sub_regions_id[25], sub_regions[25], 2, null));
        list.add(new RegionData(sub_regions_id[26], sub_regions[26], 2, null));
        list.add(new RegionData(sub_regions_id[27], sub_regions[27], 2, null));
        list.add(new RegionData(sub_regions_id[28], sub_regions[28], 2, null));
        list.add(new RegionData(sub_regions_id[29], sub_regions[29], 2, null));
        list.add(new RegionData(sub_regions_id[30], sub_regions[30], 2, null));
        list.add(new RegionData(sub_regions_id[31], sub_regions[31], 2, null));
        list.add(new RegionData(sub_regions_id[32], sub_regions[32], 2, null));
        list.add(new RegionData(sub_regions_id[33], sub_regions[33], 2, null));
        list.add(new RegionData(sub_regions_id[34], sub_regions[34], 2, null));
        list.add(new RegionData(sub_regions_id[35], sub_regions[35], 2, null));
        list.add(new RegionData(sub_regions_id[36], sub_regions[36], 2, null));
        list.add(new RegionData(sub_regions_id[37], sub_regions[37], 2, null));
        list.add(new RegionData(sub_regions_id[38], sub_regions[38], 2, null));
        list.add(new RegionData(sub_regions_id[39], sub_regions[39], 2, null));
        list.add(new RegionData(sub_regions_id[40], sub_regions[40], 2, null));
        list.add(new RegionData(sub_regions_id[41], sub_regions[41], 2, null));
        list.add(new RegionData(sub_regions_id[42], sub_regions[42], 2, null));
        list.add(new RegionData(sub_regions_id[43], sub_regions[43], 2, null));
        list.add(new RegionData(sub_regions_id[44], sub_regions[44], 2, null));
        list.add(new RegionData(sub_regions_id[45], sub_regions[45], 2, null));
        list.add(new RegionData(sub_regions_id[46], sub_regions[46], 2, null));
        list.add(new RegionData(sub_regions_id[47], sub_regions[47], 2, null));
        list.add(new RegionData(sub_regions_id[48], sub_regions[48], 2, null));
        list.add(new RegionData(sub_regions_id[49], sub_regions[49], 2, null));
        list.add(new RegionData(sub_regions_id[50], sub_regions[50], 2, null));
        list.add(new RegionData(sub_regions_id[51], sub_regions[51], 2, null));
        list.add(new RegionData(sub_regions_id[52], sub_regions[52], 2, null));
        list.add(new RegionData(sub_regions_id[53], sub_regions[53], 2, null));
        list.add(new RegionData(sub_regions_id[54], sub_regions[54], 2, null));
        list.add(new RegionData(sub_regions_id[55], sub_regions[55], 2, null));
        list.add(new RegionData(sub_regions_id[56], sub_regions[56], 2, null));
        list.add(new RegionData(sub_regions_id[57], sub_regions[57], 2, null));
        list.add(new RegionData(sub_regions_id[58], sub_regions[58], 2, null));
        list.add(new RegionData(sub_regions_id[59], sub_regions[59], 2, null));
        list.add(new RegionData(sub_regions_id[60], sub_regions[60], 2, null));
        list.add(new RegionData(sub_regions_id[61], sub_regions[61], 2, null));
        list.add(new RegionData(sub_regions_id[62], sub_regions[62], 2, null));
        list.add(new RegionData(sub_regions_id[63], sub_regions[63], 2, null));
        list.add(new RegionData(sub_regions_id[64], sub_regions[64], 2, null));
        list.add(new RegionData(sub_regions_id[65], sub_regions[65], 2, null));
        list.add(new RegionData(sub_regions_id[66], sub_regions[66], 2, null));

        return list;
    }

    /**
     * Builds 9 entries, indices 0 to 8, each with 2 and no sub-list. The list is attached at
     * top-level position 10, which matches its array index because the skipped index 40 comes
     * later.
     */
    private ArrayList<RegionData> generateSubRegionEkaterinburgList() {
        ArrayList<RegionData> list = new ArrayList<>();

        String[] sub_regions = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_region_ekaterinburg);
        int[] sub_regions_id = VmesteApplication.appContext.getResources().getIntArray(R.array.sub_region_ekaterinburg_id);

        list.add(new RegionData(sub_regions_id[0], sub_regions[0], 2, null));
        list.add(new RegionData(sub_regions_id[1], sub_regions[1], 2, null));
        list.add(new RegionData(sub_regions_id[2], sub_regions[2], 2, null));
        list.add(new RegionData(sub_regions_id[3], sub_regions[3], 2, null));
        list.add(new RegionData(sub_regions_id[4], sub_regions[4], 2, null));
        list.add(new RegionData(sub_regions_id[5], sub_regions[5], 2, null));
        list.add(new RegionData(sub_regions_id[6], sub_regions[6], 2, null));
        list.add(new RegionData(sub_regions_id[7], sub_regions[7], 2, null));
        list.add(new RegionData(sub_regions_id[8], sub_regions[8], 2, null));

        return list;
    }

    /**
     * Builds 10 entries, indices 0 to 9, each with 2 and no sub-list. The list is attached at
     * top-level position 13, so its entry at index 4 gives the path [13, 4].
     */
    private ArrayList<RegionData> generateSubRegionKazanList() {
        ArrayList<RegionData> list = new ArrayList<>();

        String[] sub_regions = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_region_kazan);
        int[] sub_regions_id = VmesteApplication.appContext.getResources().getIntArray(R.array.sub_region_kazan_id);

        list.add(new RegionData(sub_regions_id[0], sub_regions[0], 2, null));
        list.add(new RegionData(sub_regions_id[1], sub_regions[1], 2, null));
        list.add(new RegionData(sub_regions_id[2], sub_regions[2], 2, null));
        list.add(new RegionData(sub_regions_id[3], sub_regions[3], 2, null));
        list.add(new RegionData(sub_regions_id[4], sub_regions[4], 2, null));
        list.add(new RegionData(sub_regions_id[5], sub_regions[5], 2, null));
        list.add(new RegionData(sub_regions_id[6], sub_regions[6], 2, null));
        list.add(new RegionData(sub_regions_id[7], sub_regions[7], 2, null));
        list.add(new RegionData(sub_regions_id[8], sub_regions[8], 2, null));
        list.add(new RegionData(sub_regions_id[9], sub_regions[9], 2, null));

        return list;
    }

    /**
     * Builds 14 entries, indices 0 to 13, each with 2 and no sub-list. The list is attached at
     * top-level position 21.
     */
    private ArrayList<RegionData> generateSubRegionNizhnyNovgorodList() {
        ArrayList<RegionData> list = new ArrayList<>();

        String[] sub_regions = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_region_nizhny_novgorod);
        int[] sub_regions_id = VmesteApplication.appContext.getResources().getIntArray(R.array.sub_region_nizhny_novgorod_id);

        list.add(new RegionData(sub_regions_id[0], sub_regions[0], 2, null));
        list.add(new RegionData(sub_regions_id[1], sub_regions[1], 2, null));
        list.add(new RegionData(sub_regions_id[2], sub_regions[2], 2, null));
        list.add(new RegionData(sub_regions_id[3], sub_regions[3], 2, null));
        list.add(new RegionData(sub_regions_id[4], sub_regions[4], 2, null));
        list.add(new RegionData(sub_regions_id[5], sub_regions[5], 2, null));
        list.add(new RegionData(sub_regions_id[6], sub_regions[6], 2, null));
        list.add(new RegionData(sub_regions_id[7], sub_regions[7], 2, null));
        list.add(new RegionData(sub_regions_id[8], sub_regions[8], 2, null));
        list.add(new RegionData(sub_regions_id[9], sub_regions[9], 2, null));
        list.add(new RegionData(sub_regions_id[10], sub_regions[10], 2, null));
        list.add(new RegionData(sub_regions_id[11], sub_regions[11], 2, null));
        list.add(new RegionData(sub_regions_id[12], sub_regions[12], 2, null));
        list.add(new RegionData(sub_regions_id[13], sub_regions[13], 2, null));

        return list;
    }

    /**
     * Builds 9 entries, indices 0 to 8, each with 2 and no sub-list. The list is attached at
     * top-level position 28, the last parent in the top-level list.
     */
    private ArrayList<RegionData> generateSubRegionSamaraList() {
        ArrayList<RegionData> list = new ArrayList<>();

        String[] sub_regions = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_region_samara);
        int[] sub_regions_id = VmesteApplication.appContext.getResources().getIntArray(R.array.sub_region_samara_id);

        list.add(new RegionData(sub_regions_id[0], sub_regions[0], 2, null));
        list.add(new RegionData(sub_regions_id[1], sub_regions[1], 2, null));
        list.add(new RegionData(sub_regions_id[2], sub_regions[2], 2, null));
        list.add(new RegionData(sub_regions_id[3], sub_regions[3], 2, null));
        list.add(new RegionData(sub_regions_id[4], sub_regions[4], 2, null));
        list.add(new RegionData(sub_regions_id[5], sub_regions[5], 2, null));
        list.add(new RegionData(sub_regions_id[6], sub_regions[6], 2, null));
        list.add(new RegionData(sub_regions_id[7], sub_regions[7], 2, null));
        list.add(new RegionData(sub_regions_id[8], sub_regions[8], 2, null));

        return list;
    }

    /**
     * Searches the whole cached tree, building it first if needed, and returns null when no entry
     * has the id.
     */
    public RegionData getDataFromId(int id) {
        return getDataFromId(id, getRegionList());
    }

    /**
     * Depth-first search: each entry's own id is compared before its sub-list is searched, and a
     * sub-list is searched in full before the next sibling is checked. A parent whose id equals
     * the target is therefore returned without looking inside it, and with duplicate ids the first
     * in this order wins. Example: an id held by Moscow sub-list index 3 fails at top-level
     * position 0, the recursion finds it at index 3, and that entry is returned at once. data must
     * not be null; the public overload passes the built list and the recursion passes only
     * non-null sub-lists.
     */
    private RegionData getDataFromId(int id, ArrayList<RegionData> data) {
        RegionData regionData = null;

        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                regionData = data.get(i);
                break;
            } else if (data.get(i).getSubCategory() != null) {
                regionData = getDataFromId(id, data.get(i).getSubCategory());
                if (regionData != null) {
                    return regionData;
                }
            }
        }
        // Reached after a direct match through break, or after a full scan with no match, in which
        // case regionData is still null.
        return regionData;
    }

    /**
     * Returns "parent, child" for a sub-list entry, just the name for a top-level entry, and an
     * empty builder when the id is absent. A fresh StringBuilder is made on each call, so callers
     * can modify the result without affecting later calls.
     */
    public StringBuilder getNameById(int id) {
        StringBuilder names = new StringBuilder();
        return getNameById(id, names, getRegionList());
    }

    /**
     * Fills names from the innermost match outward by inserting at index 0. The matching entry's
     * name goes in first, then each parent on the way back out adds ", " and its own name in
     * front. A non-empty builder after the recursive call is what signals a hit, which works
     * because a subtree that misses inserts nothing. Trace for an id in the Samara sub-list:
     * earlier entries and their sub-lists miss, position 28 descends, the sub-entry inserts its
     * name N, then the parent puts ", " and its name P in front, giving "P, N", and the loop
     * stops.
     */
    private StringBuilder getNameById(int id, StringBuilder names, ArrayList<RegionData> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                names.insert(0, (data.get(i)).getName());
                break;
            } else if (data.get(i).getSubCategory() != null) {
                // The recursive call writes into the same names builder, so this length test reads
                // exactly what that subtree inserted.
                if (getNameById(id, names, data.get(i).getSubCategory()).length() != 0) {
                    names.insert(0, ", ");
                    names.insert(0, (data.get(i)).getName());
                    break;
                }
            }
        }
        return names;
    }

    /**
     * Returns the index path to the entry: [p] for a top-level entry at position p, [p, s] for
     * entry s inside the sub-list at top-level position p, and an empty list when the id is
     * absent. These are list positions; for top-level entries past array index 39 they differ from
     * the resource array indices.
     */
    public ArrayList<Integer> getPositionsById(int id) {
        ArrayList<Integer> positions = new ArrayList<>();
        return getPositionsById(id, positions, getRegionList());
    }

    /**
     * Uses the same depth-first order as the other searches and prepends positions on the way back
     * out, so the outermost index comes first. Example: an id at index 4 of the sub-list under
     * position 13 adds 4 inside the recursion, then this level puts 13 in front, giving [13, 4]. A
     * non-empty list after the recursive call marks a hit, and a missed subtree adds nothing, so
     * the shared list stays empty between attempts.
     */
    private ArrayList<Integer> getPositionsById(int id, ArrayList<Integer> positions, ArrayList<RegionData> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                positions.add(0, i);
                break;
            } else if (data.get(i).getSubCategory() != null) {
                if (!getPositionsById(id, positions, data.get(i).getSubCategory()).isEmpty()) {
                    positions.add(0, i);
                    break;
                }
            }
        }
        return positions;
    }

    /**
     * Clears the shared instance and every cached list on the instance it is called on. A later
     * getInstance returns a new instance that rebuilds from resources. A caller still holding this
     * old instance also rebuilds, because its fields are now null, while lists already handed out
     * keep their contents.
     */
    public void destroy() {
        // None of these assignments reads another field, so their order does not matter.
        mInstance = null;
        mRegionList = null;
        mSubRegionMoscow = null;
        mSubRegionMoscowRegion = null;
        mSubRegionStPetersburg = null;
        mSubRegionEkaterinburg = null;
        mSubRegionKazan = null;
        mSubRegionNizhnyNovgorod = null;
        mSubRegionSamara = null;
    }

}
