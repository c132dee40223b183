/*
 * Checks when the title menu's ad panel appears over eight Escape resets. A tap bottom left
 * reaches the mocked Net only while the panel is up, so any call recorded on it marks a reset that
 * showed the panel.
 */
package com.evreza.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mockingDetails;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.evreza.savegamer.SaveGamer;
import com.evreza.savegamer.Savegame10;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class EvreZaTest extends GameTest {

	@Test
	void theAdPanelShowsOnTheThirdResetAndEveryFourthAfter() {
		menu();
		assertEquals(List.of(3, 7), resetsShowingTheAd());
	}

	@Test
	void aDonatorSeesNoAdPanel() {
		// The donator save is written before menu() builds the game, so that game starts from it.
		Savegame10 donator = new Savegame10();
		donator.donator = true;
		Gdx.files.external("EvreZa").mkdirs();
		new SaveGamer().write(donator);
		menu();
		assertEquals(List.of(), resetsShowingTheAd());
	}

	/** Resets eight times; after each, a tap bottom left opens the store page only where the ad panel is up. */
	private List<Integer> resetsShowingTheAd() {
		List<Integer> shown = new ArrayList<>();
		for (int reset = 1; reset <= 8; reset++) {
			hold(Keys.ESCAPE, 1);
			tap(0.1f, 0.95f);
			if (!mockingDetails(net).getInvocations().isEmpty()) shown.add(reset);
			// Clearing after each reset keeps one reset's check apart from the taps before it.
			clearInvocations(net);
		}
		return shown;
	}
}
