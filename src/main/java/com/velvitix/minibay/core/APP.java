/*
 * Sets up process-wide state when the application starts, before any activity runs. onCreate
 * installs the crash handler first, so failures in the later setup steps reach it. It then creates
 * the shared observable, initializes PhotoLoader, and records a device id, a device description
 * and a culture code in static fields.
 */
package com.velvitix.minibay.core;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.velvitix.minibay.GameActivity;
import com.velvitix.minibay.core.enumeration.TYPE;

import java.util.Locale;

public class APP extends Application {
	
	public static GameActivity CONTEXT;
	
	public static APPObservable OBSERVABLE;
	
	public static String Device_ID;
	
	public static String Device_Name;
	
	public static double lng = 0.00;
	public static double lat = 0.00;
	
	/**
	 * Stays 1 when no DeviceCulture key matches the locale in onCreate.
	 */
	public static int DEVICE_CULTURE = 1;
	@Override
	public void onCreate() {
		
		Thread.setDefaultUncaughtExceptionHandler(new APPExpHandler());
		
		OBSERVABLE = new APPObservable();
		
		TelephonyManager tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		
		String channelCode = "" ;
		
		// A missing meta-data bundle throws and is caught, which leaves the channel code empty. A
		// missing key alone gives null instead.
		try {
		    ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
		    channelCode = ai.metaData.getString("UMENG_CHANNEL");

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		PhotoLoader.init(this);
		
		Device_ID = tel.getDeviceId();
		
		String deviceInfo = "Android: " + Build.BRAND + "-"
		        + Build.DEVICE + "-" + Build.MODEL + "-"
		        + Build.MANUFACTURER + "-" + Build.PRODUCT + "-" + channelCode ;
		
		Device_Name = deviceInfo;
		         
		// For example, a default locale of en_US becomes en_us. The first DeviceCulture whose key
		// contains that text sets the culture.
		String c = Locale.getDefault().toString().toLowerCase();
		
		for(TYPE.DeviceCulture dc : TYPE.DeviceCulture.values()){
			if(dc.key.indexOf(c) >= 0){
				DEVICE_CULTURE = dc.type;
				break;
			}
		}

	}

}
