/*
 * Runs two independent scanner sweeps, blue and red, each lasting DURATION (one second) and placed
 * at the activating player's dock. Activating a channel records the player; if that channel is
 * idle, activation also starts its timer and sets its width. update advances each active timer and
 * switches the channel off once it reaches the duration. The effect counts as finished only while
 * both channels are idle.
 */
package com.telravel.ephemeral.shader.effect;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.game.entity.Player;
import com.telravel.ephemeral.game.entity.physic.BumperPhysic;

public class ScannerEffect extends AVertexEffect {

	private Player player;
	
    public static final float DURATION = 1f;
    private float duration;

    private boolean blueActive;
    private boolean redActive;
    
    public float timeBlue;
    public float timeRed;

    public float widthBlue;
    public float widthRed;

    public ScannerEffect() {
        super.set(AVertexEffect.TYPE_SCANNER);
        this.duration = DURATION;
        this.blueActive = false;
        this.redActive = false;
        this.timeBlue = 0f;
        this.timeRed = 0f;
        this.widthBlue = 0;
        this.widthRed = 0;
    }

    @Override
    public void reset() {
        blueActive = false;
        redActive = false;
        timeBlue = 0f;
        timeRed = 0f;
        widthBlue = 0;
        widthRed = 0;
        super.reset();
    }

    public void update(float deltaTime) {
    	if (blueActive){
    		timeBlue += deltaTime;
            if (timeBlue >= duration) {
                blueActive = false;
                timeBlue = 0;
            }
    	}
    	if (redActive){
	    	timeRed += deltaTime;
            if (timeRed >= duration) {
                redActive = false;
                timeRed = 0;
            }
	    }
    }

    public Vector2 getPosition() {
    	if (player == null){
        	// Before any activation there is no player, so the origin is returned.
        	return Vector2.Zero;
        } else {
        	return player.dock.physic.getPosition();
        }
    }

	public void activateBlueScanner(Player activator) {
		// The player is replaced even if the channel is already running, so getPosition follows
		// the latest activator.
		this.player = activator;
		if (!blueActive) {
			blueActive = true;
			timeBlue = 0f;
			// The width is the bumper's width, but never below 4.391: a 3-wide bumper gives 4.391,
			// while a 6-wide one gives 6.
			widthBlue = Math.max(4.391f, BumperPhysic.TYPE_DIMS[player.dock.bumper.type].x);
		}
	}

	public void activateRedScanner(Player activator) {
		this.player = activator;
		if (!redActive) {
			redActive = true;
			timeRed = 0f;
			widthRed = Math.max(4.391f, BumperPhysic.TYPE_DIMS[player.dock.bumper.type].x);
		}
	}

    public boolean isFinished() {
        return !blueActive && !redActive;
    }
}
