package com.velledex.xgame;

/**
 * The Class GameException.
 */
final public class GameException extends Exception {
	
}
