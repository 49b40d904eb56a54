/*
 * Drives the Play Games menu by taps and checks how its buttons depend on sign-in state. It also
 * checks that sign-in syncs the local win total with the top-winners leaderboard. Helpers wait for
 * and dismiss dialogs, check the activity started for a result, and read the sign-in button chosen
 * by the current screen through reflection. The tests share one Device, stored in a field so the
 * helpers can reach its activity.
 */
package com.bravaro.is.awesome.castleduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.bravaro.is.awesome.castleduel.core.Prefs;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefKeys;
import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.assets.EImages;
import com.bravaro.is.awesome.castleduel.device.Device;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

/** Jobs 11 and 12: the Play Games menu and the sign-in sync, through the stand-in service. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

	/**
	 * The y coordinates of the three stacked buttons on the Play Games menu. Each is pressed at x
	 * = 240.
	 */
	private static final float LEADERBOARDS_Y = 425;
	private static final float ACHIEVEMENTS_Y = 315;
	private static final float SIGN_IN_Y = 205;

	private Device device;

	@Test
	public void playGamesMenuFollowsTheSignIn() throws Exception {
		device = Device.launch();
		// (317, 88) is the small Play Games button on the main menu, the same point MenuTest
		// presses.
		device.press(317, 88);
		assertEquals("GoogleServicesMenu", device.screen());

		// While signed out, Leaderboards must show the sign-in dialog and start no activity.
		device.press(240, LEADERBOARDS_Y);
		assertDialog("Sign in to use this feature.");
		assertNull(shadowOf(device.activity).getNextStartedActivityForResult());

		// The sign-in button starts a connection that does not finish at once. A press during that
		// window gets the "still signing in" dialog instead of opening Achievements.
		device.press(240, SIGN_IN_Y);
		assertTrue(device.activity.isConnecting());
		device.press(240, ACHIEVEMENTS_Y);
		assertDialog("Still signing in. Try again in a few seconds.");
		device.waitFor("the sign-in", device.activity::isSignedIn);
		// After sign-in the same button is drawn with the sign-out texture.
		assertSignInButton(EImages.SIGN_OUT_BUTTON);

		device.press(240, LEADERBOARDS_Y);
		// Each press must start the matching Play Games screen for a result.
		assertStarted(Leaderboards.ACTION_SHOW_LEADERBOARDS);
		device.press(240, ACHIEVEMENTS_Y);
		assertStarted(Achievements.ACTION_SHOW_ACHIEVEMENTS);

		// Pressing the button again while signed in signs out and restores the sign-in texture.
		device.press(240, SIGN_IN_Y);
		assertFalse(device.activity.isSignedIn());
		assertSignInButton(EImages.SIGN_IN_BUTTON);
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals("MainMenu", device.screen());
	}

	@Test
	public void signInSubmitsTheLocalTotalWhenItIsHigher() throws Exception {
		device = Device.launch();
		String topWinners = device.activity.getString(R.string.leaderboard_top_winners);
		// Worked case: the local total is 5 and the leaderboard has no entry, so sign-in sends
		// nothing. With a remote 3, sign-in raises it to 5. With a remote 9, neither sign-in nor a
		// later local 6 lowers it.
		Prefs.INSTANCE.setPrefAsInt(PrefKeys.TOTAL_WINS, 5);
		signIn();
		assertFalse("no entry yet, nothing sent", leaderboards().hasExtra(topWinners));

		device.activity.signOut();
		// Submitting while signed out seeds the remote score the next sign-in compares against.
		Games.Leaderboards.submitScore(null, topWinners, 3);
		signIn();
		assertEquals(5, leaderboards().getLongExtra(topWinners, 0));

		device.activity.signOut();
		Games.Leaderboards.submitScore(null, topWinners, 9);
		signIn();
		Prefs.INSTANCE.setPrefAsInt(PrefKeys.TOTAL_WINS, 6);
		// An explicit leaderboard pass after the local total changes must still keep the higher
		// remote 9.
		device.activity.processLeaderboards();
		assertEquals(9, leaderboards().getLongExtra(topWinners, 0));
	}

	private void signIn() throws Exception {
		device.activity.signIn();
		device.waitFor("the sign-in", device.activity::isSignedIn);
	}

	private static Intent leaderboards() {
		return Games.Leaderboards.getAllLeaderboardsIntent(null);
	}

	private void assertDialog(String message) throws Exception {
		// The dialog may appear after the press returns, so the helper polls. It matches on the
		// message so a second call can tell a new dialog from the previous latest one.
		device.waitFor("a dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
	}

	private void assertStarted(String action) {
		// getNextStartedActivityForResult removes the entry it returns, so each check consumes one
		// started activity. The null check above relies on none being queued.
		IntentForResult started = shadowOf(device.activity).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		// Both the leaderboards and the achievements screens are expected to be started with
		// request code 9001.
		assertEquals(9001, started.requestCode);
	}

	private void assertSignInButton(EImages image) throws Exception {
		Object screen = ((Game) Gdx.app.getApplicationListener()).getScreen();
		// getSignInButton is private to the screen, so it is looked up and called by reflection.
		// This works only on a screen class that declares it.
		Method chooser = screen.getClass().getDeclaredMethod("getSignInButton");
		chooser.setAccessible(true);
		// assertSame compares texture identity, so the button must use the very texture held by
		// EAssetManager.
		assertSame(EAssetManager.INSTANCE.getTexture(image), ((Sprite) chooser.invoke(screen)).getTexture());
	}
}
