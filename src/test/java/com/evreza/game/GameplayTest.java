/*
 * Plays each feature through EvreZa's own render loop: intro, cracking the corn, runs, the wall,
 * pause, mute, the panels, choosing a unicorn and the save. Tests drive taps, key holds and frames
 * through GameTest, then check the mocked music and sounds by file name, calls on the Net mock and
 * the save read back with SaveGamer. Taps are given as window fractions aimed at places on the
 * menu and run screens, so they must follow any layout change.
 */
package com.evreza.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.contains;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.evreza.savegamer.SaveGamer;
import com.evreza.savegamer.Savegame10;
import org.junit.jupiter.api.Test;

/**
 * Each of the game's features played through the game as the desktop launcher starts it; the sugar run's is in
 * PlayerTest, which hands the power-ups in as a run does.
 */
class GameplayTest extends GameTest {
	/**
	 * The tests match opened addresses against this with contains.
	 */
	static final String SUPPORT = "com.example.supportapp";

	@Test
	void startPlaysTheIntroThenShowsTheTitleMenu() {
		game = new EvreZa();
		game.create();
		// 240 frames is 4 s: by then the intro sound has played but pre.mp3 has not started, and
		// ten frames later it is playing.
		frames(240);
		verify(sounds.get("intro.mp3")).play(0.5f);
		verify(music.get("pre.mp3"), never()).play();
		frames(10);
		assertTrue(music.get("pre.mp3").isPlaying());
		verify(music.get("start.mp3"), never()).play();
	}

	@Test
	void threeHitsCrackTheCornAndStartTheRun() {
		menu();
		// Five frames of Space count as a single hit, since only the first crack sound plays.
		hold(Keys.SPACE, 5);
		verify(sounds.get("crack01.mp3")).play(0.4f);
		verify(sounds.get("crack02.mp3"), never()).play(anyFloat());
		tap(0.5f, 0.9f);
		assertFalse(music.get("start.mp3").isPlaying());
		tap(0.5f, 0.9f);
		verify(sounds.get("crack03.mp3")).play(0.4f);
		// The start track begins within two frames after the third crack, not on the tap itself.
		frames(2);
		assertTrue(music.get("start.mp3").isPlaying());
		assertFalse(music.get("pre.mp3").isPlaying());
		frames(250);
		assertTrue(music.get("main.mp3").isPlaying());
	}

	@Test
	void aRunClimbsThePlatformsAndRaisesTheHighscore() {
		startRun();
		// The touch at x 10 stays held throughout while the arrow keys swap every 75 frames: right
		// for frames 0 to 74, left for 75 to 149, and so on.
		when(input.isTouched(0)).thenReturn(true);
		when(input.getX(0)).thenReturn(10);
		for (int frame = 0; frame < 600; frame++) {
			when(input.isKeyPressed(Keys.RIGHT)).thenReturn(frame / 75 % 2 == 0);
			when(input.isKeyPressed(Keys.LEFT)).thenReturn(frame / 75 % 2 == 1);
			game.render();
		}
		when(input.isTouched(0)).thenReturn(false);
		// Escape ends the run, which writes the save whose highscore is read below.
		hold(Keys.ESCAPE, 1);
		assertTrue(save().highscore[0] >= 10);
	}

	@Test
	void theWallRisesUnderAStillPlayerAndEndsTheRun() {
		startRun();
		frames(300);
		// 300 frames into a run with no input, no save exists yet; by frame 1800 the wall has
		// ended the run, written the save and brought back the menu music.
		assertFalse(Gdx.files.external("EvreZa/save.uni").exists());
		frames(1500);
		assertTrue(Gdx.files.external("EvreZa/save.uni").exists());
		assertTrue(music.get("pre.mp3").isPlaying());
		verify(sounds.get("pop01.wav"), atLeastOnce()).play(0.4f);
	}

	@Test
	void pauseStopsTheMusicAndTheWallUntilTheSecondTap() {
		startRun();
		frames(300);
		// The top right, (432, 40) in pixels, toggles pause.
		tap(0.9f, 0.05f);
		frames(2);
		assertFalse(music.get("main.mp3").isPlaying());
		// Clearing the pop sounds here means the check below covers only the 300 paused frames.
		for (int i = 1; i <= 3; i++) clearInvocations(sounds.get("pop0" + i + ".wav"));
		frames(300);
		for (int i = 1; i <= 3; i++) verify(sounds.get("pop0" + i + ".wav"), never()).play(anyFloat());
		tap(0.9f, 0.05f);
		frames(2);
		assertTrue(music.get("main.mp3").isPlaying());
	}

	@Test
	void escapeEndsTheRunWithTheSaveWritten() {
		startRun();
		frames(60);
		hold(Keys.BACK, 1);
		assertEquals(1, save().highscore[0]);
		assertTrue(music.get("pre.mp3").isPlaying());
		Gdx.files.external("EvreZa/save.uni").delete();
		// With the save deleted, Back at the menu writes nothing, while Escape at the menu writes
		// it again.
		hold(Keys.BACK, 1);
		assertFalse(Gdx.files.external("EvreZa/save.uni").exists());
		hold(Keys.ESCAPE, 1);
		assertEquals(1, save().highscore[0]);
	}

