package com.velledex.xgame;

import com.badlogic.gdx.graphics.glutils.e;

/**
 * Thin subclass, so sprite shaders have their own type.
 */
public final class SpriteShader extends e {
 
	public SpriteShader (String vert, String frag) {
		super(vert, frag);
	}
	
}
