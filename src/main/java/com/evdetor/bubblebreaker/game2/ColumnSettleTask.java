package com.evdetor.bubblebreaker.game2;

import com.badlogic.gdx.utils.Timer;
import com.framework.engine.config.GameConfig;
import com.evdetor.bubblebreaker.game.screens.widgets.BlendedLabel;

/**
 * Runs after the falls finish and reorders each column by on-screen Y, so array slots match
 * positions. While animations are running it retries every 0.05 s.
 */
final class ColumnSettleTask extends Timer.Task {

    private GameScreen screen;

    ColumnSettleTask(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (screen.pendingAnimations.get() == 0) {
            // Held above zero during the work so other checks see the board as busy.
            screen.pendingAnimations.getAndIncrement();
            float label_space = screen.ballSize / 7.5f;
            // Here row is the column index and col the row index.
            for (int row = 0; row < 10; row++) {
                // Sort the column by the balls' current Y position.
                for (int i = 0; i < 9; i++) {
                    int minIndex = i;
                    for (int j = i + 1; j < 10; j++) {
                        if (screen.balls[j][row].getY() < screen.balls[minIndex][row].getY()) {
                            minIndex = j;
                        }
                    }
                    if (minIndex != i) {
                        BlendedLabel tmp = screen.balls[i][row];
                        screen.balls[i][row] = screen.balls[minIndex][row];
                        screen.balls[minIndex][row] = tmp;
                    }
                }
                // Snaps each ball to its slot's home Y and stores it as the offset the next settle
                // falls to.
                for (int col = 0; col < 10; col++) {
                    screen.balls[col][row].x = col;
                    screen.balls[col][row].setY(screen.getStage().getHeight() / 4 + col * (screen.ballSize + label_space) * GameConfig.getScale() - screen.ballSize * GameConfig.getScale() / 3);
                    screen.balls[col][row].setOffset(screen.balls[col][row].getX(), screen.balls[col][row].getY());
                }
            }
            screen.pendingAnimations.getAndDecrement();
        } else {
            screen.scheduleSettle();
        }
    }
}
