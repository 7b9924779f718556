/*
 * Robolectric tests that launch the game shell and check what reaches the engine, the analytics
 * log, started activities, dialogs and the data folder. Each test starts MainActivity through
 * Launch, usually waits until the game layout shows, then calls the activity or HpBaseActivity's
 * static methods and reads back the lines logged under the tags engine, TalkingData and gentek.
 * device runs before each test and gives every test a connected network and the static flags
 * reset.
 */
package com.valsafen.tthero;

import static com.valsafen.tthero.Launch.launch;
import static com.valsafen.tthero.Launch.setNetwork;
import static com.valsafen.tthero.Launch.waitForGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.valsafen.tthero.base.GL2JNIView;
import com.valsafen.tthero.base.HpBaseActivity;
import com.valsafen.tthero.base.R;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class GameShellTest {

	/**
	 * The flags are static, so they outlive a test; without this reset a test would start with
	 * whatever state an earlier test left behind.
	 */
	@Before
	public void device() {
		setNetwork(true);
		HpBaseActivity._isSdkInited = false;
		HpBaseActivity._isCopyFileFinished = false;
		HpBaseActivity._bEnableLandscape = false;
	}

	/**
	 * Returns the messages logged so far under the tag, as a new list that the caller may trim.
	 */
	static List<String> logs(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Idling the main looper after the click lets the work the click posts run before the test
	 * checks its effect.
	 */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()));
	}

	@Test
	public void startShowsTheGameWithItsData() throws Exception {
		MainActivity activity = waitForGame(launch());
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The content view holds the game layout, whose first child is the GL view; the two files
		// show that the asset copy ran.
		assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof GL2JNIView);
		assertTrue(new File(HpBaseActivity.getDataDir_2(), "data.rvp").exists());
		assertTrue(new File(HpBaseActivity.getDataDir_2(), "apk_data_ver.cfg").exists());
		assertTrue(logs("engine").get(0).startsWith("init "));
	}

	@Test
	public void noNetworkAsksForSettingsAndGoesOnOnceConnected() throws Exception {
		setNetwork(false);
		ActivityController<MainActivity> controller = launch();
		// With no network the launch stops at this dialog instead of showing the game.
		assertEquals("网络未连接,请设置网络", latestMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_SETTINGS,
				shadowOf(controller.get()).getNextStartedActivity().getAction());

		// Idling 50 ms lets the network check run again, and while the network is still down the
		// dialog is showing again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(again.isShowing());
		setNetwork(true);
		// Once connected, the game shows, the dialog is dismissed and the content holds exactly
		// one layout.
		ViewGroup content = waitForGame(controller).findViewById(android.R.id.content);
		assertFalse(again.isShowing());
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void assetsAreCopiedOncePerVersion() throws Exception {
		MainActivity activity = waitForGame(launch());
		String dir = HpBaseActivity.getDataDir_2();
		for (String name : new String[] { "cover.png", "glsles_cover_vs.lua",
				"glsles_cover_ps.lua", "thinclient.xml" })
			assertTrue(name, new File(dir, name).exists());
		// The asset version, trimmed, is what copyFiles stores in apk_data_ver.cfg.
		String version = activity.readAssetsVer("vi_resource_rev.cfg").trim();
		assertEquals(version, activity.readVer(dir, "apk_data_ver.cfg"));

		File rvp = new File(dir, "data.rvp");
		File cached = new File(activity.getCacheDir(), "cached");
		// The marker contents show whether a later copy overwrote data.rvp and whether the cache
		// folder was cleared.
		Files.write(rvp.toPath(), "old".getBytes());
		Files.write(cached.toPath(), "x".getBytes());
		// Same stored version: nothing is copied and the cache file stays.
		activity.copyFiles();
		assertEquals("old", read(rvp));
		assertTrue(cached.exists());

		// A different stored version forces a full copy, clears the cache and stores the asset
		// version again.
		Files.write(new File(dir, "apk_data_ver.cfg").toPath(), "other".getBytes());
		activity.copyFiles();
		assertNotEquals("old", read(rvp));
		assertFalse(cached.exists());
		assertEquals(version, activity.readVer(dir, "apk_data_ver.cfg"));
		assertEquals("0", activity.readVer(dir, "missing.cfg"));

		// With data.rvp turned into a folder its copy fails, so copyFiles throws and the stored
		// version stays other, which makes the next copyFiles try again.
		Files.write(new File(dir, "apk_data_ver.cfg").toPath(), "other".getBytes());
		rvp.delete();
		rvp.mkdir();
		assertThrows(IOException.class, activity::copyFiles);
		assertEquals("other", activity.readVer(dir, "apk_data_ver.cfg"));
	}

	@Test
	public void accelerometerIsRemappedByOrientation() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is registered before the launch so the activity can find it.
		shadowOf(sm).addSensor(sensor);
		MainActivity activity = waitForGame(launch());
		Configuration config = activity.getResources().getConfiguration();
		int[] orientations = { Configuration.ORIENTATION_LANDSCAPE,
				Configuration.ORIENTATION_PORTRAIT, Configuration.ORIENTATION_UNDEFINED };
		// For the event values x=1, y=2, z=9.8, landscape sends -y x z as -2 1 9.8, portrait sends
		// them unchanged, and an undefined orientation sends 0 0 9.8.
		String[] sent = { "-2 1 9.8", "1 2 9.8", "0 0 9.8" };
		SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[] { 1, 2, 9.8f }).build();

		HpBaseActivity.enableSensor(true);
		for (int i = 0; i < orientations.length; i++) {
			config.orientation = orientations[i];
			shadowOf(sm).sendSensorEventToListeners(event);
			List<String> engine = logs("engine");
			assertEquals("onAndroidSensorChanged " + sent[i], engine.get(engine.size() - 1));
		}
		// Once the sensor is disabled, an event adds no engine line.
		HpBaseActivity.enableSensor(false);
		int heard = logs("engine").size();
		shadowOf(sm).sendSensorEventToListeners(event);
		assertEquals(heard, logs("engine").size());
	}

	@Test
	public void sensorLandscapeIsRequestedOnce() throws Exception {
		MainActivity activity = waitForGame(launch());
		int unset = activity.getRequestedOrientation();
		// false changes nothing; true requests sensor landscape; a second true after the
		// orientation was reset leaves it alone, because the static flag that device clears is
		// already set.
		activity.enableSensorLandscape(false);
		assertEquals(unset, activity.getRequestedOrientation());
		activity.enableSensorLandscape(true);
		assertEquals(HpBaseActivity.SCREEN_ORIENTATION_SENSOR_LANDSCAPE,
				activity.getRequestedOrientation());
		activity.setRequestedOrientation(unset);
		activity.enableSensorLandscape(true);
		assertEquals(unset, activity.getRequestedOrientation());
	}

	@Test
	public void pauseAndResumeReachTheEngineOnceTheGameShows() throws Exception {
		ActivityController<MainActivity> controller = launch();
		// The launch takes a wake lock at once.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());
		List<String> active = Arrays.asList("onActive false", "onActive true");
		// Before the game shows, pause and resume send no onActive to the engine.
		controller.pause().resume();
		List<String> engine = logs("engine");
		engine.retainAll(active);
		assertTrue(engine.isEmpty());

		waitForGame(controller);
		// After the game shows, pause releases the lock and sends onActive false, and resume takes
		// the lock again and sends onActive true, in that order.
		controller.pause();
		assertFalse(lock.isHeld());
		controller.resume();
		assertTrue(lock.isHeld());
		engine = logs("engine");
		engine.retainAll(active);
		assertEquals(active, engine);
		assertTrue(logs("TalkingData").containsAll(
				Arrays.asList("onPause MainActivity", "onResume MainActivity")));
	}

	@Test
	public void platformAnswersReachTheEngine() throws Exception {
		MainActivity activity = waitForGame(launch());
		// The same map serves as the order and as the extra data, so its text {order=7} marks it
		// in the log.
		HashMap<String, String> order = new HashMap<String, String>();
		order.put("order", "7");
		activity.login();
		assertNotEquals(0, activity.payItem(order));
		activity.logout();
		activity.onPaySuccess(order);
		HpBaseActivity.getSdkExtraData(order);
		List<String> engine = logs("engine");
		// The last five engine lines must follow the calls in order: login sends an empty map, and
		// the refused payment returns nonzero and sends onPayError.
		assertEquals(Arrays.asList("onLoginSuccess {}", "onPayError", "onLogout",
				"onPaySuccess {order=7}", "getSdkExtraData {order=7}"),
				engine.subList(engine.size() - 5, engine.size()));
		activity.exit();
		assertEquals(activity.getString(R.string.str_msg_leave), latestMessage());
	}

	@Test
	public void updateVersionDownloadsAndStartsTheInstaller() throws Exception {
		MainActivity activity = waitForGame(launch());
		// Port 0 lets the system pick a free port; only /game.apk is served, so any other path
		// answers with an HTTP error.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/game.apk", exchange -> {
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write("apk".getBytes());
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			// The download runs on its own thread, so the test polls the log for up to 5 s (500 ×
			// 10 ms) for the failure line before it checks that no installer was started.
			HpBaseActivity.updateVersion(base + "/missing.apk");
			press(AlertDialog.BUTTON_POSITIVE);
			String failed = "download failed " + base + "/missing.apk";
			for (int i = 0; i < 500 && !logs("gentek").contains(failed); i++)
				Thread.sleep(10);
			assertNull(shadowOf(activity).getNextStartedActivity());

			HpBaseActivity.updateVersion(base + "/game.apk");
			press(AlertDialog.BUTTON_POSITIVE);
			// The test polls up to 5 s for the installer intent, whose data is the downloaded file
			// and must hold the three served bytes.
			Intent installer = null;
			for (int i = 0; i < 500 && installer == null; i++) {
				Thread.sleep(10);
				installer = shadowOf(activity).getNextStartedActivity();
			}
			assertEquals(Intent.ACTION_VIEW, installer.getAction());
			assertEquals("application/vnd.android.package-archive", installer.getType());
			assertEquals("apk", read(new File(installer.getData().getPath())));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void openUrlViewsThePage() throws Exception {
		MainActivity activity = waitForGame(launch());
		HpBaseActivity.openUrl("http://localhost/notice.html");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/notice.html", intent.getDataString());
	}

	@Test
	public void clientEventsReachTalkingData() throws Exception {
		// No activity is needed: these static calls go straight to TalkingData, and the amount 6
		// is logged as given.
		HpBaseActivity.onClientRegister("hero");
		HpBaseActivity.onClientLogin("hero");
		HpBaseActivity.onClientRecharge("hero", "o7", 6, "CNY");
		assertEquals(Arrays.asList("onRegister hero", "onLogin hero", "onPay hero o7 6 CNY"),
				logs("TalkingData"));
	}

	@Test
	public void netTypeNoticeAndMessageBox() throws Exception {
		MainActivity activity = waitForGame(launch());
		// 3000 shows as 2M because 3000/1024 truncates to 2, 1024 itself still shows as 1024k, and
		// 3 × 1024 × 1024 shows as 3G.
		int[] sizes = { 3000, 1024, 3 * 1024 * 1024 };
		String[] shown = { "2M", "1024k", "3G" };
		for (int i = 0; i < sizes.length; i++) {
			HpBaseActivity.show_notice_select_nettype(sizes[i]);
			assertTrue(latestMessage(), latestMessage().contains(shown[i]));
		}
		// OK picks net type 1; a new notice answered with cancel sends net type 0 and then asks
		// whether to leave.
		press(AlertDialog.BUTTON_POSITIVE);
		HpBaseActivity.show_notice_select_nettype(3000);
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.str_msg_leave), latestMessage());
		List<String> choices = Arrays.asList("onSelectNetType 1", "onSelectNetType 0");
		List<String> engine = logs("engine");
		engine.retainAll(choices);
		assertEquals(choices, engine);

		// OK on msgbox finishes the activity.
		activity.msgbox("title", "message");
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void layoutSizeAndFramesReachTheEngine() throws Exception {
		MainActivity activity = waitForGame(launch());
		ViewGroup content = activity.findViewById(android.R.id.content);
		GL2JNIView view = (GL2JNIView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		Rect visible = new Rect();
		// The layout listener reported the window's visible frame to the engine when the game was
		// laid out.
		view.getWindowVisibleDisplayFrame(visible);
		assertTrue(logs("engine").contains(
				"onVisibleSizeChanged " + visible.width() + " " + visible.height()));

		// The renderer callbacks are called directly; frames are enabled once the game shows, so
		// the draw reaches the engine.
		view.onSurfaceChanged(null, 480, 320);
		view.onDrawFrame(null);
		List<String> engine = logs("engine");
		assertEquals(Arrays.asList("onSurfaceChanged 480 320", "onDrawFrame"),
				engine.subList(engine.size() - 2, engine.size()));
		// With frames disabled, a draw adds no engine line.
		view.enableFrame(false);
		view.onDrawFrame(null);
		assertEquals(engine.size(), logs("engine").size());
	}
}
