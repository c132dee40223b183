/*
 * Runs a libGDX game that loads or creates the save, then plays an intro each frame until it ends.
 * After the intro, each frame runs update() and then draws the menu, the running level and the
 * HUD. The menu phase (prePlayer active) and the play phase (player active) share runTime,
 * progress and the paused and mute flags. Cracking the prePlayer switches to play, while Back,
 * Escape or a finished popcorn wall saves and resets to the menu. Unicorn selection is staged
 * across frames through the aboutToLoad counter, and the chosen index replaces the player, level
 * and music tracks and is stored in the save.
 */
package com.evreza.game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.evreza.savegamer.SaveGamer;
import com.evreza.savegamer.Savegame;
import com.evreza.savegamer.Savegame10;

public class EvreZa extends ApplicationAdapter
{
	/**
	 * Display names by unicorn index; the array length sets how many choices UnicornChooser
	 * offers, and curUni indexes it for the highscore text.
	 */
	private static String[] uniNames = {"Tina", "Chloey", "Ella", "Norman"};

	// General rendering
	private SpriteBatch batch;
	/**
	 * Starts negative and advances by frame time for the intro. It resets to 0 when play begins,
	 * and from then on it times the one-second fade between menu and level and the music cues at
	 * 1.5 s and 4.1 s.
	 */
	private float runTime = -1.6f;
	private boolean paused=false;
	private Intro intro;
	private boolean firstFrame;

	// Touch rectangles
	private Rectangle muteRect,chooseRect,aboutRect,tutRect,pauseRect;

	// Menu and GUI pics
	private Texture mBackground,c_mute,c_sound,credits;
	private Texture uni,pop,corn;
	private Texture salty,sweet;
	private Texture loading;
	private Texture pause,play;

	// Game pics
	private Texture ingameControls;

	// Savegame
	private Savegame sgame;
	
	// Gamelogic
	private PrePlayer prePlayer;
	private Player player;
	private Level level;
	private PopcornWall pWall;
	/**
	 * Scroll offset in level units that follows the player upward; it only grows during a run and
	 * is set back to 1.0 on reset.
	 */
	private float progress=1.0f;
	private AboutPanel abPan;
	private TutPanel tutPan;
	private UnicornChooser uChoose;
	private AdPanel adPan;
	/**
	 * Counts resets modulo 4; the ad panel opens when it reaches 3.
	 */
	private int adCount;
	
	// Music
	private Music mMain,mStart,mPre;

	// Various Leftovers
	private boolean mute,mPressed;
	/**
	 * Frame counter for the loading stages: 1 starts opening the chooser and 5 starts applying the
	 * chosen unicorn, and render() advances it each frame while it is nonzero.
	 */
	private int aboutToLoad;

	// Font
	private BitmapFont bitmapFont;

	// Color Animation
	private Color batchCol, targetCol;
	private Color cCol;
	/**
	 * Seconds since the last tint target was picked; calcCol() also uses it directly as the lerp
	 * fraction.
	 */
	private float colT;



