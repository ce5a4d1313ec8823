/*
 * Serves as the shared base for the tests. boot() starts one headless libGDX application per JVM
 * and installs a mocked GL, a mocked window size and a mocked pointer. Before each test, the
 * window is set to 480 by 800, no press is held and the preferences are emptied. Tests then move
 * the pointer with press and release, resize the window with window, wait with pause, and read or
 * set private fields through reflection.
 */
package vellenix.game.polygone;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;

/**
 * Runs the game's classes on the headless backend: a mocked GL20 that compiles and links every
 * shader, a mocked window size and a mocked pointer. Preferences are kept under target/.
 */
abstract class GdxTest {

	/**
	 * These static mocks are shared by every test class, and their stubs persist between tests, so
	 * per-test setup has to restub the size and the touch state.
	 */
	static final Graphics graphics = mock(Graphics.class);
	static final Input input = mock(Input.class);

	@BeforeAll
	static void boot() {
		// Only the first test class in the JVM boots the application and the GL mock. Later
		// classes reuse them.
		if (Gdx.app == null) {
			HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
			// The headless backend reads this relative to the home folder.
			config.preferencesDirectory = Paths.get(System.getProperty("user.home"))
					.relativize(Paths.get("target", "prefs").toAbsolutePath()).toString();
			new HeadlessApplication(new ApplicationAdapter() {}, config);
			GL20 gl = mock(GL20.class);
			// Nonzero handles make the creation of shaders and programs look successful.
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			// Writes 1 into the result buffer for every shader query, so the compile status reads
			// as success.
			doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
					.when(gl).glGetShaderiv(anyInt(), anyInt(), any());
			// For programs, only the link status reads 1. Every other query, such as the active
			// attribute or uniform count, reads 0, so a linked program reports none of them.
			doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, (int) call.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0))
					.when(gl).glGetProgramiv(anyInt(), anyInt(), any());
			// Both fields point to the same mock, whichever one the code reads.
			Gdx.gl = Gdx.gl20 = gl;
		}
		// These are set after the application is created, so the mocks replace the graphics and
		// input that the backend installed.
		Gdx.graphics = graphics;
		Gdx.input = input;
	}

	@BeforeEach
	void resetWindowAndPreferences() {
		window(480, 800);
		release();
		// Clearing and then flushing wipes both the in-memory values and the stored file, so every
		// test starts as a first run.
		Gdx.app.getPreferences("polygone-prefs").clear();
		Gdx.app.getPreferences("polygone-prefs").flush();
	}

	static PolygoneGame startGame() {
		PolygoneGame game = new PolygoneGame();
		game.create();
		return game;
	}

	static void window(int width, int height) {
		when(graphics.getWidth()).thenReturn(width);
		when(graphics.getHeight()).thenReturn(height);
	}

	/**
	 * Holds a press at x, y, with y counted up from the bottom as the screens draw.
	 */
	static void press(float x, float y) {
		// Input y counts down from the top. In an 800-high window, a press at y 300 therefore
		// reads back as 500.
		int height = graphics.getHeight();
		when(input.isTouched()).thenReturn(true);
		when(input.getX()).thenReturn((int) x);
		when(input.getY()).thenReturn(height - (int) y);
	}

	static void release() {
		when(input.isTouched()).thenReturn(false);
	}

	static void pause(long millis) throws InterruptedException {
		Thread.sleep(millis);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws ReflectiveOperationException {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	/**
	 * Used to reset static game state, which would otherwise carry from one test into the next.
	 */
	static void setStatic(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
