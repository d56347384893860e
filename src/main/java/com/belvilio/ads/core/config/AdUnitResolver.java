/*
 * Turns an AdPlacement into the unit id string its network expects, by switching first on
 * placement.network and then, inside one helper per network, on placement.position. Any network or
 * position without a case yields null, and a null placement throws NullPointerException on the
 * first field read. Most ids come from AdUnitIds fields, so the result follows their current
 * values, while the Facebook ids are literals here.
 */
package com.belvilio.ads.core.config;

import com.belvilio.ads.engine.model.AdPlacement;

public class AdUnitResolver {

    /**
     * Only network codes 0, 2, 11, 14 and 15 are handled; any other code, such as 3, returns null
     * without reaching a helper.
     */
    public static String resolveAdUnit(AdPlacement placement) {
        switch (placement.network) {
            case 0:
                return resolveNullUnit(placement);
            case 2:
                return resolveFacebookUnit(placement);
            case 11:
                return resolveAdxUnit(placement);
            case 14:
                return resolveBlankUnit(placement);
            case 15:
                return resolveAppnextUnit(placement);
            default:
                return null;
        }
    }

    /**
     * Groups positions the way AdPlanBuilder does, except that 3 joins the first group and 48 and
     * 50 get their own id. Example: position 30 returns AdUnitIds.adUnitBottomSection, and
     * position 99 returns null.
     */
    private static String resolveAppnextUnit(AdPlacement placement) {
        switch (placement.position) {

            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 23:
            case 42:
            case 46:
                return AdUnitIds.adUnitLock;

            case 7:
            case 8:
            case 49:
            case 51:
                return AdUnitIds.adUnitSplashTop;

            case 24:
            case 25:
            case 26:
            case 27:
            case 43:
            case 47:
                return AdUnitIds.adUnitLockInterstitial;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:

                return AdUnitIds.adUnitBottomSection;

            case 48: 
            case 50:
                return AdUnitIds.adUnitFinishAlt;

            default:
                return null;
        }
    }

    /**
     * Every position returns null, so network 0 never has a unit id.
     */
    private static String resolveNullUnit(AdPlacement placement) {
        switch (placement.position) {
            default:
                return null;
        }
    }

    /**
     * Only positions 7, 8 and 28 to 32 have a Facebook id, and 28 to 32 all share one.
     */
    private static String resolveFacebookUnit(AdPlacement placement) {
        switch (placement.position) {
            case 7:
                return "000000000000000_000000000000001";
            case 8:
                return "000000000000000_000000000000002";
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                return "000000000000000_000000000000003";
            default:
                return null;
        }
    }

    /**
     * Example: network 11 at position 29 returns adUnitBottomSecondary, which holds the same
     * string as adUnitBottom. Positions 3, 4, 42 and 43 have no case here and give null.
     */
    private static String resolveAdxUnit(AdPlacement placement) {
        switch (placement.position) {
            case 7:
            case 8:
                return AdUnitIds.adUnitSplash;
            case 10:
            case 11:
            case 12:
            case 23:
            case 46:
                return AdUnitIds.adUnitPrimary;
            case 24:
            case 25:
            case 26:
            case 27:
            case 47:
                return AdUnitIds.adUnitInterstitial;
            case 28:
                return AdUnitIds.adUnitBottom;
            case 29:
            case 32:
                return AdUnitIds.adUnitBottomSecondary;
            case 30:
            case 31:
                return AdUnitIds.adUnitBottomTertiary;
            case 48:
            case 50:
                 return AdUnitIds.adUnitFinish;
            case 49:
            case 51:
                 return AdUnitIds.adUnitFinishInterstitial;
            default:
                return null;
        }
    }

    /**
     * Both listed groups return the same value; only positions outside them give null.
     */
    private static String resolveBlankUnit(AdPlacement placement) {
        switch (placement.position) {
            case 3:
            case 4:
            case 10:
            case 11:
            case 12:
            case 23:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 42:
            case 46:
            case 48:
            case 50:
                return "";
            	
            case 7:
            case 8:
            case 24:
            case 25:
            case 26:
            case 27:
            case 43:
            case 47:
            case 49:
            case 51:
                return "";
            default:
                return null;
        }
    }
}
