/*
 * Checks how PopcornWall rises: each finished kernel lifts it by 0.03 from -1, and it counts as
 * finished once its height less 1.5 is above the view.
 */
package com.evreza.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PopcornWallTest extends GameTest {

	@Test
	void finishedKernelsAreReplacedAndRaiseTheWallByThreeHundredths() {
		PopcornWall wall = new PopcornWall(1f);
		for (int frame = 0; frame < 600; frame++) wall.update(1f, 100f, true, false);
		// Height + 1 over 0.03 must be a whole count of kernels; a height of 0.5, for example,
		// gives 1.5 / 0.03 = 50.
		float kernels = (wall.getWallHeight() + 1f) / 0.03f;
		assertEquals(Math.round(kernels), kernels, 0.01f);
		assertTrue(kernels > 50 && kernels < 500, "finished kernels: " + kernels);
	}

	@Test
	void finishesOnceTheWallIsOneAndAHalfAboveTheView() {
		PopcornWall wall = new PopcornWall(1f);
		for (int frame = 0; frame < 1200; frame++) {
			wall.update(1f, 0f, true, false);
			assertEquals(wall.getWallHeight() - 1.5f > 1f, wall.isFinished());
		}
		assertTrue(wall.isFinished());
	}
}
