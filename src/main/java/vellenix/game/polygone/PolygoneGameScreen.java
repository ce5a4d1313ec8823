/*
 * Runs one round by passing each frame, resize, show and hide on to a PolygoneWorld that it owns.
 * show() must run before render() or resize(), because the world is only created there.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Screen;

/**
 * Plays one round: the world is built in show(), after the start screen has loaded its
 * resources, and released in hide(); the screen hands over to game over once the lives are gone.
 */
public class PolygoneGameScreen implements Screen {

	private PolygoneGame game;

	private PolygoneWorld world;

	public PolygoneGameScreen (PolygoneGame game) {
		this.game = game;
	}

	@Override
	public void render(float delta) {
		// update returns true once the round is over. Music and the main loop are stopped before
		// the switch, and the return skips drawing after the screen has been handed over.
		if (world.update (delta)) {
			world.stopMusic ();
			world.stopMain ();
			game.setGameOverScreen ();
			return;
		}
		world.render ();
	}

	@Override
	public void resize(int width, int height) {
		world.resize (width, height);
	}
	@Override
	public void pause() { }
	@Override
	public void resume() { }
	@Override
	public void dispose() { }

	@Override
	public void show() {
		// A new world is built every time the screen is shown, so a replayed round never carries
		// state over from the last one.
		world = new PolygoneWorld ();
	}

	@Override
	public void hide() {
		world.dispose ();
	}

}
