package com.brirador.zclasses;

import com.brirador.base.BasketSymbolStatus;

/** Stand-in for the host platform: the logged-in user's profile (user id and sub id, the user group that owns acquired symbols). */
public class UserProfile {

    private final String userId;
    private final String subId;

    public UserProfile(String userId, String subId) {
        this.userId = userId;
        this.subId = subId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSubId() {
        return subId;
    }

    /** The user may trade a symbol that no user group owns or that is owned by the user's sub id (acquired). */
    public boolean canExecute(BasketSymbolStatus bss) {
        String group = bss.getUserGroup();
        return group == null || group.trim().length() == 0 || group.equals(subId);
    }

}
