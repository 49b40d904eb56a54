/*
 * Two-player setup screen: it draws a background, a turn-count toggle and a play button, and it
 * responds to taps and the back key. The visible turns sprite is chosen from the GAME_TURNS
 * preference on every render, so a tap only updates that preference inside an animation callback.
 * loadResources has to run before render or touchUp, because it creates all the sprites. Play
 * switches to the playing screen and stops the music.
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
import com.bravaro.is.awesome.castleduel.core.IGooglePlayServicesHandler;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefKeys;
import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.assets.EImages;

class TwoPlayerConfigMenu extends AGameScreen {
	// config screen
	private Sprite mBackground;
	/**
	 * All three turn sprites share one position, and getTurnsButton picks which one is drawn and
	 * tapped.
	 */
	private Sprite mFifteenTurnsButton;
	private Sprite mTwentyTurnsButton;
	private Sprite mTwentyFiveTurnsButton;
	private Sprite mPlayButton;

	public TwoPlayerConfigMenu(IGooglePlayServicesHandler aGpsHandler) {
		playServices = aGpsHandler;
	}

	@Override
	protected void loadResources() {

		// load our config screen assets
		mBackground = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.MENU_BACKGROUND));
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

		// Tweens advance by the frame delta before drawing, so this frame shows their current
		// values.
		tweenManager.update(aDeltaTime);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();

		// set up to draw our object
		spriteBatch.setProjectionMatrix(camera.combined);
		spriteBatch.begin();

		// draw our background
		mBackground.draw(spriteBatch);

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
		// unproject maps the screen touch into the camera's world coordinates, so it can be
		// compared with the sprites' bounding rectangles.
		camera.unproject(tap);
		Vector2 newTap = new Vector2(tap.x, tap.y);
		// The turns button is tested first, then play. A tap on neither does nothing but is still
		// reported as handled.
		if (getTurnsButton().getBoundingRectangle().contains(newTap)) {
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

					// show the playing screen
					EScreenManager.INSTANCE.show(EScreenManager.Screens.PLAYING_SCREEN);
					backgroundMusic.stop();
				}
			});
		}

		return true;
	}

	private Sprite getTurnsButton() {
		int turns = prefs.getPrefAsInt(PrefKeys.GAME_TURNS);
		// Any value other than 15 or 20 selects the twenty-five-turn sprite.
		return turns == 15 ? mFifteenTurnsButton : turns == 20 ? mTwentyTurnsButton : mTwentyFiveTurnsButton;
	}

	@Override
	public boolean keyUp(int aKeycode) {

		// The main menu is shown on back or escape, yet false is returned for every key, so the
		// event is never marked as consumed.
		if (aKeycode == Keys.BACK || aKeycode == Keys.ESCAPE)
			// go to the main menu
			EScreenManager.INSTANCE.show(EScreenManager.Screens.MAIN_MENU);

		return false;
	}

}
