/*
 * A perspective camera whose angles and z position are moved by tweens on a shared TweenManager,
 * and which drifts sideways to follow the player. Angles are kept as absolute values in
 * totalTweenRotation, so the rotateToAround methods turn the camera only by the difference from
 * the last applied angle. onStageStart and onStageEnd slide the camera along z and set
 * blockCameraActions, which makes incrementAngleTween and shake do nothing until onEvent clears
 * it. update(float) is called per frame: it eases offset.x toward the player and re-aims the
 * camera through getPosition and getLookAt.
 */
package com.telravel.ephemeral;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.telravel.ephemeral.game.GameScreen;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;
import com.telravel.ephemeral.tween.accessor.TweenablePerspectiveCameraAccessor;

@SuppressWarnings("ConstantConditions")
public class TweenablePerspectiveCamera extends PerspectiveCamera implements TweenCallback {
    /**
     * Tween type ids passed to Tween.to for the x-axis angle and the z-axis roll.
     */
    private static final int TWEEN_ROTATE_X = 0;
    private static final int TWEEN_ROTATE_Z = 1;

    private static final float TWEEN_HALF_SHAKE_TIME = .075f;
    /**
     * Seconds taken by the z slide in both onStageStart and onStageEnd.
     */
    private static final float TWEEN_START_STAGE_TIME = 4f;

    /**
     * Starting position; onStageStart tweens z from -5 to DST_CAMERA_POSITION.z (55), and
     * onStageEnd tweens it back to -5.
     */
    private static final Vector3 SRC_CAMERA_POSITION = new Vector3(0, 27.5f, -5);
    private static final Vector3 DST_CAMERA_POSITION = new Vector3(0, 27.5f, 55);
    private static final Vector3 CAMERA_LOOK_AT = new Vector3(0, 27.5f, -10);

    private static final float PLAYER_MOVEMENT_SMOOTHNESS = 20f;
    private static final Vector3 MAX_OFFSET = new Vector3(4, 0, 0);

    /**
     * Shared scratch vector that both getPosition and getLookAt return, so each call overwrites
     * the previous result; copy it if you need both at once.
     */
    private static final Vector3 TMP_VEC3 = new Vector3();

    /**
     * Sideways shift added to the destination position and the look-at point; only x changes, and
     * update keeps it within ±MAX_OFFSET.x.
     */
    private Vector3 offset = new Vector3();
    private TweenManager tweenManager;
    private boolean blockCameraActions;

    /**
     * Angle already applied about each axis, in the degrees rotateAround takes; the rotateToAround
     * methods read and advance it.
     */
    public Vector3 totalTweenRotation;
    /**
     * Only x is used: it accumulates increments so that calls made while a tween is running stack
     * up.
     */
    public Vector3 targetTweenRotation;
    private GameScreen screen;

    public TweenablePerspectiveCamera(int fieldOfView, int viewportWidth, int viewportHeight,
                                      TweenManager tweenManager, GameScreen screen) {
        super(fieldOfView, viewportWidth, viewportHeight);

        this.tweenManager = tweenManager;
        blockCameraActions = false;
        totalTweenRotation = new Vector3();
        targetTweenRotation = new Vector3();

        position.set(SRC_CAMERA_POSITION);
        up.set(Vector3.Y);
        lookAt(getLookAt());

        near = 0.1f;
        far = 1000.0f;
        rotate(0, 1, 1, 1);
        update();

        this.screen = screen;
    }

    public Vector3 getPosition() {
        // Destination position plus the sideways offset, e.g. offset.x = 2 gives (2, 27.5, 55).
        return TMP_VEC3.set(DST_CAMERA_POSITION).add(offset);
    }

    public Vector3 getLookAt() {
        return TMP_VEC3.set(CAMERA_LOOK_AT).add(offset);
    }

    public void rotateToAroundX(Vector3 point, float angle) {
        // Turns by the gap to the wanted angle: with 10 already applied and angle 25, it rotates
        // by 15 and stores 25.
        float delta = angle - totalTweenRotation.x;
        rotateAround(point, Vector3.X, delta);
        totalTweenRotation.x += delta;
    }

