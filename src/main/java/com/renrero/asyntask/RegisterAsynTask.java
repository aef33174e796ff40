/*
 * Registers a new account in the background. When the reply parses to a User, it stores that
 * user's id and name in Preferences, just as a login does, before telling the listener. The
 * request sends the name, password and sex taken from the User given to the constructor. The reply
 * JSON, or a message extracted from an ErrorException, is kept for onPostExecute.
 */
package com.renrero.asyntask;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;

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

public class RegisterAsynTask extends AsyncTask<Void, Void, String> {

	private HttpApiRenreRoV http;
	private String resultJson;
	private String msg;
	private Activity context;
	/**
	 * A null user makes the getter calls throw inside doInBackground. The outer catch swallows
	 * that, and the task ends with a null result.
	 */
	private User user ;
	private SharedPreferences sp;
	private String errorMsg;
	private RegisterFinishListener listener;
	private Dialog pd;

	public RegisterAsynTask(Activity context, User user, RegisterFinishListener listener) {
		super();
		http = new HttpApiRenreRoV(context);
		this.user = user;
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		try
		{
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
				// The third argument is always sent as an empty string.
				resultJson = http.register(user.getUserName(), user.getUserPassword(), "", user.getUserSex());
			} catch (ClassParseException e) {
			} catch (ErrorException e) {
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
		// This local shadows the field: it holds the user parsed from the reply, not the one given
		// to the constructor.
		User user = null;
		try{
			if(result!=null)
			{		    	
				user =  JsonUtil.user(result);
				if(user != null){
					saveUserLoginInfo(user);
				}
			}else if(errorMsg!= null){
				ToastUtil.showToast(context, errorMsg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Fires once per run, with null when the request or parsing failed, before the
			// optional dialog is dismissed.
			listener.onRegisterFinished(user);
			if(pd!=null && this.context!=null)
			{
				pd.dismiss();
			}
		}
	}

	public static void saveUserLoginInfo(User user){
		Preferences.putUserId(user.getUserId());
		Preferences.putUserName(user.getUserName());
	}

	public interface RegisterFinishListener {
		public void onRegisterFinished(User user);
	}
}
