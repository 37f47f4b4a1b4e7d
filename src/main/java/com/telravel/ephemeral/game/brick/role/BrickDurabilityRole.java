/*
 * Brick role that strengthens another brick in range: its AI picks a candidate, the role turns
 * toward it, and once within 15 degrees the action launches the wrench effect, raises the
 * candidate's durability and plays an effect on it. The sensor callbacks keep bricksInRange free
 * of duplicates and drop the candidate when it leaves. As in the sibling roles, update attaches
 * the sensor, runs the AI and then the base turn and timer, and reset clears the list and the AI
 * before the base reset.
 */
package com.telravel.ephemeral.game.brick.role;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.game.brick.role.ai.BrickDurabilityAI;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.renderer.BrickRenderer;

public class BrickDurabilityRole extends ABrickRole {

	private static final float TORQUE = 50.f;
	private static final float ACTION_BASE_INTERVAL = 10.f;// seconds
	private static final float ACTION_RANGE = 20.f;
	private static final float ANGLE_TOLERANCE = 15.f;

	public static final Pool<BrickDurabilityRole> POOL = Pools
			.get(BrickDurabilityRole.class);

	private static final Vector2 TEMP_VEC2 = new Vector2();

	private BrickDurabilityAI roleAi = new BrickDurabilityAI(this);

	public Array<Brick> bricksInRange = new Array<Brick>();

	protected BrickDurabilityRole() {
		super();
		range = ACTION_RANGE;
		torque = TORQUE;
	}
	

	@Override
	public void reset() {
		bricksInRange.clear();
		roleAi.reset();
		super.reset();
	}


	public void set(Brick brick) {
		super.set(brick, ACTION_BASE_INTERVAL);
	}

	
	@Override
	public void update(float delta) {
		createSensor();
		roleAi.update(delta);
		super.update(delta);
	}

	@Override
	public void start() {
		super.start();
		roleAi.start();
	}
	
	@Override
	public void stop() {
		super.stop();
		roleAi.stop();
	}

	@Override
	protected void turn(float delta) {
		// The brick turns only with a candidate, because getTargetAngle reads the candidate
		// brick's position.
		if(roleAi.isCandidateFound){
			super.turn(delta);
		}
	}

	private void makeBrickMoreDurable(){
		// An invalid candidate makes the AI reassess, and the next update retries at once. For a
		// valid one the found flag is cleared first, so each pick is boosted once, while
		// candidateBrick still refers to it for the boost.
		if(roleAi.isCandidateFound && Math.abs(differenceAngle) <= ANGLE_TOLERANCE){
			if(!roleAi.isBrickValid(roleAi.candidateBrick)){
				roleAi.assess();//Reconsider options
				lastActionAgo = getActionInterval();
			}else{
				brick.launchDurabilityIncreaserWrench(roleAi.candidateBrick);
				roleAi.isCandidateFound = false;
				roleAi.candidateBrick.increaseDurability();
				roleAi.candidateBrick.renderer.emitEffect(BrickRenderer.EFFECT_BRICK_DURABILITY_DST_ACTION);
			}
		}
	}
	
	@Override
	protected void action() {
		super.action();
		makeBrickMoreDurable();
	}


	@Override
	public float getTargetAngle() {
		// Vector2.angle gives 0..360 degrees, and ABrickRole.turn wraps it into -180..180.
		return  TEMP_VEC2.set(roleAi.candidateBrick.physic
				.getPosition()).sub(brick.physic.getPosition()).angle(); 
	}
	
	@Override
	public void onFixtureEnterSensor(Fixture fixture) {
		if(fixture != null && !fixture.isSensor() && fixture.getUserData() != null && fixture.getUserData() instanceof Brick){
			Brick brick = (Brick) fixture.getUserData();
			if(!bricksInRange.contains(brick, true))
				bricksInRange.add(brick);
		}
	}

	@Override
	public void onFixtureLeaveSensor(Fixture fixture) {
		if(fixture != null && !fixture.isSensor() && fixture.getUserData() != null && fixture.getUserData() instanceof Brick){
			Brick brickExit = (Brick) fixture.getUserData();
			bricksInRange.removeValue(brickExit, true);
			// Only the candidate leaving clears the choice; any other brick leaving is just
			// removed from the list.
			if(roleAi.candidateBrick != null && roleAi.candidateBrick.equals(brickExit)){
				roleAi.isCandidateFound = false;
				roleAi.candidateBrick = null;
			}
		}
	}
}
