/*
 * Plays whole games on PlayingScreen, reached from the launcher through the menus by taps and
 * keys. Taps, the Joker's replies, game end, rematch, the return to the menu and the recording of
 * wins are checked. startGame writes the settings and presses through the menus, and playOut
 * answers for the human side until the game ends. The field helpers read and write PlayingScreen's
 * private fields by reflection, so they work only while that screen is current. The tests share
 * the Device kept in a field.
 */
package com.bravaro.is.awesome.castleduel.core.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.bravaro.is.awesome.castleduel.R;
import com.bravaro.is.awesome.castleduel.core.GameManager;
import com.bravaro.is.awesome.castleduel.core.Prefs;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefKeys;
import com.bravaro.is.awesome.castleduel.core.Prefs.PrefValues;
import com.bravaro.is.awesome.castleduel.core.ai.AComputerPlayer;
import com.bravaro.is.awesome.castleduel.core.ai.Joker;
import com.bravaro.is.awesome.castleduel.core.logic.Allegiance;
import com.bravaro.is.awesome.castleduel.core.logic.BoardSpace;
import com.bravaro.is.awesome.castleduel.core.logic.FortressBoard;
import com.bravaro.is.awesome.castleduel.core.logic.GameScore;
import com.bravaro.is.awesome.castleduel.core.logic.GameState;
import com.bravaro.is.awesome.castleduel.device.Device;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Jobs 7 to 10: a game on the playing screen, from AndroidLauncher through the menus. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

	private Device device;

	@Test
	public void tapsPlayTurnsThatAlternate() throws Exception {
		// Two players and 15 turns. movesRemaining drops only after Dark plays. From 15 it is 14
		// after the first Dark move, and after Dark's third move at (5, 5) it is 11.
		startGame(PrefValues.TWO_PLAYERS, PrefValues.LIGHT, 15);
		FortressBoard board = board();
		tapCell(0, 0);
		assertSpace(board.getSpace(0, 0), Allegiance.LIGHT, 1, false, false);
		assertTurn(GameState.DARK_TURN, Allegiance.DARK, 15);
		// The side to move has its indicator at full alpha, and the other side's is dimmed to 0.6.
		assertEquals(1f, this.<Sprite>field("mDarkIndicator").getColor().a, 0.01f);
		assertEquals(0.6f, this.<Sprite>field("mLightIndicator").getColor().a, 0.01f);

		// Dark's finger on cell (1, 1) lights its column and row in red until it lifts and plays.
		device.touch(MotionEvent.ACTION_DOWN, 135, 595);
		device.frame();
		assertEquals(new Color(0.7f, 0f, 0f, 0.2f), field("mFilledColor"));
		assertEquals(100f, this.<Vector2>field("mVerticalIndicator").x, 0f);
		assertEquals(560f, this.<Vector2>field("mHorizontalIndicator").y, 0f);
		device.touch(MotionEvent.ACTION_UP, 135, 595);
		device.frame();
		// Lifting the finger clears the highlight to zero alpha and plays the move.
		assertEquals(0f, this.<Color>field("mFilledColor").a, 0f);
		assertSpace(board.getSpace(1, 1), Allegiance.DARK, 1, false, false);
		assertTurn(GameState.LIGHT_TURN, Allegiance.LIGHT, 14);

		// Light tapping Dark's castle is refused, so the turn and the count stay the same.
		tapCell(1, 1);
		assertTurn(GameState.LIGHT_TURN, Allegiance.LIGHT, 14);
		// Light's castle at (1, 0) puts Dark's (1, 1) under siege. Light's next castle at (0, 1)
		// turns it into a Light flag of value 0.
		tapCell(1, 0);
		assertSpace(board.getSpace(1, 1), Allegiance.DARK, 1, false, true);
		tapCell(5, 5);
		tapCell(0, 1);
		assertSpace(board.getSpace(1, 1), Allegiance.LIGHT, 0, true, false);

		tapCell(5, 5);
		tapCell(0, 0);
		tapCell(5, 5);
		tapCell(0, 0);
		assertEquals(3, board.getSpace(0, 0).value());
		assertEquals(3, board.getSpace(5, 5).value());
		// (5, 5) is already at value 3, so this Dark tap is refused. It is still Dark's turn with
		// 11 moves left.
		tapCell(5, 5);
		assertTurn(GameState.DARK_TURN, Allegiance.DARK, 11);
	}

	@Test
	public void jokerAnswersAfterItsPauseAndOpensAsLight() throws Exception {
		startGame(PrefValues.ONE_PLAYER, PrefValues.LIGHT, 20);
		tapCell(2, 2);
		// Right after the human's move the Joker is still thinking and has placed nothing. Its
		// reply arrives only after a wait.
		assertEquals(GameState.COMPUTER_THINKING, GameManager.getGameState());
		assertEquals(0, castles(Allegiance.DARK));
		device.waitFor("the Joker's Dark move", () -> GameManager.getGameState() == GameState.LIGHT_TURN);
		assertEquals(1, castles(Allegiance.DARK));
		assertTurn(GameState.LIGHT_TURN, Allegiance.LIGHT, 19);

		// Back to the setup, where the allegiance button makes the human Dark, then Play.
		device.key(KeyEvent.KEYCODE_BACK);
		// On the one-player setup, the top row toggles the human's side to Dark and the bottom row
		// starts play.
		device.press(240, 425);
		device.press(240, 205);
		device.waitFor("the Joker's Light move", () -> GameManager.getGameState() == GameState.DARK_TURN);
		assertEquals(1, castles(Allegiance.LIGHT));
		assertTrue(GameManager.getComputerAi() instanceof Joker);
		assertEquals(Allegiance.LIGHT, GameManager.getComputerAi().getAllegiance());
		// The Joker, now Light, has opened, and movesRemaining is still 20 because no Dark move
		// has been made.
		assertTurn(GameState.DARK_TURN, Allegiance.DARK, 20);
	}

	@Test
	public void gameEndsWithItsResultThenRematchAndMenu() throws Exception {
		startGame(PrefValues.TWO_PLAYERS, PrefValues.LIGHT, 15);
		playOut(true);
		assertEquals(0, (int) field("movesRemaining"));
		// The game-over text must match result for the board's final score.
		assertEquals(result(board().getScore()), field("mGameOverString"));

		// (134, 67) is the rematch button. It clears the board and restores the chosen 15 turns.
		device.press(134, 67);
		assertNotEquals(GameState.GAME_OVER, GameManager.getGameState());
		assertEquals(0, board().getScore().lightScore + board().getScore().darkScore);
		assertEquals(15, (int) field("movesRemaining"));

		playOut(true);
		// (348, 67) is the button that returns to the main menu.
		device.press(348, 67);
		assertEquals("MainMenu", device.screen());
	}

	@Test
	public void computerWithNoMoveLeftEndsTheGame() throws Exception {
		startGame(PrefValues.ONE_PLAYER, PrefValues.LIGHT, 15);
		FortressBoard board = new FortressBoard(6);
		for (int i = 1; i < 36; i++) {
			board.playSpace(i % 6, i / 6, Allegiance.LIGHT);
		}
		// The screen's board is replaced by one that leaves Dark no legal move. Light's tap at (5,
		// 5) upgrades its own castle and passes the turn to the computer.
		setField("logicalBoard", board);
		tapCell(5, 5);
		device.waitFor("the end of the game", () -> GameManager.getGameState() == GameState.GAME_OVER);
		// Running the device further must not bring the game back out of GAME_OVER.
		device.run(700);
		assertEquals(GameState.GAME_OVER, GameManager.getGameState());
		assertEquals("Light Wins: 36 to 0", field("mGameOverString"));
	}

	@Test
	public void movesRunningOutBeforeTheJokersLightTurnEndTheGameAtOnce() throws Exception {
		startGame(PrefValues.ONE_PLAYER, PrefValues.DARK, 15);
		device.waitFor("the Joker's Light move", () -> GameManager.getGameState() == GameState.DARK_TURN);
		device.frame();
		// Setting the count to 1 makes the human's Dark move the last one. The game must end at
		// once instead of handing Light's turn to the Joker.
		setField("movesRemaining", 1);
		BoardSpace move = new Joker(Allegiance.DARK).suggestMove(board());
		tapCell(move.x(), move.y());
		assertEquals(GameState.GAME_OVER, GameManager.getGameState());
		// The game-over text is read after a frame, the same way playOut reads it.
		device.frame();
		assertEquals(result(board().getScore()), field("mGameOverString"));
	}

	@Test
	public void onlyAWinIsRecorded() throws Exception {
		Prefs prefs = startGame(PrefValues.ONE_PLAYER, PrefValues.LIGHT, 15);
		device.activity.signIn();
		device.waitFor("the sign-in", device.activity::isSignedIn);
		String topWinners = device.activity.getString(R.string.leaderboard_top_winners);
		int totalWins = prefs.getPrefAsInt(PrefKeys.TOTAL_WINS);
		int fifteenWins = prefs.getPrefAsInt(PrefKeys.FIFTEEN_WINS);
		// Good play is repeated until the human wins. After every game that is not a win,
		// TOTAL_WINS must be unchanged, and a win must come within ten games.
		for (int game = 0; !playOut(true); game++) {
			assertEquals("no win recorded after a game not won", totalWins, prefs.getPrefAsInt(PrefKeys.TOTAL_WINS));
			assertTrue("no win in ten games", game < 10);
			device.press(134, 67);
		}
		// The test expects exactly 1 here, not an increment over an earlier value.
		assertEquals(1, prefs.getPrefAsInt(PrefKeys.LIGHT_WINS));
		assertEquals(fifteenWins + 1, prefs.getPrefAsInt(PrefKeys.FIFTEEN_WINS));
		assertEquals(totalWins + 1, prefs.getPrefAsInt(PrefKeys.TOTAL_WINS));
		boolean levelThreeBuilt = field("mLevelThreeCastleBuilt");
		// The less-than-three counter counts this win only if the screen records that no
		// level-three castle was built.
		assertEquals(levelThreeBuilt ? 0 : 1, prefs.getPrefAsInt(PrefKeys.LESS_THAN_THREE_WINS));
		assertEquals(totalWins + 1, Games.Leaderboards.getAllLeaderboardsIntent(null).getLongExtra(topWinners, 0));
		assertTrue(Arrays.asList(Games.Achievements.getAchievementsIntent(null).getStringArrayExtra(Achievements.EXTRA_UNLOCKED))
				.contains(device.activity.getString(R.string.achievement_off_to_a_good_start)));

		// The first pass skips playOut because of the short-circuit and only presses rematch after
		// the win. Later passes play badly until a game is not won, after which TOTAL_WINS must
		// still be one above its start.
		for (int game = 0; game == 0 || playOut(false); game++) {
			assertTrue("a game not won in ten", game < 10);
			device.press(134, 67);
		}
		assertEquals(totalWins + 1, prefs.getPrefAsInt(PrefKeys.TOTAL_WINS));
	}

	/** Starts a game from the main menu with these settings; returns the program's Prefs. */
	private Prefs startGame(PrefValues players, PrefValues side, int turns) throws Exception {
		device = Device.launch();
		Prefs.INSTANCE.setPref(PrefKeys.SINGLE_PLAYER_ALLEGIANCE, side);
		Prefs.INSTANCE.setPrefAsInt(PrefKeys.GAME_TURNS, turns);
		// Prefs are written before the menus are pressed so the new game reads them. The main
		// menu's top row opens the one-player setup and the second row the two-player setup.
		device.press(240, players == PrefValues.ONE_PLAYER ? 425 : 315);
		device.press(240, 205);
		assertEquals("PlayingScreen", device.screen());
		return Prefs.INSTANCE;
	}

	/**
	 * Plays the human side(s) until the game is over, well or badly, and says whether the human
	 * won: playing well taps what a Joker of the human's side suggests, playing badly upgrades
	 * where it can. With no valid move left, any tap ends the game.
	 */
	private boolean playOut(boolean well) throws Exception {
		// A wall-clock limit of 60 seconds stops a game that never ends from hanging the test.
		long end = System.currentTimeMillis() + 60000;
		while (GameManager.getGameState() != GameState.GAME_OVER) {
			assertTrue("the game ends in time", System.currentTimeMillis() < end);
			GameState state = GameManager.getGameState();
			// Taps are made only on a human's turn. Other states, such as the computer thinking,
			// just advance a frame.
			if ((state == GameState.LIGHT_TURN || state == GameState.DARK_TURN) && !(GameManager.getCurrentPlayer() instanceof AComputerPlayer)) {
				Allegiance side = GameManager.getCurrentPlayer().getAllegiance();
				BoardSpace move = well ? new Joker(side).suggestMove(board()) : null;
				// Bad play scans the cells twice. For i below 36 it takes only cells that already
				// have a value, which means upgrades. From 36 on, (i / 6) % 6 wraps y, so any
				// playable cell is taken. The loop stops at the first match.
				for (int i = 0; move == null && i < 72; i++) {
					int x = i % 6, y = (i / 6) % 6;
					if (board().canPlaySpace(x, y, side) && (i >= 36 || board().getSpace(x, y).value() > 0)) {
						move = board().getSpace(x, y);
					}
				}
				// With no move found, (0, 0) is tapped, and the doc comment states that any tap
				// then ends the game.
				tapCell(move == null ? 0 : move.x(), move == null ? 0 : move.y());
			} else {
				device.frame();
			}
		}
		device.frame();
		String result = field("mGameOverString");
		// The human side is read from SINGLE_PLAYER_ALLEGIANCE even in two-player games. A win
		// means the game-over text starts with that side's name.
		return result.startsWith(Prefs.INSTANCE.getPref(PrefKeys.SINGLE_PLAYER_ALLEGIANCE) == PrefValues.LIGHT ? "Light" : "Dark");
	}

	/**
	 * Builds the expected game-over text with the winner's score first, for example "Dark Wins: 20
	 * to 16". A tie lists Light's score first.
	 */
	private static String result(GameScore score) {
		if (score.lightScore > score.darkScore) {
			return "Light Wins: " + score.lightScore + " to " + score.darkScore;
		}
		if (score.lightScore == score.darkScore) {
			return "It's a Tie: " + score.lightScore + " to " + score.darkScore;
		}
		return "Dark Wins: " + score.darkScore + " to " + score.lightScore;
	}

	private void tapCell(int x, int y) {
		// Cell (x, y) maps to its centre on screen: x = 0 gives 65 and y = 0 gives 665, with a
		// 70-pixel step per cell.
		device.tap(65 + 70 * x, 665 - 70 * y);
	}

	private void assertTurn(GameState state, Allegiance side, int movesLeft) throws Exception {
		assertEquals(state, GameManager.getGameState());
		assertEquals(side, GameManager.getCurrentPlayer().getAllegiance());
		assertEquals(movesLeft, (int) field("movesRemaining"));
	}

	private static void assertSpace(BoardSpace space, Allegiance side, int value, boolean flag, boolean underSiege) {
		assertEquals(side, space.allegiance());
		assertEquals(value, space.value());
		assertEquals(flag, space.isFlag());
		assertEquals(underSiege, space.isUnderSiege());
	}

	private int castles(Allegiance side) throws Exception {
		int castles = 0;
		for (int i = 0; i < 36; i++) {
			BoardSpace space = board().getSpace(i % 6, i / 6);
			// A cell counts as a castle only when its value is above 0, so flags of value 0 are
			// not counted.
			castles += space.value() > 0 && space.allegiance() == side ? 1 : 0;
		}
		return castles;
	}

	private FortressBoard board() throws Exception {
		return field("logicalBoard");
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) throws Exception {
		// The unchecked cast trusts the caller's type. A wrong type fails only where the value is
		// used.
		return (T) screenField(name).get(((Game) Gdx.app.getApplicationListener()).getScreen());
	}

	private void setField(String name, Object value) throws Exception {
		screenField(name).set(((Game) Gdx.app.getApplicationListener()).getScreen(), value);
	}

	private static Field screenField(String name) throws Exception {
		Field field = PlayingScreen.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}

