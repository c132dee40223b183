/*
 * Savegame subtype holding two int fields with fixed default values.
 */
package com.evreza.savegamer;

@SuppressWarnings("serial")
public class Savegame11 extends Savegame {
	public int palim = 123;
	public int pa = 132;
	
	public Savegame11() {
	}
}
