/*
 * Shows the fields of one Comment received under the "comment" extra. It reuses the detail layout
 * of the user's own comments but hides the related-comments button. Views are looked up first and
 * then filled from the Intent, so initViews must run before initData.
 */
package com.priridor.comment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priridor.comment.R;
import com.renrero.entity.Comment;

public class UserSameCommentItemDetailActivity extends Activity {

	private TextView mTitleView;
	private TextView mUserIndustryResult;
	private TextView mUserRegionResult;
	private TextView mUserLiushuiResult;
	private TextView mUserAttitudeResult;
	private TextView mUserCommentResult;
	private TextView mUserLiushuiTypeResult;
	private Comment mComment;
	private Button mUserSameCommentsBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_item_detail);
		initViews();
		initData(getIntent());
	}

	private void initViews() {
		mTitleView = (TextView) findViewById(R.id.title_center_label);
		mTitleView.setText("评论详情");
		
		mUserIndustryResult = (TextView) findViewById(R.id.user_industry_txt);
		mUserRegionResult = (TextView) findViewById(R.id.user_region_txt);
		mUserLiushuiResult = (TextView) findViewById(R.id.user_liushui_txt);
		mUserAttitudeResult = (TextView) findViewById(R.id.user_attitude_txt);
		mUserCommentResult = (TextView) findViewById(R.id.user_comment_txt);
		mUserLiushuiTypeResult = (TextView) findViewById(R.id.user_liushui_txt_name);

		mUserSameCommentsBtn = (Button) findViewById(R.id.comments_same_btn);
		// GONE hides the button and frees its space. This class defines no commentsSameClick
		// handler, so the related list cannot be opened again from here.
		mUserSameCommentsBtn.setVisibility(View.GONE);
	}
	
	private void initData(Intent intent) {
		// A missing extra gives null, and the setText calls below would then throw
		// NullPointerException.
		mComment = (Comment) intent.getSerializableExtra("comment");
		mUserIndustryResult.setText(mComment.getIndustryName());
		mUserRegionResult.setText(mComment.getAreaName());
		mUserAttitudeResult.setText(mComment.getScore());
		// The type and type name fill the two rows in the same way as the user's own comment
		// detail screen.
		mUserLiushuiTypeResult.setText(mComment.getType());
		mUserLiushuiResult.setText(mComment.getTypeName());
		mUserCommentResult.setText(mComment.getRemark());
	}
	
	public void backBtnClick(View v) {
		// Finishing returns to the activity below it on the back stack, such as the
		// related-comments list.
		finish();
	}
}
