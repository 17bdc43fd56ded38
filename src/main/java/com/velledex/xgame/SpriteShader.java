/*
 * ShaderProgram built from vertex and fragment source, adding no behavior.
 */
package com.velledex.xgame;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public final class SpriteShader extends ShaderProgram {
 
	public SpriteShader (String vert, String frag) {
		super(vert, frag);
	}
	
}
