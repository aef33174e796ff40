/*
 * Shows a bottom popup with a wheel of five fixed category labels. Turning the wheel updates the
 * current name through onChanged. The confirm button passes that name to the listener given at
 * construction and then closes the popup. Cancel, or a touch on the popup's root view, closes it
 * without reporting anything. A static helper reads a text asset into an array of lines;
 * IndustryPopup uses it for its own wheel data.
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
	/**
	 * The labels in wheel order. onChanged turns the wheel's position into a name by indexing this
	 * array.
	 */
	private String[] mCategoryDatas = { "窗口号", "姓名", "性别",
			"流水号", "服务号" };
	public interface CategorySelectFinishListener {
		void OnCategorySelectFinish(String category);
	}
	
	private CategorySelectFinishListener mCategorySelectFinishListener;
	private View mCategoryView;
	private WheelView mCategoryWheel;

	private Button mCancelBtn;
	private Button mSureBtn;

	/** current category name */
    private String mCurrentCategoryName = mCategoryDatas[0];
    private Activity context;

	public CategoryPopup(Activity context,
			CategorySelectFinishListener categorySelectFinishListener) {
		 super(context);
		this.context = context;
		this.mCategorySelectFinishListener = categorySelectFinishListener;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCategoryView = inflater.inflate(R.layout.category_popup, null);
		
		// Any touch that reaches the root view closes the popup. Returning false leaves the event
		// unconsumed.
		mCategoryView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		mCategoryWheel = (WheelView) mCategoryView.findViewById(R.id.id_province);
		mCancelBtn = (Button) mCategoryView.findViewById(R.id.cancel);
		mSureBtn = (Button) mCategoryView.findViewById(R.id.sure);
		
		setContentView(mCategoryView);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);
		// init data
		mCategoryWheel.setViewAdapter(new ArrayWheelAdapter<String>(context,
				mCategoryDatas));

		// Without this registration onChanged never runs, and confirm would always report the
		// first label.
		mCategoryWheel.addChangingListener(this);
		
		// 设置可见条目数量
		mCategoryWheel.setVisibleItems(5);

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
				// name starts as mCategoryDatas[0]. The listener must be non-null.
				mCategorySelectFinishListener
						.OnCategorySelectFinish(mCurrentCategoryName);
				dismiss();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only this popup's own wheel may move the selection. Events from any other wheel are
		// ignored.
		if (wheel == mCategoryWheel) {

			// The index comes from the wheel, so it stays within mCategoryDatas only while the
			// adapter is built from this same array.
			int current = mCategoryWheel.getCurrentItem();
			mCurrentCategoryName = mCategoryDatas[current];
		}
	}

	public void showChoose(View view) {

	}
	
	/**
	 * Reads the asset as UTF-8, one array entry per line, with line breaks removed by readLine.
	 * For example, a file holding "a\nb\n" gives {"a","b"}. On any exception the lines read so far
	 * are returned, possibly as an empty array, so the result is never null.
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
                // Errors from close are swallowed so the collected lines are still returned.
                try { in.close(); } catch (Exception e) { }
            }
        }
        // Copies the list into a plain array because callers index it directly.
        String[] resultArray = new String[result.size()];
        for(int i = 0; i < result.size(); i++) {
        	resultArray[i] = result.get(i);
        }
        return resultArray; 
    } 
}
