/*
 * Builds a tree of MenuData entries for the advert categories, keeps it in one shared instance,
 * and answers lookups on it. The first getMenuCategoryList call runs generateMenuList. That method
 * reads labels from string-array resources through VmesteApplication.appContext and pulls in each
 * branch through its caching getter, so the whole tree is built in that one call. Branch entries
 * carry a child list, while leaves carry a null child list plus a MenuHelperData; the ids are
 * fixed in the code and are not read from resources. Lookups either walk the tree by child
 * positions down to a leaf id, or search it depth-first by id and return the entry or its
 * comma-joined path of names. destroy drops the instance and every cache, so the tree is rebuilt
 * from resources on next use.
 */
package com.seldetix.freeadverts.uzb.managers;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.MenuData;
import com.seldetix.freeadverts.uzb.dataclasses.MenuHelperData;

import java.util.ArrayList;
import java.util.List;

public class CategoryManager {

    /**
     * Id of the header entry and the three trailing menu entries, and the filler for unused
     * MenuHelperData fields. getIdByPositions returns this same 0 when it stops on such an entry
     * as when it reaches no leaf, so the result alone cannot tell the two cases apart.
     */
    private static final int NONE = 0;

    /**
     * Created on first getInstance call and cleared by destroy; a call after destroy creates a
     * fresh manager.
     */
    private static CategoryManager mInstance;

    /**
     * Each list field caches one branch of the tree. It is null until its getter first runs and
     * becomes null again after destroy, which forces a rebuild from resources.
     */
    private ArrayList<MenuData> mEstateList;
    private ArrayList<MenuData> mWorksList;
    private ArrayList<MenuData> mServicesList;
    private ArrayList<MenuData> mTransportsList;
    private ArrayList<MenuData> mGoodsList;
    /**
     * The full 15-entry list: one header entry at position 0, eleven categories at positions 1 to
     * 11, and three trailing entries at 12 to 14.
     */
    private ArrayList<MenuData> mMenuCategoryList;
    /**
     * The eleven categories alone, copied from positions 1 to 11 of the full list.
     * getIdByPositionsFromAddAdvert, getDataFromId and getNameById all work on this list.
     */
    private ArrayList<MenuData> mMenuCategoryAdvertList;
    private ArrayList<MenuData> mCategory1List;
    private ArrayList<MenuData> mCategoryHobbyList;
    private ArrayList<MenuData> mCategoryHolidayList;
    private ArrayList<MenuData> mImportantMessagesList;
    private ArrayList<MenuData> mSubCategoryEstateList;
    private ArrayList<MenuData> mSubCategoryAutoList;
    private ArrayList<MenuData> mBusinessList;

    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private CategoryManager() {
    }

    /**
     * Synchronized, so two threads calling at once cannot each create an instance.
     */
    public synchronized static CategoryManager getInstance() {
        if (mInstance == null) {
            mInstance = new CategoryManager();
        }
        return mInstance;
    }

    /**
     * Building this list also builds and caches every branch below it, because generateMenuList
     * calls each branch getter. Later calls return the same stored list without reading resources
     * again.
     */
    public ArrayList<MenuData> getMenuCategoryList() {
        if (mMenuCategoryList == null) {
            mMenuCategoryList = generateMenuList();
        }
        return mMenuCategoryList;
    }

    public ArrayList<MenuData> getMenuCategoryAdvertList() {
        if (mMenuCategoryAdvertList == null) {
            // Only the real advert categories, without the first entry and the trailing menu items
            List<MenuData> subList = getMenuCategoryList().subList(1, 12);
            // subList returns a view backed by the full list, so its entries are copied into a new
            // ArrayList. The result has 11 entries with ids 1, 51, 85, 94, 95, 113, 125, 130, 135,
            // 140 and 141.
            mMenuCategoryAdvertList = new ArrayList<MenuData>(subList);
        }
        return mMenuCategoryAdvertList;
    }

    /**
     * Each private branch getter follows the same pattern: it builds its list on the first call,
     * stores it in its field, and returns the stored list after that.
     */
    private ArrayList<MenuData> getEstateCategoryList() {
        if (mEstateList == null) {
            mEstateList = generateEstateList();
        }
        return mEstateList;
    }

    private ArrayList<MenuData> getWorksCategoryList() {
        if (mWorksList == null) {
            mWorksList = generateWorksList();
        }
        return mWorksList;
    }

