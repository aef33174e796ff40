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

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONObject;

public class CategoryPopup extends PopupWindow implements OnWheelChangedListener {
	private JSONObject mJsonObj;
	private String[] mProvinceDatas = { "窗口号", "姓名", "性别",
			"流水号", "服务号" };
	public interface CategorySelectFinishListener {
		void OnCategorySelectFinish(String category);
	}
	
	private CategorySelectFinishListener mIndustrySelectFinishListener;
	private View mRegionView;
	private WheelView mProvince;

	private Button mCancelBtn;
	private Button mSureBtn;

	/** current category name */
    private String mCurrentProviceName = mProvinceDatas[0];
    private Activity context;

	public CategoryPopup(Activity context,
			CategorySelectFinishListener regionSelectFinishListener) {
		 super(context);
		this.context = context;
		this.mIndustrySelectFinishListener = regionSelectFinishListener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRegionView = inflater.inflate(R.layout.category_popup, null);
		
		// Touches that no child view consumes reach this listener and close the popup. Returning
		// false leaves the event unconsumed.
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
				// If the wheel is never turned, the first entry is reported because the current
				// name starts as mProvinceDatas[0]. The listener must be non-null.
				mIndustrySelectFinishListener
						.OnCategorySelectFinish(mCurrentProviceName);
				dismiss();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mProvince) {

			// The index comes from the wheel, so it stays within mProvinceDatas only while the
			// adapter is built from this same array.
			int pCurrent = mProvince.getCurrentItem();
			mCurrentProviceName = mProvinceDatas[pCurrent];
		}
	}

	public void showChoose(View view) {

	}
	
	/**
	 * Reads a text asset into an array with one entry per line, in file order. On any read or
	 * decode error it prints the trace and returns the lines read so far, so the result may be
	 * empty but is never null.
	 */
	public static String[] getFromAssets(Context mContext,String fileName){ 
        List<String> result = new ArrayList<String>();
        InputStream in = null;
        try { 
            in = mContext.getResources().getAssets().open(fileName);
            InputStreamReader isr = new InputStreamReader(in, "UTF-8");
            BufferedReader reader = new BufferedReader(isr);  
            String line; 
            while ((line = reader.readLine()) != null) { 
            	result.add(line); 
            } 
        } catch (Exception e) { 
            e.printStackTrace();   
        } finally {
            if (in != null) {
                try { in.close(); } catch (Exception e) { }
            }
        }
        String[] resultArray = new String[result.size()];
        for(int i = 0; i < result.size(); i++) {
        	resultArray[i] = result.get(i);
        }
        return resultArray; 
    } 
}
