/*
 * Checks a position against a lazily built list holding 28 to 32.
 */
package com.belvilio.ads.core.config;

import java.util.ArrayList;

public class PositionFilter {

    private static final ArrayList<Integer> positions = new ArrayList<>();


    public static boolean isBottomPosition(int position) {

        // The list is filled on the first call; contains boxes the int, so isBottomPosition(30) is
        // true and 33 is false.
        if (positions.size() == 0) {
            positions.add(28);
            positions.add(29);
            positions.add(30);
            positions.add(31);
            positions.add(32);
        }
        return positions.contains(position);
    }
}
