/*
 * Shows a full-screen tutorial image, and update reports true on a tap in the lowest 15% of the
 * screen so the caller can dismiss it.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class TutPanel {

    private Texture texture;
    
    public TutPanel(){
        texture = new Texture("graphics/tutPanel.png");
    }
    
    public boolean update(){
        // getY counts from the top, so a value above 0.85 of the height means the bottom strip.
        return (Gdx.input.justTouched() && Gdx.input.getY() > Gdx.graphics.getHeight()*0.85f);
    }
    
    public void render(SpriteBatch batch){
        batch.draw(texture, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }
    
}
