/*
 * Names the single music track, an OGG file under sounds/ that is loaded as libGDX Music.
 */
package com.bravaro.is.awesome.castleduel.core.assets;

public enum EMusic implements IManagableAssets {
    MAIN_MENU_MUSIC {
        @Override
        public String getFilePath() {
            return "sounds/mainmenuclip.ogg";
        }
    }
}
