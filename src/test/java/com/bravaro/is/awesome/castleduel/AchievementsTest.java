/*
 * Checks that the activity reports achievements and the top-winners leaderboard from the counters
 * kept in Prefs, and only while signed in to Play Games. The test writes the counters and runs
 * both processing calls while signed out, where nothing may be recorded. It then changes two
 * counters, signs in, and runs the processing calls again. The Games client's intents return what
 * was recorded in their extras, and the test reads the results from there.
 */
package com.bravaro.is.awesome.castleduel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.bravaro.is.awesome.castleduel.core.Prefs;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefKeys;
import com.bravaro.is.awesome.castleduel.device.Device;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Job 13: achievements and the leaderboard follow the stored counters, and only when signed in. */
@RunWith(RobolectricTestRunner.class)
public class AchievementsTest {

	@Test
	public void achievementsAndLeaderboardFollowTheCountersOnlyWhenSignedIn() throws Exception {
		Device device = Device.launch();
		String topWinners = device.activity.getString(R.string.leaderboard_top_winners);
		Prefs prefs = Prefs.INSTANCE;
		// The counters are written straight into the shared Prefs, so the processing calls below
		// read these values and no game needs to be played.
		prefs.setPrefAsInt(PrefKeys.TOTAL_WINS, 4);
		prefs.setPrefAsInt(PrefKeys.DARK_WINS, 5);
		prefs.setPrefAsInt(PrefKeys.LIGHT_WINS, 5);
		prefs.setPrefAsInt(PrefKeys.FIFTEEN_WINS, 1);
		prefs.setPrefAsInt(PrefKeys.TWENTY_WINS, 1);
		prefs.setPrefAsInt(PrefKeys.TWENTY_FIVE_WINS, 1);
		prefs.setPrefAsInt(PrefKeys.LESS_THAN_THREE_WINS, 1);
		// Before sign-in these calls must record nothing. The empty unlocked array and the single
		// extra on the intent show that no achievement was touched.
		device.activity.processAchievements();
		device.activity.processLeaderboards();
		Intent achievements = Games.Achievements.getAchievementsIntent(null);
		assertArrayEquals(new String[0], achievements.getStringArrayExtra(Achievements.EXTRA_UNLOCKED));
		assertEquals(1, achievements.getExtras().size());
		assertFalse(Games.Leaderboards.getAllLeaderboardsIntent(null).hasExtra(topWinners));

		// Lowering these two counters before sign-in decides what must stay unrecorded below: the
		// light-side entry must be absent and no twenty-win unlock may appear.
		prefs.setPrefAsInt(PrefKeys.LIGHT_WINS, 4);
		prefs.setPrefAsInt(PrefKeys.TWENTY_WINS, 0);
		device.activity.signIn();
		device.waitFor("the sign-in", device.activity::isSignedIn);
		device.activity.processAchievements();
		// Achievements are processed twice. The dark-side extra expected below is 2, so the test
		// fixes the value that two passes leave behind.
		device.activity.processAchievements();
		device.activity.processLeaderboards();
		achievements = Games.Achievements.getAchievementsIntent(null);
		String[] unlocked = achievements.getStringArrayExtra(Achievements.EXTRA_UNLOCKED);
		// Sorting makes the comparison independent of unlock order. For that to work, the expected
		// literal must itself be in sorted order.
		Arrays.sort(unlocked);
		// The array must hold exactly these two ids. No other counter set above may unlock
		// anything in this state.
		assertArrayEquals(new String[] { device.activity.getString(R.string.achievement_less_than_three),
				device.activity.getString(R.string.achievement_off_to_a_good_start) }, unlocked);
		assertEquals(2, achievements.getIntExtra(device.activity.getString(R.string.achievement_join_the_dark_side), 0));
		assertFalse(achievements.hasExtra(device.activity.getString(R.string.achievement_join_the_light_side)));
		// With sign-in done, the top-winners score equals the stored TOTAL_WINS of 4.
		assertEquals(4, Games.Leaderboards.getAllLeaderboardsIntent(null).getLongExtra(topWinners, 0));
	}
}
