package com.daltedex.smartdialer.startup;

import com.daltedex.dialer.base.pref.PrefUtil;

public class UserPrivacyManager {
    public static final String KEY_PRIVACY_ACCEPTED = "key_user_privacy_accepted";
    private static final UserPrivacyManager sInst = new UserPrivacyManager();

    public static UserPrivacyManager getInstance() {
        return sInst;
    }

    /**
     * The app shows no privacy prompt of its own, so the policy counts as accepted unless stored
     * otherwise.
     */
    public boolean isHasAccepted() {
        return PrefUtil.getKeyBoolean(KEY_PRIVACY_ACCEPTED, true);
    }
}
