/*
 * Shows the fields of one Comment passed in the launching Intent under the "comment" extra, and
 * lets the user open the list of comments related to it. onCreate looks up the views first and
 * then fills them, because initData writes into the TextViews that initViews finds.
 */
package com.priridor.comment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priridor.comment.R;
import com.renrero.entity.Comment;

public class UserCommentItemDetailActivity extends Activity {

	private TextView mTitleView;
	private TextView mUserIndustryResult;
	private TextView mUserRegionResult;
	private TextView mUserLiushuiResult;
	private TextView mUserAttitudeResult;
	private TextView mUserCommentResult;
	private TextView mUserLiushuiTypeResult;
	private Comment mComment;
	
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
	}
	
	private void initData(Intent intent) {
		// getSerializableExtra returns null when the extra is missing, and the setText calls below
		// would then throw NullPointerException.
		mComment = (Comment) intent.getSerializableExtra("comment");
		mUserIndustryResult.setText(mComment.getIndustryName());
		mUserRegionResult.setText(mComment.getAreaName());
		mUserAttitudeResult.setText(mComment.getScore());
		mUserLiushuiTypeResult.setText(mComment.getType());
		mUserLiushuiResult.setText(mComment.getTypeName());
		mUserCommentResult.setText(mComment.getRemark());
	}
	
	public void backBtnClick(View v) {
		// Finishing returns to the activity below it on the back stack, such as the comment list.
		finish();
	}
	
	public void commentsSameClick(View v) {
		Intent mIntent = new Intent(this, UserSameCommentsActivity.class);
		// The id travels as the "id" extra, which UserSameCommentsActivity reads with
		// getStringExtra and passes to each of its fetches.
		mIntent.putExtra("id", mComment.getCommentId());
		startActivity(mIntent);
	}
}
