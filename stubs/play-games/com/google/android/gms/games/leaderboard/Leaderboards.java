/*
 * Stand-in for Play Games' leaderboard service, kept in memory for this process: the player's
 * best score per leaderboard id.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {

	public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.stub.SHOW_LEADERBOARDS";

	public static class LoadPlayerScoreResult {
		private final LeaderboardScore mScore;

		LoadPlayerScoreResult(LeaderboardScore score) {
			mScore = score;
		}

		/** Null when the player has no score on the leaderboard. */
		public LeaderboardScore getScore() {
			return mScore;
		}
	}

	private final Map<String, Long> mBestScores = new HashMap<>();

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient apiClient,
			String leaderboardId, int span, int leaderboardCollection) {
		Long best = mBestScores.get(leaderboardId);
		return new PendingResult<>(new LoadPlayerScoreResult(best == null ? null : new LeaderboardScore(best)));
	}

	public void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
		Long best = mBestScores.get(leaderboardId);
		if (best == null || score > best) {
			mBestScores.put(leaderboardId, score);
		}
	}

	/** The screen's Intent carries each leaderboard id with the player's best score. */
	public Intent getAllLeaderboardsIntent(GoogleApiClient apiClient) {
		Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
		for (Map.Entry<String, Long> entry : mBestScores.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue().longValue());
		}
		return intent;
	}
}
