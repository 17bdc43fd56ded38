/*
 * Runs the board screen of a marble-matching game on a 10x10 grid of BoardPiece cells. The outer
 * ring holds BorderCell placeholders and the 8x8 interior (indices 1..8) holds marbles. A move
 * starts with beginMove, swapMarbles moves a piece into a neighbouring cell and pops what was
 * there, and resolveMatch applies area clears, updates the combo phase and multiplier, and drops
 * the next queued row. Queued rows in fallQueues reserve target cells until dropQueued lands them.
 * gameState carries score, grid and queue to and from GameDatabase through storeBoard. initCells
 * must run before any method that touches cells.
 */
package com.velledex.marblebreaker.actors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.velledex.marblebreaker.BoardLayer;
import com.velledex.marblebreaker.GameDatabase;
import com.velledex.marblebreaker.MarbleMainGame;
import com.velledex.marblebreaker.MarbleSizes;
import com.velledex.marblebreaker.ui.SizedTextLabel;
import com.velledex.xgame.AssetManager;
import com.velledex.xgame.Point;
import com.velledex.xgame.screen.QueueScreen;
import com.velledex.xgame.widget.RegionSequence;

import java.util.ArrayList;

/**
 * Actor pools are keyed by int: 0 border, 1..6 marbles, 7..12 Sparkle, 13..18 FloatingBubble,
 * 19..24 Pulse, 25..29 praise, 30..35 score popups, 36..41 shadows, 42 combo, 52 touch marker.
 */
public class GameBoard extends QueueScreen {
	
	
	
	// Graphics
	private SizedTextLabel													scoreLabel,marbleLabel;
	protected SizedTextLabel												levelLabel;
	private ComboIndicator																	comboView=null;
	/**
	 * columnX and rowY add these to index*marbleSize, so column 0 sits at -4.5 sizes and column 9
	 * at +4.5 sizes, centring the ten columns on x=0.
	 */
	private final float														originX=-4.5f*MarbleSizes.marbleSize,
																								originY=-4.55f*MarbleSizes.marbleSize; // Position of Board 
	
	// Logic
	private ArrayList<MarbleRow>									fallQueues=new ArrayList<MarbleRow>();
	protected GameState														gameState=new GameState();
	/**
	 * Frames between forced drops in mode 2; game over sets it to 0, so the timer then fires every
	 * frame.
	 */
	private int																		resetDelay=60;
	private boolean																gameOver=false;
	private SizedTextLabel													bonusLabel=null;
	/**
	 * levelStartTime of Long.MAX_VALUE means the level is untimed, and triggerBonus skips the
	 * fast-clear check.
	 */
	private long																	comboStartTime=0,levelStartTime=Long.MAX_VALUE;
	/**
	 * Mode 2 drops rows on a timer and mode 3 hides the counters and never clears a level;
	 * swapCount counts swaps since the last resolved move.
	 */
	private int																		mode,swapCount; // Time limited will be mode 2
	/**
	 * checkPending is set by beginMove and cleared by resolveMatch; locked is set by clearBoard
	 * and cleared by resetLevel.
	 */
	private boolean																checkPending,locked,cornersFilled;
	protected BoardPiece																cells[][];
	/**
	 * Compared against 63 (9*7): the level clears at or below it, and the label shows the excess.
	 */
	protected int																	marbleCount;
	
	// Connections
	protected MarbleMainGame											host;
	
	
	public GameBoard(MarbleMainGame host,com.badlogic.gdx.graphics.OrthographicCamera rl) {
		super(host.getRenderer(),rl);
		this.host=host;
		setOverlay(host.getBackground());
		inputController=new BoardLayer(this); // Create custom layer class
		scoreLabel=host.newRightAlignedLabel();
		marbleLabel=host.newLeftAlignedLabel();
		levelLabel=host.newLeftAlignedLabel();
		levelLabel.setPosition(columnX(1)-MarbleSizes.marbleSize/2,rowY(0));
		levelLabel.setText("0");
		addActor(levelLabel);
		scoreLabel.setPosition(columnX(8)+MarbleSizes.marbleSize/2,rowY(0));
		scoreLabel.setText("0");
		addActor(scoreLabel);
		marbleLabel.setPosition(columnX(1)-MarbleSizes.marbleSize/2,rowY(9));
		marbleLabel.setText("999");
		addActor(marbleLabel);
		// Matches the cells layout [x][y], so storeBoard can copy the grid cell for cell.
		gameState.grid=new int[10][10];
		phase=3;
	}
	
