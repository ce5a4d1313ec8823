/*
 * Checks the game-over screen through PolygoneGame. Each setGameOverScreen call builds a screen
 * that compares the current score with the stored highscore. Its buttons are driven by mocked
 * presses, each followed by a render.
 */
package vellenix.game.polygone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

class GameOverTest extends GdxTest {

	@Test
	void theFirstScoreIsTheBestAndOnlyAHigherOneReplacesIt() throws Exception {
		PolygoneGame game = startGame();
		Preferences prefs = Gdx.app.getPreferences("polygone-prefs");
		Player player = new Player(new Vector(0, 0));

		game.setGameOverScreen();
		// The default of -1 proves that the key was written, and not just read back as missing.
		assertEquals(0, prefs.getInteger("highscore", -1));
		assertTrue((boolean) field(game.getScreen(), "newBest"));

		player.setScore(10);
		game.setGameOverScreen();
		assertEquals(10, prefs.getInteger("highscore"));
		assertTrue((boolean) field(game.getScreen(), "newBest"));

		// An equal score, 10 against a stored 10, is not a new best.
		game.setGameOverScreen();
		assertFalse((boolean) field(game.getScreen(), "newBest"));

		// A lower score leaves the stored 10 in place.
		player.setScore(4);
		game.setGameOverScreen();
		assertEquals(10, prefs.getInteger("highscore"));
		assertFalse((boolean) field(game.getScreen(), "newBest"));
	}

	@Test
	void theHintButtonShowsTheHintAndTheReturnButtonGoesBackToStart() throws Exception {
		PolygoneGame game = startGame();
		game.setGameOverScreen();
		// Waits just past 500 ms, because earlier presses are ignored by the screen.
		pause(510);

		// y counts up from the bottom. The press only takes effect on the next render.
		press(240, 300);
		game.render();
		assertTrue((boolean) field(game.getScreen(), "drawHint"));

		press(240, 60);
		game.render();
		assertInstanceOf(PolygoneStartScreen.class, game.getScreen());
	}
}
