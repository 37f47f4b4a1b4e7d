/*
 * On every assessment, selects the dock from the role's docksInRange that is nearest the role's
 * brick and within the role's range, storing it in candidateDock with isCandidateFound as the
 * result flag. The role supplies the docks, the brick position, the range and the assessment
 * interval.
 */
package com.telravel.ephemeral.game.brick.role.ai;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.game.brick.role.KillingShotRole;
import com.telravel.ephemeral.game.entity.Dock;

public class KillingShotAI extends ABrickRoleAI {

   // ====================================================================================================
   // references

   private KillingShotRole role;

   /**
    * This constructor leaves role null, and assess and getAssessmentInterval both dereference it,
    * so set must be called first.
    */
   public KillingShotAI() {
   }

   public KillingShotAI(KillingShotRole role) {
      this();
      set(role);
   }

   public void set(KillingShotRole role) {
      this.role = role;
   }

   // ====================================================================================================
   // runtime properties

   public Dock candidateDock;
   public boolean isCandidateFound = false;

   // ====================================================================================================
   // behaviour

   @Override
   public void reset() {
      candidateDock = null;
      isCandidateFound = false;
      super.reset();
   }

   @Override
   public float getAssessmentInterval() {
      return role.getActionInterval();
   }

   @Override
   public void assess() {
      assessBestMatchingDock();
   }

   // ====================================================================================================
   // internal

   private void assessBestMatchingDock() {

      // candidateDock is not cleared, so when no dock qualifies it keeps the previous choice;
      // callers must rely on isCandidateFound.
      this.isCandidateFound = false;
      float distanceFromBrick = 0f;

      for (Dock dock : role.docksInRange) {
         if (isDockValid(dock)) {
            float d = Vector2
                  .dst(dock.physic.getPosition().x, dock.physic.getPosition().y, role.brick.physic.getPosition().x, role.brick.physic.getPosition().y);
            // The first valid dock seeds the minimum, and only a strictly smaller distance
            // replaces it, so the earlier dock wins a tie.
            if ((distanceFromBrick > d) || !isCandidateFound) {
               isCandidateFound = true;
               distanceFromBrick = d;
               candidateDock = dock;
            }
         }
      }
   }

   /**
    * The range is inclusive: a dock exactly at role.range is accepted.
    */
   public boolean isDockValid(Dock dock) {
      return Vector2.dst(dock.physic.getPosition().x, dock.physic.getPosition().y, role.brick.physic.getPosition().x, role.brick.physic.getPosition().y) > role.range ? false
            : true;
   }

}
