/*
 * Lists every image the game draws, and each constant returns its PNG path under images/.
 * EAssetManager walks values() to queue all of them as textures, set linear filtering on them and
 * later unload them. Adding a constant is therefore enough to have its image loaded at startup,
 * and getTexture takes the constant rather than a path. The paths are relative and are resolved by
 * the AssetManager's default internal-file resolver.
 */
package com.bravaro.is.awesome.castleduel.core.assets;

/**
 * Each constant overrides getFilePath in its own body, so every entry is an anonymous subclass and
 * its path sits next to its name.
 */
public enum EImages implements IManagableAssets {
    /**
     * The file name does not match the constant name, and the numeric suffix is part of the file
     * on disk, so renaming the file means editing this string.
     */
    MENU_BACKGROUND {
        @Override
        public String getFilePath() {
            return "images/mainmenu5.png";
        }
    },
    SINGLE_PLAYER_BUTTON {
        @Override
        public String getFilePath() {
            return "images/singleplayerbutton.png";
        }
    },
    TWO_PLAYER_BUTTON {
        @Override
        public String getFilePath() {
            return "images/twoplayersbutton.png";
        }
    },
    SOUND_ON {
        @Override
        public String getFilePath() {
            return "images/soundon.png";
        }
    },
    SOUND_OFF {
        @Override
        public String getFilePath() {
            return "images/soundoff.png";
        }
    },
    GOOGLE_PLAY_SERVICES {
        @Override
        public String getFilePath() {
            return "images/googleplayservices.png";
        }
    },
    LEADERBOARD_BUTTON {
        @Override
        public String getFilePath() {
            return "images/leaderboardsbutton.png";
        }
    },
    ACHIEVEMENTS_BUTTON {
        @Override
        public String getFilePath() {
            return "images/achievementsbutton.png";
        }
    },
    SIGN_IN_BUTTON {
        @Override
        public String getFilePath() {
            return "images/signinbutton.png";
        }
    },
    SIGN_OUT_BUTTON {
        @Override
        public String getFilePath() {
            return "images/signoutbutton.png";
        }
    },
    UPGRADE_BUTTON {
        @Override
        public String getFilePath() {
            return "images/upgradebutton.png";
        }
    },
    PLAY_AS_LIGHT {
        @Override
        public String getFilePath() {
            return "images/playaslightbutton.png";
        }
    },
    PLAY_AS_DARK {
        @Override
        public String getFilePath() {
            return "images/playasdarkbutton.png";
        }
    },
    /**
     * The digits in these button file names belong only to the paths, and nothing in this enum
     * reads them as values.
     */
    FIFTEEN_TURNS_BUTTON {
        @Override
        public String getFilePath() {
            return "images/15turnsbutton.png";
        }
    },
    TWENTY_TURNS_BUTTON {
        @Override
        public String getFilePath() {
            return "images/20turnsbutton.png";
        }
    },
    TWENTY_FIVE_TURNS_BUTTON {
        @Override
        public String getFilePath() {
            return "images/25turnsbutton.png";
        }
    },
    /**
     * There is one light-side image per constant, and DARK_CASTLE_ONE to DARK_CASTLE_THREE below
     * follow the same pattern for the dark side.
     */
    LIGHT_CASTLE_ONE {
        @Override
        public String getFilePath() {
            return "images/lightcastle1.png";
        }
    },
    LIGHT_CASTLE_TWO {
        @Override
        public String getFilePath() {
            return "images/lightcastle2.png";
        }
    },
    LIGHT_CASTLE_THREE {
        @Override
        public String getFilePath() {
            return "images/lightcastle3.png";
        }
    },
    LIGHT_FLAG {
        @Override
        public String getFilePath() {
            return "images/lightflag.png";
        }
    },
    DARK_CASTLE_ONE {
        @Override
        public String getFilePath() {
            return "images/darkcastle1.png";
        }
    },
    DARK_CASTLE_TWO {
        @Override
        public String getFilePath() {
            return "images/darkcastle2.png";
        }
    },
    DARK_CASTLE_THREE {
        @Override
        public String getFilePath() {
            return "images/darkcastle3.png";
        }
    },
    DARK_FLAG {
        @Override
        public String getFilePath() {
            return "images/darkflag.png";
        }
    },
    PLAY_BUTTON {
        @Override
        public String getFilePath() {
            return "images/playbutton.png";
        }
    },
    /**
     * The board image is board2.png, so changing the board art only requires a change to this
     * string.
     */
    GAME_BOARD {
        @Override
        public String getFilePath() {
            return "images/board2.png";
        }
    },
    REMATCH_BUTTON {
        @Override
        public String getFilePath() {
            return "images/rematchbutton.png";
        }
    },
    MENU_BUTTON {
        @Override
        public String getFilePath() {
            return "images/menubutton.png";
        }
    },
    LIGHT_TROPHY {
        @Override
        public String getFilePath() {
            return "images/lighttrophy.png";
        }
    },
    DARK_TROPHY {
        @Override
        public String getFilePath() {
            return "images/darktrophy.png";
        }
    },
    /**
     * This entry points at neutralcastle3.png, and no other neutral castle file is listed here.
     */
    NEUTRAL_CASTLE {
        @Override
        public String getFilePath() {
            return "images/neutralcastle3.png";
        }
    },
    HOW_TO_PLAY_BACKGROUND {
        @Override
        public String getFilePath() {
            return "images/howtoplayscreen.png";
        }
    },
    GOT_IT_BUTTON {
        @Override
        public String getFilePath() {
            return "images/gotitbutton.png";
        }
    },
    HOW_TO_PLAY_BUTTON {
        @Override
        public String getFilePath() {
            // Java allows the comma after this last constant, and no semicolon is needed because
            // the enum declares no further members.
            return "images/howtoplaybutton.png";
        }
    },
}
