/*
 * Checks Level on its own: it keeps ten platforms as it moves up, replacing those that fall below,
 * and removing a power-up ignores indexes out of range.
 */
package com.evreza.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import org.junit.jupiter.api.Test;

class LevelTest extends GameTest {

	@Test
	void platformsStayTenAndThoseBelowTheViewAreDropped() {
		Level level = new Level(0);
		level.update(1f);
		assertEquals(10, level.getPlatformRectangles().length);
		// Moving to 3 must replace every platform at or below 1.4 while keeping the count at ten.
		for (int frame = 0; frame < 3; frame++) level.update(3f);
		Rectangle[] platforms = level.getPlatformRectangles();
		assertEquals(10, platforms.length);
		for (Rectangle platform : platforms) assertTrue(platform.y > 1.4f);
	}

	@Test
	void deletePowerUpSkipsMinusOneAndIndexesPastTheEnd() {
		Level level = new Level(0);
		// A new level holds one power-up; -1 and 1 leave it there, and only 0 removes it.
		level.deletePowerUp(-1);
		level.deletePowerUp(1);
		assertEquals(1, level.getPowerUpRectangles().length);
		level.deletePowerUp(0);
		assertEquals(0, level.getPowerUpRectangles().length);
	}
}
