/*
 * On each assessment, picks the lowest valid brick (smallest world y) among the role's
 * bricksInRange and exposes it as candidateBrick. A brick qualifies only when it is not destroyed,
 * has no role, has exactly one joint on its main body, and lies within the role's range.
 */
package com.telravel.ephemeral.game.brick.role.ai;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.game.brick.role.BrickLauncherRole;
import com.telravel.ephemeral.game.entity.Brick;

public class BrickLauncherAI extends ABrickRoleAI {

   // ====================================================================================================
   // references

   private BrickLauncherRole role;

   /**
    * This constructor leaves role null, so set must be called before getAssessmentInterval or
    * assess.
    */
   public BrickLauncherAI() {
   }

   public BrickLauncherAI(BrickLauncherRole role) {
      this();
      set(role);
   }

   public void set(BrickLauncherRole role) {
      this.role = role;
   }

   // ====================================================================================================
   // runtime properties

   public boolean isCandidateFound = false;
   public Brick candidateBrick;

   // ====================================================================================================
   // behaviour

   @Override
   public void reset() {
      isCandidateFound = false;
      candidateBrick = null;
      super.reset();
   }

   @Override
   public float getAssessmentInterval() {
      return role.getActionInterval();
   }

   @Override
   public void assess() {
      assessBestMatchingBrick();
   }

   // ====================================================================================================
   // internal

   private void assessBestMatchingBrick() {

      // candidateBrick is left as it was, so it is stale whenever no brick qualifies this time.
      this.isCandidateFound = false;
      float candidatePosY = 0f;

      for (Brick brick : role.bricksInRange) {
         if (isBrickValid(brick)) {
            float y = brick.physic.getPosition().y;
            // A lower y replaces the candidate, so heights 4, 2 and 7 select the brick at 2; equal
            // heights keep the earlier brick.
            if ((candidatePosY > y) || !isCandidateFound) {
               isCandidateFound = true;
               candidatePosY = y;
               candidateBrick = brick;
            }
         }
      }
   }

   /**
    * The range is inclusive. A brick whose main body has zero joints or several joints is
    * rejected.
    */
   public boolean isBrickValid(Brick brick) {
      return brick.isDestroyed
            || brick.role != null
            || brick.physic.mainBody.getJointList().size != 1
            || Vector2.dst(brick.physic.getPosition().x, brick.physic.getPosition().y, role.brick.physic.getPosition().x, role.brick.physic.getPosition().y) > role.range ? false
                  : true;
   }

}
