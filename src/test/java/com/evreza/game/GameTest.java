/*
 * Starts a headless libGDX application once per class. Before each test it swaps Gdx graphics, GL,
 * audio, input and net for Mockito mocks and clears the save folder. Subclasses then drive an
 * EvreZa one render call per frame, setting beforehand what the input mock reports. Music and
 * sounds are recorded by file name so tests can check them.
 */
package com.evreza.game;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.evreza.savegamer.SaveGamer;
import com.evreza.savegamer.Savegame10;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/** Runs EvreZa as the desktop launcher joins it, in the headless backend, one frame at a time. */
abstract class GameTest {
	/**
	 * Every render call advances the game by this same step, so 60 frames are one second.
	 */
	static final float FRAME = 1 / 60f;
	static final int W = 480, H = 800;

	/**
	 * A stub-only mock records no calls, so tests can only set what it answers; net is a full mock
	 * so its calls can be verified.
	 */
	final Input input = mock(Input.class, withSettings().stubOnly());
	final Net net = mock(Net.class);
	final Map<String, Music> music = new HashMap<>();
	final Map<String, Sound> sounds = new HashMap<>();
	EvreZa game;

	@BeforeAll
	static void backend() {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// A negative rate keeps the headless loop from rendering, so a frame happens only when a
		// test calls game.render.
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter() {}, config);
	}

	@BeforeEach
	void mocks() {
		// Deleting the folder first keeps one test's save out of the next.
		Gdx.files.external("EvreZa").deleteDirectory();
		// A fixed seed makes whatever the game draws from MathUtils.random repeat on every run.
		MathUtils.random.setSeed(1);
		Graphics graphics = mock(Graphics.class, withSettings().stubOnly());
		when(graphics.getWidth()).thenReturn(W);
		when(graphics.getHeight()).thenReturn(H);
		when(graphics.getDeltaTime()).thenReturn(FRAME);
		when(graphics.getRawDeltaTime()).thenReturn(FRAME);
		GL20 gl = mock(GL20.class, withSettings().stubOnly());
		// A nonzero id and a 1 written into the status buffer make the compile and link checks
		// pass, so shader programs can be built on the mock GL.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Audio audio = mock(Audio.class);
		// Each load is stored under its file name; a later load of the same name replaces the
		// earlier entry.
		when(audio.newMusic(any())).thenAnswer(i -> put(music, i.getArgument(0), track()));
		when(audio.newSound(any())).thenAnswer(i -> put(sounds, i.getArgument(0), mock(Sound.class)));
		Gdx.graphics = graphics;
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.audio = audio;
		Gdx.input = input;
		Gdx.net = net;
	}

	/** A track that plays until it is stopped. */
	private static Music track() {
		Music track = mock(Music.class);
		// A one-element array lets the lambdas below change the flag.
		boolean[] playing = {false};
		doAnswer(i -> playing[0] = true).when(track).play();
		doAnswer(i -> playing[0] = false).when(track).stop();
		when(track.isPlaying()).thenAnswer(i -> playing[0]);
		return track;
	}

	private static <T> T put(Map<String, T> loaded, FileHandle file, T track) {
		loaded.put(file.name(), track);
		return track;
	}

	/** Starts the game and plays the intro through to the title menu. */
	void menu() {
		game = new EvreZa();
		game.create();
		frames(250);
	}

	/** Cracks the corn with three taps, which starts a run. */
	void startRun() {
		menu();
		for (int i = 0; i < 3; i++) tap(0.5f, 0.9f);
	}

	static Savegame10 save() {
		return (Savegame10) new SaveGamer().load();
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) game.render();
	}

	/** A tap at a place given as fractions of the window, y from the top, lasting one frame. */
	void tap(float x, float y) {
		// Fractions become window pixels with y from the top, so (0.5, 0.9) on 480 by 800 is (240,
		// 720).
		when(input.justTouched()).thenReturn(true);
		when(input.getX()).thenReturn((int) (x * W));
		when(input.getY()).thenReturn((int) (y * H));
		game.render();
		when(input.justTouched()).thenReturn(false);
	}

	/**
	 * isKeyJustPressed is true only on the first frame, and one extra frame renders with the key
	 * released, so hold(key, 1) renders two frames.
	 */
	void hold(int key, int frames) {
		when(input.isKeyPressed(key)).thenReturn(true);
		when(input.isKeyJustPressed(key)).thenReturn(true);
		game.render();
		when(input.isKeyJustPressed(key)).thenReturn(false);
		frames(frames - 1);
		when(input.isKeyPressed(key)).thenReturn(false);
		game.render();
	}
}
