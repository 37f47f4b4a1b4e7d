/*
 * Turns touch, mouse, scroll and accelerometer input into game actions for the current player's
 * dock and for the camera. Touches, drags and mouse moves cast a pick ray from the camera onto the
 * grid plane and send the hit x as the dock's horizontal destination. A touch-up on the dock arms
 * a short double-tap window, and a following touch-down on the dock inside it activates a combo.
 * The screen calls update every frame, which feeds accelerometer readings into dock steering, a
 * smoothed camera tilt and gravity steering, and then ages the double-tap window.
 */
package com.telravel.ephemeral.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.telravel.ephemeral.PreferencesService;
import com.telravel.ephemeral.common.AInput;
import com.telravel.ephemeral.game.entity.physic.GridPhysic;

public class GameInput extends AInput<GameScreen> implements InputProcessor {

    private final static boolean MANUAL_BUMPER_EJECT = false;
    private final static boolean AUTO_BUMPER_EJECT = true;
    public boolean autoBumperEject = AUTO_BUMPER_EJECT;

    /**
     * Clamp bounds for the camera angles: the X angle stays in [0, 15], while the Y angle spans
     * [-15, 15].
     */
    private final static float MAX_CAMERA_X_ANGLE = 15;
    private final static float MIN_CAMERA_X_ANGLE = 0;
    private final static float MAX_CAMERA_Y_ANGLE = 15;
    private final static float MIN_CAMERA_Y_ANGLE = -15;
    /**
     * Low-pass filter state carried across frames; starting at 0 makes the camera ease in from its
     * neutral angles.
     */
    private float previousCameraAccel = 0;
    private float previousTiltAccel = 0;

    private static final float MAX_STEERING_TILT_ANGLE = 35;

    /**
     * Static scratch vector that receives ray hit points, so it is shared by every GameInput
     * instance.
     */
    private static final Vector3 TEMP_VEC3 = new Vector3();

    /**
     * dockTouched is armed by a touch-up on the dock, and dockTouchUpAgo counts the seconds since
     * then; both reset once more than 0.5 s pass.
     */
    private boolean dockTouched = false;
    private float dockTouchUpAgo = 0;
    private static final float DOUBLE_TAP_INTERVAL_TOLERANCE = 0.5f;

    /**
     * Sensor availability is read once here, and each toggle requires both the preference and the
     * hardware.
     */
    private boolean isAccelerometerAvailable = false;
    private boolean isAccelerometerSteeringOn = false;
    private boolean isVibrationOn = false;

