package com.telravel.ephemeral.game.entity;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.common.entity.AEntity;
import com.telravel.ephemeral.game.GameState;
import com.telravel.ephemeral.game.entity.audio.BumperAudio;
import com.telravel.ephemeral.game.entity.physic.BumperPhysic;
import com.telravel.ephemeral.game.entity.renderer.BumperRenderer;

/** Represents the bumper setting on the dock. */
public class Bumper extends AEntity {
	
	/**
	 * Multiplier passed to the physic's eject. setMode picks one, so a strengthened eject is 1.5
	 * times the regular one and a combo eject is 3 times it.
	 */
	public static final float EJECT_REGULAR_SCALE 				= 1f;
	public static final float EJECT_STRENGHTENED_SCALE 			= 1.5f;
	public static final float EJECT_STRENGHTENED_COMBO_SCALE 	= 3f;
	
	// Modes setting the eject strength.
	public static final int MODE_REGULAR 				= 0;
	public static final int MODE_STRENGHTENED 			= 1;
	public static final int MODE_STRENGHTENED_COMBO 	= 2;
	/**
	 * Starts at MODE_REGULAR (0) by default, which matches the ejectScale the constructor sets.
	 */
	private int mode;
	
	// Types settings size changes.
	public static final int TYPE_REGULAR 			= 0;
	public static final int TYPE_ENLARGED 			= 1;
	public static final int TYPE_SHRINKED 			= 2;
	public static final int TYPE_ENLARGED_COMBO 	= 3;
	public static final int TYPE_SHRINKED_COMBO 	= 4;
	public int type;
	
	public static final int VERTICAL_VELOCITY_NONE = 0;
	public static final int VERTICAL_VELOCITY_INCREASED = 1;
	public static final int VERTICAL_VELOCITY_DECREASED = 2;
	public int verticalVelocity;
	public float verticalVelocityScale;

	public float ejectScale;
	private boolean isMagnetic;
	public boolean isDestroyed;

	// Balls glued to the bumper.
	public Array<Ball> gluedBalls;
	
	// Dock associated with the bumper.
	public Dock dock;
	
	// Game state.
	public final GameState state;
	
	// Entities connected to the bumper.
	public BumperPhysic physic;
	public BumperRenderer renderer;
	public BumperAudio audio;
	
	/**
	 * The dock's physic must already exist, because its angle and position place the bumper. The
	 * constructor also obtains and glues a first ball.
	 */
	public Bumper(GameState state, Dock dock) {
		super(state.entities);
		
		// Save the state and the dock.
		this.state = state;
		this.dock = dock;
		this.isMagnetic = false;
		isDestroyed = false;
		
		// Default settings.
		this.type = TYPE_REGULAR;
		verticalVelocity = VERTICAL_VELOCITY_NONE;
		verticalVelocityScale = 1f;
		
		// Default eject scale.
		ejectScale = EJECT_REGULAR_SCALE;
		
		gluedBalls = new Array<Ball>();
		
		// Compute the position above the dock, rotated with it (radians to degrees).
		Vector2 position = new Vector2(0f, 2.608f + BumperPhysic.TYPE_DIMS[type].y / 2f);
		// At angle 0 the bumper centre sits 2.608 plus half its height above the dock position.
		// The offset turns with the dock.
		position.rotate(dock.physic.getAngle() * MathUtils.radiansToDegrees);
		position.add(dock.physic.getPosition());
		
		// Physic.
		physic = new BumperPhysic(this, state.physic, position, dock.physic.getAngle());
		
		// Renderer.
		renderer = new BumperRenderer(this, new Vector3(position.x, position.y, 0f));
		
		// Audio.
		audio = new BumperAudio(this);
		
		// Create the ball on top of the bumper.
		initializeBall();
	}
	
	// Creates a ball glued on the bumper.
	private void initializeBall() {
		// Position the ball above the bumper.
		float ballPositionX = physic.getPosition().x;
		// The ball starts half the bumper height plus 0.84375 above the bumper centre, straight up
		// whatever the dock angle.
		float ballPositionY = physic.getPosition().y + BumperPhysic.TYPE_DIMS[type].y / 2f + 0.84375f;
		// Balls are pooled, so set and start must follow every obtain.
		Ball ball = Ball.POOL.obtain();
		ball.set(state, ballPositionX, ballPositionY);
		ball.start();
		
		// Glue the ball.
		glueBall(ball);
	}
	
