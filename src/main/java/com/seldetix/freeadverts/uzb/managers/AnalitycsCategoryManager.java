/*
 * Builds and caches a tree of advert categories as nested MenuData lists, with names from Android
 * string-array resources and fixed numeric ids, and answers lookups over that tree. getInstance
 * hands out one shared manager, and the first getMenuCategoryList call builds the whole tree at
 * once: generateMenuList pulls each branch through its lazy getter, and those generators pull
 * their nested branches the same way. getMenuCategoryAdvertList copies a slice of the top level.
 * The id, data and name lookups walk one of the two lists, either by child positions or by
 * depth-first search. destroy drops the instance and every cache so the next use rebuilds from
 * resources.
 */
package com.seldetix.freeadverts.uzb.managers;

import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.app.VmesteApplication;
import com.seldetix.freeadverts.uzb.dataclasses.MenuData;
import com.seldetix.freeadverts.uzb.dataclasses.MenuHelperData;

import java.util.ArrayList;
import java.util.List;

public class AnalitycsCategoryManager {
    /**
     * Shared instance created by getInstance and reset to null by destroy.
     */
    private static AnalitycsCategoryManager mInstance;
    /**
     * Zero marker used as the id of top-level entries that are not categories and as the empty
     * slot in MenuHelperData triples built here. The position lookups also start from 0, so a
     * result of 0 means either such an entry or no leaf reached.
     */
    private static final int NONE = 0;

    /**
     * Full top-level list of 15 entries built by generateMenuList. Its branch lists are the same
     * objects held in the cache fields below, so a change made through one reference shows in the
     * tree too.
     */
    private ArrayList<MenuData> mMenuCategoryList;
    /**
     * Holds positions 1 to 11 of the full list in a list of its own, but the MenuData objects
     * inside are the same ones the full list holds.
     */
    private ArrayList<MenuData> mMenuCategoryAdvertList;
    /**
     * Each branch cache stays null until its getter first runs, which in practice is while
     * getMenuCategoryList builds the tree; after that the same list is both cached here and hung
     * under its parent entry.
     */
    private ArrayList<MenuData> mEstateList;
    private ArrayList<MenuData> mWorksList;
    private ArrayList<MenuData> mServicesList;
    private ArrayList<MenuData> mTransportsList;
    private ArrayList<MenuData> mGoodsList;
    private ArrayList<MenuData> mCategory1List;
    private ArrayList<MenuData> mCategoryHobbyList;
    private ArrayList<MenuData> mBusinessList;
    private ArrayList<MenuData> mCategoryHolidayList;
    private ArrayList<MenuData> mImportantMessagesList;
    private ArrayList<MenuData> mSubCategoryEstateList;
    private ArrayList<MenuData> mSubCategoryAutoList;

    /**
     * private empty constructor
     */
    private AnalitycsCategoryManager() {
    }

    /**
     * Being synchronized on the class, concurrent first calls still create only one manager.
     */
    public static synchronized AnalitycsCategoryManager getInstance() {
        if (mInstance == null) {
            mInstance = new AnalitycsCategoryManager();
        }
        return mInstance;
    }

    /**
     * The first call builds every branch, because generateMenuList calls each branch getter. Later
     * calls return the cached list itself, not a copy.
     */
    public ArrayList<MenuData> getMenuCategoryList() {
        if (mMenuCategoryList == null) {
            mMenuCategoryList = generateMenuList();
        }
        return mMenuCategoryList;
    }

    public ArrayList<MenuData> getMenuCategoryAdvertList() {
        if (mMenuCategoryAdvertList == null) {
            //keeps only the advert categories: drops the first entry and the trailing non-category items
            List<MenuData> subList = getMenuCategoryList().subList(1, 12);
            // Copying detaches the result from the subList view, which would otherwise depend on
            // the full list staying structurally unchanged. The 11 entries run from estate (id 1)
            // to tickets (id 140) in full-list order.
            mMenuCategoryAdvertList = new ArrayList<>(subList);
        }
        return mMenuCategoryAdvertList;
    }

