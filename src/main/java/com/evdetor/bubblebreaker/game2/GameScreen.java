/*
 * Runs one round of the bubble game on a 10 by 10 grid of BlendedLabel balls. A tap goes through
 * BubbleTouchListener, which fills selectedBalls via collectGroup, scores and pops. The last pop
 * calls settleColumns to drop survivors; ColumnSettleTask then restores the grid order and
 * RefillTask recolours the popped slots, and both wait on the shared pendingAnimations counter.
 * render drains the progress bar while running, and an empty bar or a board with no equal
 * neighbours calls showGameOver. The back key, pause button and dialogs switch the state field,
 * and an optional AppHost receives scores, achievements and quit requests.
 */
package com.evdetor.bubblebreaker.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.framework.engine.config.GameConfig;
import com.engine.core.effects.actions.ActorAnimations;
import com.framework.engine.game.BaseGame;
import com.framework.engine.screens.BaseScreen;
import com.engine.core.ui.ActorHelper;
import com.evdetor.bubblebreaker.game.BubbleGame;
import com.evdetor.bubblebreaker.game.callbacks.AppHost;
import com.evdetor.bubblebreaker.game.callbacks.CameraShake;
import com.evdetor.bubblebreaker.game.callbacks.Palette;
import com.evdetor.bubblebreaker.ui.label.DistanceFieldLabel;
import com.evdetor.bubblebreaker.game.screens.widgets.BlendedLabel;
import com.evdetor.bubblebreaker.game.screens.widgets.BubbleButton;
import com.evdetor.bubblebreaker.game.screens.widgets.GameOverDialog;
import com.evdetor.bubblebreaker.game.screens.widgets.ProgressBar;
import com.evdetor.bubblebreaker.game.screens.widgets.QuitDialog;
import com.evdetor.bubblebreaker.game.screens.widgets.ScoreLabel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class GameScreen extends BaseScreen implements GestureDetector.GestureListener {

    /**
     * Indexed balls[row][col], with row 0 at the bottom since Y grows with row. Each BlendedLabel
     * keeps its row in x and its column in y, which collectGroup uses to find neighbours.
     */
    BlendedLabel balls[][];
    /**
     * Balls of the current tapped group. The list is non-empty from the tap until RefillTask
     * clears it, and while non-empty it blocks further taps and makes noMovesLeft answer false.
     */
    ArrayList<BlendedLabel> selectedBalls;
    /**
     * Nano time of the last progress bar drain, so render drains at most once per 100 ms.
     */
    private long lastShrinkTime = 0;
    boolean soundEnabled = true;
    boolean vibrationEnabled = true;
    boolean screenShakeEnabled = true;
    /**
     * Count of running fall and grow animations; each increment is paired with a decrement when
     * its animation ends. ColumnSettleTask and RefillTask act only when it is zero, and taps are
     * ignored while it is not.
     */
    AtomicInteger pendingAnimations = new AtomicInteger();
    /**
     * Holds one of the GameState constants.
     */
    int state = GameState.RUNNING;
    /**
     * Base ball size in world units; every position multiplies it by GameConfig.getScale().
     */
    float ballSize = GameConfig.worldWidth / 11.5f;
    /**
     * Indexed by the random value 0 to 4 drawn in initBoard and RefillTask; the same index also
     * picks Mode ONE to FIVE.
     */
    Color ballColors[] = {
            Palette.parseColor("#FF0000", 1),
            Palette.parseColor("#6599FF", 1),
            Palette.parseColor("#AF81C9", 1),
            Palette.parseColor("#92CD00", 1),
            Palette.parseColor("#EEDB00", 1),
    };
    CameraShake screenShaker = new CameraShake();
    /**
     * Camera rest position taken at construction and passed to the shaker each frame while
     * running.
     */
    private Vector2 cameraPosition = new Vector2(getStage().getCamera().position.x, getStage().getCamera().position.y);
    Sound popSound = Gdx.audio.newSound(Gdx.files.internal("bubble_pop.wav"));
    private Sound gameOverSound = Gdx.audio.newSound(Gdx.files.internal("game_over.ogg"));

    InputMultiplexer inputMultiplexer;
    TextureAtlas atlas;
    ScoreLabel scoreBar;
    ProgressBar progressBar;
    DistanceFieldLabel comboLabel;
    DistanceFieldLabel praiseLabel;
    private BubbleButton pauseButton;
    QuitDialog quitPanel;
    private GameOverDialog scorePanel;

    GameScreen(BaseGame game, String name) {
        super(game, name);
        setCatchBackKey(true);

        // Each setting defaults to true when it has never been stored.
        Preferences prefs = Gdx.app.getPreferences("BBREAKER_PREFS");
        soundEnabled = prefs.getBoolean("gameSoundBBr", true);
        vibrationEnabled = prefs.getBoolean("gameVibrationBBr", true);

        screenShakeEnabled = prefs.getBoolean("gameScreenShakeBBr", true);

        // The gesture detector comes first, but every GestureListener method here returns false,
        // so touches always reach the stage and its ball listeners.
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(new GestureDetector(this));
        inputMultiplexer.addProcessor(getStage());
        Gdx.input.setInputProcessor(inputMultiplexer);

        setBackgroundColor(0.24f, 0.24f, 0.24f, 1);

        atlas = getAssetManager().get("bubblebreaker.atlas");
        // The score bar is half the stage width wide and a sixth of it tall, centred horizontally
        // near the top with a scaled 15-unit margin.
        scoreBar = new ScoreLabel((getStage().getWidth() - getStage().getWidth() / 2) / 2, getStage().getHeight() - getStage().getWidth() / 6 - GameConfig.getScale() * 15, getStage().getWidth() / 2, getStage().getWidth() / 6);
        scoreBar.setRegion(atlas.findRegion("score"), true);
        scoreBar.setScore(0);
        getStage().addActor(scoreBar);

        // The progress bar spans the width minus 10 on each side, with a height of 0.02777778 of
        // that width, and sits just under the score bar.
        progressBar = new ProgressBar(10, scoreBar.getY() - (getStage().getWidth() - 20) * 0.02777778f - GameConfig.getScale() * 15, getStage().getWidth() - 20, (getStage().getWidth() - 20) * 0.02777778f);
        progressBar.setRegion(atlas.findRegion("progress_frame"), true);
        progressBar.setFillRegion(atlas.findRegion("progress_full"));
        getStage().addActor(progressBar);

        // initBoard must run before the praise label and pause button below, because both read
        // balls[0][0].getY().
        initBoard();

        DistanceFieldFont bitmapFont = new DistanceFieldFont(Gdx.files.internal("font.fnt"));
        comboLabel = new DistanceFieldLabel(bitmapFont, getStage().getWidth() / 2, getStage().getWidth() / 6, false);
        comboLabel.setPosition((getStage().getWidth() - getStage().getWidth() / 2) / 2, getStage().getHeight() - getStage().getWidth() / 6 - GameConfig.getScale() * 30);
        getStage().addActor(comboLabel);
        bitmapFont.getData().setScale(GameConfig.getScale() * 0.5f);

        bitmapFont = new DistanceFieldFont(Gdx.files.internal("font.fnt"));
        praiseLabel = new DistanceFieldLabel(bitmapFont, GameConfig.worldWidth, GameConfig.worldWidth, true);
        praiseLabel.setPosition((getStage().getWidth() - praiseLabel.getWidth()) / 2, -praiseLabel.getHeight());
        // showPraise reads the value stored as max width back as a Y position. It is the bottom
        // row's Y plus half the board's scaled height, so the praise appears over the middle of
        // the board.
        praiseLabel.setMaxWidth(balls[0][0].getY() + (ballSize * 10 + (ballSize * 9) / 7.5f) * GameConfig.getScale() / 2);
        getStage().addActor(praiseLabel);
        bitmapFont.getData().setScale(GameConfig.getScale() * 1.5f);

        pauseButton = new BubbleButton(null, new TextureRegionDrawable(atlas.findRegion("pause")),
                new TextureRegionDrawable(atlas.findRegion("unpause")), atlas.findRegion("pause"), atlas.findRegion("unpause"), true, 75, 75, true);
        // The pause button is centred under the bottom row, 0.75 ball sizes below it.
        pauseButton.setPosition((getStage().getWidth() - pauseButton.getWidth()) / 2, balls[0][0].getY() - pauseButton.getHeight() - ballSize * 0.75f * GameConfig.getScale());
        getStage().addActor(pauseButton);

        pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are ignored while either dialog is shown; otherwise the button toggles,
                // and an active button means running.
                if (quitPanel.isVisible() || scorePanel.isVisible()) {
                    return;
                }
                pauseButton.toggle();
                if (pauseButton.isActive()) {
                    state = GameState.RUNNING;
                } else {
                    state = GameState.PAUSED;
                }
            }
        });

        quitPanel = new QuitDialog(atlas.findRegion("quit_game_panel"), 440, 225);
        // The quit panel starts parked just below the stage; onBackPressed checks its Y to tell
        // whether it is already out.
        quitPanel.setPosition((getStage().getWidth() - quitPanel.getWidth()) / 2, -quitPanel.getHeight());
        ActorHelper.setStyle(quitPanel, ActorHelper.Style.PANEL);
        getStage().addActor(quitPanel);
        quitPanel.initButtons();
        quitPanel.setNoListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // No slides the panel back below the stage, then hides it and reinstates the input
                // multiplexer as the input processor.
                quitPanel.addAction(Actions.sequence(Actions.moveTo(quitPanel.getX(), -quitPanel.getHeight(), 0.15f), new Action() {
                    @Override
                    public boolean act(float v) {
                        quitPanel.setVisible(false);
                        quitPanel.clearActions();
                        Gdx.input.setInputProcessor(inputMultiplexer);
                        return true;
                    }
                }));
                return false;
            }
        });
        quitPanel.setYesListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // With a host and a score above 10, quitting is left to the host's
                // onQuitConfirmed. Otherwise the panel is hidden and the screen returns to the
                // menu directly.
                AppHost host = ((BubbleGame) getGame()).getHost();
                if (host != null) {
                    if (scoreBar.getScore() > 10) {
                        host.onQuitConfirmed();
                    } else {
                        quitPanel.setVisible(false);
                        returnToMenu();
                    }
                } else {
                    quitPanel.setVisible(false);
                    returnToMenu();
                }
                return false;
            }
        });

        scorePanel = new GameOverDialog(atlas.findRegion("score_panel"), GameConfig.worldWidth - 100, GameConfig.worldWidth - 100);
        getStage().addActor(scorePanel);
        scorePanel.initComponents();
        // Starts above the stage; showGameOver re-adds it and slides it in from below.
        scorePanel.setPosition((getStage().getWidth() - scorePanel.getWidth()) / 2, getStage().getHeight() + scorePanel.getHeight());
        ActorHelper.setStyle(scorePanel, ActorHelper.Style.PANEL);
        // Continue hands over to the host when there is one, else returns to the menu.
        scorePanel.setContinueListener(new EventListener() {
            @Override
            public boolean handle(Event event) {
                AppHost host = ((BubbleGame) getGame()).getHost();
                if (host != null) {
                    host.onGameOverConfirmed();
                } else {
                    returnToMenu();
                }
                return false;
            }
        });
    }

    private void initBoard() {
        selectedBalls = new ArrayList<>();
        float label_space = ballSize / 7.5f;
        // Centres a row of 10 balls and 9 gaps of ballSize / 7.5 each, all scaled by
        // GameConfig.getScale().
        float left_margin = (getStage().getWidth() - (ballSize * 10 + 9 * label_space) * GameConfig.getScale()) / 2;
        balls = new BlendedLabel[10][10];
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 10; col++) {
                balls[row][col] = new BlendedLabel(ballSize, ballSize, true);
                getStage().addActor(balls[row][col]);
                balls[row][col].setPosition(col * (ballSize + label_space) * GameConfig.getScale() + left_margin,
                        getStage().getHeight() / 4 + row * (ballSize + label_space) * GameConfig.getScale() - ballSize * GameConfig.getScale() / 3);
                // The offset remembers the ball's home grid position; settleColumns reads it as
                // the fall target for that row.
                balls[row][col].setOffset(balls[row][col].getX(), balls[row][col].getY());
                // MathUtils.random(4) returns 0 to 4 inclusive. The index picks both the tint and
                // the Mode, and regionForColor then picks the texture from the Mode.
                int randColor = MathUtils.random(4);
                balls[row][col].setColor(ballColors[randColor]);
                if (randColor == 0) {
                    balls[row][col].mode = BlendedLabel.Mode.ONE;
                }
                if (randColor == 1) {
                    balls[row][col].mode = BlendedLabel.Mode.TWO;
                }
                if (randColor == 2) {
                    balls[row][col].mode = BlendedLabel.Mode.THREE;
                }
                if (randColor == 3) {
                    balls[row][col].mode = BlendedLabel.Mode.FOUR;
                }
                if (randColor == 4) {
                    balls[row][col].mode = BlendedLabel.Mode.FIVE;
                }
                balls[row][col].setRegion(regionForColor(balls[row][col].mode), true);
                balls[row][col].x = row;
                balls[row][col].y = col;
                // Each ball gets its own touch listener bound to this screen.
                balls[row][col].addListener(new BubbleTouchListener(this));
            }
        }
    }

    // Collects the connected active balls of the given colour into selectedBalls.
    final void collectGroup(BlendedLabel ball, BlendedLabel.Mode mode) {
        // The neighbours at row minus one, column minus one and row plus one are visited by
        // recursion, while column plus one is followed by this loop. The walk stops at a null, a
        // popped ball (Side.SECOND), another mode, or a ball already selected; the contains check
        // is what ends cycles. Example: tapping the left end of three same-mode balls in one row
        // adds all three, and the loop stops at the fourth column.
        while (ball != null) {
            if (ball.side == BlendedLabel.Side.FIRST) {
                if (ball.mode == mode) {
                    if (!selectedBalls.contains(ball)) {
                        selectedBalls.add(ball);
                    } else {
                        break;
                    }
                    if (ball.x > 0) {
                        collectGroup(balls[ball.x - 1][ball.y], mode);
                    }
                    if (ball.y > 0) {
                        collectGroup(balls[ball.x][ball.y - 1], mode);
                    }
                    if (ball.x < 9) {
                        collectGroup(balls[ball.x + 1][ball.y], mode);
                    }
                    if (ball.y < 9) {
                        ball = balls[ball.x][ball.y + 1];
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back while running or paused pauses the game; while a dialog is visible nothing more
        // happens.
        if (state == GameState.RUNNING || state == GameState.PAUSED) {
            state = GameState.PAUSED;
            if (quitPanel.isVisible() || scorePanel.isVisible()) {
                return;
            }
            // A Y below 10 means the panel is parked below the stage. It is shown at the top and
            // slid to the centre, and an active pause button is toggled so it matches the paused
            // state.
            if (quitPanel.getY() < 10) {
                if (pauseButton.isActive()) {
                    pauseButton.toggle();
                }
                quitPanel.setVisible(true);
                quitPanel.setPosition((getStage().getWidth() - quitPanel.getWidth()) / 2, getStage().getHeight() + quitPanel.getHeight());
                ActorAnimations.moveTo(quitPanel, 0.15f, 0, quitPanel.getX(), (getStage().getHeight() - quitPanel.getHeight()) / 2, null, false);
            }
        } else if (state == GameState.GAME_OVER) {
            // After game over, back acts like the game over dialog's continue.
            AppHost host = ((BubbleGame) getGame()).getHost();
            if (host != null) {
                host.onGameOverConfirmed();
            } else {
                returnToMenu();
            }
        }
    }

    @Override
    public void dispose() {
        // Both sounds and the fonts were created by this screen, so they are released here.
        popSound.dispose();
        gameOverSound.dispose();
        scoreBar.dispose();
        comboLabel.getFont().dispose();
        praiseLabel.getFont().dispose();
        super.dispose();
    }

    @Override
    public void pause() {
        // When the app is paused during play, the game is paused and the button toggled so the two
        // stay in step.
        if (state == GameState.RUNNING && pauseButton.isActive()) {
            state = GameState.PAUSED;
            pauseButton.toggle();
        }
        super.pause();
    }

    @Override
    public void show() {
        super.show();
        // The host, if present, is told when this screen is shown and when it is hidden.
        AppHost host = ((BubbleGame) getGame()).getHost();
        if (host != null) {
            host.setGameScreenActive(true);
        }
    }

    @Override
    public void hide() {
        super.hide();
        AppHost host = ((BubbleGame) getGame()).getHost();
        if (host != null) {
            host.setGameScreenActive(false);
        }
    }

    @Override
    public void render(float dt) {
        super.render(dt);
        // This runs only while running. The bar drains one step every 100 ms and an empty bar ends
        // the game; showGameOver sets GAME_OVER, so this branch calls it once.
        if (state == GameState.RUNNING) {
            if (progressBar.getPercent() > 0) {
                long newTime = TimeUtils.nanoTime();
                if (newTime - lastShrinkTime > TimeUtils.millisToNanos(100)) {
                    lastShrinkTime = newTime;
                    progressBar.drain();
                }
            } else {
                showGameOver();
            }
            // Shake is applied against the rest position captured at construction.
            screenShaker.applyShake(dt, getStage().getCamera(), cameraPosition);
        }
    }

    public void returnToMenu() {
        // scoreSubmitted is set when showGameOver has already submitted the score, which keeps it
        // from being submitted twice.
        if (!scoreBar.scoreSubmitted) {
            AppHost host = ((BubbleGame) getGame()).getHost();
            if (host != null) {
                host.submitScore(scoreBar.getScore());
            }
        }
        // The quit panel is slid away in case it was open. The menu screen starts fully
        // transparent and fades in over 0.2 s while this one fades out.
        ActorAnimations.moveTo(quitPanel, 0.15f, 0, quitPanel.getX(), -quitPanel.getHeight(), null, false);
        GameplayScreen gameplayScreen = new GameplayScreen(getGame(), "MainMenu Screen");
        gameplayScreen.getStage().addAction(Actions.fadeOut(0));
        AlphaAction fadeOutAction = Actions.fadeOut(0.2f);
        AlphaAction fadeInAction = Actions.fadeIn(0.2f);
        getGame().switchScreen(this, fadeOutAction, gameplayScreen, fadeInAction, true);
    }

    final void showGameOver() {
        // The state is set first so render and the back key stop treating the game as running.
        state = GameState.GAME_OVER;
        // This sound is gated by the game's gameSound flag rather than this screen's soundEnabled.
        if (((BubbleGame) getGame()).gameSound) {
            gameOverSound.play(0.35f);
        }
        // Clearing the stage removes the board, bars, labels and both dialogs, so scorePanel is
        // added again further down.
        getStage().clear();

        // Letter circles are worldWidth / 8 across with gaps of a 24th of that; the two margins
        // centre the first row of 6 and the second row of 7.
        float label_size = GameConfig.worldWidth / 8;
        float label_space = label_size * 0.25f / 6;
        float left_margin5 = (getStage().getWidth() - (6 * label_size + 5 * label_space) * GameConfig.getScale()) / 2;
        float left_margin6 = (getStage().getWidth() - (7 * label_size + 6 * label_space) * GameConfig.getScale()) / 2;

        DistanceFieldLabel l0, l1, l2, l3, l4, l5;
        DistanceFieldLabel b0, b1, b2, b3, b4, b5, b6;

        final DistanceFieldFont bitmapFont = new DistanceFieldFont(Gdx.files.internal("font.fnt"));

        l0 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        // The first row sits 30 scaled units below the top; the second row is one label height
        // lower.
        l0.setPosition(0 * (label_size + label_space) * GameConfig.getScale() + left_margin5, getStage().getHeight() - l0.getHeight() - GameConfig.getScale() * 30);
        getStage().addActor(l0);

        l1 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        l1.setPosition(1 * (label_size + label_space) * GameConfig.getScale() + left_margin5, getStage().getHeight() - l1.getHeight() - GameConfig.getScale() * 30);
        getStage().addActor(l1);

        l2 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        l2.setPosition(2 * (label_size + label_space) * GameConfig.getScale() + left_margin5, getStage().getHeight() - l2.getHeight() - GameConfig.getScale() * 30);
        getStage().addActor(l2);

        l3 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        l3.setPosition(3 * (label_size + label_space) * GameConfig.getScale() + left_margin5, getStage().getHeight() - l3.getHeight() - GameConfig.getScale() * 30);
        getStage().addActor(l3);

        l4 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        l4.setPosition(4 * (label_size + label_space) * GameConfig.getScale() + left_margin5, getStage().getHeight() - l4.getHeight() - GameConfig.getScale() * 30);
        getStage().addActor(l4);

        l5 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        l5.setPosition(5 * (label_size + label_space) * GameConfig.getScale() + left_margin5, getStage().getHeight() - l5.getHeight() - GameConfig.getScale() * 30);
        getStage().addActor(l5);

        // The shared font is scaled after the labels are built and applies to both rows.
        bitmapFont.getData().setScale(GameConfig.getScale() * 0.8f);

        l0.setRegion(atlas.findRegion("circle_r"), true);
        l1.setRegion(atlas.findRegion("circle_b"), true);
        l2.setRegion(atlas.findRegion("circle_y"), true);
        l3.setRegion(atlas.findRegion("circle_p"), true);
        l4.setRegion(atlas.findRegion("circle_g"), true);
        l5.setRegion(atlas.findRegion("circle_r"), true);
        l0.setText("B");
        l1.setText("U");
        l2.setText("B");
        l3.setText("B");
        l4.setText("L");
        l5.setText("E");

        b0 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        b0.setPosition(0 * (label_size + label_space) * GameConfig.getScale() + left_margin6, getStage().getHeight() - b0.getHeight() * 2 - GameConfig.getScale() * 30);
        getStage().addActor(b0);

        b1 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        b1.setPosition(1 * (label_size + label_space) * GameConfig.getScale() + left_margin6, getStage().getHeight() - b1.getHeight() * 2 - GameConfig.getScale() * 30);
        getStage().addActor(b1);

        b2 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        b2.setPosition(2 * (label_size + label_space) * GameConfig.getScale() + left_margin6, getStage().getHeight() - b2.getHeight() * 2 - GameConfig.getScale() * 30);
        getStage().addActor(b2);

        b3 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        b3.setPosition(3 * (label_size + label_space) * GameConfig.getScale() + left_margin6, getStage().getHeight() - b3.getHeight() * 2 - GameConfig.getScale() * 30);
        getStage().addActor(b3);

        b4 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        b4.setPosition(4 * (label_size + label_space) * GameConfig.getScale() + left_margin6, getStage().getHeight() - b4.getHeight() * 2 - GameConfig.getScale() * 30);
        getStage().addActor(b4);

        b5 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        b5.setPosition(5 * (label_size + label_space) * GameConfig.getScale() + left_margin6, getStage().getHeight() - b5.getHeight() * 2 - GameConfig.getScale() * 30);
        getStage().addActor(b5);

        b6 = new DistanceFieldLabel(bitmapFont, label_size, label_size, true);
        b6.setPosition(6 * (label_size + label_space) * GameConfig.getScale() + left_margin6, getStage().getHeight() - b6.getHeight() * 2 - GameConfig.getScale() * 30);
        getStage().addActor(b6);

        b0.setRegion(atlas.findRegion("circle_p"), true);
        b1.setRegion(atlas.findRegion("circle_g"), true);
        b2.setRegion(atlas.findRegion("circle_r"), true);
        b3.setRegion(atlas.findRegion("circle_b"), true);
        b4.setRegion(atlas.findRegion("circle_r"), true);
        b5.setRegion(atlas.findRegion("circle_y"), true);
        b6.setRegion(atlas.findRegion("circle_p"), true);
        b0.setText("B");
        b1.setText("R");
        b2.setText("E");
        b3.setText("A");
        b4.setText("K");
        b5.setText("E");
        b6.setText("R");

        // Re-added after the clear, placed below the stage and slid to the centre.
        getStage().addActor(scorePanel);
        scorePanel.setPosition((getStage().getWidth() - scorePanel.getWidth()) / 2, -scorePanel.getHeight());
        scorePanel.setScore(scoreBar.getScore());
        scorePanel.setVisible(true);
        ActorAnimations.moveTo(scorePanel, 0.15f, 0, scorePanel.getX(), (getStage().getHeight() - scorePanel.getHeight()) / 2, null, false);
        AppHost host = ((BubbleGame) getGame()).getHost();
        if (host != null) {
            host.submitScore(scoreBar.getScore());
            // Marking the score as submitted keeps returnToMenu from sending it a second time.
            scoreBar.scoreSubmitted = true;
        }
    }

    TextureRegion regionForColor(BlendedLabel.Mode mode) {
        // Only ONE, TWO, FOUR and FIVE are listed; THREE and any other mode get the default
        // texture.
        switch (mode) {
            case ONE:
                return atlas.findRegion("circle_r");
            case TWO:
                return atlas.findRegion("circle_b");
            case FOUR:
                return atlas.findRegion("circle_g");
            case FIVE:
                return atlas.findRegion("circle_y");
            default:
                return atlas.findRegion("circle_p");
        }
    }

    Color colorFor(BlendedLabel.Mode mode) {
        // Splash tint for a popped ball, with the same case layout as regionForColor.
        switch (mode) {
            case ONE:
                return Palette.parseColor("#C20E0E", 1);
            case TWO:
                return Palette.parseColor("#00A5FF", 1);
            case FOUR:
                return Palette.parseColor("#7DBD00", 1);
            case FIVE:
                return Palette.parseColor("#FFE600", 1);
            default:
                return Palette.parseColor("#D21BF7", 1);
        }
    }

    void checkScoreThresholds(int score) {
        // Unlocks each achievement whose threshold this gain crosses, comparing the current score
        // with current plus gain, so several can unlock at once. Example: a score of 980 plus 25
        // gives 1005, which unlocks SCORE_1000 only. Nothing happens without a host.
        AppHost host = ((BubbleGame) getGame()).getHost();
        if (host != null) {
            int calcScore = scoreBar.getScore() + score;
            if (scoreBar.getScore() < 1000 && calcScore > 999) {
                host.unlockAchievement(AppHost.AchievementIds.SCORE_1000);
            }
            if (scoreBar.getScore() < 2500 && calcScore > 2499) {
                host.unlockAchievement(AppHost.AchievementIds.SCORE_2500);
            }
            if (scoreBar.getScore() < 5000 && calcScore > 4999) {
                host.unlockAchievement(AppHost.AchievementIds.SCORE_5000);
            }
            if (scoreBar.getScore() < 10000 && calcScore > 9999) {
                host.unlockAchievement(AppHost.AchievementIds.SCORE_10000);
            }
            if (scoreBar.getScore() < 15000 && calcScore > 14999) {
                host.unlockAchievement(AppHost.AchievementIds.SCORE_15000);
            }
            if (scoreBar.getScore() < 20000 && calcScore > 19999) {
                host.unlockAchievement(AppHost.AchievementIds.SCORE_20000);
            }
            if (scoreBar.getScore() < 30000 && calcScore > 29999) {
                host.unlockAchievement(AppHost.AchievementIds.SCORE_30000);
            }
            if (scoreBar.getScore() < 50000 && calcScore > 49999) {
                host.unlockAchievement(AppHost.AchievementIds.SCORE_50000);
            }
        }
    }

    void showComboText(int points) {
        // Restarts the floating points label. It is placed to the right of the score text, then
        // rises to the score bar's top edge while fading out over 0.5 s.
        comboLabel.clearActions();
        comboLabel.setText("+" + points);
        comboLabel.setColor(1, 1, 1, 1);
        comboLabel.color = Palette.parseColor("#FFFFFF", 1);

        comboLabel.setPosition((getStage().getWidth() - comboLabel.getWidth()) / 2 + (scoreBar.layout.width + comboLabel.layout.width) / 2 + GameConfig.getScale() * 5,
                getStage().getHeight() - getStage().getWidth() / 6 - GameConfig.getScale() * 30);
        comboLabel.setVisible(true);
        ActorAnimations.moveTo(comboLabel, 0.5f, 0, comboLabel.getX(), scoreBar.getY() + scoreBar.getHeight() - comboLabel.layout.height, null, false);
        ActorAnimations.fadeOut(comboLabel, 0.5f, 0, null, false);
    }

    void showPraise(int combo) {
        praiseLabel.clearActions();

        praiseLabel.setColor(1, 1, 1, 1);
        praiseLabel.color = Palette.parseColor("#FFFFFF", 1);

        // The text follows the group size: 3 gives NICE, each extra ball a stronger word, and 10
        // or more WONDERFUL. Sizes of 2 or less leave the previous text.
        if (combo > 9) {
            praiseLabel.setText("WONDERFUL");
        } else if (combo > 8) {
            praiseLabel.setText("AWESOME");
        } else if (combo > 7) {
            praiseLabel.setText("AMAZING");
        } else if (combo > 6) {
            praiseLabel.setText("EXELLENT");
        } else if (combo > 5) {
            praiseLabel.setText("SUPERB");
        } else if (combo > 4) {
            praiseLabel.setText("GREAT");
        } else if (combo > 3) {
            praiseLabel.setText("COOL");
        } else if (combo > 2) {
            praiseLabel.setText("NICE");
        }
        praiseLabel.setScale(1, 1);
        // Centred horizontally on the Y that the constructor stored as max width.
        praiseLabel.setPosition((getStage().getWidth() - praiseLabel.getWidth()) / 2, praiseLabel.getMaxWidth() - praiseLabel.getHeight() / 2);
        praiseLabel.setVisible(true);
        praiseLabel.setOrigin(Align.center);
        // Grows to triple size over 0.45 s while fading out over the last 0.2 s, then
        // ScorePopResetAction parks it below the stage.
        SequenceAction praiseAction = Actions.sequence(Actions.parallel(Actions.scaleTo(3, 3, 0.45f), Actions.delay(0.25f, Actions.fadeOut(0.2f))), new ScorePopResetAction(this));
        praiseLabel.addAction(praiseAction);
    }

    // Popped balls are parked at the top of their column; the others fall into the gaps.
    void settleColumns() {
        // moveSize is one plus the number of popped balls found so far in the column, scanning
        // bottom up, and the nth popped ball is placed straight away at row 10 - n. Each survivor
        // falls to the home offset of row - (moveSize - 1), taking 0.025 s per row of target
        // height. Example: popped balls at rows 2 and 5 go to rows 9 and 8, and the ball at row 7
        // falls to row 5's offset.
        float label_space = ballSize / 7.5f;
        for (int col = 0; col < 10; col++) {
            int moveSize = 1;
            for (int row = 0; row < 10; row++) {
                if (balls[row][col].side == BlendedLabel.Side.SECOND) {
                    moveSize++;
                    balls[row][col].setY(getStage().getHeight() / 4 + (10 - (moveSize - 1)) * (ballSize + label_space) * GameConfig.getScale() - ballSize * GameConfig.getScale() / 3);
                } else {
                    // Every survivor, moving or not, counts one pending animation, released by
                    // PendingDecrementAction when its move ends.
                    pendingAnimations.getAndIncrement();
                    balls[row][col].clearActions();
                    balls[row][col].addAction(Actions.sequence(Actions.delay(0.0025f), Actions.moveTo(balls[row][col].getX(), balls[row - moveSize + 1][col].getOffsetY(), (row - moveSize + 1) * 0.025f), new PendingDecrementAction(this)));
                }
            }
        }
    }

    /**
     * Every gesture callback returns false so the detector never consumes input and the stage gets
     * every touch.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return false;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    @Override
    public void pinchStop() {

    }

    void scheduleSettle() {
        // Each call schedules a fresh task 0.05 s out; the task reschedules itself through this
        // method while animations are still pending.
        Timer.schedule(new ColumnSettleTask(this), 0.05f);
    }

    void scheduleRefill() {
        Timer.schedule(new RefillTask(this), 0.05f);
    }

    /**
     * Holds the int values stored in the state field.
     */
    final static class GameState {
        public final static int RUNNING = 0x01;
        public final static int PAUSED = 0x02;
        public final static int GAME_OVER = 0x03;
        private final static int[] VALUES = new int[]{
                RUNNING, PAUSED, GAME_OVER
        };

        protected GameState() {
        }
    }

    // True when no two neighbouring balls share a colour.
    boolean noMovesLeft() {
        // It answers false while a selection is still waiting for refill, so a check during a pop
        // never ends the game. Only the upper and right neighbour of each ball are compared, which
        // covers every adjacent pair once.
        if (!selectedBalls.isEmpty()) {
            return false;
        }
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                if ((i < 9 && balls[i][j].mode == balls[i + 1][j].mode) ||
                        (j < 9 && balls[i][j].mode == balls[i][j + 1].mode)) {
                    return false;
                }
            }
        }
        return true;
    }
}
