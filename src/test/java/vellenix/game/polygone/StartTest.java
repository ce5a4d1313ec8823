/*
 * Checks start-up and the start screen. create() fills in missing preferences, applies them and
 * shows the start screen. Play and Settings switch screens only after the input delay. A 360 by
 * 560 window gets a compact layout, both at start and after a resize, and its batches are
 * projected to that size.
 */
package vellenix.game.polygone;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

class StartTest extends GdxTest {

	@Test
	void createWritesMissingDefaultsOnceReadsTheScaleStepAndShowsTheStartScreen() {
		Preferences prefs = Gdx.app.getPreferences("polygone-prefs");
		// Only scale and sfx are stored here, so create() must keep both of them and add music at
		// its 0.5 default.
		prefs.putInteger("scale", 5);
		prefs.putFloat("sfx", 0.2f);
		prefs.flush();

		PolygoneGame game = startGame();

		assertEquals(0.2f, prefs.getFloat("sfx"));
		assertEquals(0.5f, prefs.getFloat("music"));
		assertEquals(0.2f, PolygoneGame.getSFXVolume());
		assertEquals(0.5f, PolygoneGame.getMusicVolume());
		// Scale step 5 gives factor 1.5.
		assertEquals(1.5f, PolygoneGame.getScaleFactor(), 1e-6f);
		assertInstanceOf(PolygoneStartScreen.class, game.getScreen());
	}

	@Test
	void playOpensAFreshGameScreen() throws Exception {
		PolygoneGame game = startGame();
		// The game screen built in create() is compared with the one that Play shows. A different
		// instance means every round starts fresh.
		Object first = field(game, "gameScreen");
		pause(510);
		press(240, 460);
		game.render();

		assertInstanceOf(PolygoneGameScreen.class, game.getScreen());
		assertNotSame(first, game.getScreen());
	}

	@Test
	void settingsButtonOpensTheSettingsScreen() throws Exception {
		PolygoneGame game = startGame();
		pause(510);
		press(240, 300);
		game.render();

		assertInstanceOf(PolygoneSettingsScreen.class, game.getScreen());
	}

	@Test
	void pressesWithinTheInputDelayAreIgnored() {
		PolygoneGame game = startGame();
		// This press comes right after start-up, inside the input delay.
		press(240, 460);
		game.render();

		assertInstanceOf(PolygoneStartScreen.class, game.getScreen());
	}

	@Test
	void compactLayoutForcesScaleThreeQuartersAndItsSingleButtonStartsARound() throws Exception {
		// At 360 by 560 the scale factor is 0.75 whatever the stored step is. Play is the single
		// button, centred at x 180 and y 120.
		window(360, 560);
		PolygoneGame game = startGame();
		assertEquals(0.75f, PolygoneGame.getScaleFactor());

		pause(510);
		press(180, 120);
		game.render();

		assertInstanceOf(PolygoneGameScreen.class, game.getScreen());
	}

	@Test
	void aWindowResizedToCompactDrawsTheStartScreenAndTheRoundToItsNewSize() throws Exception {
		PolygoneGame game = startGame();
		window(360, 560);
		game.resize(360, 560);
		// The expected projection is a plain orthographic view from 0 to 360 across and 0 to 560
		// up. It must hold for the start screen's batch and for the batch of the round begun after
		// the resize.
		float[] compact = new Matrix4().setToOrtho2D(0, 0, 360, 560).val;
		SpriteBatch startBatch = field(game.getScreen(), "batch");
		assertArrayEquals(compact, startBatch.getProjectionMatrix().val);

		pause(510);
		press(180, 120);
		game.render();

		SpriteBatch roundBatch = field(field(game.getScreen(), "world"), "batch");
		assertArrayEquals(compact, roundBatch.getProjectionMatrix().val);
	}
}
