/*
 * Turns the game board into an eight-page tutorial. The back and next buttons get indexes 1 and 2,
 * which are the results canAdvance handles. canAdvance moves the page, then calls leavePage with
 * the old page and showPage with the new one. Leaving page 1 or 3 swipes a demo marble and
 * disables both buttons. When the move ends, resolveMatch re-enables them and, once nothing
 * animates, fills in the current page's text. Scoring, label updates and the idle state are
 * switched off.
 */
package com.velledex.marblebreaker.actors;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.velledex.marblebreaker.MarbleMainGame;
import com.velledex.marblebreaker.ui.TextLabel;
import com.velledex.marblebreaker.ui.ToggleButton;
import com.velledex.xgame.Point;

public final class HelpScreen extends GameBoard {
        /**
         * Six rows of page text, reused on every page.
         */
        private TextLabel [] lines = new TextLabel [6];
        /**
         * One-based page number; moving to 0 or past 8 hands control back to the base canAdvance.
         */
        private int page=1;
        private ToggleButton nextButton;
        private ToggleButton backButton;
        private TextLabel pageLabel;
        
        public HelpScreen(MarbleMainGame parent,OrthographicCamera cam){
            super(parent,cam);
            backButton = parent.getToggleButton(49);
            backButton.moveTo2(new Vector2(0.2f,0.275f));
            backButton.setEnabled(true);
            backButton.setIndex(1);
            addActor(backButton);
            nextButton = parent.getToggleButton(48);
            nextButton.moveTo2(new Vector2(0.8f,0.275f));
            nextButton.setEnabled(true);
            nextButton.setIndex(2);
            addActor(nextButton);
            pageLabel = parent.getOptionsScreen();
            pageLabel.setTarget(0.5f,0.275f);
            addActor(pageLabel);
            
            for (int i = 0 ; i < 6 ; i++)
            {
                lines[i] = parent.getOptionsScreen();
                // Rows step down by 0.05 from 0.6, so row 5 sits at 0.35.
                lines[i].moveTo2(new Vector2(0.5f,0.6f-(i)*0.05f));
                addActor(lines[i]);
            }
        }
        
        
        private void leavePage(int oldPage)
        {
            // Every row is blanked first, so a page with fewer rows shows no leftover text.
            for (int i = 0 ; i < 6 ; i++)
                lines[i].setText("");
            
            switch (oldPage)
            {
                case 3:
                case 1:
                    // Swipes the marble in cell (2, 8) in direction 1; the buttons stay off until
                    // resolveMatch turns them back on.
                    cells[2][8].swipe(1);
                    nextButton.setEnabled(false);
                    backButton.setEnabled(false);
                    break;
                case 5:
                    // page already holds the new page here, so this shows the text of page 4 or
                    // page 6.
                    showPageText();
                    break;
                case 7:
                    // Undoes the combo demo that showPage sets up on page 7.
                    gameState.phase=0;
                    updateComboView();
                    break;
            }
        }
        
        
        private void showPage()
        {
            // Pages 2 and 4 have no case here: their text appears only through resolveMatch, after
            // the swipe started by leaving page 1 or 3.
            switch (page)
            {
                case 3:
                    placeMarble(1,2,8);
                    placeMarble(1,5,8);
                    placeMarble(1,6,8);
                    placeMarble(1,7,8);
                    placeMarble(1,8,8);

                    placeMarble(3,8,6);
                    placeMarble(3,6,7);
                    placeMarble(2,7,7);
                    showPageText();
                    break;
                case 1:
                    placeMarble(1,2,8);
                    placeMarble(1,6,8);
                    showPageText();
                    break;
                case 5:
                    showPageText();
                    break;
                case 8:
                    showPageText();
                    break;
                case 7:
                    showPageText();
                    // Shows the multiplier display for page 7; leavePage puts phase back to 0.
                    gameState.multiplier=2;
                    gameState.phase=4;
                    updateComboView();
                    break;
                case 6:
                    showPageText();
                    break;
            }
            // For example, page 3 reads "Page 3/8".
            pageLabel.setText("Page "+page+"/8");
            
        }
        