	/**
	 * Accepts a random colour only if at least 3 of the 6 counts (its own included) are >= its
	 * count. With counts {4,3,3,0,0,0}, colour 0 gets c=1 and is retried, while colour 1 gets c=3
	 * and is taken. The least-used colour always scores 6, so the loop ends.
	 */
	private int pickColor() {
		int col=0;
		do {
			col=MathUtils.random(5);
			int c=0;
			for (int i=0;i<6;i++) if (gameState.counts[i]>=gameState.counts[col]) c++;
			if (c>=3) break;
		} while (true);
		gameState.counts[col]++;
		return col;
	}
	
	/**
	 * Rebuilds the pending queue from every queued marble's track and colour index (typeId-1). The
	 * grid stores typeId, or 0 for empty and border cells, which have typeId 0.
	 */
	private void storeBoard() {
		gameState.clearPending();
		for (MarbleRow row:fallQueues)
			for (Marble m:row.getMarbles())
				gameState.enqueue(m.getTrack(),m.typeId-1);
		for (int col=0;col<10;col++)
			for (int row=0;row<10;row++)
				if ((cells[col][row]!=null)&&(cells[col][row].typeId>0)) gameState.grid[col][row]=cells[col][row].typeId; else
				gameState.grid[col][row]=0;
	}
	
	/**
	 * Border cells are never null after initCells, so only the interior can make this true.
	 */
	private boolean hasEmptyCell() {
		boolean f=false;
		for (int x=0;x<10;x++)
		for (int y=0;y<10;y++)
			if (cells[x][y]==null) return true;
		return f;
	}
	
	/**
	 * Tries up to 200 random interior cells, then walks at most 81 steps from the last try until
	 * canPlace succeeds, and returns null if nothing is free.
	 */
	private Point findEmptySpot() {
		int x,y,z=200;
		do {
			x=MathUtils.random(7)+1;
			y=MathUtils.random(7)+1;
			z--;
		} while ((!canPlace(x,y))&&(z>0));
		if (!canPlace(x,y)) {
			z=81;
			// g picks row-major or column-major stepping, and dx, dy pick the direction. An index
			// reaching 10 wraps to 1 and reaching 0 wraps to 9, moving to the next line. Landing
			// on 9 reaches a border cell, which canPlace rejects.
			boolean g=MathUtils.randomBoolean();
			int dx=MathUtils.randomBoolean()?1:-1;
			int dy=MathUtils.randomBoolean()?1:-1;
			do {
				if (g) {
					x=x+dx;
					if (x==10) {
						y+=dy;
						x=1;
					} else if (x==0) {
						y+=dy;
						x=9;
					}
					if (y==10) {
						y=1;
					} else if (y==0) {
						y=9;
					}
				} else {
					y+=dy;
					if (y==10) {
						x=x+dx;
						y=1;
					} else if (y==0) {
						x=x+dx;
						y=9;
					}
					if (x==10) {
						x=1;
					} else if (x==0) {
						x=9;
					}
				}
				z--;
			} while ((!canPlace(x,y))&&(z>0));
		}	
		if (canPlace(x,y))
			return new Point(x,y);
		else
			return null;
	}
	
	/**
	 * Inserts at most one separator and zero-pads the low three digits: 1005 gives "1,005" and
	 * 1234567 gives "1234,567".
	 */
	private static String formatScore(long n) {
		String s="";
		if (n<1000) s=""+n; else {
			long f=n%1000;
			n=n-f;
			if (f<10) s=(n/1000)+",00"+f;
				else if (f<100) s=(n/1000)+",0"+f;
							  else s=(n/1000)+","+f;
		}
		return s;
	}
	
	private void spawnSparks(float x,float y,int col) {
		// Runs exactly once. Starts on a circle of radius half a marble around (x,y) and flies to
		// a point up to one marble away on each axis.
		for (int i=0;i<=0;i++) {
			Vector2 ps=new Vector2(MathUtils.random()-0.5f,MathUtils.random()-0.5f); // Spawn Point
			ps.nor();
			ps.mul(MarbleSizes.marbleSize/2);
			ps.x+=x;
			ps.y+=y;
			Vector2 pe=new Vector2(ps); // End Point
			pe.y+=(MathUtils.random()-0.5f)*MarbleSizes.marbleSize*2;
			pe.x+=(MathUtils.random()-0.5f)*(MarbleSizes.marbleSize*2);
			col+=13;
			FloatingBubble mx=(FloatingBubble)renderer.getPool().take(col);
			if (mx==null) {
				mx=new FloatingBubble(host.createActor(renderer,col,colorName(col-13)+"-spark"));
				mx.typeId=col;
			}
			mx.moveTo(ps);
			mx.flyTo(pe,0.1f,1f,1f);
			addActor(mx);
		}
	}
	
