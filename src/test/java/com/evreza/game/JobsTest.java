package com.evreza.game;

import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import org.junit.jupiter.api.Test;

/** One test a job of ../shared/JOBS.md, through the game as the desktop launcher starts it. */
class JobsTest extends GameTest {

	@Test
	void startPlaysTheIntroThenShowsTheTitleMenu() {
		game = new EvreZa();
		game.create();
		frames(240);
		verify(sounds.get("intro.mp3")).play(0.5f);
		verify(music.get("pre.mp3"), never()).play();
		frames(10);
		verify(music.get("pre.mp3")).play();
		verify(music.get("start.mp3"), never()).play();
	}
}
