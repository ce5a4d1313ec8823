/*
 * Checks that popping a power-up core changes the world's static power-up mode according to the
 * core's tier. A tier 2 core repairs a hit and a tier 3 core adds a life. Both cores are driven
 * through a real round's render loop.
 */
package vellenix.game.polygone;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PowerUpTest extends GdxTest {

	@Test
	void poppingACoreSetsTheModeOfItsTierAndKind() throws Exception {
		PolygoneGame game = startGame();
		game.setGameScreen();
		PolygoneWorld world = field(game.getScreen(), "world");
		Player player = field(world, "player");
		// One bounce leaves health at 1, which gives the later Repair a hit to take back.
		player.bounce(new Enemy(new Vector(0, 0), new Vector(0, 0), 5, 0, false, false));
		assertEquals(1, Player.getHealth());

		popCore(game, world, player, 2);
		assertEquals("Repair", PolygoneWorld.getPowerUpMode());
		assertEquals(0, Player.getHealth());

		popCore(game, world, player, 3);
		assertEquals("ExtraLife", PolygoneWorld.getPowerUpMode());
		assertEquals(4, Player.getLives());
	}

	/**
	 * Adds a settled power-up core of kind 0 at the ship as the world adds one, and lets the
	 * ship pop it.
	 */
	private static void popCore(PolygoneGame game, PolygoneWorld world, Player player, int tier) throws InterruptedException {
		Enemy core = new Enemy(new Vector(player.getPosition().x, player.getPosition().y), new Vector(0, 0), 5, 0, true, true);
		world.addToPowerups(core, tier);
		// Repeats until the core's power-up kind is 0, the kind whose modes this test checks.
		while (core.getPowerUp() != 0) {
			core.setTier(tier);
		}
		// Waits out the 500 ms fade-in so the core is settled, then renders twice, as RoundTest
		// does, so the ship can pop it.
		pause(510);
		game.render();
		game.render();
	}
}
