/*
 * Models one kernel that waits a random delay, pops into a random upward flight, falls under
 * constant gravity while bouncing between side bounds, and ends once it drops well below the wall
 * or five seconds after its timer ran out. Positions are in world units where x spans roughly -1
 * to 1, and render scales one unit to half the screen width, measured relative to wallPos. The
 * caller must call update every frame. State 1 lasts exactly one update, so the caller can react
 * to a pop once.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class Popcorn {

    private Vector2 position, speed;
    private float shakeOffset, popTimer;
    private int state; // 0 is unpopped, 1 is popping, 2 is popped, 3 is finished
    private float rotation;
    
    public Popcorn(float wallPos){
        // The spawn band sits below the wall: x lies in [-0.8, 0.8) and y lies between wallPos-1.7
        // and wallPos-0.9.
        position = new Vector2(MathUtils.random(1.6f)-0.8f, wallPos-0.45f*2-MathUtils.random(0.4f)*2);
        speed = new Vector2();
        shakeOffset = MathUtils.random(5.0f);
        // Delays range from 0.25 to 4.25 seconds, so pops are staggered.
        popTimer = MathUtils.random(4.0f)+0.25f;
        state = 0;
        rotation = MathUtils.random(-800.0f, 800.0f);
    }
    
    public int getState(){
        return state;
    }
    
    public void update(float wallPos){
        popTimer -= Gdx.graphics.getDeltaTime();
        
        // This runs before the pop check, so a kernel that enters state 1 keeps it until the next
        // update and is reported for exactly one frame.
        if(state == 1)
            state = 2;
        
        if(popTimer < 0 && state == 0){
            state = 1;
            speed = new Vector2(MathUtils.random(-3.0f, 3.0f), 0.3f + MathUtils.random(5.0f));
        }
        
        // Since popTimer starts at least 0.25, the -5 limit is reached at least five seconds after
        // the pop, so nothing stays alive forever.
        if((position.y < wallPos-2.0f && state == 2) || popTimer < -5.0f){
            state = 3;
        }
        
        if(state == 2){
            position.x += speed.x * Gdx.graphics.getDeltaTime();
            position.y += speed.y * Gdx.graphics.getDeltaTime();
            speed.y -= Gdx.graphics.getDeltaTime() * 3.0f;
            
            // It only bounces while moving outward, so it cannot flip every frame at the edge. For
            // example, x=0.95 becomes 0.855 and speed.x=2 becomes -1.6.
            if((position.x < -0.9f && speed.x < 0) || (position.x > 0.9f && speed.x > 0)){
                speed.x *= -0.8f;
                position.x *= 0.9f;
            }
        }
    }
    
    /**
     * Adding 1 per second cancels a third of the 3 per second gravity applied in update.
     */
    public void lowG(){
        speed.y += 1.0f * Gdx.graphics.getDeltaTime();
    }
    
    private int getSize(){
        // An unpopped kernel is drawn at 7.5% of the screen width and a popped one at 12.5%.
        return state == 0 ? (int)(0.075f*gW()) : (int)(0.125f*gW());
    }
    
    private int gH(){
        return Gdx.graphics.getHeight();
    }
    
    private int gW(){
        return Gdx.graphics.getWidth();
    }
    /**
     * The spin angle is rotation*stateTime wrapped to 0-359. For example, rotation 100 at
     * stateTime 4 gives 400, which is drawn as 40 degrees.
     */
    public void render(SpriteBatch batch, float wallPos, TextureRegion img, float stateTime){
        batch.draw(img,
                gW()/2-gW()*0.0625f+position.x*gW()/2f, 
                gW()/2+position.y*gW()/2f-gW()/2*wallPos, 
                gW()*0.0625f,
                Gdx.graphics.getWidth()*0.0625f,
                getSize(),
                getSize(),
                1f,
                1f,
                (int)(rotation*stateTime)%360);
    }
    
}
