package com.velledex.xgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

public final class BatchRenderer extends Renderer {

	private final Matrix4 projectionView = new Matrix4();
	
	public BatchRenderer(GameApp app) {
		super(app);
	}
	
	/**
	 * Copies projection, with the translation column replaced by projection applied to the offset
	 * (x, y, 0, 1). This is the same as projection times a translation.
	 */
	private void applyOffset(float x, float y) {
		projectionView.a[0] = projection.a[0];
		projectionView.a[4] = projection.a[4];
		projectionView.a[8] = projection.a[8];
		projectionView.a[12] = projection.a[0] * x + projection.a[4] * y +  projection.a[12]; 
		projectionView.a[1] = projection.a[1] * 1;
		projectionView.a[5] = projection.a[5];
		projectionView.a[9] = projection.a[9];
		projectionView.a[13] = projection.a[1] * x + projection.a[5] * y + projection.a[13];

		projectionView.a[2] = projection.a[2];
		projectionView.a[6] = projection.a[6];
		projectionView.a[10] = projection.a[10];
		projectionView.a[14] = projection.a[2] * x + projection.a[6] * y + projection.a[14];

		projectionView.a[3] = projection.a[3];
		projectionView.a[7] = projection.a[7];
		projectionView.a[11] = projection.a[11];
		projectionView.a[15] = projection.a[3] * x + projection.a[7] * y + projection.a[15];
	}
	
	@Override
	public final void renderCache(int sprite) {
		RenderBatch b = (RenderBatch)caches.get(sprite);
		int strideNoNormal = 5;
		// Vertices per sprite depend on whether the attributes have components: 4 or 6 vertices of
		// 5 floats each.
		int offset = b.offset / (mesh.getNumIndices() > 0 ? 4*strideNoNormal : 6*strideNoNormal);
		com.badlogic.gdx.graphics.Texture[] textures = b.textures;
		int[] partSizes = b.offsets;
		// Converts the sprite count to an index offset, at 6 indices per sprite.
		offset *= 6;
		for(int i=0, len=textures.length; i<len; i++) {
			int partSize = partSizes[i];
			textures[i].bind();
			shaderProgram.d("a_position");
			mesh.draw(shaderProgram, offset, partSize);
			offset += partSize;
		}
	}
	
	@Override
	public final void drawHandle(int sprite, float x, float y) {
		applyOffset(x, y);
		shaderProgram.b("u_projectionViewMatrix", projectionView);
		renderCache(sprite);
	}

	@Override
	public final void drawAtScaled(int sprite, float x, float y, float scale) {
		applyOffset(x, y);
	    // Scaling is skipped at 1, where it would have no effect.
	    if(1f != scale)
	      projectionView.a(scale, scale);
		shaderProgram.b("u_projectionViewMatrix", projectionView);
		renderCache(sprite);
	}
	
	@Override
	public final void drawAtRotated(int sprite, float x, float y, float radians) {
		applyOffset(x, y);
		projectionView.a(radians);
		shaderProgram.b("u_projectionViewMatrix", projectionView);
		renderCache(sprite);
	}
	
	@Override
	public final void clearScreen() {
		com.badlogic.gdx.graphics.GL20 gl = Gdx.gl20;
		// Blending is turned off after clearing, so each frame starts from an opaque state.
		gl.glClear(16384); // GL_COLOR_BUFFER_BIT
		gl.glDisable(3042); // GL_BLEND
	}
	
}
