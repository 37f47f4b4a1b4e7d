/*
 * Connects the tween engine to libGDX Color, with the tween type constant choosing which channels
 * move. The engine calls getValues once to read the start values and learn how many there are,
 * then calls setValues on each step with the interpolated values in the same slot order.
 */
package com.telravel.ephemeral.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.Color;

/**
 * Tweens a Color in place, so every holder of the same instance sees each step.
 */
public class ColorAccessor implements TweenAccessor<Color> {

    /**
     * These are the tween type ids for both methods. R to A move one channel, RGB moves three and
     * RGBA moves four, always in the order r, g, b, a.
     */
    public static final int R = 0;
    public static final int G = 1;
    public static final int B = 2;
    public static final int A = 3;
    public static final int RGB = 4;
    public static final int RGBA = 5;

    @Override
    public int getValues ( Color target, int tweenType, float[] returnValues ) {
        // The count returned tells the engine how many slots of returnValues were filled. An
        // unknown type returns 0 and writes no slot.
        int returnValue = 0;

        switch ( tweenType ) {
            case R:
                returnValue += 1;
                returnValues[0] = target.r;
                break;
            case G:
                returnValue += 1;
                returnValues[0] = target.g;
                break;
            case B:
                returnValue += 1;
                returnValues[0] = target.b;
                break;
            case A:
                returnValue += 1;
                returnValues[0] = target.a;
                break;
            // RGB leaves alpha out, so an A tween on the same Color can fade it without being
            // overwritten.
            case RGB:
                returnValue += 3;
                returnValues[0] = target.r;
                returnValues[1] = target.g;
                returnValues[2] = target.b;
                break;
            case RGBA:
                returnValue += 4;
                returnValues[0] = target.r;
                returnValues[1] = target.g;
                returnValues[2] = target.b;
                returnValues[3] = target.a;
                break;
            default:
                break;
        }
        return returnValue;
    }

    @Override
    public void setValues ( Color target, int tweenType, float[] newValues ) {
        switch ( tweenType ) {
            case R:
                target.r = newValues[0];
                break;
            case G:
                target.g = newValues[0];
                break;
            case B:
                target.b = newValues[0];
                break;
            case A:
                target.a = newValues[0];
                break;
            case RGB:
                target.r = newValues[0];
                target.g = newValues[1];
                target.b = newValues[2];
                break;
            case RGBA:
                // Unlike the other cases, this goes through Color.set, which clamps each channel
                // to 0..1.
                target.set( newValues[0], newValues[1], newValues[2], newValues[3] );
                break;
            default:
                break;
        }
    }
}
