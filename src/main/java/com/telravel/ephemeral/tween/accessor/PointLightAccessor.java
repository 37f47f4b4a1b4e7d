/*
 * Lets the tween engine animate a point light's colour channels and intensity by reading and
 * writing the light's public color and intensity fields directly. getValues copies the chosen
 * value or values and returns how many it wrote: one for a single channel or for intensity, and
 * four for the full colour. setValues writes the interpolated values back from the same slots. An
 * unknown type falls through both switches, so getValues returns 0 and setValues changes nothing.
 */
package com.telravel.ephemeral.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g3d.environment.PointLight;

public class PointLightAccessor implements TweenAccessor<PointLight> {
    
    public static final int COLOR_R = 0;
    public static final int COLOR_G = 1;
    public static final int COLOR_B = 2;
    public static final int COLOR_A = 3;
    /**
     * COLOR_R_G_B_A uses four slots in r, g, b, a order, and every other type uses slot 0 only.
     */
    public static final int COLOR_R_G_B_A = 4;
    public static final int INTENSITY = 5;

    @Override
    public int getValues ( PointLight target, int tweenType,
            float[] returnValues ) {
        int returnValue = 0;
        
        switch ( tweenType ) {
            case COLOR_R:
                returnValue++;
                returnValues[0] = target.color.r;
                break;
            case COLOR_G:
                returnValue++;
                returnValues[0] = target.color.g;
                break;
            case COLOR_B:
                returnValue++;
                returnValues[0] = target.color.b;
                break;
            case COLOR_A:
                returnValue++;
                returnValues[0] = target.color.a;
                break;
            case COLOR_R_G_B_A:
                returnValue += 4;
                returnValues[0] = target.color.r;
                returnValues[1] = target.color.g;
                returnValues[2] = target.color.b;
                returnValues[3] = target.color.a;
                break;
            case INTENSITY:
                returnValue++;
                returnValues[0] = target.intensity;
                break;
        }
        
        return returnValue;
    }

    @Override
    public void setValues ( PointLight target, int tweenType,
            float[] newValues ) {
        switch ( tweenType ) {
            case COLOR_R:
                // A single-channel type assigns just that field and leaves the other channels as
                // they are, so tweens on different channels do not overwrite each other's values.
                target.color.r = newValues[0];
                break;
            case COLOR_G:
                target.color.g = newValues[0];
                break;
            case COLOR_B:
                target.color.b = newValues[0];
                break;
            case COLOR_A:
                target.color.a = newValues[0];
                break;
            case COLOR_R_G_B_A:
                target.color.set( newValues[0], newValues[1], newValues[2],
                        newValues[3] );
                break;
            case INTENSITY:
                target.intensity = newValues[0];
                break;
            default:
                break;
        }
    }
}
