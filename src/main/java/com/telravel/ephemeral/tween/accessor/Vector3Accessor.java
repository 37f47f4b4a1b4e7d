/*
 * Lets the tween engine interpolate a Vector3 in place, along one axis or all three. getValues
 * copies the chosen components into the buffer and returns how many it copied: 1, or 3 for XYZ.
 * setValues assigns the interpolated values directly to the vector's fields, so any object holding
 * this same Vector3 sees every step. An unknown type writes nothing and returns 0.
 */
package com.telravel.ephemeral.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector3;

public class Vector3Accessor implements TweenAccessor<Vector3> {
    
    public static final int X = 0;
    public static final int Y = 1;
    public static final int Z = 2;
    /**
     * XYZ reads and writes slots 0, 1 and 2 as x, y and z, and a single-axis type leaves the other
     * two components unchanged.
     */
    public static final int XYZ = 3;

    @Override
    public int getValues ( Vector3 target, int tweenType, float[] returnValues ) {
        int returnValue = 0;
        
        switch ( tweenType ) {
            case X:
                returnValue += 1;
                returnValues[0] = target.x;
                break;
            case Y:
                returnValue += 1;
                returnValues[0] = target.y;
                break;
            case Z:
                returnValue += 1;
                returnValues[0] = target.z;
                break;
            case XYZ:
                returnValue += 3;
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                returnValues[2] = target.z;
                break;
            default:
                break;
        }
        return returnValue;
    }

    @Override
    public void setValues ( Vector3 target, int tweenType, float[] newValues ) {
        switch ( tweenType ) {
            case X:
                target.x = newValues[0];
                break;
            case Y:
                target.y = newValues[0];
                break;
            case Z:
                target.z = newValues[0];
                break;
            case XYZ:
                target.x = newValues[0];
                target.y = newValues[1];
                target.z = newValues[2];
                break;
            default:
                break;
        }
    }
}