    /**
     * The branch getters build their list at most once and return the cache afterwards. All of
     * them are private and run only while generateMenuList or a parent branch is being built.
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

    private ArrayList<MenuData> getSubCategoryEstateList() {
        if (mSubCategoryEstateList == null) {
            mSubCategoryEstateList = generateSubEstateList();
        }
        return mSubCategoryEstateList;
    }

    /**
     * The parameterised getters from here on cache nothing: each call builds a fresh list from its
     * arguments. Each is called once per parent entry while that parent's branch is built.
     */
    private ArrayList<MenuData> getSubCategoryTransportationList(int id1, int id2, MenuHelperData offer, MenuHelperData need) {
        return generateSubTransportationList(id1, id2, offer, need);
    }

    private ArrayList<MenuData> getSubCategoryTransportationTaxiList(int id1, int id2, MenuHelperData offer, MenuHelperData need) {
        return generateSubTransportationTaxiList(id1, id2, offer, need);
    }

    /**
     * Cached like the estate branches, since it is reached only through the transport branch's
     * entry 102.
     */
    private ArrayList<MenuData> getSubCategoryAutoList() {
        if (mSubCategoryAutoList == null) {
            mSubCategoryAutoList = generateSubAutoList();
        }
        return mSubCategoryAutoList;
    }

    private ArrayList<MenuData> getSubRentCategoryList(int id1, int id2, MenuHelperData offer, MenuHelperData need) {
        return generateSubRentList(id1, id2, offer, need);
    }

    private ArrayList<MenuData> getSubSellingCategoryList(int id1, int id2, MenuHelperData offer, MenuHelperData need) {
        return generateSubSellingList(id1, id2, offer, need);
    }

    private ArrayList<MenuData> getSubRentSellingCategoryList(int id1, int id2, int id3, int id4, MenuHelperData offer1, MenuHelperData need1, MenuHelperData offer2, MenuHelperData need2) {
        return generateSubRentSellingList(id1, id2, id3, id4, offer1, need1, offer2, need2);
    }

    private ArrayList<MenuData> getSubOfferCategoryList(int id1, int id2, MenuHelperData offer, MenuHelperData need) {
        return generateSubOfferList(id1, id2, offer, need);
    }

    private ArrayList<MenuData> getSubOfferAutoCategoryList(int id1, int id2, int id3, MenuHelperData offer, MenuHelperData need, MenuHelperData offerOrNeed) {
        return generateSubOfferAutoList(id1, id2, id3, offer, need, offerOrNeed);
    }

