/*
 * Static access to one private SharedPreferences file holding three strings. Every getter returns
 * "" for a key never written. Every setter writes a single key with commit, so the value is stored
 * before the call returns.
 */
package com.renrero.database;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's token, id and name, kept in SharedPreferences. init must run first;
 * App.onCreate does that.
 */
public class Preferences {

	private static final String PREFERENCES_NAME = "renrero";
	private static final String ACCESS_TOKEN = "access_token";
	private static final String USER_ID = "user_id";
	private static final String USER_NAME = "user_name";

	/**
	 * Null until init runs; each method below dereferences it.
	 */
	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static String getAccessToken() {
		return sp.getString(ACCESS_TOKEN, "");
	}

	public static void putAccessToken(String accessToken) {
		sp.edit().putString(ACCESS_TOKEN, accessToken).commit();
	}

	public static String getUserId() {
		return sp.getString(USER_ID, "");
	}

	public static void putUserId(String userId) {
		sp.edit().putString(USER_ID, userId).commit();
	}

	public static String getUserName() {
		return sp.getString(USER_NAME, "");
	}

	public static void putUserName(String userName) {
		sp.edit().putString(USER_NAME, userName).commit();
	}
}
