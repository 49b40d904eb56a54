/*
 * Runs one castle-building game on a 6x6 board and draws it. show() reads the prefs, builds a
 * fresh FortressBoard and resets the game. Each render() frame then advances tweens, draws the
 * board and scores, steps the turn state machine in updateGameState, and draws the row/column
 * touch highlight. Human moves come in through touchUp, which calls MoveManager.makeMove and flips
 * GameManager's state between LIGHT_TURN and DARK_TURN. In one-player mode the computer's side
 * goes through COMPUTER_THINKING instead. movesRemaining drops by one after each dark move, and
 * the game ends when it reaches zero. setupFont depends on loadResources having created
 * fontGenerator.
 */
package com.bravaro.is.awesome.castleduel.core.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Sine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;
import com.bravaro.is.awesome.castleduel.core.GameManager;
import com.bravaro.is.awesome.castleduel.core.IGooglePlayServicesHandler;
import com.bravaro.is.awesome.castleduel.core.Prefs;
import com.bravaro.is.awesome.castleduel.core.assets.EAssetManager;
import com.bravaro.is.awesome.castleduel.core.assets.EImages;
import com.bravaro.is.awesome.castleduel.core.assets.ESounds;
import com.bravaro.is.awesome.castleduel.core.logic.Allegiance;
import com.bravaro.is.awesome.castleduel.core.logic.BoardSpace;
import com.bravaro.is.awesome.castleduel.core.logic.FortressBoard;
import com.bravaro.is.awesome.castleduel.core.logic.GameState;
import com.bravaro.is.awesome.castleduel.core.logic.GridLocation;
import com.bravaro.is.awesome.castleduel.core.logic.MoveManager;

class PlayingScreen extends AGameScreen {
	private static final int BOARD_SIZE = 6;
	/**
	 * Each board cell is 70 world units square, so the 6 columns span x = 30 to 450.
	 */
	private static final int GRID_SIZE = 70;
	private static final int BOARD_HORIZONTAL_OFFSET = 30;
	/**
	 * The board's playable rows run from y = 281 up to 281 + 417 + 2 = 700; row 0 is at the top
	 * and row 5 at the bottom.
	 */
	private static final int BOARD_VERTICAL_OFFSET = 281;
	private static final int BOARD_HEIGHT = 417;
	/**
	 * Milliseconds the computer waits in COMPUTER_THINKING before it plays.
	 */
	private static final long pauseTime = 500;
	private int movesRemaining = MAX_MOVES;
	private static final int MAX_MOVES = 21;
	private static final int FONT_SIZE = 35;
	
	// game state ========
	private FortressBoard logicalBoard;
	/**
	 * Time in milliseconds at which the computer started thinking; COMPUTER_THINKING compares it
	 * against pauseTime.
	 */
	private long timeCheck;
	private int mNumberOfTurns;
	private Prefs.PrefValues mNumberOfPlayers;
	private Prefs.PrefValues mSinglePlayerAllegiance;
	/**
	 * Side whose turn the state machine last entered, set only in one-player mode. Touch input is
	 * accepted only while it equals mSinglePlayerAllegiance, and COMPUTER_THINKING uses it to pick
	 * the next state.
	 */
	private Prefs.PrefValues mLastTurnPlayerAllegiance;
	private int mLightScore;
	private int mDarkScore;
	private String mGameOverString;
	/**
	 * Guards the once-per-game stats update in the GAME_OVER case; it is cleared only in
	 * NOT_STARTED.
	 */
	private boolean mStatsProcessed = false;
	private boolean mPlayerWon = false;
	/**
	 * Set when a touch move leaves a fully upgraded space; decides the LESS_THAN_THREE_WINS pref
	 * on a win.
	 */
	private boolean mLevelThreeCastleBuilt = false;

