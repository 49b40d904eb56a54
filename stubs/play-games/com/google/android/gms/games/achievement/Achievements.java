/*
 * Stand-in for Play Games' achievement service, kept in memory for this process: which
 * achievements are unlocked and how many steps each incremental one has.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Achievements {

	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.stub.SHOW_ACHIEVEMENTS";
	public static final String EXTRA_UNLOCKED = "unlocked";

	private final Set<String> mUnlocked = new HashSet<>();
	private final Map<String, Integer> mSteps = new HashMap<>();

	public void unlock(GoogleApiClient apiClient, String id) {
		mUnlocked.add(id);
	}

	public void increment(GoogleApiClient apiClient, String id, int numSteps) {
		Integer steps = mSteps.get(id);
		mSteps.put(id, (steps == null ? 0 : steps) + numSteps);
	}

	/** The screen's Intent carries the unlocked ids, and each incremental id with its steps. */
	public Intent getAchievementsIntent(GoogleApiClient apiClient) {
		Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
		intent.putExtra(EXTRA_UNLOCKED, mUnlocked.toArray(new String[0]));
		for (Map.Entry<String, Integer> entry : mSteps.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue().intValue());
		}
		return intent;
	}
}
