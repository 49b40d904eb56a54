/*
 * Stand-in for BaseGameUtils' GameHelper: sign-in to a Play Games service that exists only in
 * this process. A sign-in is connecting until the main thread runs its completion, which takes
 * as long as a sign-in may; then the player is signed in and the listener hears
 * onSignInSucceeded.
 */
package com.google.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	private static final String TAG = "GameHelper";
	private static final long SIGN_IN_MILLIS = 2000;

	private final Activity mActivity;
	private final GameHelperListener mListener;
	private final GoogleApiClient mGoogleApiClient = new GoogleApiClient();
	private boolean mDebugLog = false;
	private boolean mConnecting = false;
	private boolean mSignedIn = false;

	public GameHelper(Activity activity, GameHelperListener listener) {
		mActivity = activity;
		mListener = listener;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public void beginUserInitiatedSignIn() {
		if (mSignedIn || mConnecting) {
			return;
		}
		mConnecting = true;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				mConnecting = false;
				mSignedIn = true;
				if (mDebugLog) {
					Log.d(TAG, "signed in");
				}
				mListener.onSignInSucceeded();
			}
		}, SIGN_IN_MILLIS);
	}

	public boolean isSignedIn() {
		return mSignedIn;
	}

	public boolean isConnecting() {
		return mConnecting;
	}

	public void signOut() {
		mSignedIn = false;
	}

	public Dialog makeSimpleDialog(String text) {
		return new AlertDialog.Builder(mActivity).setMessage(text).setNeutralButton(android.R.string.ok, null).create();
	}
}
