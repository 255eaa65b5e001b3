/*
 * Drives the menu screen's drawer through the category tree and checks each level's list and the
 * title bar. The test selects region 1 first and opens the estate entry. It then taps the first
 * row on two subcategory levels and expects the loaded advert list to hold exactly one advert for
 * that leaf, with the category's title still shown.
 */
package com.seldetix.freeadverts.uzb.browse;

import static com.seldetix.freeadverts.uzb.browse.Browse.*;
import static org.junit.Assert.*;

import android.widget.ListView;

import com.seldetix.freeadverts.uzb.AppTestBase;
import com.seldetix.freeadverts.uzb.R;
import com.seldetix.freeadverts.uzb.activities.MenuActivity;
import com.seldetix.freeadverts.uzb.dataclasses.MenuData;
import com.seldetix.freeadverts.uzb.fragments.list.SubCategoryFragment;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Drawer categories: subcategory levels down to a leaf's advert list. */
public class CategoryBrowseTest extends AppTestBase {

    @Test
    public void categoryOpensItsSubcategoriesLevelByLevelAndTheLeafListsItsAdvertsOfTheCurrentRegion() {
        ActivityController<MenuActivity> controller = startMenu();
        MenuActivity menu = controller.get();
        // The region is chosen before the drawer is used because the leaf's advert list is checked
        // against region 1's seed.
        selectRegion(menu, 1);

        clickDrawer(menu, ESTATE);
        assertEquals("Koʻchmas mulk", title(menu));
        ListView level = listView(current(menu), R.id.lv_sub_category_list);
        assertEquals("Kvartiralar", ((MenuData) level.getItemAtPosition(0)).getName());
        clickRow(level, 0);
        assertTrue(current(menu) instanceof SubCategoryFragment);
        // The list view is looked up again because tapping a row replaced the current fragment
        // with the next level's fragment.
        level = listView(current(menu), R.id.lv_sub_category_list);
        assertEquals("Ijaraga beraman", ((MenuData) level.getItemAtPosition(0)).getName());
        clickRow(level, 0);

        // Leaf id 3 in region 1: the seed holds one such advert.
        assertEquals(Collections.singletonList("Yunusobodda 3 xonali kvartira ijaraga"), titles(loadedList(menu)));
        assertEquals("Koʻchmas mulk", title(menu));
        // Taking the controller through pause, stop and destroy ends the activity, so it does not
        // outlive the test.
        controller.pause().stop().destroy();
    }

    /**
     * Reads the action bar text view, which shows the chosen category's name.
     */
    private static String title(MenuActivity menu) {
        return text(menu, R.id.action_bar_text);
    }
}