	/**
	 * Loops only over interior cells, so the border cells are never popped.
	 */
	private void clearRadius(Point p,float r,int col) {
		// Uses Euclidean distance in cells. r=1.25 takes the centre and its 4 orthogonal
		// neighbours, since a diagonal is 1.41 away. r=2.5 also reaches (2,1) offsets (2.24) but
		// not (2,2) (2.83). Stars appear on empty cells too.
		for (int x=1;x<9;x++)
			for (int y=1;y<9;y++) {
				float d=(float)Math.sqrt((x-p.x)*(x-p.x)+(y-p.y)*(y-p.y));
				if (d<=r) {
					if (cells[x][y]!=null) {
						cells[x][y].awardScore(0);
						cells[x][y].pop(0);
						marbleCount--;
						cells[x][y]=null;
					}
					showStar(x,y,col);
				}
			}
	}
	
	/**
	 * gameState.scale is a fractional budget: each queued marble costs 1, then scale grows by
	 * offsetX and offsetX by offsetY, so rows lengthen over time. At level 0 the first row has 1
	 * marble and leaves scale 0+1.10=1.10. The do-while always queues at least one marble.
	 */
	private void spawnMarbles(boolean spawn,boolean b) {
		if (gameState.bonus>0) {
			MarbleRow mr=new MarbleRow();
			fallQueues.add(mr);			
			int idx=0;
			assert (gameState.scale>=1)&&(gameState.bonus>0);
			do {
				gameState.scale-=1;
				addMarble(mr,pickColor(),findEmptySpot(),spawn,idx);
				idx++;
				// b false (mode 3) leaves bonus untouched, so only scale ends the loop.
				if (b) {
					gameState.bonus--;
					if (marbleCount>9*7)
						marbleLabel.setText(""+(marbleCount-9*7)); else
						marbleLabel.setText("0");
				}
			} while ((gameState.scale>=1)&&(gameState.bonus>0));
			gameState.scale+=gameState.offsetX;
			gameState.offsetX+=gameState.offsetY;
		}
	}
	
	/**
	 * Lands the oldest queued row: each marble goes to its tracked cell, or to a fresh empty spot
	 * if the track is null or taken. Returns true if every marble landed or nothing was queued. If
	 * one cannot land, it is put back and the row is reinserted at the front.
	 */
	private boolean dropQueued(boolean drop) {
		boolean f=true;
		if (fallQueues.size()>0) {
			MarbleRow q=fallQueues.remove(0);
			Marble m;
			do {
				m=q.removeFirst();
				boolean spawn=!drop;
				assert !locked;
				Point p=m.getTrack(),g;
				if ((p==null)||(cells[p.x][p.y]!=null))
					g=findEmptySpot(); else
					g=p;
				if (g!=null) {
					cells[g.x][g.y]=m;
					float y=columnX(g.x);
					m.placeAt(this,g);
					m.dropAt(y,rowY(g.y));
					// Only non-initial drops schedule the marble for the next frame; setupLevel
					// passes drop=true for the opening board.
					if (spawn) {
						m.scheduleNextFrame();
						f=true;
					} else 
						f=true;
				} else f=false;
			} while (f&&q.hasMarbles());
			if (!f) {
				q.addMarble(m);
				fallQueues.add(0,q);
			}
		}
		return f;
	}
	
	private void showPraise(int ref,int gx,int gy) {
		// ref 0..4 maps to keys 25..29: excellent, amazing, perfect, level-up at scale 2 and
		// game-over at scale 3.
		ref+=25;
		ScorePopup p=(ScorePopup)renderer.getPool().take(ref);
		if (p==null) {
			RegionSequence r;
			int s=1;
			switch (ref) {
				case 25: r=host.createActor(renderer,ref,"excellent"); break;
				case 26: r=host.createActor(renderer,ref,"amazing"); break;
				case 27: r=host.createActor(renderer,ref,"perfect"); break;
				case 28: r=host.createActor(renderer,ref,"level-up"); s=2; break;
				case 29: r=host.createActor(renderer,ref,"game-over"); s=3; break;
				default: assert false;
				 	 r=host.createActor(renderer,ref,"excellent");
			}
			p=new ScorePopup(r,s);
			p.typeId=ref;
		}
		// Clamping to 3..6 keeps the popup and its two sparks at columns gx and gx+1 well inside
		// the board.
		if (gx<3) gx=3; else 
		if (gx>6) gx=6;
		if (gy<3) gy=3; else 
		if (gy>6) gy=6;			
		for (int i=gx;i<gx+2;i++) 
			spawnSparks(columnX(i)+MarbleSizes.marbleSize/2,rowY(gy)-MarbleSizes.marbleSize/2,MathUtils.random(5));
		Vector2 p1=new Vector2(columnX(gx)+MarbleSizes.marbleSize/2,
								       rowY(gy)+MarbleSizes.marbleSize/2);
		Vector2 p2=new Vector2(p1);
		p2.y+=1;
		p.moveTo(p1);
		p.flyTo(p2,0.1f,0.1f,1f);
		addActor(p);		
	}

