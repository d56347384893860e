/*
 * Maps a numeric ad position to the ordered list of AdPlacement entries that may serve it, each
 * built from the position plus two fixed codes. buildAdPlan creates a fresh list on every call, so
 * a caller can change it without affecting later calls, and addPlanEntry appends each entry in the
 * order written.
 */
package com.belvilio.ads.core.config;

import com.belvilio.ads.engine.model.AdPlacement;

import java.util.ArrayList;

public class AdPlanBuilder {

    /**
     * Positions that share a case get identical entries except for the position field. Example:
     * buildAdPlan(4) returns [(4, 11, 1), (4, 15, 3)], while an unlisted position such as 99
     * returns an empty list, never null.
     */
    public static ArrayList<AdPlacement> buildAdPlan(int position) {
        ArrayList<AdPlacement> result = new ArrayList<AdPlacement>();

        switch (position) {
            case 3:
                // Position 3 gets a single entry whose second code is 0, and
                // AdUnitResolver.resolveAdUnit turns that code into a null unit id.
                addPlanEntry(result, new AdPlacement(position, 0, 1));
                break;

            case 4:
            case 10:
            case 11:
            case 12:
            case 23:
            case 42:
            case 46:
            case 48:
            case 50:
                addPlanEntry(result, new AdPlacement(position, 11, 1));
                addPlanEntry(result, new AdPlacement(position, 15, 3));
                break;

            case 7:
            case 8:
            case 49:
            case 51:
            	addPlanEntry(result, new AdPlacement(position, 11, 4));
                addPlanEntry(result, new AdPlacement(position, 2, 4));
                addPlanEntry(result, new AdPlacement(position, 15, 4));
                addPlanEntry(result, new AdPlacement(position, 14, 4));
                addPlanEntry(result, new AdPlacement(position, 3, 4));
                break;

            case 24:
            case 25:
            case 26:
            case 27:
            case 43:
            case 47:
                addPlanEntry(result, new AdPlacement(position, 11, 4));
                addPlanEntry(result, new AdPlacement(position, 15, 4));
                break;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                addPlanEntry(result, new AdPlacement(position, 2, 3));
                addPlanEntry(result, new AdPlacement(position, 11, 2));
                addPlanEntry(result, new AdPlacement(position, 15, 3));
                addPlanEntry(result, new AdPlacement(position, 14, 3));
                break;

            default:
                break;
        }

        return result;
    }


    /**
     * Appends only when a list is given; a null list makes the call do nothing.
     */
    private static void addPlanEntry(ArrayList<AdPlacement> result, AdPlacement placement) {

        if (result != null) {
            result.add(placement);
        }
    }
}
