/*
 * Draws a string of digits and plus signs as sprites cut from one shared texture sheet, in screen
 * space. Its position is relative to a camera offset, so world coordinates map onto the screen
 * centre. render sets the batch tint and recomputes the scale from the current screen size. It
 * then sends each character to a draw method that copies one fixed region of the sheet, shifted
 * right by its index. setTexture must be called before any render, because the sheet is a static
 * field shared by every instance.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Text {
    /**
     * Shared by all instances and assigned only through setTexture, so it has to be set before the
     * first render draws anything.
     */
    private static Texture textSheet;
    /**
     * Set from the screen size when the object is built and overwritten on every render, so a draw
     * method called directly uses the scale from the last render, or scale 1 if render has not run
     * yet.
     */
    private float scaleX = Gdx.graphics.getWidth() * 0.001f;
    private float scaleY = Gdx.graphics.getHeight() * 0.001f;

    private Vector position;
    private Color textColor;

    public Text() {
        position = new Vector(0, 0);
        // The default constructor places the text at the world origin, untinted.
        textColor = Color.WHITE;
    }

    public Text(Vector p, Color c) {
        position = p;
        textColor = c;
    }

    public void setPosition(Vector p) {
        position = p;
    }

    public void setColor(Color c) {
        textColor = c;
    }

    public static void setTexture(Texture t) {
        textSheet = t;
    }

    /**
     * The scale argument multiplies the screen-relative scale, so the same call renders at the
     * same fraction of the screen at any resolution.
     */
    public void render(SpriteBatch batch, Vector offset, String number, float scale) {
        batch.setColor(textColor);

        // For example, a 1000 by 600 screen with scale 2 gives scaleX 2.0 and scaleY 1.2.
        scaleX = Gdx.graphics.getWidth() * 0.001f * scale;
        scaleY = Gdx.graphics.getHeight() * 0.001f * scale;

        // The loop index, not a count of drawn glyphs, sets each character's horizontal slot.
        for(int i = 0; i < number.length(); i++) {
            switch(number.charAt(i)) {
            case '+':
                drawPlus(batch, offset, i);
                break;
            case '0':
                drawZero(batch, offset, i);
                break;
            case '1':
                drawOne(batch, offset, i);
                break;
            case '2':
                drawTwo(batch, offset, i);
                break;
            case '3':
                drawThree(batch, offset, i);
                break;
            case '4':
                drawFour(batch, offset, i);
                break;
            case '5':
                drawFive(batch, offset, i);
                break;
            case '6':
                drawSix(batch, offset, i);
                break;
            case '7':
                drawSeven(batch, offset, i);
                break;
            case '8':
                drawEight(batch, offset, i);
                break;
            case '9':
                drawNine(batch, offset, i);
                break;
            // Any other character draws nothing but still uses its slot, because the index keeps
            // advancing, which leaves a gap.
            default:
                break;
            }
        }
    }
    
    /**
     * Each draw method passes origin (0,0) and rotation 0, a destination size with the region's
     * width and height 65, and the source rectangle on the sheet. Here that rectangle is at srcX
     * 0, srcY 50, size 80 by 65.
     */
    public void drawZero(SpriteBatch batch, Vector offset, int i) {
        // x is the world x minus the camera x plus half the screen width, found by integer
        // division, plus 85 scaled units per index. For example, with scaleX 2.0, index 2 lands
        // 340 pixels to the right of the first character.
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 80, 65, scaleX, scaleY, 0, 0, 50, 80, 65, false, false);
    }
    
    public void drawOne(SpriteBatch batch, Vector offset, int i) {
        // Source region at srcX 113 on the second row, srcY 118, size 79 by 65.
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 79, 65, scaleX, scaleY, 0, 113, 118, 79, 65, false, false);
    }
    
    public void drawTwo(SpriteBatch batch, Vector offset, int i) {
        // The destination width (79) and the source width (80) differ here, so the region is
        // squeezed by one pixel before scaling.
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 79, 65, scaleX, scaleY, 0, 113, 50, 80, 65, false, false);
    }
    
    public void drawThree(SpriteBatch batch, Vector offset, int i) {
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 80, 65, scaleX, scaleY, 0, 200, 50, 80, 65, false, false);
    }
    
    public void drawFour(SpriteBatch batch, Vector offset, int i) {
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 82, 65, scaleX, scaleY, 0, 287, 50, 82, 65, false, false);
    }
    
    public void drawFive(SpriteBatch batch, Vector offset, int i) {
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 82, 65, scaleX, scaleY, 0, 381, 50, 82, 65, false, false);
    }
    
    public void drawSix(SpriteBatch batch, Vector offset, int i) {
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 82, 65, scaleX, scaleY, 0, 471, 50, 82, 65, false, false);
    }

    public void drawSeven(SpriteBatch batch, Vector offset, int i) {
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 82, 65, scaleX, scaleY, 0, 559, 50, 82, 65, false, false);
    }
    
    public void drawEight(SpriteBatch batch, Vector offset, int i) {
        // At 77 pixels this is the narrowest region, while 83 (the nine) is the widest. The fixed
        // 85-unit step is larger than every region width.
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 77, 65, scaleX, scaleY, 0, 649, 50, 77, 65, false, false);
    }
    
    public void drawNine(SpriteBatch batch, Vector offset, int i) {
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 83, 65, scaleX, scaleY, 0, 0, 118, 83, 65, false, false);
    }

    public void drawPlus(SpriteBatch batch, Vector offset, int i) {
        // Source region at srcX 202, srcY 118, size 76 by 65.
        batch.draw(textSheet, position.x - offset.x + Gdx.graphics.getWidth() / 2 + scaleX * i * 85, position.y - offset.y + Gdx.graphics.getHeight() / 2, 0, 0, 76, 65, scaleX, scaleY, 0, 202, 118, 76, 65, false, false);
    }
}