	@Override
	public void create()
	{
		// load() may return null, in which case a fresh Savegame10 is used; every later access
		// casts sgame to Savegame10.
		sgame=new SaveGamer().load();
		if(sgame==null)
		{
			sgame=new Savegame10();
		}

		batch = new SpriteBatch();
		
		intro=new Intro();
		
		// Touch areas in bottom-up screen pixels: mute sits at the bottom left with choose above
		// it, about sits at the bottom right with tutorial above it, and pause is at the top
		// right. Touches are flipped with gH()-getY() before they are tested.
		muteRect=new Rectangle(0, 0, 0.33f*gW(), 0.12f*gH());
		chooseRect=new Rectangle(0, 0.12f*gH(), 0.33f*gW(), 0.12f*gH());
		aboutRect=new Rectangle(0.66f*gW(),0,0.33f*gW(),0.12f*gH());
		tutRect=new Rectangle(0.66f*gW(),0.12f*gH(),0.33f*gW(),0.12f*gH());
		pauseRect=new Rectangle(0.67f*gW(),0.85f*gH(),0.33f*gW(),0.15f*gH());

		mBackground=new Texture("graphics/popcorn_title_mobile.png");
		uni=new Texture("graphics/title01.png");
		pop=new Texture("graphics/pop.png");
		corn=new Texture("graphics/title02.png");
		c_sound = new Texture("graphics/c_sound.png");
		c_mute = new Texture("graphics/c_mute.png");
		credits = new Texture("graphics/howabout.png");
		salty = new Texture("graphics/saltMeter.png");
		sweet = new Texture("graphics/sugarMeter.png");
		loading = new Texture("graphics/loading.png");
		play = new Texture("graphics/play.png");
		pause = new Texture("graphics/pause.png");
		ingameControls = new Texture("graphics/ingame_controls_mobile.png");

		player=new Player(((Savegame10)sgame).curUni);
		prePlayer = new PrePlayer();
		pWall=new PopcornWall(progress);
		level=new Level(((Savegame10)sgame).curUni);

 		// mMain and mStart must exist before reloadMusic() runs, because it disposes the current
 		// tracks first.
 		mStart= Gdx.audio.newMusic(Gdx.files.internal("start.mp3"));
        mMain= Gdx.audio.newMusic(Gdx.files.internal("main.mp3"));
		mPre= Gdx.audio.newMusic(Gdx.files.internal("pre.mp3"));

		// This replaces mMain and mStart and sets their looping and volume.
		reloadMusic(((Savegame10)sgame).curUni);

		mPre.setLooping(true);

		mPre.setVolume(0.5f);

		mute=false;
		mPressed=false;
		paused=false;
		firstFrame=true;

		aboutToLoad=0;


		batchCol=new Color(Color.WHITE);
		targetCol= new Color();
		cCol=new Color();
		colT=0.0f;

		adCount=0;

		bitmapFont=new BitmapFont();
		bitmapFont.setColor(Color.WHITE);

	}

