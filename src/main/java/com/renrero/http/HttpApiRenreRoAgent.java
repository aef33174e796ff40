/*
 * Sends GET, DELETE, POST and PUT requests through one HttpApi built on a client from
 * HttpApiRenreRo.createHttpClient, and returns the string that doHttpRequest gives back. Four of
 * the six request methods add the stored access token as a "token" parameter; the WithOutToken and
 * WithoutToken variants send none. Varargs parameters pass a filter that drops pairs with a null
 * value before the request object is built. Exceptions from building or sending a request reach
 * the caller unchanged.
 */
package com.renrero.http;

import com.renrero.database.Preferences;
import com.renrero.error.ClassParseException;
import com.renrero.error.ErrorException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpApiRenreRoAgent {


    /**
     * Name of the parameter that carries mAuthToken on every authenticated request.
     */
    private static final String AUTH_TOKEN_PARAMETER = "token";

    /**
     * Created once per agent and handed to mHttpApi at construction; the agent itself makes no
     * further calls on it.
     */
    private final DefaultHttpClient mHttpClient;
    private final HttpApi mHttpApi;

    // Read for each agent, so a token stored by a later login is used.
    private String mAuthToken = Preferences.getAccessToken();


    /**
     * No code reassigns mAuthToken after construction, so every authenticated request from this
     * agent uses the value read when the agent was created.
     */
    public HttpApiRenreRoAgent() {
        this.mHttpClient = HttpApiRenreRo.createHttpClient();
        this.mHttpApi = new HttpApiRenreRo(mHttpClient,
                "v2.0");
    }

    private void reLogin() {

    }

    public String requestUrlWithOutToken(String url,
                                         NameValuePair... nameValuePairs) throws ClassParseException,
            ErrorException, IOException, JSONException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();


        // A null varargs array and null entries are both tolerated, and pairs with a null value
        // are dropped, e.g. (size=10, null, page=null) leaves only size=10.
        if (nameValuePairs != null) {
            for (int i = 0; i < nameValuePairs.length; i++) {
                NameValuePair param = nameValuePairs[i];
                if (param != null && param.getValue() != null) {
                    params.add(param);
                }
            }
        }

        HttpGet httpGet = mHttpApi.createHttpGet(url, params);
        String resultJSON = mHttpApi.doHttpRequest(httpGet, null);
        return resultJSON;
    }

    public String requestUrl(String url, NameValuePair... nameValuePairs)
            throws ClassParseException, ErrorException, IOException,
            JSONException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The token goes in first, ahead of the caller's pairs, and is added even when mAuthToken
        // is null, because the null-value filter below covers only the caller's pairs.
        BasicNameValuePair nameValuePair = new BasicNameValuePair(
                AUTH_TOKEN_PARAMETER, mAuthToken);
        params.add(nameValuePair);

        if (nameValuePairs != null) {
            for (int i = 0; i < nameValuePairs.length; i++) {
                NameValuePair param = nameValuePairs[i];
                if (param != null && param.getValue() != null) {
                    params.add(param);
                }
            }
        }
        HttpGet httpGet = mHttpApi.createHttpGet(url, params);
        String resultJSON = mHttpApi.doHttpRequest(httpGet, null);
        return resultJSON;
    }

    private String requestDeleteUrl(String url, NameValuePair... nameValuePairs)
            throws ClassParseException, ErrorException, IOException,
            JSONException {

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (nameValuePairs != null) {
            for (int i = 0; i < nameValuePairs.length; i++) {
                NameValuePair param = nameValuePairs[i];
                // Unlike the GET variants, entries are not null-checked, so every element must be
                // non-null or getValue throws NullPointerException; only pairs with a null value
                // are dropped.
                if (param.getValue() != null) {
                    params.add(param);
                }
            }
        }
        // Here the token is appended after the caller's pairs rather than placed first.
        BasicNameValuePair nameValuePair = new BasicNameValuePair(
                AUTH_TOKEN_PARAMETER, mAuthToken);
        params.add(nameValuePair);

        HttpDelete httpDelete = mHttpApi.createHttpDelete(url, params);
        String resultJSON = mHttpApi.doHttpRequest(httpDelete, null);

        return resultJSON;
    }

    /**
     * Package-private; the JSON body goes to createHttpPost as is, with no token parameter, and
     * HttpApiRenreRoV uses it for login, registration and posting comments.
     */
    String requestPostUrlWithoutToken(String url, JSONObject json)
            throws ClassParseException, ErrorException, IOException,
            JSONException {
        HttpPost httpPost = mHttpApi.createHttpPost(url, json);
        String resultJSON = mHttpApi.doHttpRequest(httpPost, null);
        return resultJSON;
    }

    private String requestPostUrlJSON(String url, JSONObject json)
            throws ClassParseException, ErrorException, IOException,
            JSONException {

        // The token travels as a separate pair next to the JSON body; where it ends up in the
        // request is decided inside createHttpPost.
        BasicNameValuePair nameValuePairsToken = new BasicNameValuePair(
                AUTH_TOKEN_PARAMETER, mAuthToken);

        HttpPost httpPost = mHttpApi.createHttpPost(url, nameValuePairsToken,
                json);
        String resultJSON = mHttpApi.doHttpRequest(httpPost, null);
        return resultJSON;
    }



    private String requestPutUrl(String url, NameValuePair... nameValuePairs)
            throws ClassParseException, ErrorException, IOException,
            JSONException {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        if (nameValuePairs != null) {
            for (int i = 0; i < nameValuePairs.length; i++) {
                NameValuePair param = nameValuePairs[i];
                // Same precondition as requestDeleteUrl: elements must be non-null, and the token
                // is appended last.
                if (param.getValue() != null) {
                    params.add(param);
                }
            }
        }
        BasicNameValuePair nameValuePair = new BasicNameValuePair(
                AUTH_TOKEN_PARAMETER, mAuthToken);
        params.add(nameValuePair);

        HttpPut httpPut = mHttpApi.createHttpPut(url, params);
        String resultJSON = mHttpApi.doHttpRequest(httpPut, null);

        return resultJSON;
    }

}
