/*
 * Parses server response strings into single values, User and Comment objects and paging data with
 * org.json, using defaults for absent fields. Token, and user through it, also write the
 * response's token to Preferences, so parsing a user response replaces the stored access token.
 * Some helpers throw JSONException on text that is not a JSON object. Others catch it and return a
 * default: null, an empty list, true, 0 or an empty string.
 */
package com.renrero.util;

import com.renrero.database.Preferences;
import com.renrero.entity.Comment;
import com.renrero.entity.User;
import com.renrero.error.ErrorException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	
	public static String Token(String resultJson) throws JSONException{
		// A missing field yields "", and that empty string is still stored, replacing any earlier
		// token.
		String result = new JSONObject(resultJson).optString("token","");
		Preferences.putAccessToken(result);
		return result;
	}
	
	public static String error(String resultJson) throws JSONException{
		String result = new JSONObject(resultJson).optString("error","");
		return result;
	}
	
	public static User user(String resultJson) {
		User user = null;
		try {
			// The User is created before parsing so the catch can discard it; malformed input
			// returns null and stores nothing, because Token is called only after every field has
			// been read.
			user = new User();
			JSONObject jsonObject = new JSONObject(resultJson);
			user.setUserId(jsonObject.optString("id", ""));
			user.setUserName(jsonObject.optString("userName",""));
			user.setUserPassword(jsonObject.optString("passWord",""));
			user.setUserRealName(jsonObject.optString("personName",""));
			user.setUserSex(jsonObject.optString("sex", ""));
			// Parses the same string again to store its token field.
			Token(resultJson);
		} catch (JSONException e) {
			e.printStackTrace();
			user = null;
		}
		return user;
	}
	
	public static Comment comment(String resultJson) {
		Comment comment = null;
		try {
			comment = new Comment();
			JSONObject jsonObject = new JSONObject(resultJson);
			comment.setIndustryName(jsonObject.optString("industryName",""));
			comment.setAreaName(jsonObject.optString("areaName", ""));
			comment.setRemark(jsonObject.optString("remark", ""));
			comment.setScore(jsonObject.optString("score", ""));
			comment.setType(jsonObject.optString("type", ""));
			comment.setTypeName(jsonObject.optString("typeName", ""));
			comment.setCommentId(jsonObject.optString("id", ""));
		} catch (JSONException e) {
			e.printStackTrace();
			comment = null;
		}
		return comment;
	}
	 
	public static ArrayList<Comment> comments(String resultJson) {
		ArrayList<Comment> comments = new ArrayList<Comment>();
		// Null and empty input return an empty list without parsing.
		if (!"".equals(resultJson) && resultJson != null) {
			try {
				try {
					// getJSONArray throws when "content" is missing or is not an array; the catch
					// then leaves the list empty.
					JSONArray jsonArray = new JSONObject(resultJson).getJSONArray("content");
					if (jsonArray != null && jsonArray.length() != 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// If an element is not an object, the exception ends the loop and the
							// comments parsed so far are still returned.
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							Comment comment = new Comment();
							comment.setIndustryName(jsonObject.optString("industryName",""));
							comment.setAreaName(jsonObject.optString("areaName", ""));
							comment.setRemark(jsonObject.optString("remark", ""));
							comment.setScore(jsonObject.optString("score", ""));
							comment.setType(jsonObject.optString("type", ""));
							comment.setTypeName(jsonObject.optString("typeName", ""));
							// Only the list parser reads "created" into createdAt.
							comment.setCreatedAt(jsonObject.optString("created",""));
							comment.setCommentId(jsonObject.optString("id", ""));
							comments.add(comment);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (Throwable e) {
			}
		}
		return comments;
	}
	
	public static boolean isLastPage(String resultJson) {
		boolean isLast = true;
		try {
			// Defaults to true when "last" is absent or the text cannot be parsed, so a caller
			// paging on this flag stops.
			isLast = new JSONObject(resultJson).optBoolean("last", isLast);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isLast;
	}
	
	public static int total(String resultJson) {
		int total = 0;
		try {
			// Stays 0 when "totalElements" is absent or the text cannot be parsed.
			total = new JSONObject(resultJson).optInt("totalElements", total);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return total;
	}
	
	public static String Msg(String resultJson) throws JSONException{
		String result = new JSONObject(resultJson).optString("msg","");
		return result;
	}
	
	public static String getErrorMsg(String resultJson) throws JSONException{
		String result = null;
		// Splits at the first colon only and parses the rest as JSON, e.g. code:{"message":"x"}
		// gives "x"; no colon gives null, and a remainder that cannot be parsed gives "".
		String[] msg = resultJson.split(":", 2);
		if (msg != null && msg.length > 1) {
			String jsonStr = msg[1];
			try {
				result = "";
				try {
					result = new JSONObject(jsonStr).optString("message","");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}catch (Throwable e) {
			}
		}
		return result;
	}

    public static String getResultErrorMsg(String resultJson) throws JSONException{
        String result = "";
        try {
            try {
                // Any failure, not just JSONException, is caught, so this returns "" rather than
                // throwing.
                result = new JSONObject(resultJson).optString("error","");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Throwable e) {
        }
        return result;
    }

    public static boolean get401ErrorMsg(String resultJson) {
        String result = null;
        try {
            result = new JSONObject(resultJson).optString("error","");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // True only when the "error" field equals ErrorException.TOKEN_ERROR_CODE; text that
        // cannot be parsed leaves result null and returns false.
        if (result == null || "".equals(result)
                || !result.equals(ErrorException.TOKEN_ERROR_CODE)) {
            return false;
        }
        return true;
    }
}
