/*
 * Stand-in for BaseGameUtils' BaseGameActivity, which was never a package: a libGDX activity
 * that owns a GameHelper and hears its sign-in results. Only what AndroidLauncher calls.
 */
package com.google.games.basegameutils;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

public abstract class BaseGameActivity extends AndroidApplication implements GameHelper.GameHelperListener {

	protected GameHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GameHelper(this, this);
	}
}
