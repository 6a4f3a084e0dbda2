package com.dg.withdoctor.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored session and flags behind BaseApplication.basePreferences. It is Java so that Kotlin
 * callers can use both forms: the property (userId, isFirst) and the JavaBean call (getUserId(),
 * setIsFirst("1")). Strings default to "", so "" means not set; writing null clears a value.
 */
public class BasePreferences {
    private final SharedPreferences sp;

    public BasePreferences(Context context) {
        sp = context.getSharedPreferences("withdoctor", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return sp.getString(key, "");
    }

    private void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    // "" = signed out
    public String getUserId() { return get("userId"); }
    public void setUserId(String userId) { put("userId", userId); }

    public String getToken() { return get("token"); }
    public void setToken(String token) { put("token", token); }

    // "1" = doctor account
    public String getIdentity() { return get("identity"); }
    public void setIdentity(String identity) { put("identity", identity); }

    public String getUserName() { return get("userName"); }
    public void setUserName(String userName) { put("userName", userName); }

    public String getUserPhone() { return get("userPhone"); }
    public void setUserPhone(String userPhone) { put("userPhone", userPhone); }

    // "" until the guide pages have been seen
    public String getIsFirst() { return get("isFirst"); }
    public void setIsFirst(String isFirst) { put("isFirst", isFirst); }

    // "" until the main-screen overlay guide has been seen
    public String getIsGuide() { return get("isGuide"); }
    public void setIsGuide(String isGuide) { put("isGuide", isGuide); }

    // true after a registration, until the first-register ad is closed
    public boolean getIsFirstRegister() { return sp.getBoolean("isFirstRegister", false); }
    public void setIsFirstRegister(boolean isFirstRegister) {
        sp.edit().putBoolean("isFirstRegister", isFirstRegister).apply();
    }

    // "" = the meeting notice shows on every room entry
    public String getMeetingNoticeTip() { return get("meetingNoticeTip"); }
    public void setMeetingNoticeTip(String meetingNoticeTip) { put("meetingNoticeTip", meetingNoticeTip); }

    public String getServicePhone() { return get("servicePhone"); }
    public void setServicePhone(String servicePhone) { put("servicePhone", servicePhone); }

    // false = release server (Conn.IMAGE); nothing in the app writes it
    public boolean isDebug() { return sp.getBoolean("isDebug", false); }
}
