/*
 * Shows the instructions image with a single "Got it" button. Tapping the button, after the shared
 * press animation, or pressing Back or Escape returns to the main menu. The handler is stored only
 * so the base dispose can hide ads.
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
import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.assets.EImages;

class HowToPlayScreen extends AGameScreen
{

    private Sprite mBackground;
    private Sprite mGotItButton;

    public HowToPlayScreen(IGooglePlayServicesHandler gpsHandler)
    {
        playServices = gpsHandler;
    }

    @Override
    protected void loadResources()
    {
        mBackground = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.HOW_TO_PLAY_BACKGROUND));
        mGotItButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.GOT_IT_BUTTON));
        // Sits at world y 33, below the standard button rows, at the shared left edge.
        mGotItButton.setPosition(LARGE_BUTTON_LEFT, 33);
    }

    @Override
    public void render(float delta)
    {
        // Tween updates drive the button animation and its callback that switches screens.
        tweenManager.update(delta);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        mBackground.draw(spriteBatch);
        mGotItButton.draw(spriteBatch);
        spriteBatch.end();
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        Vector3 tap = new Vector3(screenX, screenY, 0);
        // Unproject turns the y-down screen tap into the y-up world coordinates that the sprite
        // bounds use.
        camera.unproject(tap);
        Vector2 newTap = new Vector2(tap.x, tap.y);

        if(mGotItButton.getBoundingRectangle().contains(newTap))
        {
            doButtonAnimation(mGotItButton, new TweenCallback()
            {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween)
                {
                    // Runs only after the animation completes, so this screen stays up for about
                    // 0.4 seconds after the tap.
                    EScreenManager.INSTANCE.show(EScreenManager.Screens.MAIN_MENU);
                }
            });
        }

        return true;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
        {
            EScreenManager.INSTANCE.show(EScreenManager.Screens.MAIN_MENU);
        }

        // false is returned even after navigating, so the key stays reported as unhandled.
        return false;
    }
}
