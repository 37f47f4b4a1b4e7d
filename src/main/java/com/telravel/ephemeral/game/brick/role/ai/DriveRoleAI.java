/*
 * Computes a unit steering direction and a speed scale for a drive brick, which it exposes as
 * assessedDirection and assessedScale. assess clears both, adds a vertical push toward the middle
 * band of the grid, and pushes away from the grid's side edges and from the nearest other
 * construct. It then adds random jitter and finally normalises the sum. Only the direction is
 * normalised, so the raw weights decide the mix: vertical pushes of 3 to 8 outweigh wall pushes of
 * 1, construct repulsion of 2 and jitter of at most 0.5 per axis.
 */
package com.telravel.ephemeral.game.brick.role.ai;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.game.brick.role.DriveRole;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;

public class DriveRoleAI extends ABrickRoleAI {

   private static final float BAND_CRITICAL_DISTANCE = 3f;
   /**
    * Extra clearance added to the half-dimensions in both the wall checks and the construct
    * proximity check.
    */
   private static final float CONSTRUCT_CRITICAL_DISTANCE = 3f;
   private static final Vector2 TEMP_VEC2 = new Vector2();

   // ====================================================================================================
   // references

   private DriveRole role;

   /**
    * This constructor leaves role null, so set must be called before any method that reads it.
    */
   public DriveRoleAI() {
   }

   public DriveRoleAI(DriveRole role) {
      this();
      set(role);
   }

   public void set(DriveRole role) {
      this.role = role;
   }

   // ====================================================================================================
   // assessed properties

   public Vector2 assessedDirection = new Vector2();
   public float assessedScale = 1f;

   // ====================================================================================================
   // behaviour

   @Override
   public float getAssessmentInterval() {
      return role.getActionInterval();
   }

   @Override
   public void reset() {
      assessedDirection.set(0, 0);
      assessedScale = 1;
      super.reset();
   }

   @Override
   public void assess() {

      assessedDirection.set(0, 0);
      assessedScale = 1;

      // These calls must follow the reset of both fields above, because each one adds to the
      // direction and the first one multiplies the scale.
      assessOptimalDistanceToPlayer();
      assessSteerAwayFromObstacle();
      assessRandomDirection();

      // A zero sum stays zero after nor, which leaves no steering direction.
      assessedDirection.nor();
   }

   // ====================================================================================================
   // internal

   private void assessRandomDirection() {
      assessedDirection.x += MathUtils.random(-0.5f, 0.5f);
      assessedDirection.y += MathUtils.random(-0.5f, 0.5f);
   }

   /**
    * With POSITION.y at 0 and HALFDIMS.y at 10, the thresholds are 20, 15 and 10. At y 22 the
    * first two rules both fire, giving y -8 and scale 15; at y 17 only the second fires, giving -3
    * and scale 1. At y 8 the third gives +8 and scale 7.5, and between 10 and 15 nothing changes.
    */
   private void assessOptimalDistanceToPlayer() {
      if (role.brick.physic.getPosition().y > (GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y * 2f)) {
         assessedDirection.y -= 5f;
         assessedScale = 15f;
      }
      if (role.brick.physic.getPosition().y > (GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y * 2f * 0.75f)) {
         assessedDirection.y -= 3f;
         assessedScale *= 1f;
      }
      if (role.brick.physic.getPosition().y < (GridPhysic.POSITION.y + GridPhysic.HALFDIMS.y * 2f * 0.5f)) {
         assessedDirection.y += 8f;
         assessedScale *= 7.5f;
      }
   }

   private void assessSteerAwayFromObstacle() {

      // Both wall rules can fire on a construct too wide for the grid, and then they cancel each
      // other.
      if (role.brick.physic.getPosition().x - role.brick.construct.estimatedHalfDimension - CONSTRUCT_CRITICAL_DISTANCE <= GridPhysic.POSITION.x - GridPhysic.HALFDIMS.x)
         assessedDirection.x += 1;
      if (role.brick.physic.getPosition().x + role.brick.construct.estimatedHalfDimension + CONSTRUCT_CRITICAL_DISTANCE >= GridPhysic.POSITION.x + GridPhysic.HALFDIMS.x)
         assessedDirection.x -= 1;

      float closestDist = 0;
      BrickConstruct closest = null;
      // Constructs are compared by the distance between their first drive bricks, so both this
      // construct and the other must have at least one drive brick.
      for (BrickConstruct construct : role.brick.state.brickConstructs) {
         if (!construct.equals(role.brick.construct) && construct.driveBricks.size != 0 && role.brick.construct.driveBricks.size != 0) {
            float dist = Vector2.dst(construct.driveBricks.get(0).physic.getPosition().x, construct.driveBricks.get(0).physic.getPosition().y, role.brick.construct.driveBricks.get(0).physic.getPosition().x, role.brick.construct.driveBricks.get(0).physic.getPosition().y);
            if (closest == null || dist < closestDist) {
               closestDist = dist;
               closest = construct;
            }
         }
      }
      // The repulsion has length 2 and points from the closest construct's first drive brick
      // toward this brick. It applies only when the gap is within both half-dimensions plus the
      // clearance.
      if (closest != null && closestDist <= (role.brick.construct.estimatedHalfDimension + closest.estimatedHalfDimension + CONSTRUCT_CRITICAL_DISTANCE)) {
         TEMP_VEC2
               .set(role.brick.physic.getPosition())
               .sub(closest.driveBricks.get(0).physic.getPosition())
               .nor()
               .scl(2);
         assessedDirection.add(TEMP_VEC2);
      }
   }

}
