/*
 * Calls LoadMoreListView's scroll callbacks directly and counts load-more requests in a
 * one-element array that the listener lambda can change. The onScroll arguments are the first
 * visible row, the visible count and the total. 10+10=20 of 26 asks nothing, and 16+10=26 reaches
 * the end and asks once. Repeating that scroll asks nothing, and after onLoadMoreComplete the same
 * scroll asks again.
 */
package com.seldetix.freeadverts.uzb.controls;

import static android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 3: the list asks for the next page only at its end, and not again until onLoadMoreComplete. */
@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    @Test
    public void asksOnlyAtTheEndAndOnceUntilTheLoadCompletes() {
        LoadMoreListView list = new LoadMoreListView(RuntimeEnvironment.getApplication(), null);
        int[] asked = {0};
        list.setOnLoadMoreListener(() -> asked[0]++);
        // The touch-scroll state is set before any onScroll call, as on a device where the user
        // drags the list.
        list.onScrollStateChanged(list, SCROLL_STATE_TOUCH_SCROLL);

        list.onScroll(list, 10, 10, 26);
        assertEquals(0, asked[0]);
        list.onScroll(list, 16, 10, 26);
        assertEquals(1, asked[0]);
        list.onScroll(list, 16, 10, 26);
        assertEquals(1, asked[0]);

        list.onLoadMoreComplete();
        list.onScroll(list, 16, 10, 26);
        assertEquals(2, asked[0]);
    }
}
