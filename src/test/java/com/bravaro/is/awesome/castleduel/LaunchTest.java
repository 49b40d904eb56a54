/*
 * Launches the app through Device and checks the start state. Every image and sound from the asset
 * manager can be fetched, the first screen is the main menu, and its music is playing.
 */
package com.bravaro.is.awesome.castleduel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.assets.EImages;
import com.bravaro.is.awesome.castleduel.core.assets.EMusic;
import com.bravaro.is.awesome.castleduel.core.assets.ESounds;
import com.bravaro.is.awesome.castleduel.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: AndroidLauncher starts the game, every asset loads and the main menu shows with its music. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launchShowsTheMainMenuWithItsMusic() {
		Device device = Device.launch();
		for (EImages image : EImages.values()) {
			// A width above zero shows that the texture really loaded. The enum name is the
			// failure message, so a broken image is identified by name.
			assertTrue(image.name(), EAssetManager.INSTANCE.getTexture(image).getWidth() > 0);
		}
		for (ESounds sound : ESounds.values()) {
			// The result is ignored. The loop only requires each sound to be fetched without an
			// exception.
			EAssetManager.INSTANCE.getSound(sound);
		}
		assertEquals("MainMenu", device.screen());
		assertTrue(EAssetManager.INSTANCE.getMusic(EMusic.MAIN_MENU_MUSIC).isPlaying());
		System.out.println("Castle Duel started from AndroidLauncher: main menu shown, menu music playing.");
	}
}
