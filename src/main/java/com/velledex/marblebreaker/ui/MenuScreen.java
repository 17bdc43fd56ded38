/*
 * Runs the menu as a numbered step machine on top of the loading screen. setStep starts a step's
 * side work. update polls that step's completion (assets loaded, sounds loaded, a frame delay, or
 * every item done sliding) and then calls markLoaded, which builds that step's panel of labels and
 * buttons into items and adds them as actors. canAdvance acts on the current phase; its event
 * codes match the indexes given to panel items, and it usually drops the panel out and picks the
 * next step. Sound, music, rating and per-mode level choices are kept in the game settings.
 */
package com.velledex.marblebreaker.ui;

import com.badlogic.gdx.math.Vector2;
import com.velledex.marblebreaker.MarbleMainGame;
import com.velledex.xgame.BackgroundActor;
import com.velledex.xgame.GameApp;
import com.velledex.xgame.GameInputController;
import com.velledex.xgame.TimedSprite;
import com.velledex.xgame.screen.LoadingScreen;
import com.velledex.xgame.widget.RegionSequence;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuScreen extends LoadingScreen {
	
	// ==== Guts ====
	
    private MarbleMainGame game; 
    /**
     * Items of the current panel, all SlidingSprite. dismissButtons drops them out, addButtons
     * adds them to the screen, and update waits on them between panels.
     */
    private ArrayList items = new ArrayList();
    /**
     * Vertical gap between rows, in moveTo2 units. Rows start at 0.6075 under a title at 0.69, so
     * the main menu buttons sit at 0.6075, 0.4975, 0.3875 and 0.2775 and its toggles at 0.1675.
     */
    private float spacing = 0.11f;
    
    public MenuScreen(MarbleMainGame game, com.badlogic.gdx.graphics.OrthographicCamera graphics) {
    	super(game, graphics);
    	// Phase and progressStep start equal at 0, so update has no pending step until setStep is
    	// called.
    	phase = 0;
    	progressStep = 0;
    	this.game = game;
    	inputController = new GameInputController(this);
    }

    
    // ==== App Model ====
    
    private int levelIndex = 0;
    /**
     * levelIndex is the chosen mode: 0 from the main-menu toggle with index 4, and 1 to 3 from the
     * mode panel. pendingTransition is passed to showScreen and then cleared. rateAsked allows the
     * rate prompt only once per screen instance.
     */
    private boolean pendingTransition = false;
    private boolean rateAsked = false;
    private SlidingSprite logo;
    
    public final void returnToMenu() {
    	// The logo is restored first. Mode 0 goes straight to the main menu; other modes go to the
    	// pause or game-over panel for that mode.
    	addLogo();
    	if(levelIndex == 0) {
    		setStep(7);
    	} else {
    		setStep(9);
    	}
    }

    
	// ==== Steps ====
    
    @Override
    protected final void setStep(int step) {
    	super.setStep(step);
    	switch(step) {
    	// Steps 1 and 2 only start loading; update then waits on assetsLoaded and soundsLoaded.
    	case 1: game.startLoading(); break;
    	case 2: game.loadSounds(); break;
    	case 3:
    		// Slide the logo out:
    		if(logo != null) {
    			logo.dropOut();
    			logo = null;
    		}
    		// The logo field is nulled so the next addLogo takes a fresh one. update counts these
    		// 60 frames down before markLoaded starts the mode.
    		delayFrames = 60;
    		break;
    	}
    }
    
    @Override
    protected final boolean canAdvance(int event) {
    	// When the base screen takes the event, nothing below runs, including the click sound.
    	if(super.canAdvance(event)) {
    		// Do nothing here.
    		
    	} else {
    	switch(phase) {
    	case 0: break;
   		
    	// Step 3 is a timed wait with no items, so no event is expected here.
    	case 3: 
    		assert(false);
    		break;
    		
    	case 4:	// Rate prompt
    		// 'Not now' (6) goes on to mode select with settings unchanged. 'Yes' (14) and 'Never'
    		// (15) clear CanAskRate so the prompt is not offered again, and 14 also opens the
    		// store.
    		dismissButtons();
    		switch(event) {
	    	case 1: setStep(7); break;
	    	case 6: setStep(8); break;
	    	case 14: 
	    		game.getSettings().putBoolean("CanAskRate", false);
	    		game.openStore();
	    		setStep(8); 
	    		break;
    		case 15:
	    		game.getSettings().putBoolean("CanAskRate", false);
	    		setStep(8); 
	    		break;
    		default: assert(false);
    		}
    		
    		break;

    	case 5: // Credits...
    		// Credits stay up while the link labels 16 to 18 are tapped; only 1 (OK) dismisses
    		// them.
    		switch(event) {
    		case 1: dismissButtons(); setStep(7); break;
    		case 16: game.openMusicWebsite(); break;
    		case 17: game.openWebsite(); break;
    		case 18: game.openDeveloperPage(); break;
    		}
    		
    		break;
    		
    	case 6: // Exit?
    		dismissButtons();
    		switch(event) {
	    	// 'Yes' (1) sets step 0, whose markLoaded finishes the game; 'No' (6) returns to the
	    	// main menu.
	    	case 1: setStep(0); break;
	    	case 6: setStep(7); break;
    		}
    		
    		break;
    		
    	case 7: // Main Menu
    		switch(event) {
	    	case 1: 
	    		// Each exit from the main menu nulls the toggle fields, which are valid only while
	    		// that panel is built.
	    		dismissButtons();
	    		clearToggles();
	    		setStep(6); 
	    		break;
    		
	    	case 2:
    			// Flips the stored flag and refreshes the toggle frames; the music branch below
    			// also reapplies the volume.
    			if(game.getSettings().getBoolean("sound")) {
    				game.getSettings().putBoolean("sound", false);
    			} else {
    				game.getSettings().putBoolean("sound", true);
    			}
    			updateToggles();
    			break;
	    			
	    	case 3: // Credits
	    		dismissButtons();
	    		clearToggles();
	    		setStep(5); 
	    		break;
    		
	    	case 4:
	    		dismissButtons();
	    		clearToggles();
	    		pendingTransition = true;
	    		// The toggle with index 4 starts mode 0 directly, skipping mode select.
	    		levelIndex = 0;
	    		setStep(3);
	    		break;
    		
	    	case 5:
    			if(game.getSettings().getBoolean("music")) {
    				game.getSettings().putBoolean("music", false);
    			} else {
    				game.getSettings().putBoolean("music", true);
    			}
    			game.updateMusicVolume();
        		updateToggles();
    			break;
    			
	    	case 6: // Play
	    		dismissButtons();
	    		clearToggles();
	    		
	    		boolean nudge = false;
	    		// Play presses are counted in settings, and the 100th unlocks an achievement. The
	    		// rate prompt appears only when the count ends in 5 (5, 15, 25, ...), CanAskRate
	    		// is set and it has not yet been shown by this screen.
	    		long c = game.getSettings().getLong("RateCheckTimes") + 1;
	    		if(c == 100) {
	    			game.unlockAchievement("ACHIEVEMENT_ID");
	    		}
	    		game.getSettings().putLong("RateCheckTimes", c);
	    		if(!rateAsked && game.getSettings().getBoolean("CanAskRate") && (c%10 == 5)) {
	    			nudge = true;
	    		}
	    		
	    		if(nudge) {
	    			rateAsked = true;
	    		}
	    		
	    		if(nudge) {
	    			setStep(4); 
	    		} else {
	    			setStep(8);
	    		}
	    		break;
	    	
	    	case 7:	// Show Leader Boards
	    		game.showLeaderboards(); 
	    		break;
    		
    		default: assert(false);
    		}
    		
    		break;
    		
    	case 8: // Mode
    		dismissButtons();
    		switch(event) {
    		case 1: setStep(7); break;
    		// Buttons 8 to 10 pick modes 1 to 3 (Standard, Time, Endless).
    		case 8: levelIndex = 1; openMode(); break;
    		case 9: levelIndex = 2; openMode(); break;
    		case 10: levelIndex = 3; openMode(); break;
    		default: assert(false);
    		}
    		
    		break;
    		
    	case 9: // Game Over
    		dismissButtons();
    		switch(event) {
    		case 1: setStep(7); break;
    		// 'Continue' (6) starts the saved game with pendingTransition left false. 'New Game'
    		// (11) starts mode 3 at once and sends other modes to level select.
    		case 6: setStep(3); break;
    		case 11: 
    			if(levelIndex == 3) {
    				pendingTransition = true;
    				setStep(3); 
    			} else {
    				setStep(10);
    			}
    			break;
    			
    		default: assert(false);
    		}
    			
    		break;
    		
    	case 10:
    		switch(event) {
    		case 1: 
    			// Leaving level select nulls its label fields. It returns to the pause panel if a
    			// save exists, otherwise to mode select.
    			clearLevelLabels();
    			dismissButtons(); 
    			
    			if(game.hasSavedGame(levelIndex)) {
    				setStep(9); 
    			} else {
    				setStep(8); 
    			}
    			break;
    			
			case 6:
				clearLevelLabels();
				dismissButtons(); 
				pendingTransition = true;
				setStep(3); 
				break;
				
    		case 12: 
    			// Example: with best level 4 and selectedLevel 4, plus gives 5, which is clamped
    			// back to 4.
    			selectedLevel++;
    			// The upper limit for the chosen level is getBestLevel(levelIndex); the choice is
    			// saved per mode.
    			if(selectedLevel > game.getBestLevel(levelIndex)) {
    				selectedLevel = game.getBestLevel(levelIndex);
    			}
    			game.getSettings().putInt("Level-" + levelIndex, selectedLevel);
    			refreshLevelLabels();
    			break;
    	
    		case 13:
    			// Minus clamps at 1. Both plus and minus store the choice under the mode's key and
    			// refresh the number and the enabled state of both buttons.
    			selectedLevel--;
    			if(selectedLevel <= 0) {
    				selectedLevel = 1;
    			}
    			game.getSettings().putInt("Level-" + levelIndex, selectedLevel);
    			refreshLevelLabels();
    			break;
    			
    		default: assert(false);
    		}
    		
    		break;
    	}
    	
    	// Click sound for every event handled here, played after the step change.
    	game.playSound(1);
    	}
	    
    	// Always returns true:
    	return true;
    }

	
    // ==== Logic ====
    
    @Override
    public final boolean isFinished() {
    	// This screen never reports itself finished.
    	return false;
    }
    
    /**
     * While a step is pending (phase differs from progressStep), this waits for that step's
     * condition and then calls markLoaded.
     */
    @Override
    public final void update() {
    	super.update();
    	
		if(phase != progressStep) {
			boolean done = false;
			
			switch(progressStep) {
			
			case 1:
				done = game.assetsLoaded();
				break;
				
			case 2:
				// Refreshes the loading label every frame while sounds load.
				updateLabel();
				done = game.soundsLoaded();
				break;
				
			case 3: 
				delayFrames--;
				done = delayFrames <= 0;
				break;
				
			default:
				done = true;
				// Any other step waits until no item is sliding. SlidingSprite.isMoving turns
				// false once an item reaches its target or falls to y 0, so a dropped panel
				// releases the wait as it passes y 0.
				Iterator i = items.iterator();
				while(i.hasNext()) {
					if(((SlidingSprite) i.next()).isMoving()) {
						done = false;
						break;
					}
				}
			}
			
			if(done) {
				markLoaded();
			}
		}
    }
    
    @Override
    protected final void markLoaded() {
    	super.markLoaded();
    	
		switch(progressStep) {
    	
    	case 0: 
    		// Step 0, reached from the exit prompt, finishes the game.
    		game.finish();
    		break;
    		
    	case 1: // Create views.
	        // The loading label is created once assets are in; step 2 disposes it after sounds
	        // load.
	        progressLabel = game.newLayerLabel();
    		finishLoad();
    		break;
    		
    	case 2: // Apply the music setting and dispose the loading label
    		game.updateMusicVolume();
    		disposeLabel();
    		break;
    		
    	case 3: // Start the selected mode:
    		// Items are cleared before showScreen; the logo was already dropped by setStep(3).
    		// pendingTransition resets so a later start defaults to false.
    		items.clear();
    		
    		game.showScreen(levelIndex, pendingTransition, selectedLevel);
    		pendingTransition = false;
    		break;
    		
    	case 4: // Show Rate This Game?
    		showRatePrompt();
    		break;
    		
    	case 5: // Credits
    		showCredits();
    		break;
    		
    	case 6: // Exit?
    		showExitPrompt();
    		break;
    		
    	case 7: {
	    		// Main menu: the logo returns, then a title, four buttons and a row of three
	    		// toggles. updateToggles needs soundToggle and musicToggle assigned, so it runs
	    		// after they are built.
	    		items.clear();
	
	    		addLogo();
	    		
	    		TextLabel label = game.getOptionsScreen();
	    		label.moveTo2(new Vector2(0.5f, 0.69f));
	    		label.setText("Main Menu");
	    		items.add(label);
	    		
	    		MenuButton b = newButton();
	    		b.moveTo2(new Vector2(0.5f, 0.6075f));
	    		b.setText("Play");
	    		b.setIndex(6);
	    		items.add(b);
	    		
	    		b = newButton();
	    		b.moveTo2(new Vector2(0.5f, 0.6075f - spacing));
	    		b.setText("Scores");
	    		b.setIndex(7);
	    		items.add(b);
	    		
	    		b = newButton();
	    		b.moveTo2(new Vector2(0.5f, 0.6075f - 2 * spacing));
	    		b.setText("Credits");
	    		b.setIndex(3);
	    		items.add(b);
	    		
	    		b = newButton();
	    		b.moveTo2(new Vector2(0.5f, 0.6075f - 3 * spacing));
	    		b.setText("Exit");
	    		b.setIndex(1);
	    		items.add(b);
	    		
	    		// Toggle 47 gets index 4, which canAdvance treats as starting mode 0.
	    		ToggleButton t = game.getToggleButton(47);
	    		t.moveTo2(new Vector2(0.2f, 0.6075f - 4 * spacing));
	    		t.setIndex(4);
	            items.add(t);
	            
	    		soundToggle = game.getToggleButton(46);
	    		soundToggle.moveTo2(new Vector2(0.5f, 0.6075f - 4 * spacing));
	    		soundToggle.setIndex(2);
	            items.add(soundToggle);
	            
	    		musicToggle = game.getToggleButton(45);
	    		musicToggle.moveTo2(new Vector2(0.8f, 0.6075f - 4 * spacing));
	    		musicToggle.setIndex(5);
	            items.add(musicToggle);
	            
	    		updateToggles();
	    		addButtons();
    		}
    		break;
    	
    	case 8: { // Mode
    		items.clear();
    		TextLabel label = game.getOptionsScreen();
    		label.moveTo2(new Vector2(0.5f, 0.69f));
    		label.setText("Select Mode");
    		items.add(label);
    		
    		MenuButton b = newButton();
    		b.moveTo2(new Vector2(0.5f, 0.6075f));
    		b.setText("Standard"); 
    		b.setIndex(8);
    		items.add(b);
    		
    		b = newButton();
    		b.moveTo2(new Vector2(0.5f, 0.6075f - spacing)); 
    		b.setText("Time"); 
    		b.setIndex(9);
    		items.add(b);

    		b = newButton();
    		b.moveTo2(new Vector2(0.5f, 0.6075f - 2 * spacing)); 
    		b.setText("Endless"); 
    		b.setIndex(10);
    		items.add(b);
    		
    		b = newButton();
    		b.moveTo2(new Vector2(0.5f, 0.6075f - 3 * spacing)); 
    		b.setText("Cancel"); 
    		b.setIndex(1);
    		items.add(b);

            addButtons();
        	}
    		
    		break;
    	
    	case 9: { // Game Over
	    		items.clear();
	    		
	    		TextLabel label = game.getOptionsScreen();
	    		label.moveTo2(new Vector2(0.5f, 0.69f));
	
	    		float yPos = 0.6075f;
				// With a save, 'Continue' takes the first row and the other buttons shift down one
				// spacing; for example, New Game moves from 0.6075 to 0.4975.
				if(game.hasSavedGame(levelIndex)) {
					label.setText("Game Paused");
		    		items.add(label);
		    		
		    		MenuButton b = newButton();
		    		b.moveTo2(new Vector2(0.5f, yPos));
		    		b.setText("Continue"); 
		    		b.setIndex(6);
		    		items.add(b);
	    			yPos -= spacing;
				} else {
					label.setText("Game Over");
		    		items.add(label);
				}
	    		MenuButton b;
	    		b = newButton();
	    		b.moveTo2(new Vector2(0.5f, yPos));
	    		b.setText("New Game"); 
	    		b.setIndex(11);
	    		items.add(b);
	    		
	    		b = newButton();
	    		b.moveTo2(new Vector2(0.5f, yPos - spacing)); 
	    		b.setText("Leave Game"); 
	    		b.setIndex(1);
	    		items.add(b);

	    		addButtons();
    		}
    		
    		break;
    	
    	case 10: // Level
    		{
	    		items.clear();
	    		
	    		TextLabel label = game.getOptionsScreen();
	    		label.moveTo2(new Vector2(0.5f, 0.69f));
	    		label.setText("Select Level");
	    		items.add(label);
	    		
	    		MenuButton b = newButton();
	    		b.moveTo2(new Vector2(0.5f, 0.6075f));
	    		b.setText("Play"); 
	    		b.setIndex(6);
	    		items.add(b);
	    		
	    		levelLabel = game.getOptionsScreen();
	    		levelLabel.moveTo2(new Vector2(0.5f, 0.6075f - spacing));
	    		items.add(levelLabel);
	    		
	    		// Add minus button:
	    		minusButton = game.getToggleButton(49);
	    		// Minus and plus sit on either side of the level number, on the same row.
	    		minusButton.moveTo2(new Vector2(0.3f, 0.6075f - spacing));
	    		minusButton.setIndex(13);
	            items.add(minusButton);
	
	    		// Add plus button:
	    		plusButton = game.getToggleButton(48);
	    		plusButton.moveTo2(new Vector2(0.7f, 0.6075f - spacing));
	    		plusButton.setIndex(12);
	            items.add(plusButton);

	            b = newButton();
	    		b.moveTo2(new Vector2(0.5f, 0.6075f - 2 * spacing));
	    		b.setText("Cancel"); 
	    		b.setIndex(1);
	    		items.add(b);
	    		
	    		addButtons();
	
	    		// Restores the saved level for this mode, clamped to 1..getBestLevel.
	    		selectedLevel = game.getSettings().getInt("Level-" + levelIndex);
	    		// Example: a stored 0 becomes 1, and a stored 9 with best level 6 becomes 6.
	    		if(selectedLevel <= 0) {
	    			selectedLevel = 1;
	    		} else if(selectedLevel > game.getBestLevel(levelIndex)) {
	    			selectedLevel = game.getBestLevel(levelIndex);
	    		}

    			// refreshLevelLabels needs levelLabel, plusButton and minusButton, all assigned
    			// above.
    			refreshLevelLabels();
    		}
    		
    		break;
    		
		default: assert(false);		
		}
    }

    private int selectedLevel = 1;
    private void openMode() {
    	// Runs after a mode is picked. A saved game shows the pause panel, mode 3 starts
    	// immediately, and other modes go to level select.
    	if(game.hasSavedGame(levelIndex)) {
    		setStep(9);
    	} else {
    		if(levelIndex == 3) {
    			pendingTransition = true;
    			setStep(3);
    		} else {
    			setStep(10);
    		}
    	}
    }
	
    private void clearLevelLabels() {
		// These fields are valid only while the level panel is built.
		levelLabel = null;
		plusButton = null;
		minusButton = null;
    }
    
	@Override
	protected final GameApp getGame() {
		return game;
	}

	
	// ==== Inputs ====
	
	private void refreshLevelLabels() {
		// Minus is disabled at level 1 and plus at the best level; a disabled ToggleButton rests
		// on frame 2.
		minusButton.setEnabled(selectedLevel > 1);
		plusButton.setEnabled(selectedLevel < game.getBestLevel(levelIndex));
		levelLabel.setText("" + selectedLevel);
	}
	
	private MenuButton newButton() {
		// Reuses a pooled actor of type 43 if the renderer's pool has one, otherwise builds one
		// from the 'bar' region. Either way, each call attaches a new layer label.
		TimedSprite actor = renderer.getPool().take(43);
		if(actor == null) {
			RegionSequence dr = game.createActor(renderer, 43, "bar");
	        actor = new MenuButton(dr);
	        actor.typeId = 43;
		}
		
		MenuButton result = (MenuButton) actor;
		result.setLabel(game.newLayerLabel());
		return result;
	}

	private void dismissButtons() {
		Iterator i = items.iterator();
		while(i.hasNext()) {
			((SlidingSprite) i.next()).dropOut();
		}
	}
	
	private void addButtons() {
		Iterator i = items.iterator();
		while(i.hasNext()) {
		    addActor((SlidingSprite) i.next());
		}
	}

    private TextLabel levelLabel;
    private ToggleButton plusButton;
    private ToggleButton minusButton;
	
    
    private ToggleButton soundToggle;
    private ToggleButton musicToggle;
    
    private void clearToggles() {
    	soundToggle = null;
    	musicToggle = null;
	}
    
    private void updateToggles() {
		boolean music = game.getSettings().getBoolean("music");
		boolean sound = game.getSettings().getBoolean("sound");
		
		if(music) {
			// A true setting maps to rest frame 2 and a false one to 0, for both toggles.
			musicToggle.setRestFrame(2);
		} else {
			musicToggle.setRestFrame(0);
		}

		soundToggle.setRestFrame(2);
		if(sound) {
			soundToggle.setRestFrame(2);
		} else {
			soundToggle.setRestFrame(0);
		}
    }
	
	private void addLogo() {
		// Only one logo exists at a time. setStep(3) drops it out and nulls the field, so a later
		// call takes a new one from the pool (type 51) or builds it.
		if(logo == null) {
			TimedSprite actor = renderer.getPool().take(51);
			if(actor == null) {
				RegionSequence dr = game.createActor(renderer, 51, "logo");
		        actor = new SlidingSprite(dr, 0.1f);
		        actor.typeId = 51;
			}
			
			logo = (SlidingSprite) actor;
			logo.moveTo2(new Vector2(0.5f, 0.825f));
			addActor(logo);
		}
	}
	
	private void showCredits() {
		items.clear();

		TextLabel label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, 0.69f));
		label.setText("CREDITS");
		items.add(label);
		
		// Credit lines step down by half a spacing (0.055). Labels given indexes 18, 16 and 17
		// become touchable and are handled in phase 5. OK sits a full spacing below the last line.
		float yPos = 0.69f - spacing / 2;
		label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("GAME DESIGN");
		items.add(label);
		
		yPos -= spacing / 2;
		label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("Bluecrest Studio");
		label.setIndex(18);
		items.add(label);
		
		yPos -= spacing / 2;
		label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("MUSIC");
		items.add(label);
		
		yPos -= spacing / 2;
		label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("melodyhall.example");
		label.setIndex(16);
		items.add(label);
		
		yPos -= spacing / 2;
		label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("EXPLOSION SFX");
		items.add(label);
		
		yPos -= spacing / 2;
		label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("quietfox");
		items.add(label);
		
		yPos -= spacing / 2;
		label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("GAME ENGINE");
		items.add(label);
		
		yPos -= spacing / 2;
		label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("libGDX");
		label.setIndex(17);
		items.add(label);
		
		yPos -= spacing;
		MenuButton b = newButton();
		b.moveTo2(new Vector2(0.5f, yPos));
		b.setText("OK");
		b.setIndex(1);
		items.add(b);
		
		addButtons();
	}
	
	private void showExitPrompt() {
		items.clear();
		
		// 'Yes' (1) leads to finishing the game, and 'No' (6) returns to the main menu.
		TextLabel label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, 0.69f));
		label.setText("Exit Game?");
		items.add(label);
		
		float yPos = 0.6075f;
		MenuButton b = newButton();
		b.moveTo2(new Vector2(0.5f, yPos));
		b.setText("Yes");
		b.setIndex(1);
		items.add(b);
		
		b = newButton();
		b.moveTo2(new Vector2(0.5f, yPos - spacing));
		b.setText("No");
		b.setIndex(6);
		items.add(b);
		
		addButtons();
	}
	
	private void showRatePrompt() {
		items.clear();
		
		// Three text lines at half spacing, then 'Yes, sure!' (14), 'Not now' (6) and 'Never!'
		// (15) a full spacing apart.
		float yPos = 0.69f;
		TextLabel label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("If you like the game");
		items.add(label);
		
		yPos -= spacing / 2;
		label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("could you please");
		items.add(label);
		
		yPos -= spacing / 2;
		label = game.getOptionsScreen();
		label.moveTo2(new Vector2(0.5f, yPos));
		label.setText("rate it?");
		items.add(label);
		
		yPos -= spacing;
		MenuButton b = newButton();
		b.moveTo2(new Vector2(0.5f, yPos));
		b.setText("Yes, sure!");
		b.setIndex(14);
		items.add(b);
		
		b = newButton();
		b.moveTo2(new Vector2(0.5f, yPos - spacing));
		b.setText("Not now");
		b.setIndex(6);
		items.add(b);
		
		b = newButton();
		b.moveTo2(new Vector2(0.5f, yPos - 2 * spacing));
		b.setText("Never!");
		b.setIndex(15);
		items.add(b);
		
		addButtons();
	}

	// ==== Loading ====
	
	private int delayFrames;
	
	@Override
	protected final void finishLoad() {
		super.finishLoad();
		
        // Builds the background actor at the origin and also sets it as the overlay; called from
        // markLoaded step 1.
        loader = new BackgroundActor(game.getBackground());
        setOverlay(game.getBackground());
        loader.setTarget(0.0f, 0.0f);
        addActor(loader);
	}

}
