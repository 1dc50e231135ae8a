/*
 * Runs the SDKApplication setup and then registers the app id and key with MiCommplatform on every
 * process start. This happens before the activity's later miLogin and miUniPay calls use the
 * platform.
 */
package cn.garmetor.CBubble;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import org.mly.SDKApplication;

/*
 * 需要在Mainfest里对应的Application 的 name中同时调用SDKApplication的onCreate
 * 或者继承SDKApplication，然后调用其onCreate
 */

public class CmgameApplication extends SDKApplication {

	public static final String GAME_ID = "YOUR_MI_APP_ID";
	public static final String GAME_KEY = "YOUR_MI_APP_KEY";
	public static final String GAME_SECRET = "YOUR_MI_APP_SECRET";
	public static MiAppInfo appInfo;
	
	@Override
	public void onCreate() {
		super.onCreate();

		// 1. 初始化appId,appKey
		appInfo = new MiAppInfo();
		appInfo.setAppId(GAME_ID);
		appInfo.setAppKey(GAME_KEY);

		// 2. 初始化sdk进程每次启动均需调用
		MiCommplatform.Init(this, appInfo);
	}
}
