package com.cyralix.lib;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import com.cyralix.popgems.n.MainActivity;

/**
 * This is a utility class for handling the assistance of controller class.
 * 
 */

public class CyralixUtils {

	// ====================================================
	// Contants && Staled Variables
	// ====================================================
	final static private String TAG = "CyralixUtils";
	/**
	 * All three are null until init, and every method here dereferences one of them.
	 */
	private static MainActivity mActivity = null;
	private static PackageManager mPkgMgr = null;
	private static PackageInfo mPkgInfo = null;

	// ====================================================
	// Methods for auxiliary
	// ====================================================

	/**
	 * Initialize this class for further use.
	 * 
	 * @param activity
	 * @param pkgMgr
	 * @param pkgInfo
	 */
	public static void init(MainActivity activity, PackageManager pkgMgr, PackageInfo pkgInfo) {
		Log.d(TAG, "init");
		mActivity = activity;
		mPkgMgr = pkgMgr;
		mPkgInfo = pkgInfo;
	}

	/**
	 * Open URL by calling SDK's function.
	 * 
	 * @param theURL
	 */
	public static void OpenURL(String theURL) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(theURL));
		// ACTION_VIEW lets the system pick the app that handles the URI.
		mActivity.startActivity(i);
	}

	/**
	 * Get the current version of app from the pakcage info.
	 * 
	 * @return App Version.
	 */
	public static String GetAppVersion() {
		return mPkgInfo.versionName;
	}

	/**
	 * Check whether the specific package is installed or not.
	 * 
	 * @param packageId
	 * @return true if the package is installed.
	 */
	public static boolean IsAppInstalled(String packageId) {
		boolean ret = false;
		try {
			// Only whether the lookup throws matters; the returned info is not kept.
			mPkgMgr.getPackageInfo(packageId, PackageManager.GET_ACTIVITIES);
			// set true during the package can be opened successfully
			Log.d(TAG, "App Is Installed; packageId=" + packageId);
			ret = true;
		} catch (PackageManager.NameNotFoundException e) {
			// Set false when catch exception.
			Log.d(TAG, "App is NOT installed; packageId=" + packageId);
			ret = false;
		}
		return ret;
	}

	/**
	 * Ask player to rate the app.
	 */
	public static void AskPlayerToRate() {
		Message msg = new Message();
		msg.what = CyralixHandler.HANDLER_ASK_PLAYER_TO_RATE;
		// The code matches CyralixHandler's rating-dialog case; the dialog is not shown from here.
		mActivity.sendMessage(msg);
	}
}