    private ArrayList<MenuData> getServicesCategoryList() {
        if (mServicesList == null) {
            mServicesList = generateServicesList();
        }
        return mServicesList;
    }

    private ArrayList<MenuData> getTransportsCategoryList() {
        if (mTransportsList == null) {
            mTransportsList = generateTransportsList();
        }
        return mTransportsList;
    }

    private ArrayList<MenuData> getGoodsCategoryList() {
        if (mGoodsList == null) {
            mGoodsList = generateGoodsList();
        }
        return mGoodsList;
    }

    private ArrayList<MenuData> getBusinessCategoryList() {
        if (mBusinessList == null) {
            mBusinessList = generateBusinessList();
        }
        return mBusinessList;
    }

    private ArrayList<MenuData> getHobbyCategoryList() {
        if (mCategoryHobbyList == null) {
            mCategoryHobbyList = generateCategoryHobbyList();
        }
        return mCategoryHobbyList;
    }

    private ArrayList<MenuData> getHolidayList() {
        if (mCategoryHolidayList == null) {
            mCategoryHolidayList = generateHolidayList();
        }
        return mCategoryHolidayList;
    }

    private ArrayList<MenuData> getImportantMessagesCategoryList() {
        if (mImportantMessagesList == null) {
            mImportantMessagesList = generateImportantMessagesList();
        }
        return mImportantMessagesList;
    }

    /**
     * Holds the third estate level. generateEstateList hangs it under id 23, so it is built while
     * the estate branch is built.
     */
    private ArrayList<MenuData> getSubCategoryEstateList() {
        if (mSubCategoryEstateList == null) {
            mSubCategoryEstateList = generateSubEstateList();
        }
        return mSubCategoryEstateList;
    }

    /**
     * The getters that take ids and helpers do not cache; each call builds a fresh list. Their
     * callers are the generate methods, which run only while a cache field is null, so each such
     * list is built once per tree.
     */
    private ArrayList<MenuData> getSubCategoryTransportationList(int id1, int id2, MenuHelperData type1, MenuHelperData type2) {
        return generateSubTransportationList(id1, id2, type1, type2);
    }

    private ArrayList<MenuData> getSubCategoryTransportationTaxiList(int id1, int id2, MenuHelperData type1, MenuHelperData type2) {
        return generateSubTransportationTaxiList(id1, id2, type1, type2);
    }

    private ArrayList<MenuData> getSubCategoryAutoList() {
        if (mSubCategoryAutoList == null) {
            mSubCategoryAutoList = generateSubAutoList();
        }
        return mSubCategoryAutoList;
    }

    private ArrayList<MenuData> getSubRentCategoryList(int id1, int id2, MenuHelperData type1, MenuHelperData type2) {
        return generateSubRentList(id1, id2, type1, type2);
    }

    private ArrayList<MenuData> getSubSellingCategoryList(int id1, int id2, MenuHelperData type1, MenuHelperData type2) {
        return generateSubSellingList(id1, id2, type1, type2);
    }

    /**
     * The four ids and four helpers are paired in order with labels 0 to 3 of the rent_selling
     * array.
     */
    private ArrayList<MenuData> getSubRentSellingCategoryList(int id1, int id2, int id3, int id4,
                                                              MenuHelperData type1, MenuHelperData type2, MenuHelperData type3, MenuHelperData type4) {
        return generateSubRentSellingList(id1, id2, id3, id4, type1, type2, type3, type4);
    }

    private ArrayList<MenuData> getSubOfferCategoryList(int id1, int id2, MenuHelperData type1, MenuHelperData type2) {
        return generateSubOfferList(id1, id2, type1, type2);
    }

    private ArrayList<MenuData> getSubOfferAutoCategoryList(int id1, int id2, int id3, MenuHelperData type1, MenuHelperData type2, MenuHelperData type3) {
        return generateSubOfferAutoList(id1, id2, id3, type1, type2, type3);
    }


