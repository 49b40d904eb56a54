/*
 * Start screen offering single-player, two-player, how-to-play, a sound toggle and a play-services
 * button. Each tap is unprojected into world coordinates and matched in order against sprite
 * bounds. The shared press animation then runs, and its callback does the button's action: storing
 * the player count before opening a config screen, switching screens, or flipping the sound
 * setting. The sound button's sprite follows soundOn, which show reads from the preferences. Back
 * or Escape closes the app.
 */
package com.bravaro.is.awesome.castleduel.core.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.bravaro.is.awesome.castleduel.core.IGooglePlayServicesHandler;
import com.bravaro.is.awesome.castleduel.core.Prefs;
import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.assets.EImages;

class MainMenu extends AGameScreen
{

    /**
     * Left edges for the two small buttons that sit side by side on the bottom row.
     */
    private static final float SOUND_BUTTON_LEFT = 130;
    private static final float PLAY_GAMES_BUTTON_LEFT = 285;

    private Sprite mMainMenu;
    private Sprite mSinglePlayerButton;
    private Sprite mTwoPlayerButton;
    private Sprite mHowToPlayButton;
    private Sprite mSoundOnButton;
    private Sprite mSoundOffButton;
    private Sprite mGooglePlayServicesButton;

    public MainMenu(IGooglePlayServicesHandler gpsHandler)
    {
        this.playServices = gpsHandler;
        // The handler is used at once here, so it must be non-null when this screen is created.
        playServices.showAds(false); // hide those ads
    }

    @Override
    protected void loadResources()
    {
        mMainMenu = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.MENU_BACKGROUND));

        mSinglePlayerButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.SINGLE_PLAYER_BUTTON));
        mSinglePlayerButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_ONE_BOTTOM);

        mTwoPlayerButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.TWO_PLAYER_BUTTON));
        mTwoPlayerButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_TWO_BOTTOM);

        mHowToPlayButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.HOW_TO_PLAY_BUTTON));
        mHowToPlayButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_THREE_BOTTOM);

        // TODO: make music button
        mSoundOnButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.SOUND_ON));
        // The on and off sprites share this spot, so toggling swaps the image in place.
        mSoundOnButton.setPosition(SOUND_BUTTON_LEFT, 56);

        mSoundOffButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.SOUND_OFF));
        mSoundOffButton.setPosition(SOUND_BUTTON_LEFT, 56); // use variables for this!

        mGooglePlayServicesButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.GOOGLE_PLAY_SERVICES));
        mGooglePlayServicesButton.setPosition(PLAY_GAMES_BUTTON_LEFT, 57);
    }

    @Override
    public void render(float delta)
    {
        // This call also fires the press callbacks, which can switch screens from inside it.
        tweenManager.update(delta); // animate stuff
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        mMainMenu.draw(spriteBatch);
        mSinglePlayerButton.draw(spriteBatch);
        mTwoPlayerButton.draw(spriteBatch);
        mHowToPlayButton.draw(spriteBatch);
        getSoundButton().draw(spriteBatch);
        mGooglePlayServicesButton.draw(spriteBatch);
        spriteBatch.end();
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        Vector3 tap = new Vector3(screenX, screenY, 0);
        camera.unproject(tap);
        Vector2 newTap = new Vector2(tap.x, tap.y);

        // Only the first matching button acts, since the checks form one else-if chain.
        if(mSinglePlayerButton.getBoundingRectangle().contains(newTap))
        {
            doButtonAnimation(mSinglePlayerButton, new TweenCallback()
            {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween)
                {
                    // The player count is saved before the config screen opens, so it is already
                    // in the preferences when that screen is shown.
                    prefs.setPref(Prefs.PrefKeys.PLAYERS, Prefs.PrefValues.ONE_PLAYER);
                    EScreenManager.INSTANCE.show(EScreenManager.Screens.ONE_PLAYER_CONFIG);
                }
            });
        }
        else if(mTwoPlayerButton.getBoundingRectangle().contains(newTap))
        {
            doButtonAnimation(mTwoPlayerButton, new TweenCallback()
            {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween)
                {
                    prefs.setPref(Prefs.PrefKeys.PLAYERS, Prefs.PrefValues.TWO_PLAYERS);
                    EScreenManager.INSTANCE.show(EScreenManager.Screens.TWO_PLAYER_CONFIG);
                }
            });
        }
        else if(mHowToPlayButton.getBoundingRectangle().contains(newTap))
        {
            doButtonAnimation(mHowToPlayButton, new TweenCallback()
            {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween)
                {
                    EScreenManager.INSTANCE.show(EScreenManager.Screens.HOW_TO_PLAY_SCREEN);
                }
            });
        }
        else if(getSoundButton().getBoundingRectangle().contains(newTap))
        {
            // The tap sound plays before the toggle and uses the old soundOn: turning sound off
            // still clicks, while turning it on is silent.
            doButtonAnimation(getSoundButton(), new TweenCallback()
            {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween)
                {
                    // toggle sound and remember the choice
                    if(soundOn)
                    {
                        soundOn = false;
                        prefs.setPref(Prefs.PrefKeys.SOUND, Prefs.PrefValues.SOUND_OFF);
                        // stop rewinds the track, so turning sound back on starts the music from
                        // the beginning, unlike the pause in stopBackgroundMusic.
                        backgroundMusic.stop();
                    }
                    else
                    {
                        // Flipping soundOn also changes which sprite getSoundButton returns on the
                        // next frame, and whether playSound plays.
                        soundOn = true;
                        prefs.setPref(Prefs.PrefKeys.SOUND, Prefs.PrefValues.SOUND_ON);
                        backgroundMusic.play();
                    }
                }
            });
        }
        else if(mGooglePlayServicesButton.getBoundingRectangle().contains(newTap))
        {
            doButtonAnimation(mGooglePlayServicesButton, new TweenCallback()
            {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween)
                {
                    EScreenManager.INSTANCE.show(EScreenManager.Screens.PLAY_SERVICES);
                }
            });
        }

        // Every tap is consumed, whether or not it hit a button.
        return true;
    }

    private Sprite getSoundButton()
    {
        // Both sprites share one position, so either one's bounds serves for the hit test.
        return soundOn ? mSoundOnButton : mSoundOffButton;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        boolean returnValue = false;
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
        {
            // Back or Escape on this screen quits the app instead of navigating.
            Gdx.app.exit();
            returnValue = true;
        }
        return returnValue;
    }
}
