/*
 * Hosts the Cocos2d-x game activity and routes its purchase, ad and exit requests to the payment
 * and ad SDKs. Native code calls the static pay(index), which posts a message to handler. That
 * handler exits on index 100, credits rewards 12 and 13 directly, shows a confirmation dialog, or
 * starts SDK.startPay, depending on showType. Results come back through SDK callbacks or
 * handlerPay and reach native code on the GL thread via buySuccessJava or buySuccessJava2. mJni,
 * set in onCreate, is the Context every static helper uses, so it must be set before any of them
 * run.
 */
package cn.garmetor.CBubble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.manlgame.sdk.adinit.MlyAd;
import com.manlgame.sdk.listener.MSDKCallback;
import com.manlgame.sdk.listener.MlyADCallback;
import com.manlgame.sdk.sdkinit.MlySDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashMap;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.mly.SDK;
import org.mly.callback.ISDKCallback;

public class CBubble extends Cocos2dxActivity {
	private String name;
	private String age;
	private int num;
	private long time;
	private long money;
	/**
	 * Selects the payment path: 1 means a confirmation dialog followed by MiCommplatform.miUniPay,
	 * and any other value means SDK.startPay; initSDK overwrites it once SDK init succeeds.
	 */
	public static int showType = 1;
	public static MiAccountInfo accountInfo;
	public static String session;
	/**
	 * Implemented in the cocos2dcpp library; in this class it is called only from the GL thread,
	 * through buySuccessJava, and resumeGame only through buySuccessJava2.
	 */
	public static native void  updatePropOrCoinNum(int index);
	public  static native void resumeGame();
	static {
		System.loadLibrary("cocos2dcpp");
	}
	Handler mHandler2 = new Handler();
	/**
	 * Holds the last index passed to getGiftNameByIndex; payMI's result callback reads it at
	 * callback time to decide which item to credit.
	 */
	private static int typeCode = 1;
	static Activity mJni;
	static int indexs;

	private static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			indexs = msg.arg1;
			// what stays 0 from obtainMessage unless pay set it to 1 for index 100. For what 0,
			// index 7 is dropped. With showType 1, indexes 12 and 13 are credited without payment
			// and the rest get a dialog. Otherwise paySDK2 charges directly.
			switch (msg.what) {
			case 0:
				if (indexs != 7) {
					if (showType == 1) {
						if (indexs == 12 || indexs == 13) {
							buySuccessJava(indexs);
						} else {
							 createPayDialog(msg.arg1);
						}
					} else {
						paySDK2(indexs);
					}
				}
				break;
				case 1:
					exitGame();
					break;
			default:
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stored before initSDK and MlySDK.init because those calls and all static helpers use
		// mJni as their Context.
		mJni = this;
		initSDK();
		MlySDK.init(mJni, "YOUR_MI_APP_ID", false, new MSDKCallback() {

			@Override
			public void onSuccess(String arg0) {
			}

			@Override
			public void onFail(String arg0) {
			}
		});

	
		// Shows ad type 2 once, 60 * 1000 = 60000 ms after the activity is created.
		new Handler().postDelayed(new Runnable() {
			public void run() {

				getAd(2);

			}

		}, 60 * 1000);
		
	}
	
