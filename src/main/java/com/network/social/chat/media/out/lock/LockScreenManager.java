package com.network.social.chat.media.out.lock;

public class LockScreenManager {

    /**
     * True while a lock screen of the app is up; the unlock result screen does not open then.
     */
    public static boolean isLockShowing;
}
