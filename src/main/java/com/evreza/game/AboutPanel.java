/*
 * Shows a full-screen about image and turns taps into actions; callers poll update each frame and
 * draw with render. A tap in the top 35% of the screen opens one store page, and a tap between 55%
 * and 70% opens another.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AboutPanel {

	private Texture texture;

	public AboutPanel() {
		texture = new Texture("graphics/about.png");
	}

	public boolean update() {
		boolean status = false;

		if (Gdx.input.justTouched() && Gdx.input.getY() < Gdx.graphics.getHeight() * 0.35f) {
			Gdx.net.openURI("https://play.google.com/store/apps/developer?id=ExampleStudio");
		}

		if (Gdx.input.justTouched() && Gdx.input.getY() > Gdx.graphics.getHeight() * 0.55f
				&& Gdx.input.getY() < Gdx.graphics.getHeight() * 0.7f) {
			Gdx.net.openURI("https://play.google.com/store/apps/developer?id=ExamplePartner");
		}

		// Touch Y counts down from the top edge, so this is the bottom 15% strip. Any tap here
		// ends the panel, and a tap on its left half also opens a third page first.
		if (Gdx.input.justTouched() && Gdx.input.getY() > Gdx.graphics.getHeight() * 0.85f) {
			if (Gdx.input.getX() < Gdx.graphics.getWidth() * 0.5f) {
				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.supportapp.android");
			}
			status = true;
		}
		return status;
	}

	public void render(SpriteBatch batch) {
		batch.draw(texture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
	}
}
