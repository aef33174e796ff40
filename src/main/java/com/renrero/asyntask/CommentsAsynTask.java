/*
 * Fetches one page of comments in the background and delivers the list, a has-more flag and the
 * total count to a listener on the UI thread. size and page go unchanged to the HTTP client. The
 * JSON reply, or a message taken from an ErrorException, is kept in fields for onPostExecute. On
 * success the same reply string is parsed three times: once for the list, once for the total and
 * once for the last-page flag.
 */
package com.renrero.asyntask;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.renrero.entity.Comment;
import com.renrero.error.ClassParseException;
import com.renrero.error.ErrorException;
import com.renrero.http.HttpApiRenreRoV;
import com.renrero.util.JsonUtil;
import com.renrero.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommentsAsynTask extends AsyncTask<Void, Void, String> {

    private HttpApiRenreRoV http;
    private String resultJson;
    private Activity context;
    private String errorMsg;
    private int size, page, total;
    /**
     * Starts as an empty list, so if the request fails the listener gets an empty list rather than
     * null.
     */
    private List<Comment> comments = new ArrayList<Comment>();
    private boolean hasMore;
    private CommentsFinishListener listener;

    public CommentsAsynTask(Activity context, int size, int page, CommentsFinishListener listener) {
        super();
        http = new HttpApiRenreRoV(context);
        this.context = context;
        this.listener = listener;
        this.size = size;
        this.page = page;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            try {
                resultJson = http.comments(size, page);
            } catch (ClassParseException e) {
            } catch (ErrorException e) {
                errorMsg = JsonUtil.getErrorMsg(e.toString());
            } catch (IOException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {

        }
        return resultJson;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (result != null) {
                comments = JsonUtil.comments(result);
                Log.e("test", result);
                total = JsonUtil.total(result);
                // hasMore is the negation of the reply's last-page flag. After a failed request it
                // keeps its default false and total stays 0.
                hasMore = !JsonUtil.isLastPage(result);
            } else if (errorMsg != null) {
                ToastUtil.showToast(context, errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Called in finally, so the listener fires once per run even when parsing throws part
            // way, possibly with only some fields filled.
            listener.onCommentsFinished(comments, hasMore, total);
        }
    }

    public interface CommentsFinishListener {
        public void onCommentsFinished(List<Comment> comments, boolean hasMore, int total);
    }
}
