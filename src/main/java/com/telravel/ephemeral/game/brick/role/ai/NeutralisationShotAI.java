/*
 * Works exactly like KillingShotAI but for a NeutralisationShotRole. Each assessment keeps the
 * dock from docksInRange that lies closest to the role's brick without exceeding the role's range,
 * and reports it through candidateDock and isCandidateFound. The assessment interval comes from
 * the role.
 */
package com.telravel.ephemeral.game.brick.role.ai;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.game.brick.role.NeutralisationShotRole;
import com.telravel.ephemeral.game.entity.Dock;

public class NeutralisationShotAI extends ABrickRoleAI {

   // ====================================================================================================
   // references

   private NeutralisationShotRole role;

   /**
    * role stays null after this constructor, so set must be called before getAssessmentInterval or
    * assess, since both read role.
    */
   public NeutralisationShotAI() {
   }

   public NeutralisationShotAI(NeutralisationShotRole role) {
      this();
      set(role);
   }

   public void set(NeutralisationShotRole role) {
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

      // Only the flag is reset; a previous candidateDock survives an assessment that finds nothing
      // valid, so isCandidateFound decides whether to use it.
      this.isCandidateFound = false;
      float distanceFromBrick = 0f;

      for (Dock dock : role.docksInRange) {
         if (isDockValid(dock)) {
            float d = Vector2
                  .dst(dock.physic.getPosition().x, dock.physic.getPosition().y, role.brick.physic.getPosition().x, role.brick.physic.getPosition().y);
            // Docks at distances 5, 3 and 3 give the second one: the first is always accepted, and
            // later ones must be strictly closer.
            if ((distanceFromBrick > d) || !isCandidateFound) {
               isCandidateFound = true;
               distanceFromBrick = d;
               candidateDock = dock;
            }
         }
      }
   }

   /**
    * A distance equal to role.range passes; only a strictly greater distance fails.
    */
   public boolean isDockValid(Dock dock) {
      return Vector2.dst(dock.physic.getPosition().x, dock.physic.getPosition().y, role.brick.physic.getPosition().x, role.brick.physic.getPosition().y) > role.range ? false
            : true;
   }

}
