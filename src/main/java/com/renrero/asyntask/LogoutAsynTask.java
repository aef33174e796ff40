/*
 * Logs out locally by blanking the stored access token, user id and user name in Preferences on a
 * background thread. No network call is made and onPostExecute reports nothing back.
 */
package com.renrero.asyntask;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.renrero.database.Preferences;
import com.renrero.entity.User;
import com.renrero.http.HttpApiRenreRoV;

public class LogoutAsynTask extends AsyncTask<Void, Void, String> {

	private HttpApiRenreRoV http;
	private String resultJson;
	private String msg;
	private Activity context;
	private static String userName;
	private static String userPassword;
	private SharedPreferences sp;
	private String errorMsg;
	private LoginFinishedListener listener;
	private Dialog pd;

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(Void... params) {
		// Clears the locally stored login data
		Preferences.putAccessToken("");
		Preferences.putUserId("");
		Preferences.putUserName("");
		// The empty result is ignored, since onPostExecute does nothing with it.
		return "";
	}

	@Override
	protected void onPostExecute(String result) {
	}

	public interface LoginFinishedListener {
		public void onLoginFinished(User user);
	}
}
