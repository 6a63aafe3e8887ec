/*
 * Runs the title screen of the bubble breaker game. It lays out two rows of lettered title
 * circles, a 10 by 10 board of coloured cells that plays itself, and a menu whose buttons are
 * driven by this screen's own touch handlers. On a timer the auto task picks a random cell, and
 * popAt flood-fills its same-mode group. When the last splash ends, the cells drop, and
 * scheduleSettle and scheduleRefill each wait until busyCount is zero before changing the grid.
 * The matches list stays non-empty from a pop until the refill clears it, so it also blocks new
 * pops during a cycle, and a board with no neighbouring pair is reshuffled.
 */
package com.evdetor.bubblebreaker.game2;

import com.framework.engine.config.GameConfig;
import com.framework.engine.game.BaseGame;
import com.framework.engine.screens.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.DistanceFieldFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.evdetor.bubblebreaker.game.BubbleGame;
import com.evdetor.bubblebreaker.game.callbacks.AppHost;
import com.evdetor.bubblebreaker.game.callbacks.MainMenu;
import com.evdetor.bubblebreaker.game.callbacks.Palette;
import com.evdetor.bubblebreaker.ui.label.DistanceFieldLabel;
import com.evdetor.bubblebreaker.game.screens.widgets.BlendedLabel;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Set as the input processor in the constructor, so menu button presses are hit-tested in
 * touchDown and touchUp here.
 */
public final class GameplayScreen extends BaseScreen implements InputProcessor {

    /**
     * Used only by the menu in render; its projection follows the stage camera, set in the
     * constructor.
     */
    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;
    private DistanceFieldFont font;
    /**
     * Buttons 0, 1 and 2 are read in the touch handlers, and each button's current label decides
     * what a press does.
     */
    private MainMenu menu;
    /**
     * Index of the button pressed in touchDown, or -1; touchUp acts only when the release hits the
     * same index.
     */
    private int selectedButton = 0;

    TextureAtlas atlas;
    /**
     * Index k pairs with mode ONE to FIVE in order (0 is ONE, 4 is FIVE) wherever a cell is
     * randomised; every entry has alpha 1.
     */
    Color[] palette = new Color[]{Palette.parseColor("#FF0000", 1f), Palette.parseColor("#6599FF", 1f), Palette.parseColor("#AF81C9", 1f),  Palette.parseColor("#92CD00", 1f),  Palette.parseColor("#EEDB00", 1f)};
    /**
     * Indexed [row][column], with row 0 lowest on screen; each cell's x field holds its row and
     * its y field its column, and scheduleSettle reorders each column after a drop.
     */
    BlendedLabel[][] cells;
    /**
     * Cells of the group being popped; non-empty from popAt until scheduleRefill clears it, which
     * popAt checks to refuse overlapping pops.
     */
    ArrayList<BlendedLabel> matches;

    /**
     * Holds a one-shot delay at first, then the repeating pop task that startAutoTask stores;
     * pause, dispose and the stuck-board path cancel it.
     */
    Timer.Task autoTask;

    // Number of running animations; board changes wait until it drops to zero
    AtomicInteger busyCount = new AtomicInteger();

    /**
     * Expects the atlas to be loaded in the asset manager already, since get does not load it.
     */
    GameplayScreen(BaseGame game, String screenName) {
        super(game, screenName);

        setBackgroundColor(0.24f, 0.24f, 0.24f, 1f);

        atlas = getAssetManager().get("bubblebreaker.atlas");

        batch = new SpriteBatch();
        // Both renderers share the stage camera's matrix so the menu lines up with the stage
        // actors.
        batch.setProjectionMatrix(getStage().getCamera().combined);

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);

        font = new DistanceFieldFont(Gdx.files.internal("font.fnt"));

        setInputEnabled(false);

        menu = new MainMenu(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        // Both flags default to true when never saved; resume repeats this read so the flags are
        // current when the screen comes back.
        Preferences preferences = Gdx.app.getPreferences("BBREAKER_PREFS");
        ((BubbleGame) getGame()).gameServices = preferences.getBoolean("gameServicesBBr", true);
        ((BubbleGame) getGame()).gameSound = preferences.getBoolean("gameSoundBBr", true);
        // The scores button only responds while gameServices is on, as checked again in touchDown
        // and touchUp.
        menu.setScoresEnabled(((BubbleGame) getGame()).gameServices);

        buildLayout();

        Gdx.input.setInputProcessor(this);

    }

