/*
 * Adapts a StringDecal for the tween engine, covering alpha, a single scale factor, and position
 * on one axis or all three. getValues reads the public color, scale and position fields and
 * returns the number of values written. setValues goes through the decal's setColor, setScale and
 * setPosition methods instead of assigning those fields. Single-axis position types pass the other
 * two current coordinates back unchanged, and the alpha type resends the current r, g and b.
 */
package com.telravel.ephemeral.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.telravel.ephemeral.common.entity.StringDecal;

public class StringEntityAccessor implements TweenAccessor<StringDecal> {
    
    /**
     * COLOR_A, SCALE and the single-axis position types use one slot, while POSITION_XYZ uses
     * three in x, y, z order.
     */
    public static final int COLOR_A = 0;
    public static final int SCALE = 1;
    public static final int POSITION_X = 2;
    public static final int POSITION_Y = 3;
    public static final int POSITION_Z = 4;
    public static final int POSITION_XYZ = 5;

    @Override
    public int getValues ( StringDecal target, int tweenType,
            float[] returnValues ) {
        int returnValue = 0;

        switch ( tweenType ) {
            case COLOR_A:
                returnValue++;
                returnValues[0] = target.color.a;
                break;
            case SCALE:
                returnValue++;
                returnValues[0] = target.scale;
                break;
            case POSITION_X:
                returnValue++;
                returnValues[0] = target.position.x;
                break;
            case POSITION_Y:
                returnValue++;
                returnValues[0] = target.position.y;
                break;
            case POSITION_Z:
                returnValue++;
                returnValues[0] = target.position.z;
                break;
            case POSITION_XYZ:
                returnValue += 3;
                returnValues[0] = target.position.x;
                returnValues[1] = target.position.y;
                returnValues[2] = target.position.z;
                break;
            default:
                break;
        }
        return returnValue;
    }

    @Override
    public void setValues ( StringDecal target, int tweenType,
            float[] newValues ) {
        switch ( tweenType ) {
            case COLOR_A:
                target.setColor( target.color.r, target.color.g, target.color.b,
                        newValues[0] );
                break;
            case SCALE:
                target.setScale( newValues[0] );
                break;
            case POSITION_X:
                // For example, position (4, 5, 6) with newValues[0] = 1 calls setPosition(1, 5,
                // 6), so only x moves.
                target.setPosition( newValues[0], target.position.y,
                        target.position.z );
                break;
            case POSITION_Y:
                target.setPosition( target.position.x, newValues[0],
                        target.position.z );
                break;
            case POSITION_Z:
                target.setPosition( target.position.x, target.position.y,
                        newValues[0] );
                break;
            case POSITION_XYZ:
                target.setPosition( newValues[0], newValues[1], newValues[2] );
                break;
            default:
                break;
        }
    }
}
