/*
 * Builds an LWJGL3 desktop window configuration titled Polygone and hands it, together with a new
 * PolygoneGame, to the desktop backend, which then runs the game loop.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in a portrait desktop window.
 */
public class DesktopLauncher {

	public static void main (String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration ();
		config.setTitle ("Polygone");
		// A 480 by 800 window is the same size the tests mock as the normal, non-compact layout.
		config.setWindowedMode (480, 800);
		new Lwjgl3Application (new PolygoneGame (), config);
	}

}
