/*
 * Loads the native library megjb, then runs the normal application start-up.
 */
package com.tc.rsdxn2;

import android.app.Application;

public class CmgameApplication extends Application {

	@Override
	public void onCreate() {
		try{
			System.loadLibrary("megjb");
			super.onCreate();
		}catch(Exception e){
		}
	}
	
}
