/*
 * Shows the title menu with a rotating three-part emblem, a cycling power-up preview and intro
 * music that starts once a one-second fade is over. Touches start the game or open the settings.
 * When the window is narrower than 404 or shorter than 600 pixels, a compact layout with only the
 * play button and a hint is used, and the hit boxes follow the same switch. The constructor loads
 * textures, music and world resources. show() resets the start time that paces the fade, the touch
 * delay and the music start, and applies the current music volume.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PolygoneStartScreen implements Screen {
	
	private PolygoneGame game;
	
	private SpriteBatch batch;
	
	/**
	 * Rotation in degrees, advanced 0.5 per rendered frame rather than by elapsed time, so the
	 * spin speed follows the frame rate.
	 */
	private float angle;
	
	private long lastPowerupTime;
	
	private Texture menuBackground, hints, powerups, menuIcons;
	
	private long startTime;
	
	private Music introSong;
	
	/**
	 * Index of the power-up image shown, cycling through 0..6 about once per second.
	 */
	private int curPowerup;
	
	public PolygoneStartScreen (PolygoneGame game) {
		
		this.game = game;
		
		// Initialize all the Libgdx elements.
		batch = new SpriteBatch ();
		
		// Initialize fields used to make the animation when displaying the title.
		angle = 0;
		
		// Load the resources.
		menuBackground = new Texture (Gdx.files.internal("background.png"));
		hints = new Texture (Gdx.files.internal("hints.png"));
		hints.setFilter (Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		powerups = new Texture (Gdx.files.internal("powerups.png"));
		powerups.setFilter (Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		menuIcons = new Texture (Gdx.files.internal("mainmenu.png"));
		menuIcons.setFilter (Texture.TextureFilter.Linear,
				Texture.TextureFilter.Linear);
		
		introSong = Gdx.audio.newMusic (Gdx.files.internal("intro_song.ogg"));
		introSong.setLooping (true);
		
		lastPowerupTime = System.currentTimeMillis ();
		
		curPowerup = 0;
		
		// The same 404-pixel width limit also selects the compact layout in render().
		if (Gdx.graphics.getWidth () < 404) {
			PolygoneGame.setScaleFactor (0.75f);
		}
		
		PolygoneWorld.loadSoundEffects ();
		PolygoneWorld.loadResources ();
		
	}

	@Override
	public void render(float delta) {
		
		Gdx.gl20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		Gdx.gl20.glClear (GL20.GL_COLOR_BUFFER_BIT);
		
		angle += 0.5f;
		
		// Touches are ignored for 500 ms after show(), so a press carried over from the previous
		// screen does nothing.
		if (Gdx.input.isTouched() && System.currentTimeMillis () - startTime > 500) {
			
			float  mouseX =  Gdx.input.getX();
			float  mouseY =  Gdx.graphics.getHeight () - Gdx.input.getY();
			
			if (Gdx.graphics.getWidth () >= 404 && Gdx.graphics.getHeight () >= 600) {
			
				if (mouseX > (Gdx.graphics.getWidth() / 2 - 184) &&
					mouseX < (Gdx.graphics.getWidth() / 2 + 184)) {
					if (mouseY > Gdx.graphics.getHeight() * 0.5f &&
						mouseY < Gdx.graphics.getHeight() * 0.5f + 127) {
						PolygoneWorld.playSound (14);
						introSong.stop ();
						game.setGameScreen ();
						// Returns before the batch is begun, so nothing of this screen is drawn
						// after switching to the game.
						return;
					}
					if (mouseY > Gdx.graphics.getHeight() * 0.3f &&
						mouseY < Gdx.graphics.getHeight() * 0.3f + 127) {
						PolygoneWorld.playSound (14);
						// Unlike the play button, this path neither stops the music nor returns,
						// so the current frame is still drawn.
						game.setSettingsScreen ();
					}
				}
			
			} else {
				
				// Compact play button: 5% to 95% of the width and 15% to 30% of the height,
				// matching where it is drawn below.
				if (mouseX > Gdx.graphics.getWidth() * 0.05f &&
					mouseX < Gdx.graphics.getWidth() * 0.95 &&
					mouseY > Gdx.graphics.getHeight() * 0.15f &&
					mouseY < Gdx.graphics.getHeight() * 0.15f +
							 Gdx.graphics.getHeight() * 0.15f) {
					PolygoneWorld.playSound (14);
					introSong.stop ();
					game.setGameScreen ();
					return;
				}
				
			}
			
		}
		
		// Moves to the next image after more than a second; indexes above 6 wrap to 0, giving
		// seven images.
		if (System.currentTimeMillis () - lastPowerupTime > 1000) {
			++curPowerup;
			lastPowerupTime = System.currentTimeMillis ();
		}
		
		if (curPowerup > 6) {
			curPowerup = 0;
		}
		
		// Display the images and sprites.
		
		batch.begin ();
		
		batch.disableBlending ();
		batch.draw (menuBackground, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),
				1024 - Gdx.graphics.getWidth() / 2, 1024 - Gdx.graphics.getHeight() / 2,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, false);
		batch.enableBlending ();
		
		batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
		// Each layer's origin is its centre, so it spins in place: the largest turns at angle, the
		// middle one twice as fast in the opposite direction, and the smallest at half speed
		// offset by 90 degrees. Their centres sit at 0.59741 of the width and about 107 to 109 px
		// below the top, for example h - 250 + 141.
		batch.draw (menuIcons, Gdx.graphics.getWidth() * 0.59741f - 140.5f,
				Gdx.graphics.getHeight() - 250, 140.5f, 141, 281, 282, 1, 1,
				angle, 393, 79, 281, 282, false, false);
		batch.draw (menuIcons, Gdx.graphics.getWidth() * 0.59741f - 88.5f,
				Gdx.graphics.getHeight() - 195.75f, 88.5f, 88.5f, 177, 177, 1, 1,
				2 * (360 - angle), 433, 375, 177, 177, false, false);
		batch.draw (menuIcons, Gdx.graphics.getWidth() * 0.59741f - 38.5f,
				Gdx.graphics.getHeight() - 145.75f, 38.5f, 38.5f, 77, 77, 1, 1,
				0.5f * angle + 90, 705, 165, 77, 77, false, false);
		
		if (Gdx.graphics.getWidth () >= 404 && Gdx.graphics.getHeight () >= 600) {
			
			// A margin of 0.07295 on each side plus a width of 0.8541 sums to about 1, so the
			// banner is centred.
			batch.draw (menuIcons, Gdx.graphics.getWidth() * 0.07295f,
					Gdx.graphics.getHeight() - 164,
					Gdx.graphics.getWidth() * 0.8541f, 82, 0, 0, 654, 80, false, false);
			batch.draw (menuIcons, (Gdx.graphics.getWidth() - 368) / 2.0f,
					Gdx.graphics.getHeight() * 0.5f, 368, 127, 0, 86, 368, 127, false, false);
			batch.draw (menuIcons, (Gdx.graphics.getWidth() - 368) / 2.0f,
					Gdx.graphics.getHeight() * 0.3f, 368, 127, 0, 216, 368, 127, false, false);
			
			// The sheet is read as columns 256 px wide holding four rows 128 px tall: index 5
			// gives column 1, row 1, offsets (256, 128).
			int xOffset = (curPowerup / 4) * 256;
			int yOffset = (curPowerup % 4) * 128;
			
			batch.draw (powerups, (Gdx.graphics.getWidth() - 256) / 2.0f,
					Gdx.graphics.getHeight() * 0.1f, 256, 128, xOffset, yOffset, 256, 128, false, false);
			
			// The overlay fades out over the first second; only after that is the music started,
			// and the isPlaying check stops it restarting every frame.
			if (System.currentTimeMillis () - startTime < 1000) {
				batch.setColor (1.0f, 1.0f, 1.0f, 1.0f - (System.currentTimeMillis () - startTime) / 1000.0f);
				batch.draw (menuIcons, - 0.5f * Gdx.graphics.getWidth(), - 0.5f * Gdx.graphics.getHeight(),
						2 * Gdx.graphics.getWidth(), 2 * Gdx.graphics.getHeight(), 0, 513, 64, 64, false, false);
				
			} else if (!introSong.isPlaying ())
				introSong.play ();
			
		} else {
			
			batch.draw (menuIcons, Gdx.graphics.getWidth() * 0.07295f,
					Gdx.graphics.getHeight() - 164,
					Gdx.graphics.getWidth() * 0.8541f, 82, 0, 0, 654, 80, false, false);
			batch.draw (menuIcons, Gdx.graphics.getWidth() * 0.10f / 2,
					Gdx.graphics.getHeight() * 0.15f, Gdx.graphics.getWidth() * 0.9f,
					Gdx.graphics.getHeight() * 0.15f, 0, 86, 368, 127, false, false);
			
			// Between 1 and 2 s the hint's alpha rises from 0 to 1, e.g. 0.5 at 1500 ms; after
			// that the full alpha set earlier in the frame remains.
			if (System.currentTimeMillis () - startTime > 1000 && System.currentTimeMillis () - startTime < 2000)
				batch.setColor(1.0f, 1.0f, 1.0f, (System.currentTimeMillis () - startTime - 1000) / 1000.0f);
			
			if (System.currentTimeMillis () - startTime > 1000) {
				
				batch.draw (hints, Gdx.graphics.getWidth() * 0.10f / 2,
						0, Gdx.graphics.getWidth() * 0.9f,
						Gdx.graphics.getHeight() * 0.15f, 0, 254, 368, 127, false, false);
				
				if (!introSong.isPlaying ()) {
					introSong.play ();
				}
				
			}	
			
		}
		
		batch.end ();
		
	}
	
	@Override
	public void resize(int width, int height) {
		// Maps the batch to window pixels with the origin at the bottom-left, which all positions
		// above assume.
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
		hints.dispose ();
		powerups.dispose ();
		menuIcons.dispose ();
		introSong.dispose ();
	}

	@Override
	public void show() { 
		startTime = System.currentTimeMillis ();
		// Read on every show, so a volume changed on the settings screen applies when this screen
		// returns.
		introSong.setVolume (PolygoneGame.getMusicVolume ());
	}
	
	@Override
	public void hide() { }
	
}
