/*
 * Contract for pooled ball renderers. set() binds one to a ball, a camera and a position, and
 * reset() from Pool.Poolable clears it for reuse. The other calls drive its lifecycle, tweens and
 * effects, and its reactions to ball modifiers and splits.
 */
package com.telravel.ephemeral.game.entity.renderer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.telravel.ephemeral.game.entity.Ball;

public interface IBallRenderer extends Pool.Poolable
{
	// Methods
	public abstract void				set						(Ball entity, PerspectiveCamera camera, Vector3 position);
	public abstract boolean				isStarted				();
	public abstract Color				getColor				();

	public void							update					(float delta);
	public void							hide					();
	public void							start					();
	public void							stop					();
	public void							startAppearTween		(float duration);
	public void							startDisappearTween		(float duration);
	public void							startDestroyEffect		();

	public void							startBallSpeedModificationComboEffect	();
	public void							stopBallSpeedModificationComboEffect	();

	public void							emitHitEffect			();

	public void							onModifierAdded			(int modifier);
	public void							onModifierRemoved		(int modifier);
	public void 						onBallSplit				();
}
