/*
 * Provides the static helper that counts interval-spaced ads to add after the last fixed position.
 */
package com.obberen.profitxsdk;

import java.util.ArrayList;

public class PFXAdSpot_PFXNativeListType {

    /**
     * Returns min((size - last position) / interval, totalAdCount - positions count), or 0 when
     * the list is shorter than the last position or no ads remain; adPositions must be non-empty
     * and sorted and interval nonzero. E.g. size 12, last 5, interval 4, total 3 with 2 positions
     * gives 1.
     */
    static int countWillInsertAd(ArrayList dataSource, ArrayList adPositions, int totalAdCount, int interval) {
        int willNextAdCount = 0;
        int adPositionsCount = adPositions.size();
        int nextPosition = (int) adPositions.get(adPositionsCount - 1);
        int currentCount = dataSource.size();

        if (currentCount < nextPosition) {
            willNextAdCount = 0;
        } else {
            int divisor = (currentCount - nextPosition) / interval;

            int willInsertAdCount = totalAdCount - adPositionsCount;
            if (willInsertAdCount <= 0) {
                willNextAdCount = 0;
            } else if (divisor > willInsertAdCount) {
                willNextAdCount = willInsertAdCount;
            } else {
                willNextAdCount = divisor;
            }
        }

        return willNextAdCount;
    }


}
