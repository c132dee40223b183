/*
 * Drives the intro kernel that the player cracks open by pressing space or tapping a region near
 * the bottom centre of the screen. Each crack plays a sound, advances state to choose the next of
 * four textures, and starts an enlarge pulse that shrinks by 0.1 per second. isCracked becomes
 * true after three cracks. The active flag is only changed through deactivate and reset, and the
 * caller decides when to use them.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class PrePlayer {

    /**
     * Input y is measured from the top, so this covers 45-55% of the width and the bottom 20% of
     * the height. It is sized from the screen at creation and recomputed in reset.
     */
    private Rectangle crackRect = new Rectangle(0.45f*gW(),0.8f*gH(),0.1f*gW(),0.2f*gH());
    private boolean active = true;
    private int state = 0; // 0 is full corn, 3 is broken corn
    private float enlarge = 0.0f;
    /**
     * This latch makes a held space key count as one crack until it is released.
     */
    private boolean bPressed = false;
    
    private TextureRegion[] textures;
    
    private Sound[] crack;
    
    public PrePlayer(){
        textures = new TextureRegion[4];
        
        for(int i = 0; i < textures.length; i++){
            textures[i] = new TextureRegion(new Texture("graphics/uni_corn0"+(i+1)+".png"));
        }
        
        crack = new Sound[3];
        for(int i = 0; i < crack.length; i++){
            crack[i] = Gdx.audio.newSound(Gdx.files.internal("crack0"+(i+1)+".mp3"));
        }
    }
    
    public void reset(){
        crackRect = new Rectangle(0.45f*gW(),0.8f*gH(),0.1f*gW(),0.2f*gH());
        active = true;
        state = 0; // 0 is full corn, 3 is broken corn
        enlarge = 0.0f;
        bPressed = false;
    }
    
    public void deactivate(){
        active = false;
    }
    
    public boolean isActive(){
        return active;
    }
    
    public void update(boolean toMute){
        // A touch uses justTouched, so it counts once without the latch but still sets it.
        if((Gdx.input.isKeyPressed(Input.Keys.SPACE) && !bPressed) || (Gdx.input.justTouched() && crackRect.contains(new Vector2(Gdx.input.getX(), Gdx.input.getY())))){
            bPressed = true;
            if(!toMute)
                crack[state].play(0.4f);
            state++;
            // The pulse grows with each crack. After the second crack, for example, it starts at
            // 0.2 and fades to zero in two seconds.
            enlarge =  0.1f*state;
        }
        else if(!Gdx.input.isKeyPressed(Input.Keys.SPACE) && bPressed){
            bPressed = false;
        }
        
        enlarge -= 0.1 * Gdx.graphics.getDeltaTime();
        if(enlarge <= 0.0f)enlarge = 0.0f;
    }
    
    public TextureRegion getImage(){
        return textures[state];
    }
    
    private int gH(){
        return Gdx.graphics.getHeight();
    }
    
    private int gW(){
        return Gdx.graphics.getWidth();
    }

    public float getPosX(){
        // The sprite grows by enlarge*0.125W, so shifting left by half that growth (enlarge*W/16)
        // keeps it centred.
        return (float)(Gdx.graphics.getWidth()/2.0-enlarge*gW()/16);
    }
    
    public float getEnlarge() {
        return enlarge;
    }

    public int getState(){
        return state;
    }
    
    public boolean isCracked(){
        return state >= 3;
    }
    
    public void render(SpriteBatch batch, float stateTime){
        
        TextureRegion img = getImage();
        
        // The sprite bobs up to state*5 pixels and wobbles 2.5 degrees at a rate of 8*state+1, so
        // each crack makes it shake faster and higher.
        batch.draw(img, getPosX()-0.093f*gW(), gW()*0.19f+(float)(Math.abs(getState()*Math.sin(10*stateTime))*5), 50f, 0f, gW()*0.19f+getEnlarge()*0.125f*gW(), gW()*0.19f+getEnlarge()*0.125f*gW(), 1f, 1f, (float)(2.5*Math.sin((getState()*8+1)*stateTime)));
        
    }
    
}
