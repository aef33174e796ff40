/*
 * Builds account and comment requests: URLs come from a domain read from the config file, and JSON
 * bodies from the given fields. Each request is sent through a HttpApiRenreRoAgent, and the raw
 * response string is returned. login and register also store the response's token via
 * JsonUtil.Token. The domain lives in static fields, so all instances share it, and each
 * constructor reloads it from the config before any request is made.
 */
package com.renrero.http;

import android.content.Context;
import android.util.Log;

import com.renrero.database.Preferences;
import com.renrero.entity.Comment;
import com.renrero.error.ClassParseException;
import com.renrero.error.ErrorException;
import com.renrero.util.ConfigUtil;
import com.renrero.util.DeviceUuidFactory;
import com.renrero.util.JsonUtil;

import java.io.IOException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiRenreRoV {
	private Context mContext;
	private HttpApiRenreRoAgent mHttpApi;

	private final static String API_ENVIRONMENT = "environment";
	/**
	 * Static and overwritten by initApiDomain; URL_API_DOMAIN is built from it only at class load
	 * and in initApiDomain, so the two must be updated together.
	 */
	private static String API_DOMAIN = "";
	private static String URL_API_DOMAIN = "https://" + API_DOMAIN + "/";

	private static final String URL_COMMENT = "comment";
	private static final String URL_REGISTER = "user/register";
	private static final String URL_ACCOUNTS_LOGIN = "login";
	/**
	 * Path template whose single %s takes the user id from Preferences.
	 */
	public static final String URL_COMMENTS_HISTORY = "comment/listByUser/%s";
	/**
	 * Path template whose single %s takes the id passed to sameComments.
	 */
	public static final String URL_SAME_COMMENTS = "comment/listByService/%s";

	public HttpApiRenreRoV(Context context) {
		mContext = context;
		mHttpApi = new HttpApiRenreRoAgent();
		// Must run before any request method, since each of them prefixes URL_API_DOMAIN.
		initApiDomain();
	}

	private void initApiDomain() {
		// Reads the "environment" property; if it is absent, getProperty returns null and string
		// concatenation gives the host "null".
		API_DOMAIN = ConfigUtil.getEnvrionmentConfigProperties().getProperty(
				API_ENVIRONMENT);
		URL_API_DOMAIN = "https://" + API_DOMAIN + "/";
	}

	public String login(String userName, String passWord)
			throws ClassParseException, ErrorException, IOException,
			JSONException {
		JSONObject userJson = new JSONObject();
		userJson.put("userName", userName);
		userJson.put("passWord", passWord);

		// Credentials go in the JSON body through the no-token POST.
		String resultJSON = mHttpApi.requestPostUrlWithoutToken(
				URL_API_DOMAIN + URL_ACCOUNTS_LOGIN, userJson);
		// Stores the response's "token" field, or an empty string when it is absent, in
		// Preferences; a response that is not a JSON object throws JSONException here even though
		// the request itself succeeded.
		JsonUtil.Token(resultJSON);
		return resultJSON;
	}

	public String register(String userName, String passWord, String personName,
			String sex) throws ClassParseException, ErrorException, IOException,
			JSONException {

		JSONObject userJson = new JSONObject();
		userJson.put("userName", userName);
		userJson.put("passWord", passWord);
		userJson.put("personName", personName);
		userJson.put("sex", sex);
		// This body field is the device UUID from DeviceUuidFactory, not the access token; the
		// access token comes back in the response and is stored just below.
		userJson.put("token",
				new DeviceUuidFactory(mContext).getDeviceUuid().toString());
		Log.e("test", "register url==" + URL_API_DOMAIN + URL_REGISTER);
		String resultJSON = mHttpApi.requestPostUrlWithoutToken(URL_API_DOMAIN
				+ URL_REGISTER, userJson);
		JsonUtil.Token(resultJSON);
		return resultJSON;
	}

	public String comment(Comment comment) throws ClassParseException,
			ErrorException, IOException, JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("industryName", comment.getIndustryName());
		// otherIndustryName is always sent empty, and the author is linked by a nested "user"
		// object that holds only the id from Preferences.
		jsonObject.put("otherIndustryName", "");
		jsonObject.put("areaName", comment.getAreaName());
		jsonObject.put("type", comment.getType());
		jsonObject.put("typeName", comment.getTypeName());
		jsonObject.put("score", comment.getScore());
		jsonObject.put("remark", comment.getRemark());
		
		JSONObject userJson = new JSONObject();
		userJson.put("id", Preferences.getUserId());
		jsonObject.put("user", userJson);
		Log.e("test", jsonObject.toString());
		// Sent through the no-token POST, so the request carries no token parameter.
		String resultJSON = mHttpApi.requestPostUrlWithoutToken(URL_API_DOMAIN
				+ URL_COMMENT, jsonObject);
		return resultJSON;
	}

	public String comments(int size, int page) throws ClassParseException,
			ErrorException, IOException, JSONException {
		// Numbers become strings by concatenation, e.g. size 20 and page 0 give "20" and "0";
		// these values are never null, so the agent's filter keeps both.
		NameValuePair nameValuePairsSize = new BasicNameValuePair("size", size
				+ "");
		NameValuePair nameValuePairsPage = new BasicNameValuePair("page", page
				+ "");
		String resultJSON = mHttpApi.requestUrlWithOutToken(URL_API_DOMAIN
				+ String.format(URL_COMMENTS_HISTORY, Preferences.getUserId()),
				nameValuePairsSize, nameValuePairsPage);
		return resultJSON;
	}

	public String sameComments(String commentId, int size, int page)
			throws ClassParseException, ErrorException, IOException,
			JSONException {
		NameValuePair nameValuePairsSize = new BasicNameValuePair("size", size
				+ "");
		NameValuePair nameValuePairsPage = new BasicNameValuePair("page", page
				+ "");
		String resultJSON = mHttpApi.requestUrlWithOutToken(URL_API_DOMAIN
				+ String.format(URL_SAME_COMMENTS, commentId),
				nameValuePairsSize, nameValuePairsPage);
		return resultJSON;
	}
}
