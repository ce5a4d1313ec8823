/*
 * Shows the final score and the stored high score after a run. show compares the shared Player
 * score with the saved high score, saves it if higher and sets newBest. render draws the menu,
 * recolours the score text, fades in over the first second and handles touches after 500 ms.
 * Screens of at least 404x600 get fixed-pixel art with a hint panel; smaller ones get proportional
 * art without one.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PolygoneGameOverScreen implements Screen {

	private SpriteBatch batch;
	private PolygoneGame game;
	private Texture menuBackground;
	private Texture gameOverIcons;
	private Text playerScore;
	/**
	 * startTime is set in show and times the fade-in, the text colour cycling and the touch delay;
	 * hintTime starts the 2000 ms hint display.
	 */
	private long startTime, hintTime;
	private Texture hints;
	private boolean newBest;
	/**
	 * While true the alternate hint region is drawn; render clears it 2000 ms after hintTime.
	 */
	private boolean drawHint;
	private Preferences gamePreferences;

	public PolygoneGameOverScreen(PolygoneGame g) {
		game = g;
		batch = new SpriteBatch();
		menuBackground = new Texture(Gdx.files.internal("background.png"));
		hints = new Texture(Gdx.files.internal("hints.png"));
		gameOverIcons = new Texture(Gdx.files.internal("gameover.png"));
		gameOverIcons.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		playerScore = new Text();
		drawHint = false;
		gamePreferences = Gdx.app.getPreferences("polygone-prefs");		
	}

	@Override
	public void render(float delta) {
		float time = (System.currentTimeMillis() - startTime) / 1000f;
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		// Blending is off for the opaque background, and the source window is centred on texel
		// (1024, 1024), so an 800-wide screen reads from x 624.
		batch.disableBlending();
		batch.draw(menuBackground, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), 1024 - Gdx.graphics.getWidth()/2, 1024 - Gdx.graphics.getHeight()/2, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, false);
		batch.enableBlending();
		// Fixed-size art is used only when it fits; otherwise each piece is sized as a fraction of
		// the screen.
		if(Gdx.graphics.getWidth() >= 404 && Gdx.graphics.getHeight() >= 600) {
			batch.draw(gameOverIcons, (Gdx.graphics.getWidth() - 368) / 2f, Gdx.graphics.getHeight() - 127, 368, 127, 0, 0, 368, 127, false, false);		
			batch.draw(gameOverIcons, (Gdx.graphics.getWidth() - 368) / 3f, 0.65f * Gdx.graphics.getHeight(), 184, 64, 0, 129, 184, 64, false, false);
			batch.draw(gameOverIcons, (Gdx.graphics.getWidth() - 368) / 3f, 0.55f * Gdx.graphics.getHeight(), 184, 64, 0, 195, 184, 64, false, false);
			batch.draw(gameOverIcons, (Gdx.graphics.getWidth() - 368) / 2f, 0, 368, 127, 0, 260, 367, 127, false, false);
			if(!drawHint) {
				batch.draw(hints, (Gdx.graphics.getWidth() - 368) / 2f, 0.3f * Gdx.graphics.getHeight(), 368, 127, 0, 127, 368, 127, false, false);
			}
			else {
				batch.draw(hints, (Gdx.graphics.getWidth() - 368) / 2f, 0.3f * Gdx.graphics.getHeight(), 368, 127, 0, 0, 368, 127, false, false);
			}
		}
		else {
			batch.draw(gameOverIcons, (Gdx.graphics.getWidth() * 0.1f) / 2f, Gdx.graphics.getHeight() * 0.85f, Gdx.graphics.getWidth() * 0.9f, Gdx.graphics.getHeight() * 0.15f, 0, 0, 368, 127, false, false);
			batch.draw(gameOverIcons, 0, 0.65f * Gdx.graphics.getHeight(), Gdx.graphics.getWidth() * 0.45f, Gdx.graphics.getHeight() * 0.075f, 0, 129, 184, 64, false, false);
			batch.draw(gameOverIcons, 0, 0.55f * Gdx.graphics.getHeight(), Gdx.graphics.getWidth() * 0.45f, Gdx.graphics.getHeight() * 0.075f, 0, 195, 184, 64, false, false);
			batch.draw(gameOverIcons, (Gdx.graphics.getWidth() * 0.55f) / 2f, 0, Gdx.graphics.getWidth() * 0.45f, Gdx.graphics.getHeight() * 0.15f, 0, 260, 367, 127, false, false);
		}
		// A new best makes the score cycle through colours; the high score line below always
		// cycles, in the complementary hues.
		if(newBest) {
			playerScore.setColor(new Color((float) Math.abs(Math.sin(time)),  1 - (float) Math.abs(Math.sin(time - .25 * Math.PI)), (float) Math.abs(Math.cos(time)), 1));
		}
		else {
			playerScore.setColor(Color.BLACK);
		}
		playerScore.render(batch, new Vector(0, -Gdx.graphics.getHeight() * 0.15f - 8.125f), "" + Player.getScore(), 1);
		playerScore.setColor(new Color(1 - (float) Math.abs(Math.sin(time)),  (float) Math.abs(Math.sin(time - .25 * Math.PI)), 1 - (float) Math.abs(Math.cos(time)), 1));
		playerScore.render(batch, new Vector(0, -Gdx.graphics.getHeight() * 0.05f - 8.125f), "" + gamePreferences.getInteger("highscore"), 1);
		// In the first second a 64x64 region is stretched to twice the screen size, covering it,
		// with alpha falling from 1 to 0.
		if(time < 1f) {
			batch.setColor(1, 1, 1, 1 - (System.currentTimeMillis() - startTime) / 1000f);
			batch.draw(gameOverIcons, -0.5f * Gdx.graphics.getWidth(), -0.5f * Gdx.graphics.getHeight(), Gdx.graphics.getWidth() * 2, Gdx.graphics.getHeight() * 2, 0, 448, 64, 64, false, false);
		}
		batch.end();
		
		// Touches in the first 500 ms after show are ignored, so a press carried over from the
		// previous screen cannot hit a button.
		if(Gdx.input.isTouched() && System.currentTimeMillis() - startTime > 500) {
			float mouseX = Gdx.input.getX();
			// Input y counts from the top while drawing counts from the bottom, so it is flipped.
			float mouseY = Gdx.graphics.getHeight() - Gdx.input.getY();
			// Buttons respond only within a 368 px band centred horizontally.
			if(mouseX > Gdx.graphics.getWidth() / 2 - 184 && mouseX < Gdx.graphics.getWidth() / 2 + 184) {
				if(Gdx.graphics.getWidth() >= 404 && Gdx.graphics.getHeight() >= 600) {
					// The button in the bottom 127 px returns to the start screen.
					if(mouseY > 0 && mouseY < 127) {
						PolygoneWorld.playSound(14);
						game.setStartScreen();
					}
					// The hint panel at 30% of the height can only be pressed while hidden, so a
					// held touch cannot restart its timer.
					if(!drawHint && mouseY > Gdx.graphics.getHeight() * 0.3f && mouseY < Gdx.graphics.getHeight() * 0.3f + 127) {
						PolygoneWorld.playSound(14);
						drawHint = true;
						hintTime = System.currentTimeMillis();
					}
				}
				else {
					// In the small layout only the bottom 15% of the screen is active.
					if(mouseY > 0 && mouseY < Gdx.graphics.getHeight() * 0.15f) {
						PolygoneWorld.playSound(14);
						game.setStartScreen();
					}
				}
			}
		}
		// The hint hides itself 2000 ms after it was opened.
		if(drawHint && System.currentTimeMillis() - hintTime > 2000) {	
			PolygoneWorld.playSound(14);
			drawHint = false;
		}
	}

	@Override
	public void resize(int width, int height) {
		// Keeps one unit equal to one pixel, with the origin at the bottom left.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	@Override
	public void show() {
		startTime = System.currentTimeMillis();
		// A tie with the stored high score is not a new best; with no stored score, the current
		// one is saved and counts as a best even at 0.
		if(gamePreferences.contains("highscore")) {
			if(Player.getScore() > gamePreferences.getInteger("highscore")) {
				newBest = true;
				gamePreferences.putInteger("highscore", Player.getScore());
				gamePreferences.flush();
			}
			else {
				newBest = false;
			}
		}
		else {
			gamePreferences.putInteger("highscore", Player.getScore());
			gamePreferences.flush();
			newBest = true;
		}
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		batch.dispose();
		menuBackground.dispose();
		hints.dispose();
		gameOverIcons.dispose();
	}
}
