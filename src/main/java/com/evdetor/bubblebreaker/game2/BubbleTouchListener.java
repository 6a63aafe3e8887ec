/*
 * Handles a tap on one board ball. It gathers the connected group of that colour through
 * GameScreen.collectGroup. For groups of two or more it adds time to the progress bar, scores size
 * squared points, plays feedback and runs a splash animation on every ball in the group. Only the
 * last ball's animation hands control on to GameScreen.settleColumns and the timed settle and
 * refill tasks, so the board update starts once, after the pop. The selection list stays filled
 * until RefillTask clears it, and that is what blocks further taps meanwhile.
 */
package com.evdetor.bubblebreaker.game2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.evdetor.bubblebreaker.game.screens.widgets.BlendedLabel;

final class BubbleTouchListener extends ClickListener {

    final GameScreen screen;

    BubbleTouchListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Taps are ignored in three cases: while paused or over, while a previous selection is
        // still waiting for its refill, and while any fall or grow animation counted in
        // pendingAnimations is running.
        if (screen.state == GameScreen.GameState.RUNNING && screen.selectedBalls.isEmpty() && screen.pendingAnimations.get() == 0) {
            // The hit test uses the touch's stage coordinates, and the result is cast to
            // BlendedLabel because this listener is attached to board balls.
            BlendedLabel touched = (BlendedLabel) screen.getStage().hit(event.getStageX(), event.getStageY(), true);
            screen.collectGroup(touched, touched.mode);
            final int size = screen.selectedBalls.size();
            // A lone ball is not a move; its one-entry selection is cleared in the else branch so
            // the next tap is accepted.
            if (size >= 2) {
                // Example: a group of 5 adds 6.25 to the progress bar and scores 25 points. The
                // thresholds are checked before the score is raised, because that check compares
                // the old score with old plus points.
                screen.progressBar.addPercent(size * 1.25f);
                int points = size * size;
                screen.checkScoreThresholds(points);
                screen.scoreBar.setScore(screen.scoreBar.getScore() + points);
                screen.showComboText(points);
                if (screen.soundEnabled) {
                    screen.popSound.play();
                    // A second pop plays 0.05 s later through an action on the score bar; clearing
                    // its actions first drops a second pop still pending from an earlier tap.
                    screen.scoreBar.clearActions();
                    screen.scoreBar.addAction(Actions.delay(0.05f, new Action() {
                        @Override
                        public boolean act(float delta) {
                            screen.popSound.play();
                            return true;
                        }
                    }));
                }
                if (screen.vibrationEnabled) {
                    Gdx.input.vibrate(50);
                }
                if (screen.screenShakeEnabled) {
                    screen.screenShaker.triggerShake(0.25f);
                }
                // Every ball except the last gets a splash that only hides and resets it.
                int last = size - 1;
                for (int i = 0; i < last; i++) {
                    final BlendedLabel ball = screen.selectedBalls.get(i);
                    ball.side = BlendedLabel.Side.SECOND;
                    ball.setColor(screen.colorFor(ball.mode));
                    ball.setRegion(screen.atlas.findRegion("splash"), true);
                    // Align.center for the splash scale; Align.bottomLeft is restored once the
                    // ball is hidden.
                    ball.setOrigin(Align.center);
                    ball.clearActions();
                    ball.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.35f, 1.35f, 0.1f),
                            Actions.fadeOut(0.075f)), new Action() {
                        @Override
                        public boolean act(float delta) {
                            ball.clearActions();
                            ball.setVisible(false);
                            ball.setScale(1);
                            ball.setOrigin(Align.bottomLeft);
                            return true;
                        }
                    }));
                }
                final BlendedLabel lastBall = screen.selectedBalls.get(last);
                lastBall.side = BlendedLabel.Side.SECOND;
                lastBall.setColor(screen.colorFor(lastBall.mode));
                lastBall.setRegion(screen.atlas.findRegion("splash"), true);
                lastBall.setOrigin(Align.center);
                lastBall.clearActions();
                // The last popped ball triggers the board update.
                lastBall.addAction(Actions.sequence(Actions.parallel(Actions.scaleTo(1.35f, 1.35f, 0.1f),
                        Actions.fadeOut(0.075f)), new Action() {
                    @Override
                    public boolean act(float delta) {
                        lastBall.clearActions();
                        lastBall.setVisible(false);
                        lastBall.setScale(1);
                        lastBall.setOrigin(Align.bottomLeft);
                        // Praise is shown only for groups of three or more.
                        if (size > 2) {
                            screen.showPraise(size);
                        }
                        // Survivors start falling now. The settle and refill tasks run 0.05 s
                        // later and each waits for pendingAnimations to reach zero, retrying until
                        // it does.
                        screen.settleColumns();
                        screen.scheduleSettle();
                        screen.scheduleRefill();
                        return true;
                    }
                }));
            } else {
                screen.selectedBalls.clear();
            }
        }
        return super.touchDown(event, x, y, pointer, button);
    }
}
