/*
 * Lets the player set a scale step and music and sound-effect volume steps on three touch sliders,
 * and go back to the start screen with a button. show() reads the saved values from the
 * "polygone-prefs" preferences and applies them. render() reads touches, and when a step changes
 * it saves the step, plays a click and passes the derived scale factor or volume to PolygoneGame.
 * Volumes are stored as floats from 0 to 1 and converted to integer steps and back, so show() and
 * render() must use the same mapping.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PolygoneSettingsScreen implements Screen {
	
	private PolygoneGame game;
	
	private SpriteBatch batch;
	
	/**
	 * Static, so all instances share them; each constructor call loads a new pair here and
	 * dispose() releases the pair currently held.
	 */
	private static Texture menuBackground, settingIcons;
	
	private int scaleStep, musicStep, sfxStep;
	
	private long startTime;
	
	public PolygoneSettingsScreen (PolygoneGame game) {
		
		this.game = game;
		
		// Initialize all the Libgdx elements.
		batch = new SpriteBatch ();
		
		// Load the resources.
		menuBackground = new Texture (Gdx.files.internal("background.png"));
		settingIcons = new Texture (Gdx.files.internal("settings.png"));
		settingIcons.setFilter(Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		
		scaleStep = 0;
		musicStep = 0;
		sfxStep = 0;
		
		PolygoneWorld.loadSoundEffects();
		
	}

	@Override
	public void render(float delta) {
		
		Gdx.gl20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		float  mouseX =  Gdx.input.getX();
		// Input Y counts from the top and drawing Y from the bottom, so it is flipped to match the
		// hit boxes.
		float  mouseY =  Gdx.graphics.getHeight () - Gdx.input.getY();
		
		// Snapshot so that only a real change, not every frame a finger is held, triggers a save
		// and a click.
		int oldScaleStep = scaleStep;
		int oldMusicStep = musicStep;
		int oldSfxStep = sfxStep;
		
		// Check whether the screen is touched, and do the right action.
		
		if (System.currentTimeMillis () - startTime > 500) {

			if (Gdx.input.isTouched()) {
				
				if (mouseX > (Gdx.graphics.getWidth() / 2 - 184) &&
					mouseX < (Gdx.graphics.getWidth() / 2 + 184)) {
					if (mouseY > Gdx.graphics.getHeight() * 0.1f &&
						mouseY < Gdx.graphics.getHeight() * 0.1f + 127) {
						PolygoneWorld.playSound (14);
						game.setStartScreen ();
					}
				}
				
				if (mouseX > (Gdx.graphics.getWidth () / 2 - 186) &&
					mouseX < (Gdx.graphics.getWidth () / 2 + 186)) {
					
					if (mouseY > Gdx.graphics.getHeight() * 0.3f &&
						mouseY < Gdx.graphics.getHeight() * 0.3f + 127) {
						// The offset from the centre is divided by 18.6 and truncated toward zero,
						// and the 186 px half-width bounds it to -9..9: 100 px right gives 5.37,
						// so step 5; offsets under 18.6 px on either side give 0.
						scaleStep = (int) ((mouseX - Gdx.graphics.getWidth() / 2.0f) / 18.6f);
					}
					if (mouseY > Gdx.graphics.getHeight() * 0.5f &&
						mouseY < Gdx.graphics.getHeight() * 0.5f + 127) {
						musicStep = (int) ((mouseX - Gdx.graphics.getWidth() / 2.0f) / 18.6f);
					}
					if (mouseY > Gdx.graphics.getHeight() * 0.7 &&
					mouseY < Gdx.graphics.getHeight() * 0.7f + 127) {
						sfxStep = (int) ((mouseX - Gdx.graphics.getWidth() / 2.0f) / 18.6f);
					}
				}
			}
			
		}
		
		if (oldScaleStep - scaleStep != 0) {
			
			Preferences gamePrefs = Gdx.app.getPreferences ("polygone-prefs");
			gamePrefs.putInteger("scale", scaleStep);
			gamePrefs.flush();
			
			PolygoneWorld.playSound (14);
			// Steps -9, 0 and 9 give scale factors 0.8, 1.25 and 1.7.
			PolygoneGame.setScaleFactor (1.25f + 0.05f * scaleStep);
		}
		
		if (oldSfxStep - sfxStep != 0) {
			
			Preferences gamePrefs = Gdx.app.getPreferences ("polygone-prefs");
			// Maps steps -9..9 onto 0..1: step -9 gives 0, step 0 gives 0.5, step 9 gives 1.
			gamePrefs.putFloat("sfx", (sfxStep / 9.0f + 1.0f) / 2.0f);
			gamePrefs.flush();
			
			PolygoneWorld.playSound (14);
			PolygoneGame.setSFXVolume ((sfxStep / 9.0f + 1.0f) / 2.0f);
		}
		
		if (oldMusicStep - musicStep != 0) {
			
			Preferences gamePrefs = Gdx.app.getPreferences ("polygone-prefs");
			gamePrefs.putFloat("music", (musicStep / 9.0f + 1.0f) / 2.0f);
			gamePrefs.flush();
			
			PolygoneWorld.playSound (14);
			PolygoneGame.setMusicVolume ((musicStep / 9.0f + 1.0f) / 2.0f);	
		}
		
		// Display the images and sprites.
		
		batch.begin ();
		
		batch.disableBlending ();
		// With blending off, the background is copied opaque; the source is a window-sized crop
		// centred on texel (1024, 1024), so it stays centred when the window is resized.
		batch.draw (menuBackground, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
				1024 - Gdx.graphics.getWidth() / 2, 1024 - Gdx.graphics.getHeight() / 2,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
				false, false);
		batch.enableBlending ();
		
		// Resets the tint, because the fade below may have left a lowered alpha from the previous
		// frame.
		batch.setColor (1.0f, 1.0f, 1.0f, 1.0f);
		batch.draw (settingIcons, (Gdx.graphics.getWidth() - 368) / 2.0f, Gdx.graphics.getHeight() * 0.1f,
				368, 127, 0, 0, 368, 127, false, false);
		
		batch.draw (settingIcons, (Gdx.graphics.getWidth() - 200) / 2.0f, Gdx.graphics.getHeight() * 0.4f,
				200, 64, 154, 325, 200, 64, false, false);
		batch.draw (settingIcons, (Gdx.graphics.getWidth() - 372) / 2.0f, Gdx.graphics.getHeight() * 0.3f,
				372, 64, 0, 130, 372, 64, false, false);
		// The 58 px knob is centred by subtracting 29 and moves 19.5789 px per step, so step 9
		// puts its centre about 176 px right of centre.
		batch.draw (settingIcons, Gdx.graphics.getWidth() / 2 + 19.5789f * scaleStep - 29,
				Gdx.graphics.getHeight() * 0.3f + 3, 58, 59, 0, 196, 58, 59, false, false);
		
		batch.draw (settingIcons, (Gdx.graphics.getWidth() - 200) / 2.0f, Gdx.graphics.getHeight() * 0.6f,
				200, 64, 154, 260, 200, 64, false, false);
		batch.draw (settingIcons, (Gdx.graphics.getWidth() - 372) / 2.0f, Gdx.graphics.getHeight() * 0.5f,
				372, 64, 0, 130, 372, 64, false, false);
		batch.draw (settingIcons, Gdx.graphics.getWidth() / 2 + 19.5789f * musicStep - 29,
				Gdx.graphics.getHeight() * 0.5f + 3, 58, 59, 0, 196, 58, 59, false, false);
		
		batch.draw (settingIcons, (Gdx.graphics.getWidth() - 200) / 2.0f, Gdx.graphics.getHeight() * 0.8f,
				200, 64, 154, 195, 200, 64, false, false);
		batch.draw (settingIcons, (Gdx.graphics.getWidth() - 372) / 2.0f, Gdx.graphics.getHeight() * 0.7f,
				372, 64, 0, 130, 372, 64, false, false);
		batch.draw (settingIcons, Gdx.graphics.getWidth() / 2 + 19.5789f * sfxStep - 29,
				Gdx.graphics.getHeight() * 0.7f + 3, 58, 59, 0, 196, 58, 59, false, false);
		
		// For the first second a 64 by 64 patch is stretched over twice the window, with alpha
		// falling from 1 to 0; at 250 ms it is 0.75.
		if (System.currentTimeMillis () - startTime < 1000) {
			batch.setColor (1.0f, 1.0f, 1.0f, 1.0f - (System.currentTimeMillis () - startTime) / 1000.0f);
			batch.draw (settingIcons, - 0.5f * Gdx.graphics.getWidth(), - 0.5f * Gdx.graphics.getHeight(),
					2 * Gdx.graphics.getWidth(), 2 * Gdx.graphics.getHeight(), 0, 428, 64, 64, false, false);
		}
		
		batch.end ();
		
	}
	
	@Override
	public void resize(int width, int height) {
		batch.getProjectionMatrix ().setToOrtho2D (0, 0, width, height);
	}
	@Override
	public void pause() { }
	@Override
	public void resume() { }
	@Override
	public void dispose() {
		batch.dispose ();
		menuBackground.dispose ();
		settingIcons.dispose ();
	}

	@Override
	public void show() { 
	
		// A missing key reads as 0, so with no saved volume the step starts at -9.
		Preferences gamePreferences = Gdx.app.getPreferences("polygone-prefs");
		scaleStep = gamePreferences.getInteger("scale");
		// Inverse of the volume formula in render(): 0.5 gives step 0 and 1.0 gives step 9.
		musicStep = (int) ((gamePreferences.getFloat("music") * 2 - 1) * 9);
		sfxStep = (int) ((gamePreferences.getFloat("sfx") * 2 - 1) * 9);
		
		PolygoneGame.setScaleFactor (1.25f + 0.05f * scaleStep);
		PolygoneGame.setSFXVolume (gamePreferences.getFloat("sfx"));
		PolygoneGame.setMusicVolume (gamePreferences.getFloat("music"));
		
		startTime = System.currentTimeMillis ();
	}
	
	@Override
	public void hide() { }

}