	private void showStar(int x,int y,int col) {
		int n=col+19;
		Pulse p=(Pulse)renderer.getPool().take(n);
		if (p==null) {
			p=new Pulse(host.createActor(renderer,n,colorName(col)+"-star"));
			p.typeId=n;
		}
		p.moveTo(new Vector2(columnX(x),rowY(y)));
		addActor(p);
	}
	
	/**
	 * Compares the full typeId in col; c is the colour index used for the stars.
	 */
	private void clearColor(int col,int c) {
		for (int x=1;x<9;x++)
			for (int y=1;y<9;y++) if (cells[x][y]!=null) {
				if (cells[x][y].typeId==col) {
					cells[x][y].awardScore(0);
					cells[x][y].pop(0);
					marbleCount--;
					cells[x][y]=null;
					showStar(x,y,c);
				}
			}
	}
	
	/**
	 * A cell is placeable only if it is empty and no queued falling row has reserved it. Border
	 * cells hold BorderCell actors, so they always fail.
	 */
	private boolean canPlace(int x,int y) {
		boolean g=false;
		if (cells[x][y]==null) {
			g=true;
			for (int i=0;i<fallQueues.size();i++)
				if (!fallQueues.get(i).isCellFree(x,y)) {
					return false;
				}
		} 
		return g;
	}
	
	/**
	 * Maps a colour index 0..5 to the asset name prefix; any other index yields "".
	 */
	private static String colorName(int c) {
		String g;
		switch (c) { 
			case 0: g="red"; break;
			case 1: g="green"; break;
			case 2: g="yellow"; break;
			case 3: g="blue"; break;
			case 4: g="purple"; break;
			case 5: g="cyan"; break;
			default: assert (c>=0)&&(c<6);
						     g="";
		}
		return g;
	}
	
	private Marble obtainMarble(int col) {
		// typeId is colour+1, so 0 stays free for empty and border cells, and typeId-1 elsewhere
		// recovers the colour.
		int p=col+1;
		Marble b=(Marble)renderer.getPool().take(p);
		if (b==null) {
			b=new Marble(host.createActor(renderer,p,colorName(col)));
			b.typeId=p;
		}		
		return b;
	}
	
	private boolean isLevelCleared() {
		return (mode!=3)&&(marbleCount<=9*7);
	}
	
	private void triggerBonus() {
		// Fires once per clear: clearBoard sets locked, and bonusLabel stays non-null until
		// advanceLevel.
		if (!locked&&isLevelCleared()&&!isAnimating()) {
			host.playSound(2);
			showPraise(3,4,4);
			clearBoard();
			if (bonusLabel==null) {
				// Fast-clear check: 30*60 = 1800 frames since setupLevel.
				if ((levelStartTime!=Long.MAX_VALUE)&&((frameCount-levelStartTime)<=30*60)) host.unlockAchievement("1316682");
				if ((gameState.bonus<=1)) host.unlockAchievement("1316592");
				// 400 points per marble left in the bonus pool; 50 left gives 20000 and the
				// large-bonus achievement.
				int b=gameState.bonus*400;
				if (b>=20000) host.unlockAchievement("1316582");
				gameState.score+=b;
				bonusLabel=host.newCenteredLabel();
				bonusLabel.setPosition(columnX(5)-MarbleSizes.marbleSize/2,rowY(9));			
				bonusLabel.setText("BONUS "+formatScore(b));
				addActor(bonusLabel);
			}
		}
	}
	
	/**
	 * Sets locked, which stops triggerBonus firing again and stops the mode-2 timer until resetLevel.
	 */
	private void clearBoard() {
		locked=true;
		for (int x=1;x<9;x++)
			for (int y=1;y<9;y++) if (cells[x][y]!=null) {
				cells[x][y].rise();
				cells[x][y].scheduleNextFrame();
				cells[x][y]=null;
			}
	}
	
	private void dropNextRow() {
		// A new row is queued only when the previous one landed fully.
		if (dropQueued(false)) {
			assert fallQueues.size()==0;
			spawnMarbles(true,mode!=3);
		}
		// Pending rows with no free interior cell end the game; the gameOver flag keeps the sound,
		// popup and score submission to once.
		if ((fallQueues.size()>0)&&!hasEmptyCell()) {
			if (!gameOver) {
				gameOver=true;
				if ((gameState.selected==1)&&(mode!=3))
					host.unlockAchievement("1316552");
				host.playSound(3);
				showPraise(4,4,4);
				host.submitScore(mode,gameState.selected,gameState.score);
			}
			resetDelay=0;			
		}
	}
	
	
	