	public void update()
	{
		// Music is stopped every frame while muted or paused, and playMusic() restarts it once
		// both flags are off.
		if(!mute&&!paused)
		{
		playMusic();
		}
		else
		{
		stopMusic();
		}
		if(uChoose!=null)
		{
			// A true result means the bottom half was touched to confirm; stage 5 makes render()
			// apply the choice three frames later.
			if(uChoose.update(runTime))
			{
				//Load chosen unicorn
				aboutToLoad=5;
			}
		}

		// At most one panel is updated per frame, in the order ad, about, tutorial. While any
		// panel is open, no menu, mute, pause or gameplay input is handled, and a panel is dropped
		// once its update() returns true.
		if(adPan!=null) //Check if a panel is open
		{
			if(adPan.update()){
				adPan=null;
			}
		}
		else if(abPan!=null)
		{
			if(abPan.update()){
				abPan=null;
			}
		}
		else if(tutPan!=null)
		{
			if(tutPan.update()){
				tutPan=null;
			}
		}
		else // No panel open, now look for menu touches and mute
		{

		    // The menu buttons only react in the menu phase while the chooser is closed.
		    if(prePlayer.isActive()&&uChoose==null&&Gdx.input.justTouched()&&chooseRect.contains(new Vector2(Gdx.input.getX(),gH()-Gdx.input.getY())))
            {
				aboutToLoad=1;

            }
			if(prePlayer.isActive()&&uChoose==null&&Gdx.input.justTouched()&&aboutRect.contains(new Vector2(Gdx.input.getX(),gH()-Gdx.input.getY())))
			{
				abPan=new AboutPanel();

			}
			if(prePlayer.isActive()&&uChoose==null&&Gdx.input.justTouched()&&tutRect.contains(new Vector2(Gdx.input.getX(),gH()-Gdx.input.getY())))
			{
				tutPan=new TutPanel();

			}

		    // The M key is edge-triggered through mPressed, so holding it down toggles only once;
		    // the touch path relies on justTouched() instead.
		    if((Gdx.input.isKeyPressed(Input.Keys.M)&&!mPressed)||(prePlayer.isActive()&&Gdx.input.justTouched()&&muteRect.contains(new Vector2(Gdx.input.getX(),gH()-Gdx.input.getY()))))//Mute/unmute
		    {
		        mPressed=true;
		        if(mute)mute=false;
		        else mute=true;
		    }
		    else if(!Gdx.input.isKeyPressed(Input.Keys.M))
		    {
		        mPressed=false;
		    }
		    if(prePlayer.isActive())
			prePlayer.update(mute);
			if(player.isActive()&&Gdx.input.justTouched()&&pauseRect.contains(new Vector2(Gdx.input.getX(),gH()-Gdx.input.getY()))) //If pause was clicked
			{
					if(paused)
					{
						paused=false;
					}
					else
					{
						paused=true;
					}
			}
			// Gameplay step: scroll the level, move the player against the platforms and the wall
			// height, then remove whichever power-up the player collected.
			if (player.isActive()&&!paused) //if active, update
		    {
				
				level.update(progress);
				player.update(level.getPlatformRectangles(), pWall.getWallHeight(),mute);//THE GAME
				// Unicorn index 2 gets reduced gravity every frame and also passes a flag to the
				// wall update.
				if(((Savegame10)sgame).curUni==2){
					player.lowGravity();
				}
				level.deletePowerUp(player.handlePowerUpCollision(level.getPowerUpRectangles(),level.getPowerUpTaste(),mute));

		        // Keeps the player at most 1.2 units above progress. For example, with progress
		        // 1.0 and the player at y 2.5, the gap of 1.5 exceeds 1.2, so progress becomes
		        // 1.3.
		        if(player.getPos().y-progress > 1.2f)
		            progress = player.getPos().y-1.2f;

		        // The player may have been deactivated by update() above, so the wall only
		        // advances while the run continues.
		        if(player.isActive())
					pWall.update(progress,player.getPos().y,mute,((Savegame10)sgame).curUni==2);

				// The score is (int)(y*2-1), so y 3.2 gives 5; the best value is kept per unicorn
				// index in the save.
				if(((Savegame10)sgame).highscore[((Savegame10)sgame).curUni]<(int)(player.getPos().y*2f-1f))
				{
					((Savegame10)sgame).highscore[((Savegame10)sgame).curUni]=(int)(player.getPos().y*2f-1f);
				}


		    }
		    // Cracking the prePlayer starts the run. runTime restarts from 0 for the fades and
		    // music cues, and the Back key is caught so that it ends the run instead of leaving
		    // the app.
		    if(prePlayer.isCracked()&&prePlayer.isActive())
		    {
				runTime=0.0f;
				player.activate(mute);
				prePlayer.deactivate();
				Gdx.input.setCatchBackKey(true);
		    }
			// Ending a run, through Back during play, Escape or a finished wall, saves the game
			// and resets everything to the menu state. adCount goes 1, 2, 3, 0, and so on, so
			// non-donators see the ad panel on the third reset and on every fourth reset after
			// that.
			if((Gdx.input.isKeyPressed(Input.Keys.BACK)&&player.isActive())||Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE)||pWall.isFinished()) 
			{
		        new SaveGamer().write(sgame);//Reload Screen
		        progress=1.0f;
				player.reset();
				prePlayer.reset();
				pWall.reset(progress);
				level.reset();
				paused=false;
				Gdx.input.setCatchBackKey(false);
				adCount=(adCount+1)%4;
				if(adCount==3&&!((Savegame10)sgame).donator)
				{
					adPan=new AdPanel();
				}
		    }
		}
	}

	private int gH()
	{
		return Gdx.graphics.getHeight();
	}
	private int gW()
	{
		return Gdx.graphics.getWidth();
	}
	@Override
	public void render ()
	{
		// Computed every frame, including during the intro, so the colour timer keeps running.
		cCol = calcCol();
		if(intro.isActive())
		{
			// The first frame adds no time, so the intro starts exactly at the initial runTime.
			if(!firstFrame)runTime += Gdx.graphics.getRawDeltaTime();
			firstFrame = false;
			Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			Gdx.gl.glViewport(0, 0, gW(), gH());
			batch.begin();
			intro.play(batch, runTime);
		}
		else {
			update();
			if(!paused)runTime += Gdx.graphics.getRawDeltaTime();
			Gdx.gl.glClearColor(0.2f, 0.3f, 0.5f, 1.0f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			Gdx.gl.glViewport(0, 0, gW(), gH());
			batch.begin();
			// For the first second after the run starts, the menu fades out with alpha 1-runTime
			// (0.75 at runTime 0.25) while the level below fades in with alpha runTime.
			if (!prePlayer.isActive() && runTime < 1f)
				batch.setColor(cCol.r, cCol.g, cCol.b, 1f - runTime);

			if (prePlayer.isActive() || runTime < 1f) {
				batch.draw(mBackground, 0, 0, gW(), gH());
				batch.draw(uni, (float) (Math.sin(-0.5f * runTime) * 5f), (float) (gH() - 0.25f * gH() + Math.sin(runTime) * 7f), gW() / 2, gH() * 0.25f);
				batch.draw(corn, gW() / 2 + (float) (Math.sin(0.3f * runTime) * 5f), (float) (gH() - 0.25f * gH() + Math.sin(10f + runTime * 1.03f) * 7f), gW() / 2, gH() * 0.25f);
				batch.draw(pop, gW() / 2 - 0.15f * gW(), gH() - 0.25f * gH(), gW() * 0.31f, gW() * 0.31f);

				if (!mute)
					batch.draw(c_sound, (float) (Math.sin(0.4f * runTime) * 5f), (float) (Math.sin(0.7f * runTime) * 5f), 0.39f * gW(), gW() / 2);
				else
					batch.draw(c_mute, (float) (Math.sin(0.4f * runTime) * 5f), (float) (Math.sin(0.7f * runTime) * 5f), 0.39f * gW(), gW() / 2);
				batch.draw(credits, gW() - 0.42f * gW() + (float) (Math.sin(-0.5f * runTime + 2) * 5f), (float) (Math.sin(-0.4f * runTime) * 5f), 0.39f * gW(), gW() / 2);

				if (adPan != null) {
					adPan.render(batch);
				}
				if (abPan != null) {
					abPan.render(batch);
				}
				if (tutPan != null) {
					tutPan.render(batch);
				}
			}
			// Restores full opacity after the menu fade.
			batch.setColor(cCol.r, cCol.g, cCol.b, 1f);
			if (player.isActive())
			{
				if (!prePlayer.isActive() && runTime < 1f) {
					batch.setColor(cCol.r, cCol.g, cCol.b, runTime);
				}
				level.render(batch, progress);
				batch.setColor(cCol.r, cCol.g, cCol.b, 1f);
				player.render(batch, progress, runTime);
				pWall.render(batch, progress, runTime);
				batch.draw(ingameControls, 0, 0, gW(), gH() * 0.15f);
				if (paused)
				{
					batch.draw(play, gW() - gH() * 0.1f, gH() - gH() * 0.1f, gH() * 0.1f, gH() * 0.1f);
				}
				else
				{
					batch.draw(pause, gW() - gH() * 0.1f, gH() - gH() * 0.1f, gH() * 0.1f, gH() * 0.1f);
				}
			}
			// Because && binds tighter than ||, the prePlayer is drawn in the menu when no panel
			// is open, and also during the first second of a fade regardless of panels.
			if (prePlayer.isActive() && adPan == null && abPan == null && tutPan == null || runTime < 1f) {
				prePlayer.render(batch, runTime);
			}
			bitmapFont.draw(batch, "Highscore(" + uniNames[((Savegame10) sgame).curUni] + "): " + (((Savegame10) sgame).highscore[((Savegame10) sgame).curUni]), 5, gH() - gH() * 0.025f);
			bitmapFont.draw(batch, "Current: " + (int) (player.getPos().y * 2f - 1f), 5, gH() - gH() * 0.025f - 40);
			// The meter bar starts at the screen centre, and a meter of 1 spans a sixth of the
			// width. A negative (salty) value gives a negative width, so that bar extends to the
			// left.
			if (player.getSMeter() > 0) batch.draw(sweet, gW() / 2f, gH() * 0.15f, player.getSMeter() * gW() / 6.f, 10);
			else if (player.getSMeter() < 0)
				batch.draw(salty, gW() / 2f, gH() * 0.15f, player.getSMeter() * gW() / 6.f, 10);


			// The loading image is drawn for three frames before each stage's work: values 1 to 3
			// lead to building the chooser at 4, and values 5 to 7 lead to applying the choice at
			// 8.
			if (aboutToLoad != 0) {
				batch.draw(loading, 0.4f * gW(), 0.46f * gH(), 0.2f * gW(), 0.05f * gW());
				aboutToLoad++;
				if (aboutToLoad == 4) {
					uChoose = new UnicornChooser(uniNames.length);
					aboutToLoad = 0;

				}
				if (aboutToLoad == 8) {
					// The player, level and music are rebuilt for the chosen index, and the index
					// is stored in the save before the chooser is dropped.
					player = new Player(uChoose.getUnicornIndex());
					level = new Level(uChoose.getUnicornIndex());
					reloadMusic(uChoose.getUnicornIndex());
					((Savegame10) sgame).curUni = uChoose.getUnicornIndex();
					uChoose = null;
					aboutToLoad = 0;
				}

			}

			if (uChoose != null) {
				uChoose.render(batch, runTime);
			}
		}
		batch.end();
	}

	public void playMusic()
	{
		// Pre music starts in the menu while the prePlayer state is below 3, and it stops the main
		// track. In play, the start track begins within the first 1.5 s and the main track joins
		// from 4.1 s.
		if(prePlayer.isActive()&&prePlayer.getState()<3&&!mPre.isPlaying())
		{
			mPre.play();
			mMain.stop();

		}if(player.isActive())
		{
			if(runTime <= 1.5f&&!mStart.isPlaying()) {
				mStart.play();

                mPre.stop();
            }
			if(runTime >= 4.1 &&!mMain.isPlaying())
			{
				mMain.play();
				mPre.stop();
			}
		}

	}

	public void stopMusic()
	{
		  mPre.stop();
		  mMain.stop();
		  mStart.stop();

	}

	/*
	   Reload the Music according to the current Uni
	 */

	public void reloadMusic(int u)
	{
		// The tracks being replaced are released first. Index 0 and any unknown index use the default tracks.
		mMain.dispose();
		mStart.dispose();
		if(u==3){
			mMain=Gdx.audio.newMusic(Gdx.files.internal("noble_main.mp3"));
			mStart=Gdx.audio.newMusic(Gdx.files.internal("noble_start.mp3"));
		}else if (u==2){
			mMain=Gdx.audio.newMusic(Gdx.files.internal("space_main.mp3"));
			mStart=Gdx.audio.newMusic(Gdx.files.internal("space_start.mp3"));
		}else if (u==1){
			mMain=Gdx.audio.newMusic(Gdx.files.internal("cool_main.mp3"));
			mStart=Gdx.audio.newMusic(Gdx.files.internal("cool_start.mp3"));
		}else {
			mMain=Gdx.audio.newMusic(Gdx.files.internal("main.mp3"));
			mStart=Gdx.audio.newMusic(Gdx.files.internal("start.mp3"));
		}
		mStart.setLooping(false);
		mMain.setLooping(true);
		mStart.setVolume(0.5f);
		mMain.setVolume(0.5f);
	}

	/**
	 * Returns the batch tint for this frame. Outside play the tint is plain white. For index 1 a
	 * new random target is picked every half second, with components drawn from 0.5 to 1.5 and
	 * clamped, so about half of them end at 1. For index 3 a warm near-white target is picked
	 * every quarter second, and other indices reset to white.
	 */
	private Color calcCol()
	{
		if(!paused)colT += Gdx.graphics.getRawDeltaTime();
		if(!player.isActive())return Color.WHITE;
		else if(((Savegame10)sgame).curUni == 1)
		{
			if(colT > .5f) {
				targetCol.set(MathUtils.random(.5f,1.5f),MathUtils.random(.5f,1.5f),MathUtils.random(.5f,1.5f),1f);
				targetCol.clamp();
				colT = 0f;
			}
		}
		else if(((Savegame10)sgame).curUni==3)
		{
			if(colT > 0.25f)
			{
				targetCol.set(MathUtils.random(0.9f,1.0f),MathUtils.random(0.8f,0.9f),MathUtils.random(0.75f,0.85f),1f);
				targetCol.clamp();
				colT=0f;
			}
		}else{
			batchCol.set(1f, 1f, 1f, 1f);
			targetCol.set(1f,1f,1f,1f);
			colT = 1f;

		}
		// lerp changes batchCol in place and returns it, moving it toward the target by the
		// fraction colT. With colT at 0.1, it covers 10% of the remaining gap, so the drift speeds
		// up as time since the last pick grows.
		return batchCol.lerp(targetCol,colT);
	}
}
