/*
 * Plays real rounds through PolygoneGame.render. Each test starts from the start screen, presses
 * Play and clears the field of enemies, then drives the ship and enemies and checks position,
 * score, lives and the switch to game over. The world, player and enemies are read out of the
 * private fields of the live screen.
 */
package vellenix.game.polygone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

class RoundTest extends GdxTest {

	PolygoneGame game;
	PolygoneWorld world;
	Player player;
	Enemy[] enemies;

	/**
	 * Presses Play, waits out the first second in which the ship stays still, and pops the random
	 * enemies so that none can bump the ship; their replacements fade in for 500 ms first.
	 */
	@BeforeEach
	void startRound() throws Exception {
		game = startGame();
		pause(510);
		// At y 460, counted from the bottom, lies the Play button of the 480 by 800 layout.
		press(240, 460);
		game.render();
		release();
		world = field(game.getScreen(), "world");
		player = field(world, "player");
		enemies = field(world, "enemies");
		// Slots in the enemy array may be null, and only the filled ones are popped.
		for (Enemy e : enemies) {
			if (e != null) {
				e.pop(false, player, false);
			}
		}
		pause(1010);
	}

	@Test
	void theShipMovesTowardAHeldPress() {
		// The press is 240 to the right of the screen centre and level with it at y 400. The ship
		// at 1280, 1280 should therefore move in x only.
		press(480, 400);
		game.render();
		game.render();

		assertTrue(player.getPosition().x > 1280);
		assertEquals(1280, player.getPosition().y, 1e-3f);
	}

	@Test
	void flyingIntoASettledCorePopsItAndScoresItsPoints() throws Exception {
		// This enemy is placed right on the ship. It is still fading in, so the first render must
		// not pop it.
		Enemy enemy = new Enemy(new Vector(player.getPosition().x, player.getPosition().y), new Vector(0, 0), 5, 0.2f, false, false);
		enemies[0] = enemy;
		game.render();
		assertTrue(!enemy.isPopped());

		pause(510);
		game.render();
		game.render();

		assertTrue(enemy.isPopped());
		// An enemy at rest with spin 0.2 is worth 100. RulesTest shows speed adding to this.
		assertEquals(100, Player.getScore());
	}

	@Test
	void theThirdHitCostsALifeAndRespawnsTheShipAtTheCentre() throws Exception {
		Enemy far = new Enemy(new Vector(0, 0), new Vector(0, 0), 5, 0, false, false);
		// Hits closer together than 100 ms count only once, so each bounce waits 110 ms.
		for (int i = 0; i < 3; i++) {
			pause(110);
			player.bounce(far);
		}
		game.render();
		game.render();

		// Three hits cost one of the three lives, reset health to 0 and put the ship back at 1280,
		// 1280.
		assertEquals(2, Player.getLives());
		assertEquals(0, Player.getHealth());
		assertEquals(1280, player.getPosition().x);
		assertEquals(1280, player.getPosition().y);
	}

	@Test
	void theRoundEndsOnTheGameOverScreenWhenTheLivesAreGone() {
		player.removeLife();
		player.removeLife();
		// With two lives gone, the round keeps running.
		game.render();
		assertInstanceOf(PolygoneGameScreen.class, game.getScreen());

		// The shader count is taken just before the last life goes, so the release of the round's
		// shader shows up after the switch.
		int shaders = ShaderProgram.getNumManagedShaderPrograms();
		player.removeLife();
		game.render();

		assertInstanceOf(PolygoneGameOverScreen.class, game.getScreen());
		// The round's batch, with its own shader, is released with the round.
		assertEquals(shaders - 1, ShaderProgram.getNumManagedShaderPrograms());
	}
}
