/*
 * Names the short sound effects, each an OGG file under sounds/, which EAssetManager loads as
 * libGDX Sound objects and unloads along with the images.
 */
package com.bravaro.is.awesome.castleduel.core.assets;

public enum ESounds implements IManagableAssets {
    BUILD_CASTLE {
        @Override
        public String getFilePath() {
            return "sounds/bricklay.ogg";
        }
    },
    MENU_TAP {
        @Override
        public String getFilePath() {
            return "sounds/brickscrape.ogg";
        }
    },
    VICTORY {
        @Override
        public String getFilePath() {
            return "sounds/victory.ogg";
        }
    }
}
