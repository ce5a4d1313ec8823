/*
 * Checks the settings screen. Each of its three sliders, when pressed at some x, stores a step in
 * preferences and applies it to PolygoneGame at once. show() reads the stored values back into
 * both the game and the screen's step fields. Presses wait out the 500 ms input delay first.
 */
package vellenix.game.polygone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

class SettingsTest extends GdxTest {

	@Test
	void eachSliderStoresItsStepAndAppliesItAndBackReturns() throws Exception {
		PolygoneGame game = startGame();
		Preferences prefs = Gdx.app.getPreferences("polygone-prefs");
		game.setSettingsScreen();
		pause(510);

		// The scale slider sits at y 300. A press at x 340 lands on step 5, which gives scale
		// factor 1.5.
		press(340, 300);
		game.render();
		assertEquals(5, prefs.getInteger("scale"));
		assertEquals(1.5f, PolygoneGame.getScaleFactor(), 1e-6f);

		// The far left of the music slider stores volume 0.
		press(55, 460);
		game.render();
		assertEquals(0f, prefs.getFloat("music"));
		assertEquals(0f, PolygoneGame.getMusicVolume());

		// The far right of the sfx slider, at y 620, stores volume 1.
		press(425, 620);
		game.render();
		assertEquals(1f, prefs.getFloat("sfx"));
		assertEquals(1f, PolygoneGame.getSFXVolume());

		// The Back button sits at y 130.
		press(240, 130);
		game.render();
		assertInstanceOf(PolygoneStartScreen.class, game.getScreen());
	}

	@Test
	void showReadsTheStoredValuesBack() throws Exception {
		PolygoneGame game = startGame();
		Preferences prefs = Gdx.app.getPreferences("polygone-prefs");
		// Steps run from -9 to 9. Scale step -9 gives 0.8, and volumes 1 and 0 map back to steps 9
		// and -9.
		prefs.putInteger("scale", -9);
		prefs.putFloat("music", 1f);
		prefs.putFloat("sfx", 0f);
		prefs.flush();

		game.setSettingsScreen();

		assertEquals(0.8f, PolygoneGame.getScaleFactor(), 1e-6f);
		assertEquals(1f, PolygoneGame.getMusicVolume());
		assertEquals(0f, PolygoneGame.getSFXVolume());
		assertEquals(-9, (int) field(game.getScreen(), "scaleStep"));
		assertEquals(9, (int) field(game.getScreen(), "musicStep"));
		assertEquals(-9, (int) field(game.getScreen(), "sfxStep"));
	}
}
