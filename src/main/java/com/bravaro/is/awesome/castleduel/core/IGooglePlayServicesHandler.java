/*
 * Platform hooks that the core game calls for sign-in, achievements, leaderboards, dialog messages
 * and ads.
 */
package com.bravaro.is.awesome.castleduel.core;

public interface IGooglePlayServicesHandler {
	
	public boolean isConnecting();
	public boolean isSignedIn();
	public void signIn();
	public void signOut();
	public void processAchievements();
	public void processLeaderboards();
	public void showAchievements();
	public void showLeaderboards();
	public void showDialogMessage(String message);
	public void showAds(boolean show);
}
