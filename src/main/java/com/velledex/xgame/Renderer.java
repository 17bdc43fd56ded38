/*
 * Draws sprites either through a SpriteBatch or from vertex caches in one Mesh, and setBlend
 * switches the GL state between them. beginCache, addRegion and endCache append sprite vertices to
 * the mesh buffer and record runs of vertices per texture in a RenderBatch. endCache returns the
 * batch index, which the draw methods pass to renderCache. Each frame starts with clearScreen
 * while the state is None. applyBounds supplies both the scissor rectangle setBlend applies and
 * the bounds isVisible tests. addFont stages fonts, registerPendingFonts moves them into a map,
 * and removeFont counts removals so the owner can ask for a reset that drops every cache.
 */
package com.velledex.xgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;
import com.velledex.xgame.widget.WidgetBase;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class Renderer
	implements Disposable
{
	//===========================================================
	// Classes
	//===========================================================
	public static enum BlendMode
	{
		/**
		 * The starting state, which clearScreen asserts. Entering it from any other state ends the
		 * open batch and sets the scissor back to the full screen.
		 */
		None,
		Font,
		PartiallyOpaque,
		PartiallyTranslucent,
		Translucent,
		TranslucentHigh,
		Background,
		TranslucentTop
	}
	
	private final class FontEntry
	{
		private Renderer owner = Renderer.this;
		
		public String name;
		public WidgetBase font;
		
		FontEntry(String name, WidgetBase font)
		{
			this.name = name;
			this.font = font;
		}
	}

	//===========================================================
	// Static Variables
	//===========================================================
	private static final float[] vertexScratch = new float[30];

	//===========================================================
	// Fields
	//===========================================================
	private int verticesPerSprite;
	/**
	 * Changed only at the end of setBlend, so during a switch it still names the state being left.
	 */
	private BlendMode currentState;
	/**
	 * The four scissor fields are written only by applyBounds and are read whenever setBlend turns
	 * the scissor on.
	 */
	private int scissorX;
	private int scissorY;
	private int scissorWidth;
	private int scissorHeight;
	public SpriteBatch sprites;
	private GameApp owner;
	private int frameCount;
	private boolean clipping;
	/**
	 * Starts with all edges at zero, so isVisible before any applyBounds passes only bounds that
	 * contain the origin.
	 */
	private Bounds clipBounds;
	/**
	 * Fonts added since the last registerPendingFonts. getFont searches them after the map.
	 */
	private ArrayList pendingFonts;
	private Map fonts;
	/**
	 * Counts removeFont calls since the last reset.
	 */
	private int fontRemoveCount;
	private Matrix4 identityMatrix;
	/**
	 * Loaded as the projection on every clearScreen, and replaced by setProjectionMatrix.
	 */
	protected final Matrix4 projection;
	protected final ShaderProgram shaderProgram;
	/**
	 * RenderBatch entries in creation order. A batch's index is its position in this list.
	 */
	protected ArrayList caches;
	private Renderer.RenderBatch currentCache;
	/**
	 * cacheTextures and cacheCounts are parallel lists for the batch being built. Each entry
	 * stands for one run of consecutive sprites with the same texture and holds that run's vertex
	 * count. endCache copies both lists and then clears them.
	 */
	private final ArrayList cacheTextures;
	private final ArrayList cacheCounts;
	private final float packedColorBits;
	protected final com.badlogic.gdx.graphics.Mesh mesh;
	private static int[] stateIndexTable;
	private ShaderProgram shader;
	private ElementPool elementPool;
	/**
	 * The texture bound by the last renderCache. beginBatch sets it to null, so the first draw of
	 * each batch binds its texture again.
	 */
	private Texture lastTexture;

	//===========================================================
	// Constructors
	//===========================================================
	private Renderer()
	{
		this(createShader());
	}
	
	/**
	 * Returns null when GL20 is not available. Otherwise it builds a shader that transforms
	 * positions by u_projectionViewMatrix and multiplies each vertex color by the texture sample.
	 */
	private static ShaderProgram createShader()
	{
		ShaderProgram shader;
		if (Gdx.graphics.isGL20Available())
		{
			// Create vertex shader code
			StringBuilder vertexCode = new StringBuilder();

			vertexCode.append(
			// Attributes
				  "attribute vec4 a_position;\n"
				+ "attribute vec4 a_color;\n"
				+ "attribute vec2 a_texCoord0;\n"
			// Uniform variables
				+ "uniform mat4 u_projectionViewMatrix;\n"
			// Varying variables
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n\n"
			// Vertex shader main body
				+ "void main()\n"
				+ "{\n"
				+ "   v_color = a_color;\n"
				+ "   v_texCoords = a_texCoord0;\n"
				+ "   gl_Position =  u_projectionViewMatrix * a_position;\n"
				+ "}\n");

			// Create fragment shader code
			StringBuilder fragmentCode = new StringBuilder();

			fragmentCode.append(
			// Variable declarations
				  "#ifdef GL_ES\n"
				+ "precision mediump float;\n"
				+ "#endif\n"
				+ "varying vec4 v_color;\n"
				+ "varying vec2 v_texCoords;\n"
				+ "uniform sampler2D u_texture;\n"
			// Main body
			    + "void main()\n"
			    + "{\n"
			    + "  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n"
			    + "}");
			
			shader = new SpriteShader(vertexCode.toString(), fragmentCode.toString());
			
			// A failed compile throws with the shader log instead of returning a program that
			// cannot be used.
			if (!shader.isCompiled())
			{
				throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
			}
		}
		else shader = null;
		return shader;
	}
	
	private Renderer(ShaderProgram shader)
	{
		this.frameCount = 0;
		this.currentState = BlendMode.None;
		this.clipBounds = new Bounds();
		this.pendingFonts = new ArrayList();
		this.fonts = new HashMap();
		this.fontRemoveCount = 0;
		this.identityMatrix = new Matrix4();
		this.projection = new Matrix4();
		this.caches = new ArrayList();
		this.currentCache = null;
		this.cacheTextures = new ArrayList(8);
		this.cacheCounts = new ArrayList(8);
		this.packedColorBits = com.badlogic.gdx.graphics.Color.WHITE.toFloatBits();
		this.shader = null;
		this.elementPool = new ElementPool();
		this.lastTexture = null;
		this.sprites = new SpriteBatch((byte) 0);
		
		// May be null when GL20 is missing, and dispose checks for that.
		shaderProgram = shader;
		
		// appendVertices and addRegion treat each vertex in this layout as 5 floats. They pick 4
		// or 6 vertices per sprite depending on whether the mesh has indices.
		this.mesh = new com.badlogic.gdx.graphics.Mesh(
				6000, 
				new com.badlogic.gdx.graphics.VertexAttribute[] {
						new com.badlogic.gdx.graphics.VertexAttribute(0, 2, "a_position"),
						new com.badlogic.gdx.graphics.VertexAttribute(5, 4, "a_color"),
						new com.badlogic.gdx.graphics.VertexAttribute(3, 2, "a_texCoord0")});
		
		mesh.b();
		
		projection.setToOrtho2D(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
	
	public Renderer(GameApp owner)
	{
		// The private constructors build the mesh, the batch and the shader. owner is set
		// afterwards, and only removeFont needs it.
		this();
		this.owner = owner;
	}

	//===========================================================
	// Getters & Setters
	//===========================================================
	public static void setViewport(int width, int height)
	{
		// The GL10 path also sets depth, blend and hint state. The GL20 path sets only the
		// viewport and three capability flags.
		if (!Gdx.graphics.isGL20Available())
		{
			final GL10 gl = Gdx.gl10;
			gl.glViewport(0, 0, width, height);

			gl.glDepthMask(true);
			// Source alpha with one minus source alpha, the same function setBlend restores when
			// it leaves TranslucentTop.
			gl.glBlendFunc(770, 771);
			gl.glDisable(2929);
			gl.glDisable(3008);
			gl.glDepthFunc(513);
			gl.glHint(3152, 4353);

			gl.c();
			gl.glDisable(3024);
			gl.d();
		}
		else 
		{
			final com.badlogic.gdx.graphics.GL20 gl = Gdx.gl20;
			gl.glViewport(0, 0, width, height);

			gl.glDisable(2929);
			gl.glDisable(2884);
			gl.glEnable(3553);
		}
	}

	private void appendVertices(Texture texture, float[] vertices, int size)
	{
		//Each vertex takes 5 floats and a sprite takes 4 or 6 vertices depending
		//on the mesh; the stored count is 6 per sprite.
		int vertexCount = (size / (((this.mesh.getNumIndices() > 0) ? 4 : 6) * 5)) * 6;
		
		// The same texture, compared by reference, extends the last run, and any other texture
		// starts a new run. Example: two indexed sprites of texture A give 20/(4*5)*6 = 6 vertices
		// each, and then one sprite of B gives the counts [12, 6].
		int last = this.cacheTextures.size() - 1;
		if (last < 0 || this.cacheTextures.get(last) != texture)
		{
			this.cacheTextures.add(texture);
			this.cacheCounts.add(vertexCount);
		}
		else this.cacheCounts.set(last, ((Integer) this.cacheCounts.get(last)).intValue() + vertexCount);
		
		// The floats go in at the buffer's current position, which beginCache has moved past the
		// earlier caches.
		this.mesh.getVerticesBuffer().put(vertices, 0, size);
	}

	//===========================================================
	// Methods
	//===========================================================
	/**
	 * The surface may be new after a size change or a resume, so its GL state is set up again.
	 */
	public static void invalidateAll()
	{
		setViewport(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}

	public static void clearColor()
	{
		Gdx.gl10.glClear(0x4000);
	}

	public static void clearDepth()
	{
		Gdx.gl10.glClear(0x100);
	}

	private void beginBatch()
	{
		Gdx.gl10.glEnable(3553);
		// Cleared so the first renderCache after each batch start binds its texture again instead
		// of relying on an earlier binding.
		this.lastTexture = null;
		this.mesh.bind();
	}

	private void endBatch()
	{
		this.mesh.unbind();
		Gdx.gl10.glDisable(3553);
	}

	private static void enableAlphaTest()
	{
		GL10 gl = Gdx.gl10;
		gl.glEnable(3008);
		// 0.95 is the alpha reference used by PartiallyOpaque and PartiallyTranslucent. The other
		// batched states set it to 0.
		gl.glAlphaFunc(0.95F);
		gl.glDisable(3042);
	}

	/**
	 * Maps a BlendMode ordinal to the case number used in setBlend, in declaration order from
	 * None=1 to TranslucentTop=8. The table is built on the first call and reused after that. An
	 * unmapped ordinal stays 0 and reaches the default case.
	 */
	private static int[] stateIndexMap()
	{
		int[] result = null;
		if (stateIndexTable == null)
		{
			// Sized from values(), so every ordinal is a valid index. Each try leaves its entry at
			// 0 if that constant cannot be found.
			result = new int[BlendMode.values().length];
			try
			{
				result[Renderer.BlendMode.Background.ordinal()] = 7;
			}
			catch (NoSuchFieldError ex)
			{
			}
			try
			{
				result[Renderer.BlendMode.Font.ordinal()] = 2;
			}
			catch (NoSuchFieldError ex)
			{
			}
			try
			{
				result[Renderer.BlendMode.None.ordinal()] = 1;
			}
			catch (NoSuchFieldError ex)
			{
			}
			try
			{
				result[Renderer.BlendMode.PartiallyOpaque.ordinal()] = 3;
			}
			catch (NoSuchFieldError ex)
			{
			}
			try
			{
				result[Renderer.BlendMode.PartiallyTranslucent.ordinal()] = 4;
			}
			catch (NoSuchFieldError ex)
			{
			}
			try
			{
				result[Renderer.BlendMode.Translucent.ordinal()] = 5;
			}
			catch (NoSuchFieldError ex)
			{
			}
			try
			{
				result[Renderer.BlendMode.TranslucentHigh.ordinal()] = 6;
			}
			catch (NoSuchFieldError ex)
			{
			}
			try
			{
				result[Renderer.BlendMode.TranslucentTop.ordinal()] = 8;
			}
			catch (NoSuchFieldError ex)
			{
			}
			stateIndexTable = result;
		}
		else result = stateIndexTable;
		
		return result;
	}

	public final ElementPool getPool()
	{
		return elementPool;
	}

	/**
	 * Registered fonts come from the map. A font still pending is found by a linear scan comparing
	 * names for equality. Returns null if neither holds the name.
	 */
	public final WidgetBase getFont(String name)
	{
		assert name != null;
		
		WidgetBase font = (WidgetBase) this.fonts.get(name);
		if (font == null)
		{
			for (int i = 0; i < this.pendingFonts.size(); i++)
			{
				if (((FontEntry) this.pendingFonts.get(i)).name
						.compareTo(name) == 0)
				{
					font = ((FontEntry) this.pendingFonts.get(i)).font;
					break;
				}
			}
		}

		return font;
	}

	/**
	 * Draws only the first texture run of the batch, so batches drawn this way must hold a single
	 * texture, as the assertion checks.
	 */
	public void renderCache(int cacheIndex)
	{
		Renderer.RenderBatch cache = (Renderer.RenderBatch) this.caches
				.get(cacheIndex);
		int mod = this.verticesPerSprite * 5;
		// Turns the batch's float offset into a vertex offset at 6 per sprite. With 4 vertices per
		// sprite, mod is 20, so an offset of 40 floats is 2 sprites and gives 12.
		// verticesPerSprite is set only in clearScreen, and before that mod is 0 and this integer
		// division throws.
		int offset = cache.offset / mod * 6;

		assert (cache.textures.length == 1);

		if (cache.textures[0] != this.lastTexture)
		{
			cache.textures[0].bind();
			this.lastTexture = cache.textures[0];
		}
		// offsets[0] holds the vertex count of the first texture run.
		this.mesh.render(offset, cache.offsets[0]);
	}

	public void drawHandle(int cacheIndex, float x, float y)
	{
		GL10 gl = Gdx.gl10;

		// Pushing and popping keep the translation from adding up across draws.
		gl.glPushMatrix();
		gl.glTranslatef(x, y);
		renderCache(cacheIndex);
		gl.glPopMatrix();
	}

	public void drawAtScaled(int cacheIndex, float x, float y, float scale)
	{
		GL10 gl = Gdx.gl10;

		gl.glPushMatrix();
		gl.glTranslatef(x, y);
		// A scale of 1 changes nothing, so the scale call is skipped.
		if (1.0F != scale)
			gl.glScalef(scale, scale);
		renderCache(cacheIndex);
		gl.glPopMatrix();
	}

	public void drawAtRotated(int cacheIndex, float x, float y,
			float degreesCCW)
	{
		GL10 gl = Gdx.gl10;

		gl.glPushMatrix();
		gl.glTranslatef(x, y);
		// A rotation of 0 changes nothing, so the rotate call is skipped.
		if (0.0F != degreesCCW)
			gl.glRotatef(degreesCCW);
		renderCache(cacheIndex);
		gl.glPopMatrix();
	}

	public final void addRegion(com.badlogic.gdx.graphics.g2d.Sprite region)
	{
		if (this.mesh.getNumIndices() > 0)
		{
			// An indexed mesh takes the sprite's 4 vertices, 20 floats, as they are.
			appendVertices(region.getTexture(), region.getVertices(), 20);
		}
		else
		{
			// Without indices, corners 0,1,2,3 become the two triangles 0,1,2 and 2,3,0. They are
			// written as 6 vertices, 30 floats, into the scratch array that every Renderer shares.
			float[] vertices = region.getVertices();
			System.arraycopy(vertices, 0, vertexScratch, 0, 15);
			System.arraycopy(vertices, 10, vertexScratch, 15, 5);
			System.arraycopy(vertices, 15, vertexScratch, 20, 5);
			System.arraycopy(vertices, 0, vertexScratch, 25, 5);
			appendVertices(region.getTexture(), vertexScratch, 30);
		}
	}
	
	public void clearScreen()
	{
		this.frameCount += 1;
		// Fixed for the frame. renderCache uses it to turn float offsets into vertex offsets.
		this.verticesPerSprite = this.mesh.getNumIndices() > 0 ? 4 : 6;

		GL10 gl = Gdx.gl10;

		// Callers must return to None before starting a new frame.
		assert (Renderer.this.currentState == BlendMode.None);

		gl.glClear(0x4000);
		// The projection field goes into the first matrix mode and the identity into the second,
		// so draws start with no leftover transform.
		gl.glMatrixMode(5889);
		gl.glLoadMatrixf(this.projection.val);
		gl.glMatrixMode(5888);
		gl.glLoadMatrixf(this.identityMatrix.val);
	}

	/**
	 * The outer switch picks the target state and the inner switch picks the state being left.
	 * Setting the current state again does nothing. currentState is updated only after all GL
	 * changes. Entering a batched state from None starts the batch and enables the scissor test
	 * with the rectangle from applyBounds, so applyBounds must run first.
	 */
	public final void setBlend(BlendMode state)
	{
		if (state != Renderer.this.currentState)
		{
			GL10 gl = Gdx.gl10;
			
			// Example: None to Translucent maps to outer case 5 and inner case 1. That starts the
			// mesh batch, turns depth writes off, applies the scissor and sets the alpha reference
			// to 0.
			switch (stateIndexMap()[state.ordinal()])
			{
				case 1:
					// Every state except Font ends the mesh batch, while Font ends the SpriteBatch
					// instead. Translucent restores depth writes and then falls through into
					// default, and TranslucentTop also lands in default.
					switch (stateIndexMap()[Renderer.this.currentState.ordinal()])
					{
						case 2:
							Renderer.this.sprites.end();
							gl.glDisable(3008);
							break;
						case 5:
							gl.glDepthMask(true);
						default:
							gl.glDisable(3008);
							gl.glDisable(3042);
							gl.glDisable(2929);
							endBatch();
							break;
						case 6:
							gl.glDepthMask(true);
							gl.glDisable(3008);
							gl.glDisable(3042);
							endBatch();
							break;
						case 7:
							gl.glDepthMask(true);
							gl.glDisable(2929);
							endBatch();
							break;
					}
					// The scissor is widened to the full screen before it is turned off.
					gl.glScissor(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
					gl.glDisable(3089);
					
					assert (!this.clipping);
					break;
				case 2:
					// Every batched state ends the mesh batch before the SpriteBatch begins. From
					// None or TranslucentTop the default branch only adjusts the alpha function.
					switch (stateIndexMap()[Renderer.this.currentState.ordinal()])
					{
						case 3:
						case 4:
							endBatch();
							gl.glDisable(2929);
							gl.glAlphaFunc(0.0F);
							break;
						case 5:
							endBatch();

							gl.glDisable(2929);
							break;
						case 6:
							endBatch();
							break;
						case 7:
							endBatch();

							gl.glEnable(3008);
							gl.glAlphaFunc(0.0F);

							gl.glDisable(2929);
							break;
						default:
							gl.glEnable(3008);
							gl.glAlphaFunc(0.0F);
					}

					// The scissor is applied after begin, using the rectangle from the last
					// applyBounds.
					Renderer.this.sprites.begin();

					gl.glEnable(3089);
					gl.glScissor(this.scissorX, this.scissorY, this.scissorWidth,
							this.scissorHeight);
					break;
				case 3:
				case 4:
					// PartiallyOpaque and PartiallyTranslucent share one setup built around
					// enableAlphaTest. From Font the SpriteBatch ends before the mesh batch
					// begins. From Translucent or TranslucentHigh the change is asserted not to
					// happen, and with assertions off only currentState changes.
					switch (stateIndexMap()[Renderer.this.currentState.ordinal()])
					{
						case 1:
							beginBatch();

							enableAlphaTest();

							gl.glEnable(2929);
							gl.glEnable(3089);
							gl.glScissor(this.scissorX, this.scissorY,
									this.scissorWidth, this.scissorHeight);
							break;
						case 2:
							Renderer.this.sprites.end();

							gl.glEnable(3089);
							gl.glScissor(this.scissorX, this.scissorY,
									this.scissorWidth, this.scissorHeight);
							beginBatch();

							enableAlphaTest();

							gl.glEnable(2929);
							break;
						case 5:
						case 6:
							assert (false);
							break;
						case 7:
							enableAlphaTest();
					}
					break;
				case 5:
					// From None or Font it starts the mesh batch and turns depth writes off. From
					// TranslucentHigh it enables a single flag. From the 0.95 states it keeps the
					// batch, turns depth writes off and lowers the alpha reference to 0.
					switch (stateIndexMap()[Renderer.this.currentState.ordinal()])
					{
						case 1:
							beginBatch();

							gl.glEnable(3008);
							gl.glEnable(3042);
							gl.glEnable(2929);
							gl.glDepthMask(false);
							
							gl.glEnable(3089);
							gl.glScissor(this.scissorX, this.scissorY, this.scissorWidth, this.scissorHeight);

							gl.glAlphaFunc(0.0F);
							break;
						case 2:
							
							Renderer.this.sprites.end();
							
							gl.glEnable(3089);
							gl.glScissor(this.scissorX, this.scissorY,
									this.scissorWidth, this.scissorHeight);
							beginBatch();

							gl.glEnable(3042);
							gl.glEnable(2929);
							gl.glDepthMask(false);
							break;
						case 3:
						case 4:
							gl.glDepthMask(false);

							gl.glAlphaFunc(0.0F);
							gl.glEnable(3042);

							break;
						case 6:
							gl.glEnable(2929);

							break;
						case 7:
							gl.glEnable(3008);
							gl.glAlphaFunc(0.0F);
							gl.glEnable(3042);
					}
					break;
				case 6:
					// Mirrors Translucent but leaves off one flag that Translucent, the 0.95
					// states and Background enable. Entering from any of those states disables
					// that flag.
					switch (stateIndexMap()[Renderer.this.currentState.ordinal()])
					{
						case 1:
							beginBatch();

							gl.glEnable(3008);
							gl.glEnable(3042);
							gl.glDepthMask(false);
							gl.glEnable(3089);
							gl.glScissor(this.scissorX, this.scissorY, this.scissorWidth, this.scissorHeight);
							
							gl.glAlphaFunc(0.0F);
							break;
						case 2:
							Renderer.this.sprites.end();
							
							gl.glEnable(3089);
							gl.glScissor(this.scissorX, this.scissorY,
									this.scissorWidth, this.scissorHeight);
							beginBatch();

							gl.glEnable(3042);

							gl.glDepthMask(false);
							break;
						case 3:
						case 4:
							gl.glAlphaFunc(0.0F);
							gl.glEnable(3042);

							gl.glDisable(2929);
							break;
						case 5:
							gl.glDisable(2929);

							break;
						case 7:
							gl.glEnable(3008);
							gl.glAlphaFunc(0.0F);
							gl.glEnable(3042);
							gl.glDisable(2929);
					}
					break;
				case 7:
					// From None or Font it starts the mesh batch. Font falls through into default,
					// which turns off the flag that enableAlphaTest turns on. Every entry ends
					// with depth writes off.
					switch (stateIndexMap()[Renderer.this.currentState.ordinal()])
					{
						case 1:
							beginBatch();
							
							gl.glEnable(2929);
							gl.glEnable(3089);
							gl.glScissor(this.scissorX, this.scissorY, this.scissorWidth, this.scissorHeight);
							break;
						case 2:
							Renderer.this.sprites.end();
							
							gl.glEnable(3089);
							gl.glScissor(this.scissorX, this.scissorY, this.scissorWidth, this.scissorHeight);
							beginBatch();

							gl.glEnable(2929);
							gl.glDisable(3042);
						default:
							gl.glDisable(3008);
							break;
						case 5:
						case 6:
							assert (false);
							break;
						case 3:
						case 4:
							gl.glDisable(3008);
					}
					gl.glDepthMask(false);
					break;
				case 8:
					// The inner cases fall through in order. From Background, the flag
					// enableAlphaTest uses is enabled again. Then the steps for the 0.95 states
					// set the alpha reference to 0 and enable one more flag. Then depth writes are
					// turned back on. From Translucent, only depth writes are restored.
					switch (stateIndexMap()[Renderer.this.currentState.ordinal()])
					{
						case 1:
							beginBatch();
							gl.glEnable(3008);
							gl.glEnable(3042);
							gl.glEnable(3089);
							gl.glEnable(2929);
							gl.glScissor(this.scissorX, this.scissorY, this.scissorWidth, this.scissorHeight);
							gl.glAlphaFunc(0.0F);
							break;
						case 2:
							Renderer.this.sprites.end();
							
							gl.glEnable(3089);
							gl.glScissor(this.scissorX, this.scissorY, this.scissorWidth, this.scissorHeight);
							beginBatch();
							gl.glEnable(3042);
							gl.glEnable(2929);
							break;
						case 7:
							gl.glEnable(3008);
						case 3:
						case 4:
							gl.glAlphaFunc(0.0F);
							gl.glEnable(3042);
						case 5:
							gl.glDepthMask(true);
					}
					// TranslucentTop blends additively with source alpha and one.
					gl.glBlendFunc(770, 1);
					break;
				default:

					// An ordinal that stateIndexMap leaves at 0 lands here. With assertions off,
					// the state still changes.
					assert (false);
			}
			// Leaving TranslucentTop puts back source alpha with one minus source alpha.
			if (Renderer.this.currentState == BlendMode.TranslucentTop)
				gl.glBlendFunc(770, 771);
			Renderer.this.currentState = state;
		}
	}

	/**
	 * The mesh path picks this up only at the next clearScreen, which loads projection. The
	 * SpriteBatch is handed the matrix directly.
	 */
	public final void setProjectionMatrix(Matrix4 matrix)
	{
		this.projection.set(matrix);
		this.sprites.setProjectionMatrix(matrix);
	}

	/**
	 * The caller's object is kept as the bounds for isVisible, so later changes to it take effect
	 * there. The scissor is in screen pixels with the origin at the screen center. For an 800x480
	 * screen, left -100 and inverseScale 0.5 give -200, so scissorX is 400-200 = 200.
	 */
	public final void applyBounds(Bounds worldBounds, float inverseScale)
	{
		this.clipBounds = worldBounds;

		// Each edge is divided by inverseScale and rounded to whole pixels before the half-screen
		// offset is added.
		int left = Math.round(worldBounds.left / inverseScale);
		int right = Math.round(worldBounds.right / inverseScale);
		int bottom = Math.round(worldBounds.bottom / inverseScale);
		int top = Math.round(worldBounds.top / inverseScale);

		this.scissorX = (Gdx.graphics.getWidth() / 2 + left);
		this.scissorY = (Gdx.graphics.getHeight() / 2 + bottom);
		// Width and height come out non-negative only when right is at least left and top is at
		// least bottom.
		this.scissorWidth = (right - left);
		this.scissorHeight = (top - bottom);
	}

	public final void addFont(String name, WidgetBase font)
	{
		assert name != null;
		assert font != null;
		// A name may be added once, whether it is still pending or already registered. The font is
		// not refreshed until registerPendingFonts.
		assert getFont(name) == null;
		
		this.pendingFonts.add(new FontEntry(name, font));
	}

	/**
	 * Touching edges count as overlap. With a clip of -100..100, bounds spanning 100..150 are
	 * visible because 100 >= 100 and 100 <= 100.
	 */
	public final boolean isVisible(Bounds worldBounds)
	{
		return (worldBounds.left <= this.clipBounds.right)
				&& (worldBounds.right >= this.clipBounds.left)
				&& (worldBounds.bottom <= this.clipBounds.top)
				&& (worldBounds.top >= this.clipBounds.bottom);
	}
	
	public final void beginCache()
	{
		// The new batch starts at the buffer's limit, the end of the data already written.
		// compact() then moves position..limit to the front. Because position is 0 after endCache
		// or reset, the data stays in place and position lands at its end, so addRegion appends
		// after it. Example: after a 40-float cache, the next batch gets offset 40 and writes from
		// float 40.
		this.currentCache = new Renderer.RenderBatch(this.caches.size(), this.mesh.getVerticesBuffer().limit());
		this.caches.add(this.currentCache);
		this.mesh.getVerticesBuffer().compact();
	}

	public final int endCache()
	{
		RenderBatch cache = this.currentCache;
		// The number of floats written since beginCache for this batch.
		int cacheSize = this.mesh.getVerticesBuffer().position() - cache.offset;
		// A batch fresh from beginCache has no textures yet. Its runs are copied, and flip() makes
		// limit mark the end of the data for the next beginCache.
		if (cache.textures == null)
		{
			// vertexCount holds a float count, not a vertex count.
			cache.vertexCount = cacheSize;
			cache.textureCount = this.cacheTextures.size();
			cache.offsets = new int[this.cacheCounts.size()];
			cache.textures = (Texture[]) this.cacheTextures
					.toArray(new Texture[cache.textureCount]);
			
			int count = this.cacheCounts.size();
			for (int i = 0; i < count; i++)
				cache.offsets[i] = ((Integer) this.cacheCounts.get(i)).intValue();

			((Buffer) this.mesh.getVerticesBuffer()).flip();
		}
		else
		{
			// A batch rewritten in place may shrink but not grow past its first float count,
			// because later batches follow it in the buffer.
			if (cacheSize > cache.vertexCount)
			{
				throw new com.badlogic.gdx.utils.GdxRuntimeException(
						"If a cache is not the last created, it cannot be redefined with more entries than when it was first created: "
								+ cacheSize + " (" + cache.vertexCount
								+ " max)");
			}

			cache.textureCount = this.cacheTextures.size();
			// The arrays are replaced only when too small, so entries past textureCount keep their
			// old values.
			if (cache.textures.length < cache.textureCount)
			{
				cache.textures = new Texture[cache.textureCount];
			}
			
			for (int i = 0; i < cache.textureCount; i++)
			{
				cache.textures[i] = ((Texture) this.cacheTextures
						.get(i));
			}
			
			if (cache.offsets.length < cache.textureCount)
			{
				cache.offsets = new int[cache.textureCount];
			}
			
			for (int i = 0; i < cache.textureCount; i++)
			{
				cache.offsets[i] = ((Integer) this.cacheCounts
						.get(i)).intValue();
			}

			FloatBuffer verts = this.mesh.getVerticesBuffer();
			((Buffer) verts).position(0);

			// Position goes back to 0 and limit to the end of the last batch, so the next
			// beginCache keeps every batch's data.
			Renderer.RenderBatch lastCache = (Renderer.RenderBatch) this.caches.get(this.caches.size() - 1);
			((Buffer) verts).limit(lastCache.offset + lastCache.vertexCount);
		}
		
		// The run lists are cleared so the next batch starts its own runs.
		this.currentCache = null;
		this.cacheTextures.clear();
		this.cacheCounts.clear();
		int render = cache.index;
		
		return render;
	}

	public final void reset()
	{
		// Drops every batch, so indices returned by earlier endCache calls no longer name a batch.
		// clear().flip() leaves position and limit at 0, so the next beginCache starts at offset
		// 0.
		this.caches.clear();

		((Buffer) this.mesh.getVerticesBuffer()).clear().flip();
		
		// Only registered fonts are refreshed here. Pending fonts wait for registerPendingFonts.
		for (WidgetBase font : (Collection<WidgetBase>) this.fonts.values())
			font.refresh();
		this.fontRemoveCount = 0;
	}
	
	@Override
	public void dispose()
	{
		this.mesh.dispose();
		this.sprites.dispose();
		// createShader returns null without GL20, so there may be no program to dispose.
		if (shaderProgram != null)
			this.shaderProgram.dispose();
		
		this.pendingFonts.clear();
		this.fonts.clear();
	}

	public final void registerPendingFonts()
	{
		if (this.pendingFonts.size() > 0)
		{
			for (Renderer.FontEntry fb : (ArrayList<Renderer.FontEntry>) this.pendingFonts)
			{
				// Each font is refreshed before it enters the map, and the pending list is emptied
				// afterwards. getFont finds a font in either place.
				fb.font.refresh();
				assert (!this.fonts.containsKey(fb.name));
				this.fonts.put(fb.name, fb.font);
			}
			this.pendingFonts.clear();
		}
	}

	/**
	 * The counter is cleared only by reset. Once it reaches 8, every later removal calls
	 * requestRendererReset again.
	 */
	public final void removeFont(String name)
	{
		assert name != null;
		
		// Removing a name that is not present still counts toward the limit of 8.
		this.fonts.remove(name);
		this.fontRemoveCount += 1;
		if (this.fontRemoveCount >= 8)
			this.owner.requestRendererReset();
	}


	//===========================================================
	// Inner and Anonymous Classes
	//===========================================================
	static final class RenderBatch
	{
		/**
		 * index is the batch's position in caches, and offset is the float position in the vertex
		 * buffer where the batch starts.
		 */
		final int index;
		final int offset;
		/**
		 * The float count written by the first endCache. A rewrite may not exceed it.
		 */
		int vertexCount;
		/**
		 * The vertex count of each texture run, in the same order as textures.
		 */
		int[] offsets;
		Texture[] textures;
		int textureCount;

		public RenderBatch(int index, int offset)
		{
			this.index = index;
			this.offset = offset;
		}
	}

}
