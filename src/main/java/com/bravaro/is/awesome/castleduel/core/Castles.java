/*
 * Entry game class: create loads all assets, then initializes the screen manager with this game
 * and the services handler, then opens the main menu; dispose shuts down screens before unloading
 * assets.
 */
package com.bravaro.is.awesome.castleduel.core;

import com.badlogic.gdx.Game;
import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.screens.EScreenManager;

public class Castles extends Game {
	
	private IGooglePlayServicesHandler gpsHandler;
	
	public Castles(IGooglePlayServicesHandler gpsHandler) {
		super();
		this.gpsHandler = gpsHandler;
	}

	@Override
	public void create() {
		EAssetManager.INSTANCE.loadAssets();
		EScreenManager.INSTANCE.initialize(this, gpsHandler);
		EScreenManager.INSTANCE.show(EScreenManager.Screens.MAIN_MENU);
	}
	
	@Override
	public void dispose() {
		EScreenManager.INSTANCE.dispose();
		EAssetManager.INSTANCE.unloadAssets();
	}
}