	/**
	 * side 1 is +x, 2 is +y, 3 is -x and 4 is -y. Returns -1 for empty, 0 for a border and
	 * otherwise the typeId. cell must be interior to stay in bounds.
	 */
	public final int getNeighborId(Point cell,int side) {
		BoardPiece m=null;
		switch (side) {
			case 1:	m=cells[cell.x+1][cell.y]; 
							break;
			case 2:	m=cells[cell.x][cell.y+1]; 
							break;
			case 3:	m=cells[cell.x-1][cell.y]; 
							break;
			case 4:	m=cells[cell.x][cell.y-1]; 
							break;
		}
		return m==null?-1:m.typeId;
	}
	
	@Override
	public final void reset() {
		super.reset();
		// Drops the grid; initCells must run again before the board is used.
		cells=null;
	}
	
	/**
	 * v is a colour index; the marble is placed at full scale and touchable, as load restores
	 * saved boards.
	 */
	protected final void placeMarble(int v,int x,int y) {
		Marble m=obtainMarble(v);
		marbleCount++;
		cells[x][y]=m;
		m.moveTo(new Vector2(columnX(x),rowY(y)));
		m.setScale(1f);
		m.placeAt(this,new Point(x,y));
		m.makeTouchable();
		addActor(m);
	}
	
	public final void save(int mode,GameDatabase db) {
		storeBoard();
		db.saveState(mode,gameState);
	}
	
	/**
	 * Removes the piece at p, then clears by n in tiers: n 2..3 radius 1.25, 3..4 a line from p
	 * towards diff up to the border, 4+ radius 2.5, 5+ p's whole row and column, 6+ every marble
	 * of that colour. Any n>0 needs a non-null p.
	 */
	public void resolveMatch(int diff,Point p,int n) {
		int col=-1;
		if (p!=null) {
			col=cells[p.x][p.y].typeId;
			cells[p.x][p.y]=null;
			marbleCount--;
		}
		if (n>=0) {
			// The combo phase moves only on the first resolution after a swap: a match increments
			// it and a miss resets it to 0.
			if (checkPending&&(swapCount>0)) {
				if (n>0) {
					gameState.phase++;
					if (gameState.phase==1)
						comboStartTime=frameCount; else
						if ((gameState.phase>=3)&&(frameCount-comboStartTime)<60) host.unlockAchievement("1316622");						
				} else gameState.phase=0;
			}
			if (n>0) {
				if (n>=4) clearRadius(p,2.5f,col-1);
				if (n>=5) {
					int star=col-1;
					for (int x=1;x<9;x++)
						for (int y=1;y<9;y++) 
							if ((x==p.x)||(y==p.y)) {
								if (cells[x][y]!=null) {
									cells[x][y].awardScore(0);
									cells[x][y].pop(0);
									marbleCount--;
									cells[x][y]=null;
								}
								showStar(x,y,star);
							}
				}
				if ((n>=2)&&(n<=3)) clearRadius(p,1.25f,col-1);				
				if ((n>=3)&&(n<=4)) {
					int star=col-1;
					int x=p.x,y=p.y;
					// Example: p=(3,5) and diff 1 clear x=3..8, stopping when x reaches border
					// index 9.
					do {
						if (cells[x][y]!=null) {
							cells[x][y].awardScore(0);
							cells[x][y].pop(0);
							marbleCount--;
							cells[x][y]=null;
						}
						showStar(x,y,star);
						switch (diff) {
							case 1: 
								x++;
								break;
							case 2: 
								y++;
								break;
							case 3: 
								x--;
								break;
							case 4: 
								y--;
								break;
							default: assert false;
						}
					} while ((x!=0)&&(y!=0)&&(x!=9)&&(y!=9));
				}
				if (n>=6) clearColor(col,col-1);
				if (gameState.phase>=10) 
					host.unlockAchievement("1316542");
				if ((gameState.phase==3)&&(n==3)&&(gameState.selected==3))
					host.unlockAchievement("1316672");
				// Praise needs phase 4 or more and uses the biggest tier: n>=6 perfect, n>=4
				// amazing, n>=2 excellent.
				if ((gameState.phase>=4)&&(n>=6)) {
					host.playSound(7);
					showPraise(2,p.x,p.y);
					host.unlockAchievement("1302712");
					if (gameState.selected>=10)
						host.unlockAchievement("1316612");
				} else
				if ((gameState.phase>=4)&&(n>=4)) {
					host.playSound(7);
					showPraise(1,p.x,p.y);
				} else
				if ((gameState.phase>=4)&&(n>=2)) {
					host.playSound(7);
					showPraise(0,p.x,p.y);
				}
			}
			if (checkPending) {
				if (cornersFilled&&(cells[1][1]==null)&&(cells[8][8]==null)&&(cells[8][1]==null)&&(cells[1][8]==null)) {
					host.unlockAchievement("1316662");
				}
				if  (swapCount>0) {
					// Mode 2 drops on its timer in update, so swaps drop rows only in other modes.
					if (mode!=2) dropNextRow();
					swapCount=0;
					// Multiplier follows the phase: 0 gives 1, 1 gives 2, 2 gives 3, and 3 or more
					// gives 4.
					switch (gameState.phase) {
						case 0: 	gameState.multiplier=1; 
										break;
						case 1: 	gameState.multiplier=2; 
										break;
						case 2:  	gameState.multiplier=3; 
										break;
						default: 	gameState.multiplier=4; 
						}
					}
				checkPending=false;
			}
		}
		updateComboView();
		triggerBonus();
	}
	
