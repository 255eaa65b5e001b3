package com.seldetix.freeadverts.uzb.dataclasses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

/** The details pager's two-images-a-row pairing. */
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
}
