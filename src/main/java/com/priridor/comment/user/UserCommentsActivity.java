/*
 * Lists the user's comments in pages of 15 using a load-more ListView. initData creates the
 * adapter over mComments and fetches page 0 with CommentsAsynTask. After that, each load-more
 * request fetches the next page unless the last result said none remain. onCommentsFinished
 * receives each page, appends it through the adapter, updates the total, and switches to the
 * placeholder row when the first page is empty. Tapping a row opens its detail screen with the
 * Comment attached.
 */
package com.priridor.comment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.costum.android.widget.LoadMoreListView;
import com.priridor.comment.LoginActivity;
import com.priridor.comment.R;
import com.priridor.comment.adapter.CommentsAdapter;
import com.renrero.asyntask.CommentsAsynTask;
import com.renrero.asyntask.LogoutAsynTask;
import com.renrero.entity.Comment;
import com.renrero.entity.LoginState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserCommentsActivity extends Activity implements CommentsAsynTask.CommentsFinishListener, AdapterView.OnItemClickListener {

	private TextView mTitleView;
	private ImageView mLeftBtn;
	private ImageView mRightImgBtn;
	private TextView mTotalComments;
	private CommentsAdapter mCommentsAdapter;
	private ListView mCommentsLv;
	/**
	 * Zero-based index of the most recently requested page; only onLoadMore advances it.
	 */
	private int mPage;
	private String beforeId;
	private CommentsAsynTask.CommentsFinishListener commentsFinishListener;
	/**
	 * The adapter is given this same list, so rows appended by addData land here.
	 */
	private List<Comment> mComments = new ArrayList<Comment>();
	/**
	 * Starts true so a load-more request made before the first page arrives does not fetch page 1
	 * early.
	 */
	private boolean isLast = true;
	private int onePageSize = 15;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		initViews();
		commentsFinishListener = this;
		initData();
	}

	private void initData() {
		// The adapter must exist before the task starts, because onCommentsFinished writes to it.
		setAdapter(mComments, false);
		mPage = 0;
		new CommentsAsynTask(UserCommentsActivity.this, onePageSize, mPage, UserCommentsActivity.this).execute();
		((LoadMoreListView) mCommentsLv).setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			
			@Override
			public void onLoadMore() {
				// While isLast is set, the request is only acknowledged, so the footer leaves its
				// loading state without fetching.
				if(isLast) {
					((LoadMoreListView) mCommentsLv).onLoadMoreComplete();
				} else {
					// mPage is advanced before the request, so onCommentsFinished sees the page
					// that was asked for; for example, after page 0 returns with more, the next
					// scroll fetches page 1.
					mPage++;
					new CommentsAsynTask(UserCommentsActivity.this, onePageSize, mPage, commentsFinishListener).execute();
				}
			}
		});
	}

	private void initViews() {
		mTotalComments = (TextView) findViewById(R.id.total_comments);
		mTitleView = (TextView) findViewById(R.id.title_center_label);
		mLeftBtn = (ImageView) findViewById(R.id.btn_left);
		mTitleView.setText("评论列表");
		
		// The view is a LoadMoreListView but the field is typed as ListView, which is why the
		// load-more calls cast it.
		mCommentsLv = (LoadMoreListView) findViewById(R.id.transaction_detail_lv);
		mCommentsLv.setOnItemClickListener(this);
		((LoadMoreListView) mCommentsLv).setFootBackground(R.color.transation_list_color);
	}
	
	public void backBtnClick(View v) {
		finish();
	}
	
	public void visitCommentsClick(View v) {
		
	}
	
	public void logoutClick(View v) {
		new LogoutAsynTask().execute();
		EventBus.getDefault().post(new LoginState(false));
		// This logout goes straight to LoginActivity, not to the login guide.
		Intent mIntent = new Intent(this, LoginActivity.class);
		startActivity(mIntent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCommentsFinished(List<Comment> comments, boolean hasMore, int total) {
		// onLoadMore reads isLast, the opposite of the task's hasMore.
		isLast = !hasMore;
		((LoadMoreListView) mCommentsLv).onLoadMoreComplete();
		// Only an empty first page shows the placeholder, and the total is left unchanged. For
		// example, if page 0 comes back with no comments, isNoData is set, getCount returns 1 and
		// the empty layout appears. An empty later page keeps the loaded rows.
		if(mPage == 0 && (comments == null || comments.size() == 0)) {
			mCommentsAdapter.isNoData = true;
			mCommentsAdapter.notifyDataSetChanged();
		} else {
			// Clearing the flag before appending makes getCount read the list size again.
			mCommentsAdapter.isNoData = false;
			if(comments != null && comments.size() != 0) {
				mCommentsAdapter.addData(comments);
			}
			// The total comes from the task and is shown as given, independent of how many rows
			// have loaded.
			mTotalComments.setText(total+"");
		}
	}
	
	private void setAdapter(List<Comment> comments, boolean isNoData) {
		mCommentsAdapter = new CommentsAdapter(UserCommentsActivity.this, comments, isNoData);
		mCommentsLv.setAdapter(mCommentsAdapter);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// While the list is empty, as when the placeholder row is shown, taps are ignored.
		if(mCommentsAdapter.getData() == null || mCommentsAdapter.getData().size() == 0)
			return;
		Comment comment = mCommentsAdapter.getData().get(position);
		Intent mIntent = new Intent(this, UserCommentItemDetailActivity.class);
		// The detail screen reads this back under the same key with getSerializableExtra.
		mIntent.putExtra("comment", comment);
		startActivity(mIntent);
	}
}
