package com.telravel.ephemeral.common.entity;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.badlogic.gdx.utils.StringBuilder;
import com.telravel.ephemeral.common.AState;

/**
 * StringDecal.<br>
 * <br>
 * Composed of several CharDecals, it's a string that
 * generates by itself its own CharDecal.<br>
 *
 */
public class StringDecal extends AEntity {
	/**
	 * Entity pool of this class
	 */
	public static final Pool<StringDecal> POOL = Pools.get(StringDecal.class);

	/**
	 * Batch
	 */
	private DecalBatch batch;
	/**
	 * Camera
	 */
	private PerspectiveCamera camera;
	/**
	 * Font
	 */
	private BitmapFont font;
	/**
	 * State target
	 */
	public AState<?> state;
	/**
	 * String to render
	 */
	public StringBuilder stringBuilder;
	/**
	 * Advances of font
	 */
	private FloatArray adv;
	/**
	 * Positions of font
	 */
	private FloatArray pos;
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
	public Color color;
	/**
	 * Char decal list
	 */
	private Array<CharDecal> chars;

	/**
	 * Private, so instances are obtained through POOL and configured with set.
	 */
	private StringDecal() {
		super();
		this.adv = new FloatArray();
		this.pos = new FloatArray();
		this.position = new Vector3();
		this.color = new Color();
		this.chars = new Array<CharDecal>();
	}
	
	/**
	 * Sets the string decal
	 * @param state
	 * @param batch
	 * @param camera
	 * @param font
	 * @param stringBuilder
	 * @param scale
	 * @param x
	 * @param y
	 * @param z
	 */
	public void set(AState<?> state, DecalBatch batch, PerspectiveCamera camera, BitmapFont font, StringBuilder stringBuilder, float scale, float x, float y, float z) {
		super.set(state.entities);
		this.batch = batch;
		this.font = font;
		this.state = state;
		this.camera = camera;
		this.stringBuilder = stringBuilder;
		this.position.set(x, y, z);
		this. scale = scale;
		this.color.set(1.0f, 1.0f, 1.0f, 1.0f);
		// Forces the font to scale 1, so advances and positions are unscaled and only this decal's
		// scale applies. The change stays on the shared font.
		this.font.getData().setScale(1.0f);
		computeGlyphAdvancesAndPositions(this.font, stringBuilder, adv, pos);
		for (int i = 0; i < stringBuilder.length(); i++) {
			CharDecal charDecal = CharDecal.POOL.obtain();
			// Each glyph is placed at x + (pos + adv) * scale. With pos 10, adv 8, scale 0.5 and x
			// 100, the char sits at 109.
			charDecal.set(state, batch, camera, font, stringBuilder.charAt(i), scale, x + (pos.get(i) + adv.get(i)) * scale, y, z);
			this.chars.add(charDecal);
			// Each char is its own entity in state.entities and is started on its own.
			charDecal.start();
		}
	}

	@Override
	public void reset() {
		this.state = null;
		this.position.set(0, 0, 0);
		this.color.set(1.0f, 1.0f, 1.0f, 1.0f);
		// Only empties the list; the chars are returned to CharDecal.POOL by stop or
		// onStringChanged, so call stop before freeing this decal.
		this.chars.clear();
		super.reset();
	}

	public void setString(StringBuilder stringBuilder) {
		// Keeps the reference, so later edits to the builder show only after onStringChanged runs.
		this.stringBuilder = stringBuilder;
		onStringChanged();
	}

	/**
	 * When the string is changed, create the necessary
	 * CharDecal and delete unnecessary
	 */
	public void onStringChanged() {
		// All old chars are freed and rebuilt from scratch, even when only one character differs.
		for (CharDecal c : this.chars) {
			c.stop();
			// Freeing calls CharDecal.reset, which removes the char from state.entities at once.
			CharDecal.POOL.free(c);
		}
		this.chars.clear();
		this.font.getData().setScale(1.0f);
		computeGlyphAdvancesAndPositions(this.font, stringBuilder, adv, pos);
		for (int i = 0; i < stringBuilder.length(); i++) {
			CharDecal charDecal = CharDecal.POOL.obtain();
			charDecal.set(this.state, this.batch, this.camera, this.font, stringBuilder.charAt(i), this.scale, this.position.x + (pos.get(i) + adv.get(i)) * this.scale, this.position.y, this.position.z);
			this.chars.add(charDecal);
			charDecal.start();
		}
	}

	public void setPosition(float x, float y, float z) {
		this.position.set(x, y, z);
		for (int i = 0; i < this.chars.size; i++) {
			// chars, pos and adv come from the same layout, so index i refers to the same glyph in
			// all three.
			this.chars.get(i).setPosition((pos.get(i) + adv.get(i)) * this.scale + x, y, z);
		}
	}

	public void setScale(float scale) {
		this.scale = scale;
		for (int i = 0; i < this.chars.size; i++) {
			this.chars.get(i).setScale(scale);
			// Offsets scale with the glyph size, so every char is repositioned along with its
			// scale.
			this.chars.get(i).setPosition(this.position.x + (pos.get(i) + adv.get(i)) * scale, this.position.y, this.position.z);
		}
	}

	public void setColor(float r, float g, float b, float a) {
		this.color.set(r, g, b, a);
		for (int i = 0; i < this.chars.size; i++) {
			this.chars.get(i).setColor(r, g, b, a);
		}
	}
	
	@Override
	public void stop() {
		for (CharDecal c : this.chars) {
			c.stop();
			CharDecal.POOL.free(c);
		}
		this.chars.clear();
		// The chars are freed and detached before this decal itself is flagged as stopping.
		super.stop();
	}

	/**
	 * Fills the advance and the x position of each glyph of the string, at the font's scale,
	 * kerning included. Characters with no glyph are skipped; a last entry holds the total width.
	 */
	private static void computeGlyphAdvancesAndPositions(BitmapFont font, CharSequence str, FloatArray glyphAdvances, FloatArray glyphPositions) {
		glyphAdvances.clear();
		glyphPositions.clear();
		float scaleX = font.getData().scaleX;
		float width = 0;
		BitmapFont.Glyph lastGlyph = null;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			BitmapFont.Glyph g = font.getData().getGlyph(ch);
			if (g != null) {
				if (lastGlyph != null) width += lastGlyph.getKerning(ch) * scaleX;
				lastGlyph = g;
				glyphAdvances.add(g.xadvance * scaleX);
				glyphPositions.add(width);
				width += g.xadvance * scaleX;
			}
		}
		glyphAdvances.add(0);
		glyphPositions.add(width);
	}
}
