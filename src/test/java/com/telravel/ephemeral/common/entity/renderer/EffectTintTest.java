package com.telravel.ephemeral.common.entity.renderer;

import static org.junit.Assert.assertArrayEquals;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.influencers.ColorInfluencer;
import com.telravel.ephemeral.game.PlayTest;
import com.telravel.ephemeral.game.entity.renderer.BallRenderer;
import org.junit.Test;

/** Effects tinted by the ball's colour (BallRenderer's colour tween). */
public class EffectTintTest extends PlayTest {

    // Tinting again, as each frame of the ball's colour tween does, tints the authored colours
    // and does not compound.
    @Test
    public void tintingTwiceDoesNotCompound() {
        play();
        BallRenderer renderer = (BallRenderer) ball().renderer;
        ParticleEffect effect = BallRenderer.effectPools.get(BallRenderer.EFFECT_TRACE_REGULAR).obtain();
        float[] authored = effect.getControllers().first().findInfluencer(ColorInfluencer.Single.class).colorValue.getColors().clone();
        float[] expected = authored.clone();
        for (int k = 0; k + 2 < expected.length; k += 3) {
            expected[k] *= 0.5f;
            expected[k + 1] *= 0.25f;
        }
        renderer.setEffectColor(effect, new Color(0.5f, 0.25f, 1f, 1f));
        renderer.setEffectColor(effect, new Color(0.5f, 0.25f, 1f, 1f));
        assertArrayEquals(expected, effect.getControllers().first().findInfluencer(ColorInfluencer.Single.class).colorValue.getColors(), 1e-6f);
    }
}
