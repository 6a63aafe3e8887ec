/*
 * Runs after the columns have fallen. Once no animation is counted in pendingAnimations, it
 * reorders each column of the balls array by on-screen Y so that array row matches visual row. It
 * then snaps every ball to its exact grid Y and records that as its offset. While animations are
 * still pending it reschedules itself through GameScreen.scheduleSettle.
 */
package com.evdetor.bubblebreaker.game2;

import com.badlogic.gdx.utils.Timer;
import com.framework.engine.config.GameConfig;
import com.evdetor.bubblebreaker.game.screens.widgets.BlendedLabel;

final class ColumnSettleTask extends Timer.Task {

    private GameScreen screen;

    ColumnSettleTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.pendingAnimations.get() == 0) {
            // The counter is held above zero while the grid is rebuilt.
            screen.pendingAnimations.getAndIncrement();
            float label_space = screen.ballSize / 7.5f;
            for (int col = 0; col < 10; col++) {
                // Sort the column by the balls' current Y position.
                for (int i = 0; i < 9; i++) {
                    int minIndex = i;
                    for (int j = i + 1; j < 10; j++) {
                        if (screen.balls[j][col].getY() < screen.balls[minIndex][col].getY()) {
                            minIndex = j;
                        }
                    }
                    if (minIndex != i) {
                        BlendedLabel tmp = screen.balls[i][col];
                        screen.balls[i][col] = screen.balls[minIndex][col];
                        screen.balls[minIndex][col] = tmp;
                    }
                }
                // The row index becomes the ball's x; its y (column) is unchanged because balls
                // never leave their column. The Y formula matches initBoard, and the offset
                // written here is the target that settleColumns reads on the next pop.
                for (int row = 0; row < 10; row++) {
                    screen.balls[row][col].x = row;
                    screen.balls[row][col].setY(screen.getStage().getHeight() / 4 + row * (screen.ballSize + label_space) * GameConfig.getScale() - screen.ballSize * GameConfig.getScale() / 3);
                    screen.balls[row][col].setOffset(screen.balls[row][col].getX(), screen.balls[row][col].getY());
                }
            }
            screen.pendingAnimations.getAndDecrement();
        } else {
            screen.scheduleSettle();
        }
    }
}
