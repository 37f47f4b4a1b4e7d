/*
 * On each assessment, chooses the brick in the role's bricksInRange that is nearest the role's
 * brick and passes isBrickValid, and exposes it through candidateBrick and isCandidateFound.
 * Validity combines the destroyed flag, two durability ceilings and the role's range. The role
 * also sets the assessment interval.
 */
package com.telravel.ephemeral.game.brick.role.ai;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.game.brick.role.BrickDurabilityRole;
import com.telravel.ephemeral.game.entity.Brick;

public class BrickDurabilityAI extends ABrickRoleAI {

   // ====================================================================================================
   // references

   private BrickDurabilityRole role;

   /**
    * This constructor leaves role null, and getAssessmentInterval and assess both dereference it,
    * so set must come first.
    */
   public BrickDurabilityAI() {
   }

   public BrickDurabilityAI(BrickDurabilityRole role) {
      this();
      set(role);
   }

   public void set(BrickDurabilityRole role) {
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

      // candidateBrick is not cleared here, so after a search with no valid brick it still points
      // at an earlier pick; isCandidateFound is the flag to trust.
      this.isCandidateFound = false;
      float candidateDistanceFromRole = 0f;

      for (Brick brick : role.bricksInRange) {
         if (isBrickValid(brick)) {
            float d = Vector2
                  .dst(brick.physic.getPosition().x, brick.physic.getPosition().y, role.brick.physic.getPosition().x, role.brick.physic.getPosition().y);
            // The first valid brick is taken unconditionally, and later ones replace it only when
            // strictly closer; for example, distances 4, 2, 2 select the second brick.
            if ((candidateDistanceFromRole > d) || !isCandidateFound) {
               isCandidateFound = true;
               candidateDistanceFromRole = d;
               candidateBrick = brick;
            }
         }
      }
   }

   /**
    * A brick is rejected if it is destroyed, has durability MAX_DURABILITY or more, or is at
    * maxDurability + 1 or above. It is also rejected if it is farther than role.range, which is
    * inclusive. A brick sitting exactly at its maxDurability below MAX_DURABILITY still passes.
    */
   public boolean isBrickValid(Brick brick) {
      return brick.isDestroyed
            || brick.currentDurability >= Brick.MAX_DURABILITY
            || brick.currentDurability >= brick.maxDurability + 1
            || Vector2.dst(brick.physic.getPosition().x, brick.physic.getPosition().y, role.brick.physic.getPosition().x, role.brick.physic.getPosition().y) > role.range ? false
                  : true;
   }

}
