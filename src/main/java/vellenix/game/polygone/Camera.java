/*
 * Eases a screen-sized view toward a target and clamps it inside a square world 2048 times the
 * scale factor on a side. Its AABB is kept in step so it can cull enemies. nudge shakes the view
 * through the same moveTo path and sets a flag, which updateNudge clears once 100 ms have passed.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;

public class Camera {

    private Vector position;
    private AABB collisionBox;
    private boolean nudgedRecently;
    private long nudgeTime;

    public Camera(Vector p) {
        // Only the coordinates of p are taken, and the collision box is sized to the screen.
        position = new Vector(p.x, p.y);
        collisionBox = new AABB(position, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        nudgedRecently = false;
    }

    public void moveTo(Vector destination) {
        // Each call covers a tenth of the remaining gap. Moving x from 0 toward 100 gives 10, then
        // 19, then 27.1.
        Vector v = destination.subtract(position).scalarMultiply(0.1f);
        position = position.add(v);
        // The clamps keep the view edges inside the world. With scale 1 and an 800-wide screen, x
        // stays between 400 and 1648.
        if (position.x < Gdx.graphics.getWidth() / 2) {
            position.x = Gdx.graphics.getWidth() / 2;
        }
        if (position.x > PolygoneGame.getScaleFactor() * 2048 - Gdx.graphics.getWidth() / 2) {
            position.x = PolygoneGame.getScaleFactor() * 2048 - Gdx.graphics.getWidth() / 2;
        }
        if (position.y < Gdx.graphics.getHeight() / 2) {
            position.y = Gdx.graphics.getHeight() / 2;
        }
        if (position.y > PolygoneGame.getScaleFactor() * 2048 - Gdx.graphics.getHeight() / 2) {
            position.y = PolygoneGame.getScaleFactor() * 2048 - Gdx.graphics.getHeight() / 2;
        }
        // This must follow the clamping, or shouldRender would cull against a stale view.
        collisionBox.update(position);
    }

    public Vector getPosition() {
        return position;
    }

    public boolean shouldRender(Enemy e) {
        // The center test catches enemies whose corners all fall outside the view.
        return collisionBox.intersects(e.getAABB()) || collisionBox.contains(e.getPosition());
    }

    public void nudge() {
        nudgedRecently = true;
        nudgeTime = System.currentTimeMillis();
        // The offset is up to 100 on each axis, but moveTo applies only a tenth of it and then
        // clamps, so the jump is about 10 at most per axis.
        moveTo(position.add(new Vector((float) Math.random() * 200 - 100, (float) Math.random() * 200 - 100)));
    }

    /**
     * Shakes again without restarting the 100 ms window, so wasNudgedRecently is not extended.
     */
    public void renudge() {
        moveTo(position.add(new Vector((float) Math.random() * 200 - 100, (float) Math.random() * 200 - 100)));
    }

    public boolean wasNudgedRecently() {
        return nudgedRecently;
    }

    public void updateNudge() {
        // The flag clears only when this runs more than 100 ms after the last nudge.
        if (System.currentTimeMillis() - nudgeTime > 100) {
            nudgedRecently = false;
        }
    }

}
