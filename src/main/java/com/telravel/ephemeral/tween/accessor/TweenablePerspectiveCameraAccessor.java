/*
 * Animates a TweenablePerspectiveCamera's rotation about X and Z and its Z position. getValues
 * reports the accumulated rotation held in totalTweenRotation, or position.z, as one float.
 * setValues moves or rotates the camera to the interpolated value, re-aims it at getLookAt() and
 * calls update(), so the camera's matrices reflect the change in the same step. An unknown type
 * returns 0 and changes nothing.
 */
package com.telravel.ephemeral.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector3;
import com.telravel.ephemeral.TweenablePerspectiveCamera;

public class TweenablePerspectiveCameraAccessor implements
        TweenAccessor<TweenablePerspectiveCamera> {
    
    public static final int ROTATION_X = 0;
    public static final int ROTATION_Z = 1;
    public static final int POSITION_Z = 2;
    
    /**
     * Static scratch vector reused by every ROTATION_Z update, so no vector is allocated per step.
     */
    private static final Vector3 TEMP_VEC3 = new Vector3();

    @Override
    public int getValues ( TweenablePerspectiveCamera target, int tweenType,
            float[] returnValues ) {
        int returnValue = 0;
        
        switch ( tweenType ) {
            case ROTATION_X:
                returnValue += 1;
                returnValues[0] = target.totalTweenRotation.x;
                break;
            case ROTATION_Z:
                returnValue += 1;
                returnValues[0] = target.totalTweenRotation.z;
                break;
            case POSITION_Z:
                returnValue += 1;
                returnValues[0] = target.position.z;
                break;
        }
        
        return returnValue;
    }

    @Override
    public void setValues ( TweenablePerspectiveCamera target, int tweenType,
            float[] newValues ) {
        switch ( tweenType ) {
            case POSITION_Z:
                // Translates by the difference to the target so that the absolute Z becomes
                // newValues[0]. For example, z = 10 with newValues[0] = 7 moves the camera by -3.
                target.translate( 0, 0, newValues[0]-target.position.z );
                target.lookAt( target.getLookAt() );
                target.update();
                break;
            case ROTATION_X:
                // Passes the target angle and the look-at point to rotateToAroundX, then re-aims
                // and updates the camera as the other cases do.
                target.rotateToAroundX( target.getLookAt(), newValues[0] );
                target.lookAt( target.getLookAt() );
                target.update();
                break;
            case ROTATION_Z:
                // rotate the view only; the camera position is restored afterwards
                TEMP_VEC3.set( target.position );
                target.rotateToAroundZ( target.getLookAt(), newValues[0] );
                target.position.set( TEMP_VEC3 );
                target.lookAt( target.getLookAt() );
                target.update();
                break;
        }
    }
}
