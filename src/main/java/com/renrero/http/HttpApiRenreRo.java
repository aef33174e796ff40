package com.renrero.http;

import android.util.Log;

import com.renrero.error.ClassParseException;
import com.renrero.error.ErrorException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.Parser;

public class HttpApiRenreRo implements HttpApi {

    protected static final boolean DEBUG = true;
    protected static final Logger LOG = Logger
            .getLogger(HttpApiRenreRo.class.getCanonicalName());
    /**
     * User agent header parameter.
     */
    private static final String DEFAULT_CLIENT_VERSION = "cn.quguang";
    private static final String CLIENT_VERSION_HEADER = "User-Agent";
    // 连接超时时间
    private static final int TIMEOUT = 40;
    /**
     * HTTP client used to make HTTP requests.
     */
    private final HttpClient mHttpClient;
    public final String mClientVersion;
    private static CookieStore cookieStore;

    public HttpApiRenreRo(HttpClient httpClient, String clientVersion) {
        mHttpClient = httpClient;
        // A null clientVersion falls back to DEFAULT_CLIENT_VERSION, so mClientVersion is never
        // null.
        if (clientVersion != null) {
            mClientVersion = clientVersion;
        } else {
            mClientVersion = DEFAULT_CLIENT_VERSION;
        }
        // These are HttpClient's connection and socket timeout parameters. They override the 40000
        // ms from createHttpParams, so the given client waits at most 15000 ms to connect and
        // 15000 ms for data.
        mHttpClient.getParams().setParameter("http.connection.timeout",
                15000);
        mHttpClient.getParams().setParameter("http.socket.timeout",
                15000);
    }

    /**
     * Executes HTTP request with a given HTTP request base and returns the response body.
     *
     * @param httpRequest HTTP request (HttpGet or HTTPost)
     * @param parser      Parser
     * @return Response body as a string
     * @throws IOException
     * @throws ParseException
     * @throws ErrorException
     */
    public String executeHttpRequest(HttpRequestBase httpRequest,
                                     Parser parser) throws IOException,
            ParseException, ErrorException {
        // Returns the body only for 200, 201 and 203. Every other status throws ErrorException,
        // including 204. For a client from createHttpClient this also covers every 3xx, since
        // redirects are off there. If reading the body fails, an IOException is thrown.
        String data = null;
        LOG.log(Level.FINE, "doHttpRequest: " + httpRequest.getURI());
        HttpResponse response = executeHttpRequest(httpRequest);
        LOG.log(Level.FINE, "executed HttpRequest for: "
                + httpRequest.getURI().toString());
        int statusCode = response.getStatusLine().getStatusCode();
        Log.e("--statusCode--", statusCode + "");
        switch (statusCode) {
            case 200:// There was no error.
            case 201:
            case 203:// Non-Authoritative Information.
                data = getJsonStringFromGZIP(response);
                return data;
            // 404 and 401 fall through to default, which reads the body once (a second read of
            // the consumed stream would give null) and throws it in an ErrorException.
            case 404:
            case 401:
            default:
                data = getJsonStringFromGZIP(response);
                LOG.log(Level.FINE, "Default case for status code reached: "
                        + response.getStatusLine().toString());
                throw new ErrorException(data);
        }
    }