    public GameInput(GameScreen screen){
        super(screen);

        isAccelerometerAvailable = Gdx.input.isPeripheralAvailable(Input.Peripheral.Accelerometer);
        isAccelerometerSteeringOn = PreferencesService.accelerometerSteeringOn && isAccelerometerAvailable;
        isVibrationOn = PreferencesService.vibrationOn && Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator);
    }

    /**
     * Steering stays off on a device without an accelerometer, even when the player turns it on.
     */
    public void onAccelerometerSteeringOnChange(boolean on){
        isAccelerometerSteeringOn = on && isAccelerometerAvailable;
    }

    public void onVibrationOnChange(boolean on){
        isVibrationOn = on && Gdx.input.isPeripheralAvailable(Input.Peripheral.Vibrator);
    }

    /**
     * Vibrates for 250 ms, and only when both the preference and the vibrator were on at the last
     * check.
     */
    public void vibrate(){
        if(isVibrationOn)
            Gdx.input.vibrate(250);
    }

    private void updateAccelerometer(){

        if(isAccelerometerAvailable && screen.state.isGameActive()){
            // x: right lateral is positive
            // y: up lateral is positive
            // z: up perpendiculairly is positive
            float accelX = Gdx.input.getAccelerometerX(); // portrait
            float accelY = Gdx.input.getAccelerometerY(); // portrait
            float accelZ = Gdx.input.getAccelerometerZ(); // world down
            // The landscape mapping is the default: Y tilts the dock and X moves the camera.
            float tiltAccel = accelY;
            float cameraAccel = accelX;

            // In portrait, the axes swap: tilt becomes -X and camera becomes Y.
            if(getOrientation() == ORIENTATION_PORTRAIT) {
                tiltAccel = -accelX;
                cameraAccel = accelY;
            }

            if(isAccelerometerSteeringOn){
                // tiltAccel / 3.888889 gives the fraction of the grid's right edge (POSITION.x +
                // HALFDIMS.x); e.g. a tilt of 1.944 gives 0.5, halfway to the edge.
                float ratio = (tiltAccel / 0.3888889f) / 10f;
                screen.state.currentPlayer.dock.physic.setHorizontalDestination(ratio * (GridPhysic.POSITION.x + GridPhysic.HALFDIMS.x));
            }

            // low-pass filter to smooth camera movement
            float processedCameraAccel = previousCameraAccel + (cameraAccel - previousCameraAccel) / 100f;
            float processedTiltAccel = previousTiltAccel + (tiltAccel - previousTiltAccel) / 100f;

            previousCameraAccel = processedCameraAccel;
            previousTiltAccel = processedTiltAccel;

            // A full 9.8 reading maps to the maximum angle, so 4.9 gives 7.5 before clamping; the
            // Y angle is negated so that it tilts the opposite way.
            float cameraXAngle = processedCameraAccel / 9.8f * MAX_CAMERA_X_ANGLE;
            float cameraYAngle = processedTiltAccel / -9.8f * MAX_CAMERA_Y_ANGLE;
            screen.camera.setXAngle(Math.max(MIN_CAMERA_X_ANGLE, Math.min(cameraXAngle, MAX_CAMERA_X_ANGLE)));
            screen.camera.setYAngle(Math.max(MIN_CAMERA_Y_ANGLE, Math.min(cameraYAngle, MAX_CAMERA_Y_ANGLE)));

            // Gravity steering uses the raw readings, not the filtered ones.
            if(screen.state.currentPlayer.isSteeringGravity()){
                screen.state.currentPlayer.setGravity(tiltAccel, -cameraAccel);
            }
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        if(super.keyDown(keycode)) return true;
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Touches are ignored while the game is not active.
        if(!screen.state.isGameActive()) return false;

        // If the base class consumes the touch, the dock is not steered.
        if(super.touchDown(screenX, screenY, pointer, button)) return true;

        Ray ray = null;

        // Second tap of a double tap: the ray must hit a sphere of radius 10 around the dock's
        // rendered position.
        if(dockTouched) {
            ray = screen.camera.getPickRay(screenX, screenY);

            if (Intersector.intersectRaySphere(ray, screen.state.currentPlayer.dock.renderer.position, 10, TEMP_VEC3)) {
                screen.state.currentPlayer.activateCombo();
                dockTouched = false;
                dockTouchUpAgo = 0;
            }
        }

        // Reuses the ray from the double-tap check when one was already cast.
        if(ray == null) ray = screen.camera.getPickRay(screenX, screenY);

        if (Intersector.intersectRayPlane(ray, GridPhysic.PLANE, TEMP_VEC3)) {
            // Moves the point to the hit distance along the ray, which is the same plane hit
            // point; only its x is used.
            ray.getEndPoint(TEMP_VEC3, TEMP_VEC3.dst(ray.origin));

            screen.state.currentPlayer.dock.physic.setHorizontalDestination(TEMP_VEC3.x);
        }

        // Returns false so that the touch is never reported as consumed here.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if(!screen.state.isGameActive()) return false;

        // A release over the dock arms the double-tap window.
        Ray ray = screen.camera.getPickRay(screenX, screenY);

        if (Intersector.intersectRaySphere(ray, screen.state.currentPlayer.dock.renderer.position, 10, TEMP_VEC3)) {
            dockTouched = true;
        }

        // A left release ejects and releases a glued ball when the bumper holds any; any other
        // button activates a combo directly.
        if(button == Input.Buttons.LEFT){
            if(AUTO_BUMPER_EJECT && screen.state.currentPlayer.dock.bumper.gluedBalls.size > 0){
                screen.state.currentPlayer.dock.bumper.eject();
                screen.state.currentPlayer.dock.bumper.releaseBall();
                return true;
            }
        }
        else{
            screen.state.currentPlayer.activateCombo();
        }

        return true;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return drag(screenX, screenY, pointer);
    }

    /**
     * Drags and mouse moves count as left-button touch-downs, so the dock follows the pointer, and
     * they can also complete a double tap.
     */
    private boolean drag(int screenX, int screenY, int pointer){
        return touchDown(screenX, screenY, pointer, Input.Buttons.LEFT);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return drag(screenX, screenY, 0);
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // Each scroll step shifts the camera angle tween by 5.
        screen.camera.incrementAngleTween(amountY * 5f);
        return true;
    }

    /**
     * Disarms the double tap once more than 0.5 s of frame time has gone by since the dock was
     * released.
     */
    private void updateDoubleTaps(float delta){
        if(dockTouched){
            dockTouchUpAgo += delta;

            if(dockTouchUpAgo > DOUBLE_TAP_INTERVAL_TOLERANCE){
                dockTouchUpAgo = 0;
                dockTouched = false;
            }
        }
    }

    @Override
    public void update(float delta) {
        updateAccelerometer();
        updateDoubleTaps(delta);
    }
}