	public int getMode() {
		return mode;
	}
	
	/**
	 * Setting the current mode does nothing, not even a renderer notification. An unknown mode is
	 * stored but leaves ejectScale unchanged.
	 */
	public void setMode(int mode) {
		// If the mode is not identical to the current one.
		if (this.mode != mode) {
			this.mode = mode;
			switch (mode) {
				case MODE_REGULAR: ejectScale = EJECT_REGULAR_SCALE; break;
				case MODE_STRENGHTENED: ejectScale = EJECT_STRENGHTENED_SCALE; break;
				case MODE_STRENGHTENED_COMBO: ejectScale = EJECT_STRENGHTENED_COMBO_SCALE; break;
			}
			renderer.onModeChange();
		}
	}
	
	// Change the size type of the bumper.
	public void setType(int type) {
		// If the type is not identical to the current one and the bumper is being used.
		if (!isDestroyed && this.type != type) {
			// Ignored once the bumper is destroyed. The renderer is updated before the physic.
			this.type = type;
			renderer.setModel(type);
			physic.setType(type);
		}
	}
	
	// Makes a ball being glued to the bumper.
	public void glueBall(Ball ball) {
		// Remember who controlls the ball.
		ball.owner = dock.owner;
		
		// Remember the ball.
		gluedBalls.add(ball);
		
		// Physic.
		physic.glueBall(ball);
		
		// Visual.
		ball.isLaunched = false;
	}
	
	@Override
	public void start() {
		super.start();
		
		// Entities.
		physic.start();
		renderer.start();
		audio.start();
	}
	
	// Change the bumper's position. 
	public void setPosition(float x, float y) {
		// Visual.
		renderer.setToTranslation(x, y, 0f);
		
		// Physic.
		physic.setPosition(x, y);
	}
	
	// Launch the balls stuck to the bumper.
	public void releaseBall() {
		// Do not allow to release a ball on a paralyzed dock.
		if (!dock.isParalyzed()) {
			
			// Iterate through all balls the bumper is having, backwards so removing doesn't skip any.
			for (int i = gluedBalls.size - 1; i >= 0; i--) {
				// On a paralyzed dock nothing is released and the balls stay glued.
				Ball ball = gluedBalls.get(i);
				
				// Visual.
				ball.isLaunched = true;
				
				// Launch the ball.
				// Remember who owns the released ball.
				ball.owner = dock.owner;
				// Releasing counts as activity: the owner's last brick-damage time is reset to the
				// owner's current time.
				ball.owner.lastBrickDamagedTime = ball.owner.time;
				
				// Physic.
				physic.planDestroyJoints();
				
				// Forget the ball.
				gluedBalls.removeIndex(i);
			}
		}
	}
	
	// Attach a magnet to the bumper.
	public void setMagnetic(boolean isMagnetic) {
		this.isMagnetic = isMagnetic;
		renderer.onMagneticChange();
		
		// Audio.
		if (isMagnetic) audio.onMagnetismStarted();
		else audio.onMagnetismFinished();
	}
	
	public boolean isMagnetic() {
		return isMagnetic;
	}
	
	// Eject the bumper.
	public void eject() {
		// Do not allow to eject on a paralyzed dock.
		if (!dock.isParalyzed()) {
			// Eject the bumper.
			physic.ejectBumper(ejectScale);
			
			// Visual.
			renderer.onEject();
		}
	}
	
	@Override
	public void stop() {
		super.stop();
		
		// Entities.
		renderer.stop();
		physic.stop();
		audio.stop();
	}
	
	// Destroy the bumper, this makes the bumper be destroyed with the dock.
	public void destroy() {
		// The flag is set before dock.destroy, which calls back into this method. The callback
		// then returns at once, which ends the mutual recursion.
		if (!isDestroyed) {
			// Protect from other destroy calls.
			isDestroyed = true;
			
			// Do the destroying.
			dock.destroy();
			stop();
			renderer.onDestroy();
		}
	}
}
