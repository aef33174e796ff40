/*
 * Lets the user pick a province, city and area from three linked wheels, and hands the three names
 * to a listener when the confirm button is pressed. The constructor parses assets/cities.json
 * once, fills the province wheel and calls updateCities, which calls updateAreas, so every wheel
 * and all three current names are set before the popup shows. Later wheel moves reach onChanged,
 * which refills only the wheels below the one that moved. mCities caches the current province's
 * city array so updateAreas can index it directly.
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

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 选择地区弹出窗口: province, city and area wheels from assets/cities.json; each lower wheel
 * follows the one above it.
 */
public class CitiesPopup extends PopupWindow implements OnWheelChangedListener {
	/** Json data: [{name, cities: [{name, areas: [...]}]}] */
	private JSONArray mJsonArray;
	/** the current province's cities */
	private JSONArray mCities;
	/**
	 * Each name array lines up with its JSON by index: entry i of mProvinceDatas is object i of
	 * mJsonArray, and entry i of mCitisDatas is object i of mCities, so a wheel's current item
	 * indexes both.
	 */
	private String[] mProvinceDatas;
	private String[] mCitisDatas;
	private String[] mAreaDatas;

	/** Region select interface */
	public interface RegionSelectFinishListener {
		void onRegionCheckFinish(String province, String city, String town);
	}

	private RegionSelectFinishListener mRegionSelectFinishListener;
	private View mRegionView;
	private WheelView mProvince;
	private WheelView mCity;
	private WheelView mArea;

	private Button mCancelBtn;
	private Button mSureBtn;

	/**
	 * These are the names the confirm button reports; each is overwritten whenever its own wheel
	 * or a wheel above it changes.
	 */
	private String mCurrentProviceName;
	private String mCurrentCityName;
	private String mCurrentAreaName;

	public CitiesPopup(Activity context, RegionSelectFinishListener regionSelectFinishListener) {
		super(context);
		this.mRegionSelectFinishListener = regionSelectFinishListener;
		try {
			// readAsset rejoins the asset's lines with newlines; a parse failure is rethrown
			// unchecked, so a malformed asset makes construction fail.
			mJsonArray = new JSONArray(readAsset(context, "cities.json"));
		} catch (JSONException e) {
			throw new IllegalStateException("assets/cities.json is not a JSON array", e);
		}
		mProvinceDatas = names(mJsonArray);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRegionView = inflater.inflate(R.layout.citys_popup, null);
		// A touch that reaches the root view itself dismisses the popup; returning false leaves
		// the event unconsumed.
		mRegionView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return false;
			}
		});

		mProvince = (WheelView) mRegionView.findViewById(R.id.id_province);
		mCity = (WheelView) mRegionView.findViewById(R.id.id_city);
		mArea = (WheelView) mRegionView.findViewById(R.id.id_area);
		mCancelBtn = (Button) mRegionView.findViewById(R.id.cancel);
		mSureBtn = (Button) mRegionView.findViewById(R.id.sure);

		setContentView(mRegionView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setAnimationStyle(R.style.AnimBottom);
		setOutsideTouchable(true);

		// Listeners are attached before updateCities runs, with every wheel at item 0, so
		// confirming at once reports the first province, its first city and that city's first
		// area.
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, mProvinceDatas));
		mProvince.addChangingListener(this);
		mCity.addChangingListener(this);
		mArea.addChangingListener(this);
		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);
		mArea.setVisibleItems(5);
		updateCities();

		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});

		mSureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes the names as they stand, with an empty area when the chosen city has no
				// areas.
				mRegionSelectFinishListener.onRegionCheckFinish(mCurrentProviceName,
						mCurrentCityName, mCurrentAreaName);
				dismiss();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Dispatch is by wheel identity. A province change refills cities and, through
		// updateCities, areas; a city change refills only areas; an area change just records the
		// new name.
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {
			updateAreas();
		} else if (wheel == mArea) {
			mCurrentAreaName = mAreaDatas[newValue];
		}
	}

	/** Fills the city wheel with the current province's cities and starts it at the first. */
	private void updateCities() {
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		// pCurrent can index the JSON directly because mProvinceDatas was built from this array in
		// the same order.
		mCities = mJsonArray.optJSONObject(pCurrent).optJSONArray("cities");
		mCitisDatas = names(mCities);
		mCity.setViewAdapter(new ArrayWheelAdapter<String>(mRegionView.getContext(), mCitisDatas));
		updateAreas();
	}

	/** Fills the area wheel with the current city's areas (none for a municipality's districts). */
	private void updateAreas() {
		int cCurrent = mCity.getCurrentItem();
		mCurrentCityName = mCitisDatas[cCurrent];
		// Areas are plain strings read with optString, while provinces and cities are objects with
		// a name.
		JSONArray areas = mCities.optJSONObject(cCurrent).optJSONArray("areas");
		mAreaDatas = new String[areas.length()];
		for (int i = 0; i < mAreaDatas.length; i++) {
			mAreaDatas[i] = areas.optString(i);
		}
		mArea.setViewAdapter(new ArrayWheelAdapter<String>(mRegionView.getContext(), mAreaDatas));
		// An empty area list yields "" rather than an index error.
		mCurrentAreaName = mAreaDatas.length > 0 ? mAreaDatas[0] : "";
	}

	/** The "name" of each object in the array. */
	private static String[] names(JSONArray array) {
		String[] names = new String[array.length()];
		for (int i = 0; i < names.length; i++) {
			// optString gives "" for an object that has no name key.
			names[i] = array.optJSONObject(i).optString("name");
		}
		return names;
	}

	private static String readAsset(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		// The newline after each line keeps tokens on adjacent lines apart once they are joined.
		for (String line : CategoryPopup.getFromAssets(context, fileName)) {
			sb.append(line).append('\n');
		}
		return sb.toString();
	}
}
