/*
 * Runs the CBubble activity under Robolectric against SDK classes that print their calls and
 * answer on the main looper. Each test launches the activity, drives it through static CBubble
 * calls such as pay and getAd, runs posted tasks with idle, then checks toasts, the latest dialog
 * and the captured output. Static state in SDK, MiCommplatform and CBubble lasts from one test to
 * the next, so setUp resets the pay mode, both paid flags and the show type.
 */
package cn.garmetor.CBubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.manlgame.sdk.sdkinit.MlySDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mly.SDK;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CBubbleTest {
	private final PrintStream console = System.out;
	/**
	 * Holds all output printed during a test; said() reads it back, and the tests look for lines
	 * such as startPay or miUniPay in it.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	// the stand-ins' state that a test may set: pay mode and billing answers
	private static Field field(Class<?> owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on owner itself, and setAccessible lets a
		// test write private statics with set(null, value).
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	@Before
	public void setUp() throws Exception {
		System.setOut(new PrintStream(out, true));
		field(SDK.class, "extraValue").set(null, 1);
		field(SDK.class, "paid").set(null, false);
		field(MiCommplatform.class, "paid").set(null, false);
		CBubble.setShowType(1);
	}

	@After
	public void tearDown() {
		System.setOut(console);
	}

	private CBubble launch() {
		Context app = RuntimeEnvironment.getApplication();
		// setup() takes the activity through create, start and resume, so the view is in place
		// when this returns.
		return Robolectric.buildActivity(CBubble.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
	}

	private static void idle() {
		// Runs the tasks already due on the main looper, which is how login and pay answers reach
		// the activity here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String said() {
		return out.toString();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void start() {
		CBubble activity = launch();
		assertTrue(activity.getApplication() instanceof CmgameApplication);
		assertEquals(CmgameApplication.GAME_ID, CmgameApplication.appInfo.getAppId());
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(Cocos2dxGLSurfaceView.getInstance(), content.getChildAt(0));
		assertEquals(1, CBubble.aaa(4));
	}

	@Test
	public void payModeFromSdkInit() throws Exception {
		field(SDK.class, "extraValue").set(null, 2);
		launch();
		assertEquals(2, CBubble.getShowType());
		Application app = RuntimeEnvironment.getApplication();
		// The subscriber ID is what SDK.getDeviceInfo(6) returns; mode 2 is expected to stay for
		// 460001234567890 and drop to 1 for 310001234567890.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setSubscriberId("460001234567890");
		launch();
		assertEquals(2, CBubble.getShowType());
		telephony.setSubscriberId("310001234567890");
		launch();
		assertEquals(1, CBubble.getShowType());
	}

	@Test
	public void loginAtStart() {
		launch();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals(CBubble.accountInfo.getSessionId(), CBubble.session);
		String first = CBubble.session;
		// Each successful login gets a random session from MiCommplatform, so a second launch must
		// change CBubble.session.
		launch();
		assertFalse(first.equals(CBubble.session));

		// This login leaves loggingIn set until its posted task runs, so the next launch's login
		// is answered -18006.
		MiCommplatform.getInstance().miLogin(null, new OnLoginProcessListener() {
			@Override
			public void finishLoginProcess(int code, MiAccountInfo info) {
			}
		});
		launch();
		assertEquals("正在执行，不要重复操作", ShadowToast.getTextOfLatestToast());

		// App info with no app ID makes MiCommplatform answer -102.
		MiCommplatform.Init(RuntimeEnvironment.getApplication(), new MiAppInfo());
		launch();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ads() throws Exception {
		launch();
		assertEquals("YOUR_MI_APP_ID", field(MlySDK.class, "appId").get(null));
		assertFalse(said().contains("MlyAd"));
		// No ad is requested at launch; one with index 2 is expected within 60 seconds of looper
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(said().contains("MlyAd 2"));
		CBubble.getAd(5);
		idle();
		assertTrue(said().contains("MlyAd 5"));
	}

	@Test
	public void buyWithXiaomiPay() throws Exception {
		launch();
		CBubble.pay(3);
		idle();
		assertEquals("充值12000金币", shadowOf(dialog()).getTitle());
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("6.00元"));
		// The negative button buys; MiBuyInfo prints code, count and order ID, so the line starts
		// with xhacj003 and count 1, and the unpaid answer -18004 grants nothing.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(said().contains("miUniPay xhacj003 x1 "));
		assertFalse(said().contains("updatePropOrCoinNum"));

		// With paid set, miUniPay answers 0, so item 8 is expected to be granted.
		field(MiCommplatform.class, "paid").set(null, true);
		CBubble.pay(8);
		idle();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(said().contains("updatePropOrCoinNum 8"));
	}

	@Test
	public void cancelAndLockedItem() {
		launch();
		CBubble.pay(3);
		idle();
		AlertDialog offer = dialog();
		// The positive button only closes the offer; item 7 then opens no new dialog.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(offer.isShowing());
		CBubble.pay(7);
		idle();
		assertSame(offer, dialog());
		assertFalse(said().contains("miUniPay"));
	}

	@Test
	public void freeRewards() {
		launch();
		CBubble.pay(12);
		CBubble.pay(13);
		idle();
		assertNull(dialog());
		assertTrue(said().contains("updatePropOrCoinNum 12\nupdatePropOrCoinNum 13"));
	}

	@Test
	public void buyWithSdkPay() throws Exception {
		launch();
		// In mode 2 no dialog opens; item 9 is expected to reach startPay as point 8.
		CBubble.setShowType(2);
		CBubble.pay(9);
		idle();
		assertTrue(said().contains("startPay 8\nresumeGame"));
		field(SDK.class, "paid").set(null, true);
		CBubble.pay(9);
		idle();
		assertTrue(said().contains("updatePropOrCoinNum 9"));
	}

	@Test
	public void dialogPaysThroughSdkOnceModeChanged() {
		launch();
		CBubble.pay(10);
		idle();
		// The mode is read when the button is pressed, so item 10 goes to startPay as point 9.
		CBubble.setShowType(2);
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(said().contains("startPay 9"));
	}

	@Test
	public void exit() {
		CBubble activity = launch();
		CBubble.pay(100);
		idle();
		assertTrue(activity.isFinishing());
	}
}
