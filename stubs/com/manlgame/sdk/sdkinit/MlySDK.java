// Stand-in for the ad SDK's init: no ad server.
package com.manlgame.sdk.sdkinit;

import android.app.Activity;

import com.manlgame.sdk.listener.MSDKCallback;

public class MlySDK {
	private static String appId;

	public static void init(Activity activity, String id, boolean debug, MSDKCallback callback) {
		appId = id;
		callback.onSuccess(id);
	}
}