	@Test
	void adPanelClosesOnABottomTapAndOpensTheStoreOnTheLeft() {
		menu();
		for (int i = 0; i < 3; i++) hold(Keys.ESCAPE, 1);
		// A tap mid-screen on the left opens nothing and leaves the panel up; only the bottom-left
		// tap opens the page, and it also closes the panel.
		tap(0.1f, 0.5f);
		verify(net, never()).openURI(anyString());
		assertTrue(muteIgnored());
		tap(0.1f, 0.95f);
		verify(net).openURI(contains(SUPPORT));
		assertFalse(muteIgnored());
	}

	@Test
	void muteSilencesMusicAndSoundsUntilToggledBack() {
		menu();
		// Four frames of M count as one toggle; while muted the crack tap plays nothing, and the
		// bottom-left tap brings the music back.
		hold(Keys.M, 4);
		assertFalse(music.get("pre.mp3").isPlaying());
		tap(0.5f, 0.9f);
		verify(sounds.get("crack01.mp3"), never()).play(anyFloat());
		tap(0.1f, 0.95f);
		frames(1);
		assertTrue(music.get("pre.mp3").isPlaying());
	}

	@Test
	void aboutPanelOpensThePagesAndCloses() {
		menu();
		// Bottom right opens the about panel; taps at 20% and 60% height open two pages, one at
		// 45% leaves the panel open, and the bottom-left tap opens a third page and closes it.
		tap(0.9f, 0.95f);
		tap(0.5f, 0.2f);
		verify(net).openURI(contains("id=ExampleStudio"));
		tap(0.5f, 0.6f);
		verify(net).openURI(contains("id=ExamplePartner"));
		tap(0.5f, 0.45f);
		assertTrue(muteIgnored());
		tap(0.2f, 0.9f);
		verify(net).openURI(contains(SUPPORT));
		verify(net, times(3)).openURI(anyString());
		assertFalse(muteIgnored());
	}

	@Test
	void tutorialPanelClosesOnABottomTap() {
		menu();
		// The tap at (0.9, 0.8) opens the tutorial panel; a mid-screen tap leaves it open.
		tap(0.9f, 0.8f);
		tap(0.5f, 0.5f);
		assertTrue(muteIgnored());
		tap(0.5f, 0.9f);
		assertFalse(muteIgnored());
	}

	@Test
	void choosingNormanLoadsHisMusicSoundsAndName() {
		menu();
		// Four taps top right, then one at (0.7, 0.7), pick Norman, whose choice is saved as
		// curUni 3.
		tap(0.1f, 0.8f);
		frames(3);
		for (int i = 0; i < 4; i++) tap(0.8f, 0.2f);
		tap(0.7f, 0.7f);
		frames(3);
		Music main = music.get("noble_main.mp3");
		verify(main).setVolume(0.5f);
		verify(main).setLooping(true);
		verify(music.get("noble_start.mp3")).setVolume(0.5f);
		verify(music.get("main.mp3")).dispose();
		verify(music.get("start.mp3")).dispose();
		assertTrue(sounds.containsKey("rocket_m.mp3"));
		for (int i = 0; i < 3; i++) tap(0.5f, 0.9f);
		verify(sounds.get("cheer01_m.mp3")).play(0.4f);
		hold(Keys.ESCAPE, 1);
		assertEquals(3, save().curUni);
	}

	@Test
	void theSaveKeepsTheUnicornAndHighscoresForTheNextStart() {
		Savegame10 saved = new Savegame10();
		saved.curUni = 2;
		saved.highscore[2] = 7;
		Gdx.files.external("EvreZa").mkdirs();
		new SaveGamer().write(saved);
		assertEquals(7, save().highscore[2]);
		// Starting with curUni 2 saved loads space_main.mp3.
		menu();
		assertTrue(music.containsKey("space_main.mp3"));
		// A file that isn't a serialized save loads as null instead of throwing.
		Gdx.files.external("EvreZa/save.uni").writeString("not a save", false);
		assertNull(new SaveGamer().load());
	}

	@Test
	void convertingASaveKeepsItsUnicornAndHighscores() {
		Savegame10 old = new Savegame10();
		old.curUni = 3;
		old.highscore[3] = 9;
		Savegame10 converted = new SaveGamer().convertSavegame(old);
		assertNotSame(old, converted);
		assertEquals(3, converted.curUni);
		assertEquals(9, converted.highscore[3]);
	}

	/** Presses M once and tells whether the menu ignored it, as it does while a panel is open. */
	private boolean muteIgnored() {
		boolean playing = music.get("pre.mp3").isPlaying();
		hold(Keys.M, 1);
		boolean ignored = music.get("pre.mp3").isPlaying() == playing;
		if (!ignored) hold(Keys.M, 1);
		return ignored;
	}
}
