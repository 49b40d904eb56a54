/*
 * Checks that the first launch fills in the preference defaults that are missing and leaves
 * earlier saved values alone. The test writes three values into the app's SharedPreferences file
 * before launching. After launch it reads the file back.
 */
package com.bravaro.is.awesome.castleduel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.assets.EMusic;
import com.bravaro.is.awesome.castleduel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the first start writes the defaults that are missing and keeps the values saved before. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

	@Test
	public void firstUseWritesMissingDefaultsAndKeepsSavedValues() {
		// The preferences file is opened directly by name, so this test depends on the app using
		// "NotCastlesPrefs" in private mode.
		SharedPreferences saved = RuntimeEnvironment.getApplication().getSharedPreferences("NotCastlesPrefs", Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are stored before the launch reads them.
		saved.edit().putString("SOUND", "SOUND_OFF").putInt("GAME_TURNS", 25).putInt("TOTAL_WINS", 7).commit();

		Device.launch();

		assertEquals("SOUND_OFF", saved.getString("SOUND", null));
		// The saved SOUND_OFF must take effect at start: the main menu music stays silent.
		assertFalse(EAssetManager.INSTANCE.getMusic(EMusic.MAIN_MENU_MUSIC).isPlaying());
		assertEquals(25, saved.getInt("GAME_TURNS", 0));
		assertEquals(7, saved.getInt("TOTAL_WINS", 0));
		// These three keys were not saved beforehand, so their defaults must now be written.
		assertEquals("ONE_PLAYER", saved.getString("PLAYERS", null));
		assertEquals("MEDIUM", saved.getString("DIFFICULTY", null));
		assertEquals("LIGHT", saved.getString("SINGLE_PLAYER_ALLEGIANCE", null));
		for (String wins : new String[] { "LIGHT_WINS", "DARK_WINS", "FIFTEEN_WINS", "TWENTY_WINS", "TWENTY_FIVE_WINS", "LESS_THAN_THREE_WINS" }) {
			// Falling back to -1 tells a missing key apart from a default that was written as 0.
			assertEquals(wins, 0, saved.getInt(wins, -1));
		}
	}
}
