/*
 * Checks how DoubleImageData.createImageList pairs image paths into rows of two, and MenuData's
 * round trip through a Parcel. Three paths give two rows, "a" with "b" and then "c" alone without
 * a right image. That row count matches getDoubleImagesCount(3).
 */
package com.seldetix.freeadverts.uzb.dataclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The details pager's two-images-a-row pairing; a menu item through a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class DoubleImageDataTest {

    @Test
    public void oddCountLeavesTheLastRowWithoutARightImage() {
        ArrayList<DoubleImageData> rows = DoubleImageData.createImageList(new String[] {"a", "b", "c"});

        assertEquals(2, rows.size());
        assertEquals(DoubleImageData.getDoubleImagesCount(3), rows.size());
        assertEquals("b", rows.get(0).getRightImage());
        assertEquals("c", rows.get(1).getLeftImage());
        assertNull(rows.get(1).getRightImage());
    }

    @Test
    public void menuItemKeepsItsAdvertSettingsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new MenuData(53, "Cook", null, new MenuHelperData(MenuData.ONLY_REGION_ADDRESS, MenuData.SIX_IMG, MenuData.ZP))
                .writeToParcel(parcel, 0);
        // The read must start from position 0 because writing left the position at the end of the
        // data.
        parcel.setDataPosition(0);
        // The three advert settings passed in through MenuHelperData are expected back on the item
        // read from the Parcel.
        MenuData item = MenuData.CREATOR.createFromParcel(parcel);
        assertEquals(MenuData.ONLY_REGION_ADDRESS, item.getTypeAddress());
        assertEquals(MenuData.SIX_IMG, item.getCountImages());
        assertEquals(MenuData.ZP, item.getTypePrice());
    }
}