    /**
     * Capacity 15 matches the entries added. The category array needs at least 15 strings, or an
     * ArrayIndexOutOfBoundsException stops the build.
     */
    private ArrayList<MenuData> generateMenuList() {
        ArrayList<MenuData> list = new ArrayList<>(15);
        // Labels come from the resources at build time and stay cached until destroy, so changed
        // resources show only after a rebuild.
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.category);
        // Position 0 has id NONE and no children, so getIdByPositions with positions [0] returns
        // 0.
        list.add(new MenuData(NONE, NONE, items[0], null));
        list.add(new MenuData(1, R.drawable.ic_estate, items[1], getEstateCategoryList()));
        list.add(new MenuData(51, R.drawable.ic_work, items[2], getWorksCategoryList()));
        list.add(new MenuData(85, R.drawable.ic_services, items[3], getServicesCategoryList()));
        // Positions 4 and 10, ids 94 and 140, are leaves at the top level. They have no child list
        // and carry a MenuHelperData directly, so a one-element path such as [4] already gives an
        // id.
        list.add(new MenuData(94, R.drawable.ic_restaraunt, items[4], null, new MenuHelperData(NONE, MenuData.SIX_IMG, NONE)));
        list.add(new MenuData(95, R.drawable.ic_transports, items[5], getTransportsCategoryList()));
        list.add(new MenuData(113, R.drawable.ic_goods, items[6], getGoodsCategoryList()));
        list.add(new MenuData(125, R.drawable.ic_important_message, items[7], getImportantMessagesCategoryList()));
        list.add(new MenuData(130, R.drawable.ic_hobby, items[8], getHobbyCategoryList()));
        list.add(new MenuData(135, R.drawable.ic_business, items[9], getBusinessCategoryList()));
        list.add(new MenuData(140, R.drawable.ic_tickets, items[10], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(141, R.drawable.ic_holiday, items[11], getHolidayList()));
        // These three entries share id NONE and have no children. They lie outside positions 1 to
        // 11, so they are not in the advert list.
        list.add(new MenuData(NONE, R.drawable.ic_personal_cab, items[12], null));
        list.add(new MenuData(NONE, R.drawable.ic_favorites, items[13], null));
        list.add(new MenuData(NONE, R.drawable.ic_about, items[14], null));
        return list;
    }

