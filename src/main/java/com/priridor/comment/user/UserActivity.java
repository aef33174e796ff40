/*
 * Account screen that shows the stored user name and handles going back, opening the user's
 * comment list and logging out. Logging out starts a logout task, broadcasts LoginState(false)
 * over EventBus, opens the login guide and closes this screen.
 */
package com.priridor.comment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priridor.comment.R;
import com.priridor.comment.UserLoginGuideActivity;
import com.renrero.asyntask.LogoutAsynTask;
import com.renrero.database.Preferences;
import com.renrero.entity.LoginState;

import de.greenrobot.event.EventBus;

public class UserActivity extends Activity {

	private TextView mTitleView;
	private ImageView mLeftBtn;
	private ImageView mRightImgBtn;
	private ProgressBar mLoginPd;
	private Button mLoginBtn;
	private EditText mUserNameEt;
	private EditText mUserPasswordEt;
	private TextView mUserNameTxt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		initViews();
	}

	private void initViews() {
		mTitleView = (TextView) findViewById(R.id.title_center_label);
		mLeftBtn = (ImageView) findViewById(R.id.btn_left);
		mTitleView.setText("账户中心");
		
		mUserNameTxt = (TextView) findViewById(R.id.user_name_et);
		// The name is read from Preferences only at creation and is not refreshed while this
		// screen stays open.
		mUserNameTxt.setText(Preferences.getUserName());
	}
	
	public void backBtnClick(View v) {
		finish();
	}
	
	public void visitCommentsClick(View v) {
		Intent mIntent = new Intent(this, UserCommentsActivity.class);
		startActivity(mIntent);
	}
	
	public void logoutClick(View v) {
		new LogoutAsynTask().execute();
		// The guide finishes only on a true state, so the guide started just below stays open
		// after this false event.
		EventBus.getDefault().post(new LoginState(false));
		Intent mIntent = new Intent(this, UserLoginGuideActivity.class);
		startActivity(mIntent);
		// Finishing removes the account screen, so going back from the guide does not return here.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