	protected final void addMarble(MarbleRow mr,int col,Point p,boolean spawn,int offs) {
		Marble m=obtainMarble(col);
		LandingShadow s=null;
		// The shadow marks the target cell only for live spawns with a known target; keys are
		// colour+36.
		if (spawn&&(p!=null)) {
			int sn=col+36;
			s=(LandingShadow)renderer.getPool().take(sn);
			if (s==null) {
				s=new LandingShadow(host.createActor(renderer,sn,colorName(col)+"-shadow"));
				s.typeId=sn;
			}
			s.moveTo(new Vector2(columnX(p.x),rowY(p.y)));
			addActor(s);
		}
		// Queued marbles wait at half scale on row 9, shifted half a marble right per index from
		// column 4.
		m.placeWithEffect(new Vector2(columnX(4)+(offs*0.5f)*MarbleSizes.marbleSize,rowY(9)),s);
		m.placeAt(this,p);
		m.setScale(0.5f);
		addActor(m); 
		mr.addMarble(m);
	}
	
	/**
	 * dir uses the same 1..4 sides as getNeighborId. The piece at cell moves into the neighbour,
	 * whatever was there is scored and popped, and cell is left null.
	 */
	public final void swapMarbles(Point cell,int dir,int score) {
		swapCount++;
		BoardPiece b=cells[cell.x][cell.y];
		BoardPiece c;
		switch (dir) {
			case 1:	c=cells[cell.x+1][cell.y]; 
							cells[cell.x+1][cell.y]=b;
							break;
			case 2:	c=cells[cell.x][cell.y+1]; 
							cells[cell.x][cell.y+1]=b;
							break;
			case 3:	c=cells[cell.x-1][cell.y]; 
							cells[cell.x-1][cell.y]=b;
							break;
			case 4:	c=cells[cell.x][cell.y-1]; 
							cells[cell.x][cell.y-1]=b;
							break;
			default: assert false;
						   c=null;
		}
		if (c!=null) {
			c.awardScore(score);
			c.pop(dir);
			marbleCount--;
		}
		cells[cell.x][cell.y]=null;
	}
	
	public final void startLevel(int mode,int level) {
		// mode must be set before setupLevel, since setLevelNumber and spawnMarbles read it.
		this.mode=mode;
		setupLevel(level);
		updateLabels();
	}	
	
	public final void load(int mode,GameDatabase dx) {
		marbleCount=0;
		this.mode=mode;
		// Resets gameState's pending queue from the current board before loadState fills it.
		storeBoard();
		dx.loadState(mode,gameState);
		for (int x=0;x<10;x++)
			for (int y=0;y<10;y++) if (gameState.grid[x][y]!=0)
				placeMarble(gameState.grid[x][y]-1,x,y);
		MarbleRow mr=new MarbleRow();
		if (gameState.hasPending()) {
			fallQueues.add(mr);
			int idx=0;
			do {
				int f=gameState.peekValue();
				Point pos=gameState.peekPosition();
				// (99,99) marks a saved queued marble that had no target cell.
				if ((pos.x==99)&&(pos.y==99)) pos=null;
				addMarble(mr,f,pos,true,idx);
				marbleCount++;
				idx++;
				gameState.removeFirst();
			} while (gameState.hasPending());
		}
		marbleCount+=gameState.bonus;		
		updateLabels();
		updateComboView();		
		// Loaded games are untimed, so the fast-clear achievement cannot fire.
		levelStartTime=Long.MAX_VALUE;
	}	

	@Override
	public final boolean isFinished() {
		return true;
	}
	
	@Override
	protected boolean canAdvance(int dt) {
		// Returns true every time; when the base class refuses to advance, the game goes back to
		// the menu instead.
		if (!super.canAdvance(dt))
			host.returnToMenu();
		return true;
	}

