/*
 * Plain holder of four public strings that the activity's onCreate fills in.
 */
package com.velledex.xgame.android;

public final class AdConfig {
    public String title;
    
    public String subtitle;
    
    public String category;
    
    public String mode;
}
