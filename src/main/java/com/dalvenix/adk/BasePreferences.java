/*
 * Wraps one SharedPreferences file for typed reads and writes. Each call looks the file up again
 * through getPreferences, so the subclass's name and mContext are read at call time. Every access
 * runs inside try, so a null mContext or a value stored under another type is logged and the
 * default returned instead of throwing. String lists are kept as a JSON array in a single string
 * entry, read by getStringList and rewritten whole by addStringList.
 */
package com.dalvenix.adk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed access to one private preference file named by the subclass; subclasses set mContext.
 * Writes commit synchronously, and preference errors are logged and swallowed.
 */
public abstract class BasePreferences {

    private static final String TAG = "BasePreferences";

    /**
     * Must be set by the subclass before use; while it is null every getter returns its default
     * and every setter only logs.
     */
    protected Context mContext;

    protected abstract String getPreferenceName();

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(getPreferenceName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        try {
            return getPreferences().getString(key, def);
        } catch (Exception e) {
            Log.w(TAG, e);
            return def;
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public void setString(String key, String value) {
        try {
            // The commit result is ignored here, unlike remove, which passes it back.
            getPreferences().edit().putString(key, value).commit();
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    public boolean getBoolean(String key, boolean def) {
        try {
            return getPreferences().getBoolean(key, def);
        } catch (Exception e) {
            Log.w(TAG, e);
            return def;
        }
    }

    public void setBoolean(String key, boolean value) {
        try {
            getPreferences().edit().putBoolean(key, value).commit();
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    public long getLong(String key, long def) {
        try {
            return getPreferences().getLong(key, def);
        } catch (Exception e) {
            Log.w(TAG, e);
            return def;
        }
    }

    public long getLong(String key) {
        return getLong(key, 0);
    }

    public void setLong(String key, long value) {
        try {
            getPreferences().edit().putLong(key, value).commit();
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    public boolean remove(String key) {
        try {
            // True only when the commit reached storage; false also when an exception was caught.
            return getPreferences().edit().remove(key).commit();
        } catch (Exception e) {
            Log.w(TAG, e);
            return false;
        }
    }

    /**
     * Appends value to the list stored as a JSON array under key; an equal entry is moved to the end.
     */
    public void addStringList(String key, String value) {
        List<String> list = getStringList(key);
        // Removing before adding moves an existing entry to the end: ["a","b"] plus "a" gives
        // ["b","a"]. Only the first equal entry is removed.
        list.remove(value);
        list.add(value);
        setString(key, JSON.toJSONString(list));
    }

    /**
     * Never null: an absent or unreadable list gives an empty one.
     */
    public List<String> getStringList(String key) {
        String s = getString(key, null);
        List<String> list = null;
        try {
            // An empty string counts as no list and skips the parse.
            if (s != null && s.length() > 0) {
                list = JSON.parseArray(s, String.class);
            }
        } catch (Exception e) {
            Log.w(TAG, e);
        }
        // Copying gives the caller its own ArrayList to change; a parse that yields null also ends
        // as an empty list.
        return list != null ? new ArrayList<String>(list) : new ArrayList<String>();
    }
}