    /**
     * Executes HTTP request with a given HTTP request base and returns the
     * response body as a stream.
     *
     * @param httpRequest HTTP request (HttpGet or HTTPost)
     * @param parser      Parser
     * @return Response body stream
     * @throws IOException
     * @throws ParseException
     * @throws ErrorException
     */
    public InputStream executeHttpReaderRequest(HttpRequestBase httpRequest,
                                                Parser parser) throws IOException,
            ParseException, ErrorException {
        // Stream variant. On success the caller owns the returned stream and must close it to
        // release the connection. 400 throws with the body text as a second argument. 404, 500 and
        // other codes throw with a message only.
        String data = null;
        LOG.log(Level.FINE, "doHttpRequest: " + httpRequest.getURI());
        HttpResponse response = executeHttpRequest(httpRequest);
        LOG.log(Level.FINE, "executed HttpRequest for: "
                + httpRequest.getURI().toString());
        int statusCode = response.getStatusLine().getStatusCode();
        Log.e("--statusCode--", statusCode + "");
        switch (statusCode) {
            case 200:// There was no error.
            case 201:
            case 203:// Non-Authoritative Information.
                return getJsonReaderFromGZIP(response);
            case 401:
                data = EntityUtils.toString(response.getEntity(), "UTF-8");
                response.getEntity().consumeContent();
                LOG.log(Level.FINE, "HTTP Code: 401");
                break;
            case 404:
                response.getEntity().consumeContent();
                LOG.log(Level.FINE, "HTTP Code: 404");
                throw new ErrorException(response.getStatusLine().toString());
            case 500:
                response.getEntity().consumeContent();
                LOG.log(Level.FINE, "HTTP Code: 500");
                throw new ErrorException("Foursquare is down. Try again later.");
            case 400:
                LOG.log(Level.FINE, "HTTP Code: 400");
                data = EntityUtils.toString(response.getEntity());
                throw new ErrorException(response.getStatusLine().toString(),
                        data);
            default:
                LOG.log(Level.FINE, "Default case for status code reached: "
                        + response.getStatusLine().toString());
                response.getEntity().consumeContent();
                throw new ErrorException(
                        "Error connecting to Foursquare: " + statusCode
                                + ". Try again later.");
        }
        // Only the 401 branch breaks out of the switch. Its body was read into data above, but the
        // exception thrown here carries just the status line.
        response.getEntity().consumeContent();
        LOG.log(Level.FINE, "HTTP Code: 404");
        throw new ErrorException(response.getStatusLine().toString());
    }

    /**
     * Executes post to an URL with a given array of parameters sent as a JSON body.
     *
     * @param url           url to be fetched.
     * @param nameValuePair Array of name-value pairs that will be passed as parameters.
     * @return Response body, or "401" when the server answers with 401
     * @throws IOException
     * @throws ErrorException
     */
    @Override
    public String doHttpPost(final String url,
                             final NameValuePair... nameValuePair) throws IOException,
            ErrorException {
        LOG.log(Level.FINE, "doHttpPost: " + url);
        // Returns the body for 200, 201 and 203. For a 401 it returns the literal string "401", so
        // callers can test for it without catching. Every other status throws ErrorException with
        // the status line.
        String data = null;
        HttpPost httpPost = createHttpPost(url, null, nameValuePair);
        HttpResponse response = executeHttpRequest(httpPost);
        LOG.log(Level.FINE,
                "executed HttpRequest for: " + httpPost.getURI().toString());
        switch (response.getStatusLine().getStatusCode()) {
            case 200:
            case 201:
            case 203:
                try {
                    data = getJsonStringFromGZIP(response);
                } catch (ParseException e) {
                    throw new ClassParseException(e.getMessage());
                }
                break;
            case 401:
                response.getEntity().consumeContent();
                data = ErrorException.HTTP_TOKEN_ERROR_STATUS_CODE;
                break;
            case 404:
                response.getEntity().consumeContent();
                throw new ErrorException(response.getStatusLine()
                        .toString());
            default:
                response.getEntity().consumeContent();
                throw new ErrorException(response.getStatusLine()
                        .toString());
        }
        return data;
    }

