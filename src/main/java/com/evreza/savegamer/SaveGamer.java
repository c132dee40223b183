/*
 * Stores one Savegame object by Java serialization in EvreZa/save.uni on external storage and
 * reads it back. The loader only accepts int arrays and Savegame types. A failed load returns null
 * after creating the EvreZa directory, so the next write has a folder to put the file in.
 */
package com.evreza.savegamer;

import com.badlogic.gdx.Gdx;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class SaveGamer {
	public void write(Savegame savegame) {
		try {
			ObjectOutputStream writer = new ObjectOutputStream(
					new FileOutputStream(Gdx.files
							.external("EvreZa/save.uni")
							.file()));
			writer.writeObject(savegame);
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Savegame load() {
		Savegame result;
		try (FileInputStream file = new FileInputStream(Gdx.files
						.external("EvreZa/save.uni")
						.file());
				ObjectInputStream reader = new ObjectInputStream(file) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc)
						throws IOException, ClassNotFoundException {
					Class<?> type = super.resolveClass(desc);
					// The int[] exception lets the highscore array be read, since primitive int
					// fields need no class lookup.
					if (type != int[].class
							&& !Savegame.class.isAssignableFrom(type)) {
						throw new InvalidClassException(desc.getName(),
								"not a savegame class");
					}
					return type;
				}
			}) {
			result = (Savegame) reader.readObject();
		} catch (Exception e) {
			// make sure the save directory exists for the next write
			Gdx.files.external("EvreZa").mkdirs();
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public Savegame10 convertSavegame(Savegame savegame) {
		Savegame10 newSave = new Savegame10();
		// Throws ClassCastException unless the save is a Savegame10; the unicorn and highscores are carried over.
		newSave.curUni = ((Savegame10) savegame).curUni;
		// Cloning gives the new save its own array, so later changes to either save's scores stay
		// separate.
		newSave.highscore = ((Savegame10) savegame).highscore.clone();
		return newSave; 
	}
}
