/*
 * Hosts a native game engine inside an Android activity and connects it to a platform SDK supplied
 * by a subclass. init hands this activity to HpBaseNative, builds the GL view inside a frame
 * layout and prepares an accelerometer listener. If the SDK is not ready, it shows a splash and
 * polls every 50 ms for a network before calling initAfterNetworkOK. That method initializes the
 * SDK once, starts a background asset copy, and polls until both _isCopyFileFinished and
 * _isSdkInited are true; splash_handler then shows the layout and enables frame rendering. Static
 * me and _platform let static entry points reach the current instance, so they work only after
 * onCreate or init has run.
 */
package com.valsafen.tthero.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

@SuppressLint({ "SetJavaScriptEnabled", "HandlerLeak" })
public abstract class HpBaseActivity extends Activity {
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

	public static final int ANDROID_BUILD_GINGERBREAD = Build.VERSION_CODES.GINGERBREAD;

	// Latest instance, set in onCreate and init; static helpers use it as their Context, so
	// calling them earlier passes null.
	private static HpBaseActivity me = null;

	// Subclass passed to init; every SDK-specific call (initSDK, showSplashscreen,
	// getPlatformNameAbbr) goes through it.
	private static HpBaseActivity _platform = null;

	private static UpdateManager mUpdateManager = null;
	private static WebPageManager mOpenWebManager = null;

	GL2JNIView _mView = null;

	private FrameLayout layout = null;

	private static SensorManager mSensorManager = null;

	private static Sensor mSensor = null;

	private static SensorEventListener mListener = null;

	// Written by FileCopyThread on a background thread and read by the polling runnable; being
	// static, a later instance in the same process skips the copy.
	public static boolean _isCopyFileFinished = false;

	// Set by initSDKComplete; when already true at init, the splash and network wait are skipped
	// and initSDK is not called again.
	public static boolean _isSdkInited = false;

	// Once true, further enableSensorLandscape calls do nothing.
	public static boolean _bEnableLandscape = false;

	PowerManager.WakeLock _wakeLock;

	MyGlobalLayoutListener _layout_listener;

	private AlertDialog _msgboxCheckNetwork = null;

	// Set when the game layout becomes the content view; until then onPause and onResume do not
	// notify the native side.
	private boolean _bInitialized = false;
	
	public boolean isShowAdditionPayUI() {
		return false;
	}

