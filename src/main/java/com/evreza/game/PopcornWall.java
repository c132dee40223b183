/*
 * Runs a fixed pool of 50 popcorn pieces in front of a rising wall texture. Each update advances
 * every piece and plays one of three pop sounds for a piece that just popped. A finished piece is
 * replaced by a fresh kernel and raises the wall by 0.03. The wall never lags more than 2 below
 * wallPos and climbs steadily while it is above yPos+1. Once the wall passes wallPos by more than
 * 1.5, the finished flag latches until reset. reset rebuilds the pieces but keeps the loaded
 * textures and sounds.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class PopcornWall {
    
    private float wallHeight = -1.0f;
    
    private boolean finished;
    
    private Popcorn[] popcorn;
    
    private TextureRegion[] poppedTexture;
    private TextureRegion[] cornTexture;
    
    private Sound[] poppingSound;
    
    private Texture pWallTexture;
    
    public PopcornWall(float startHeight){
        wallHeight = -1.0f;
        finished = false;
        
        // The pool size is fixed, so at most 50 pieces are ever on screen.
        popcorn = new Popcorn[50];
        poppedTexture = new TextureRegion[3];
        cornTexture = new TextureRegion[3];
        poppingSound = new Sound[3];
        
        pWallTexture = new Texture("graphics/pWall.png");
        
        for(int i = 0; i < popcorn.length; i++){
            popcorn[i] = new Popcorn(startHeight);
        }
        
        for(int i = 0; i < poppedTexture.length; i++){
            poppedTexture[i] = new TextureRegion(new Texture("graphics/popcorn_0"+(i+1)+".png"));
        }
        
        for(int i = 0; i < cornTexture.length; i++){
            cornTexture[i] = new TextureRegion(new Texture("graphics/corn_0"+(i+1)+".png"));
        }
        
        for(int i = 0; i < poppingSound.length; i++){
            poppingSound[i] = Gdx.audio.newSound(Gdx.files.internal("pop0"+(i+1)+".wav"));
        }
    }
    
    /**
     * Only gameplay state is recreated here, while the textures and sounds loaded by the
     * constructor are reused.
     */
    public void reset(float wallPos){
        finished = false;
        
        popcorn = new Popcorn[50];
        
        wallHeight = -1.0f;
        
        for(int i = 0; i < popcorn.length; i++){
            popcorn[i] = new Popcorn(wallPos);
        }
    }
    
    public float getWallHeight(){
        return wallHeight;
    }
    
    public void update(float wallPos, float yPos, boolean mute, boolean lowGravity){
        
        // This clamps the wall so it stays no more than 2 units below wallPos. For example, with
        // wallPos 5 it jumps up to at least 3.
        if(wallPos-2.0f > wallHeight){
            wallHeight = wallPos-2.0f;
        }
        
        // It keeps rising at 1.25 units per second while above yPos+1, independent of popping.
        if(wallHeight > 1.0f+yPos){
            wallHeight += 1.25f * Gdx.graphics.getDeltaTime();
        }
        
        for(int i = 0; i < popcorn.length; i++){
            popcorn[i].update(wallPos);
            if(lowGravity){
                popcorn[i].lowG();
            }
            
            if(popcorn[i].getState()==1 && !mute){
                // MathUtils.random(2) returns 0 to 2 inclusive, matching the three loaded sounds.
                poppingSound[MathUtils.random(2)].play(0.4f);
            }
            
            if(popcorn[i].getState() == 3){
                popcorn[i] = new Popcorn(wallPos);
                wallHeight += 0.03f;
            }
            
            // This is checked after each piece, and nothing here clears it. For example, wallPos 3
            // with wallHeight 4.6 sets finished.
            if(wallHeight - 1.5f > wallPos){
                finished = true;
            }
        }
    }
    
    public boolean isFinished(){
        return finished;
    }
    
    private int gH(){
        return Gdx.graphics.getHeight();
    }
    
    private int gW(){
        return Gdx.graphics.getWidth();
    }
    
    public void render(SpriteBatch batch, float wallPos, float stateTime){
        // The wall is drawn before the popcorn so kernels appear in front of it. Its top edge
        // lands at (wallHeight-wallPos)*W/2+W pixels.
        batch.draw(pWallTexture, 0, wallHeight*gW()/2-gW()*wallPos/2-gW(), gW(), gW()*2);
        
        for(int i = 0; i < popcorn.length; i++){
            popcorn[i].render(batch, wallPos, getTexture(i), stateTime);
        }
    }
    
    private TextureRegion getTexture(int i){
        // Each slot keeps the same one of three looks through i%3, switching from corn to popped
        // art once it leaves state 0.
        return popcorn[i].getState() == 0 ? cornTexture[i%3] : poppedTexture[i%3];
    }
    
}
