package com.renrero.app;

import android.app.Application;
import android.content.Context;

import com.renrero.database.Preferences;

/**
 * Static handle to the application context; stays null until onCreate runs.
 */
public class App extends Application
{
	private static final App mApp = new App();

	public static App getInstance()
	{
		return mApp;
	}

	public static  Context context;
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		context = getApplicationContext();
		Preferences.init(this);
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();

	}
}
