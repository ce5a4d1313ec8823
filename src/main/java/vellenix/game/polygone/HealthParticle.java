/*
 * Particle variant that keeps the inherited movement and aging but always draws one fixed 19x19
 * texture cell, never a coreType cell. It is drawn at two thirds of the scale factor and centered
 * on its screen position.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class HealthParticle extends Particle {

    public HealthParticle(Vector position, Vector velocity, int coreType) {
        super(position, velocity, coreType);
    }

    @Override
    public void render(SpriteBatch batch, Vector offset) {
        batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 19 / 2f, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 19 / 2f, 19 / 2f, 19 / 2f, 19, 19, 2 * PolygoneGame.getScaleFactor() / 3, 2 * PolygoneGame.getScaleFactor() / 3, 0, 288, 26, 19, 19, false, false);
    }

}
