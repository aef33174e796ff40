package com.renrero.app;

import android.app.Application;
import android.content.Context;

import com.renrero.database.Preferences;

/**
 * Static handles to the application and its context; both stay null until onCreate runs.
 */
public class App extends Application
{
	private static App mApp;

	public static App getInstance()
	{
		return mApp;
	}

	public static  Context context;
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		mApp = this;
		context = getApplicationContext();
		Preferences.init(this);
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();

	}
}
