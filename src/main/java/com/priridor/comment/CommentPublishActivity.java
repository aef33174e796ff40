/*
 * A form for publishing a comment. Industry, region and category are picked in bottom popups that
 * report back through the listener callbacks; a free-text field, a remark and three rating buttons
 * complete it. commitPublish locks the publish button, shows progress and the pigeon animation,
 * and starts CommentAsynTask with a Comment built from the fields. onCommentFinished stores the
 * result, and 1500 ms later the handler restores the controls. If the result is non-null it opens
 * CommentFinishActivity for a result, and when that returns COMMENT_FINISH this screen finishes
 * too.
 */
package com.priridor.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priridor.comment.CategoryPopup.CategorySelectFinishListener;
import com.priridor.comment.CitiesPopup.RegionSelectFinishListener;
import com.priridor.comment.IndustryPopup.IndustrySelectFinishListener;
import com.renrero.asyntask.CommentAsynTask;
import com.renrero.asyntask.CommentAsynTask.CommentFinishListener;
import com.renrero.entity.Comment;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 评论发布页面
 * 用户可以在本页面选择用户想要评论的相关信息
 */
public class CommentPublishActivity extends Activity implements IndustrySelectFinishListener,
                                                            RegionSelectFinishListener,
                                                            CategorySelectFinishListener,
                                                            OnClickListener,
                                                            CommentFinishListener{
	public static final String TAG = "CommentPublishActivity";
    /** user select industry popupwindow */
	private IndustryPopup mIndustryPopup;
	
	/** user select region popupwindow */
	private CitiesPopup mCitiesPopup;
	
	private CategoryPopup mCategoryPopup;
	
	/** user select industry result */
	private TextView   mUserIndustryResult; 
	
	/** user select region result */
	private TextView   mUserRegionResult;
	
	private TextView   mUserCategoryResult;
	
	private EditText   mUserCategoryEt;
	
	private RelativeLayout   mCommentLay;
	
	private ProgressBar      mCommentPd;
	
	private ImageView        mRightImgBtn;
	
	private ImageView        mPigeonsAnimationImg;
	
	private RadioButton      mHighRadioBtn;
	
	private RadioButton      mMiddleRadioBtn;
	
	private RadioButton      mLowMiddleRadioBtn;
	
	/** user remark */
	private EditText 	     mRemarkEt;
	
	private Button 	         mPublishBtn;
	
	/** published comment result */
	private Comment          mComment;
	
	private AnimationDrawable mAnimation;
	
	private InputMethodManager imm;
	
	/**
	 * The last category reported by CategoryPopup. It stays null until the first pick and gates
	 * focusing the free-text category field.
	 */
	private String			mcategory;
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * The message content is ignored, and any message resets the progress UI.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mRightImgBtn.setVisibility(View.VISIBLE);
			mCommentPd.setVisibility(View.GONE);
			mPublishBtn.setClickable(true);
			if(mAnimation != null){
				mAnimation.stop();
			}
			mPigeonsAnimationImg.setVisibility(View.GONE);
			// A null result leaves the form open with its controls re-enabled.
			if(mComment !=null){
				Intent mIntent = new Intent(CommentPublishActivity.this,CommentFinishActivity.class);
				// Uses request code 0. onActivityResult checks only the result code.
				startActivityForResult(mIntent,0);
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_publish);
		initViews();
		initData();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		mPigeonsAnimationImg = (ImageView)findViewById(R.id.pigeons_animation_img);
		mUserIndustryResult = (TextView)findViewById(R.id.user_industry_result);
		mUserRegionResult = (TextView)findViewById(R.id.user_region_result);
		mUserCategoryResult = (TextView)findViewById(R.id.user_category_result);
		mUserCategoryEt = (EditText)findViewById(R.id.user_category_et);
		mUserIndustryResult.setOnClickListener(this);
		mUserRegionResult.setOnClickListener(this);
		mUserCategoryResult.setOnClickListener(this);
		mUserCategoryEt.setOnClickListener(this);
		mHighRadioBtn = (RadioButton)findViewById(R.id.high);
		mMiddleRadioBtn = (RadioButton)findViewById(R.id.middle);
		mLowMiddleRadioBtn = (RadioButton)findViewById(R.id.low);
		mCommentLay = (RelativeLayout)findViewById(R.id.user_remark_lay);
		mRightImgBtn = (ImageView)findViewById(R.id.btn_right);
		mCommentPd = (ProgressBar)findViewById(R.id.comment_pd);
		mRightImgBtn.setVisibility(View.VISIBLE);
		mCommentPd.setVisibility(View.GONE);
		mPublishBtn = (Button)findViewById(R.id.commit_btn);
		mRemarkEt = (EditText)findViewById(R.id.user_remark_et);
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		mUserIndustryResult.setText("发展和改革委员会");
		mUserRegionResult.setText("北京-东城区");
	}
	
	/**
	 * 用户选择行业点击事件
	 */
	public void industryInClick(){
		Log.e(TAG, "industryOnClick");
		// A new popup is built on every click, and the field keeps only the latest one.
		mIndustryPopup = new IndustryPopup(this,this);
		mIndustryPopup.showAtLocation((View) findViewById(R.id.comment_publish),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 用户选择地区点击事件
	 */
	public void regionInClick(){
		Log.e(TAG, "regionOnClick");
		mCitiesPopup = new CitiesPopup(this,this);
		mCitiesPopup.showAtLocation((View) findViewById(R.id.comment_publish),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void categoryInClick(){
		Log.e(TAG, "categoryOnClick");
		mCategoryPopup = new CategoryPopup(this,this);
		mCategoryPopup.showAtLocation((View) findViewById(R.id.comment_publish),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	/**
	 * 返回按钮点击事件
	 */
	public void backBtnClick(View v){
		finish();
	}
	
	/**
	 * 发表按钮点击事件
	 */
	public void submitBtnClick(View v){
		// Only reveals the remark section. Sending happens in commitPublish.
		mCommentLay.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 提交按钮点击事件
	 */
	public void commitPublish(View v){
		mRightImgBtn.setVisibility(View.GONE);
		mCommentPd.setVisibility(View.VISIBLE);
		// The publish button stays unclickable until the handler re-enables it after the task
		// reports back.
		mPublishBtn.setClickable(false);
		commentPublish();
	}
	
	/**
	 * 发表评论
	 */
	public void commentPublish() {
		// 得到InputMethodManager的实例, 切换软键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		Comment comment = new Comment();
		comment.setIndustryName(mUserIndustryResult.getText().toString());
		comment.setAreaName(mUserRegionResult.getText().toString());
		comment.setType(mUserCategoryResult.getText().toString());
		comment.setTypeName(mUserCategoryEt.getText().toString());
		comment.setRemark(mRemarkEt.getText().toString());
		// The checks run in order and the last checked button wins. If none is checked the score
		// stays "". For example, with only the middle button checked the score becomes "中".
		String score = "";
		if(mHighRadioBtn.isChecked()){
			score = "好";
		}
		if(mMiddleRadioBtn.isChecked()){
			score = "中";
		}
		if(mLowMiddleRadioBtn.isChecked()){
			score = "差";
		}
		comment.setScore(score);
		// This activity is passed as the listener, so the task's result arrives in
		// onCommentFinished. The animation starts right after the task is launched.
		new CommentAsynTask(this,comment,this).execute();
		startAnimation();
	}
	
	/**
	 * 鸽子动画开启
	 */
	private void startAnimation(){
		mPigeonsAnimationImg.setVisibility(View.VISIBLE);
		// The drawable is taken from the image's background once and reused on later publishes.
		if(mAnimation == null){
			mAnimation = (AnimationDrawable)mPigeonsAnimationImg.getBackground(); 
		}
		mAnimation.start();
	}

	@Override
	public void OnIndustrySelectFinish(String industry) {
		if(industry != null){
			mUserIndustryResult.setText(industry);
		}
	}

	@Override
	public void onRegionCheckFinish(String province, String city, String town) {
		// An empty or null city gives the province alone, whatever the town holds. For example,
		// province "北京", city "东城区" and an empty town give "北京-东城区".
		String result;
		if(city != null && !"".equals(city)){
		   if(town != null && !"".equals(town)){
			   result = province+"-"+city+"-"+town;
			   mUserRegionResult.setText(result);
		   }else{
			   result = province+"-"+city;
			   mUserRegionResult.setText(result);
		   }
		}else{
			result = province;
			mUserRegionResult.setText(result);
		}
	}
	   
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.user_industry_result:
			industryInClick();
			break;
		case R.id.user_region_result:
			regionInClick();
			break;
		case R.id.user_category_result:
			categoryInClick();
			break;
		case R.id.user_category_et:
			// Focus and the keyboard are offered only after a category has been chosen.
			if(mcategory != null){
				mUserCategoryEt.setFocusable(true);  
				mUserCategoryEt.setFocusableInTouchMode(true);  
				mUserCategoryEt.requestFocus();  
				mUserCategoryEt.findFocus();
				showKeyBoard();
			}
			break;
		default:
			break;
		}
	}

	public void OnCategorySelectFinish(String category) {
		// Picking a different category clears the typed text. Picking the same one again, or the
		// first pick, keeps it.
		if(mcategory != null){
			if(!mcategory.equals(category)){
				mUserCategoryEt.setText("");
			}
		}
		mcategory = category;
		mUserCategoryResult.setText(category);
	}
	
	private void showKeyBoard(){
		// The keyboard calls run on a Timer thread 300 ms after the focus request, not on the main
		// thread. The timer is cancelled after its one run, which ends its thread.
		final Timer timer = new Timer();    
        timer.schedule(new TimerTask() {    
            public void run() {         
            	// The InputMethodManager is fetched here and stored in the imm field.
            	imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        		imm.showSoftInput(mUserCategoryEt, InputMethodManager.SHOW_FORCED);
        		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        		timer.cancel();
            }    
        },300);
	}

	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; the request code is ignored.
		switch(resultCode){
		case CommentFinishActivity.COMMENT_FINISH:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCommentFinished(Comment comment) {
		mComment = comment;
		// Uses message code 0 and a 1500 ms delay, so the animation runs for at least that long
		// before the handler runs.
		mHandler.sendEmptyMessageDelayed(0, 1500);
	}
}
