/*
 * Holds one level's scrolling background, an endless column of platforms and a set of sugar or
 * salt powerups, in world units where y grows upward and progress marks the camera height. update
 * drops objects more than 1.5 units below progress and refills both lists to ten. The rectangle
 * and taste getters return arrays whose indices match the powerUp list, so an index found by
 * collision can be passed straight back to deletePowerUp.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;
import java.util.List;

public class Level {

	private TextureRegion texture;
	private TextureRegion[] pUTexture;
	private Texture bTexture;
	private List<Platform> platform;
	private List<PowerUp> powerUp;

	public Level(int levelNum) {
		// Callers pass a zero-based level number, so level 0 loads the files ending in 01.
		levelNum++;

		pUTexture = new TextureRegion[2];
		platform = new ArrayList<Platform>();
		powerUp = new ArrayList<PowerUp>();
		// The fill loop in updateLists reads the last platform, so the list always starts with the
		// ground platform at floor 0.
		platform.add(new Platform());
		powerUp.add(new PowerUp());

		texture = new TextureRegion(new Texture("graphics/platform0" + levelNum + ".png"));
		pUTexture[0] = new TextureRegion(new Texture("graphics/sugar.png"));
		pUTexture[1] = new TextureRegion(new Texture("graphics/salt.png"));
		bTexture = new Texture("graphics/background0" + levelNum + ".png");
	}

	public void reset() {
		platform = new ArrayList<Platform>();
		powerUp = new ArrayList<PowerUp>();
		platform.add(new Platform());
		powerUp.add(new PowerUp());
	}

	private void updateLists(float progress) {

		// remove platforms under screen
		for (int count = 0; count < platform.size(); count++) {
			// A platform sits at y = floor * 0.5. With progress 4 the limit is 2.5, so floor 4 is
			// removed and floor 5 stays.
			if (platform.get(count).getFloor() * 0.5f < progress - 1.5f) {
				platform.remove(count);
			}
		}

		// add platforms
		while (platform.size() < 10) {
			// Each new platform takes the floor just above the current last one, so floors stay
			// consecutive.
			platform.add(new Platform(1, platform.get(platform.size() - 1).getFloor() + 1));
		}

		// remove powerups under screen
		for (int count = 0; count < powerUp.size(); count++) {
			if (powerUp.get(count).getFloor() * 0.5f < progress - 1.5f) {
				powerUp.remove(count);
			}
		}

		// add powerups
		while (powerUp.size() < 10) {
			// Powerups spawn ahead of the camera. At progress 4 the value is 8 plus 6 plus a
			// random 0 to 40, so 14 to 54.
			powerUp.add(new PowerUp((int) (progress * 2) + MathUtils.random(40) + 6));
		}

	}

	public Rectangle[] getPlatformRectangles() {

		// rectangles need to be filtered from platform
		Rectangle[] result = new Rectangle[platform.size()];
		for (int count = 0; count < platform.size(); count++) {
			result[count] = platform.get(count).getRect();
		}
		return result;
	}

	public Rectangle[] getPowerUpRectangles() {
		// rectangles need to be filtered from powerUp
		Rectangle[] result = new Rectangle[powerUp.size()];
		for (int count = 0; count < powerUp.size(); count++) {
			result[count] = powerUp.get(count).getRect();
		}
		return result;
	}

	public void deletePowerUp(int index) {
		// -1 is what the player's powerup check returns when nothing was hit, so it is ignored
		// here along with any index past the end.
		if (index < powerUp.size() && index != -1) {
			powerUp.remove(index);
		}
	}

	public boolean[] getPowerUpTaste() {
		// taste of powerup filtered
		boolean[] result = new boolean[powerUp.size()];
		for (int count = 0; count < powerUp.size(); count++) {
			result[count] = powerUp.get(count).isSugar();

		}
		return result;
	}

	public void update(float progress) {
		updateLists(progress);
	}

	private int gH() {
		return Gdx.graphics.getHeight();
	}

	private int gW() {
		return Gdx.graphics.getWidth();
	}

	public void render(SpriteBatch batch, float progress) {
		batch.draw(bTexture, 0, getBackgroundPosY(progress), gW(), gH());
		batch.draw(bTexture, 0, gH() + getBackgroundPosY(progress), gW(), gH());

		for (int count = 0; count < platform.size(); count++) {
			platform.get(count).render(batch, progress, texture);
		}
		for (int count = 0; count < powerUp.size(); count++) {
			if (powerUp.get(count).isSugar()) {
				powerUp.get(count).render(batch, progress, pUTexture[0]);
			} else {
				powerUp.get(count).render(batch, progress, pUTexture[1]);
			}
		}
	}

	/**
	 * Keeps only the fractional part of progress * 0.1 as a downward shift. Progress 13 gives -0.3
	 * screen heights, and the second copy drawn one screen height higher fills the gap, so the
	 * background repeats every 10 units.
	 */
	private float getBackgroundPosY(float progress) {
		return ((progress * 0.1f * -gH()) + (((int) (progress * 0.1f)) * gH()));
	}
}
