/*
 * Scene2d action that releases one count of GameScreen.pendingAnimations and finishes at once;
 * settleColumns ends each fall sequence with it.
 */
package com.evdetor.bubblebreaker.game2;

import com.badlogic.gdx.scenes.scene2d.Action;

final class PendingDecrementAction extends Action {

    private GameScreen screen;

    PendingDecrementAction(GameScreen screen) {
        this.screen = screen;
    }
    
    @Override
    public boolean act(float delta) {
        screen.pendingAnimations.getAndDecrement();
        return true;
    }

}