	//展示广告
	public static void getAd(final int index){
		// Posted to the main looper so that getAd can be called from any thread, including the GL
		// thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				
				MlyAd.init(mJni,index, new MlyADCallback() {
					
					@Override
					public void onSuccess(String arg0) {
					}
					
					@Override
					public void onFail(String arg0) {
					}
					
					@Override
					public void onClick() {
					}
				});
			
			}
		});
	}

	// 初始化函数
	private void initSDK() {
		SDK.setPayToastInfo(false);
		SDK.init(this, new ISDKCallback() {

			@Override
			public void onSuccess(int arg0, HashMap arg1) {
				showType = SDK.getExtraValue();
				String imsi = SDK.getDeviceInfo(6);
				// An empty IMSI keeps the value from SDK.getExtraValue, while a non-empty IMSI
				// that does not begin with 460 forces the dialog path.
				if (!TextUtils.isEmpty(imsi) && !imsi.startsWith("460")) {
					showType = 1;
				}
			}

			@Override
			public void onProgress(int arg0, String arg1, String arg2) {
				System.out.println("onProgress================" + arg1);
			}

			@Override
			public void onFail(int arg0, int arg1, String arg2) {
				System.out.println("onFail================" + arg2);
			}
		});

		// Login runs alongside SDK.init. Code 0 caches the account and session id in statics,
		// -18006 means a login is already running, and any other code shows a failure toast; each
		// toast is sent through runOnUiThread.
		MiCommplatform.getInstance().miLogin(mJni,
				new OnLoginProcessListener() {
					@Override
					public void finishLoginProcess(int code,
							MiAccountInfo info) {
						if (code == 0) {
							// 登录成功
							accountInfo = info;
							session = info.getSessionId();
							mJni.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mJni, "登录成功",
											Toast.LENGTH_SHORT).show();
								}
							});

						} else if (-18006 == code) {
							mJni.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mJni, "正在执行，不要重复操作",
											Toast.LENGTH_SHORT).show();
								}
							});
						} else {
							mJni.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mJni, "登录失败",
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
	}

	public static int getShowType() {
		return showType;
	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	/**
	 * Returns "id,name,price,productCode" for a shop index. For example, 3 gives the fields 3,
	 * 充值12000金币, 6.00 and xhacj003. Indexes 12 and 13 carry only three fields, and unmatched
	 * indexes return an empty string. As a side effect, it also records index in typeCode.
	 */
	private static String getGiftNameByIndex(int index) {

		String content = "";
		typeCode = index;
		switch (index) {
		case 1:
			content = "1,充值2800金币,2.00,xhacj001";
			break;
		case 2:
			content = "2,充值6600金币,4.00,xhacj002";
			break;
		case 3:
			content = "3,充值12000金币,6.00,xhacj003";
			break;
		case 4:
			content = "4,充值15000金币,8.00,xhacj004";
			break;
		case 5:
			content = "5,至尊大礼包,30.00,xhacj005";
			break;
		case 6:
			content = "6,道具大礼包,2.00,xhacj006";
			break;
		case 7:
			content = "7,解锁关卡,5.00,xhacj009";
			break;
		case 8:
			content = "7,射击辅助线,0.1,xhacj007";
			break;
		case 9:
			content = "8,双倍积分,10.00,xhacj008";
			break;
		case 10:
			content = "9,补充伙伴,5.00,xhacj009";
			break;
		case 11:
			content = "10,逆天复活,5.00,xhacj010";
			break;
		
		case 12:
			content = "11,登入奖励,30.00";
			break;
		case 13:
			content = "12,过关奖励,30.00";
			break;
		}
		return content;

	}

	/**
	 * 选择什么方式
	 */

	private static void selectPayType() {
		// Relies on typeCode still holding the index that createPayDialog looked up.
		paySDK2(typeCode);
	}

	@SuppressLint("NewApi")
	private static void createPayDialog(int type) {

		String content = getGiftNameByIndex(type);

		// An unknown index yields an empty string, so no dialog appears.
		if (content == null || content.isEmpty())
			return;

		final String[] cons = content.split(",");

		if (cons.length < 3) {
			System.out.println("数组长度不足，最少为3个");
			return;
		}

		// Dialog creation is posted to the main looper whatever thread handler runs on.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {

				AlertDialog.Builder builder = new AlertDialog.Builder(mJni);

				// cons[1] is the item name and cons[2] is the price in yuan.
				builder.setTitle(cons[1])
						.setMessage(
								"您是否愿意花费" + cons[2] + "元" + ",购买" + cons[1] + "," +"客服电话："+ "010-00000000")
						.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

									
										dialog.dismiss();

									}

								})
						.setNegativeButton("购买",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// showType is read again at click time, not when the
										// dialog was built.
										if (showType == 1) {
											payMI(cons);
										} else {
											selectPayType();
										}
										dialog.dismiss();
									}
								}).create().show();
			}
		});

	}
	
	public static void pay(int index) {
		Message msg = handler.obtainMessage();
		msg.arg1 = index;
		// Index 100 is reserved for exiting and sets what to 1; every other index keeps what 0 and
		// is treated as a purchase.
		if(index==100){
			msg.what = 1;
		}
		handler.sendMessage(msg);
	}

	/**
	 * Always returns 1, whatever the index.
	 */
	public static int aaa(int index) {
		return 1;
	}

	private static void paySDK(int index) {
		getGiftNameByIndex(index);
		buySuccessJava(indexs);
	}

	static void payMI(final String[] info) {
		// cons[3] is the product code. The count is fixed at 1, and each purchase gets a fresh
		// random UUID as its order id.
		MiBuyInfo miBuyInfo = createMiBuyInfo(info[3], 1);
		MiCommplatform.getInstance().miUniPay(mJni, miBuyInfo,
				new OnPayProcessListener() {
					@Override
					public void finishPayProcess(int code) {
						// The platform result code becomes what, and typeCode becomes arg1, so
						// that handlerPay knows which item to credit.
						Message msg = handlerPay.obtainMessage();
						msg.what = code;
						msg.arg1 = typeCode;
						handlerPay.sendMessage(msg);
					}

				});
	}

	private static MiBuyInfo createMiBuyInfo(String productCode, int count) {
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		miBuyInfo.setProductCode(productCode);
		miBuyInfo.setCount(count);
		miBuyInfo.setCpOrderId(UUID.randomUUID().toString());
		return miBuyInfo;
	}

	private static Handler handlerPay = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 0 表示付费成功
			if (msg.what == 0) {
				// 成功可以 表示完成付费，做完成操作，如刷新界面等
				buySuccessJava(msg.arg1);
			}
		}
	};

	private static void paySDK2(final int index) {

		String content = getGiftNameByIndex(index);
		String[] cons = content.split(",");

		// cons[0] is parsed as the SDK pay point, so index must be one of the listed items; an
		// empty string would make parseInt throw NumberFormatException.
		SDK.startPay(Integer.parseInt(cons[0]), new ISDKCallback() {

			@Override
			public void onSuccess(int arg0, HashMap arg1) {
				buySuccessJava(index);
			}

			@Override
			public void onProgress(int arg0, String arg1, String arg2) {
				buySuccessJava2();
			}

			@Override
			public void onFail(int arg0, int arg1, String arg2) {
				buySuccessJava2();

			}
		});

	}
    private static void exitGame() {
    	//退出游戏
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				SDK.exitGame();
			}
		});

	}
	public static void buySuccessJava(final int realIndex) {
		// Queued onto the Cocos2d-x GL thread so that the native update runs on the renderer's
		// thread rather than the UI thread.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			@Override
			public void run() {
				updatePropOrCoinNum(realIndex);
			}
		});
	}
	public static void buySuccessJava2() {
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {

			@Override
			public void run() {
				resumeGame();
			}
		});
	}

	public static Activity getmJni() {
		return mJni;
	}

	public static void setmJni(Activity mJni) {
		CBubble.mJni = mJni;
	}

	public static int getTypeCode() {
		return typeCode;
	}

	public static void setTypeCode(int typeCode) {
		CBubble.typeCode = typeCode;
	}

	public static int getIndexs() {
		return indexs;
	}

	public static void setIndexs(int indexs) {
		CBubble.indexs = indexs;
	}

	public static Handler getHandler() {
		return handler;
	}

	public static void setHandler(Handler handler) {
		CBubble.handler = handler;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	static Handler mHandler = new Handler();

	public static void setShowType(int showType) {
		CBubble.showType = showType;
	}

}
