// Stand-in for the ad SDK's init callback.
package com.manlgame.sdk.listener;

public interface MSDKCallback {
	void onSuccess(String result);

	void onFail(String result);
}
