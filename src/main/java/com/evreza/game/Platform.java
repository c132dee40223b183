/*
 * A platform is a thin rectangle in world units, with x from -1 to 1 and y = floor * 0.5, that
 * Level keeps in its list and hands to the player as a landing surface; render maps it to pixels
 * with the same camera as the player.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class Platform {
	private Rectangle rect;
	private int floorNum;
	private float sizeX, positionX;
	private boolean special;

	public Platform(float diffiMeter, int floor) {

		// platforms shrink with height, but never below 0.25
		sizeX = 1.5f - floor * 0.0075f + MathUtils.random(-0.1f, 0.1f);
		// At floor 100 the width is 0.75 plus or minus 0.1, and the 0.25 minimum is reached from
		// about floor 167.
		if (sizeX < 0.25f) {
			sizeX = 0.25f;
		}

		// The left edge is chosen so that the right edge never passes x = 1.
		positionX = MathUtils.random(-1, 1 - sizeX);
		rect = new Rectangle(positionX, floor * 0.5f - 0.05f, sizeX, 0.1f);
		floorNum = floor;
		special = MathUtils.randomBoolean(0.05f);
	}

	public Platform() {
		sizeX = 2;
		positionX = -1;
		rect = new Rectangle(positionX, -0.05f, sizeX, 0.1f);
		floorNum = 0;
	}

	public Rectangle getRect() {
		return rect;
	}

	public int getFloor() {
		return floorNum;
	}

	private int gH() {
		return Gdx.graphics.getHeight();
	}

	private int gW() {
		return Gdx.graphics.getWidth();
	}

	public void render(SpriteBatch batch, float progress, TextureRegion texture) {
		// World x from -1 to 1 maps to 0 to screen width, and y uses the same gW/2 scale minus the
		// camera. With gW 1000 and progress 0, the ground's rect.y of -0.05 lands at pixel 500
		// after the 0.025 * gW lift.
		batch.draw(texture, gW() / 2 + rect.x * gW() / 2f,
				gW() / 2 + rect.y * gW() / 2f - gW() * progress / 2f + 0.025f * gW(), rect.width * gW() / 2f,
				rect.height * gW() / 2f);
	}

}
