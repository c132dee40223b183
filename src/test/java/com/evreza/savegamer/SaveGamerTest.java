/*
 * Checks SaveGamer's load on its own with headless files: a save with a field of an unexpected
 * class is refused as null, and a missing save loads null and creates the EvreZa folder.
 */
package com.evreza.savegamer;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SaveGamerTest {

	/** A save that holds a field of a class other than int[] or a Savegame. */
	@SuppressWarnings("serial")
	static class Tampered extends Savegame {
		Date date = new Date();
	}

	@BeforeAll
	static void files() {
		// Only Gdx.files is set, since these tests start no application.
		Gdx.files = new HeadlessFiles();
	}

	@BeforeEach
	void noSave() {
		Gdx.files.external("EvreZa").deleteDirectory();
	}

	@Test
	void aSaveHoldingAnotherClassIsRefused() throws IOException {
		Gdx.files.external("EvreZa").mkdirs();
		// The Tampered object goes straight to save.uni through plain Java serialization, without
		// SaveGamer.write.
		try (ObjectOutputStream out = new ObjectOutputStream(Gdx.files.external("EvreZa/save.uni").write(false))) {
			out.writeObject(new Tampered());
		}
		assertNull(new SaveGamer().load());
	}

	@Test
	void aMissingSaveLoadsNullAndMakesTheFolder() {
		assertNull(new SaveGamer().load());
		assertTrue(Gdx.files.external("EvreZa").isDirectory());
	}
}
