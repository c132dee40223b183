/*
 * Shows a full-screen picker of animated unicorns: taps in the upper half step the selection, and
 * a tap in the lower half confirms it. update() moves a target index and eases a fractional
 * position toward it, and render() uses that position to slide the unicorn row and crossfade the
 * backgrounds.
 */
package com.evreza.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class UnicornChooser{
	private Animation<TextureRegion>[] uniPics;
	
	private int targetPos;
	private float currentPos;
	
	private TextureRegion[] background;
	private TextureRegion[] GUI;
	
	private float oldX;
	
	public UnicornChooser(int numberOfUnicorns){
		currentPos = 0;
		targetPos = 0;
		uniPics = new Animation[numberOfUnicorns];
		background = new TextureRegion[numberOfUnicorns];
		GUI = new TextureRegion[3];
		for(int i=0;i<uniPics.length;i++){
			uniPics[i] = loadAnim("anims/u_idle_0"+(i+1)+".png",768,512,0.2f);
		} 
		for(int i=0;i<background.length;i++){
			background[i]=new TextureRegion(new Texture(Gdx.files.internal("graphics/chb_0"+(i+1)+".png")));
		}
		GUI[0] = new TextureRegion(new Texture(Gdx.files.internal("graphics/arrow.png")));
		GUI[1] = new TextureRegion(new Texture(Gdx.files.internal("graphics/frame.png")));
		GUI[2] = new TextureRegion(new Texture(Gdx.files.internal("graphics/okay.png")));
	}

	/**
	 * Cuts a sheet into fwidth by fheight frames in row-major order; for example, a 1536x1024
	 * sheet with 768x512 frames gives 4 frames, with the second row's first frame at index 2.
	 */
	private Animation<TextureRegion> loadAnim(String fname,int fwidth,int fheight,float ftime)
	{
		Texture aImage = new Texture(fname);
		TextureRegion[][] tmpRegion = TextureRegion.split(aImage, fwidth,fheight);
		TextureRegion[] resRegion = new TextureRegion[(aImage.getWidth()/fwidth) * (aImage.getHeight()/fheight)];

		for (int j = 0; j < aImage.getHeight()/fheight; j++)
		{
			for (int i = 0; i < aImage.getWidth()/fwidth; i++)
			{
				resRegion[(aImage.getWidth()/fwidth)*j + i] = tmpRegion[j][i];
			}
		}

		return new Animation(ftime, resRegion);
	}

	private int gH()
	{
		return Gdx.graphics.getHeight();
	}
	private int gW()
	{
		return Gdx.graphics.getWidth();
	}
	
	/**
	 * Returns the target rather than the eased position, so the pick is exact even while the row
	 * is still sliding.
	 */
	public int getUnicornIndex(){
		return targetPos;
	}
	
	public boolean update(float runTime){
		// Input y grows downward, so a y below half the height means the upper half; a tap exactly
		// on a midline does nothing.
		if(Gdx.input.justTouched()&&Gdx.input.getY()<gH()*0.5f){ //change Unicorn
			if(Gdx.input.getX()>gW()*0.5f&&targetPos<uniPics.length-1)targetPos++;
			else if(Gdx.input.getX()<gW()*0.5f&&targetPos>0)targetPos--;
		} else if(Gdx.input.justTouched()&&Gdx.input.getY()>gH()*0.5f)
		{
			return true;
		}
		// Closes 3×delta of the remaining gap each frame; at 1/60 s, moving from 0 toward 1 gives
		// 0.05 on the first frame.
		currentPos -= (currentPos-targetPos)*Gdx.graphics.getDeltaTime()*3;
		return false;
	}
	
	public void render(SpriteBatch batch,float runTime){
		//Background
		batch.setColor(1,1,1,(float)Math.abs(Math.cos(currentPos*Math.PI)));
		batch.draw(background[(int)(currentPos+0.5f)],gW()*0.025f,gH()*0.515f,gW()*0.95f,gW()*0.6f);
		batch.setColor(1,1,1,1);
		batch.draw(GUI[1],0,gH()*0.5f,gW(),0.67f*gW());//Background frame
		//Unicorns
		TextureRegion currentFrame;
		float moveX;
		// Unicorns sit one screen width apart and the row shifts by currentPos widths, so the
		// selected unicorn lines up at x 0.
		for(int i=0;i<uniPics.length;i++){
			currentFrame=uniPics[i].getKeyFrame(runTime,true);
			moveX = -currentPos*gW();
			batch.draw(currentFrame,gW()*i+moveX,gH()*0.525f,gW(),0.67f*gW());
		}
		batch.draw(GUI[0],0,0.67f*gH(),0.1f*gW(),0.1f*gW());//Drawing the buttons:
		// The shared arrow region is flipped for the right button and flipped back so the left
		// button stays unflipped next frame.
		GUI[0].flip(true, false);
		batch.draw(GUI[0],gW()*0.9f,0.67f*gH(),0.1f*gW(),0.1f*gW());
		GUI[0].flip(true, false);
		batch.draw(GUI[2],gW()*0.4f,gH()*0.4f,gW()*0.2f,0.1f*gW());
	}
	
}
