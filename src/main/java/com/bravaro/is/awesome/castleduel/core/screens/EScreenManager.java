/*
 * Singleton that creates each screen lazily on first request, caches it by its enum ordinal and
 * hands it to the Game. initialize must run first: show does nothing while game is null, and the
 * screen factories read the handler it stores. Disposing a screen drops it from the cache, so the
 * next show builds a fresh instance.
 */
package com.bravaro.is.awesome.castleduel.core.screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.IntMap;
import com.bravaro.is.awesome.castleduel.core.Castles;
import com.bravaro.is.awesome.castleduel.core.IGooglePlayServicesHandler;

public enum EScreenManager
{

    INSTANCE;

    /**
     * Must be static because the nested Screens enum is implicitly static, and its constant bodies
     * can reach only static members of this class.
     */
    private static IGooglePlayServicesHandler gpsHandler; // TODO: can I do this better?
    private Game game;

    /**
     * Sized to the number of screens, six.
     */
    private IntMap<Screen> mScreenMap = new IntMap<Screen>(Screens.values().length);

    public void initialize(Castles game, IGooglePlayServicesHandler newGpsHandler)
    {
        this.game = game;
        gpsHandler = newGpsHandler;
    }

    public void show(Screens screen)
    {
        if(game != null)
        {
            if(!mScreenMap.containsKey(screen.ordinal()))
            {
                mScreenMap.put(screen.ordinal(), screen.getScreenInstance());
            }

            // setScreen hides the old screen and shows this one, which reloads its sprites and
            // takes input.
            game.setScreen(mScreenMap.get(screen.ordinal()));
        }
    }

    public void dispose(Screens screen)
    {
        if(mScreenMap.containsKey(screen.ordinal()))
        {
            // remove returns the cached screen, so it is disposed and forgotten in one step.
            mScreenMap.remove(screen.ordinal()).dispose();
        }
    }

    public void dispose()
    {
        for(Screen screen : mScreenMap.values())
        {
            if(screen != null)
            {
                screen.dispose();
            }
        }
        // Cleared so that a later show creates new screens instead of reusing disposed ones.
        mScreenMap.clear();
    }

    public enum Screens
    {
        MAIN_MENU()
        {
            @Override
            protected Screen getScreenInstance()
            {
                return new MainMenu(gpsHandler);
            }
        },
        ONE_PLAYER_CONFIG()
        {
            @Override
            protected Screen getScreenInstance()
            {
                return new OnePlayerConfigMenu(gpsHandler);
            }
        },
        TWO_PLAYER_CONFIG()
        {
            @Override
            protected Screen getScreenInstance()
            {
                return new TwoPlayerConfigMenu(gpsHandler);
            }
        },
        PLAYING_SCREEN()
        {
            @Override
            protected Screen getScreenInstance()
            {
                return new PlayingScreen(gpsHandler);
            }
        },
        PLAY_SERVICES()
        {
            @Override
            protected Screen getScreenInstance()
            {
                return new GoogleServicesMenu(gpsHandler);
            }
        },
        HOW_TO_PLAY_SCREEN()
        {
            @Override
            protected Screen getScreenInstance()
            {
                return new HowToPlayScreen(gpsHandler);
            }
        };

        /**
         * Called only by show on a cache miss; each call builds a new screen with the current
         * handler.
         */
        protected abstract Screen getScreenInstance();
    }
}
