/*
 * Runs one comment request off the UI thread and hands the parsed reply back on it. doInBackground
 * keeps either the raw JSON reply in resultJson or, for an ErrorException, a message in errorMsg.
 * onPostExecute then parses the reply into a Comment or shows errorMsg as a toast. The listener is
 * called once per run, with null whenever the request or the parsing failed.
 */
package com.renrero.asyntask;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.renrero.entity.Comment;
import com.renrero.error.ClassParseException;
import com.renrero.error.ErrorException;
import com.renrero.http.HttpApiRenreRoV;
import com.renrero.util.JsonUtil;
import com.renrero.util.ToastUtil;

import java.io.IOException;

import org.json.JSONException;

public class CommentAsynTask extends AsyncTask<Void, Void, String> {

    private HttpApiRenreRoV http;
    private String resultJson;
    private String msg;
    private Activity context;
    private Comment comment;
    private SharedPreferences sp;
    private String errorMsg;
    private CommentFinishListener listener;

    public CommentAsynTask(Activity context, Comment comment, CommentFinishListener listener) {
        super();
        http = new HttpApiRenreRoV(context);
        this.context = context;
        this.comment = comment;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(Void... params) {
        // The outer Throwable catch keeps any other failure inside the background thread, so the
        // method returns null instead of ending the task abnormally.
        try {
            try {
                resultJson = http.comment(comment);
            } catch (ClassParseException e) {
            } catch (ErrorException e) {
                // The exception text is reduced by JsonUtil to a message, which onPostExecute
                // later shows as a toast.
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
        Comment comment = null;
        try {
            if (result != null) {
                comment = JsonUtil.comment(result);
            } else if (errorMsg != null) {
                ToastUtil.showToast(context, errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Sits in finally, so the caller hears back even when parsing throws and must handle a
            // null comment.
            listener.onCommentFinished(comment);
        }
    }

    public interface CommentFinishListener {
        public void onCommentFinished(Comment comment);
    }
}
