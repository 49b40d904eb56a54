/*
 * Drives the main menu, the setup menus and the how-to-play screen by presses at button
 * coordinates and by keys. Each test checks the screen shown, the Prefs that a button writes, and
 * the sprite a screen's private chooser method picks, read by reflection. Back returns from each
 * menu to the one before, and Back on the main menu finishes the activity.
 */
package com.bravaro.is.awesome.castleduel.core.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.bravaro.is.awesome.castleduel.core.GameManager;
import com.bravaro.is.awesome.castleduel.core.Prefs;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefKeys;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefValues;
import com.bravaro.is.awesome.castleduel.core.ai.AComputerPlayer;
import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.assets.EImages;
import com.bravaro.is.awesome.castleduel.core.assets.EMusic;
import com.bravaro.is.awesome.castleduel.core.logic.Allegiance;
import com.bravaro.is.awesome.castleduel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 to 6: the menus, driven by taps on their buttons and by keys. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * The three stacked button rows are pressed at x = 240. The sound and Play Games buttons share
	 * the small row at y = 88.
	 */
	private static final float ROW_ONE = 425;
	private static final float ROW_TWO = 315;
	private static final float ROW_THREE = 205;
	private static final float SOUND_X = 162;
	private static final float SMALL_Y = 88;
	private static final float PLAY_GAMES_X = 317;

	@Test
	public void mainMenuOpensEachScreenAndBackExits() throws Exception {
		Device device = Device.launch();
		device.press(240, ROW_TWO);
		// Pressing the two-player row writes PLAYERS before the setup menu opens.
		assertEquals(PrefValues.TWO_PLAYERS, Prefs.INSTANCE.getPref(PrefKeys.PLAYERS));
		assertEquals("TwoPlayerConfigMenu", device.screen());
		device.key(KeyEvent.KEYCODE_BACK);
		device.press(240, ROW_ONE);
		assertEquals(PrefValues.ONE_PLAYER, Prefs.INSTANCE.getPref(PrefKeys.PLAYERS));
		assertEquals("OnePlayerConfigMenu", device.screen());
		device.key(KeyEvent.KEYCODE_BACK);
		device.press(240, ROW_THREE);
		assertEquals("HowToPlayScreen", device.screen());
		device.key(KeyEvent.KEYCODE_BACK);
		device.press(PLAY_GAMES_X, SMALL_Y);
		assertEquals("GoogleServicesMenu", device.screen());
		// Escape works as Back does and returns from the Play Games menu to the main menu.
		device.key(KeyEvent.KEYCODE_ESCAPE);
		assertEquals("MainMenu", device.screen());

		// A tap beside the buttons and a key other than Back or Escape change nothing.
		device.press(40, 600);
		device.key(KeyEvent.KEYCODE_A);
		assertEquals("MainMenu", device.screen());
		assertFalse(device.activity.isFinishing());

		// Back on the main menu finishes the activity.
		device.key(KeyEvent.KEYCODE_BACK);
		assertTrue(device.activity.isFinishing());
	}

	@Test
	public void soundButtonFlipsTheMusicAndTheChoiceOutlivesARestart() throws Exception {
		Device device = Device.launch();
		// The starting sound state is read instead of assumed, so the test holds whichever value
		// is saved.
		boolean soundWasOn = Prefs.INSTANCE.getPref(PrefKeys.SOUND) == PrefValues.SOUND_ON;
		device.press(SOUND_X, SMALL_Y);
		assertSound(!soundWasOn);

		// A second launch must reuse the saved choice for both the music and the button.
		device = Device.launch();
		assertEquals("MainMenu", device.screen());
		assertSound(!soundWasOn);
		device.press(SOUND_X, SMALL_Y);
		assertSound(soundWasOn);
	}

	private void assertSound(boolean on) throws Exception {
		assertEquals(on ? PrefValues.SOUND_ON : PrefValues.SOUND_OFF, Prefs.INSTANCE.getPref(PrefKeys.SOUND));
		assertEquals(on, EAssetManager.INSTANCE.getMusic(EMusic.MAIN_MENU_MUSIC).isPlaying());
		// The sound button must show the texture that matches the saved state, compared by
		// identity with the one from EAssetManager.
		assertSame(EAssetManager.INSTANCE.getTexture(on ? EImages.SOUND_ON : EImages.SOUND_OFF), shown("getSoundButton").getTexture());
	}

	@Test
	public void onePlayerSetupTogglesSideCyclesTurnsAndPlays() throws Exception {
		Device device = Device.launch();
		device.press(240, ROW_ONE);
		PrefValues side = Prefs.INSTANCE.getPref(PrefKeys.SINGLE_PLAYER_ALLEGIANCE);
		// The first press on the top row opened the setup. The same row inside the setup toggles
		// the human's side.
		device.press(240, ROW_ONE);
		PrefValues otherSide = side == PrefValues.LIGHT ? PrefValues.DARK : PrefValues.LIGHT;
		assertEquals(otherSide, Prefs.INSTANCE.getPref(PrefKeys.SINGLE_PLAYER_ALLEGIANCE));
		assertSame(EAssetManager.INSTANCE.getTexture(otherSide == PrefValues.LIGHT ? EImages.PLAY_AS_LIGHT : EImages.PLAY_AS_DARK),
				shown("getAllegianceButton").getTexture());
		assertTurnsCycle(device);

		device.press(240, ROW_THREE);
		assertEquals("PlayingScreen", device.screen());
		AComputerPlayer computer = GameManager.getComputerAi();
		// The computer takes the side the human did not choose.
		assertEquals(otherSide == PrefValues.LIGHT ? Allegiance.DARK : Allegiance.LIGHT, computer.getAllegiance());
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals("OnePlayerConfigMenu", device.screen());
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals("MainMenu", device.screen());
	}

	@Test
	public void twoPlayerSetupCyclesTurnsAndPlays() throws Exception {
		Device device = Device.launch();
		device.press(240, ROW_TWO);
		assertTurnsCycle(device);
		device.press(240, ROW_THREE);
		assertEquals("PlayingScreen", device.screen());
		assertFalse(GameManager.getCurrentPlayer() instanceof AComputerPlayer);
		assertEquals(Allegiance.LIGHT, GameManager.getCurrentPlayer().getAllegiance());
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals("TwoPlayerConfigMenu", device.screen());
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals("MainMenu", device.screen());
	}

	private void assertTurnsCycle(Device device) throws Exception {
		int turns = Prefs.INSTANCE.getPrefAsInt(PrefKeys.GAME_TURNS);
		for (int i = 0; i < 3; i++) {
			device.press(240, ROW_TWO);
			// The turn count cycles 15 → 20 → 25 → 15. Starting from 20, the three presses give
			// 25, 15 and 20, ending back at the start.
			turns = turns == 25 ? 15 : turns + 5;
			assertEquals(turns, Prefs.INSTANCE.getPrefAsInt(PrefKeys.GAME_TURNS));
			EImages button = turns == 15 ? EImages.FIFTEEN_TURNS_BUTTON : turns == 20 ? EImages.TWENTY_TURNS_BUTTON : EImages.TWENTY_FIVE_TURNS_BUTTON;
			assertSame(EAssetManager.INSTANCE.getTexture(button), shown("getTurnsButton").getTexture());
		}
	}

	@Test
	public void howToPlayGotItAndBackReturnToTheMainMenu() throws Exception {
		Device device = Device.launch();
		device.press(240, ROW_THREE);
		assertEquals("HowToPlayScreen", device.screen());
		// (240, 63) is the button at the bottom of the how-to-play screen that returns to the main
		// menu.
		device.press(240, 63);
		assertEquals("MainMenu", device.screen());
		device.press(240, ROW_THREE);
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals("MainMenu", device.screen());
	}

	/** The sprite that a screen's chooser method picks for drawing and tapping now. */
	private static Sprite shown(String chooser) throws Exception {
		Object screen = ((Game) Gdx.app.getApplicationListener()).getScreen();
		// The chooser method is private, so it is called by reflection on whatever screen is
		// current. A screen without that method throws NoSuchMethodException.
		java.lang.reflect.Method method = screen.getClass().getDeclaredMethod(chooser);
		method.setAccessible(true);
		return (Sprite) method.invoke(screen);
	}
}