    /**
     * Executes post to an URL with a given array of parameters sent as a JSON body.
     *
     * @param url           url to be fetched.
     * @param nameValuePair Array of name-value pairs that will be passed as parameters.
     * @return Response body stream
     * @throws IOException
     * @throws ErrorException
     */
    public InputStream doHttpReaderPost(final String url,
                                        final NameValuePair... nameValuePair) throws IOException,
            ErrorException {
        LOG.log(Level.FINE, "doHttpPost: " + url);
        HttpPost httpPost = createHttpPost(url, null, nameValuePair);
        HttpResponse response = executeHttpRequest(httpPost);
        LOG.log(Level.FINE,
                "executed HttpRequest for: " + httpPost.getURI().toString());
        switch (response.getStatusLine().getStatusCode()) {
            case 200:
            case 201:
            case 203:
                try {
                    return getJsonReaderFromGZIP(response);
                } catch (ParseException e) {
                    throw new ClassParseException(e.getMessage());
                }
            // No break: 401 falls through and throws the same ErrorException as 404.
            case 401:
                response.getEntity().consumeContent();
            case 404:
                response.getEntity().consumeContent();
                throw new ErrorException(response.getStatusLine()
                        .toString());
            default:
                response.getEntity().consumeContent();
                throw new ErrorException(response.getStatusLine()
                        .toString());
        }
    }

    /**
     * 发送byte[]数据
     *
     * @param url
     * @param request
     * @return
     * @throws IOException
     * @throws ErrorException
     */
    @Override
    public InputStream doHttpPostWriteByte(final String url, byte[] request)
            throws IOException, ErrorException {
        // Sends the raw bytes through HttpURLConnection instead of mHttpClient. The client's
        // timeouts, pool and executeHttpRequest's header step do not apply; only the 40000 ms
        // connect and read timeouts set in createHttpURLConnectionPost do. request must be
        // non-null, since its length sets Content-Length.
        LOG.log(Level.FINE, "doHttpPost: " + url);
        HttpURLConnection conn = createHttpURLConnectionPost(new URL(url));
        conn.setRequestProperty("Content-Type",
                "application/soap+xml; charset=utf-8");// 设置访问消息头
        conn.setRequestProperty("Content-Length",
                String.valueOf(request.length));// 设置访问消息头

        // The body must be written and closed before getResponseCode, which sends the request and
        // waits for the reply.
        OutputStream outStream = conn.getOutputStream();
        outStream.write(request);
        outStream.flush();
        outStream.close();

        LOG.log(Level.FINE,
                "executed HttpRequest for: " + conn.getURL().toString());
        InputStream is = null;
        // Every status reaches getInputStream. For codes of 400 and above HttpURLConnection throws
        // IOException there, so server errors arrive as IOException rather than ErrorException.
        switch (conn.getResponseCode()) {
            case 200:
                try {
                    is = conn.getInputStream();
                } catch (ParseException e) {
                    throw new ClassParseException(e.getMessage());
                }
                break;
            default:
                is = conn.getInputStream();
        }
        return is;
    }

    /**
     * Executes an abstract HTTP request. Classes that create an HTTP request
     * object will also execute it.
     *
     * @param httpRequest HTTP request object.
     * @return HTTP 1.1 wrapper response.
     * @throws IOException
     */
    @Override
    public HttpResponse executeHttpRequest(HttpRequestBase httpRequest)
            throws IOException {
        LOG.log(Level.FINE,
                "executing HttpRequest for: "
                        + httpRequest.getURI().toString());
        // Every request sent through here gets one User-Agent header, whichever create method built
        // it.
        httpRequest.setHeader(CLIENT_VERSION_HEADER, mClientVersion);
        try {
            // Stale checking is turned off in createHttpParams, so pooled connections whose
            // keep-alive has run out are closed here before each request.
            mHttpClient.getConnectionManager().closeExpiredConnections();
            return mHttpClient.execute(httpRequest);
        } catch (IOException e) {
            // Aborting releases the connection back to the manager, so a failed request does not
            // hold a pooled connection. The original exception is rethrown unchanged.
            httpRequest.abort();
            throw e;
        }
    }

