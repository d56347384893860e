/*
 * Works out one country code when the object is built and keeps it. Both getters return that same
 * stored value.
 */
package com.belvilio.ads.engine.bean;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The upper-case ISO country of the mobile network, else of the SIM, else of the default locale.
 */
public class LocationInfoBean {
    private final String country;

    public LocationInfoBean(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A null TelephonyManager skips both telephony lookups and falls through to the locale.
        String code = telephony == null ? null : telephony.getNetworkCountryIso();
        if (TextUtils.isEmpty(code) && telephony != null) {
            code = telephony.getSimCountryIso();
        }
        // Null and empty codes both fall back here; the locale's country may itself be empty, and
        // it is then stored as it is.
        if (TextUtils.isEmpty(code)) {
            code = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the upper-casing the same whatever the device language, e.g. "gb"
        // becomes "GB".
        country = code.toUpperCase(Locale.US);
    }

    public String getCountry() {
        return country;
    }

    public String getRegionCode() {
        return country;
    }
}
