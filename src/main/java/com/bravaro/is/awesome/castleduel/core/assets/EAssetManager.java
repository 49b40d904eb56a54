/*
 * Keeps one libGDX AssetManager for the whole game as an enum singleton. loadAssets queues every
 * path from the image, sound and music enums and then blocks until they are loaded. The getters
 * look assets up by those same paths, so loadAssets must run before any of them.
 */
package com.bravaro.is.awesome.castleduel.core.assets;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

public enum EAssetManager {
    INSTANCE;

    private AssetManager mAssetManager = new AssetManager();

    public void loadAssets() {
        for (EImages i : EImages.values()) {
            mAssetManager.load(i.getFilePath(), Texture.class);
        }

        for (ESounds s : ESounds.values()) {
            mAssetManager.load(s.getFilePath(), Sound.class);
        }

        for (EMusic m : EMusic.values()) {
            mAssetManager.load(m.getFilePath(), Music.class);
        }

        // Blocks until every queued file is loaded, so the texture lookups below and any getter
        // called afterwards find finished assets.
        mAssetManager.finishLoading();
        for (EImages i : EImages.values()) {
            // Linear filtering for both shrinking and enlarging smooths each texture when it is
            // drawn at a size other than its own.
            mAssetManager.get(i.getFilePath(), Texture.class).setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
    }

    public void unloadAssets() {
        for (EImages i : EImages.values()) {
            mAssetManager.unload(i.getFilePath());
        }

        for (ESounds s : ESounds.values()) {
            mAssetManager.unload(s.getFilePath());
        }
    }

    /**
     * Fails unless loadAssets has run, because AssetManager.get throws for an asset that is not
     * loaded.
     */
    public Texture getTexture(EImages whichTexture) {
        return mAssetManager.get(whichTexture.getFilePath());
    }

    public Sound getSound(ESounds whichSound) {
        return mAssetManager.get(whichSound.getFilePath());
    }

    public Music getMusic(EMusic mainMenuMusic) {
        return mAssetManager.get(mainMenuMusic.getFilePath());
    }
}
