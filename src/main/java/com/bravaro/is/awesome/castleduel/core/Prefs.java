/*
 * Singleton over a libGDX Preferences store. The instance initializer runs once, when INSTANCE is
 * first used, writes a default for each missing key and flushes. Choice settings are stored as the
 * name of a PrefValues constant, while the turn limit and the win counters are stored as integers.
 * Each setter flushes right away, so every change persists.
 */
package com.bravaro.is.awesome.castleduel.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public enum Prefs {
	INSTANCE;
	
	private Preferences gdxPreferences;
	
	{
		// Needs Gdx.app to exist, so INSTANCE must not be touched before the libGDX application
		// has started.
		gdxPreferences = Gdx.app.getPreferences("NotCastlesPrefs");
		if (!gdxPreferences.contains(PrefKeys.SOUND.name())) {
			gdxPreferences.putString(Prefs.PrefKeys.SOUND.name(), PrefValues.SOUND_ON.name());
		}
		if (!gdxPreferences.contains(PrefKeys.PLAYERS.name())) {
			gdxPreferences.putString(Prefs.PrefKeys.PLAYERS.name(), PrefValues.ONE_PLAYER.name());
		}
		if (!gdxPreferences.contains(PrefKeys.DIFFICULTY.name())) {
			gdxPreferences.putString(Prefs.PrefKeys.DIFFICULTY.name(), PrefValues.MEDIUM.name());
		}
		if (!gdxPreferences.contains(PrefKeys.GAME_TURNS.name())) {
			// The turn limit defaults to 20 and is stored as an integer, so read it with
			// getPrefAsInt, not getPref.
			gdxPreferences.putInteger(Prefs.PrefKeys.GAME_TURNS.name(), 20);
		}
		if (!gdxPreferences.contains(PrefKeys.SINGLE_PLAYER_ALLEGIANCE.name())) {
			gdxPreferences.putString(Prefs.PrefKeys.SINGLE_PLAYER_ALLEGIANCE.name(), PrefValues.LIGHT.name());
		}
		if (!gdxPreferences.contains(PrefKeys.LIGHT_WINS.name())) {
			gdxPreferences.putInteger(Prefs.PrefKeys.LIGHT_WINS.name(), 0);
		}
		if (!gdxPreferences.contains(PrefKeys.DARK_WINS.name())) {
			gdxPreferences.putInteger(Prefs.PrefKeys.DARK_WINS.name(), 0);
		}
		if (!gdxPreferences.contains(PrefKeys.TOTAL_WINS.name())) {
			gdxPreferences.putInteger(Prefs.PrefKeys.TOTAL_WINS.name(), 0);
		}
		if (!gdxPreferences.contains(PrefKeys.FIFTEEN_WINS.name())) {
			gdxPreferences.putInteger(Prefs.PrefKeys.FIFTEEN_WINS.name(), 0);
		}
		if (!gdxPreferences.contains(PrefKeys.TWENTY_WINS.name())) {
			gdxPreferences.putInteger(Prefs.PrefKeys.TWENTY_WINS.name(), 0);
		}
		if (!gdxPreferences.contains(PrefKeys.TWENTY_FIVE_WINS.name())) {
			gdxPreferences.putInteger(Prefs.PrefKeys.TWENTY_FIVE_WINS.name(), 0);
		}
		if (!gdxPreferences.contains(PrefKeys.LESS_THAN_THREE_WINS.name())) {
			gdxPreferences.putInteger(Prefs.PrefKeys.LESS_THAN_THREE_WINS.name(), 0);
		}
		gdxPreferences.flush();
	}
	
	public PrefValues getPref(PrefKeys key) {
		// Rebuilds the constant from its stored name; valueOf throws IllegalArgumentException for
		// a string that names no PrefValues constant.
		return PrefValues.valueOf(gdxPreferences.getString(key.name()));
	}
	
	public void setPref(PrefKeys key, PrefValues value) {
		gdxPreferences.putString(key.name(), value.name());
		gdxPreferences.flush();
	}
	
	public int getPrefAsInt(PrefKeys key) {
		return gdxPreferences.getInteger(key.name());
	}
	
	public void setPrefAsInt(PrefKeys key, int value) {
		gdxPreferences.putInteger(key.name(), value);
		gdxPreferences.flush();
	}
	
	/**
	 * Constant names are what gets stored, so renaming one leaves values saved under the old name
	 * unreadable by getPref.
	 */
	public enum PrefValues {
		SOUND_ON,
		SOUND_OFF,
		ONE_PLAYER,
		TWO_PLAYERS,
		EASY,
		MEDIUM,
		HARD,
		DARK,
		LIGHT
	}
	
	/**
	 * Each constant's name is used as its storage key.
	 */
	public enum PrefKeys {
		SOUND,
		PLAYERS,
		DIFFICULTY,
		GAME_TURNS,
		SINGLE_PLAYER_ALLEGIANCE,
		LIGHT_WINS,
		DARK_WINS,
		TOTAL_WINS,
		FIFTEEN_WINS,
		TWENTY_WINS,
		TWENTY_FIVE_WINS,
		LESS_THAN_THREE_WINS
	}
}
