/*
 * Exposes a Music object's volume as one tweenable float. getValues reports the current volume
 * with a count of 1, and setValues applies each interpolated volume. Any other tween type is
 * ignored and reports 0 values.
 */
package com.telravel.ephemeral.tween.accessor;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.audio.Music;

public class MusicAccessor implements TweenAccessor<Music> {

    public static final int VOLUME = 0;
    
    @Override
    public int getValues ( Music target, int tweenType, float[] returnValues ) {
        int returnValue = 0;
        
        switch ( tweenType ) {
            case VOLUME:
                returnValue += 1;
                returnValues[0] = target.getVolume();
                break;
            default:
                break;
        }
        
        return returnValue;
    }

    @Override
    public void setValues ( Music target, int tweenType, float[] newValues ) {
        switch ( tweenType ) {
            case VOLUME:
                target.setVolume( newValues[0] );
                break;
            default:
                break;
        }
    }
}
