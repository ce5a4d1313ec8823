/*
 * Moving sprite point: each update advances the position by velocity, damps velocity by drag and
 * adds one tick of age. render draws the 19x19 cell for coreType at two thirds scale, relative to
 * the camera offset.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Particle {

    protected Vector position, velocity;
    protected int coreType, age;

    public Particle(Vector position, Vector velocity, int coreType) {
        this.position = position;
        this.velocity = velocity;
        this.coreType = coreType;
        age = 0;
    }

    /**
     * Position moves before drag applies, so with velocity 10 and drag 0.9 the steps are 10, 9,
     * 8.1. Age counts calls, not milliseconds.
     */
    public void update(float drag) {
        position = position.add(velocity);
        velocity = velocity.scalarMultiply(drag);
        age++;
    }

    public void render(SpriteBatch batch, Vector offset) {
        batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 19 / 2f, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 19 / 2f, 19 / 2f, 19 / 2f, 19, 19, 2 * PolygoneGame.getScaleFactor() / 3, 2 * PolygoneGame.getScaleFactor() / 3, 0, coreType * 22 + 153, 3, 19, 19, false, false);
    }

    public int getAge() {
        return age;
    }

}
