/*
 * Drives Player directly, one update per frame against given platform rectangles, with keys from
 * the input mock. Each power-up is handed in as a rectangle equal to the player's own, so every
 * call collides; the return value and the meter show whether it was taken. The tests cover the
 * sugar run, the salt rocket, landing on platforms, the side wall and steering symmetry.
 */
package com.evreza.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Rectangle;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerTest extends GameTest {
	/**
	 * A floor spanning x from -1 to 1 with its top at y 0.05.
	 */
	static final Rectangle[] FLOOR = {new Rectangle(-1, -0.05f, 2, 0.1f)};

	private Player player;

	@BeforeEach
	void activePlayer() {
		player = new Player(0);
		player.activate(true);
	}

	/** Three sugars give about 3 s of automatic high jumps, taking no power-ups meanwhile. */
	@Test
	void threeSugarsGiveASugarRunOfAboutThreeSeconds() {
		// Two hundred frames on the floor come before the first sugar.
		run(player, 200, FLOOR);
		for (int i = 0; i < 3; i++) assertEquals(0, take(true));
		verify(sounds.get("sugar.mp3")).play(0.4f);
		run(player, 30, FLOOR);
		assertTrue(player.getPos().y > 0.3f);
		run(player, 140, FLOOR);
		// 170 frames (about 2.8 s) after the third sugar a new one is refused; 20 frames later,
		// about 3.2 s, one is taken again.
		assertEquals(-1, take(true));
		run(player, 20, FLOOR);
		assertEquals(0, take(true));
	}

	@Test
	void aMixResetsTheMeterAndThreeSaltsFireTheRocket() {
		take(true);
		take(true);
		take(false);
		// Two sugars then a salt leave the meter at -1; three salts in a row then set off the
		// rocket.
		assertEquals(-1, player.getSMeter());
		take(false);
		take(false);
		verify(sounds.get("rocket.mp3")).play(0.4f);
	}

	@Test
	void thePlayerRisesThroughAPlatformAndLandsOnItFromAbove() {
		Rectangle[] platform = {new Rectangle(-1, 0.45f, 2, 0.1f)};
		run(player, 10, platform);
		assertTrue(player.getPos().y > 0.6f);
		run(player, 120, platform);
		// The slab spans 0.45 to 0.55, so after rising through it from below the player lands on
		// its top at 0.45 + 0.1 = 0.55.
		assertEquals(0.55f, player.getPos().y, 1e-6f);
	}

	@Test
	void theSideWallBouncesThePlayerBack() {
		when(input.isKeyPressed(Keys.RIGHT)).thenReturn(true);
		for (int i = 0; i < 120; i++) {
			run(player, 1, FLOOR);
			assertTrue(player.getPos().x < 0.9f);
		}
	}

	@Test
	void steeringLeftWhileRisingMirrorsSteeringRight() {
		assertEquals(-steer(Keys.RIGHT), steer(Keys.LEFT), 1e-3f);
	}

	/** How far a player that jumps from standing still and is steered with this key moves while rising. */
	private float steer(int key) {
		Player jumper = new Player(0);
		jumper.activate(true);
		// Both jumpers start from rest on the floor, so left and right begin from the same state.
		run(jumper, 200, FLOOR);
		float takeOff = jumper.getPos().x;
		when(input.isKeyPressed(Keys.UP)).thenReturn(true);
		when(input.isKeyPressed(key)).thenReturn(true);
		run(jumper, 15, FLOOR);
		when(input.isKeyPressed(Keys.UP)).thenReturn(false);
		when(input.isKeyPressed(key)).thenReturn(false);
		return jumper.getPos().x - takeOff;
	}

	/**
	 * In the sugar test a taken power-up returns 0 and a refused one -1.
	 */
	private int take(boolean sugar) {
		return player.handlePowerUpCollision(new Rectangle[] {player.getRect()}, new boolean[] {sugar}, false);
	}

	private static void run(Player player, int frames, Rectangle[] platforms) {
		for (int i = 0; i < frames; i++) player.update(platforms, -1, true);
	}
}
