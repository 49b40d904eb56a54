/*
 * Menu for the play-services features: leaderboards, achievements, sign-in and an upgrade button.
 * Taps are unprojected into world coordinates and matched against sprite bounds. Each match starts
 * the shared button animation, and its callback calls the handler once the animation ends. The
 * sign-in row draws a sign-in or a sign-out sprite, chosen each frame from the handler's current
 * state. Back or Escape hides ads and returns to the main menu.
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

class GoogleServicesMenu extends AGameScreen
{

    private Sprite mGoogleServicesMenu;
    private Sprite mAchievementsButton;
    private Sprite mLeaderboardsButton;
    private Sprite mSignInButton;
    private Sprite mSignOutButton;
    private Sprite mUpgradeButton;

    public GoogleServicesMenu(IGooglePlayServicesHandler gpsHandler)
    {
        playServices = gpsHandler;
    }

    @Override
    protected void loadResources()
    {
        // Sprites are rebuilt on every show, since show calls loadResources.
        mGoogleServicesMenu = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.MENU_BACKGROUND));

        mLeaderboardsButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.LEADERBOARD_BUTTON));
        mLeaderboardsButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_ONE_BOTTOM);

        mAchievementsButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.ACHIEVEMENTS_BUTTON));
        mAchievementsButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_TWO_BOTTOM);

        mSignInButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.SIGN_IN_BUTTON));
        mSignInButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_THREE_BOTTOM);

        mSignOutButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.SIGN_OUT_BUTTON));
        // Sits exactly over the sign-in sprite; getSignInButton picks which of the two is drawn
        // and hit-tested.
        mSignOutButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_THREE_BOTTOM);

        mUpgradeButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.UPGRADE_BUTTON));
        mUpgradeButton.setPosition(LARGE_BUTTON_LEFT, BUTTON_FOUR_BOTTOM);
        // Alpha 0 draws this button fully transparent.
        mUpgradeButton.setAlpha(0);
    }

    @Override
    public void render(float delta)
    {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Advancing tweens here is what runs the button animations and, when they end, their
        // callbacks.
        tweenManager.update(delta);

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        mGoogleServicesMenu.draw(spriteBatch);
        mLeaderboardsButton.draw(spriteBatch);
        mAchievementsButton.draw(spriteBatch);
        getSignInButton().draw(spriteBatch);
        mUpgradeButton.draw(spriteBatch);
        spriteBatch.end();
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        Vector3 tap = new Vector3(screenX, screenY, 0);
        // Converts screen pixels (y down) into the 480 by 800 world (y up), so a tap at the bottom
        // edge of the screen maps to world y near 0.
        camera.unproject(tap);
        Vector2 newTap = new Vector2(tap.x, tap.y);

        if(mLeaderboardsButton.getBoundingRectangle().contains(newTap))
        {
            doButtonAnimation(mLeaderboardsButton, new TweenCallback()
            {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween)
                {
                    // Sign-in state is checked when the animation ends, about 0.4 seconds after
                    // the tap, not at the moment of the tap.
                    if(playServices.isSignedIn()) // maybe not quite with the MVC...
                    {
                        // Ads are hidden before the leaderboard view opens.
                        playServices.showAds(false);
                        playServices.showLeaderboards();
                    }
                    else if(playServices.isConnecting())
                    {
                        // isConnecting separates a sign-in still in progress from no sign-in at
                        // all, so the user gets a different message.
                        playServices.showDialogMessage("Still signing in. Try again in a few seconds.");
                    }
                    else
                    {
                        playServices.showDialogMessage("Sign in to use this feature.");
                    }
                }
            });
        }

        if(mAchievementsButton.getBoundingRectangle().contains(newTap))
        {
            doButtonAnimation(mAchievementsButton, new TweenCallback()
            {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween)
                {
                    if(playServices.isSignedIn())
                    {
                        playServices.showAds(false);
                        // Same sign-in check as the leaderboard button, with ads hidden before the
                        // achievements view opens.
                        playServices.showAchievements();
                    }
                    else if(playServices.isConnecting())
                    {
                        playServices.showDialogMessage("Still signing in. Try again in a few seconds.");
                    }
                    else
                    {
                        playServices.showDialogMessage("Sign in to use this feature.");
                    }
                }
            });
        }
        else if(getSignInButton().getBoundingRectangle().contains(newTap))
        {
            doButtonAnimation(getSignInButton(), new TweenCallback()
            {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween)
                {
                    // One button toggles: when signed in it signs out, otherwise it signs in.
                    if(playServices.isSignedIn())
                    {
                        // sign out
                        playServices.signOut();
                    }
                    else
                    {
                        // sign in
                        playServices.signIn();
                    }

                }
            });
        }
        else if(mUpgradeButton.getBoundingRectangle().contains(newTap))
        {
            doButtonAnimation(mUpgradeButton, new TweenCallback()
            {
                @Override
                public void onEvent(int i, BaseTween<?> baseTween)
                {
                    // TODO: take me somewhere
                }
            });
        }

        // Every tap is reported as handled, whether or not it hit a button.
        return true;
    }

    private Sprite getSignInButton()
    {
        // Chosen on every call, so once sign-in finishes, the next frame draws the sign-out sprite
        // in the same spot.
        return playServices.isSignedIn() ? mSignOutButton : mSignInButton;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        boolean returnVal = false;
        if(keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE)
        {
            // Ads are hidden before switching back to the main menu.
            playServices.showAds(false);
            EScreenManager.INSTANCE.show(EScreenManager.Screens.MAIN_MENU);
            // Returning true marks the key as handled.
            returnVal = true;
        }

        return returnVal;
    }
}