    /**
     * category_ru must hold at least 15 strings, because indexes up to 14 are read. Position 0
     * gets id NONE, no icon and no children, so a position lookup that stops there returns 0.
     */
    private ArrayList<MenuData> generateMenuList() {
        ArrayList<MenuData> menuData = new ArrayList<>(15);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.category_ru);
        menuData.add(new MenuData(NONE, NONE, items[0], null));
        menuData.add(new MenuData(1, R.drawable.ic_estate, items[1], getEstateCategoryList()));
        menuData.add(new MenuData(51, R.drawable.ic_work, items[2], getWorksCategoryList()));
        menuData.add(new MenuData(85, R.drawable.ic_services, items[3], getServicesCategoryList()));
        // Restaurants are a top-level leaf: no children, only a helper triple, so a position path
        // ends here after one step.
        menuData.add(new MenuData(94, R.drawable.ic_restaraunt, items[4], null, new MenuHelperData(NONE, MenuData.SIX_IMG, NONE)));
        menuData.add(new MenuData(95, R.drawable.ic_transports, items[5], getTransportsCategoryList()));
        menuData.add(new MenuData(113, R.drawable.ic_goods, items[6], getGoodsCategoryList()));
        menuData.add(new MenuData(125, R.drawable.ic_important_message, items[7], getImportantMessagesCategoryList()));
        menuData.add(new MenuData(130, R.drawable.ic_hobby, items[8], getHobbyCategoryList()));
        menuData.add(new MenuData(135, R.drawable.ic_business, items[9], getBusinessCategoryList()));
        // Holiday is added before tickets, so list position 10 shows items[11] (id 141) and
        // position 11 shows items[10] (id 140). Position lookups follow list order, not array
        // order.
        menuData.add(new MenuData(141, R.drawable.ic_holiday, items[11], getHolidayList()));
        menuData.add(new MenuData(140, R.drawable.ic_tickets, items[10], null, new MenuHelperData(NONE, MenuData.THREE_IMG, NONE)));
        // Positions 12 to 14 have id NONE and no children; getIdByPositions on them returns 0, and
        // the advert slice leaves them out.
        menuData.add(new MenuData(NONE, R.drawable.ic_personal_cab, items[12], null));
        menuData.add(new MenuData(NONE, R.drawable.ic_favorites, items[13], null));
        menuData.add(new MenuData(NONE, R.drawable.ic_about, items[14], null));
        return menuData;
    }


    /**
     * Estate children use ids 2 to 50, all above the parent's id 1, but not in list order: the
     * rent entry (15) comes before the selling entry (12). estate_ru must hold at least nine
     * strings.
     */
    private ArrayList<MenuData> generateEstateList() {
        ArrayList<MenuData> menuData = new ArrayList<>(9);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.estate_ru);
        // Four-way split: children get ids 3 to 6 paired with offer1, need1, offer2 and need2, in
        // the rent_selling_ru order.
        menuData.add(new MenuData(2, items[0], getSubRentSellingCategoryList(3, 4, 5, 6, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        menuData.add(new MenuData(7, items[1], getSubRentSellingCategoryList(8, 9, 10, 11, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        menuData.add(new MenuData(15, items[2], getSubRentCategoryList(16, 17, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        menuData.add(new MenuData(12, items[3], getSubSellingCategoryList(13, 14, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        // Entries 18, 19 and 50 are leaves with neither children nor helper data.
        menuData.add(new MenuData(18, items[4], null));
        menuData.add(new MenuData(19, items[5], null));
        menuData.add(new MenuData(20, items[6], getSubSellingCategoryList(21, 22, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        // Entry 23 leads to a further cached branch, so paths here reach four levels: estate 1,
        // then 23, then 24, then 25.
        menuData.add(new MenuData(23, items[7], getSubCategoryEstateList()));
        menuData.add(new MenuData(50, items[8], null));
        return menuData;
    }

    /**
     * Each works entry n has an offer child n+1 and a need child n+2. For example, 52 gives 53 and
     * 54, and 82 gives 83 and 84. The need side uses ONLY_REGION_ADDRESS where the offer side uses
     * NONE.
     */
    private ArrayList<MenuData> generateWorksList() {
        ArrayList<MenuData> menuData = new ArrayList<>(11);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.works_ru);
        menuData.add(new MenuData(52, items[0], getSubOfferCategoryList(53, 54, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        menuData.add(new MenuData(55, items[1], getSubOfferCategoryList(56, 57, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        menuData.add(new MenuData(58, items[2], getSubOfferCategoryList(59, 60, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        menuData.add(new MenuData(61, items[3], getSubOfferCategoryList(62, 63, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        menuData.add(new MenuData(64, items[4], getSubOfferCategoryList(65, 66, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        menuData.add(new MenuData(67, items[5], getSubOfferCategoryList(68, 69, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        menuData.add(new MenuData(70, items[6], getSubOfferCategoryList(71, 72, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        menuData.add(new MenuData(73, items[7], getSubOfferCategoryList(74, 75, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        menuData.add(new MenuData(76, items[8], getSubOfferCategoryList(77, 78, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        menuData.add(new MenuData(79, items[9], getSubOfferCategoryList(80, 81, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        menuData.add(new MenuData(82, items[10], getSubOfferCategoryList(83, 84, new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.ZP), new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.THREE_IMG, MenuData.ZP))));
        return menuData;
    }

    /**
     * Eight leaves, 86 to 93, each with its own MenuHelperData instance holding the same three
     * values.
     */
    private ArrayList<MenuData> generateServicesList() {
        ArrayList<MenuData> menuData = new ArrayList<>(8);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.services_ru);
        menuData.add(new MenuData(86, items[0], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(87, items[1], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(88, items[2], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(89, items[3], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(90, items[4], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(91, items[5], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(92, items[6], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(93, items[7], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        return menuData;
    }

    private ArrayList<MenuData> generateTransportsList() {
        ArrayList<MenuData> menuData = new ArrayList<>(5);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.transports_ru);
        // Two-child branches: 96 leads to 97 (offer) and 98 (need), and 99 leads to 100 and 101,
        // each reading its own string array for the child names.
        menuData.add(new MenuData(96, items[0], getSubCategoryTransportationList(97, 98, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE), new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE))));
        menuData.add(new MenuData(99, items[1], getSubCategoryTransportationTaxiList(100, 101, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE), new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE))));
        // Entry 102 leads to the cached auto branch (103 and 107), and each of those has three
        // children.
        menuData.add(new MenuData(102, items[2], getSubCategoryAutoList()));
        menuData.add(new MenuData(111, items[3], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        menuData.add(new MenuData(112, items[4], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        return menuData;
    }

    /**
     * Ten leaves with ids 114 to 124, all sharing the FULL_ADDRESS, SIX_IMG, RUB triple.
     */
    private ArrayList<MenuData> generateGoodsList() {
        ArrayList<MenuData> menuData = new ArrayList<>(10);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.goods_ru);
        menuData.add(new MenuData(114, items[0], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        menuData.add(new MenuData(115, items[1], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        menuData.add(new MenuData(116, items[2], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        menuData.add(new MenuData(117, items[3], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        menuData.add(new MenuData(118, items[4], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        menuData.add(new MenuData(119, items[5], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        menuData.add(new MenuData(120, items[6], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        menuData.add(new MenuData(122, items[7], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        menuData.add(new MenuData(123, items[8], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        menuData.add(new MenuData(124, items[9], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.SIX_IMG, MenuData.RUB)));
        return menuData;
    }

    /**
     * Four hobby leaves, 131 to 134, under top-level id 130.
     */
    private ArrayList<MenuData> generateCategoryHobbyList() {
        ArrayList<MenuData> menuData = new ArrayList<>(4);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.hobby_ru);
        menuData.add(new MenuData(131, items[0], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(132, items[1], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(133, items[2], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(134, items[3], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        return menuData;
    }

    /**
     * Four business leaves, 136 to 139, under top-level id 135.
     */
    private ArrayList<MenuData> generateBusinessList() {
        ArrayList<MenuData> menuData = new ArrayList<>(4);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.business_ru);
        menuData.add(new MenuData(136, items[0], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(137, items[1], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(138, items[2], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(139, items[3], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        return menuData;
    }

    /**
     * Three holiday leaves, 142 to 144, under top-level id 141.
     */
    private ArrayList<MenuData> generateHolidayList() {
        ArrayList<MenuData> menuData = new ArrayList<>(4);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.holiday_ru);
        menuData.add(new MenuData(142, items[0], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(143, items[1], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(144, items[2], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        return menuData;
    }

    /**
     * Four strings are read from important_messages_ru, so the array needs at least four. The
     * capacity of 3 is only the initial size; the list grows on the fourth add.
     */
    private ArrayList<MenuData> generateImportantMessagesList() {
        ArrayList<MenuData> menuData = new ArrayList<>(3);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.important_messages_ru);
        menuData.add(new MenuData(126, items[0], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(127, items[1], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(128, items[2], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        menuData.add(new MenuData(129, items[3], null, new MenuHelperData(MenuData.FULL_ADDRESS, MenuData.THREE_IMG, MenuData.NONE)));
        return menuData;
    }

    /**
     * Five four-way splits with ids stepping by five (24 to 28, 29 to 33, and so on), then leaf
     * 49.
     */
    private ArrayList<MenuData> generateSubEstateList() {
        ArrayList<MenuData> menuData = new ArrayList<>(7);
        String[] items = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_cat_estate_ru);
        menuData.add(new MenuData(24, items[0], getSubRentSellingCategoryList(25, 26, 27, 28, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        menuData.add(new MenuData(29, items[1], getSubRentSellingCategoryList(30, 31, 32, 33, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        menuData.add(new MenuData(34, items[2], getSubRentSellingCategoryList(35, 36, 37, 38, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        menuData.add(new MenuData(39, items[3], getSubRentSellingCategoryList(40, 41, 42, 43, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        menuData.add(new MenuData(44, items[4], getSubRentSellingCategoryList(45, 46, 47, 48, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, MenuData.RUB))));
        menuData.add(new MenuData(49, items[5], null, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB)));
        return menuData;
    }

    /**
     * The two-child generators share one shape: categories[0] gets id1 with offer, and
     * categories[1] gets id2 with need. The named string array must hold at least two strings.
     */
    private ArrayList<MenuData> generateSubTransportationList(int id1, int id2, MenuHelperData offer, MenuHelperData need) {
        ArrayList<MenuData> subItems = new ArrayList<>(2);
        String[] categories = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_cat_transportation_ru);
        subItems.add(new MenuData(id1, categories[0], null, offer));
        subItems.add(new MenuData(id2, categories[1], null, need));
        return subItems;
    }

    private ArrayList<MenuData> generateSubTransportationTaxiList(int id1, int id2, MenuHelperData offer, MenuHelperData need) {
        ArrayList<MenuData> subItems = new ArrayList<>(2);
        String[] categories = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_cat_transportation_taxi_ru);
        subItems.add(new MenuData(id1, categories[0], null, offer));
        subItems.add(new MenuData(id2, categories[1], null, need));
        return subItems;
    }

    private ArrayList<MenuData> generateSubAutoList() {
        ArrayList<MenuData> subItems = new ArrayList<>(2);
        String[] categories = VmesteApplication.appContext.getResources().getStringArray(R.array.sub_cat_auto_ru);
        // Each auto entry gets three children. The second child's helper uses the local NONE as
        // its third value, where the other two use RUB.
        subItems.add(new MenuData(103, categories[0], getSubOfferAutoCategoryList(104, 105, 106, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, NONE), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB))));
        subItems.add(new MenuData(107, categories[1], getSubOfferAutoCategoryList(108, 109, 110, new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB), new MenuHelperData(NONE, MenuData.THREE_IMG, NONE), new MenuHelperData(NONE, MenuData.SIX_IMG, MenuData.RUB))));
        return subItems;
    }

    private ArrayList<MenuData> generateSubRentList(int id1, int id2, MenuHelperData offer, MenuHelperData need) {
        ArrayList<MenuData> subItems = new ArrayList<>(2);
        String[] categories = VmesteApplication.appContext.getResources().getStringArray(R.array.rent_ru);
        subItems.add(new MenuData(id1, categories[0], null, offer));
        subItems.add(new MenuData(id2, categories[1], null, need));
        return subItems;
    }

    private ArrayList<MenuData> generateSubSellingList(int id1, int id2, MenuHelperData offer, MenuHelperData need) {
        ArrayList<MenuData> subItems = new ArrayList<>(2);
        String[] categories = VmesteApplication.appContext.getResources().getStringArray(R.array.selling_ru);
        subItems.add(new MenuData(id1, categories[0], null, offer));
        subItems.add(new MenuData(id2, categories[1], null, need));
        return subItems;
    }

    /**
     * rent_selling_ru must hold four strings. The initial capacity of 2 grows as the third and
     * fourth children are added.
     */
    private ArrayList<MenuData> generateSubRentSellingList(int id1, int id2, int id3, int id4, MenuHelperData offer1, MenuHelperData need1, MenuHelperData offer2, MenuHelperData need2) {
        ArrayList<MenuData> subItems = new ArrayList<>(2);
        String[] categories = VmesteApplication.appContext.getResources().getStringArray(R.array.rent_selling_ru);
        subItems.add(new MenuData(id1, categories[0], null, offer1));
        subItems.add(new MenuData(id2, categories[1], null, need1));
        subItems.add(new MenuData(id3, categories[2], null, offer2));
        subItems.add(new MenuData(id4, categories[3], null, need2));
        return subItems;
    }

    private ArrayList<MenuData> generateSubOfferList(int id1, int id2, MenuHelperData offer, MenuHelperData need) {
        ArrayList<MenuData> subItems = new ArrayList<>(2);
        String[] categories = VmesteApplication.appContext.getResources().getStringArray(R.array.offer_ru);
        subItems.add(new MenuData(id1, categories[0], null, offer));
        subItems.add(new MenuData(id2, categories[1], null, need));
        return subItems;
    }

    /**
     * offer_auto_ru must hold at least three strings, and the third child takes the offerOrNeed
     * helper.
     */
    private ArrayList<MenuData> generateSubOfferAutoList(int id1, int id2, int id3, MenuHelperData offer, MenuHelperData need, MenuHelperData offerOrNeed) {
        ArrayList<MenuData> subItems = new ArrayList<>(3);
        String[] categories = VmesteApplication.appContext.getResources().getStringArray(R.array.offer_auto_ru);
        subItems.add(new MenuData(id1, categories[0], null, offer));
        subItems.add(new MenuData(id2, categories[1], null, need));
        subItems.add(new MenuData(id3, categories[2], null, offerOrNeed));
        return subItems;
    }

    /**
     * Each position indexes the current level, starting at the full list. At the first entry with
     * no children, that entry's id is returned and any remaining positions are ignored; if the
     * positions run out on an entry that has children, the result stays 0. An index outside a
     * level throws IndexOutOfBoundsException. Example: [1, 2, 0] goes to estate, then its rent
     * entry (15), then that entry's first child, built with id 16.
     */
    public int getIdByPositions(ArrayList<Integer> positions) {
        int id = 0;
        ArrayList<MenuData> menuDatas = getMenuCategoryList();
        if (positions == null || positions.isEmpty())
            return id;
        for (int i = 0; i < positions.size(); i++) {
            // A null child list marks a leaf; both leaf kinds, with or without helper data, end
            // the walk here.
            if (menuDatas.get(positions.get(i)).getSubCategory() == null) {
                id = menuDatas.get(positions.get(i)).getId();
                break;
            }
            menuDatas = menuDatas.get(positions.get(i)).getSubCategory();
        }
        return id;
    }

    /**
     * Same walk as getIdByPositions but over the advert slice, so top-level positions are one
     * lower. For example, [0, 2, 0] reaches the same leaf (16) as [1, 2, 0] does in the full list.
     */
    public int getIdByPositionsFromAddAdvert(ArrayList<Integer> positions) {
        int id = 0;
        ArrayList<MenuData> menuDatas = getMenuCategoryAdvertList();
        if (positions == null || positions.isEmpty())
            return id;
        for (int i = 0; i < positions.size(); i++) {
            if (menuDatas.get(positions.get(i)).getSubCategory() == null) {
                id = menuDatas.get(positions.get(i)).getId();
                break;
            }
            menuDatas = menuDatas.get(positions.get(i)).getSubCategory();
        }
        return id;
    }

    /**
     * Searches only the advert slice, so the full list's position 0 and positions 12 to 14 are
     * never returned. An id found nowhere gives null.
     */
    public MenuData getDataFromId(int id) {
        return getDataFromId(id, getMenuCategoryAdvertList());
    }

    /**
     * Depth-first in list order: an entry's own id is checked before its children are searched.
     * The ids built here do not repeat, so the first match is the only one.
     */
    private MenuData getDataFromId(int id, ArrayList<MenuData> data) {
        MenuData menuData = null;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                menuData = data.get(i);
                break;
            } else if (data.get(i).getSubCategory() != null) {
                menuData = getDataFromId(id, data.get(i).getSubCategory());
                if (menuData != null) {
                    break;
                }
            }
        }
        return menuData;
    }

    /**
     * Returns a new builder holding the names along the path from the top-level category down to
     * the matched entry, separated by spaces; it stays empty if the id is not found in the advert
     * slice.
     */
    public StringBuilder getNameById(int id) {
        StringBuilder names = new StringBuilder();
        return getNameById(id, names, getMenuCategoryAdvertList());
    }

    /**
     * One builder is shared through the whole recursion. The matched entry's name is inserted
     * first, and each ancestor then prepends a space and its own name as the calls unwind. For id
     * 16 this gives the estate name, then estate_ru[2], then rent_ru[0].
     */
    private StringBuilder getNameById(int id, StringBuilder names, ArrayList<MenuData> data) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getId() == id) {
                names.insert(0, data.get(i).getName());
                break;
            } else if (data.get(i).getSubCategory() != null) {
                // The nested call returns the same builder, which is written only on a match, so
                // non-zero length means the id lies in this subtree. The break then stops sibling
                // subtrees from adding more names.
                if (getNameById(id, names, data.get(i).getSubCategory()).length() != 0) {
                    names.insert(0, " ");
                    names.insert(0, data.get(i).getName());
                    break;
                }
            }
        }
        return names;
    }

    /**
     * Clears the shared instance and every cached list. The next getInstance() call creates a new
     * manager, which rebuilds its lists from resources on first use; a reference taken before this
     * call rebuilds them the same way.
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
