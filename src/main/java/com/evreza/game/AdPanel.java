/*
 * Full-screen ad image with one close area: update reports true once a tap lands in the bottom 15%
 * of the screen, and a tap on the left half of that strip also opens a store page before closing.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class AdPanel {

    private Texture texture;

    public AdPanel() {
        texture = new Texture("graphics/adpanel.png");
    }

    public boolean update() {
        boolean status = false;
        if (Gdx.input.justTouched()) {
            // Touch Y grows downward, so with a 1000-pixel screen this means y above 850.
            if (Gdx.input.getY() > Gdx.graphics.getHeight() * 0.85f) {
                if (Gdx.input.getX() < Gdx.graphics.getWidth() * 0.5f) {
                    Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.example.supportapp.android");
                }
                status = true;
            }
        }
        return status;
    }

    public void render(SpriteBatch batch) {
        batch.draw(texture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }
}