	// textures ==========
	private Sprite lightCastle1;
	private Sprite lightCastle2;
	private Sprite lightCastle3;
	private Sprite lightFlag;
	private Sprite darkCastle1;
	private Sprite darkCastle2;
	private Sprite darkCastle3;
	private Sprite darkFlag;
	private Sprite tempSprite;
	private Sprite board;
	private Sprite mLightIndicator;
	private Sprite mDarkIndicator;
	private Sprite mLightTrophy;
	private Sprite mDarkTrophy;
	private Sprite mNeutralCastle;
	private Sprite mRematchButton;
	private Sprite mMenuButton;
	/**
	 * The x of this column highlight and the y of mHorizontalIndicator below are moved by
	 * touchDown; the other coordinate stays at the board edge.
	 */
	private Vector2 mVerticalIndicator = new Vector2(0, BOARD_VERTICAL_OFFSET);
	private Vector2 mHorizontalIndicator = new Vector2(BOARD_HORIZONTAL_OFFSET, 0);
	private ShapeRenderer mShapeRenderer;
	/**
	 * The highlight colours double as its visibility switch: alpha 0 hides it, and touchDown gives
	 * it a visible alpha.
	 */
	private Color mFilledColor;
	private Color mLineColor;

	// fonts =============
	private BitmapFont font;
	/**
	 * Used only to measure text width so that labels can be centred before font.draw.
	 */
	GlyphLayout layout;
	private FreeTypeFontGenerator fontGenerator;

	// sound =============
	private Sound mVictorySound;

	// constructor =========
	public PlayingScreen(IGooglePlayServicesHandler gpsHandler) {
		playServices = gpsHandler;
	}

	@Override
	public void show() {
		super.show();

		layout = new GlyphLayout();
		setupFont();

		stopBackgroundMusic();

		Gdx.input.setInputProcessor(this);

		logicalBoard = new FortressBoard(BOARD_SIZE);

		// sound
		soundOn = prefs.getPref(Prefs.PrefKeys.SOUND) == Prefs.PrefValues.SOUND_ON;

		mNumberOfPlayers = prefs.getPref(Prefs.PrefKeys.PLAYERS);
		mSinglePlayerAllegiance = prefs.getPref(Prefs.PrefKeys.SINGLE_PLAYER_ALLEGIANCE);
		mNumberOfTurns = prefs.getPrefAsInt(Prefs.PrefKeys.GAME_TURNS);
		mLastTurnPlayerAllegiance = Prefs.PrefValues.LIGHT;

		// The field's initial value, MAX_MOVES, is always replaced here by the GAME_TURNS pref.
		movesRemaining = mNumberOfTurns;

		if (mShapeRenderer == null) {
			mShapeRenderer = new ShapeRenderer();
		}
		// Both colours start fully transparent, so no highlight shows until the first touchDown.
		mFilledColor = new Color(0,0,0.7f, 0.0f);
		mLineColor = new Color(0, 0, 0.7f, 0f);

		GameManager.resetGame();
		// Light moves first, so its indicator pulses at the start.
		doIndicatorAnimation(mLightIndicator);
	}

