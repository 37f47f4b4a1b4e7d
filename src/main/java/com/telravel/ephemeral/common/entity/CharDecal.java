package com.telravel.ephemeral.common.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.telravel.ephemeral.common.AState;
import com.telravel.ephemeral.common.entity.renderer.CharDecalRenderer;

/**
 * CharDecal.<br>
 * <br>
 * A StringDecal contains several CharDecal.<br>
 *
 */
public class CharDecal extends AEntity {
	/**
	 * Entity pool of this class
	 */
	public static final Pool<CharDecal> POOL = Pools.get(CharDecal.class);

	/**
	 * State target
	 */
	public AState<?> state;
	/**
	 * The character
	 */
	public char character;
	/**
	 * Position
	 */
	public Vector3 position;
	/**
	 * Scale
	 */
	public float scale;
	/**
	 * Color
	 */
	private Color color;
	/**
	 * Char decal rendered
	 */
	private CharDecalRenderer renderer;

	/**
	 * Private, so instances are obtained through POOL and configured with set.
	 */
	private CharDecal() {
		super();
		this.position = new Vector3();
		this.color = new Color();
		this.renderer = new CharDecalRenderer();
	}

	/**
	 * Sets the char decal
	 * @param state
	 * @param batch
	 * @param camera
	 * @param font
	 * @param character
	 * @param scale
	 * @param x
	 * @param y
	 * @param z
	 */
	public void set(AState<?> state, DecalBatch batch, PerspectiveCamera camera, BitmapFont font, char character, float scale, float x, float y, float z) {
		// Must be called after obtain and before start, since start and reset both use the
		// container.
		super.set(state.entities);
		this.state = state;
		this.character = character;
		this.position.set(x, y, z);
		this.scale = scale;
		// Every set starts the character as opaque white, whatever color it had before.
		this.color.set(1.0f, 1.0f, 1.0f, 1.0f);
		this.renderer.set(this, batch, camera, font);
	}

	@Override
	public void reset() {
		this.state = null;
		this.position.set(0, 0, 0);
		this.color.set(1.0f, 1.0f, 1.0f, 1.0f);
		this.renderer.reset();
		// Fields are cleared first and super.reset runs last; it still needs the container, which
		// is not cleared here.
		super.reset();
	}

	public void setPosition(float x, float y, float z) {
		this.position.set(x, y, z);
		// The renderer re-reads the position only after it has been stored.
		this.renderer.updatePosition();
	}

	public void setScale(float scale) {
		this.scale = scale;
		this.renderer.updateScale();
	}

	public void setColor(float r, float g, float b, float a) {
		this.color.set(r, g, b, a);
		// Written straight to the renderer's decal; the color field only mirrors it.
		this.renderer.decal.setColor(r, g, b, a);
	}

	/**
	 * Starts the CharDecal to be animated in the render process
	 */
	@Override
	public void start() {
		super.start();
		this.renderer.start();
	}

	/**
	 * Stops the CharDecal entity
	 */
	@Override
	public void stop() {
		super.stop();
		this.renderer.stop();
	}

	/**
	 * Updates the CharDecal entity
	 * @param delta The delta time (in seconds) since the last update
	 */
	@Override
	public void update(float delta) {
		// The renderer advances before super.update may detach the entity, so it also updates on
		// the detaching frame.
		this.renderer.update(delta);
		super.update(delta);
	}
}
