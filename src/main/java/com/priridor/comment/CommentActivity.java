/*
 * The screen shown after login. It displays the text of the comment_terms.txt asset, with buttons
 * that lead to the publish screen and the user screen. It registers with the default EventBus in
 * onCreate and unregisters in onDestroy. While registered, a LoginState event whose flag is false
 * closes it.
 */
package com.priridor.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priridor.comment.user.UserActivity;
import com.renrero.entity.LoginState;

import de.greenrobot.event.EventBus;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class CommentActivity extends Activity{

	private TextView mCommentTxt;
	private TextView mTitleView;
	private ImageView mLeftBtn;
	private ImageView mRightImgBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		mCommentTxt = (TextView)findViewById(R.id.comment_txt);
		mTitleView = (TextView)findViewById(R.id.title_center_label);
		mLeftBtn = (ImageView)findViewById(R.id.btn_left);
		mRightImgBtn = (ImageView)findViewById(R.id.btn_right);
		mRightImgBtn.setImageResource(R.drawable.user_img);
		mLeftBtn.setVisibility(View.GONE);
		mTitleView.setText("大众点官");
		mRightImgBtn.setVisibility(View.VISIBLE);
		initData();
		// Registration lets onEventMainThread receive LoginState posts on the main thread. It is
		// paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	/**
	 * Takes a View so it can serve as a click handler.
	 */
	public void RightBtnClick(View v) {
		startActivity(new Intent(this, UserActivity.class));
	}
	
	private void initData(){
		String contractTerms = getFromAssets(this,"comment_terms.txt"); 
		mCommentTxt.setText(contractTerms);
	}
	
	public void commentBtnClick(View v){
		jumpToCommentPublish();
	}
	
	public void backBtnClick(View v){
		finish();
	}
	
	private void jumpToCommentPublish(){
		Intent mIntent = new Intent(this,CommentPublishActivity.class);
		startActivity(mIntent);
	}
	
	 /**
	  * Sizes a buffer from available(), fills it with one read and decodes it as UTF-8. On any
	  * exception it returns the empty string it started with, so the text view is left blank.
	  */
	 public String getFromAssets(Context mContext,String fileName){ 
		 String result = ""; 
		 InputStream in = null;
	     try { 
	        in = mContext.getResources().getAssets().open(fileName);
	        int length = in.available(); 
	        byte[] buffer = new byte[length]; 
	        in.read(buffer); 
	        result = EncodingUtils.getString(buffer, "UTF-8"); 
	    } catch (Exception e) { 
	        e.printStackTrace();   
	    } finally {
	        if (in != null) {
	            try { in.close(); } catch (Exception e) { }
	        }
	    }
	    return result; 
	 } 
	 
	 public void onEventMainThread(LoginState mLoginState) {
		    // Only a logout state closes the screen; a true state is ignored here.
		    if(!mLoginState.loginState){
		    	finish();
		    }
		}

	 @Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