	public void showAdditionPayUI() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		me = this;
	}

	// Acts only when bSensor is true, landscape was not yet enabled and the API level is at least
	// Gingerbread; on older devices the flag stays false, so later calls try again.
	public void enableSensorLandscape(boolean bSensor) {
		if (!_bEnableLandscape) {
			if (bSensor) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					_bEnableLandscape = true;
				}

			}
		}

	}

	// Subclasses call this when their SDK finishes; the file-copy poll in initAfterNetworkOK waits
	// for it.
	public void initSDKComplete() {
		_isSdkInited = true;
	}

	public void init(final HpBaseActivity platform) {
		me = this;
		_platform = platform;

		HpBaseNative.init(this, _platform);

		initGui();

		initSensor();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The wake lock is only created here; onResume acquires it and onPause releases it.
		_wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		if (_isSdkInited) {
			initAfterNetworkOK();
		}
		else {
			checkNetwork();
			// The returned value is the delay in milliseconds before the first network check runs.
			int standing_time = _platform.showSplashscreen();

			// Wait until the network is available, then continue initialization
			Runnable splash_runnable = new Runnable() {
				public void run() {
					if (!APNUtil.isNetworkAvailable(me)) {
						// Shows at most one dialog at a time; both dialog buttons reset the field
						// to null, so a user who returns from settings without a network gets a
						// fresh dialog.
						if (_msgboxCheckNetwork == null){
							checkNetwork();
						}
						// Re-checks every 50 ms until a network is available.
						splash_handler.postDelayed(this, 50);
					}
					else {
						if (_msgboxCheckNetwork != null){
							_msgboxCheckNetwork.dismiss();
							_msgboxCheckNetwork = null;
						}

						me.initAfterNetworkOK();
					}

				}
			};

			splash_handler.postDelayed(splash_runnable, standing_time);

		}

	}

	private void initAfterNetworkOK() {
		// initSDK runs only while the SDK is not yet marked initialized; the SDK may finish later
		// and report it through initSDKComplete.
		if (!_isSdkInited) {
			HpBaseNative.setUseOtherPlatformAcc(true);
			
			_platform.initSDK();
			
			TalkingDataAppCpa.init(this, "YOUR_TALKINGDATA_APP_ID",
					_platform.getPlatformNameAbbr());
			Log.i("gentek", "talkingdata init platform="
					+ _platform.getPlatformNameAbbr());


		}

		// The copy thread starts only once per process, because the flag is static and never
		// reset.
		if (!_isCopyFileFinished) {
			FileCopyThread fileCopyThread = new FileCopyThread();
			fileCopyThread.start();
		}

		// Show the game view once file copying and SDK init are both done
		Runnable runnable_check_filecopy = new Runnable() {
			public void run() {
				if (_isCopyFileFinished && _isSdkInited) {
					// Sent once, because this runnable stops reposting itself here; the handler
					// ignores the message code and always shows the game view.
					splash_handler.obtainMessage(0).sendToTarget();
				} else {
					splash_handler.postDelayed(this, 1);
				}
			}
		};

		splash_handler.postDelayed(runnable_check_filecopy, 1);
	}

	private void initGui() {

		// The GL view is built with the application context rather than the activity.
		_mView = new GL2JNIView(getApplication());

		_mView.setFocusable(true);

		_mView.requestFocus();

		_mView.setFocus();

		layout = new FrameLayout(this, null);

		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		layout.setLayoutParams(framelayout_params);

		_layout_listener = new MyGlobalLayoutListener();

		// The listener is given the layout it observes.
		_layout_listener._layout = layout;

		layout.getViewTreeObserver().addOnGlobalLayoutListener(_layout_listener);

		// The layout is not visible yet; setGameContentView attaches it after initialization.
		layout.addView(_mView);
	}

	private void initSensor() {
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// Remaps axes to the current orientation: in landscape, raw values (1, 2, 9.8) become x =
		// -2, y = 1, z = 9.8; in portrait x and y pass through unchanged; any other orientation
		// sends x = y = 0 with the raw z.
		mListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent event) {
				final Configuration config = getResources().getConfiguration();
				float x = 0, y = 0;
				if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					y = event.values[0];
					x = -event.values[1];
				} else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
					x = event.values[0];
					y = event.values[1];
				}

				float z = event.values[2];

				HpBaseNative.onAndroidSensorChanged(x, y, z);
			}

			@Override
			public void onAccuracyChanged(Sensor sensor, int accuracy) {
			}
		};

		// The listener stays unregistered until startSensor or enableSensor(true) is called.
		stopSensor();
	}

	// Created during construction on the main thread, so handleMessage runs on the main thread.
	Handler splash_handler = new Handler() {

		public void handleMessage(Message msg) {

			setGameContentView();

			_mView.enableFrame(true);
		}
	};

	public void setGameContentView() {
		runOnUiThread(new Runnable() {
			public void run() {
				try {
					// The flag is set before setContentView, so it is already true even if that
					// call throws.
					me._bInitialized = true;

					me.setContentView(me.layout);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	static {
		// Loaded in the listed order when the class is first initialized, before any instance
		// exists; a missing library throws UnsatisfiedLinkError and the class fails to load.
		System.loadLibrary("gnustl_shared");
		System.loadLibrary("n3_kernel");
		System.loadLibrary("n3_basic");
		System.loadLibrary("n3_glrender");
		System.loadLibrary("n3_physics");
		System.loadLibrary("n3_engine");
		System.loadLibrary("n3_netio");
		System.loadLibrary("hpclient");
	}

	// These final callbacks only forward SDK results to the native side; subclasses call them from
	// their SDK listeners.
	public final void onLoginSuccess(HashMap<String, String> arg) {
		HpBaseNative.onLoginSuccess(arg);
	}

	/**
	 * 登录失败
	 */
	public final void onLoginError() {
		HpBaseNative.onLoginError();
	}

	/**
	 * 登出
	 */
	public final void onLogout() {
		HpBaseNative.onLogout();
	}

	/**
	 * 取消登录
	 */
	public final void onLoginCancel() {
		HpBaseNative.onLoginCancel();
	}

	/**
	 * 购买成功
	 */
	public final void onPaySuccess(HashMap<String, String> arg) {
		HpBaseNative.onPaySuccess(arg);
	}

	/**
	 * 进行付费操作之前先询问付费信息
	 */
	public final void onCheckSDKPay(String sProperty) {
		HpBaseNative.onCheckSDKPay(sProperty);
	}

	/**
	 * 取消购买
	 */
	public final void onPayCancel() {
		HpBaseNative.onPayCancel();
	}

	/**
	 * 购买失败
	 */
	public final void onPayError() {
		HpBaseNative.onPayError();
	}	
	
	public abstract void setParam(HashMap<String, String> param);

	/**
	 * 登录接口
	 */
	public abstract void login();

	/**
	 * 显示用户中心
	 */
	public abstract void showUserCenter();
	/**
	 * 切换账号
	 */
	public abstract void switchAccount();

	/**
	 * 登出接口
	 */
	public abstract void logout();

	/**
	 * 初始化
	 */
	public abstract void initSDK();

	/**
	 * 显示游戏的初始化等待界面
	 */
	public abstract int showSplashscreen();

	/**
	 * 支付
	 */
	public abstract int payItem(HashMap<String, String> pay_param);

	/**
	 * 该sdk是否能够提供游戏内购买商品的接口
	 */
	public abstract boolean isCanPay();

	/**
	 * 该sdk是否会显示用户中心按钮
	 */
	public abstract boolean isShowCenterButton();

	/**
	 *  该sdk是否会显示切换账户按钮
	 */
	public abstract boolean isShowSwitchButton();

	/**
	 * 平台包名
	 */
	public abstract String getPackageNameOfPlatform();

	/**
	 * 平台ID
	 */
	public abstract int getPlatformID();

	/**
	 * 退出游戏
	 */
	public abstract void exit();

	/**
	 * 获取渠道简称
	 */
	public abstract String getPlatformNameAbbr();

	/**
	 * 获取push注册的ID
	 */
	public abstract String getPushRegistrationID();

	/**
	 * 显示工具栏()
	 */
	public abstract void showToolBar();

	/**
	 * 隐藏工具栏()
	 */
	public abstract void hideToolBar();

	/**
	 * 游戏服务器设置的 sdk 所需要的扩展数据
	 */
	public abstract void setSdkExtraData(HashMap<String, String> sdkInfo);

	public abstract void setUserData(HashMap<String, String> arg);

	public final static void updateVersion(String url) {
		// Each call creates a new manager and replaces the previous static reference.
		mUpdateManager = new UpdateManager(me);
		mUpdateManager.checkUpdateInfo(url);
	}

	public static final void openUrl(String url) {
		mOpenWebManager = new WebPageManager(me);
		mOpenWebManager.OpenUrl(url);
	}

	public static void onClientRegister(String sAccount)
	{
		// Reports account events to the TalkingData ad-tracking SDK and logs the same values.
		TalkingDataAppCpa.onRegister(sAccount);
		Log.i("TalkingDataAppCpa.onRegister",sAccount);
	}
	
	public static void onClientLogin(String sAccount)
	{
		TalkingDataAppCpa.onLogin(sAccount);
		Log.i("TalkingDataAppCpa.onLogin",sAccount);
	}	
	
	public static void onClientRecharge(String sAccount,String sOrderId,int nprice,String sCurrencyType)
	{
		TalkingDataAppCpa.onPay(sAccount,sOrderId,nprice,sCurrencyType);
		Log.i("TalkingDataAppCpa.onPay",sAccount + "_" + sOrderId + "_" + nprice + "_" + sCurrencyType);		
	}		

	/**
	 * 获取游戏服务器所需sdk数据
	 */
	public static final void getSdkExtraData(HashMap<String, String> result) {
		HpBaseNative.getSdkExtraData(result);
	}

	// Seeds apk_data_ver.cfg and data_ver.cfg from the asset apk_data_ver.cfg when they are
	// missing, then compares the first line of the installed apk_data_ver.cfg with the asset
	// vi_resource_rev.cfg. For example, installed "3" against asset "4", or a missing data.rvp,
	// clears the cache and copies data.rvp. The new version is written only after data.rvp, so an
	// interrupted copy keeps the old version and is retried next launch.
	public void copyFiles() throws IOException {

		String data_dir = getDataDir_2();

		makeDir(data_dir);

		File file_data_rev = new File(data_dir, "apk_data_ver.cfg");

		if (!file_data_rev.exists()) {
			copyAssets(data_dir, "apk_data_ver.cfg", "apk_data_ver.cfg");
		}
		
		File file_data_data_rev = new File(data_dir, "data_ver.cfg");

		if (!file_data_data_rev.exists()) {
			copyAssets(data_dir, "apk_data_ver.cfg", "data_ver.cfg");
		}

		String rvp_ver = readVer(data_dir, "apk_data_ver.cfg").replaceAll("\n",
				"");

		rvp_ver = rvp_ver.trim();

		String apk_ver = readAssetsVer("vi_resource_rev.cfg").replaceAll("\n", "");

		apk_ver = apk_ver.trim();

		Log.i("apk_ver", "rvp_ver=" + rvp_ver + ",apk_ver=" + apk_ver + " copy");

		if (!rvp_ver.equals(apk_ver)
				|| !new File(data_dir, "data.rvp").exists()) {
			File directory = getCacheDir();
			if (null != directory && directory.exists()
					&& directory.isDirectory()) {
				Log.i("gentek","start delete cache");
				// Deletes only the direct children of the cache directory.
				for (File file : directory.listFiles()) {
					Log.i("gentek","delete file:" + file.getName());
					file.delete();
				}
				Log.i("gentek","end delete cache");
			}
			copyAssets(data_dir, "data.rvp");

			copyAssets(data_dir, "vi_resource_rev.cfg", "apk_data_ver.cfg");
		}

		Log.i("apk_ver", "copy end");
	}

	// Returns true when a network is available; otherwise it shows a dialog whose buttons open
	// system settings or end the process, and returns false.
	public boolean checkNetwork() {
		boolean status = true;

		if (!APNUtil.isNetworkAvailable(this)) {
			status = false;

			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					_msgboxCheckNetwork = null;
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					_msgboxCheckNetwork = null;
					System.exit(0);
				}
			});

			_msgboxCheckNetwork = ab.create();

			_msgboxCheckNetwork.show();

		}

		return status;
	}

	// startSensor and stopSensor use the static manager and listener, so initSensor must have run
	// first or they fail with a null manager.
	public static void enableSensor(boolean bEnable) {
		if (bEnable)
			startSensor();
		else
			stopSensor();
	}

	public static void startSensor() {
		mSensorManager.registerListener(mListener, mSensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	public static void stopSensor() {
		mSensorManager.unregisterListener(mListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (_mView != null)
			_mView.pauseFrame(true);

		if (_wakeLock != null)
			_wakeLock.release();

		TalkingDataGA.onPause(this);
		
		// The native side is told about pause only after the game view was shown.
		if (me._bInitialized) {
			HpBaseNative.onActive(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (_mView != null)
			_mView.pauseFrame(false);

		if (_wakeLock != null)
			_wakeLock.acquire();

		TalkingDataGA.onResume(this);
		if (me._bInitialized) {
			HpBaseNative.onActive(true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {

		}

	}

	// Returns the first line of the file, or "0" when the file is empty or cannot be read.
	public String readVer(String sDir, String sFn) {
		String fn = sDir + "/";

		fn += sFn;

		Log.i("gentek", "readVer " + fn);

		try {

			FileReader fv = new FileReader(fn);
			BufferedReader in = new BufferedReader(fv);
			String s = in.readLine();
			in.close();
			fv.close();

			if (s != null)
				return s;

		} catch (Exception e) {
			Log.i("gentek", "read failed " + sFn);
		}
		return "0";
	}

	// Uses a single read of at most 64 bytes, decoded with the default charset, so longer content
	// is cut off; returns "0" when nothing is read or opening fails.
	public String readAssetsVer(String sFn) {

		Log.i("gentek", "readVer " + sFn);

		try {
			byte buf[] = new byte[64];

			InputStream in = getAssets().open(sFn);

			int len = in.read(buf, 0, buf.length);

			in.close();

			if (len > 0)
				return new String(buf, 0, len);

		} catch (Exception e) {
			Log.i("gentek", "read failed " + sFn);
		}
		return "0";
	}

	public void msgbox(String title, String msg) {
		AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
		dlgAlert.setTitle(title);
		dlgAlert.setMessage(msg);
		// Pressing OK finishes the activity; cancelling the dialog leaves it running.
		dlgAlert.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});

		dlgAlert.setCancelable(true);

		dlgAlert.create().show();
	}

	private void makeDir(String dir) {
		try {
			File f = new File(dir);

			if (!f.exists())
				f.mkdirs();
		} catch (Exception e) {
			Log.e("gentek", "makeDir failed " + dir);
		}
	}

	// Copies an asset to the same name in dir, overwriting any existing file, in 16 KB chunks;
	// a failure is logged and thrown on to the caller.
	private void copyAssets(String dir, String fn) throws IOException {

		try {

			Log.i("gentek", "begin copy assets " + fn);

			File outFile = new File(dir, fn);

			try (InputStream in = getAssets().open(fn);
					OutputStream out = new FileOutputStream(outFile)) {
				byte[] buf = new byte[0x4000];
				int len;

				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.flush();
			}

			Log.i("gentek", "end copy assets " + fn);

		} catch (Exception e) {
			Log.e("gentek", "copy assets failed " + fn);
			throw e;
		}
	}

	// Same as the two-argument form, but writes to the name tn, which lets one asset seed several
	// target files.
	private void copyAssets(String dir, String fn,String tn) throws IOException {

		try {

			Log.i("gentek", "begin copy assets " + fn);

			File outFile = new File(dir, tn);

			try (InputStream in = getAssets().open(fn);
					OutputStream out = new FileOutputStream(outFile)) {
				byte[] buf = new byte[0x4000];
				int len;

				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.flush();
			}

			Log.i("gentek", "end copy assets " + fn);

		} catch (Exception e) {
			Log.e("gentek", "copy assets failed " + fn);
			throw e;
		}
	}	
	
	
	// Runs the copies off the main thread; the flag is set only if no exception reaches this
	// catch, so a failed copy leaves it unset and is run again at the next start.
	private class FileCopyThread extends Thread {
		public void run() {

			try {
				
				String data_dir = getDataDir_2();

				makeDir(data_dir);

				copyAssets(data_dir, "cover.png");
				copyAssets(data_dir, "glsles_cover_vs.lua");
				copyAssets(data_dir, "glsles_cover_ps.lua");
				copyAssets(data_dir, "thinclient.xml");
				
				copyFiles();

				_isCopyFileFinished = true;

			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	// Confirms leaving; OK finishes the current instance and then ends the process.
	public static void onClickLeave()
	{
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(me);
        dlgAlert.setTitle(R.string.str_msg_title);
        dlgAlert.setMessage(R.string.str_msg_leave);
        dlgAlert.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
   		 
		      public void onClick(DialogInterface dialog, int whichButton) {
		    	  me.finish();
		    	  System.exit(0);
		      }
        });

        dlgAlert.setCancelable(true);
        dlgAlert.create().show();		
	}
	
	// nSize is treated as kilobytes: 3000 becomes 2 "M" by integer division, values above 1048576
	// become "G", and exactly 1024 stays "1024k" because the comparisons are strict.
	public static void show_notice_select_nettype(int nSize)
	{
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(me);
        dlgAlert.setTitle(R.string.str_msg_title);
        String s_suffix;
        
        if (nSize > 1024 * 1024){			//G
        	nSize /= (1024 * 1024);
        	s_suffix = "G";
        } else if (nSize > 1024){	// m
        	nSize /= 1024;
        	s_suffix = "M";        
        } else {
        	s_suffix = "k";
        }

        String msg = String.format(me.getString(R.string.str_msg_net), nSize,s_suffix);
        dlgAlert.setMessage(msg);
        
        dlgAlert.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
 		 
		      public void onClick(DialogInterface dialog, int whichButton) {
		    	  dialog.dismiss();
		    	  // Accepting reports choice 1 to the native side; cancelling opens the leave
		    	  // dialog and reports choice 0.
		    	  HpBaseNative.onSelectNetType(1);
		      }
        });

        dlgAlert.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
        	 
		      public void onClick(DialogInterface dialog, int id) {
		                dialog.dismiss();
		            onClickLeave();
		    	  HpBaseNative.onSelectNetType(0);
		      }
        });        
        
        dlgAlert.setCancelable(true);
        dlgAlert.create().show();
	}	
	
	public static String getDataDir_2() {
		// Prefers the app's external files directory and falls back to internal storage when it is
		// unavailable.
		File data_folder = me.getExternalFilesDir(null);
		if (data_folder==null)
			data_folder = me.getFilesDir();
		if (!data_folder.exists())
			data_folder.mkdirs();
		return data_folder.getAbsolutePath();
	}
	
}
