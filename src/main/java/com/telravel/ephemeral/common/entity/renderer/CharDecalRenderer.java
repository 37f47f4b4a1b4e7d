/*
 * Shows one font glyph as a decal in 3D space, sized and placed from the glyph's metrics times the
 * entity's scale. set sizes the decal, narrows the font's region to the glyph's source rectangle
 * and places the decal. updateScale or updatePosition must be called again after the entity's
 * scale or position changes. Glyphs carry no particle effects, so the effect hooks return null.
 */
package com.telravel.ephemeral.common.entity.renderer;

import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.telravel.ephemeral.common.entity.CharDecal;
import com.telravel.ephemeral.pool.ParticlePool;

public class CharDecalRenderer extends ADecalRenderer {
	private CharDecal entity;
	private BitmapFont font;
	
	public CharDecalRenderer() {
		super();
	}
	
	protected CharDecalRenderer(CharDecal entity, DecalBatch decalBatch, PerspectiveCamera camera, BitmapFont font) {
		this();
		set(entity, decalBatch, camera, font);
	}
	
	public void set(CharDecal entity, DecalBatch decalBatch, PerspectiveCamera camera, BitmapFont font) {
		// Decal size is glyph width and height times entity.scale, e.g. a 20x30 glyph at scale 0.5
		// gives 10x15.
		super.set(Vector3.Zero, entity.state.screen.renderers, entity.state.screen.tweenManager, entity.state.screen.game.assetManager, decalBatch, camera, font.getData().getGlyph(entity.character).width * entity.scale, font.getData().getGlyph(entity.character).height * entity.scale, null, true);
		this.entity = entity;
		this.font = font;
		TextureRegion region = font.getRegion();
		// Narrows the font page region to the glyph's rectangle before handing it to the decal.
		region.setRegion(font.getData().getGlyph(entity.character).srcX, font.getData().getGlyph(entity.character).srcY, font.getData().getGlyph(entity.character).width, font.getData().getGlyph(entity.character).height);
		decal.setTextureRegion(region);
		updatePosition();
	}
	
	@Override
	public void reset() {
		entity = null;
		font = null;
		super.reset();
	}
	
	public void updatePosition() {
		// The decal position is its centre, so x moves left by half the scaled width, and y moves
		// by the scaled yoffset plus half the scaled height. E.g. width 20, height 30, yoffset -35
		// and scale 1 at the origin give centre (-10, -20).
		decal.setPosition(entity.position.x - (font.getData().getGlyph(entity.character).width * entity.scale / 2) , entity.position.y + (font.getData().getGlyph(entity.character).yoffset * entity.scale) + (font.getData().getGlyph(entity.character).height * entity.scale / 2), entity.position.z);		
	}
	
	public void updateScale() {
		// Repositions after resizing because the offsets depend on the scaled size.
		decal.setDimensions(font.getData().getGlyph(entity.character).width * entity.scale, font.getData().getGlyph(entity.character).height * entity.scale);
		updatePosition();
	}
	
	@Override
	protected Array<ParticlePool> getParticlePools() {
		return null;
	}

	@Override
	protected String[] getEffectNames() {
		return null;
	}

	@Override
	protected long[] getLastEffectTime() {
		return null;
	}

	@Override
	protected long[] getEffectInterval() {
		return null;
	}

	@Override
	protected void onStopped() {
		
	}

	@Override
	protected void onDetached() {
		
	}
}
