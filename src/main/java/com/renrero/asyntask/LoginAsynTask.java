/*
 * Logs a user in off the UI thread and, on success, stores the returned user's id and name in
 * Preferences before notifying the listener. onPreExecute may show a non-cancelable loading
 * dialog. doInBackground sends the name and password and keeps the JSON reply or an error message.
 * onPostExecute parses the reply into a User, persists it, calls the listener and then dismisses
 * the dialog.
 */
package com.renrero.asyntask;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.renrero.database.Preferences;
import com.renrero.entity.User;
import com.renrero.error.ClassParseException;
import com.renrero.error.ErrorException;
import com.renrero.http.HttpApiRenreRoV;
import com.renrero.util.JsonUtil;
import com.renrero.util.ToastUtil;

import java.io.IOException;

import newzealand.catcheme.DialogUtil.ProgressDialogUtil;

import org.json.JSONException;

public class LoginAsynTask extends AsyncTask<Void, Void, String> {

	private HttpApiRenreRoV http;
	private String resultJson;
	private String msg;
	private Activity context;
	private String userName;
	private String userPassword;
	private SharedPreferences sp;
	private String errorMsg;
	private LoginFinishedListener listener;
	private Dialog pd;

	public LoginAsynTask(Activity context, String userName, String userPassword, LoginFinishedListener listener) {
		super();
		http = new HttpApiRenreRoV(context);
		this.context = context;
		this.userPassword = userPassword;
		this.userName = userName;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		try
		{
			// The loading dialog is created only when msg holds non-empty text. Otherwise pd stays
			// null and the later dismiss is skipped.
			if(this.msg!=null && !"".equals(this.msg))
			{
				pd =ProgressDialogUtil.createLoadingDialog(this.context, this.msg);
				pd.show();
				pd.setCancelable(false);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		try
		{
			try {
				resultJson = http.login(userName, userPassword);
			} catch (ClassParseException e) {
			} catch (ErrorException e) {
				Log.e("test", e.toString());
				// The raw exception text is logged first, then reduced by JsonUtil to the message
				// that onPostExecute shows as a toast.
				errorMsg = JsonUtil.getErrorMsg(e.toString());
			} catch (IOException e) {
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}catch(Throwable e)
		{

		}
		return resultJson;
	}

	@Override
	protected void onPostExecute(String result) {
		User user = null;
		try{
			if(result!=null)
			{		    	
				user =  JsonUtil.user(result);
				if(user != null){
					// Saving comes before the listener call, so the listener can already read the
					// new id and name from Preferences.
					saveUserLoginInfo(user);
				}				
			}else if(errorMsg!= null){
				ToastUtil.showToast(context, errorMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The listener gets null on any failure, and the dialog is dismissed only after the
			// listener returns.
			listener.onLoginFinished(user);
			if(pd!=null && this.context!=null)
			{
				pd.dismiss();
			}
		}
	}

	/**
	 * Public and static so any User can be persisted the same way. A null user throws on the first
	 * getter.
	 */
	public static void saveUserLoginInfo(User user){
		Preferences.putUserId(user.getUserId()); 
		Preferences.putUserName(user.getUserName());
	}

	public interface LoginFinishedListener {
		public void onLoginFinished(User user);
	}
}
