/*
 * Checks game rules directly on the model classes, without a running round. It covers AABB edges
 * and overlap, camera easing and clamping, how a bounce pushes the ship and counts hits, and how
 * pops score. Player and PolygoneWorld keep static state that carries between calls, so the
 * power-up mode is reset by reflection after each test and bounceTime where the scoring needs it.
 */
package vellenix.game.polygone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RulesTest extends GdxTest {

	@BeforeAll
	static void loadSounds() {
		// Loaded once for the whole class, ahead of the bounces and pops below.
		PolygoneWorld.loadSoundEffects();
	}

	@AfterEach
	void clearPowerUpMode() throws Exception {
		setStatic(PolygoneWorld.class, "powerUpMode", "");
	}

	@Test
	void boxEdgesAreOutsideAndOverlapIsFoundFromEitherBox() {
		// A 10 by 10 box around the origin spans -5 to 5. Points exactly on an edge, such as x 5
		// or y -5, count as outside.
		AABB box = new AABB(new Vector(0, 0), 10, 10);
		assertTrue(box.contains(new Vector(4.9f, -4.9f)));
		assertFalse(box.contains(new Vector(5, 0)));
		assertFalse(box.contains(new Vector(0, -5)));

		// A box at 8, 8 spans 3 to 13 and overlaps this one from 3 to 5. A 40-wide box encloses
		// it, whichever side asks. A box at x 10 only touches at x 5, which is not an overlap.
		assertTrue(box.intersects(new AABB(new Vector(8, 8), 10, 10)));
		assertTrue(box.intersects(new AABB(new Vector(0, 0), 40, 40)));
		assertTrue(new AABB(new Vector(0, 0), 40, 40).intersects(box));
		assertFalse(box.intersects(new AABB(new Vector(10, 0), 10, 10)));
	}

	@Test
	void theCameraEasesATenthOfTheWayAndStaysInsideTheWorld() {
		PolygoneGame.setScaleFactor(1.25f);
		Camera camera = new Camera(new Vector(1280, 1280));
		// From 1280 toward 1480, the camera closes a tenth of the 200 gap and reaches 1300. In y,
		// it goes from 1280 toward 1080 and reaches 1260.
		camera.moveTo(new Vector(1480, 1080));
		assertEquals(1300, camera.getPosition().x, 1e-3f);
		assertEquals(1260, camera.getPosition().y, 1e-3f);

		// Far targets are clamped to 240 in from the left and right and 400 in from the top and
		// bottom of the 2560 world.
		camera.moveTo(new Vector(-100000, 100000));
		assertEquals(240, camera.getPosition().x);
		assertEquals(2560 - 400, camera.getPosition().y);

		camera.moveTo(new Vector(100000, -100000));
		assertEquals(2560 - 240, camera.getPosition().x);
		assertEquals(400, camera.getPosition().y);
	}

	@Test
	void bouncingOutsideTheApothemPushesAwayAndHitsInsidePullsInWithoutAHit() throws Exception {
		PolygoneGame.setScaleFactor(1.25f);
		Enemy enemy = new Enemy(new Vector(0, 0), new Vector(0, 0), 5, 0, false, false);

		// A ship at x 200 is pushed away along +x at 5. A ship at x 50 is pulled toward the enemy
		// at -5.
		Player outside = new Player(new Vector(200, 0));
		outside.bounce(enemy);
		assertEquals(5, outside.getVelocity().x, 1e-5f);
		assertEquals(1, Player.getHealth());
		outside.bounce(enemy);
		assertEquals(1, Player.getHealth(), "hits closer than 100 ms apart count once");

		Player inside = new Player(new Vector(50, 0));
		inside.bounce(enemy);
		assertEquals(-5, inside.getVelocity().x, 1e-5f);
		assertEquals(0, Player.getHealth());

		// Invincible keeps the push but counts no hit, so health stays at 0.
		setStatic(PolygoneWorld.class, "powerUpMode", "Invincible");
		Player invincible = new Player(new Vector(200, 0));
		invincible.bounce(enemy);
		assertEquals(5, invincible.getVelocity().x, 1e-5f);
		assertEquals(0, Player.getHealth());
	}

	@Test
	void anEnemyScoresItsSpinAndSpeedDoubledAfterABounceOrWithDoublePoints() throws Exception {
		Player player = new Player(new Vector(50, 0));
		// Zeroing bounceTime clears any bounce left over from earlier tests, so the first pop is
		// not doubled.
		setStatic(Player.class, "bounceTime", 0L);
		// Spin -0.2 and speed 5 (from 3, 4) score 125.
		new Enemy(new Vector(0, 0), new Vector(3, 4), 5, -0.2f, false, false).pop(true, player, false);
		assertEquals(125, Player.getScore());

		// pop with false adds nothing.
		new Enemy(new Vector(0, 0), new Vector(3, 4), 5, -0.2f, false, false).pop(false, player, false);
		assertEquals(125, Player.getScore());

		setStatic(PolygoneWorld.class, "powerUpMode", "DoublePoints");
		new Enemy(new Vector(0, 0), new Vector(3, 4), 5, -0.2f, false, false).pop(true, player, false);
		// DoublePoints makes this pop worth 250, which raises the score from 125 to 375.
		assertEquals(375, Player.getScore());

		setStatic(PolygoneWorld.class, "powerUpMode", "");
		Enemy enemy = new Enemy(new Vector(0, 0), new Vector(3, 4), 5, -0.2f, false, false);
		player.bounce(enemy);
		// A bounce just before the pop doubles it as well, so the score becomes 375 + 250 = 625.
		enemy.pop(true, player, false);
		assertEquals(625, Player.getScore());
	}
}
