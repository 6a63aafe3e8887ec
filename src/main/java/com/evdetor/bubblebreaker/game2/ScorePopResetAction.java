/*
 * Last step of the praise animation: restores the praise label's scale to 1 and parks it just
 * below the stage, horizontally centred, until showPraise shows it again.
 */
package com.evdetor.bubblebreaker.game2;

import com.badlogic.gdx.scenes.scene2d.Action;

final class ScorePopResetAction extends Action {

    private GameScreen screen;

    ScorePopResetAction(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean act(float delta) {
        screen.praiseLabel.setScale(1, 1);
        screen.praiseLabel.setPosition((screen.getStage().getWidth() - screen.praiseLabel.getWidth()) / 2, -screen.praiseLabel.getHeight());
        return true;
    }

}
