/*
 * Starts the game: create reads the stored settings, writes default volumes of 0.5 when they are
 * missing, derives the draw scale, builds the screens and opens the start screen. Scale and
 * volumes live in static fields behind static accessors, so any class can read them without a
 * reference to the game.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class PolygoneGame extends Game implements ApplicationListener{
	
	private static float musicVolume;
	private static float scaleFactor;
	private static float sfxVolume;
	private PolygoneGameScreen gameScreen;
	private PolygoneStartScreen startScreen;
	private PolygoneSettingsScreen settingsScreen;
	private PolygoneGameOverScreen gameOverScreen;
	
	@Override
	public void create() {
		Preferences gamePreferences = Gdx.app.getPreferences("polygone-prefs");
		// Each default is flushed at once so it persists even if the app stops before any later
		// save.
		if(!gamePreferences.contains("sfx")) {
			gamePreferences.putFloat("sfx", 0.5f);
			gamePreferences.flush();
		}
		if(!gamePreferences.contains("music")) {
			gamePreferences.putFloat("music", 0.5f);
			gamePreferences.flush();
		}
		// getInteger yields 0 for a missing key, so the base scale is 1.25; each stored step adds
		// 0.05, e.g. 3 gives 1.4.
		scaleFactor = 1.25f + gamePreferences.getInteger("scale") * 0.05f;
		sfxVolume = gamePreferences.getFloat("sfx");
		musicVolume = gamePreferences.getFloat("music");
		gameScreen = new PolygoneGameScreen(this);
		startScreen = new PolygoneStartScreen(this);
		settingsScreen = new PolygoneSettingsScreen(this);
		gameOverScreen = new PolygoneGameOverScreen(this);
		setScreen(startScreen);
	}
	
	/**
	 * The game screen is built anew on every call, while the other three screens are created once
	 * in create and reused.
	 */
	public void setGameScreen() {
		gameScreen = new PolygoneGameScreen(this);
		setScreen(gameScreen);
	}
	
	public void setStartScreen() {
		setScreen(startScreen);
	}
	
	public void setSettingsScreen() {
		setScreen(settingsScreen);
	}

	public void setGameOverScreen() {
		setScreen(gameOverScreen);
	}
	
	public static float getScaleFactor() {
		return scaleFactor;
	}
	
	public static void setScaleFactor(float sF) {
		scaleFactor = sF;
	}
	
	public static float getMusicVolume() {
		return musicVolume;
	}
	
	public static float getSFXVolume() {
		return sfxVolume;
	}
	
	public static void setMusicVolume(float v) {
		musicVolume = v;
	}
	
	public static void setSFXVolume(float v) {
		sfxVolume = v;
	}
}
