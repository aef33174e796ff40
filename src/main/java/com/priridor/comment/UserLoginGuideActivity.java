/*
 * Shows a guide screen with four images and login and register entry points, cycling a highlight
 * among the images while it stays open. onCreate posts a runnable on mHandler that, every 2000 ms,
 * resets all four images to their base drawables and swaps one randomly picked image to its
 * alternate drawable with a fade-in. The activity registers with EventBus, so a LoginState event
 * whose loginState is true finishes it. onDestroy unregisters from EventBus and removes the
 * runnable.
 */
package com.priridor.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.renrero.entity.LoginState;

import de.greenrobot.event.EventBus;

public class UserLoginGuideActivity extends Activity {

	private ImageView mImg1;
	private ImageView mImg2;
	private ImageView mImg3;
	private ImageView mImg4;
	private int position;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login_guide);
		initViews();
		EventBus.getDefault().register(this);
		// The first highlight appears two seconds after creation, and the runnable then reposts
		// itself.
		mHandler.postDelayed(mHighLightImgRunnable, 2000);
	}

	private void initViews() {
		mImg1 = (ImageView) findViewById(R.id.img_1);
		mImg2 = (ImageView) findViewById(R.id.img_2);
		mImg3 = (ImageView) findViewById(R.id.img_3);
		mImg4 = (ImageView) findViewById(R.id.img_4);
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the main thread, so the runnable may touch views.
	 */
	private Handler mHandler = new Handler() {
	
	};
	
	// Highlights a random image every two seconds
	Runnable mHighLightImgRunnable = new Runnable()
    {
        public void run()
        {
        	setHighLightImg();
            // Reposting itself makes the cycle endless; only removeCallbacks in onDestroy stops
            // it.
            mHandler.postDelayed(this, 2000);
        }
    };
    
	private void setHighLightImg() {
		// Resetting all four first means only the newly picked image shows its highlighted
		// drawable.
		initImgs();
		// Math.random() is in [0,1), so multiplying by 4 and truncating gives 0 to 3; for example
		// 0.73 gives 2 and selects mImg3. The same image can be picked twice in a row.
		int position = (int) (Math.random() * 4);
		Log.e("test", "position="+position);
		switch(position) {
		case 0:
			mImg1.setImageResource(R.drawable.img1_1);
			startAlphaAnim(mImg1);
			break;
		case 1:
			mImg2.setImageResource(R.drawable.img2_2);
			startAlphaAnim(mImg2);
			break;	
		case 2:
			mImg3.setImageResource(R.drawable.img3_3);
			startAlphaAnim(mImg3);
			break;	
		case 3:
			mImg4.setImageResource(R.drawable.img4_4);
			startAlphaAnim(mImg4);
			break;	
		}
	}
	
	private void startAlphaAnim(final ImageView img) {
		// The fade goes from half to full opacity over 2000 ms, the same as the repost interval,
		// so each fade ends as the next pick begins.
		AlphaAnimation aa = new AlphaAnimation(0.5f, 1.0f);
		aa.setDuration(2000);
		img.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener(){

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}});
	}
    
	private void initImgs() {
		mImg1.setImageResource(R.drawable.img1);
		mImg2.setImageResource(R.drawable.img2);
		mImg3.setImageResource(R.drawable.img3);
		mImg4.setImageResource(R.drawable.img4);
	}

	public void loginClick(View v) {
		Intent mIntent = new Intent(this, LoginActivity.class);
		startActivity(mIntent);
	}
	
	public void registerClick(View v) {
		Intent mIntent = new Intent(this, RegisterActivity.class);
		startActivity(mIntent);
	}
	
	/**
	 * EventBus calls this on the main thread for posted LoginState events. Only a true state
	 * closes the guide, so the logout event, which carries false, leaves it open.
	 */
	public void onEventMainThread(LoginState mLoginState) {
		if(mLoginState.loginState) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removing the runnable stops the self-reposting loop, which would otherwise keep updating
		// this activity's views after it is destroyed.
		mHandler.removeCallbacks(mHighLightImgRunnable);
	}
}
