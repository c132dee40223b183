/*
 * Represents a collectible placed on a numbered floor at a random x, randomly chosen as sugar or
 * not. Its rectangle is in world units, and callers read it through getRect for overlap tests. The
 * no-argument constructor parks one off-screen at x=-2 on floor 0. render converts the rectangle
 * to pixels relative to the camera height cPositionY, at 5% of the screen width.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

public class PowerUp {

    private float positionX;
    private Rectangle rect;
    private int floorNum;
    
    private boolean sugar;
    
    public PowerUp(int floor){
        positionX = MathUtils.random(-1.0f, 0.9f);
        // Floors are 0.5 apart, so floor 4 gives y=1.9.
        rect = new Rectangle(positionX-0.05f, floor*0.5f-0.10f, 0.2f, 0.2f);
        floorNum = floor;
        
        sugar = MathUtils.randomBoolean();
    }
    
    /**
     * This leaves sugar at its default false.
     */
    public PowerUp(){
        positionX = -2.0f;
        rect = new Rectangle(positionX, 0.1f, 0.1f, 0.1f);
        floorNum = 0;
    }

    public boolean isSugar() {
        return sugar;
    }
    
    public Rectangle getRect(){
        return rect;
    }
    
    public int getFloor(){
        return floorNum;
    }
    
    private int gH(){
        return Gdx.graphics.getHeight();
    }
    
    private int gW(){
        return Gdx.graphics.getWidth();
    }
    
    public void render(SpriteBatch batch, float cPositionY, TextureRegion texture){
        // The x term reduces to W/2 + positionX*W/2, because the 0.05 added back undoes the
        // rectangle offset.
        batch.draw(texture, gW()/2f+(rect.x+0.05f)*gW()/2f, gW()/2f+(rect.y+0.2f)*gW()/2f-gW()*cPositionY/2, gW()*0.1f/2f, gW()*0.1f/2f);
    }
    
}