        /**
         * Fills the text lines for the current page; lines not set here stay blank because
         * leavePage cleared them.
         */
        private void showPageText()
        {
            switch (page)
            {
                case 1:
                    lines[0].setText("Objective of the");
                    lines[1].setText("game is to break");
                    lines[2].setText("marbles by throwing");
                    lines[3].setText("marbles at other");
                    lines[4].setText("marbles of the same");
                    lines[5].setText("color.");
                    break;
                case 2:
                    lines[0].setText("There needs to be");
                    lines[1].setText("at least one square ");
                    lines[2].setText("between the marbles");
                    lines[3].setText("for making the break.");
                    break;
                case 3:
                    lines[0].setText("Hit multiple marbles");
                    lines[1].setText("for extra blast");
                    lines[2].setText("effect. More marbles");
                    lines[3].setText("bigger the blast.");
                    
                    break;
                case 4:
                    lines[0].setText("New marbles will");
                    lines[1].setText("enter the table at");
                    lines[2].setText("increasing rate.");
                    // Row 3 stays blank as a gap between the two sentences.
                    lines[4].setText("Game ends if the");
                    lines[5].setText("table gets full.");
                    break;
                case 5:
                    lines[0].setText("Translucent marble");
                    lines[1].setText("shows where the");
                    lines[2].setText("next marble is");
                    lines[3].setText("going to drop.");
                    
                    break;
                case 6:
                    lines[0].setText("Number on top left");
                    lines[1].setText("shows how many");
                    lines[2].setText("marbles are left.");
                    break;
                case 7:
                    lines[0].setText("Number on top right");
                    lines[1].setText("is score multiplier,");
                    lines[2].setText("which increases for");
                    lines[3].setText("consecutive");
                    lines[4].setText("breaking moves.");
                    break;
                case 8:
                    lines[0].setText("Thanks for reading.");
                    lines[2].setText("Have fun!");
                    break;
            }
        }
        
        @Override
        public final void resolveMatch(int match,Point loc,int additional)
        {
            // The base handling runs first. The text is redrawn only once no animation runs, but
            // both buttons are re-enabled on every call.
            super.resolveMatch(match,loc,additional);
            if (!isAnimating())
            {
                showPageText();
            }
            nextButton.setEnabled(true);
            backButton.setEnabled(true);
        }
        
        @Override
        public final boolean canAdvance(int gameCheckResult)
        {
            // Always returns true, whatever the base method returns.
            switch (gameCheckResult)
            {
                default:
                    super.canAdvance(gameCheckResult);
                    break;
                case 1:
                    host.playSound(1);
                    // Example: pressing back on page 3 makes page 2, then calls leavePage(3),
                    // which swipes the demo marble, then showPage(2), which only updates the
                    // label.
                    page--;
                    if (page==0)
                    {
                        super.canAdvance(gameCheckResult);
                    }
                    else
                    {
                        leavePage(page+1);
                        showPage();
                    }
                    break;
                case 2:
                    host.playSound(1);
                    page++;
                    // Going past page 8 exits through the base method and unlocks an achievement.
                    if (page>8)
                    {
                        super.canAdvance(gameCheckResult);
                        host.unlockAchievement("1316602");
                    }
                    else
                    {
                        leavePage(page-1);
                        showPage();
                    }
            }
            return true;
        }
        
        /**
         * Breaks made during the demo add no score.
         */
        @Override
        public final void addScore(int pwnage)
        {    
        }
        
        
        @Override
        protected final void setupLevel(int level)
        {
            setLevelNumber(level);
            gameState.scale=1.0f;
            gameState.scale=0;
            gameState.offsetY=0;
            gameState.offsetX=0;
            gameState.bonus=1062;
            marbleCount+=gameState.bonus;
            addMarble(new MarbleRow(),0,new Point(6,2),true,0);
            // page starts at 1, so the first page is shown and its demo marbles are placed.
            showPage();
        }
        
        
        
        @Override
        public final void setLevelNumber(int levelIndex)
        {
            // Stores the index in gameState.selected; the level label always reads HELP.
            gameState.selected=levelIndex;
            levelLabel.setText("HELP");
        }
        
        @Override
        public final boolean isIdle()
        {
            // Never idle, so Marble.updateActive never turns a player's drag into a swipe here;
            // only the swipes in leavePage move marbles.
            return false;
        }
        
        
        /**
         * There is nothing to refresh on the help board.
         */
        @Override
        protected final void updateLabels()
        {
            
        }

}
