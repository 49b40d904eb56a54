/*
 * Stand-in for Play Games' LeaderboardScore: the player's stored score.
 */
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {

	private final long mRawScore;

	LeaderboardScore(long rawScore) {
		mRawScore = rawScore;
	}

	public long getRawScore() {
		return mRawScore;
	}
}
