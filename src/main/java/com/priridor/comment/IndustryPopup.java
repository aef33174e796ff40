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
	private String[] mProvinceDatas = { "金融", "IT", "医疗",
			"房地产", "其他" };
	/** Industry select interface */
	public interface IndustrySelectFinishListener {
		void OnIndustrySelectFinish(String industry);
	}
	
	private IndustrySelectFinishListener mIndustrySelectFinishListener;
	private View mRegionView;
	private WheelView mProvince;

	private Button mCancelBtn;
	private Button mSureBtn;

	/** current industry name */
    private String mCurrentProviceName = mProvinceDatas[0];
    private Activity context;

	public IndustryPopup(Activity context,
			IndustrySelectFinishListener regionSelectFinishListener) {
		 super(context);
		this.context = context;
		this.mIndustrySelectFinishListener = regionSelectFinishListener;
		// Replaces the built-in list with the lines of industry.txt, and the current name with its
		// first line, which the wheel shows before it is turned. If the asset cannot be read the
		// list is empty and the name is null, which the listener ignores.
		mProvinceDatas=CategoryPopup.getFromAssets(context,"industry.txt");
		mCurrentProviceName = mProvinceDatas.length > 0 ? mProvinceDatas[0] : null;
		 
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRegionView = inflater.inflate(R.layout.industry_popup, null);
		
		// Touches that no child view consumes close the popup. Returning false leaves the event
		// unconsumed.
		mRegionView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		mProvince = (WheelView) mRegionView.findViewById(R.id.id_province);
		mCancelBtn = (Button) mRegionView.findViewById(R.id.cancel);
		mSureBtn = (Button) mRegionView.findViewById(R.id.sure);
		
		setContentView(mRegionView);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		// init data

		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mProvinceDatas));

		mProvince.addChangingListener(this);
		
		// 设置可见条目数量
		mProvince.setVisibleItems(5);

		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		mSureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The listener must be non-null. The name sent is whatever the last wheel change
				// stored.
				mIndustrySelectFinishListener
						.OnIndustrySelectFinish(mCurrentProviceName);
				dismiss();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mProvince) {
			int pCurrent = mProvince.getCurrentItem();
			// The index refers to the array loaded from the asset, which is the same array the
			// adapter was built from.
			mCurrentProviceName = mProvinceDatas[pCurrent];
		}
	}

	public void showChoose(View view) {

	}
}