    private void buildLayout() {

        // Worked example for a worldWidth of 800 at scale 1: ballSize is 100, ballPadding is 100 *
        // 0.25 / 6 ≈ 4.17, and six balls with five gaps span ≈ 620.8, so startingX is (stageWidth
        // - 620.8) / 2. The seven-ball row is centred the same way with six gaps.
        float ballSize = (GameConfig.worldWidth / 8f);
        float ballPadding = (ballSize * 0.25f) / 6f;
        float startingX = (getStage().getWidth() - ((ballSize * 6f) + ballPadding * 5f) * GameConfig.getScale()) / 2f;
        float startingSecondX = (getStage().getWidth() - ((ballSize * 7f) + ballPadding * 6f) * GameConfig.getScale()) / 2f;

        DistanceFieldLabel[] titleCircles = new DistanceFieldLabel[6];

        for (int i = 0; i < 6; i++) {
            titleCircles[i] = new DistanceFieldLabel(font, ballSize, ballSize, true);
            // The first title row sits 30 scaled units below the stage top; the second row is
            // placed one ball height lower.
            titleCircles[i].setPosition(((ballSize + ballPadding) * i * GameConfig.getScale()) + startingX, getStage().getHeight() - titleCircles[i].getHeight() - (30f * GameConfig.getScale()));
            getStage().addActor(titleCircles[i]);
        }

        // Sets the font size used for the title letters given below.
        font.getData().setScale(0.8f * GameConfig.getScale());

        titleCircles[0].setRegion(atlas.findRegion("circle_r"), true);
        titleCircles[1].setRegion(atlas.findRegion("circle_b"), true);
        titleCircles[2].setRegion(atlas.findRegion("circle_y"), true);
        titleCircles[3].setRegion(atlas.findRegion("circle_p"), true);
        titleCircles[4].setRegion(atlas.findRegion("circle_g"), true);
        titleCircles[5].setRegion(atlas.findRegion("circle_r"), true);

        titleCircles[0].setText("B");
        titleCircles[1].setText("U");
        titleCircles[2].setText("B");
        titleCircles[3].setText("B");
        titleCircles[4].setText("L");
        titleCircles[5].setText("E");

        DistanceFieldLabel[] titleSecondCircles = new DistanceFieldLabel[7];

        for (int i = 0; i < 7; i++) {
            titleSecondCircles[i] = new DistanceFieldLabel(font, ballSize, ballSize, true);
            titleSecondCircles[i].setPosition(((ballSize + ballPadding) * i * GameConfig.getScale()) + startingSecondX, getStage().getHeight() - (titleSecondCircles[i].getHeight() * 2f) - (30f * GameConfig.getScale()));
            getStage().addActor(titleSecondCircles[i]);
        }

        titleSecondCircles[0].setRegion(atlas.findRegion("circle_p"), true);
        titleSecondCircles[1].setRegion(atlas.findRegion("circle_g"), true);
        titleSecondCircles[2].setRegion(atlas.findRegion("circle_r"), true);
        titleSecondCircles[3].setRegion(atlas.findRegion("circle_b"), true);
        titleSecondCircles[4].setRegion(atlas.findRegion("circle_r"), true);
        titleSecondCircles[5].setRegion(atlas.findRegion("circle_y"), true);
        titleSecondCircles[6].setRegion(atlas.findRegion("circle_p"), true);

        titleSecondCircles[0].setText("B");
        titleSecondCircles[1].setText("R");
        titleSecondCircles[2].setText("E");
        titleSecondCircles[3].setText("A");
        titleSecondCircles[4].setText("K");
        titleSecondCircles[5].setText("E");
        titleSecondCircles[6].setText("R");

        matches = new ArrayList<BlendedLabel>();

        // Same example width of 800: cellSize ≈ 48.48 and cellPadX ≈ 6.93, so ten cells and nine
        // gaps span ≈ 547.2, and cellMarginX centres that span.
        float cellSize = GameConfig.worldWidth / 16.5f;
        float cellPadX = cellSize / 7f;
        float cellMarginX = (getStage().getWidth() - ((cellSize * 10f) + cellPadX * 9f) * GameConfig.getScale()) / 2f;

        cells = new BlendedLabel[10][10];

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                cells[i][j] = new BlendedLabel(cellSize, cellSize, true);
                getStage().addActor(cells[i][j]);
                // Row i is placed (i + 1) steps above one third of the stage height, so even row 0
                // sits one step above that line, and rows rise with i.
                cells[i][j].setPosition((((cellSize + cellPadX) * j * GameConfig.getScale()) + cellMarginX), (getStage().getHeight() / 3f + (((cellSize + cellPadX) * (i+1)) * GameConfig.getScale())));
                // This stored home position is what dropBalls reads through getOffsetY as the
                // target slot of each row.
                cells[i][j].setOffset(cells[i][j].getX(), cells[i][j].getY());
                // MathUtils.random(4) is inclusive, giving 0 to 4, one value per palette entry and
                // per mode.
                int random = MathUtils.random(4);
                cells[i][j].setColor(palette[random]);

                if (random == 0) {
                    cells[i][j].mode = BlendedLabel.Mode.ONE;
                }
                if (random == 1) {
                    cells[i][j].mode = BlendedLabel.Mode.TWO;
                }
                if (random == 2) {
                    cells[i][j].mode = BlendedLabel.Mode.THREE;
                }
                if (random == 3) {
                    cells[i][j].mode = BlendedLabel.Mode.FOUR;
                }
                if (random == 4) {
                    cells[i][j].mode = BlendedLabel.Mode.FIVE;
                }

                // Mode THREE has no case in regionFor and takes its default purple region,
                // matching palette index 2.
                cells[i][j].setRegion(regionFor(cells[i][j].mode), true);

                // collectMatches reads these row and column fields to find a cell's neighbours.
                cells[i][j].x = i;
                cells[i][j].y = j;

            }
        }

        // Waits two seconds before the demo starts; startAutoTask then replaces autoTask with the
        // repeating task.
        autoTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                startAutoTask();
            }
        }, 2f);

    }

    @Override
    public void show() {
        super.show();

        // Without a host the banner step is skipped.
        AppHost host = ((BubbleGame) getGame()).getHost();
        if (host != null) {
            host.setBannerVisible(false);
        }

        menu.show();
    }

    @Override
    public void pause() {
        super.pause();

        // Cancelling stops the demo from popping cells while the screen is paused.
        if (autoTask != null && autoTask.isScheduled()) {
            autoTask.cancel();
        }

    }

    @Override
    public void resume() {
        super.resume();

        Preferences preferences = Gdx.app.getPreferences("BBREAKER_PREFS");
        ((BubbleGame) getGame()).gameServices = preferences.getBoolean("gameServicesBBr", true);
        ((BubbleGame) getGame()).gameSound = preferences.getBoolean("gameSoundBBr", true);
        menu.setScoresEnabled(((BubbleGame) getGame()).gameServices);

        // Restarts the demo two seconds later when pause cancelled it; the new task is not stored,
        // but startAutoTask assigns autoTask when it fires.
        if (autoTask != null && !autoTask.isScheduled()) {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    startAutoTask();
                }
            }, 2f);
        }

    }

    @Override
    public void dispose() {
        // Stops the auto pops and releases what this screen created.
        if (autoTask != null) {
            autoTask.cancel();
        }
        // The atlas came from the asset manager and is not disposed here.
        batch.dispose();
        shapeRenderer.dispose();
        font.dispose();
        super.dispose();
    }

    @Override
    public void render(float delta) {
        // The menu is updated and drawn after the base render, so it appears over the stage
        // actors.
        super.render(delta);

        menu.update(delta);
        menu.render(batch, shapeRenderer);

    }

    @Override
    public void onBackPressed() {
        // Without a host the app is exited through libGDX, and System.exit then stops the JVM at
        // once.
        AppHost host = ((BubbleGame) getGame()).getHost();
        if (host != null) {
            host.goBack();
        } else {
            Gdx.app.exit();
            System.exit(0);
        }
    }


    // Flood fill: gathers the connected cells of the same mode into matches
    void collectMatches(BlendedLabel cell, BlendedLabel.Mode mode) {
        // Guards against a null cell; the bounds checks below keep every index within 0 to 9.
        if (cell == null) {
            return;
        }
        // Popped cells (side SECOND) and cells already in matches are skipped, so each cell is
        // added at most once and recursion is at most 100 deep. Example: a red cell with one red
        // neighbour to its right adds both, then stops at the non-red cells around them.
        if (cell.side == BlendedLabel.Side.FIRST && cell.mode == mode && !matches.contains(cell)) {
            matches.add(cell);
            // Neighbours are tried as row below, column left, row above, column right, so matches
            // is in depth-first order with the tapped cell first.
            if (cell.x > 0) {
                collectMatches(cells[cell.x - 1][cell.y], mode);
            }
            if (cell.y > 0) {
                collectMatches(cells[cell.x][cell.y - 1], mode);
            }
            if (cell.x < 9) {
                collectMatches(cells[cell.x + 1][cell.y], mode);
            }
            if (cell.y < 9) {
                collectMatches(cells[cell.x][cell.y + 1], mode);
            }
        }

    }

    private TextureRegion regionFor(BlendedLabel.Mode mode) {
        // Mode THREE has no case and uses the default purple region.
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

    /**
     * Gives the splash tint for a popped cell, which differs from that mode's palette colour;
     * THREE again falls to the default.
     */
    static Color colorFor(BlendedLabel.Mode mode) {
        switch (mode) {
            case ONE:
                return Palette.parseColor("#C20E0E", 1f);
            case TWO:
                return Palette.parseColor("#00A5FF", 1f);
            case FOUR:
                return Palette.parseColor("#7DBD00", 1f);
            case FIVE:
                return Palette.parseColor("#FFE600", 1f);
            default:
                return Palette.parseColor("#D21BF7", 1f);
        }
    }

    public void fadeToGame() {
        // The new screen's stage is made fully transparent at once so its fade-in starts from
        // nothing.
        BaseScreen gameScreen = new GameScreen(getGame(), "Gameplay Screen");
        gameScreen.getStage().addAction(Actions.fadeOut(0));

        AlphaAction actionOut = Actions.fadeOut(0.2f);
        AlphaAction actionIn = Actions.fadeIn(0.2f);

        // This screen fades out over 0.2 seconds while the game screen fades in over the same
        // time.
        getGame().switchScreen(this, actionOut, gameScreen, actionIn, true);

    }

    void startAutoTask() {
        // The first pop comes after one second, then one every 1.5 seconds; popAt ignores the
        // random cell while a cycle runs or when it has no same-mode neighbour.
        autoTask = Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                int y = MathUtils.random(9);
                int x = MathUtils.random(9);
                popAt(y, x);
            }
        }, 1f, 1.5f);
    }

    // Sorts every column by height and snaps the cells to their grid positions
    void scheduleSettle() {
        // Polls every 0.05 seconds by rescheduling itself until no animation is running.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (busyCount.get() == 0) {

                    // Keeps busyCount above zero while the grid is rearranged, so a refill polling
                    // at the same time waits.
                    busyCount.getAndIncrement();

                    float cellSize = GameConfig.worldWidth / 16.5f;
                    float cellPadX = cellSize / 7f;

                    for (int j = 0; j < 10; j++) {
                        // Selection sort of each column by screen Y. After dropBalls the fallen
                        // cells sit in the low slots and the popped ones above them, so sorting
                        // makes each array index match its visual row again.
                        for (int i = 0; i < 9; i++) {
                            int min = i;

                            for (int k = i + 1; k < 10; k++) {
                                if (cells[k][j].getY() < cells[min][j].getY()) {
                                    min = k;
                                }
                            }

                            if (min != i) {
                                BlendedLabel tmpCell = cells[i][j];
                                cells[i][j] =  cells[min][j];
                                cells[min][j] = tmpCell;
                            }
                        }
                        // Renumbers rows and snaps each cell to its exact slot height; the column
                        // field y stays as is because cells never change column.
                        for (int i = 0; i < 10; i++) {
                            cells[i][j].x = i;
                            cells[i][j].setY(getStage().getHeight() / 3f + (((cellSize + cellPadX) * (i + 1)) * GameConfig.getScale()));
                            // Refreshing the stored offset keeps getOffsetY correct for the next
                            // dropBalls.
                            cells[i][j].setOffset(cells[i][j].getX(), cells[i][j].getY());
                        }
                    }

                    busyCount.getAndDecrement();
                } else {
                    scheduleSettle();
                }
            }
        }, 0.05f);
    }

    // Moves popped cells above the column and lets the remaining ones fall down
    void dropBalls() {

        float cellSize = GameConfig.worldWidth / 16.5f;
        float cellPadX = cellSize / 7f;

        for (int j = 0; j < 10; j++) {
            // offset counts the popped cells below the current row, which is how many rows each
            // remaining cell falls.
            int offset = 0;
            for (int i = 0; i < 10; i++) {

                if (cells[i][j].side == BlendedLabel.Side.SECOND) {
                    offset++;
                    // Worked example: cells popped at rows 2 and 5 of a column go to the slots of
                    // rows 9 and 8. Rows 0 and 1 stay put, rows 3 and 4 fall to 2 and 3, and rows
                    // 6 to 9 fall to 4 to 7.
                    cells[i][j].setY(getStage().getHeight() / 3f + (((cellSize + cellPadX) * (10 - offset + 1)) * GameConfig.getScale()));
                } else {

                    // Each remaining cell raises busyCount and its final action lowers it, so
                    // settle and refill wait until every fall has ended; cells with nothing to
                    // fall count too.
                    busyCount.getAndIncrement();

                    cells[i][j].clearActions();
                    // The target is the home slot of row i - offset, read from its stored offset
                    // rather than its current Y; the move takes 0.05 seconds per target row, so it
                    // is zero for row 0.
                    cells[i][j].addAction(Actions.sequence(Actions.delay(0.0025f), Actions.moveTo(cells[i][j].getX(), cells[i - offset][j].getOffsetY(), 0.05f * (i - offset)), new Action() {
                        @Override
                        public boolean act(float delta) {
                            busyCount.getAndDecrement();
                            return true;
                        }
                    }));

                }

            }
        }

    }

    void scheduleRefill() {
        // Polls every 0.1 seconds until busyCount is zero, so the refill waits for the falls to
        // end.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                if (busyCount.get() == 0) {
                    // The outer increment keeps the count above zero until every grow animation
                    // below has been queued.
                    busyCount.getAndIncrement();

                    for (int i = 0; i < 10; i++) {
                        for (int j = 0; j < 10; j++) {

                            // After the settle the popped cells are the top cells of each column;
                            // each one gets a new random mode and grows back from scale 0.2.
                            if (cells[i][j].side == BlendedLabel.Side.SECOND) {

                                busyCount.getAndIncrement();

                                int random = MathUtils.random(4);
                                // Palette colours carry alpha 1, so a cell faded out by its pop is
                                // given a fully opaque colour.
                                cells[i][j].setColor(palette[random]);

                                if (random == 0) {
                                    cells[i][j].mode = BlendedLabel.Mode.ONE;
                                }
                                if (random == 1) {
                                    cells[i][j].mode = BlendedLabel.Mode.TWO;
                                }
                                if (random == 2) {
                                    cells[i][j].mode = BlendedLabel.Mode.THREE;
                                }
                                if (random == 3) {
                                    cells[i][j].mode = BlendedLabel.Mode.FOUR;
                                }
                                if (random == 4) {
                                    cells[i][j].mode = BlendedLabel.Mode.FIVE;
                                }

                                cells[i][j].setRegion(regionFor(cells[i][j].mode), true);

                                // Re-stamps row and column, since the settle may have moved this
                                // cell to another row.
                                cells[i][j].x = i;
                                cells[i][j].y = j;

                                // Back to FIRST so collectMatches can match the cell again.
                                cells[i][j].side = BlendedLabel.Side.FIRST;
                                cells[i][j].setScale(0.2f);
                                cells[i][j].setVisible(true);
                                cells[i][j].setOrigin(Align.center);
                                cells[i][j].clearActions();
                                // Grows to 1.15 in 0.2 seconds, eases back to 1 in 0.15 seconds,
                                // then lowers busyCount.
                                cells[i][j].addAction(Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.2f), Actions.scaleTo(1f, 1f, 0.15f), new Action() {
                                    @Override
                                    public boolean act(float delta) {
                                        busyCount.getAndDecrement();
                                        return true;
                                    }
                                }));

                            }
                        }
                    }

                    // Clearing matches unlocks popAt and lets isBoardStuck look at the grid.
                    matches.clear();

                    if (isBoardStuck()) {
                        // With no pair left the demo stops and the board is reshuffled two seconds
                        // later; shuffleBoard restarts the auto task.
                        autoTask.cancel();
                        Timer.schedule(new Timer.Task() {
                            @Override
                            public void run() {
                                shuffleBoard();
                            }
                        }, 2f);
                    }

                    busyCount.getAndDecrement();

                } else {
                    scheduleRefill();
                }
            }
        }, 0.1f);
    }

    void popAt(int i, int j) {
        // Both must hold: no animation is counted as running, and no earlier pop is still in its
        // cycle.
        if (busyCount.get() == 0 && matches.isEmpty()) {
            collectMatches(cells[i][j], cells[i][j].mode);

            // A lone cell does not pop; matches is emptied so the next pop is not blocked.
            if (matches.size() < 2) {
                matches.clear();
                return;
            }

            // Every match except the last gets a splash whose final action only hides the cell.
            for (int k = 0; k < matches.size() - 1; k++) {
                BlendedLabel blendedLabel = matches.get(k);

                // Marking the cell SECOND at once makes dropBalls, the settle and the refill treat
                // it as popped.
                blendedLabel.side = BlendedLabel.Side.SECOND;

                blendedLabel.setColor(colorFor(blendedLabel.mode));
                blendedLabel.setRegion(atlas.findRegion("splash"), true);
                blendedLabel.setOrigin(Align.center);
                blendedLabel.clearActions();
                // Grows to 1.35 over 0.075 seconds while fading out over 0.05 seconds, then hides
                // the cell and resets scale and origin so it can later be moved and regrown.
                blendedLabel.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.35f, 1.35f, 0.075f), Actions.fadeOut(0.05f)), new Action() {
                    @Override
                    public boolean act(float delta) {
                        blendedLabel.clearActions();
                        blendedLabel.setVisible(false);
                        blendedLabel.setScale(1f);
                        blendedLabel.setOrigin(Align.bottomLeft);
                        return true;
                    }
                }));

            }

            // The last popped cell also starts the drop, settle and refill steps
            BlendedLabel blendedLabel = matches.get(matches.size() - 1);

            blendedLabel.side = BlendedLabel.Side.SECOND;

            blendedLabel.setColor(colorFor(blendedLabel.mode));
            blendedLabel.setRegion(atlas.findRegion("splash"), true);
            blendedLabel.setOrigin(Align.center);
            blendedLabel.clearActions();
            // Every splash starts in this same call with the same durations, so when this one ends
            // the others have also finished.
            blendedLabel.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.35f, 1.35f, 0.075f), Actions.fadeOut(0.05f)), new Action() {
                @Override
                public boolean act(float delta) {
                    blendedLabel.clearActions();
                    blendedLabel.setVisible(false);
                    blendedLabel.setScale(1f);
                    blendedLabel.setOrigin(Align.bottomLeft);
                    dropBalls();
                    scheduleSettle();
                    scheduleRefill();
                    return true;
                }
            }));

        }

    }

    // True when no two neighbouring cells share a mode
    boolean isBoardStuck(){

        // Returns false while a pop is still in progress.
        if (!matches.isEmpty()) {
           return false;
        }

        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                // Comparing each cell with the cell above and the cell to its right covers every
                // adjacent pair once, and i < 9 and j < 9 keep the indexes in range. Example:
                // equal modes at [4][4] and [4][5] make the result false.
                if ((i < 9 && cells[i][j].mode == cells[i + 1][j].mode) || (j < 9 && cells[i][j].mode == cells[i][j + 1].mode)) {
                    return false;
                }
            }
        }

        return true;
    }

    void shuffleBoard() {
        for (int i = 0; i < 10; i++) {
            for (int j = 0; j < 10; j++) {
                    // Copies of the loop indexes let the actions find their cell when they run.
                    final int row = i;
                    final int col = j;
                    cells[i][j].setOrigin(Align.center);
                    // Shrinks each cell to nothing in 0.15 seconds, gives it a new random mode,
                    // colour and region while invisible, then grows it back in 0.15 seconds;
                    // busyCount is not changed here.
                    cells[i][j].addAction(Actions.sequence(Actions.scaleTo(0, 0, 0.15f), new Action() {
                                @Override
                                public boolean act(float delta) {

                                    int random = MathUtils.random(4);
                                    cells[row][col].setColor(palette[random]);

                                    if (random == 0) {
                                        cells[row][col].mode = BlendedLabel.Mode.ONE;
                                    }
                                    if (random == 1) {
                                        cells[row][col].mode = BlendedLabel.Mode.TWO;
                                    }
                                    if (random == 2) {
                                        cells[row][col].mode = BlendedLabel.Mode.THREE;
                                    }
                                    if (random == 3) {
                                        cells[row][col].mode = BlendedLabel.Mode.FOUR;
                                    }
                                    if (random == 4) {
                                        cells[row][col].mode = BlendedLabel.Mode.FIVE;
                                    }

                                    cells[row][col].setRegion(regionFor(cells[row][col].mode), true);

                                    return true;
                                }
                            },
                            Actions.scaleTo(1, 1, 0.15f), new Action() {
                                @Override
                                public boolean act(float delta) {
                                    // Removes the finished sequence from the cell.
                                    cells[row][col].clearActions();
                                    return true;
                                }
                            }));
            }
        }

        // Restarts the demo three seconds later, after the 0.3-second shuffle animation.
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                startAutoTask();
            }
        }, 3f);

    }

    /**
     * The input callbacks this screen does not use return false, leaving the event unhandled.
     */
    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        // Touch coordinates start at the top, the menu's at the bottom
        y = (int) GameConfig.screenHeight - y;

        // Button 0 is tested first and button 1 only when game services are on; button 2 is tested
        // last and overrides either result.
        if (menu.getButtons().get(0).pressAt(x, y)) {
            selectedButton = 0;
        } else if (((BubbleGame) getGame()).gameServices && menu.getButtons().get(1).pressAt(x, y)) {
            selectedButton = 1;
        } else {
            selectedButton = -1;
        }

        if (menu.getButtons().get(2).pressAt(x, y)) {
            selectedButton = 2;
        }

        // Returning false reports the touch as unhandled.
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {

        // Same flip as in touchDown, so press and release share one coordinate system.
        y = (int) GameConfig.screenHeight - y;

        int touchedButton;

        // touchedButton stays -1 unless the release lands on a button.
        touchedButton = -1;

        if (menu.getButtons().get(0).releaseAt(x, y)) {
            touchedButton = 0;
        }

        // As in touchDown, a later match overrides an earlier one.
        if (((BubbleGame) getGame()).gameServices && menu.getButtons().get(1).releaseAt(x, y)) {
            touchedButton = 1;
        }

        if (menu.getButtons().get(2).releaseAt(x, y)) {
            touchedButton = 2;
        }

        // Acts only when the press and the release hit the same button; when both are -1 no branch
        // below matches.
        if (selectedButton == touchedButton) {

            if (touchedButton == 0) {
                // The label holds the menu state: PLAY starts a game, and any other label goes
                // back to the main labels through setMenuLabels.
                if (menu.getButtons().get(0).getLabel().equals("PLAY")) {
                    AppHost host = ((BubbleGame) getGame()).getHost();
                    if (host != null) {
                        host.startGame();
                    } else {
                        // Without a host the game screen is shown in this app with a fade.
                        fadeToGame();
                    }
                } else {
                    menu.setMenuLabels();
                }
            }

            if (touchedButton == 1) {
                // SCORES switches the menu to its back labels; any other label asks the host to
                // show scores, and nothing happens without a host.
                if (menu.getButtons().get(1).getLabel().equals("SCORES")) {
                    menu.setBackLabels();
                } else {
                    AppHost host = ((BubbleGame) getGame()).getHost();
                    if (host != null) {
                        host.showScores();
                    }
                }
            }

            if (touchedButton == 2) {
                AppHost host = ((BubbleGame) getGame()).getHost();
                // SETTINGS opens the host's settings and any other label its secondary screen;
                // both need a host.
                if (menu.getButtons().get(2).getLabel().equals("SETTINGS")) {
                    if (host != null) {
                        host.openSettings();
                    }
                } else {
                    if (host != null) {
                        host.openSecondary();
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

}
