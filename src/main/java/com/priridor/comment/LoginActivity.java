/*
 * The login screen. It checks that a user name was entered and that the password has at least six
 * characters, then shows progress and runs LoginAsynTask. When the task calls onLoginFinished, the
 * progress is hidden and the button re-enabled. A non-null user opens CommentActivity, closes this
 * screen and posts LoginState(true) on the default EventBus. The register handler opens
 * RegisterActivity.
 */
package com.priridor.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrero.asyntask.LoginAsynTask;
import com.renrero.asyntask.LoginAsynTask.LoginFinishedListener;
import com.renrero.entity.LoginState;
import com.renrero.entity.User;
import com.renrero.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 用户登录界面
 */
public class LoginActivity extends Activity implements LoginFinishedListener{

	private TextView   mTitleView;
	
	private ImageView  mLeftBtn;
	
	private EditText   mUserNameEt;
	
	private EditText   mUserPasswordEt;
	
	private ProgressBar  mLoginPd;
	
	private Button       mLoginBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initViews();
	}
	
	private void initViews(){
		mTitleView = (TextView)findViewById(R.id.title_center_label);
		mLeftBtn = (ImageView)findViewById(R.id.btn_left);
		mTitleView.setText("登录");
		mUserNameEt = (EditText)findViewById(R.id.user_name_et);
		mUserPasswordEt = (EditText)findViewById(R.id.user_password_et);
		mLoginPd = (ProgressBar)findViewById(R.id.login_pd);
		mLoginBtn = (Button)findViewById(R.id.login_btn);
	}
	
    public void loginClick(View v){
    	// Text is not trimmed, so a name of one space passes. For the password, "12345" is
    	// rejected while "123456" is accepted.
    	if(mUserNameEt.getText().toString().equals("")){
    		ToastUtil.showToast(this, "请输入用户名");
    		return;
    	}else if(mUserPasswordEt.getText().toString().length() < 6){
    		ToastUtil.showToast(this, "请输入6位以上密码");
    		return;
    	}
    	mLoginPd.setVisibility(View.VISIBLE);
    	// The login button stays unclickable until onLoginFinished re-enables it.
    	mLoginBtn.setClickable(false);
        new LoginAsynTask(this,mUserNameEt.getText().toString(),mUserPasswordEt.getText().toString(),this).execute();
    }
    
    public void registerClick(View v){
    	Intent mIntent = new Intent(this,RegisterActivity.class);
		startActivity(mIntent);
    }
	
	private void jumpToCommentActivity(){
		Intent mIntent = new Intent(this,CommentActivity.class);
		startActivity(mIntent);
		// Finishing after the start removes login from the back stack.
		finish();
	}
	
	public void backBtnClick(View v){
		finish();
	}

	 @Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onLoginFinished(User user) {
		mLoginPd.setVisibility(View.GONE);
		mLoginBtn.setClickable(true);
		// For a null user the controls are restored and no message is shown here.
		if(user != null){
			jumpToCommentActivity();
	    	ToastUtil.showToast(this, "登录成功");
	    	// CommentActivity, the shown receiver, acts only on a false state, so this post does
	    	// not close it.
	    	EventBus.getDefault().post(new LoginState(true));
		}
	}
}
