/*
 * The launcher. It is the platform with no third-party SDK, so its answers come at once: there is
 * no splash, sign-in succeeds with no platform account and payment answers unpaid.
 */
package com.valsafen.tthero;

import android.os.Bundle;

import com.valsafen.tthero.base.HpBaseActivity;

import java.util.HashMap;

public class MainActivity extends HpBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		init(this);
	}

	public void initSDK() {
		initSDKComplete();
	}

	public int showSplashscreen() {
		return 0;
	}

	public void login() {
		onLoginSuccess(new HashMap<String, String>());
	}

	public void logout() {
		onLogout();
	}

	public void switchAccount() {
		onLogout();
	}

	public int payItem(HashMap<String, String> pay_param) {
		onPayError();
		return -1;
	}

	public boolean isCanPay() {
		return false;
	}

	public boolean isShowCenterButton() {
		return false;
	}

	public boolean isShowSwitchButton() {
		return false;
	}

	public String getPackageNameOfPlatform() {
		return getPackageName();
	}

	public int getPlatformID() {
		return 0;
	}

	public String getPlatformNameAbbr() {
		return "official";
	}

	public String getPushRegistrationID() {
		return "";
	}

	public void exit() {
		onClickLeave();
	}

	public void showUserCenter() {
	}

	public void showToolBar() {
	}

	public void hideToolBar() {
	}

	public void setParam(HashMap<String, String> param) {
	}

	public void setSdkExtraData(HashMap<String, String> sdkInfo) {
	}

	public void setUserData(HashMap<String, String> arg) {
	}
}
