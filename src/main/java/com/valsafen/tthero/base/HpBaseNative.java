/*
 * The Java side of the engine bridge: every method is implemented by the native engine
 * (libhpclient), which HpBaseActivity loads.
 */
package com.valsafen.tthero.base;

import android.app.Activity;

import java.util.HashMap;

public class HpBaseNative {
	public static native void init(Activity activity, HpBaseActivity platform);

	public static native void setUseOtherPlatformAcc(boolean bUse);

	public static native void onAndroidSensorChanged(float x, float y, float z);

	public static native void onLoginSuccess(HashMap<String, String> arg);

	public static native void onLoginError();

	public static native void onLogout();

	public static native void onLoginCancel();

	public static native void onPaySuccess(HashMap<String, String> arg);

	public static native void onCheckSDKPay(String sProperty);

	public static native void onPayCancel();

	public static native void onPayError();

	public static native void getSdkExtraData(HashMap<String, String> result);

	public static native void onActive(boolean bActive);

	public static native void onSelectNetType(int nType);

	// GL2JNIView's renderer: the surface size, then each frame.
	public static native void onSurfaceChanged(int width, int height);

	public static native void onDrawFrame();

	// MyGlobalLayoutListener: the visible size of the game layout.
	public static native void onVisibleSizeChanged(int width, int height);
}
