/*
 * Lets the tween engine interpolate a Vector2 in place, on one component or both. getValues copies
 * x, y or both into the buffer and returns 1 or 2. setValues writes the interpolated values
 * straight into the vector's fields. An unknown type writes nothing and returns 0.
 */
package com.telravel.ephemeral.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.math.Vector2;

public class Vector2Accessor implements TweenAccessor<Vector2> {
    
    public static final int X = 0;
    public static final int Y = 1;
    /**
     * XY uses slot 0 for x and slot 1 for y in both methods, and the single-axis types leave the
     * other component untouched.
     */
    public static final int XY = 2;

    @Override
    public int getValues ( Vector2 target, int tweenType, float[] returnValues ) {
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
            case XY:
                returnValue += 2;
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                break;
            default:
                break;
        }
        return returnValue;
    }

    @Override
    public void setValues ( Vector2 target, int tweenType, float[] newValues ) {
        switch ( tweenType ) {
            case X:
                target.x = newValues[0];
                break;
            case Y:
                target.y = newValues[0];
                break;
            case XY:
                target.x = newValues[0];
                target.y = newValues[1];
                break;
            default:
                break;
        }
    }
}