    /**
     * Estate branch, id 1. Display order follows the estate string array, not the ids: positions 2
     * and 3 hold ids 15 and 12, so a position cannot be turned into an id by arithmetic.
     */
    private ArrayList<MenuData> generateEstateList() {
        ArrayList<MenuData> list = new ArrayList<>(9);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.estate);
        // Ids 3 to 6 become the four leaves under id 2, taking labels 0 to 3 of rent_selling with
        // the helpers in the same order.
        list.add(new MenuData(2, items[0], getSubRentSellingCategoryList(3, 4, 5, 6,
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB),
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        list.add(new MenuData(7, items[1], getSubRentSellingCategoryList(8, 9, 10, 11,
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB),
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        list.add(new MenuData(15, items[2], getSubRentCategoryList(16, 17,
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        list.add(new MenuData(12, items[3], getSubSellingCategoryList(13, 14,
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        list.add(new MenuData(18, items[4], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(19, items[5], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(20, items[6], getSubSellingCategoryList(21, 22,
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        // Position 7, id 23, nests a further level from getSubCategoryEstateList. A path to its
        // leaves is therefore four positions long in the full menu: [1, 7, 0, 0] goes through ids
        // 1, 23 and 24 and reaches leaf 25.
        list.add(new MenuData(23, items[7], getSubCategoryEstateList()));
        list.add(new MenuData(50, items[8], null, new MenuHelperData(NONE, MenuData.SIX_IMG, NONE)));

        return list;
    }

    /**
     * Each work entry has two leaves from the offer array. The second leaf's helper differs from
     * the first only in its first field, ONLY_REGION_ADDRESS instead of NONE.
     */
    private ArrayList<MenuData> generateWorksList() {
        ArrayList<MenuData> list = new ArrayList<>(11);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.works);
        // The ids follow one pattern: parent 52 + 3k with leaves at parent + 1 and parent + 2, for
        // k from 0 to 10. The pattern ends with parent 82 and leaves 83 and 84.
        list.add(new MenuData(52, items[0], getSubOfferCategoryList(53, 54, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        list.add(new MenuData(55, items[1], getSubOfferCategoryList(56, 57, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        list.add(new MenuData(58, items[2], getSubOfferCategoryList(59, 60, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        list.add(new MenuData(61, items[3], getSubOfferCategoryList(62, 63, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        list.add(new MenuData(64, items[4], getSubOfferCategoryList(65, 66, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        list.add(new MenuData(67, items[5], getSubOfferCategoryList(68, 69, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        list.add(new MenuData(70, items[6], getSubOfferCategoryList(71, 72, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        list.add(new MenuData(73, items[7], getSubOfferCategoryList(74, 75, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        list.add(new MenuData(76, items[8], getSubOfferCategoryList(77, 78, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        list.add(new MenuData(79, items[9], getSubOfferCategoryList(80, 81, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        list.add(new MenuData(82, items[10], getSubOfferCategoryList(83, 84, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));

        return list;
    }

    private ArrayList<MenuData> generateServicesList() {
        // Eight leaves, ids 86 to 93, all with the same helper values; the services array needs
        // eight labels.
        ArrayList<MenuData> list = new ArrayList<>(8);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.services);
        list.add(new MenuData(86, items[0], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(87, items[1], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(88, items[2], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(89, items[3], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(90, items[4], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(91, items[5], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(92, items[6], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(93, items[7], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));

        return list;
    }

    private ArrayList<MenuData> generateTransportsList() {
        ArrayList<MenuData> list = new ArrayList<>(5);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.transports);
        // Positions 0 and 1 take two-leaf lists from two different arrays, ids 97 and 98 and ids
        // 100 and 101. Position 2, id 102, nests the cached auto branch with ids 103 to 110.
        list.add(new MenuData(96, items[0], getSubCategoryTransportationList(97, 98, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE), new MenuHelperData(NONE, MenuData.THREE_IMG, NONE))));
        list.add(new MenuData(99, items[1], getSubCategoryTransportationTaxiList(100, 101, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE), new MenuHelperData(NONE, MenuData.THREE_IMG, NONE))));
        list.add(new MenuData(102, items[2], getSubCategoryAutoList()));
        // Ids 111 and 112 are leaves directly under the transports branch, with different helper
        // values.
        list.add(new MenuData(111, items[3], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(112, items[4], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));

        return list;
    }

    private ArrayList<MenuData> generateGoodsList() {
        // Ten leaves. The ids run from 114 to 124 without 120, so position 6 holds id 121 and each
        // later id is its position plus 115.
        ArrayList<MenuData> list = new ArrayList<>(10);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.goods);
        list.add(new MenuData(114, items[0], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(115, items[1], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(116, items[2], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(117, items[3], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(118, items[4], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(119, items[5], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(121, items[6], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(122, items[7], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(123, items[8], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        list.add(new MenuData(124, items[9], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));

        return list;
    }

    private ArrayList<MenuData> generateCategoryHobbyList() {
        // Four leaves, ids 131 to 134, sharing one set of helper values.
        ArrayList<MenuData> list = new ArrayList<>(4);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.hobby);
        list.add(new MenuData(131, items[0], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(132, items[1], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(133, items[2], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(134, items[3], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));

        return list;
    }

    private ArrayList<MenuData> generateBusinessList() {
        // Four leaves, ids 136 to 139, sharing one set of helper values.
        ArrayList<MenuData> list = new ArrayList<>(4);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.business);
        list.add(new MenuData(136, items[0], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(137, items[1], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(138, items[2], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(139, items[3], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));

        return list;
    }

    private ArrayList<MenuData> generateHolidayList() {
        // Three leaves, ids 142 to 144. Unlike most leaves, their helpers use ONLY_REGION_ADDRESS
        // as the first field.
        ArrayList<MenuData> list = new ArrayList<>(4);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.holiday);
        list.add(new MenuData(142, items[0], null, new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        list.add(new MenuData(143, items[1], null, new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        list.add(new MenuData(144, items[2], null, new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));

        return list;
    }

    private ArrayList<MenuData> generateImportantMessagesList() {
        // Four leaves, ids 126 to 129, so the important_messages array needs at least four labels.
        ArrayList<MenuData> list = new ArrayList<>(3);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.important_messages);
        list.add(new MenuData(126, items[0], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(127, items[1], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(128, items[2], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        list.add(new MenuData(129, items[3], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));

        return list;
    }

    private ArrayList<MenuData> generateSubEstateList() {
        // The first five entries each get four rent_selling leaves: parent ids 24, 29, 34, 39 and
        // 44, with leaves at parent + 1 to parent + 4. Id 49 at position 5 is a leaf itself.
        ArrayList<MenuData> list = new ArrayList<>(7);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_cat_estate);
        list.add(new MenuData(24, items[0], getSubRentSellingCategoryList(25, 26, 27, 28,
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB),
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        list.add(new MenuData(29, items[1], getSubRentSellingCategoryList(30, 31, 32, 33,
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB),
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        list.add(new MenuData(34, items[2], getSubRentSellingCategoryList(35, 36, 37, 38,
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB),
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        list.add(new MenuData(39, items[3], getSubRentSellingCategoryList(40, 41, 42, 43,
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB),
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        list.add(new MenuData(44, items[4], getSubRentSellingCategoryList(45, 46, 47, 48,
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB),
                new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        list.add(new MenuData(49, items[5], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));

        return list;
    }

    /**
     * A generic two-leaf builder that pairs labels 0 and 1 of its array with the caller's ids and
     * helpers; the taxi, rent, selling and offer builders below do the same with other arrays.
     * Each array needs at least two strings.
     */
    private ArrayList<MenuData> generateSubTransportationList(int id1, int id2, MenuHelperData type1, MenuHelperData type2) {
        ArrayList<MenuData> list = new ArrayList<>(2);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_cat_transportation);
        list.add(new MenuData(id1, items[0], null, type1));
        list.add(new MenuData(id2, items[1], null, type2));

        return list;
    }

    private ArrayList<MenuData> generateSubTransportationTaxiList(int id1, int id2, MenuHelperData type1, MenuHelperData type2) {
        ArrayList<MenuData> list = new ArrayList<>(2);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_cat_transportation_taxi);
        list.add(new MenuData(id1, items[0], null, type1));
        list.add(new MenuData(id2, items[1], null, type2));

        return list;
    }

    /**
     * Both auto entries get three offer_auto leaves. The middle leaf uses THREE_IMG with NONE as
     * the third field, and the outer two use SIX_IMG with RUB.
     */
    private ArrayList<MenuData> generateSubAutoList() {
        ArrayList<MenuData> list = new ArrayList<>(2);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_cat_auto);
        list.add(new MenuData(103, items[0], getSubOfferAutoCategoryList(104, 105, 106, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB),
                new MenuHelperData(NONE, MenuData.THREE_IMG, NONE), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB))));
        list.add(new MenuData(107, items[1], getSubOfferAutoCategoryList(108, 109, 110, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB),
                new MenuHelperData(NONE, MenuData.THREE_IMG, NONE), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB))));

        return list;
    }

    private ArrayList<MenuData> generateSubRentList(int id1, int id2, MenuHelperData type1, MenuHelperData type2) {
        ArrayList<MenuData> list = new ArrayList<>(2);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.rent);
        list.add(new MenuData(id1, items[0], null, type1));
        list.add(new MenuData(id2, items[1], null, type2));

        return list;
    }

    private ArrayList<MenuData> generateSubSellingList(int id1, int id2, MenuHelperData type1, MenuHelperData type2) {
        ArrayList<MenuData> list = new ArrayList<>(2);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.selling);
        list.add(new MenuData(id1, items[0], null, type1));
        list.add(new MenuData(id2, items[1], null, type2));

        return list;
    }

    /**
     * Adds four leaves, so rent_selling needs four labels.
     */
    private ArrayList<MenuData> generateSubRentSellingList(int id1, int id2, int id3, int id4,
                                                           MenuHelperData type1, MenuHelperData type2, MenuHelperData type3, MenuHelperData type4) {
        ArrayList<MenuData> list = new ArrayList<>(2);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.rent_selling);
        list.add(new MenuData(id1, items[0], null, type1));
        list.add(new MenuData(id2, items[1], null, type2));
        list.add(new MenuData(id3, items[2], null, type3));
        list.add(new MenuData(id4, items[3], null, type4));

        return list;
    }

    private ArrayList<MenuData> generateSubOfferList(int id1, int id2, MenuHelperData type1, MenuHelperData type2) {
        ArrayList<MenuData> list = new ArrayList<>(2);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.offer);
        list.add(new MenuData(id1, items[0], null, type1));
        list.add(new MenuData(id2, items[1], null, type2));

        return list;
    }

    /**
     * Three leaves from offer_auto, paired in order with the three ids and helpers.
     */
    private ArrayList<MenuData> generateSubOfferAutoList(int id1, int id2, int id3, MenuHelperData type1, MenuHelperData type2, MenuHelperData type3) {
        ArrayList<MenuData> list = new ArrayList<>(3);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.offer_auto);
        list.add(new MenuData(id1, items[0], null, type1));
        list.add(new MenuData(id2, items[1], null, type2));
        list.add(new MenuData(id3, items[2], null, type3));

        return list;
    }

    /**
     * Walks down from the full menu list: positions.get(i) picks an entry at depth i, and the
     * first entry with no child list ends the walk and gives its id. Example: [1, 0, 0] goes id 1,
     * then id 2, then leaf id 3 and returns 3, while [4] returns 94 at once. Positions after a
     * leaf are ignored. If positions end on a branch, or are null or empty, the result is 0. A
     * position out of range throws IndexOutOfBoundsException.
     */
    public int getIdByPositions(ArrayList<Integer> positions) {
        int id = 0;
        ArrayList<MenuData> list = getMenuCategoryList();
        if (positions != null && !positions.isEmpty()) {
            int size = positions.size();
            for (int i = 0; i < size; i++) {
                if (list.get(positions.get(i)).getSubCategory() == null) {
                    id = list.get(positions.get(i)).getId();
                    break;
                } else {
                    // Replacing list means the next position indexes the children of this entry.
                    list = list.get(positions.get(i)).getSubCategory();
                }
            }
        }
        return id;
    }

    /**
     * Same walk over the advert list, where top-level positions are one lower than in the full
     * menu. [0, 0, 0] reaches id 3, the leaf that [1, 0, 0] reaches in getIdByPositions. The
     * header and trailing entries cannot be reached from here.
     */
    public int getIdByPositionsFromAddAdvert(ArrayList<Integer> positions) {
        int id = 0;
        ArrayList<MenuData> list = getMenuCategoryAdvertList();
        if (positions != null && !positions.isEmpty()) {
            int size = positions.size();
            for (int i = 0; i < size; i++) {
                if (list.get(positions.get(i)).getSubCategory() == null) {
                    id = list.get(positions.get(i)).getId();
                    break;
                } else {
                    list = list.get(positions.get(i)).getSubCategory();
                }
            }
        }
        return id;
    }

    /**
     * Searches only the advert list, so the id-NONE entries of the full menu are never matched.
     * Every id in that tree is nonzero, so id 0 and any unknown id give null.
     */
    public MenuData getDataFromId(int id) {
        return getDataFromId(id, getMenuCategoryAdvertList());
    }

    /**
     * Depth-first search in list order: each entry is tested before its children, and the first
     * match wins, whether it is a branch or a leaf. Example: id 23 returns the estate branch entry
     * itself, while id 25 is found one level below it.
     */
    private MenuData getDataFromId(int id, ArrayList<MenuData> data) {
        MenuData menuData = null;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                menuData = data.get(i);
                break;
            } else if (data.get(i).getSubCategory() != null) {
                // A null from the subtree means the search moves on to the next sibling; a
                // non-null result ends the whole search at once.
                menuData = getDataFromId(id, data.get(i).getSubCategory());
                if (menuData != null) {
                    return menuData;
                }
            }
        }
        return menuData;
    }

    /**
     * Returns the path of names from the top category down to the entry with this id, joined by ",
     * ". The builder is empty when the advert list has no such id.
     */
    public StringBuilder getNameById(int id) {
        StringBuilder names = new StringBuilder();
        return getNameById(id, names, getMenuCategoryAdvertList());
    }

    /**
     * Names are prepended: the match adds its own name first, and each ancestor, as the recursion
     * unwinds, puts a separator and its name in front. For id 3 the builder grows from
     * rent_selling label 0, to estate label 0 before it, to category label 1 before that, which
     * gives the path root first.
     */
    private StringBuilder getNameById(int id, StringBuilder names, ArrayList<MenuData> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                names.insert(0, data.get(i).getName());
                break;
            } else if (data.get(i).getSubCategory() != null) {
                // The shared builder grows only on a match, so a non-zero length after the subtree
                // call means the id was found there. The ancestor then adds its name and stops
                // scanning its siblings.
                if (getNameById(id, names, data.get(i).getSubCategory()).length() != 0) {
                    names.insert(0, ", ");
                    names.insert(0, data.get(i).getName());
                    break;
                }
            }
        }
        return names;
    }

    /**
     * Clears the static instance and every cached list, so the next getInstance() returns a new
     * manager, and a reference held from before, rebuild their lists from resources on demand.
     */
    public void destroy() {
        mInstance = null;
        mMenuCategoryList = null;
        mMenuCategoryAdvertList = null;
        mBusinessList = null;
        mEstateList = null;
        mWorksList = null;
        mServicesList = null;
        mTransportsList = null;
        mGoodsList = null;
        mCategory1List = null;
        mCategoryHobbyList = null;
        mCategoryHolidayList = null;
        mImportantMessagesList = null;
        mSubCategoryEstateList = null;
        mSubCategoryAutoList = null;
    }

}
