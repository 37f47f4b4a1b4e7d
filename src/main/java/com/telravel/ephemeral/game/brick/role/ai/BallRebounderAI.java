/*
 * On each assessment, picks the ball from the role's ballsInRange that is nearest the role's brick
 * and within the role's range, and publishes it through the public candidate fields. The role
 * supplies the balls, the brick position, the range and the assessment interval. reset clears the
 * candidate before the base reset runs.
 */
package com.telravel.ephemeral.game.brick.role.ai;

import com.badlogic.gdx.math.Vector2;
import com.telravel.ephemeral.game.brick.role.BallRebounderRole;
import com.telravel.ephemeral.game.entity.Ball;

public class BallRebounderAI extends ABrickRoleAI {

   private BallRebounderRole role;

   /**
    * This constructor leaves role null, so set must run before getAssessmentInterval or assess,
    * because both dereference it.
    */
   protected BallRebounderAI() {
   }

   public BallRebounderAI(BallRebounderRole role) {
      this();
      set(role);
   }

   public void set(BallRebounderRole role) {
      this.role = role;
   }

   // ====================================================================================================
   // runtime properties

   public Ball candidateBall;
   public boolean isCandidateFound = false;

   // ====================================================================================================
   // behaviour

   @Override
   public void reset() {
      candidateBall = null;
      isCandidateFound = false;
      super.reset();
   }

   @Override
   public float getAssessmentInterval() {
      return role.getActionInterval();
   }

   @Override
   public void assess() {
      assessBestMatchingBall();
   }

   // ====================================================================================================
   // internal

   private void assessBestMatchingBall() {

      // Only the flag is cleared here. If no ball qualifies, candidateBall keeps its previous
      // value, so readers must check isCandidateFound first.
      this.isCandidateFound = false;
      float distanceFromBrick = 0f;

      for (Ball ball : role.ballsInRange) {
         if (isBallValid(ball)) {
            float d = Vector2.dst(ball.physic.getPosition().x, ball.physic.getPosition().y,
                  role.brick.physic.getPosition().x, role.brick.physic.getPosition().y);
            // The first valid ball is always taken, and later ones replace it only when strictly
            // closer, so on equal distances the earlier ball in the list wins.
            if ((distanceFromBrick > d) || !isCandidateFound) {
               isCandidateFound = true;
               distanceFromBrick = d;
               candidateBall = ball;
            }
         }
      }
   }

   /**
    * A ball at exactly role.range counts as valid; only a strictly greater distance is rejected.
    */
   public boolean isBallValid(Ball ball) {
      return Vector2.dst(ball.physic.getPosition().x, ball.physic.getPosition().y,
            role.brick.physic.getPosition().x, role.brick.physic.getPosition().y) > role.range
            ? false
            : true;
   }

}
