/*
 * Checks what NativeAdData derives from its constructor arguments: the description taken from the
 * last path segment, size sums from a given index, and the opened flags that markOpenedFrom sets.
 */
package com.obberen.restoreimage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NativeAdDataTest {

    @Test
    public void countsFromASizeAndMarksTheOpenedSizes() {
        NativeAdData folder = new NativeAdData("/storage/Pics", new int[]{4, 0, 0, 6}, false, 4, null, null, 3, 0);
        assertEquals("Pics", folder.description);
        // From index 0 the sizes 4+0+0+6 sum to 10; from index 1, the sum is 6.
        assertEquals(10, folder.sumSizesFrom(0));
        assertEquals(6, folder.sumSizesFrom(1));
        folder.markOpenedFrom(3);
        assertArrayEquals(new boolean[]{false, true, true, true}, folder.openedFlags);

        NativeAdData full = new NativeAdData("/storage/Full", new int[]{1, 2, 3}, true, 3, null, null, 2, 1);
        full.markOpenedFrom(2);
        assertArrayEquals(new boolean[]{false, false, true}, full.openedFlags);
    }
}
