/*
 * Plays a short logo intro in which a running unicorn crosses the screen, the logo appears and a
 * sound plays once, all driven by the time value the caller passes to play each frame. The caller
 * keeps calling play while isActive is true. The first call only arms the intro and draws nothing,
 * and active turns false once time exceeds 2.5.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Intro {

    private Animation<TextureRegion> runningUnicorn;
    private Texture hondweltLogo;
    private Sound sound;
    private boolean active, soundPlayed, running;

    public Intro() {
        runningUnicorn = loadAnim("anims/u_move_01.png", 192, 128, 0.015f);
        hondweltLogo = new Texture(Gdx.files.internal("graphics/hondwelt_logo.png"));
        sound = Gdx.audio.newSound(Gdx.files.internal("intro.mp3"));
        active = true;

        soundPlayed = false;
        running = false;
    }

    /**
     * Cuts the sheet into charWidth by charHeight cells and lays them out row by row. A 768x256
     * sheet with 192x128 cells gives 4 columns and 8 frames, and the cell in row 1, column 2
     * becomes frame 6.
     */
    private Animation<TextureRegion> loadAnim(String path, int charWidth, int charHeight, float speed) {
        Texture image = new Texture(path);
        TextureRegion[][] tmpRegion = TextureRegion.split(image, charWidth, charHeight);
        TextureRegion[] resRegion = new TextureRegion[(image.getWidth() / charWidth) * (image.getHeight() / charHeight)];

        for (int j = 0; j < image.getHeight() / charHeight; j++) {
            for (int i = 0; i < image.getWidth() / charWidth; i++) {
                resRegion[image.getWidth() / charWidth * j + i] = tmpRegion[j][i];
            }
        }
        return new Animation(speed, resRegion);
    }

    private int gH() {
        return Gdx.graphics.getHeight();
    }

    private int gW() {
        return Gdx.graphics.getWidth();
    }

    public boolean isActive() {
        return active;
    }

    public void play(SpriteBatch batch, float time) {
        if (running) {
            if (!soundPlayed) {
                sound.play(0.5f);
                soundPlayed = !soundPlayed;
            }
            if (time > -0.5f) {
                batch.draw(hondweltLogo, gW() * 0.25f, gH() * (0.5f), gW() * (0.5f), gW() * (0.5f));
            }
            // The 3 offset keeps the animation state time positive for any time above -3.
            TextureRegion keyFrame = runningUnicorn.getKeyFrame(3 + time, true);
            // X moves two screen widths per time unit: at time -0.5 the frame is at the left edge,
            // and at time 0 it is one screen width to the right.
            batch.draw(keyFrame, gW() + gW() * time * 2, gH() * 0.55f, gW() * 0.6f, gW() * 0.4f);

            if (time > 2.5f) {
                active = false;
            }
        } else {
            running = !running;
        }
    }
}
