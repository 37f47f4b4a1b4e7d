/*
 * Maps tween-type ids onto a Sprite's colour, alpha, position, rotation, scale, size and texture
 * region so the tween engine can interpolate them. getValues fills the buffer from the sprite's
 * getters and returns the number of floats the engine will interpolate. setValues pushes the
 * interpolated values back through the sprite's setters. Single-axis types read or write one slot
 * and carry the other axis over from the sprite's current state. Unlisted types return 0 and are
 * ignored by setValues.
 */
package com.telravel.ephemeral.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {
    
    /**
     * Float counts per id: COLOR_RGBA and REGION_XYWH use 4, SIZE_XY and POSITION_XY use 2, and
     * every other id uses 1, including SCALE_XY.
     */
    public static final int COLOR_RGBA = 0;
    public static final int SCALE_X = 1;
    public static final int SCALE_Y = 2;
    public static final int SCALE_XY = 3;
    public static final int COLOR_A = 4;
    public static final int POSITION_X = 5;
    public static final int POSITION_Y = 6;
    public static final int POSITION_XY = 7;
    public static final int ROTATION = 8;
    public static final int SIZE_XY = 9;
    public static final int REGION_XYWH = 10;

    @Override
    public int getValues ( Sprite target, int tweenType, float[] returnValues ) {
        int returnValue = 0;
        
        switch ( tweenType ) {
            case COLOR_RGBA:
                returnValue += 4;
                returnValues[0] = target.getColor().r;
                returnValues[1] = target.getColor().g;
                returnValues[2] = target.getColor().b;
                returnValues[3] = target.getColor().a;
                break;
            case COLOR_A:
                returnValue += 1;
                returnValues[0] = target.getColor().a;
                break;
            case ROTATION:
                returnValue += 1;
                returnValues[0] = target.getRotation();
                break;
            case SCALE_X:
                returnValue += 1;
                returnValues[0] = target.getScaleX();
                break;
            case SCALE_Y:
                returnValue += 1;
                returnValues[0] = target.getScaleY();
                break;
            case SIZE_XY:
                returnValue += 2;
                returnValues[0] = target.getWidth();
                returnValues[1] = target.getHeight();
                break;
            case SCALE_XY:
                // One uniform scale, as its callers tween it with one target value.
                returnValue += 1;
                returnValues[0] = target.getScaleX();
                break;
            case POSITION_X:
                returnValue += 1;
                returnValues[0] = target.getX();
                break;
            case POSITION_Y:
                returnValue += 1;
                returnValues[0] = target.getY();
                break;
            case POSITION_XY:
                returnValue += 2;
                returnValues[0] = target.getX();
                returnValues[1] = target.getY();
                break;
            case REGION_XYWH:
                returnValue += 4;
                // Region values are integer texel coordinates returned as floats so they can be
                // interpolated. setValues truncates them back with an (int) cast, so 10.9 becomes
                // 10.
                returnValues[0] = target.getRegionX();
                returnValues[1] = target.getRegionY();
                returnValues[2] = target.getRegionWidth();
                returnValues[3] = target.getRegionHeight();
                break;
            default:
                break;
        }
        return returnValue;
    }

    @Override
    public void setValues( Sprite target, int tweenType, float[] newValues ) {
        switch ( tweenType ) {
            case COLOR_RGBA:
                target.setColor( newValues[0], newValues[1], newValues[2],
                        newValues[3] );
                break;
            case POSITION_Y:
                target.setY( newValues[0] );
                break;
            case POSITION_XY:
                target.setX( newValues[0] );
                target.setY( newValues[1] );
                break;
            case POSITION_X:
                target.setX( newValues[0] );
                break;
            case COLOR_A:
                // Rebuilds the colour from the current r, g and b plus the new alpha, so a fade
                // keeps the sprite's tint.
                target.setColor( target.getColor().r, target.getColor().g,
                        target.getColor().b, newValues[0] );
                break;
            case ROTATION:
                target.setRotation( newValues[0] );
                break;
            case SIZE_XY:
                target.setSize( newValues[0], newValues[1] );
                break;
            case SCALE_X:
                // Keeps the other axis at its current scale. For example, scale (2, 3) with
                // newValues[0] = 1 gives (1, 3).
                target.setScale( newValues[0], target.getScaleY() );
                break;
            case SCALE_Y:
                target.setScale( target.getScaleX(), newValues[0] );
                break;
            case SCALE_XY:
                // Writes the one value to both axes. A sprite scaled (2, 3) therefore becomes (v,
                // v), and because getValues reported scaleX, the tween starts from 2 on both axes.
                target.setScale( newValues[0] );
                break;
            case REGION_XYWH:
                target.setRegion( (int) newValues[0], (int) newValues[1],
                        (int) newValues[2], (int) newValues[3] );
                break;
            default:
                break;
        }
    }
}
