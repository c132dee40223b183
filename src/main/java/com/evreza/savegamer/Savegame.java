/*
 * Empty serializable base type that the loader accepts, along with every subclass of it.
 */
package com.evreza.savegamer;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Savegame implements Serializable {

}
