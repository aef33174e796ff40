/*
 * A bottom popup with a wheel for choosing an industry. It works like CategoryPopup, but its items
 * are the lines of the industry.txt asset, read through CategoryPopup.getFromAssets. Turning the
 * wheel updates the current name through onChanged. The confirm button reports that name to the
 * listener and closes the popup. Cancel, or a touch on the root view, closes it without reporting
 * anything.
 */
package com.priridor.comment;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;


import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONObject;

/**
 * 选择行业弹出窗口
 */
public class IndustryPopup extends PopupWindow implements OnWheelChangedListener {
	/** Json data */
	private JSONObject mJsonObj;
	/**
	 * Field initializers run before the constructor body, so the current name first takes this
	 * array's first element before both are replaced.
	 */
	private String[] mIndustryDatas = { "金融", "IT", "医疗",
			"房地产", "其他" };
	/** Industry select interface */
	public interface IndustrySelectFinishListener {
		void OnIndustrySelectFinish(String industry);
	}
	
	private IndustrySelectFinishListener mIndustrySelectFinishListener;
	private View mIndustryView;
	private WheelView mIndustryWheel;

	private Button mCancelBtn;
	private Button mSureBtn;

	/** current industry name */
    private String mCurrentIndustryName = mIndustryDatas[0];
    private Activity context;

	public IndustryPopup(Activity context,
			IndustrySelectFinishListener industrySelectFinishListener) {
		 super(context);
		this.context = context;
		this.mIndustrySelectFinishListener = industrySelectFinishListener;
		// Replaces the built-in list with the lines of industry.txt, and the current name with its
		// first line, which the wheel shows before it is turned. If the asset cannot be read the
		// list is empty and the name is null, which the listener ignores.
		mIndustryDatas=CategoryPopup.getFromAssets(context,"industry.txt");
		mCurrentIndustryName = mIndustryDatas.length > 0 ? mIndustryDatas[0] : null;
		 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mIndustryView = inflater.inflate(R.layout.industry_popup, null);
		
		// Any touch reaching the root view closes the popup without reporting; returning false
		// leaves the event unconsumed.
		mIndustryView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		mIndustryWheel = (WheelView) mIndustryView.findViewById(R.id.id_province);
		mCancelBtn = (Button) mIndustryView.findViewById(R.id.cancel);
		mSureBtn = (Button) mIndustryView.findViewById(R.id.sure);
		
		setContentView(mIndustryView);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		// init data

		mIndustryWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mIndustryDatas));

		// The adapter and onChanged both use the loaded array, so wheel positions index it in
		// range.
		mIndustryWheel.addChangingListener(this);
		
		// 设置可见条目数量
		mIndustryWheel.setVisibleItems(5);

		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		mSureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If the wheel was never turned this reports the first loaded line.
				mIndustrySelectFinishListener
						.OnIndustrySelectFinish(mCurrentIndustryName);
				dismiss();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only this popup's own wheel may move the selection.
		if (wheel == mIndustryWheel) {
			int current = mIndustryWheel.getCurrentItem();
			mCurrentIndustryName = mIndustryDatas[current];
		}
	}

	public void showChoose(View view) {

	}
}
