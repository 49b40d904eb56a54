/*
 * Base for the menu screens: it builds a 480 by 800 world camera, a sprite batch and a tween
 * manager, and keeps the music and tap sounds in static fields that every screen shares. Each time
 * a screen is shown, it reloads that screen's sprites through loadResources, takes over input,
 * reads the sound preference and starts the looping music if sound is allowed. Subclasses hit-test
 * taps against sprite bounds and call doButtonAnimation, whose callback runs the button's action
 * once the press animation ends. Render must keep updating tweenManager, or that callback never
 * fires.
 */
package com.bravaro.is.awesome.castleduel.core.screens;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.bravaro.is.awesome.castleduel.core.IGooglePlayServicesHandler;
import com.bravaro.is.awesome.castleduel.core.Prefs;
import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.assets.EMusic;
import com.bravaro.is.awesome.castleduel.core.assets.ESounds;

abstract class AGameScreen extends InputAdapter implements Screen
{

    /**
     * Static, so one looping track carries on across screen switches instead of restarting for
     * each screen.
     */
    protected static Music backgroundMusic;
    protected static Sound mMenuTapSound;
    protected static Sound mBuildSound;

    protected OrthographicCamera camera;
    protected SpriteBatch spriteBatch;
    protected TweenManager tweenManager;
    protected Prefs prefs;
    protected Prefs.PrefValues sound;
    protected boolean soundOn;
    protected IGooglePlayServicesHandler playServices;

    protected static final float WORLD_SCREEN_WIDTH = 480;
    protected static final float WORLD_SCREEN_HEIGHT = 800;

    /**
     * Large buttons share this left edge. Rows are 60 units tall with bottoms 110 apart (395, 285,
     * 175, 65), so BUTTON_THREE_TOP works out to 175 + 60 = 235.
     */
    protected static final float LARGE_BUTTON_LEFT = 108;
    protected static final float BUTTON_ONE_BOTTOM = 395;
    protected static final float BUTTON_ONE_TOP = 455;

    protected static final float BUTTON_TWO_BOTTOM = 285;
    protected static final float BUTTON_TWO_TOP = 345;

    protected static final float BUTTON_THREE_BOTTOM = 175;
    protected static final float BUTTON_THREE_TOP = BUTTON_THREE_BOTTOM + 60;

    protected static final float BUTTON_FOUR_BOTTOM = 65;

    public AGameScreen()
    {
        // Lets the Android back key reach keyUp instead of closing the app, so each screen decides
        // what back does.
        Gdx.input.setCatchBackKey(true);
        // doButtonAnimation tweens Sprites through this accessor with type SCALE and two target
        // values.
        Tween.registerAccessor(Sprite.class, new SpriteSizeAccessor());

        camera = new OrthographicCamera(WORLD_SCREEN_WIDTH, WORLD_SCREEN_HEIGHT);
        // Centring the camera at (240, 400) puts world (0, 0) at the bottom-left corner, the frame
        // all button positions use.
        camera.position.set(WORLD_SCREEN_WIDTH / 2, WORLD_SCREEN_HEIGHT / 2, 0);
        spriteBatch = new SpriteBatch();
        tweenManager = new TweenManager();
        prefs = Prefs.INSTANCE;

        setupSound();
    }

    private void setupSound()
    {
        // Loaded only once across all screens; every later screen reuses the same Music object.
        if(backgroundMusic == null)
        {
            backgroundMusic = EAssetManager.INSTANCE.getMusic(EMusic.MAIN_MENU_MUSIC);
            backgroundMusic.setLooping(true);
        }

        mMenuTapSound = EAssetManager.INSTANCE.getSound(ESounds.MENU_TAP);
        mBuildSound = EAssetManager.INSTANCE.getSound(ESounds.BUILD_CASTLE);
    }

    @Override
    public void show()
    {
        loadResources();
        Gdx.input.setInputProcessor(this);
        // Read on every show, so a toggle made on one screen applies to the next screen shown.
        soundOn = prefs.getPref(Prefs.PrefKeys.SOUND) == Prefs.PrefValues.SOUND_ON;
        startBackgroundMusic();
    }

    protected void startBackgroundMusic()
    {
        // The isPlaying check keeps a screen switch from restarting a track that is already
        // playing.
        if(soundOn && !backgroundMusic.isPlaying())
        {
            backgroundMusic.play();
        }
    }

    protected void stopBackgroundMusic()
    {
        // pause keeps the track position, so a later play continues from where it stopped.
        if(backgroundMusic.isPlaying())
        {
            backgroundMusic.pause();
        }
    }

    protected abstract void loadResources();

    @Override
    public abstract void render(float delta);

    @Override
    public abstract boolean keyUp(int keycode);

    @Override
    public abstract boolean touchUp(int screenX, int screenY, int pointer, int button);

    /**
     * Used to do a button click animation (grow / shrink).
     * @param buttonToAnimate The sprite to animate.
     */
    protected void doButtonAnimation(Sprite buttonToAnimate, TweenCallback tweenCallback)
    {
        playSound(mMenuTapSound); // tapped a button

        // Two 0.2 second steps: scale to 0.93 with Back.IN, then back to 1 with Sine.OUT. The
        // callback fires on completion by default, so the button's action runs about 0.4 seconds
        // after the tap.
        Timeline.createSequence().beginSequence()
                .push(Tween.to(buttonToAnimate, SpriteSizeAccessor.SCALE, 0.2f)
                        .target(0.93f, 0.93f)
                        .ease(Back.IN))
                .push(Tween.to(buttonToAnimate, SpriteSizeAccessor.SCALE, 0.2f)
                        .target(1f, 1f)
                        .ease(Sine.OUT))
                .setCallback(tweenCallback)
                .end().start(tweenManager);
    }

    protected void playSound(Sound theSound)
    {
        // soundOn is read when the sound is asked for, so a tap sound follows the setting as it
        // stood at tap time.
        if(soundOn)
        {
            theSound.play();
        }
    }

    @Override
    public void resize(int width, int height)
    {
    }

    @Override
    public void hide()
    {
    }

    @Override
    public void pause()
    {
    }

    @Override
    public void resume()
    {
    }

    @Override
    public void dispose()
    {
        // playServices is set only by subclass constructors, so this check covers a screen that
        // never set it.
        if(playServices != null)
        {
            playServices.showAds(false);
        }
    }
}
