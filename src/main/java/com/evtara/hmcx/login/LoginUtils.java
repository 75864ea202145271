/*
 * Stores and reads the last login credentials as strings in the private Config preferences,
 * reached through the activity that BaseActivity.getActivity() returns. Saves use apply, which
 * updates memory at once and writes to disk in the background. The getters return an empty string
 * when nothing is saved, and LoginActivity puts those values straight into its fields.
 */
package com.evtara.hmcx.login;

import android.content.Context;

import com.evtara.hmcx.base.BaseActivity;

class LoginUtils {

    private static final String USERNAME = "com.evtara.hmcx.username";
    private static final String PASSWORD = "com.evtara.hmcx.password";

    static void saveUserName(String userName) {
        BaseActivity.getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE)
                .edit()
                .putString(USERNAME, userName)
                .apply();
    }
    static void savePassword(String password) {
        BaseActivity.getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE)
                .edit()
                .putString(PASSWORD, password)
                .apply();
    }

    static String getUserName() {
        return BaseActivity.getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE)
                .getString(USERNAME, "");
    }
    static String getPassword() {
        return BaseActivity.getActivity().getSharedPreferences("Config", Context.MODE_PRIVATE)
                .getString(PASSWORD, "");
    }

}
