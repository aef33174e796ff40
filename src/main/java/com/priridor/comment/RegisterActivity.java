/*
 * Collects a user name, password, confirmation and sex, checks them, and registers the user
 * through RegisterAsynTask, which calls back onRegisterFinished through the listener interface
 * this activity implements. While a request runs, the progress bar shows and the register button
 * is not clickable. The callback undoes both and, for a non-null user, opens CommentActivity,
 * posts a logged-in state on the default EventBus and closes this screen.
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
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrero.asyntask.RegisterAsynTask;
import com.renrero.entity.LoginState;
import com.renrero.entity.User;
import com.renrero.util.ToastUtil;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends Activity implements RegisterAsynTask.RegisterFinishListener {

	private TextView mTitleView;
	private ImageView mRightImgBtn;
	
	private RadioButton mMaleRadioBtn;
	private RadioButton mFeMaleRadioBtn;
	
	private EditText mUserNameEt;
	private EditText mUserPasswordEt;
	private EditText mUserConfirmPasswordEt;
	private ProgressBar mRegisterPd;
	private Button mRegisterBtn;
	private Activity mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initViews();
		// Set before any registration starts, so the callback can use it to start the next
		// activity and show toasts.
		mContext = this;
		initData();
	}
	
	private void initViews() {
		mTitleView = (TextView)findViewById(R.id.title_center_label);
		mRightImgBtn = (ImageView)findViewById(R.id.btn_right);
		mRightImgBtn.setVisibility(View.GONE);
		
		mUserNameEt = (EditText)findViewById(R.id.user_name_et);
		mUserPasswordEt = (EditText)findViewById(R.id.user_password_et);
		mUserConfirmPasswordEt = (EditText)findViewById(R.id.user_confirm_password_et);
		
		mMaleRadioBtn = (RadioButton)findViewById(R.id.male);
		mFeMaleRadioBtn = (RadioButton)findViewById(R.id.female);
		
		mRegisterPd = (ProgressBar)findViewById(R.id.register_pd);
		mRegisterBtn = (Button)findViewById(R.id.register_btn);
	}
	/**
	 * Each check shows a toast and returns at the first failure, so no task starts until every
	 * field passes.
	 */
	public void registerClick(View v){
		if(mUserNameEt.getText() == null || mUserNameEt.getText().toString().equals("")){
			ToastUtil.showToast(this, "请输入用户名");
			return;
		}
		if(mUserPasswordEt.getText() == null || mUserPasswordEt.getText().toString().equals("")){
			ToastUtil.showToast(this, "请输入密码");
			return;
		}
		// Counts the characters in the field, so a five-character password such as "abc12" is
		// rejected.
		if(mUserPasswordEt.length() < 6){
			ToastUtil.showToast(this, "请输入至少六位密码");
			return;
		}
		// An empty confirmation fails here, because the password is already known to be non-empty.
		if(mUserConfirmPasswordEt.getText() == null || !mUserPasswordEt.getText().toString().equals(mUserConfirmPasswordEt.getText().toString())){
			ToastUtil.showToast(this, "两次输入密码不匹配");
			return;
		}
		
		// Any state other than the male button being checked gives the second value.
		String sex = mMaleRadioBtn.isChecked() ? "男" : "女";
		User thisUser = new User();
		thisUser.setUserName(mUserNameEt.getText().toString());
		thisUser.setUserPassword(mUserPasswordEt.getText().toString());
		thisUser.setUserSex(sex);
		
		mRegisterPd.setVisibility(View.VISIBLE);
		// Blocks repeat taps from starting a second task until onRegisterFinished makes the button
		// clickable again.
		mRegisterBtn.setClickable(false);
		new RegisterAsynTask(this, thisUser,this).execute();
	}
	private void initData() {
		mTitleView.setText("注册");
	}

	public void backBtnClick(View v){
		finish();
	}

	@Override
	public void onRegisterFinished(User result) {
		mRegisterBtn.setClickable(true);
		mRegisterPd.setVisibility(View.GONE);
		// A null result leaves the user on this form with the button usable again and no message.
		if(result != null){
			startActivity(new Intent(mContext, CommentActivity.class));
			ToastUtil.showToast(mContext, "注册成功");
			EventBus.getDefault().post(new LoginState(true));
			finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
