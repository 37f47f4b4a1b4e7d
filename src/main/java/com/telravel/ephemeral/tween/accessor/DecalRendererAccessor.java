/*
 * Lets the tween engine animate a renderer's decal. getValues copies the current alpha, colour,
 * position, Z rotation or scale into the engine's buffer and returns how many floats it wrote.
 * setValues later writes the interpolated floats back to the same decal properties. Both methods
 * switch on the same tween-type constants, so each type must fill and read the same slots in the
 * same order. An unknown type writes nothing and returns 0.
 */
package com.telravel.ephemeral.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;
import com.telravel.ephemeral.common.entity.renderer.ADecalRenderer;

public class DecalRendererAccessor implements TweenAccessor<ADecalRenderer> {
    
    /**
     * Tween-type ids passed as tweenType. Each one selects a property group and its float count: 1
     * for COLOR_A and ROTATION_Z, 4 for COLOR_RGBA, 3 for POSITION_XYZ and 2 for SCALE_XY.
     */
    public static final int COLOR_A = 0;
    public static final int COLOR_RGBA = 1;
    public static final int POSITION_XYZ = 2;
    public static final int ROTATION_Z = 3;
    public static final int SCALE_XY = 4;

    @Override
    public int getValues ( ADecalRenderer target, int tweenType,
            float[] returnValues ) {
        int returnValue = 0;
        Color color = target.decal.getColor();

        switch ( tweenType ) {
            case COLOR_A:
                returnValue++;
                returnValues[0] = color.a;
                break;
            case COLOR_RGBA:
                returnValue += 4;
                returnValues[0] = color.r;
                returnValues[1] = color.g;
                returnValues[2] = color.b;
                returnValues[3] = color.a;
                break;
            case ROTATION_Z:
                returnValue++;
                // Reads the angle of the decal's rotation quaternion about the Z axis, the same
                // axis that setRotationZ writes in setValues, so a tween starts from the decal's
                // current orientation.
                returnValues[0] = target.decal.getRotation().getAngleAround(
                        Vector3.Z );
                break;
            case POSITION_XYZ:
                returnValue += 3;
                returnValues[0] = target.decal.getPosition().x;
                returnValues[1] = target.decal.getPosition().y;
                returnValues[2] = target.decal.getPosition().z;
                break;
            case SCALE_XY:
                returnValue += 2;
                returnValues[0] = target.decal.getScaleX();
                returnValues[1] = target.decal.getScaleY();
                break;
            default:
                break;
        }
        return returnValue;
    }

    @Override
    public void setValues ( ADecalRenderer target, int tweenType,
            float[] newValues ) {
        Color color = target.decal.getColor();

        switch ( tweenType ) {
            case COLOR_A:
                // Only alpha is replaced, and r, g and b are reread from the current colour so a
                // fade keeps the tint. For example, (1, 0.5, 0, 1) with newValues[0] = 0.25
                // becomes (1, 0.5, 0, 0.25).
                target.decal.setColor( color.r, color.g, color.b, newValues[0] );
                break;
            case COLOR_RGBA:
                target.decal.setColor( newValues[0], newValues[1], newValues[2],
                        newValues[3] );
                break;
            case POSITION_XYZ:
                target.decal.setPosition( newValues[0], newValues[1],
                        newValues[2] );
                break;
            case ROTATION_Z:
                target.decal.setRotationZ( newValues[0] );
                break;
            case SCALE_XY:
                target.decal.setScale( newValues[0], newValues[1] );
                break;
            default:
                break;
        }
    }
}