	private void setupFont() {
		FreeTypeFontGenerator.FreeTypeFontParameter params = new FreeTypeFontGenerator.FreeTypeFontParameter();

		params.size = FONT_SIZE;
		font = fontGenerator.generateFont(params);
		// The generator is disposed right after its single font is made, so a later setupFont call
		// needs loadResources to create a new generator first.
		fontGenerator.dispose();

		// Linear filtering smooths the glyph texture when it is scaled.
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	@Override
	protected void loadResources() {
		// pieces
		lightCastle1 = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.LIGHT_CASTLE_ONE));
		lightCastle2 = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.LIGHT_CASTLE_TWO));
		lightCastle3 = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.LIGHT_CASTLE_THREE));
		lightFlag = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.LIGHT_FLAG));

		darkCastle1 = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.DARK_CASTLE_ONE));
		darkCastle2 = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.DARK_CASTLE_TWO));
		darkCastle3 = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.DARK_CASTLE_THREE));
		darkFlag = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.DARK_FLAG));

		// indicators for scores
		mLightIndicator = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.LIGHT_CASTLE_THREE));
		mLightIndicator.setBounds(42, 160, 70, 75);
		mLightIndicator.setAlpha(1f);

		mDarkIndicator = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.DARK_CASTLE_THREE));
		mDarkIndicator.setBounds(378, 160, 70, 75);
		// Light starts as the active side, so dark's indicator begins dimmed to 0.6 to match
		// setTurnIndicator.
		mDarkIndicator.setAlpha(0.6f);

		// trophies
		mLightTrophy = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.LIGHT_TROPHY));
		mLightTrophy.setBounds(190, 135, 100, 100);
		mDarkTrophy = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.DARK_TROPHY));
		mDarkTrophy.setBounds(190, 135, 100, 100);

		// neutral castle
		mNeutralCastle = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.NEUTRAL_CASTLE));
		// The two trophies and the neutral castle share one spot; drawGameOver draws exactly one
		// of them per game-over frame.
		mNeutralCastle.setBounds(190, 135, 100, 100);

		// rematch button
		mRematchButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.REMATCH_BUTTON));
		mRematchButton.setPosition(44, 37);

		// menu button
		mMenuButton = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.MENU_BUTTON));
		// Right-aligns the menu button so that its right edge sits at x = 438.
		mMenuButton.setPosition(438 - mMenuButton.getWidth(), 37);

		// victory sound
		mVictorySound = EAssetManager.INSTANCE.getSound(ESounds.VICTORY);

		// font
		fontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/Augusta.ttf"));

		// other stuff
		tempSprite = new Sprite();
		board = new Sprite(EAssetManager.INSTANCE.getTexture(EImages.GAME_BOARD));
	}

	@Override
	public void render(float delta) {
		// Tweens advance before anything is drawn, so indicator pulses and button animations show
		// their state for this frame.
		tweenManager.update(delta);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();

		spriteBatch.setProjectionMatrix(camera.combined);

		spriteBatch.begin();

		drawBoard();

		if (GameManager.getGameState() != GameState.GAME_OVER) {
			drawStateInformation();
		}

		// Runs between begin and end because the GAME_OVER branch draws through spriteBatch via
		// drawGameOver.
		updateGameState();

		spriteBatch.end();

		// Drawn after spriteBatch.end() so the ShapeRenderer is never active while the batch is.
		drawTouchIndicator();
	}

	private void drawTouchIndicator() {
		// Blending makes the 0.2-alpha fill translucent and lets alpha 0 hide the highlight
		// entirely.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		Gdx.gl.glLineWidth(2);

		mShapeRenderer.setProjectionMatrix(camera.combined);
		mShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		mShapeRenderer.setColor(mFilledColor);

		// A 70 by 419 column over the touched column, then a 419 by 70 row over the touched row.
		// Each is first filled, then outlined in the second pass.
		mShapeRenderer.rect(mVerticalIndicator.x, mVerticalIndicator.y, GRID_SIZE, BOARD_HEIGHT + 2);
		mShapeRenderer.rect(mHorizontalIndicator.x, mHorizontalIndicator.y, BOARD_HEIGHT + 2, GRID_SIZE);
		mShapeRenderer.end();

		mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		mShapeRenderer.setColor(mLineColor);
		mShapeRenderer.rect(mVerticalIndicator.x, mVerticalIndicator.y, GRID_SIZE, BOARD_HEIGHT + 2);
		mShapeRenderer.rect(mHorizontalIndicator.x, mHorizontalIndicator.y, BOARD_HEIGHT + 2, GRID_SIZE);
		mShapeRenderer.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);
	}

	private void updateGameState() {
		switch (GameManager.getGameState()) {
			case GAME_OVER:
				// Render calls this every frame while the game is over. mStatsProcessed makes the
				// prefs and Play Services updates run once per game. drawGameOver runs first, so
				// mPlayerWon holds the result of the game just ended.
				drawGameOver();
				if (!mStatsProcessed && mPlayerWon && (mNumberOfPlayers == Prefs.PrefValues.ONE_PLAYER)) {
					// add a win by allegiance
					if (mSinglePlayerAllegiance == Prefs.PrefValues.LIGHT) {
						// Win counts are kept per allegiance, and NOT_STARTED resets both of them
						// to zero.
						prefs.setPrefAsInt(Prefs.PrefKeys.LIGHT_WINS, prefs.getPrefAsInt(Prefs.PrefKeys.LIGHT_WINS) + 1);
					} else {
						prefs.setPrefAsInt(Prefs.PrefKeys.DARK_WINS, prefs.getPrefAsInt(Prefs.PrefKeys.DARK_WINS) + 1);
					}
					// add a win by set number of turns
					if (prefs.getPrefAsInt(Prefs.PrefKeys.GAME_TURNS) == 15) {
						prefs.setPrefAsInt(Prefs.PrefKeys.FIFTEEN_WINS, prefs.getPrefAsInt(Prefs.PrefKeys.FIFTEEN_WINS) + 1);
					}
					if (prefs.getPrefAsInt(Prefs.PrefKeys.GAME_TURNS) == 20) {
						prefs.setPrefAsInt(Prefs.PrefKeys.TWENTY_WINS, prefs.getPrefAsInt(Prefs.PrefKeys.TWENTY_WINS) + 1);
					}
					if (prefs.getPrefAsInt(Prefs.PrefKeys.GAME_TURNS) == 25) {
						prefs.setPrefAsInt(Prefs.PrefKeys.TWENTY_FIVE_WINS, prefs.getPrefAsInt(Prefs.PrefKeys.TWENTY_FIVE_WINS) + 1);
					}
					// win without building a level three castle
					if (mLevelThreeCastleBuilt == false) {
						// This pref is overwritten rather than incremented, so it reflects only
						// the most recent win.
						prefs.setPrefAsInt(Prefs.PrefKeys.LESS_THAN_THREE_WINS, 1);
					} else if (mLevelThreeCastleBuilt == true) {
						prefs.setPrefAsInt(Prefs.PrefKeys.LESS_THAN_THREE_WINS, 0);
					}
					// add to total wins
					prefs.setPrefAsInt(Prefs.PrefKeys.TOTAL_WINS, prefs.getPrefAsInt(Prefs.PrefKeys.TOTAL_WINS) + 1);
					// bludge to make sure we don't hit a loop
					mStatsProcessed = true;
					playServices.processAchievements();
					playServices.processLeaderboards();
				}
				break;
			case NOT_STARTED:
				// Clears the per-game flags and restores the move budget before handing the first
				// turn to light.
				mStatsProcessed = false;
				mLevelThreeCastleBuilt = false;
				prefs.setPrefAsInt(Prefs.PrefKeys.LIGHT_WINS, 0);
				prefs.setPrefAsInt(Prefs.PrefKeys.DARK_WINS, 0);
				movesRemaining = mNumberOfTurns;
				if (movesRemaining == 0) {
					movesRemaining = mNumberOfTurns;
				}
				GameManager.setGameState(GameState.LIGHT_TURN);
				break;
			case LIGHT_TURN:
				// The game-over check happens on entry to a turn state. The victory sound plays
				// once, on the frame the state changes to GAME_OVER.
				if (movesRemaining <= 0) {
					GameManager.setGameState(GameState.GAME_OVER);
					playSound(mVictorySound);
				} else if (mNumberOfPlayers == Prefs.PrefValues.ONE_PLAYER) {
					if (mSinglePlayerAllegiance != Prefs.PrefValues.LIGHT) {
						// it's computer's turn
						timeCheck = System.currentTimeMillis();
						GameManager.setGameState(GameState.COMPUTER_THINKING);
					}
					// either way keep track of whose turn it is
					mLastTurnPlayerAllegiance = Prefs.PrefValues.LIGHT;
				}
				break;
			case COMPUTER_THINKING:
				if (movesRemaining <= 0) {
					GameManager.setGameState(GameState.GAME_OVER);
					playSound(mVictorySound);
				} else if (System.currentTimeMillis() > timeCheck + pauseTime) {
					// A null move means makeComputerMove has ended the game.
					if (MoveManager.makeComputerMove(logicalBoard) == null) {
						break;
					}
					// The computer played the side recorded in mLastTurnPlayerAllegiance, so the
					// state moves to the other side.
					if (mLastTurnPlayerAllegiance == Prefs.PrefValues.LIGHT) {
						// computer just took light's turn
						GameManager.setGameState(GameState.DARK_TURN);
					} else {
						// computer just took dark's turn
						GameManager.setGameState(GameState.LIGHT_TURN);
						// Only the change back to light decrements, so one light move plus one
						// dark move costs one from movesRemaining, the same as in touchUp.
						movesRemaining--;
					}
					playSound(mBuildSound);
					setTurnIndicator();
				}
				break;
			case DARK_TURN:
				if (movesRemaining <= 0) {
					GameManager.setGameState(GameState.GAME_OVER);
					playSound(mVictorySound);
				}
				// Mirrors LIGHT_TURN: the computer takes dark whenever the human plays light.
				if (mNumberOfPlayers == Prefs.PrefValues.ONE_PLAYER) {
					if (mSinglePlayerAllegiance != Prefs.PrefValues.DARK) {
						// it's computer's turn
						timeCheck = System.currentTimeMillis();
						GameManager.setGameState(GameState.COMPUTER_THINKING);
					}
					// either way keep track of whose turn it is
					mLastTurnPlayerAllegiance = Prefs.PrefValues.DARK;
				}
				break;
		}
	}

	private void drawBoard() {
		board.draw(spriteBatch);
		// Iterates row by row; null spaces and spaces with no allegiance draw nothing.
		for (int y = 0; y < BOARD_SIZE; y++) {
			for (int x = 0; x < BOARD_SIZE; x++) {
				BoardSpace space = logicalBoard.getSpace(x, y);
				if (space == null) {
					continue;
				}

				// A non-flag space with value 0 or less leaves tempSprite null and is skipped.
				if (isPlayedSpace(space)) {
					tempSprite = null;
					if (space.isFlag()) {
						tempSprite = getRightColoredFlag(space);
					} else if (space.value() > 0) {
						tempSprite = getRightColoredCastle(space);
						// The castle sprites are shared by every space of the same colour and
						// level, so alpha is set again before each draw. Otherwise one besieged
						// space's fade would carry over to the next. Flags never get their alpha
						// changed.
						setSiegeState(tempSprite, space);
					}
					if (tempSprite != null) {
						// Row y is drawn at 630 - 70y. For example, row 0 fills y 630 to 700 and
						// row 5 fills y 280 to 350, matching what getGridLocation maps back.
						tempSprite.setBounds((space.x() * GRID_SIZE) + BOARD_HORIZONTAL_OFFSET,
							630 - (space.y() * GRID_SIZE), GRID_SIZE, GRID_SIZE);
						tempSprite.draw(spriteBatch);
					}
				}
			}
		}
	}

	private void drawStateInformation() {
		mLightIndicator.draw(spriteBatch);
		mDarkIndicator.draw(spriteBatch);
		// Each score is centred horizontally over its indicator at y = 170, using the width
		// measured by layout.setText.
		layout.setText(font, String.valueOf(logicalBoard.getScore().lightScore), Color.WHITE, 20, Align.center, false);
		font.draw(spriteBatch, String.valueOf(logicalBoard.getScore().lightScore),
			mLightIndicator.getX() - 1 + mLightIndicator.getWidth() / 2 - layout.width / 2, 170
		);
		layout.setText(font, String.valueOf(logicalBoard.getScore().darkScore), Color.WHITE, 20, Align.center, false);
		font.draw(spriteBatch, String.valueOf(logicalBoard.getScore().darkScore),
			mDarkIndicator.getX() + mDarkIndicator.getWidth() / 2 - layout.width / 2, 170
		);
		layout.setText(font, "Moves Left: " + movesRemaining, Color.WHITE, 20, Align.center, false);
		// Centred on x = 240 below the indicators.
		font.draw(spriteBatch, "Moves Left: " + movesRemaining, 240 - layout.width / 2, 100);
	}

	private void drawGameOver() {
		mLightScore = logicalBoard.getScore().lightScore;
		mDarkScore = logicalBoard.getScore().darkScore;
		// The loser's indicator is dimmed to 0.2; on a tie both stay at full alpha and the neutral
		// castle replaces the trophy.
		if (mLightScore > mDarkScore) {
			mLightIndicator.setAlpha(1f);
			mDarkIndicator.setAlpha(0.2f);
			mLightTrophy.draw(spriteBatch);
			mGameOverString = "Light Wins: " + mLightScore + " to " + mDarkScore;
			// mPlayerWon compares against the single-player allegiance even in two-player games.
			// Only the GAME_OVER stats code reads it, and only for one-player games.
			if (mSinglePlayerAllegiance == Prefs.PrefValues.LIGHT) {
				mPlayerWon = true;
			} else {
				mPlayerWon = false;
			}
		} else if (mLightScore == mDarkScore) {
			mLightIndicator.setAlpha(1f);
			mDarkIndicator.setAlpha(1f);
			mNeutralCastle.draw(spriteBatch);
			mGameOverString = "It's a Tie: " + mLightScore + " to " + mDarkScore;
			mPlayerWon = false;
		} else {
			mLightIndicator.setAlpha(0.2f);
			mDarkIndicator.setAlpha(1f);
			mDarkTrophy.draw(spriteBatch);
			mGameOverString = "Dark Wins: " + mDarkScore + " to " + mLightScore;
			if (mSinglePlayerAllegiance == Prefs.PrefValues.DARK) {
				mPlayerWon = true;
			} else {
				mPlayerWon = false;
			}
		}
		mLightIndicator.draw(spriteBatch);
		mDarkIndicator.draw(spriteBatch);
		layout.setText(font, String.valueOf(logicalBoard.getScore().lightScore), Color.WHITE, 20, Align.center, false);
		font.draw(spriteBatch, String.valueOf(logicalBoard.getScore().lightScore),
			mLightIndicator.getX() + mLightIndicator.getWidth() / 2 - layout.width / 2, 170
		);
		layout.setText(font, String.valueOf(logicalBoard.getScore().darkScore), Color.WHITE, 20, Align.center, false);
		font.draw(spriteBatch, String.valueOf(logicalBoard.getScore().darkScore),
			mDarkIndicator.getX() + mDarkIndicator.getWidth() / 2 - layout.width / 2, 170
		);
		layout.setText(font, mGameOverString, Color.WHITE, 20, Align.center, false);
		font.draw(spriteBatch, mGameOverString, 240 - layout.width / 2, 140);
		mRematchButton.draw(spriteBatch);
		mMenuButton.draw(spriteBatch);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Lifting the finger always hides the highlight, whether or not a move follows.
		mFilledColor.a = 0f;
		mLineColor.a = 0f;

		Vector3 input = new Vector3(screenX, screenY, 0);
		// Converts screen pixels into the camera's world coordinates, which the grid maths below
		// assume.
		camera.unproject(input);

		if (GameManager.getGameState() != GameState.GAME_OVER) {
			// Input is taken in two-player mode, or in one-player mode only when the current side
			// is the human's, so taps during the computer's turn are ignored.
			if ((mNumberOfPlayers == Prefs.PrefValues.ONE_PLAYER && mSinglePlayerAllegiance == mLastTurnPlayerAllegiance) ||
				mNumberOfPlayers == Prefs.PrefValues.TWO_PLAYERS) {
				GridLocation theGrid = getGridLocation(input.x, input.y);

				if (theGrid.x > -1 && theGrid.y > -1) {
					// MoveManager decides legality; an invalid move leaves the state, the move
					// count and the sound unchanged.
					boolean validMove = MoveManager.makeMove(GameManager.getCurrentPlayer(), theGrid.x, theGrid.y, logicalBoard);
					if (validMove) {
						// Flips to the other side; a move made in DARK_TURN ends a round, so
						// movesRemaining drops.
						if (GameManager.getGameState() == GameState.LIGHT_TURN) {
							GameManager.setGameState(GameState.DARK_TURN);
						} else {
							GameManager.setGameState(GameState.LIGHT_TURN);
							// a light turn and a dark turn together make one move in 2-player
							if (mNumberOfPlayers == Prefs.PrefValues.TWO_PLAYERS) {
								movesRemaining--;
							} else {
								// same in 1-player
								movesRemaining--;
							}
						}
						playSound(mBuildSound);
						// Reads the state that was just set, so the newly active side's indicator
						// pulses.
						setTurnIndicator();
						// Checks the space just played; a fully upgraded space marks this game as
						// having a level-three castle for the win stats.
						if (logicalBoard.getSpace(theGrid.x, theGrid.y).isFullyUpgraded()) {
							mLevelThreeCastleBuilt = true;
						}
					}
				}
			}
		} else if (GameManager.getGameState() == GameState.GAME_OVER) {
			Vector2 newTap = new Vector2(input.x, input.y);
			if (mRematchButton.getBoundingRectangle().contains(newTap)) {
				// The button actions run in the tween callback, so they happen once the press
				// animation ends rather than at the tap itself.
				doButtonAnimation(mRematchButton, new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// Resets the move budget and board directly here; mStatsProcessed and
						// mLevelThreeCastleBuilt are cleared only in the NOT_STARTED case.
						movesRemaining = prefs.getPrefAsInt(Prefs.PrefKeys.GAME_TURNS);
						logicalBoard = new FortressBoard(BOARD_SIZE);
						GameManager.resetGame();
						setTurnIndicator();
					}
				});
			} else if (mMenuButton.getBoundingRectangle().contains(newTap)) {
				doButtonAnimation(mMenuButton, new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						playServices.showAds(false);
						GameManager.setGameState(GameState.LOADING);
						EScreenManager.INSTANCE.show(EScreenManager.Screens.MAIN_MENU);
						// Frees the font made in setupFont; returning to this screen runs show()
						// again, which builds a new one.
						disposeStuff();
					}
				});
			}
		}

		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 input = new Vector3(screenX, screenY, 0);
		camera.unproject(input);

		boolean returnValue;
		if (GameManager.getGameState() != GameState.GAME_OVER) {
			if ((mNumberOfPlayers == Prefs.PrefValues.ONE_PLAYER && mSinglePlayerAllegiance == mLastTurnPlayerAllegiance) ||
				mNumberOfPlayers == Prefs.PrefValues.TWO_PLAYERS) {
				GridLocation theGrid = getGridLocation(input.x, input.y);

				// A touch inside the board moves the highlight onto its row and column, red on
				// dark's turn and blue otherwise. A touch outside clears the highlight.
				if (theGrid.x > -1 && theGrid.y > -1) {
					// Uses the same 630 - 70y and 70x + 30 formulas as drawBoard, so the highlight
					// lines up with the drawn cells.
					mHorizontalIndicator.y = 630 - (theGrid.y * GRID_SIZE);
					mVerticalIndicator.x = (theGrid.x * GRID_SIZE) + BOARD_HORIZONTAL_OFFSET;
					if (GameManager.getGameState() == GameState.DARK_TURN) {
						mFilledColor.set(0.7f, 0f, 0f, 0.2f);
						mLineColor.set(0.7f, 0f, 0f, 0.8f);
					} else {
						mFilledColor.set(0.1f, 0.3f, 0.9f, 0.2f);
						mLineColor.set(0.1f, 0.3f, 0.9f, 0.8f);
					}
				} else {
					mFilledColor.set(0, 0, 0, 0);
					mLineColor.set(0, 0, 0, 0);
				}
				returnValue = true;
			} else {
				returnValue = false;
			}
		} else {
			returnValue = false;
		}

		return returnValue;
	}

	private void setTurnIndicator() {
		if (GameManager.getGameState() == GameState.DARK_TURN) {
			doIndicatorAnimation(mDarkIndicator);
			mLightIndicator.setAlpha(0.6f);
			mDarkIndicator.setAlpha(1f);
		} else {
			doIndicatorAnimation(mLightIndicator);
			mLightIndicator.setAlpha(1f);
			mDarkIndicator.setAlpha(0.6f);
		}
	}

	private void doIndicatorAnimation(Sprite buttonToAnimate) {

		// Pulses the sprite: 0.2 s scaling up to 1.08 with Sine.OUT, then 0.2 s back to 1 with
		// Back.IN. It runs on tweenManager, which render updates.
		Timeline.createSequence()
			.beginSequence()
			.push(Tween.to(buttonToAnimate, SpriteSizeAccessor.SCALE, 0.2f).target(1.08f, 1.08f).ease(Sine.OUT))
			.push(Tween.to(buttonToAnimate, SpriteSizeAccessor.SCALE, 0.2f).target(1f, 1f).ease(Back.IN))
			.end()
			.start(tweenManager);
	}

	@SuppressWarnings("SuspiciousNameCombination")
	private GridLocation getGridLocation(float xLocation, float yLocation) {
		GridLocation returnLocation = new GridLocation();
		int gridX = -1;
		int gridY = -1;

		// Each axis maps to -1 when the point lies outside the board. For example, x = 100 gives
		// floor(70 / 70) = column 1, and x = 20 gives -1.
		if (BOARD_HORIZONTAL_OFFSET < xLocation && xLocation < (BOARD_HORIZONTAL_OFFSET + (BOARD_SIZE * GRID_SIZE))) {
			gridX = (int) Math.floor((xLocation - BOARD_HORIZONTAL_OFFSET) / GRID_SIZE);
		}
		if (BOARD_VERTICAL_OFFSET < yLocation && yLocation < (BOARD_VERTICAL_OFFSET + BOARD_HEIGHT + 2)) {
			// Flips the y axis so that row 0 is at the top. For example, y = 690 gives (417 - 409)
			// / 70 = 0, and y = 300 gives (417 - 19) / 70 = 5. Near the top edge, y = 699.5 gives
			// -1 / 70, which Java integer division truncates to 0.
			gridY = (BOARD_HEIGHT - (int) Math.floor(yLocation - BOARD_VERTICAL_OFFSET)) / GRID_SIZE;
		}

		returnLocation.x = gridX;
		returnLocation.y = gridY;

		return returnLocation;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		// A drag only moves the highlight; the move itself is still made on touchUp.
		touchDown(screenX, screenY, pointer, 0);
		return true;
	}

	/**
	 * Called when a key was released
	 *
	 * @param keycode one of the constants in {@link Input.Keys}
	 * @return whether the input was processed
	 */
	@Override
	public boolean keyUp(int keycode) {
		boolean handled = false;

		// Ads are hidden on every key release, not only on back or escape.
		playServices.showAds(false);

		if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
			// Back or escape returns to the config screen for the current player count, so a new
			// game can be set up there.
			if (mNumberOfPlayers == Prefs.PrefValues.ONE_PLAYER) {
				EScreenManager.INSTANCE.show(EScreenManager.Screens.ONE_PLAYER_CONFIG);
			} else {
				EScreenManager.INSTANCE.show(EScreenManager.Screens.TWO_PLAYER_CONFIG);
			}
			disposeStuff();

			handled = true;
		}

		return handled;
	}

	public void disposeStuff() {
		// The null check covers a call made before setupFont has run.
		if (font != null) {
			font.dispose();
		}
	}


	/**
	 * Helper methods go here
	 */

	private boolean isPlayedSpace(BoardSpace bs) {
		// Any allegiance other than NONE counts as played, including flags.
		return !bs.allegiance().equals(Allegiance.NONE);
	}

	private Sprite getRightColoredCastle(BoardSpace bs) {

		// Value 1 and value 2 pick the first two castle levels; any other value draws the
		// level-three castle.
		return bs.value() == 1 ? (isDark(bs) ? darkCastle1 : lightCastle1) :
		       bs.value() == 2 ? (isDark(bs) ? darkCastle2 : lightCastle2) :
		                         (isDark(bs) ? darkCastle3 : lightCastle3);
	}

	private Sprite getRightColoredFlag(BoardSpace bs) {

		return isDark(bs) ? darkFlag : lightFlag;
	}

	private boolean isDark(BoardSpace bs) {

		// Calling equals on the constant makes a null allegiance count as light rather than
		// throwing.
		return Allegiance.DARK.equals(bs.allegiance());
	}

	private void setSiegeState(Sprite currentSprite, BoardSpace bs) {
		// Besieged castles are drawn at half alpha; all others are reset to full alpha.
		if (bs.isUnderSiege()) {
			currentSprite.setAlpha(0.5f);
		} else {
			currentSprite.setAlpha(1f);
		}
	}
}
