/*
 * Refills the board after a pop once no animation is counted in pendingAnimations. Every popped
 * ball (Side.SECOND) gets a new random colour, becomes active and visible again, and grows from
 * 0.2 through 1.15 to full size. The task then clears the selection, which lets taps through
 * again, and ends the game if no adjacent pair of equal colours remains. While animations are
 * pending it reschedules itself through GameScreen.scheduleRefill.
 */
package com.evdetor.bubblebreaker.game2;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.evdetor.bubblebreaker.game.screens.widgets.BlendedLabel;

final class RefillTask extends Timer.Task {

    final GameScreen screen;

    RefillTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.pendingAnimations.get() == 0) {
            for (int row = 0; row < 10; row++) {
                for (int col = 0; col < 10; col++) {
                    if (screen.balls[row][col].side == BlendedLabel.Side.SECOND) {
                        // Each regrow counts one pending animation, released by the action at the
                        // end of its sequence.
                        screen.pendingAnimations.getAndIncrement();
                        int randColor = MathUtils.random(4);
                        screen.balls[row][col].setColor(screen.ballColors[randColor]);
                        if (randColor == 0) {
                            screen.balls[row][col].mode = BlendedLabel.Mode.ONE;
                        }
                        if (randColor == 1) {
                            screen.balls[row][col].mode = BlendedLabel.Mode.TWO;
                        }
                        if (randColor == 2) {
                            screen.balls[row][col].mode = BlendedLabel.Mode.THREE;
                        }
                        if (randColor == 3) {
                            screen.balls[row][col].mode = BlendedLabel.Mode.FOUR;
                        }
                        if (randColor == 4) {
                            screen.balls[row][col].mode = BlendedLabel.Mode.FIVE;
                        }
                        screen.balls[row][col].setRegion(screen.regionForColor(screen.balls[row][col].mode), true);
                        // x and y are rewritten to this slot's row and column, since
                        // ColumnSettleTask has already put the ball at this array slot.
                        screen.balls[row][col].x = row;
                        screen.balls[row][col].y = col;
                        screen.balls[row][col].side = BlendedLabel.Side.FIRST;
                        screen.balls[row][col].setScale(0.2f);
                        screen.balls[row][col].setVisible(true);
                        // A centre origin makes the grow happen around the ball's middle.
                        screen.balls[row][col].setOrigin(Align.center);
                        final int rowIndex = row;
                        final int colIndex = col;
                        SequenceAction popBall = Actions.sequence(Actions.scaleTo(1.15f, 1.15f, 0.15f), Actions.scaleTo(1, 1, 0.1f), new Action() {
                            @Override
                            public boolean act(float delta) {
                                screen.balls[rowIndex][colIndex].clearActions();
                                screen.pendingAnimations.getAndDecrement();
                                return true;
                            }
                        });
                        screen.balls[row][col].addAction(popBall);
                    }
                }
            }
            // The selection must be cleared before noMovesLeft, which answers false while it is
            // not empty.
            screen.selectedBalls.clear();
            if (screen.noMovesLeft()) {
                screen.showGameOver();
            }
        } else {
            screen.scheduleRefill();
        }
    }

}