	public final void playSound(int n) {
		host.playSound(n);
	}
	
	public void addScore(int gain) {
		// Gain is scaled by the combo multiplier: 100 at multiplier 3 adds 300.
		gameState.score+=gain*gameState.multiplier;
		scoreLabel.setText(formatScore(gameState.score));
	}

	protected void setupLevel(int level) {
		setLevelNumber(level);
		gameState.scale=1;
		gameState.offsetX=1.10f;
		gameState.offsetY=0.002f;		
		// Each level adds 0.15/(i+5) to offsetX, so level 1 gives 1.13, and rows lengthen faster
		// at higher levels.
		for (int i=0;i<level;i++) {
			gameState.offsetX+=0.14999999f/(i+5);
			gameState.offsetY+=0.0015f/(i+5);
		}
		marbleCount=32;
		int mb=gameState.selected*8+64;
		resetLevel();
		// The opening 32 marbles are queued and landed row by row with drop=true; each must land.
		gameState.bonus=32;
		do {
			spawnMarbles(false,true);
			boolean g=dropQueued(true);
			assert g;
		} while (gameState.bonus>0);		
		// The remaining pool is 64 plus 8 per level, for example 72 at level 1; one row is queued
		// at once.
		gameState.bonus=mb;
		for (int i=0;i<=0;i++)
			spawnMarbles(true,mode!=3);
		marbleCount+=gameState.bonus;
		levelStartTime=frameCount;
		System.gc(); // Force garbage collection
	}
	
	public void setLevelNumber(int level) {
		gameState.selected=level;
		if (mode!=3)
			levelLabel.setText("LEVEL "+gameState.selected);
	}	
	
	public final float columnX(int x) {
		return x*MarbleSizes.marbleSize+originX;
	}
	
	public final float rowY(int y) {
		return y*MarbleSizes.marbleSize+originY;
	}
	
	public final Sparkle getSpark(int col) {
		int n=col+7;
		Sparkle fb=(Sparkle)renderer.getPool().take(n);
		if (fb==null) {
			fb=new Sparkle(host.createActor(renderer,n,colorName(col)+"-spark"));
			fb.typeId=n;
		}
		return fb;
	}
	
	@Override
	public final void pause() {
		// Goes through canAdvance, which may return to the menu.
		canAdvance(0);
	}
	
	/**
	 * n 0..5 maps to keys 30..35, the 100 to 1000 popups.
	 */
	public final ScorePopup getScorePopup(int n) {
		n+=30;
		ScorePopup p=(ScorePopup)renderer.getPool().take(n);
		if (p==null) {
			RegionSequence r;
			switch (n) {
				case 30: r=host.createActor(renderer,n,"score-100"); break;
				case 31: r=host.createActor(renderer,n,"score-200"); break;
				case 32: r=host.createActor(renderer,n,"score-300"); break;
				case 33: r=host.createActor(renderer,n,"score-500"); break;
				case 34: r=host.createActor(renderer,n,"score-750"); break;
				case 35: r=host.createActor(renderer,n,"score-1000"); break;
				default: r=null;
								 assert false;
			}
			p=new ScorePopup(r,0);
			p.typeId=n;
		}
		return p;
	}	
	
	@Override
	public final void update() {
		super.update();
		// In mode 2, gameState.dropTimer counts frames down to the next forced drop and is reloaded
		// from resetDelay each time it reaches 0.
		if (mode==2) {	
			if (!locked) {
				// When the timer reaches 0 it is reloaded from resetDelay and a row drops; locked
				// freezes it while the board clears.
				if (gameState.dropTimer<=0) {
					gameState.dropTimer=resetDelay;
					dropNextRow();
				}
				gameState.dropTimer--;
			}
		}
		if (AssetManager.getScreenTier()!=0)
			if (MathUtils.random(50)==0) {
				int x=MathUtils.random(7)+1;
				int y=MathUtils.random(7)+1;
				if (cells[x][y]!=null)
					spawnSparks(columnX(x),rowY(y),cells[x][y].typeId-1);
			}
	}	
	
	/**
	 * Idle means no move pending, level not cleared and no piece mid-swipe.
	 */
	public boolean isIdle() {
		boolean f=!checkPending;
		if (checkPending||isLevelCleared()) {
			f=false;
		} else
			search:
			for (int x=0;x<10;x++)
				for (int y=0;y<10;y++)
					if (cells[x][y]!=null) {
						if (cells[x][y].isSwiping()) {
							f=false;
							break search;
						}	
					}			
		return f;
	}
	
	protected void updateLabels() {
		scoreLabel.setText(formatScore(gameState.score));
		if (mode!=3) {
			if (marbleCount>9*7)
				marbleLabel.setText(""+(marbleCount-9*7)); else
				marbleLabel.setText("0");
			levelLabel.setText("LEVEL "+gameState.selected);
		} else {
			marbleLabel.setText("");
			levelLabel.setText("");
		}	
	}
	
