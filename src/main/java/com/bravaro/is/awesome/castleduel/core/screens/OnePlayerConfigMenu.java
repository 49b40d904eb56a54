/*
 * Single-player setup screen: it draws a background, an allegiance toggle, a turn-count toggle and
 * a play button, and it responds to taps and the back key. The screen keeps no selection state of
 * its own. Which toggle sprite appears is worked out from the shared prefs on every render, so a
 * tap only needs to update a preference inside an animation callback, and later frames show the
 * matching sprite. loadResources must run before render or touchUp, because it creates every
 * sprite they use. Play resets the game, switches to the playing screen and stops the music.
 */
package com.bravaro.is.awesome.castleduel.core.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.bravaro.is.awesome.castleduel.core.GameManager;
import com.bravaro.is.awesome.castleduel.core.IGooglePlayServicesHandler;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefKeys;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefValues;
import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.assets.EImages;

class OnePlayerConfigMenu extends AGameScreen {
	// config screen
	private Sprite mBackground;
	/**
	 * Both allegiance sprites sit at the same spot, and only the one matching the
	 * SINGLE_PLAYER_ALLEGIANCE preference is drawn or hit-tested.
	 */
	private Sprite mPlayAsLightButton;
	private Sprite mPlayAsDarkButton;
	/**
	 * The three turn sprites share one position, and getTurnsButton picks one of them from
	 * GAME_TURNS.
	 */
	private Sprite mFifteenTurnsButton;
	private Sprite mTwentyTurnsButton;
	private Sprite mTwentyFiveTurnsButton;
	private Sprite mPlayButton;

	public OnePlayerConfigMenu(IGooglePlayServicesHandler aGpsHandler) {
		// playServices is an inherited field, and this constructor only stores the handler in it.
		playServices = aGpsHandler;
	}

	@Override
	protected void loadResources() {

		// load our config screen assets
		mBackground = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.MENU_BACKGROUND));
		mPlayAsLightButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.PLAY_AS_LIGHT));
		mPlayAsLightButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_ONE_BOTTOM);
		mPlayAsDarkButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.PLAY_AS_DARK));
		mPlayAsDarkButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_ONE_BOTTOM);
		mFifteenTurnsButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.FIFTEEN_TURNS_BUTTON));
		mFifteenTurnsButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_TWO_BOTTOM);
		mTwentyTurnsButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.TWENTY_TURNS_BUTTON));
		mTwentyTurnsButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_TWO_BOTTOM);
		mTwentyFiveTurnsButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.TWENTY_FIVE_TURNS_BUTTON));
		mTwentyFiveTurnsButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_TWO_BOTTOM);
		mPlayButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.PLAY_BUTTON));
		mPlayButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_THREE_BOTTOM);
	}

	@Override
	public void render(float aDeltaTime) {

		// Running tweens advance by the frame delta before anything is drawn, so this frame shows
		// their latest values.
		tweenManager.update(aDeltaTime);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();

		// set up to draw our object
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();

		// draw our background
		mBackground.draw(spriteBatch);

		// draw our allegiance selection button
		getAllegianceButton().draw(spriteBatch);

		// draw our number of turns button
		getTurnsButton().draw(spriteBatch);

		// draw our play button
		mPlayButton.draw(spriteBatch);

		// finish up our rendering
		spriteBatch.end();

	}

	@Override
	public boolean touchUp(int aScreenX, int aScreenY, int aPointer, int aButton) {

		Vector3 tap = new Vector3(aScreenX, aScreenY, 0);
		// unproject converts the screen-space touch into world coordinates, the same space the
		// sprites were placed in, so the bounding-rectangle tests below line up with what is
		// drawn.
		camera.unproject(tap);
		Vector2 newTap = new Vector2(tap.x, tap.y);

		// check if they wanted to select allegiance
		if (getAllegianceButton().getBoundingRectangle().contains(newTap)) {

			// do the animation
			doButtonAnimation(getAllegianceButton(), new TweenCallback() {

				@Override
				public void onEvent(int aType, BaseTween<?> aSource) {

					// toggle the preference
					PrefValues playerOneAllegiance = prefs.getPref(PrefKeys.SINGLE_PLAYER_ALLEGIANCE);

					// Any value other than LIGHT flips to LIGHT.
					if (playerOneAllegiance == PrefValues.LIGHT) playerOneAllegiance = PrefValues.DARK;
					else playerOneAllegiance = PrefValues.LIGHT;

					// update the preference
					prefs.setPref(PrefKeys.SINGLE_PLAYER_ALLEGIANCE, playerOneAllegiance);

				}
			});
		}
		// check if they wanted to select the number of turns
		else if (getTurnsButton().getBoundingRectangle().contains(newTap)) {

			// do the animation
			doButtonAnimation(getTurnsButton(), new TweenCallback() {

				@Override
				public void onEvent(int aType, BaseTween<?> aSource) {

					// toggle the preference
					int turns = prefs.getPrefAsInt(PrefKeys.GAME_TURNS);

					// Cycles 15 to 20 to 25 and back to 15, and any other stored value, such as
					// 30, restarts at 15.
					if (turns == 15) turns = 20;
					else if (turns == 20) turns = 25;
					else turns = 15;

					// update the preference
					prefs.setPrefAsInt(PrefKeys.GAME_TURNS, turns);

				}
			});
		} else if (mPlayButton.getBoundingRectangle().contains(newTap)) {
			// tell the animation to actually change the screen when done
			doButtonAnimation(mPlayButton, new TweenCallback() {

				@Override
				public void onEvent(int aType, BaseTween<?> aSource) {

					// reset the game and show the playing screen
					GameManager.resetGame();
					EScreenManager.INSTANCE.show(EScreenManager.Screens.PLAYING_SCREEN);
					backgroundMusic.stop();
				}
			});
		}

		// Every touch-up is reported as handled, even one that misses all buttons.
		return true;
	}

	private Sprite getTurnsButton() {
		int turns = prefs.getPrefAsInt(PrefKeys.GAME_TURNS);
		// Any value other than 15 or 20 selects the twenty-five-turn sprite, for example both 25
		// and 30.
		return turns == 15 ? mFifteenTurnsButton : turns == 20 ? mTwentyTurnsButton : mTwentyFiveTurnsButton;
	}

	private Sprite getAllegianceButton() {
		// Any allegiance other than LIGHT shows the dark button.
		return prefs.getPref(PrefKeys.SINGLE_PLAYER_ALLEGIANCE) == PrefValues.LIGHT ? mPlayAsLightButton : mPlayAsDarkButton;
	}

	@Override
	public boolean keyUp(int aKeycode) {

		boolean hasConsumed = false;

		// Only back or escape is consumed, and every other key returns false.
		if (aKeycode == Keys.BACK || aKeycode == Keys.ESCAPE) {
			// go to the main menu
			EScreenManager.INSTANCE.show(EScreenManager.Screens.MAIN_MENU);
			hasConsumed = true;
		}

		return hasConsumed;
	}

}
