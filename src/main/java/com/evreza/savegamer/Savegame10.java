/*
 * Save data holding a donator flag, the current unicorn, and fifteen highscores that start at
 * zero.
 */
package com.evreza.savegamer;

@SuppressWarnings("serial")
public class Savegame10 extends Savegame {
	public boolean donator = false;
	public int curUni = 0;
	public int[] highscore = new int[15];
	
	public Savegame10() {
		for (int i=0;i<highscore.length;i++){
		highscore[i] = 0;
		}
	}

}
