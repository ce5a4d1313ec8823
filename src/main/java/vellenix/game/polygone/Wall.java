/*
 * Places a wall segment on a ring around a moving centre, tracks its collision flash and spawn
 * fade, and tests it against the player. update must run before render, checkCollision and
 * generateParticles, because they all read the position and angToCenter it computes each frame.
 * update puts the wall in one of numSides + 1 evenly spaced slots on a circle and turns it tangent
 * to that circle. It also stores endpoints that generateParticles uses to spread forty particles
 * along the segment. setCollided starts a timed tint that render fades out over 500 ms, and age,
 * set from outside, drives the fade-in or fade-out of the sprite.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Wall {
    /**
     * The wall's rotation in degrees: the bearing from the centre plus 90, so the sprite lies
     * across the radius, tangent to the ring.
     */
    private float angToCenter;

    private Color collisionColor;
    private Vector position;
    public Vector endPoint1, endPoint2;
    private int age;
    private long collidedTime; //use for color fade
    private boolean collided;
    /**
     * Entries stay null until generateParticles fills them, so updateParticles and renderParticles
     * must not run before it.
     */
    private Particle[] particles;
    private int wallType;

    public Wall(float x, float y, int wallType) {
        position = new Vector(x, y);
        endPoint1 = new Vector(0, 0);
        endPoint2 = new Vector(0, 0);
        age = 0;
        collidedTime = 0;
        collided = false;
        particles = new Particle[40];
        this.wallType = wallType;
    }

    public void update(Vector center, float apothemLength, float rotation, int numSides, int curIndex, Player p) {
        if(PolygoneWorld.getPowerUpMode() != "Attraction" && PolygoneWorld.getPowerUpMode() != "BlackHole") {
            // Slot spacing is 2π/(numSides+1). For example, numSides 5 gives slots 60 degrees
            // apart, and the whole ring turns at a quarter of the rotation value.
            position.x = center.x + (float) Math.cos(0.25 * rotation + 2 * Math.PI / (numSides + 1.0f) * curIndex) * apothemLength;
            position.y = center.y + (float) Math.sin(0.25 * rotation + 2 * Math.PI / (numSides + 1.0f) * curIndex) * apothemLength;
        }
        else {
            // In this branch the ring is anchored to the player's bearing from the centre, with
            // slot 0 one slot ahead of the player, so the walls follow the player around.
            float angle = (float) Math.atan2(p.getPosition().y - center.y, p.getPosition().x - center.x) + 2 * (float) Math.PI / (numSides + 1);
            position.x = center.x + (float) Math.cos(angle + 2 * Math.PI / (numSides + 1.0f) * curIndex) * apothemLength;
            position.y = center.y + (float) Math.sin(angle + 2 * Math.PI / (numSides + 1.0f) * curIndex) * apothemLength;
        }

        // For example, a wall straight right of the centre has bearing 0 and gets angToCenter 90,
        // so it stands vertical.
        angToCenter = 180 / (float) Math.PI * (float) Math.atan2(position.y - center.y, position.x - center.x) + 90;

        // The endpoints lie 65 scaled units each way along the tangent, so the stored segment is
        // 130 units long.
        endPoint1.x = position.x + 65 * PolygoneGame.getScaleFactor() * (float) Math.cos(Math.PI / 180 * angToCenter);
        endPoint1.y = position.y + 65 * PolygoneGame.getScaleFactor() * (float) Math.sin(Math.PI / 180 * angToCenter);
        endPoint2.x = position.x - 65 * PolygoneGame.getScaleFactor() * (float) Math.cos(Math.PI / 180 * angToCenter);
        endPoint2.y = position.y - 65 * PolygoneGame.getScaleFactor() * (float) Math.sin(Math.PI / 180 * angToCenter);
        
        // The flash flag clears 500 ms after the last accepted collision, which matches the fade
        // length in render.
        if(System.currentTimeMillis() - collidedTime > 500)
            collided = false;
    }

    public void render(SpriteBatch batch, Vector offset, boolean drawEye, Vector center, int fadeDirection) {
        if(collided) {
            // Alpha falls linearly from 1 to 0 over 500 ms. For example, 250 ms after the hit it
            // is 0.5.
            collisionColor.a = (1 - (System.currentTimeMillis() - collidedTime) / 500f);
            batch.setColor(collisionColor);

            // The flash is drawn before the wall, so it shows as a glow beneath it. Origin (79,
            // 12.5) is the centre of the 158 by 25 region, so it rotates about the wall's
            // position.
            batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 79, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 12.5f, 79, 12.5f, 158, 25, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), angToCenter, 0, 60, 158, 25, false, false);
        }

        // fadeDirection 1 fades the wall out and -1 fades it in over the first 500 age units. For
        // example, age 100 gives alpha 0.8 when fading out. From age 500 on, the alpha is held at
        // its end value, and any other direction draws the wall opaque.
        if(fadeDirection == 1 && age < 500)
            batch.setColor(1, 1, 1, 1 - age / 500f);
        else if(fadeDirection == -1 && age < 500)
            batch.setColor(1, 1, 1, age / 500f);
        else if(age >= 500) {
            if(fadeDirection == -1)
                batch.setColor(1, 1, 1, 1);
            if(fadeDirection == 1)
                batch.setColor(1, 1, 1, 0);
        }
        else
            batch.setColor(1, 1, 1, 1);

        // The source row is chosen by wallType, 20 pixels per type, and the origin is the centre
        // of the 149 by 19 region.
        batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 74.5f, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 9.5f, 74.5f, 9.5f, 149, 19, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), angToCenter, 1, wallType * 20 + 1, 149, 19, false, false);
        
        if(drawEye) {
            // The eye sits 10 scaled units outward from the wall along the radius and is turned a
            // further 180 degrees. Its source row steps 18 pixels per wallType.
            Vector eyePosition = position.subtract(center).normalize().scalarMultiply(10 * PolygoneGame.getScaleFactor());
            eyePosition = position.add(eyePosition);

            batch.draw(PolygoneWorld.getTexture(), eyePosition.x - offset.x + Gdx.graphics.getWidth() / 2 - 14, eyePosition.y - offset.y + Gdx.graphics.getHeight() / 2 - 13.5f, 14, 13.5f, 28, 17, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), angToCenter + 180, 188, wallType * 18 + 23, 28, 17, false, false);
        }
    }
    
    public void updateParticles() {
        for(int i = 0; i < particles.length; i++)
            particles[i].update(0.85f);
    }

    public void renderParticles(SpriteBatch batch, Vector offset) {
        // Particles share one alpha that fades as age rises toward 500.
        batch.setColor(1, 1, 1, 1 - age / 500f);

        for(int i = 0; i < particles.length; i++)
            particles[i].render(batch, offset);
    }

    public void setAge(int a) {
        age = a;
    }

    public int getAge() {
        return age;
    }

    public void setCollided(boolean c, int coreType) {
        // Calls within 100 ms of the last accepted one are ignored, so repeated hits do not keep
        // restarting the flash.
        if(System.currentTimeMillis() - collidedTime > 100) {
            collided = c;
            collidedTime = System.currentTimeMillis();
            // Walls of type 2 take a random colour index from 0 to 14, and the others take the
            // colour of the given core type.
            collisionColor = wallType == 2 ? PolygoneWorld.getColor((int)(Math.random()*15)) : PolygoneWorld.getColor(coreType);
        }
    }

    public void generateParticles(Vector center, int coreType, boolean playerCaused) {
        // This uses the endpoints stored by the last update, so a call before any update spreads
        // every particle at the origin.
        Vector alongAxis = endPoint1.subtract(endPoint2).normalize();

        for(int i = 0; i < particles.length; i++) {
            // The particles step 130/40 = 3.25 scaled units from endPoint1 toward endPoint2. The
            // last one, at 126.75, stops just short of endPoint2.
            Vector pPosition = endPoint1.subtract(alongAxis.scalarMultiply(PolygoneGame.getScaleFactor() * 130 / (float) particles.length * i));
            // Each particle moves outward from the centre at 5% of its distance from it.
            Vector pVelocity = pPosition.subtract(center).scalarMultiply(0.05f);
            // Particles the player did not cause all get colour index 15. Those the player caused
            // follow the same colour rule as setCollided.
            particles[i] = new Particle(pPosition, pVelocity, playerCaused ? wallType == 2 ? (int)(Math.random()*15) : coreType : 15);
        }
    }

    public boolean checkCollision(Player p, int fadeDirection) {
        float tX = p.getPosition().x;
        float tY = p.getPosition().y;
        Vector eP1 = new Vector(0, 0);
        Vector eP2 = new Vector(0, 0);

        // The test segment is 70 scaled units each way, slightly longer than the 65 used for
        // drawing.
        eP1.x = position.x + 70 * PolygoneGame.getScaleFactor() * (float) Math.cos(Math.PI / 180 * angToCenter);
        eP1.y = position.y + 70 * PolygoneGame.getScaleFactor() * (float) Math.sin(Math.PI / 180 * angToCenter);
        eP2.x = position.x - 70 * PolygoneGame.getScaleFactor() * (float) Math.cos(Math.PI / 180 * angToCenter);
        eP2.y = position.y - 70 * PolygoneGame.getScaleFactor() * (float) Math.sin(Math.PI / 180 * angToCenter);

        // bounding box test, then distance from the player to the wall's line
        if(fadeDirection == 0 && tX + 10 > Math.min(eP1.x, eP2.x) && tX - 10 < Math.max(eP1.x, eP2.x) && tY + 10 > Math.min(eP1.y, eP2.y) && tY - 10 < Math.max(eP1.y, eP2.y) && Math.abs(((tX - eP1.x) * (eP2.y - eP1.y)) - ((tY - eP1.y) * (eP2.x - eP1.x))) / (float) Math.sqrt(Math.pow(eP2.x - eP1.x, 2) + Math.pow((eP2.y - eP1.y), 2)) < 20 * PolygoneGame.getScaleFactor())
            return true;
        else
            return false;
    }

    public Vector getPosition() {
        return position;
    }
}
