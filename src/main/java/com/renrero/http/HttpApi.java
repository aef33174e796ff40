/*
 * Declares how to build Apache HttpClient GET, POST, PUT and DELETE requests and a java.net POST
 * connection, and how to run them. The create methods return HttpRequestBase subtypes, so their
 * results can go to executeHttpRequest for the raw response, or to doHttpRequest or
 * doHttpReaderRequest for a body. The doHttp shortcuts take a URI string directly.
 */
package com.renrero.http;

import com.renrero.error.ClassParseException;
import com.renrero.error.ErrorException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;
import org.xml.sax.Parser;

/**
 * HttpApi
 */
public interface HttpApi {

	/**
	 * 生成Post请求
	 * 
	 * @param uri
	 *            请求路径
	 * @param header
	 *            请求头的值
	 * @param params
	 *            请求中的参数
	 * @return 返回携带头和参数的请求httppost
	 */
	HttpPost createHttpPost(String uri, NameValuePair header, NameValuePair... params);

	
	/**
	 * This overload takes a JSON object without a header or name-value parameters.
	 */
	HttpPost createHttpPost(String uri, JSONObject jsonObject);
	
	/**
	 * The fully qualified type is the same NameValuePair as the import. The JSONObject third
	 * argument keeps calls from matching the varargs overload above.
	 */
	HttpPost createHttpPost(String uri, org.apache.http.NameValuePair parameters, JSONObject json);
	
	/**
	 * Takes two separate pairs, parameters and requestType, before the JSON object.
	 */
	HttpPost createHttpPost(String uri, NameValuePair parameters, NameValuePair requestType,  JSONObject json);

	/**
	 * 生成Put请求
	 * 
	 * @param uri
	 *            请求路径
	 * @param params
	 *            请求中的参数
	 * @return 返回携带参数的请求httpput
	 */
	HttpPut createHttpPut(String uri, List<NameValuePair> params);

	/**
	 * 生成Delete请求
	 * 
	 * @param uri
	 *            请求路径
	 * @param params
	 *            请求中的参数
	 * @return 返回携带参数的请求httpdelete
	 */
	HttpDelete createHttpDelete(String uri, List<NameValuePair> params);

	/**
	 * 生成Get请求
	 * 
	 * @param uri
	 *            请求路径
	 * @param params
	 *            请求中的参数
	 * @return 返回携带参数的请求httpget
	 */
	HttpGet createHttpGet(String uri, List<NameValuePair> params);

	/**
	 * Returns a java.net connection rather than an HttpClient request, so it is not passed to
	 * executeHttpRequest.
	 */
	HttpURLConnection createHttpURLConnectionPost(URL url, String contentType) throws IOException;

	/**
	 * 使用HttpClient请求地址
	 */
	String doHttpRequest(HttpRequestBase request, Parser parser) throws ErrorException, ClassParseException, IOException;

	/**
	 * Takes the same inputs as doHttpRequest but gives back an InputStream instead of a String.
	 */
	InputStream doHttpReaderRequest(HttpRequestBase request, Parser parser) throws ErrorException, ClassParseException, IOException;

	/**
	 * 获得HttpResponse对象
	 */
	HttpResponse executeHttpRequest(HttpRequestBase request) throws IOException;

	/**
	 * The varargs pairs may be empty.
	 */
	String doHttpDelete(String uri, NameValuePair... params) throws ErrorException, ClassParseException, IOException;

	String doHttpPost(String uri, NameValuePair... params) throws ErrorException, ClassParseException, IOException;

	/**
	 * Sends raw bytes and, unlike the other doHttp methods, does not declare ClassParseException.
	 */
	InputStream doHttpPostWriteByte(String uri, byte[] json) throws IOException, ErrorException;

}
