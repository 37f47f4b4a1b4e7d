/*
 * Searches the brick constructs touched by the role's bricksInRange for an empty grid cell where a
 * new brick could attach, and publishes the chosen construct and cell index. assess gathers each
 * distinct construct once and scans a 5x5 cell window around every drive brick. It filters the
 * cells with isBrickSpotValid and keeps the one nearest, in grid units, to the role brick's own
 * constructIndex. isBrickSpotValid calls getTargetPosition to turn a cell index into a world
 * position for the range test. Both static temporaries are shared by every instance, so these
 * calls must not interleave.
 */
package com.telravel.ephemeral.game.brick.role.ai;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.game.brick.role.BrickCreatorRole;
import com.telravel.ephemeral.game.entity.Brick;
import com.telravel.ephemeral.game.entity.BrickConstruct;
import com.telravel.ephemeral.game.entity.physic.BrickConstructPhysic;
import com.telravel.ephemeral.game.entity.physic.BrickPhysic;

public class BrickCreatorRoleAI extends ABrickRoleAI {

   /**
    * Scratch vector shared by all instances. getTargetPosition returns this very object, so its
    * result is overwritten by the next call.
    */
   private static final Vector2 TEMP_VEC2 = new Vector2();
   /**
    * Scratch list reused by each assessment to hold the distinct constructs found in range.
    */
   private static final Array<BrickConstruct> tempBrickConstructs = new Array<>();

   // ====================================================================================================
   // references

   private BrickCreatorRole role;

   /**
    * This constructor leaves role null, so set must be called before getAssessmentInterval or
    * assess.
    */
   public BrickCreatorRoleAI() {
   }

   public BrickCreatorRoleAI(BrickCreatorRole role) {
      this();
      set(role);
   }

   public void set(BrickCreatorRole role) {
      this.role = role;
   }

   // ====================================================================================================
   // runtime properties

   public Vector2 candidateIndex = new Vector2();
   public boolean isCandidateFound = false;
   public BrickConstruct candidateConstruct;

   // ====================================================================================================
   // behaviour

   @Override
   public void reset() {
      isCandidateFound = false;
      candidateConstruct = null;
      super.reset();
   }

   @Override
   public float getAssessmentInterval() {
      return role.getActionInterval();
   }

   @Override
   public void assess() {
      assessBestMatchingNewBrick();
   }

   // ====================================================================================================
   // internal

   private void assessBestMatchingNewBrick() {
      tempBrickConstructs.clear();
      for (Brick brick : role.bricksInRange) {
         // contains with identity true compares references, so each construct is scanned once even
         // when several of its bricks are in range.
         if (brick.construct != null && !tempBrickConstructs.contains(brick.construct, true)) {
            tempBrickConstructs.add(brick.construct);
         }
      }
      isCandidateFound = false;
      float candidateDistance = 0f;
      for (BrickConstruct c : tempBrickConstructs) {
         for (Brick drive : c.driveBricks) {
            // Tries cells up to two steps from a drive brick on each axis. Windows of nearby drive
            // bricks may overlap and test the same cell again, which only repeats the same
            // comparison.
            for (int y = -2; y <= 2; ++y) {
               for (int x = -2; x <= 2; ++x) {
                  int cX = (int) (drive.constructIndex.x + x);
                  int cY = (int) (drive.constructIndex.y + y);
                  if (isBrickSpotValid(c, cX, cY)) {
                     // Distance is measured in grid indices against the role brick's
                     // constructIndex, not in world units; for example, cell (3,1) against index
                     // (1,1) gives 2.
                     float d = Vector2.dst(cX, cY, role.brick.constructIndex.x, role.brick.constructIndex.y);
                     // Cells that are not strictly closer are skipped, so the first cell found
                     // wins ties.
                     if (candidateDistance <= d && isCandidateFound) {
                        continue;
                     }
                     isCandidateFound = true;
                     candidateConstruct = c;
                     candidateDistance = d;
                     candidateIndex.set(cX, cY);
                  }
               }
            }
         }
      }
   }

   public boolean isBrickSpotValid(BrickConstruct construct, int xi, int yi) {
      boolean neighbourFound = false;
      // If the construct has no drive bricks, or its first drive brick has no connector body, the
      // whole check is skipped and the spot is reported invalid.
      if (construct.driveBricks.size != 0 && construct.driveBricks.get(0).physic.connectorBody != null) {
         Brick brick = construct.getBrickByPosition(xi, yi);
         if (brick != null) {
            return false;
         }

         // getTargetPosition writes into the same TEMP_VEC2 it receives, turning the cell index
         // into a world position in place.
         TEMP_VEC2.set(xi, yi);
         Vector2 targetPosition = getTargetPosition(construct, TEMP_VEC2);
         if (Vector2.dst(targetPosition.x, targetPosition.y, role.brick.physic.getPosition().x, role.brick.physic.getPosition().y) > role.range) {
            return false;
         }

         // With i at -1 and then +1, checks cells (x-1,y), (x,y-1), (x+1,y) and (x,y+1) in that
         // order. One neighbour that is connected to the construct and has not started
         // autodestruction is enough.
         for (int i = -1; i <= 1; i += 2) {
            Brick neighbourX = construct.getBrickByPosition(xi + i, yi);
            if (neighbourX != null && neighbourX.physic.isConnectedToConstruct && !neighbourX.physic.isAutodestructionStarted()) {
               neighbourFound = true;
               break;
            }
            Brick neighbourY = construct.getBrickByPosition(xi, yi + i);
            if (neighbourY != null && neighbourY.physic.isConnectedToConstruct && !neighbourY.physic.isAutodestructionStarted()) {
               neighbourFound = true;
               break;
            }
         }

      }
      return neighbourFound;
   }

   /**
    * Takes the cell's offset from the first drive brick's index, scales it by brick size plus the
    * minimum gap per cell, rotates it by the connector body's angle and adds the drive brick's
    * world position. For example, index (3,1) with drive index (1,1) gives offset (2,0), which is
    * two brick widths plus two gaps along the construct's x axis. Without a physic or connector
    * body, the scratch vector is returned unchanged.
    */
   public Vector2 getTargetPosition(BrickConstruct construct, Vector2 index) {
      return construct.driveBricks.get(0).physic == null || construct.driveBricks.get(0).physic.connectorBody == null
            ? TEMP_VEC2
            : TEMP_VEC2
                  .set(index)
                  .sub(construct.driveBricks.get(0).constructIndex)
                  .scl(BrickPhysic.DIMS.x + BrickConstructPhysic.BRICK_MIN_DISTANCE,
                        BrickPhysic.DIMS.y + BrickConstructPhysic.BRICK_MIN_DISTANCE)
                  .rotateRad(construct.driveBricks.get(0).physic.connectorBody.getAngle())
                  .add(construct.driveBricks.get(0).physic.getPosition());
   }

}
