/*
 * A dialog-style confirmation shown after a comment is published. It dims the screen behind it by
 * 0.7 and does not close on outside touches. Its confirm handler returns COMMENT_FINISH so that
 * CommentPublishActivity closes as well.
 */
package com.priridor.comment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

@SuppressLint("NewApi")
public class CommentFinishActivity extends Activity {
	
	/**
	 * CommentPublishActivity.onActivityResult matches this result code and finishes itself.
	 */
	public static final int COMMENT_FINISH = 0x1001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		// setFinishOnTouchOutside exists only from Honeycomb on, so older devices skip the call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }
		setContentView(R.layout.comment_finish);
		 WindowManager.LayoutParams lp = getWindow().getAttributes();
		 lp.dimAmount=0.7f;
		 getWindow().setAttributes(lp);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	  	    // Returns false without calling super, so the activity does not handle key presses,
	  	    // including back.
	  	    return false;
	 }
	
	public void sureClick(View v){
		setResult(COMMENT_FINISH);
		finish();
	}
}
