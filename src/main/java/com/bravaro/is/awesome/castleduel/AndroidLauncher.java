/*
 * Starts the libGDX game inside an Android activity that also carries a Google Play Games sign-in
 * helper, and hands itself to the game as the handler for sign-in, achievements, leaderboards and
 * dialogs. Win counts come from Prefs. After sign-in the player's online leaderboard score is
 * loaded into mOnlineTotalWins. Both that callback and processLeaderboards submit the local total
 * only when it is higher than the cached value. Achievement and leaderboard updates do nothing
 * unless the helper reports a signed-in player.
 */
package com.bravaro.is.awesome.castleduel;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.bravaro.is.awesome.castleduel.core.Castles;
import com.bravaro.is.awesome.castleduel.core.IGooglePlayServicesHandler;
import com.bravaro.is.awesome.castleduel.core.Prefs;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.games.basegameutils.BaseGameActivity;

public class AndroidLauncher extends BaseGameActivity implements IGooglePlayServicesHandler {

	/**
	 * Cached online total-wins score. It stays 0 until a loaded score arrives, so before then any
	 * positive local total counts as higher and is submitted.
	 */
	private int mOnlineTotalWins = 0;

	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper.enableDebugLog(false);
		AndroidApplicationConfiguration appconfig = new AndroidApplicationConfiguration();
		appconfig.useCompass = false;
		appconfig.useAccelerometer = false;
		appconfig.hideStatusBar = true;
		appconfig.maxSimultaneousSounds = 5;
		// Castles receives this activity as its services handler, so game-side calls reach the
		// methods below.
		initialize(new Castles(this), appconfig);
	}

	@Override
	public void onSignInFailed() {

	}

	@Override
	public void onSignInSucceeded() {

		// all-time span (2), social collection (1)
		PendingResult<Leaderboards.LoadPlayerScoreResult> scoreResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mHelper.getApiClient(),
				this.getResources().getString(R.string.leaderboard_top_winners), 2, 1);
		scoreResult.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
			@Override
			public void onResult(final Leaderboards.LoadPlayerScoreResult scoreResult) {
				// A null score means nothing was loaded for the player on this board, so the cache
				// keeps its old value and nothing is submitted here.
				if (scoreResult.getScore() != null) {
					int localTotalWins = Prefs.INSTANCE.getPrefAsInt(Prefs.PrefKeys.TOTAL_WINS);
					// The raw score is a long and is narrowed to int to compare with the int pref.
					mOnlineTotalWins = (int) scoreResult.getScore().getRawScore();
					// Example: online 7, local 10 submits 10. Online 12, local 10 submits nothing,
					// so this path never lowers the board.
					if (mOnlineTotalWins < localTotalWins) {
						Games.Leaderboards.submitScore(mHelper.getApiClient(),
								getResources().getString(R.string.leaderboard_top_winners), localTotalWins);
					}
				}
			}
		});

	}

	@Override
	public void showAds(boolean show) {

	}

	@Override
	public void showAchievements() {
		Intent achievementsIntent = Games.Achievements.getAchievementsIntent(mHelper.getApiClient());
		// Both screens use request code 9001, so their results cannot be told apart by code.
		startActivityForResult(achievementsIntent, 9001);
	}

	@Override
	public void showLeaderboards() {
		Intent allLeaderboardsIntent = Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient());
		startActivityForResult(allLeaderboardsIntent, 9001);
	}

	@Override
	public void processAchievements() {
		if(isSignedIn()) {
			int totalWins = Prefs.INSTANCE.getPrefAsInt(Prefs.PrefKeys.TOTAL_WINS);
			int darkWins = Prefs.INSTANCE.getPrefAsInt(Prefs.PrefKeys.DARK_WINS);
			int lightWins = Prefs.INSTANCE.getPrefAsInt(Prefs.PrefKeys.LIGHT_WINS);
			int fifteenWins = Prefs.INSTANCE.getPrefAsInt(Prefs.PrefKeys.FIFTEEN_WINS);
			int twentyWins = Prefs.INSTANCE.getPrefAsInt(Prefs.PrefKeys.TWENTY_WINS);
			int twentyFiveWins = Prefs.INSTANCE.getPrefAsInt(Prefs.PrefKeys.TWENTY_FIVE_WINS);
			int lessThanThreeWins = Prefs.INSTANCE.getPrefAsInt(Prefs.PrefKeys.LESS_THAN_THREE_WINS);
			if (totalWins > 0) {
				Games.Achievements.unlock(mHelper.getApiClient(), getResources().getString(R.string.achievement_off_to_a_good_start));
			}
			// Increments by one on every call while darkWins is 5 or more. Each
			// processAchievements call adds a step, not only the first one past the threshold. The
			// same holds for light wins below.
			if(darkWins >= 5) {
				Games.Achievements.increment(mHelper.getApiClient(), getResources().getString(R.string.achievement_join_the_dark_side), 1);
			}
			if (lightWins >= 5) {
				Games.Achievements.increment(mHelper.getApiClient(), getResources().getString(R.string.achievement_join_the_light_side), 1);
			}
			// Needs at least one win recorded under each of the three turn-count keys.
			if(fifteenWins >= 1 && twentyWins >= 1 && twentyFiveWins >= 1) {
				Games.Achievements.unlock(mHelper.getApiClient(), getResources().getString(R.string.achievement_all_the_turns));
			}
			if(lessThanThreeWins >= 1) {
				Games.Achievements.unlock(mHelper.getApiClient(), getResources().getString(R.string.achievement_less_than_three));
			}
		}
	}

	@Override
	public void processLeaderboards() {
		if(isSignedIn()) {
			int localScore = Prefs.INSTANCE.getPrefAsInt(Prefs.PrefKeys.TOTAL_WINS);
			// The cache is not updated after submitting, so later calls resubmit the same local
			// total until a new load replaces it.
			if(mOnlineTotalWins < localScore) {
				Games.Leaderboards.submitScore(mHelper.getApiClient(),
						getResources().getString(R.string.leaderboard_top_winners), localScore);
			}
		}
	}

	@Override
	public void signIn() {
		mHelper.beginUserInitiatedSignIn();
	}

	@Override
	public boolean isSignedIn() {
		return mHelper.isSignedIn();
	}

	@Override
	public boolean isConnecting() {
		return mHelper.isConnecting();
	}

	@Override
	public void showDialogMessage(final String string) {
		// The thread only posts a runnable. The dialog is built and shown on the UI thread, so
		// this can be called from the game's render thread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				AndroidLauncher.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mHelper.makeSimpleDialog(string).show();
					}
				});
			}
		};

		thread.start();
	}

	@Override
	public void signOut() {
		mHelper.signOut();
	}

}
