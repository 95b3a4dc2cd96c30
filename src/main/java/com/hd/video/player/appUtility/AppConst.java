package com.hd.video.player.appUtility;

/** App-wide constants. */
public final class AppConst {

    /** User type of a user with no stored type (SharedPrefs.getAppUserType's default). */
    public static final int NewUser = 0;

    /**
     * Private, so this constants holder is never instantiated.
     */
    private AppConst() {
    }
}
