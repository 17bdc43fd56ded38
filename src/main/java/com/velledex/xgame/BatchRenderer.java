/*
 * Draws cached sprite batches by moving the shader's projection matrix. Each draw call builds
 * projection times a translation to (x, y), optionally scales or rotates it, uploads it as
 * u_projectionViewMatrix, and renders the batch part by part with one texture bind each.
 */
package com.velledex.xgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;

public final class BatchRenderer extends Renderer {

	private final Matrix4 projectionView = new Matrix4();
	
	public BatchRenderer(GameApp app) {
		super(app);
	}
	
	/**
	 * Fills projectionView with projection × translation(x, y, 0) without allocating. Matrix4 is
	 * column-major, so columns 0–2 are copied and column 3 becomes projection·(x, y, 0, 1); with
	 * an identity projection, x 10 and y 5 give val[12] 10 and val[13] 5.
	 */
	private void applyOffset(float x, float y) {
		projectionView.val[0] = projection.val[0];
		projectionView.val[4] = projection.val[4];
		projectionView.val[8] = projection.val[8];
		projectionView.val[12] = projection.val[0] * x + projection.val[4] * y +  projection.val[12]; 
		projectionView.val[1] = projection.val[1] * 1;
		projectionView.val[5] = projection.val[5];
		projectionView.val[9] = projection.val[9];
		projectionView.val[13] = projection.val[1] * x + projection.val[5] * y + projection.val[13];

		projectionView.val[2] = projection.val[2];
		projectionView.val[6] = projection.val[6];
		projectionView.val[10] = projection.val[10];
		projectionView.val[14] = projection.val[2] * x + projection.val[6] * y + projection.val[14];

		projectionView.val[3] = projection.val[3];
		projectionView.val[7] = projection.val[7];
		projectionView.val[11] = projection.val[11];
		projectionView.val[15] = projection.val[3] * x + projection.val[7] * y + projection.val[15];
	}
	
	@Override
	public final void renderCache(int sprite) {
		RenderBatch b = (RenderBatch)caches.get(sprite);
		int strideNoNormal = 5;
		// b.offset is divided by 20 when the mesh has indices and by 30 otherwise, and the
		// quotient times 6 is the draw start; e.g. offset 200 with indices gives 10, so drawing
		// starts at 60, and each part then advances it by its size.
		int offset = b.offset / (mesh.getNumIndices() > 0 ? 4*strideNoNormal : 6*strideNoNormal);
		com.badlogic.gdx.graphics.Texture[] textures = b.textures;
		int[] partSizes = b.offsets;
		offset *= 6;
		for(int i=0, len=textures.length; i<len; i++) {
			int partSize = partSizes[i];
			textures[i].bind();
			shaderProgram.enableVertexAttribute("a_position");
			mesh.draw(shaderProgram, offset, partSize);
			offset += partSize;
		}
	}
	
	@Override
	public final void drawHandle(int sprite, float x, float y) {
		applyOffset(x, y);
		shaderProgram.setUniformMatrix("u_projectionViewMatrix", projectionView);
		renderCache(sprite);
	}

	@Override
	public final void drawAtScaled(int sprite, float x, float y, float scale) {
		applyOffset(x, y);
	    if(1f != scale)
	      projectionView.scale(scale, scale);
		shaderProgram.setUniformMatrix("u_projectionViewMatrix", projectionView);
		renderCache(sprite);
	}
	
	@Override
	public final void drawAtRotated(int sprite, float x, float y, float radians) {
		applyOffset(x, y);
		projectionView.rotate(radians);
		shaderProgram.setUniformMatrix("u_projectionViewMatrix", projectionView);
		renderCache(sprite);
	}
	
	@Override
	public final void clearScreen() {
		com.badlogic.gdx.graphics.GL20 gl = Gdx.gl20;
		gl.glClear(16384); // GL_COLOR_BUFFER_BIT
		gl.glDisable(3042); // GL_BLEND
	}
	
}