    public void rotateToAroundY(Vector3 point, float angle) {
        float delta = angle - totalTweenRotation.y;
        rotateAround(point, Vector3.Y, delta);
        totalTweenRotation.y += delta;
    }

    public void rotateToAroundZ(Vector3 point, float angle) {
        float delta = angle - totalTweenRotation.z;
        rotateAround(point, Vector3.Z, delta);
        totalTweenRotation.z += delta;
    }

    public void setXAngle(float angle) {
        setXAngle(getLookAt(), angle);
    }

    public void setXAngle(Vector3 point, float angle) {
        rotateToAroundX(point, angle);
        update();
    }

    public void setYAngle(float angle) {
        setYAngle(getLookAt(), angle);
    }

    public void setYAngle(Vector3 point, float angle) {
        rotateToAroundY(point, angle);
        update();
    }

    /**
     * Ignored while a stage slide is running.
     */
    public void incrementAngleTween(float increment) {
        if (!blockCameraActions) {
            targetTweenRotation.x += increment;

            // Kills the running x tween so the new one starts from the current angle; two quick
            // calls of +90 end up tweening toward 180 over 0.75 s.
            tweenManager.killTarget(this, TWEEN_ROTATE_X);
            Tween.to(this, TWEEN_ROTATE_X, 0.75f)
                    .target(targetTweenRotation.x)
                    .ease(TweenEquations.easeNone)
                    .start(tweenManager);
        }
    }

    public void shake() {
        if (!blockCameraActions) {
            tweenManager.killTarget(this, TWEEN_ROTATE_Z);
            // Resets the roll to 0 first, so a shake interrupted by a new one does not leave the
            // camera tilted.
            rotateToAroundZ(getLookAt(), 0);

            // Rolls to -7.5, then 7.5, then back to 0, each step taking 0.075 s, for 0.225 s in
            // all.
            Timeline.createSequence()
                    .push(Tween.to(this, TWEEN_ROTATE_Z, TWEEN_HALF_SHAKE_TIME).target(-7.5f))
                    .push(Tween.to(this, TWEEN_ROTATE_Z, TWEEN_HALF_SHAKE_TIME).target(7.5f))
                    .push(Tween.to(this, TWEEN_ROTATE_Z, TWEEN_HALF_SHAKE_TIME).target(0))
                    .start(tweenManager);
        }
    }

    public void onStageStart() {
        // Stays true until the tween reports to onEvent through setCallback(this).
        blockCameraActions = true;
        Tween.to(this, TweenablePerspectiveCameraAccessor.POSITION_Z, TWEEN_START_STAGE_TIME)
                .target(getPosition().z)
                .ease(TweenEquations.easeInOutSine)
                .setCallback(this)
                .start(tweenManager);
    }

    public void onStageEnd() {
        blockCameraActions = true;
        Tween.to(this, TweenablePerspectiveCameraAccessor.POSITION_Z, TWEEN_START_STAGE_TIME)
                .target(SRC_CAMERA_POSITION.z)
                .ease(TweenEquations.easeInOutSine)
                .setCallback(this)
                .start(tweenManager);
    }

    public void update(float delta) {
        //Position tweening along x axis according to the player position
        float propX = screen.state.currentPlayer.dock.physic.getPosition().x / (GridPhysic.POSITION.x + GridPhysic.HALFDIMS.x);
        float dstX = MAX_OFFSET.x * propX;
        offset.x = offset.x + (dstX - offset.x) / PLAYER_MOVEMENT_SMOOTHNESS;
        // Clamps to [-4, 4] in case the player's x lies beyond the grid edge.
        offset.x = Math.max(Math.min(MAX_OFFSET.x, offset.x), -MAX_OFFSET.x);

        // Only x is taken from getPosition; z stays under control of the stage tweens.
        position.x = getPosition().x;
        lookAt(getLookAt());
        update();
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // Any event from a tween that uses this callback re-enables angle tweens and shakes.
        blockCameraActions = false;
    }
}
