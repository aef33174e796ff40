/*
 * Adapts a list of Comment objects to a ListView, or shows a single placeholder row while isNoData
 * is set. The list passed in is kept by reference, so addData appends to the caller's own list and
 * then redraws. getView inflates each comment row once and caches its TextViews in a ViewHolder
 * tag for reuse.
 */
package com.priridor.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priridor.comment.R;
import com.renrero.entity.Comment;

import java.util.List;

public class CommentsAdapter extends BaseAdapter {

	private Context mContext;
	private List<Comment> mComments;
	private LayoutInflater mInflater;
	/**
	 * This one holder is shared across calls: getView sets it to the current row's holder just
	 * before initData reads it.
	 */
	private ViewHolder mHolder;
	/**
	 * The field is public so callers can switch between placeholder and data modes and then call
	 * notifyDataSetChanged.
	 */
	public boolean isNoData;
	
	public CommentsAdapter(Context context, List<Comment> comments, boolean isNoData) {
		mContext = context;
		this.mComments = comments;
		this.isNoData = isNoData;
		mInflater = LayoutInflater.from(context);
	}
	
	public List<Comment> getData() {
		return mComments;
	}

	@Override
	public int getCount() {
		// Placeholder mode reports exactly one row whatever the list holds; otherwise a null list
		// counts as empty.
		return isNoData ? 1 : mComments != null ? mComments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void addData(List<Comment> list) {
		mComments.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isNoData) {
			// convertView is ignored here, so a recycled comment row is never shown as the
			// placeholder.
			convertView = mInflater.inflate(R.layout.comments_empty, null);
		} else {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.comments_item, null);
				mHolder = new ViewHolder();
				mHolder.mWindowTypeTxt = (TextView) convertView.findViewById(R.id.comment_window_type_txt);
				mHolder.mWindowNumberTxt = (TextView) convertView.findViewById(R.id.comment_window_number_txt);
				mHolder.mCommentTimeTxt = (TextView) convertView.findViewById(R.id.comment_time_txt);
				mHolder.mCommentTxt = (TextView) convertView.findViewById(R.id.comment_txt);
				convertView.setTag(mHolder);
			} else {
				// A recycled row carries its ViewHolder as a tag, so the findViewById lookups are
				// skipped.
				mHolder = (ViewHolder) convertView.getTag();
			}
			initData(convertView, position);
		}
		return convertView;
	}
	
	private void initData(View itemView, int position) {
		Comment comment = mComments.get(position);
		// The type gets a trailing colon to serve as a label; for example, type "A" shows as "A:".
		mHolder.mWindowTypeTxt.setText(comment.getType()+":");
		mHolder.mWindowNumberTxt.setText(comment.getTypeName());
		mHolder.mCommentTimeTxt.setText(comment.getCreatedAt());
		mHolder.mCommentTxt.setText(comment.getRemark());
	}

	class ViewHolder {
		private TextView mWindowTypeTxt;
		private TextView mWindowNumberTxt;
		private TextView mCommentTimeTxt;
		private TextView mCommentTxt;
	}
}
