/*
 * A marble piece that moves by the inherited flying motion and keeps a phase. dropAt starts it at
 * the height of row 15 and flies it down to a spot. rise flies it up to row 30 and makes it
 * untouchable. Each arrival first sets its progress from the track row, then runs the inherited
 * arrival handling. awardScore turns a count from 0 to 5 into points and launches a score popup
 * over the piece.
 */
package com.velledex.marblebreaker.actors;

import com.badlogic.gdx.math.Vector2;
import com.velledex.marblebreaker.MarbleSizes;
import com.velledex.xgame.Point;
import com.velledex.xgame.Renderer;
import com.velledex.xgame.widget.Element;

/*
 * A marble that can drop onto the board, rise off it and award scores.
 */
public class BoardPiece extends Projectile {
	public BoardPiece(Element dr, float scale) {
		super(dr, scale);
	}
	
	
	// ==== Model ====
	
	enum Phase {
		NONE,
		DROPPING,
		RISING,
		PLAYING
	}

	protected Phase phase;
	
	
	// ==== Delegate ====
	
	protected Point track;
	
	protected final void applyRowDepth() {
		if(track != null) {
			// Without a track there is no row to derive progress from, and rowDepth would
			// dereference null.
			changeProgress(rowDepth());
		}
	}
	
	public boolean isMoving() { 
		return false; 
	}
	
	public final Point getTrack() {
		return track;
	}
	
	
	// ==== Logic ====
	
	public final void makeTouchable() {
		touchable = true;
	}
	
	@Override
	public void moveTo(Vector2 p) {
		super.moveTo(p);
		// Any direct placement resets the phase, so a piece placed during a drop or rise no longer
		// reports that phase.
		phase = Phase.NONE;
	}

	@Override
	public void render(Renderer renderer) {
		if(renderer.isVisible(bounds)) {
			// Drawn at its target position with scale2, and only while its bounds are visible to
			// the renderer.
			drawable.drawRadians(renderer, getTarget(), scale2);
		}
	}
	
	@Override
	public final boolean process(Renderer renderer) {
		return true;
	}
	
	
	// ==== Dropping ====
	
	public final void dropAt(float x, float y) {
		setPosition(x, getBoard().rowY(15));
		flyTo(new Vector2(x, y), 1.5f, 2.0f, 1.0f);
		setScale(1.0f);
		phase = Phase.DROPPING;
	}
	
	
	// ==== Rising ====
	
	public void rise() {
		phase = Phase.RISING;
		flyTo(new Vector2(getTarget().x, getBoard().rowY(30)), 1.25f, scale2, 2.0f);
		touchable = false;
	}
	
	public boolean isSwiping() {
		return false;
	}
	
	
	// ==== Scoring ====
	
	public final void awardScore(int points) {
		// The popup is taken for every count. Counts 0 to 5 give 100, 200, 300, 500, 750 and 1000
		// points, and any other count adds nothing; the assert only fires with assertions enabled.
		ScorePopup popup = getBoard().getScorePopup(points);
		
		switch(points) {
			case 0: 
				getBoard().addScore(100);
				break;
			
			case 1: 
				getBoard().addScore(200);
				break;
				
			case 2: 
				getBoard().addScore(300);
				break;
			
			case 3: 
				getBoard().addScore(500);
				break;
			
			case 4: 
				getBoard().addScore(750);
				break;
			
			case 5: 
				getBoard().addScore(1000);
				break;
			
			default: 
				assert(false);
		}
		
		popup.moveTo(new Vector2(getTarget()));
		Vector2 scp = new Vector2(getTarget());
		// The popup floats up from the piece by a fifth of a marble's size.
		scp.y += MarbleSizes.marbleSize / 5.0f;
		popup.flyTo(scp, 0.05f, 1.0f, 1.0f);
		
		getBoard().addActor(popup);
	}
	
	protected final float rowDepth() {
		// Example: track.y 20 gives 0.5 - 0.2 = 0.3, and rows past 50 give a negative value; the
		// caller must ensure track is non-null.
		return 0.5f - track.y / 100.0f;
	}
	

	// ==== Callbacks ====

	@Override
	protected boolean onArrive() {
		applyRowDepth();
		return super.onArrive();
	}
	
	public void swipe(int direction) { 
		
	}
	
	public void pop(int direction) { 
		
	}
	
}
