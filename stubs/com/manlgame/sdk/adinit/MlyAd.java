// Stand-in for the ad SDK's ads: no ad server, so no ad is served.
package com.manlgame.sdk.adinit;

import android.app.Activity;

import com.manlgame.sdk.listener.MlyADCallback;

public class MlyAd {
	public static void init(Activity activity, int index, MlyADCallback callback) {
		System.out.println("MlyAd " + index);
		callback.onFail("no ad");
	}
}