	public final boolean isActive() {
		return !gameOver;
	}
	
	/**
	 * Waits for animations to finish. After game over it returns to the menu; otherwise it sets up
	 * the next level and checks milestone achievements per mode.
	 */
	public final void advanceLevel() {
		if (!isAnimating()) {
			if (!gameOver) {
				if (bonusLabel!=null) {
					bonusLabel.validate();
					bonusLabel=null;
				}
				setupLevel(gameState.selected+1);
				host.onLevelReached(mode,gameState.selected);
				updateLabels();
				if (gameState.selected>=10) {
					switch (mode) {
						case 1:
							if (gameState.selected==10)
								host.unlockAchievement("1316562");
							else
							if (gameState.selected==20)
								host.unlockAchievement("1316632");
							break;
						case 2:
							if (gameState.selected==10)
								host.unlockAchievement("1316572");
							else
							if (gameState.selected==15)
								host.unlockAchievement("1316642");							
					}
				}
			} else
				host.returnToMenu();
		}		
	}
	
	public final void clearAll() {
		clearBoard();
	}

	protected final void updateComboView() {
		// Phase 0 hides and releases the indicator; otherwise one instance from key 42 sits at the
		// top right and shows the multiplier.
		if (gameState.phase==0) {
			if (comboView!=null) {
				comboView.validate();
				comboView=null;
			}
		} else {
			if (comboView==null) {
				comboView=(ComboIndicator)renderer.getPool().take(42);
				if (comboView==null) {
					comboView=new ComboIndicator(host.createActor(renderer,42,"combo"));
					comboView.typeId=42;
				}
				comboView.setPosition(columnX(8)-MarbleSizes.marbleSize/5,rowY(9));
				addActor(comboView);			
			}
			comboView.showMultiplier(gameState.multiplier);
		}
	}
	
	public final void beginMove() {
		assert !checkPending;
		// Snapshot of the four interior corners, used by resolveMatch for the all-corners-cleared
		// achievement.
		cornersFilled=(cells[1][1]!=null)&&(cells[8][8]!=null)&&(cells[8][1]!=null)&&(cells[1][8]!=null);
		checkPending=true;
	}

	public final boolean isAnimating() {
		boolean f=false;
		for (int x=0;x<10;x++)
			for (int y=0;y<10;y++)
				if (cells[x][y]!=null) {
					if (cells[x][y].isMoving()) {
						return true;
					}
				}
		return f;
	}

	/**
	 * Border cells get BorderCell actors with typeId 0. Neighbour lookups from interior cells
	 * therefore stay in bounds and see 0 at the edge instead of -1 for an empty cell.
	 */
	public final boolean initCells() {
		cells=new BoardPiece[10][10];
		for (int x=0;x<10;x++)
			for (int y=0;y<10;y++)
				if ((x==0)||(x==9)||(y==0)||(y==9)) {
					BorderCell m=(BorderCell)renderer.getPool().take(0);
					if (m==null) {
						m=new BorderCell();
						m.typeId=0;
					}
					cells[x][y]=m;
					m.moveTo(new Vector2(columnX(x),rowY(y)));
				}
		return true;
	}
	
	/**
	 * Clears the interior cells and the first queued row but keeps the border BorderCell actors placed
	 * by initCells.
	 */
	public final void resetLevel() {
		gameState.dropTimer=60;
		gameState.multiplier=1;
		checkPending=false;
		swapCount=0;
		locked=false;
		// Zeroed colour counts restart pickColor's balancing for the new level.
		for (int i=0;i<6;i++)
			gameState.counts[i]=0;
		gameState.phase=0;
		for (int x=0;x<10;x++)
			for (int y=0;y<10;y++)
				if ((x!=0)&&(x!=9)&&(y!=0)&&(y!=9)) { // Keep border cells
					if (cells[x][y]!=null) {
						cells[x][y].setScale(0);
						cells[x][y].validate();
						cells[x][y]=null;
					}
				}
		if (fallQueues.size()>0) {
			MarbleRow q=fallQueues.remove(0);
			while (q.hasMarbles()) {
				Marble m=q.removeFirst();
				m.setScale(0);
				m.validate();
			}
		}
	}
	
	/**
	 * Key 52 pool entry, created on first use.
	 */
	public final TouchMarker getTouchMarker() {
		TouchMarker g=(TouchMarker)renderer.getPool().take(52);
		if (g==null) {
			g=new TouchMarker(host.createActor(renderer,52,"target"));
			g.typeId=52;
		}
		return g;
	}	
	
}