    /**
     * Creates an HttpGet request with a given URL. URL can be parametrized with name=value
     * parameters.
     */
    @Override
    public HttpGet createHttpGet(final String url,
                                 final List<NameValuePair> nameValuePairs) {
        LOG.log(Level.FINE, "creating HttpGet for: " + url);
        HttpGet httpGet = null;
        // If request params are not null, add them to the URI using
        // URL-encoded query string parameters.
        if (nameValuePairs != null) {
            // The query is form-encoded as UTF-8, e.g. [a=1, b="x y"] gives "a=1&b=x+y". An empty
            // list still appends "?", so the URL ends in a bare "?".
            String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
            httpGet = new HttpGet(url + "?" + paramString);
        } else {
            httpGet = new HttpGet(url);
        }
        httpGet.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
        LOG.log(Level.FINE, "Created: " + httpGet.getURI());
        Log.e("--Get--", "URL=" + httpGet.getURI());
        return httpGet;
    }

    /**
     * Creates an HttpPost request with a given url and sets its parameters as a JSON entity.
     *
     * @param url            URL of request
     * @param httpGetParams  Parameter to be encoded as URI param
     * @param postParameters Array of parameters, each being a name-value pair.
     * @return Base HTTP post object.
     */
    @Override
    public HttpPost createHttpPost(final String url, NameValuePair httpGetParams,
                                   final NameValuePair... postParameters) {
        LOG.log(Level.FINE, "creating HttpPost for: " + url);
        JSONObject jo = new JSONObject();

        // Pairs with a null value are left out of the JSON body, and a repeated name keeps its
        // last value. The try wraps the whole loop, so an exception from put ends it. The
        // remaining pairs are then not added and no error is reported.
        if (postParameters != null) {
            try {
                for (int i = 0; i < postParameters.length; i++) {
                    NameValuePair data = postParameters[i];
                    if (data.getValue() != null) {
                        jo.put(data.getName(), data.getValue());
                    }
                }
            } catch (Exception e) {
            }
        }
        HttpPost httpPost = null;
        // In this overload the optional pair goes only into the query string, not into the JSON
        // body.
        if (httpGetParams != null) {
            List<NameValuePair> httpGetParam = new ArrayList<NameValuePair>();
            httpGetParam.add(httpGetParams);
            String paramString = URLEncodedUtils.format(httpGetParam, "UTF-8");
            httpPost = new HttpPost(url + "?" + paramString);
        } else {
            httpPost = new HttpPost(url);
        }
        // HttpClient adds the entity's own content type only when the request has none, so
        // application/json is what is sent.
        httpPost.setHeader("Content-Type", "application/json");
        try {
            StringEntity entity = new StringEntity(jo.toString(), "UTF8");
            httpPost.setEntity(entity);
        } catch (UnsupportedCharsetException e) {
            throw new IllegalArgumentException(
                    "Unable to encode http parameters.");
        }

        LOG.log(Level.FINE, "Created: " + httpPost);
        Log.e("--Post--", "URL=" + httpPost.getURI());

        return httpPost;
    }

    /**
     * Creates an HttpPost request with a given url and sets the JSON object as its entity.
     *
     * @param url           URL of request
     * @param httpGetParams Parameter encoded as URI param and also added to the JSON body
     * @param jo            JSON body
     * @return Base HTTP post object.
     */
    @Override
    public HttpPost createHttpPost(final String url, NameValuePair httpGetParams,
                                   JSONObject jo) {
        LOG.log(Level.FINE, "creating HttpPost for: " + url);

        // httpGetParams and jo must be non-null. The pair goes both into the query string and into
        // jo itself, so the caller's object is changed. A null value makes put remove that name
        // from jo.
        List<NameValuePair> httpGetParam = new ArrayList<NameValuePair>();
        httpGetParam.add(httpGetParams);
        try {
            jo.put(httpGetParams.getName(), httpGetParams.getValue());
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        String paramString = URLEncodedUtils.format(httpGetParam, "UTF-8");
        HttpPost httpPost = new HttpPost(url + "?" + paramString);
        httpPost.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
        httpPost.setHeader("Content-Type", "application/json");
        try {
            StringEntity entity = new StringEntity(jo.toString(), "UTF8");
            httpPost.setEntity(entity);
        } catch (UnsupportedCharsetException e) {
            throw new IllegalArgumentException(
                    "Unable to encode http parameters.");
        }

        LOG.log(Level.FINE, "Created: " + httpPost);
        Log.e("--Http--", "URL=" + httpPost);

        return httpPost;
    }

    /**
     * create HttpURLConnection for multipart POST
     *
     * @param url
     * @param boundary
     * @return
     * @throws IOException
     */
    @Override
    public HttpURLConnection createHttpURLConnectionPost(URL url,
                                                         String boundary) throws IOException {
        // 请求方式为“POST”
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);// 要求APP可读
        conn.setDoOutput(true);// 写 要求APP可写
        conn.setUseCaches(false);
        // TIMEOUT is in seconds: 40 * 1000 = 40000 ms. No method is set here. With doOutput true,
        // HttpURLConnection sends POST once the output stream is used.
        conn.setConnectTimeout(TIMEOUT * 1000);// 面向连接超时时间
        conn.setReadTimeout(TIMEOUT * 1000);
        conn.setRequestProperty(CLIENT_VERSION_HEADER, mClientVersion);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        conn.setRequestProperty("Authorization", "");
        return conn;
    }

