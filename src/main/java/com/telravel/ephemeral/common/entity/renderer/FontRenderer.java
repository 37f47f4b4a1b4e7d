/*
 * Draws a StringBuilder's text in a loaded bitmap font at a position, wrap width, alignment, scale
 * and colour held in public fields. The constructor sets defaults and set replaces them. Drawing
 * happens only once started, with no per-frame update. setFormattedTimeValue writes a time into
 * the builder.
 */
package com.telravel.ephemeral.common.entity.renderer;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;

public class FontRenderer extends A2DEntityRenderer {
	public StringBuilder stringBuilder;
	public float width;
	public int alignment;
	public Vector2 scale;
	public Color color;
	
	protected BitmapFont font;
	
	public FontRenderer(Array<AEntityRenderer> detachedRenderersContainer, TweenManager tweenManager, AssetManager assetManager, String fontName) {
		super(Vector2.Zero, detachedRenderersContainer, tweenManager, assetManager);
		font = assetManager.get(fontName, BitmapFont.class);
		initialize();
	}
	
	private void initialize() {
		// Replaces the position handed to the super constructor with a fresh zero vector owned by
		// this renderer.
		this.position = new Vector2();
		this.width = 0;
		this.alignment = Align.left;
		this.scale = new Vector2(1.0f, 1.0f);
		this.color = Color.WHITE.cpy();
	}
	
	/**
	 * Stores the caller's objects themselves, so later edits to them show on the next draw; the
	 * builder must be set before the first render.
	 */
	public void set(StringBuilder stringBuilder, Vector2 position, float width, int alignment, Vector2 scale, Color color) {
		this.stringBuilder = stringBuilder;
		this.position = position;
		this.width = width;
		this.alignment = alignment;
		this.scale = scale;
		this.color = color;
	}

	@Override
	public boolean isDetachedRendererFinished() {
		return true;
	}

	@Override
	public void update(float deltaTime) {
		// no update needed
	}

	@Override
	public void renderSprite(float deltaTime, SpriteBatch spriteBatch) {
		if (started) {
			// Colour and scale are stored on the font, so they are applied right before each draw.
			font.setColor(color);
			font.getData().setScale(scale.x, scale.y);
	        // The final true turns on wrapping at width.
	        font.draw(spriteBatch, stringBuilder, position.x, position.y, width, alignment, true);
		}
	}
	
	// Formats seconds as mm:ss.
	protected void setFormattedTimeValue(float timeValue) {
		stringBuilder.setLength(0);
		// Minutes are padded only when they have one digit, e.g. 125.7 gives "02:05", while 6000
		// seconds gives "100:00".
		stringBuilder.append((int)Math.floor(timeValue / 60));
		if (stringBuilder.length() == 1) {
			stringBuilder.insert(0, '0');
		}
		stringBuilder.append(':');
		int remainder = (int) Math.floor(timeValue % 60);
		if (remainder < 10) {
			stringBuilder.append('0');
		}
		stringBuilder.append(remainder);		
	}
}