    /**
     * create HttpURLConnection for POST
     *
     * @param url
     * @return
     * @throws IOException
     */
    public HttpURLConnection createHttpURLConnectionPost(URL url) throws IOException {
        // 请求方式为“POST”
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);// 要求APP可读
        conn.setDoOutput(true);// 写 要求APP可写
        conn.setUseCaches(false);
        conn.setConnectTimeout(TIMEOUT * 1000);// 面向连接超时时间
        conn.setReadTimeout(TIMEOUT * 1000);
        // Unlike the multipart overload, this one sets POST explicitly.
        conn.setRequestMethod("POST");
        conn.setRequestProperty(CLIENT_VERSION_HEADER, mClientVersion);
        conn.setRequestProperty("Connection", "Keep-Alive");
        return conn;
    }

    /**
     * Removes all parameters with null values.
     */
    private List<NameValuePair> stripNulls(
            final NameValuePair... requestParams) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (int i = 0; i < requestParams.length; i++) {
            NameValuePair param = requestParams[i];
            if (param.getValue() != null) {
                LOG.log(Level.FINE, "Param: " + param);
                params.add(param);
            }
        }
        return params;
    }

    /**
     * Creates a new, thread safe DefaultHttpClient.
     */
    public static final DefaultHttpClient createHttpClient() {
        // Only http on port 80 and https on port 443 are registered. A URL with any other scheme
        // fails when executed.
        SchemeRegistry supportedSchemes = new SchemeRegistry();

        // 支持HTTP、HTTPS两种模式
        SocketFactory sf = PlainSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("http", sf, 80));
        sf = SSLSocketFactory.getSocketFactory();
        supportedSchemes.register(new Scheme("https", sf, 443));

        // 设置HTTP Socket参数
        HttpParams httpParams = createHttpParams();
        // With redirects off, a 3xx response comes back as-is, and the status switches treat it as
        // an error.
        HttpClientParams.setRedirecting(httpParams, false);

        // The thread-safe manager pools connections, so one client can be shared by concurrent
        // callers.
        ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                httpParams, supportedSchemes);
        return new DefaultHttpClient(ccm, httpParams);
    }

    /**
     * Creates the default HttpParams for HTTPClient.
     */
    private static final HttpParams createHttpParams() {
        // Both timeouts are TIMEOUT * 1000 = 40000 ms until the constructor lowers them to 15000
        // ms.
        final HttpParams params = new BasicHttpParams();
        // With stale checking off, no check runs before a pooled connection is reused.
        // executeHttpRequest closes expired ones instead.
        HttpConnectionParams.setStaleCheckingEnabled(params, false);

        // Set timeouts
        // 连接超时时间
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT * 1000);
        // 等待数据超时时间
        HttpConnectionParams.setSoTimeout(params, TIMEOUT * 1000);
        // 设置缓存
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        return params;
    }

    @Override
    public String doHttpRequest(HttpRequestBase httpRequest, Parser parser)
            throws ErrorException, ClassParseException, IOException {
        return executeHttpRequest(httpRequest, parser);
    }

    @Override
    public InputStream doHttpReaderRequest(HttpRequestBase httpRequest,
                                           Parser parser) throws ErrorException, ClassParseException,
            IOException {
        return executeHttpReaderRequest(httpRequest, parser);
    }

    @Override
    public String doHttpDelete(final String url,
                               final NameValuePair... nameValuePair) throws ErrorException,
            ClassParseException, IOException {
        return null;
    }

    @Override
    public HttpDelete createHttpDelete(String url,
                                       List<NameValuePair> nameValuePairs) {
        LOG.log(Level.FINE, "creating HttpDelete for: " + url);
        // An empty list still appends "?", so the URL ends in a bare "?".
        String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
        HttpDelete httpDelete = new HttpDelete(url + "?" + paramString);
        httpDelete.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
        LOG.log(Level.FINE, "Created: " + httpDelete);
        Log.e("--Delete--", "URL=" + httpDelete.getURI());
        return httpDelete;
    }

    @Override
    public HttpPut createHttpPut(String url, List<NameValuePair> nameValuePairs) {
        LOG.log(Level.FINE, "creating HttpPut for: " + url);
        String paramString = URLEncodedUtils.format(nameValuePairs, "UTF-8");
        HttpPut httpPut = new HttpPut(url + "?" + paramString);
        httpPut.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
        LOG.log(Level.FINE, "Created: " + httpPut);
        Log.e("--Put--", "URL=" + httpPut.getURI());
        return httpPut;
    }

    /**
     * 压缩的输入流
     *
     * @param response
     * @return
     */
    private InputStream getJsonReaderFromGZIP(HttpResponse response) {
        // Returns the entity stream, gunzipped when it starts with the GZIP magic bytes. Any
        // exception is logged and swallowed. The result is then the raw content stream if it was
        // already obtained, or null if getContent itself failed. The caller owns the stream and
        // must close it.
        InputStream is = null;
        try {
            is = response.getEntity().getContent();

            // Peek at the first two bytes to detect the GZIP magic number
            BufferedInputStream i = new BufferedInputStream(is);
            // mark(2) followed by reset() rewinds the buffered stream after the peek, so the
            // returned stream still starts with the magic bytes that GZIPInputStream reads itself.
            i.mark(2);
            byte[] header = new byte[2];
            int result = i.read(header);
            i.reset();
            int headerData = getShort(header);
            // The first two bytes are read big-endian and compared with the GZIP magic bytes 0x1f
            // 0x8b: (0x1f << 8) | 0x8b = 31*256 + 139 = 8075. If the body has only one byte,
            // header[1] stays zero, so it never matches and is passed through as plain data.
            if (result != -1 && headerData == 8075) {
                is = new GZIPInputStream(i);
            } else {
                is = i;
            }
        } catch (Exception e) {
            Log.e("HttpTask", e.toString(), e);
        }
        return is;
    }

    /**
     * 获取GZIP后的json字符串
     *
     * @param response
     * @return
     */
    public static String getJsonStringFromGZIP(HttpResponse response) throws IOException {
        // Reads the whole entity as UTF-8 text. It gunzips when the body starts with the GZIP
        // magic bytes and ignores the Content-Encoding header. A null response yields "". Any
        // exception is logged and thrown on as an IOException.
        String jsonString = null;
        if (response == null) {
            jsonString = "";
        } else {
            try {
                InputStream is = response.getEntity().getContent();

                // Peek at the first two bytes to detect the GZIP magic number
                BufferedInputStream i = new BufferedInputStream(is);
                i.mark(2);
                byte[] header = new byte[2];
                int result = i.read(header);
                i.reset();
                int headerData = getShort(header);
                InputStream inputStream = null;
                // An empty body makes read return -1, so the stream is used as-is.
                if (result != -1 && headerData == 8075) {
                    inputStream = new GZIPInputStream(i);
                } else {
                    inputStream = i;
                }
                InputStreamReader isReader = new InputStreamReader(inputStream, "utf-8");

                char[] data = new char[100];
                int readSize;
                StringBuffer sb = new StringBuffer();

                // Reads in chunks of up to 100 chars until the reader returns -1 at end of stream.
                while ((readSize = isReader.read(data)) > 0) {
                    sb.append(data, 0, readSize);
                }

                jsonString = sb.toString();

                i.close();
                isReader.close();
            } catch (Exception e) {
                Log.e("HttpTask", e.toString(), e);
                throw new IOException(e);
            }
        }
        return jsonString;
    }

    private static int getShort(byte[] data) {
        // The shift sign-extends data[0], so a first byte of 0x80 or above gives a negative value.
        // That can never equal 8075, which is the only value callers test for.
        return (data[0] << 8) | (data[1] & 0xff);
    }

    /**
     * This decides on decompression from the Content-Encoding header, not from the magic bytes. It
     * decodes the bytes with the platform default charset. Any exception is printed and "" is
     * returned.
     */
    public static String read(HttpResponse response) {
        String result = "";
        HttpEntity entity = response.getEntity();
        InputStream inputStream;

        try {
            inputStream = entity.getContent();

            ByteArrayOutputStream content = new ByteArrayOutputStream();

            Header header = response.getFirstHeader("Content-Encoding");
            if (header != null && header.getValue().toLowerCase().indexOf("gzip") > -1) {
                inputStream = new GZIPInputStream(inputStream);
            }

            byte[] sBuffer = new byte[512];
            int readBytes = 0;

            while ((readBytes = inputStream.read(sBuffer)) != -1) {
                content.write(sBuffer, 0, readBytes);
            }

            result = new String(content.toByteArray());

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public HttpPost createHttpPost(String url, JSONObject jo) {
        LOG.log(Level.FINE, "creating HttpPost for: " + url);

        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
        httpPost.setHeader("Content-Type", "application/json");
        // A null jo sends the request with no entity at all.
        if (jo != null) {
            try {
                StringEntity entity = new StringEntity(jo.toString(), "UTF8");
                httpPost.setEntity(entity);
            } catch (UnsupportedCharsetException e) {
                throw new IllegalArgumentException(
                        "Unable to encode http parameters.");
            }
        }

        LOG.log(Level.FINE, "Created: " + httpPost);
        Log.e("--Http--", "URL=" + httpPost);

        return httpPost;
    }

    @Override
    public HttpPost createHttpPost(String url, NameValuePair httpGetParams, NameValuePair requestType, JSONObject postJSON) {
        LOG.log(Level.FINE, "creating HttpPost for: " + url);

        // Either pair may be null and is then skipped. With both null the URL ends in a bare "?".
        // postJSON must be non-null, and it is changed: each given pair is put into it as well as
        // into the query string.
        List<NameValuePair> httpGetParam = new ArrayList<NameValuePair>();
        if (httpGetParams != null) {
            httpGetParam.add(httpGetParams);
            try {
                postJSON.put(httpGetParams.getName(), httpGetParams.getValue());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        if (requestType != null) {
            httpGetParam.add(requestType);
            try {
                postJSON.put(requestType.getName(), requestType.getValue());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        String paramString = URLEncodedUtils.format(httpGetParam, "UTF-8");
        HttpPost httpPost = new HttpPost(url + "?" + paramString);
        httpPost.addHeader(CLIENT_VERSION_HEADER, mClientVersion);
        httpPost.setHeader("Content-Type", "application/json");
        try {
            StringEntity entity = new StringEntity(postJSON.toString(), "UTF8");
            httpPost.setEntity(entity);
        } catch (UnsupportedCharsetException e) {
            throw new IllegalArgumentException(
                    "Unable to encode http parameters.");
        }

        LOG.log(Level.FINE, "Created: " + httpPost);
        Log.e("--Http--", "URL=" + httpPost);

        return httpPost;
    }

}
