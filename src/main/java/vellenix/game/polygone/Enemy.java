/*
 * Models one polygon enemy: numSides walls around a moving center plus a core sprite, with
 * power-up variants drawn by tier. fadeDirection drives its lifecycle: -1 while fading in after
 * spawn, 0 once live (the only state in which checkDestroyed can be true), and 1 after pop, when
 * walls emit particles and a player pop shows a fading score. Each frame, update moves, rotates
 * and ages the walls before render draws them. Wall age in milliseconds since popTime times both
 * fades.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Enemy {

    private Vector position, velocity;
    private boolean isPowerUp;
    private int coreType, wallType, enemyScore, fadeDirection, powerUp, powerUpTier;
    private float apothemLength, radiusLength, rotation, rotationSpeed;
    private long popTime;
    private boolean playerCaused;
    private AABB collisionBox;
    private Wall[] walls;
    private Text poppedText;

    public Enemy(Vector position, Vector velocity, int numSides, float rotationSpeed, boolean isPowerUp, boolean isPowerUpCore) {
        this.position = position;
        this.velocity = velocity;
        this.isPowerUp = isPowerUp;
        // The value 0 to 14 picks both the core sprite column and the color used for the score
        // text.
        coreType = (int) (Math.random() * 15);
        // Power-ups always use wall type 2, and others get 0 or 1.
        wallType = isPowerUp ? 2 : (int) (Math.random() * 2);
        // This is 65 times the scale factor times the cotangent of pi/(numSides+1). With 3 sides
        // that is 65 times the scale factor, and with 5 sides it is about 112.6 times.
        apothemLength = PolygoneGame.getScaleFactor() * 130 * ((float) Math.tan(Math.PI / 2 - Math.PI / (numSides + 1)) / 2);
        rotation = (float) Math.random() * 360;
        this.rotationSpeed = rotationSpeed;
        playerCaused = false;
        // Starting popTime at spawn lets wall age time the fade-in.
        popTime = System.currentTimeMillis();
        fadeDirection = -1;
        // With rotationSpeed 0.5 and speed 4, the score is 250 + 20 = 270, truncated to an int.
        enemyScore = (int) (500 * Math.abs(rotationSpeed) + 5 * velocity.length());
        poppedText = new Text();
        walls = new Wall[numSides];
        for (int i = 0; i < walls.length; i++) {
            walls[i] = new Wall(position.x, position.y, wallType);
        }
        // With 5 sides, sin(pi/6) is 0.5, so the radius is 300 times the scale factor. The box
        // uses this value as its full width, so it reaches only half the radius on each side of
        // the center.
        radiusLength = (PolygoneGame.getScaleFactor() * 300) / ((float) Math.sin(Math.PI / (numSides + 1)) * 2);
        collisionBox = new AABB(position, radiusLength, radiusLength);
    }

    public void update(boolean updateWalls, boolean starting, Player p) {
        // While starting, the enemy neither moves nor rotates, but the walls still fade.
        if (!starting) {
            float powerUpModeFactor = 1;
            // SlowTime runs at 0.25 speed for 8 s, then ramps up linearly: at 9 s the factor is
            // 0.625, and at 10 s it is 1.
            if (PolygoneWorld.getPowerUpMode() == "SlowTime") {
                powerUpModeFactor = 0.25f;
                long elapsedTime = System.currentTimeMillis() - PolygoneWorld.getPowerUpEffectTime();
                if (elapsedTime > 8000) {
                    powerUpModeFactor += (elapsedTime - 8000) / 2666.67f;
                }
                if (elapsedTime > 10000) {
                    powerUpModeFactor = 1;
                }
            }
            // Attraction freezes rotation but not movement.
            if (PolygoneWorld.getPowerUpMode() != "Attraction") {
                rotation += rotationSpeed * powerUpModeFactor;
            }
            position = position.add(velocity.scalarMultiply(powerUpModeFactor));
        }
        if (fadeDirection == -1) {
            // The fade-in ends once the first wall reaches 500 ms of age.
            if (walls[0].getAge() >= 500) {
                fadeDirection = 0;
            }
        }
        for (int i = 0; i < walls.length; i++) {
            if (walls[i] != null) {
                if (updateWalls) {
                    walls[i].update(position, apothemLength, rotation, walls.length, i, p);
                }
                // While fading, ages track the milliseconds since popTime until they reach 500.
                // pop resets popTime, so the same counter then times the fade-out.
                if (fadeDirection != 0 && walls[i].getAge() < 500) {
                    walls[i].setAge((int) (System.currentTimeMillis() - popTime));
                    if (fadeDirection == 1) {
                        walls[i].updateParticles();
                        if (playerCaused) {
                            // The text jitters by up to 2.5 units and rises by age/3, about 150
                            // units at 450 ms.
                            poppedText.setPosition(position.add(new Vector((float) Math.random() * 5 - 2.5f, (float) Math.random() * 5 - 2.5f + getAge() / 3.0f)));
                        }
                    }
                } else if (fadeDirection == 0 && walls[i].getAge() != 0) {
                    // Live walls are held at age 0, so a later pop counts up from zero.
                    walls[i].setAge(0);
                }
            }
        }
        collisionBox.update(position);
    }

    public void render(SpriteBatch batch, Vector offset) {
        for (int i = 0; i < walls.length; i++) {
            if (walls[i] != null) {
                // The flag is true for two walls only. With 6 sides these are indices 2 and 3, and
                // with 5 sides indices 1 and 3.
                if ((walls.length % 2 == 0 && (i + 1 == walls.length / 2 || i + 1 == walls.length / 2 + 1)) || (walls.length % 2 == 1 && (i + 1 == (walls.length - 1) / 2 || i + 1 == (walls.length - 1) / 2 + 2))) {
                    walls[i].render(batch, offset, true, position, fadeDirection);
                } else {
                    walls[i].render(batch, offset, false, position, fadeDirection);
                }
                if (fadeDirection == 1) {
                    walls[i].renderParticles(batch, offset);
                }
            }
        }
        if (!isPowerUp) {
            // A 19x19 texture cell is drawn centered at the screen position, which is the world
            // position minus the camera offset plus half the screen. Regular cores step 22 pixels
            // per coreType.
            batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 19 / 2f, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 19 / 2f, 19 / 2f, 19 / 2f, 19, 19, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), 0, coreType * 22 + 153, 3, 19, 19, false, false);
        } else {
            // Tiers other than 1 to 3, including the default 0, draw no core.
            if (powerUpTier == 3) {
                batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 19 / 2f, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 19 / 2f, 19 / 2f, 19 / 2f, 19, 19, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), 0, 353, 26, 19, 19, false, false);
            } else if (powerUpTier == 2) {
                batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 19 / 2f, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 19 / 2f, 19 / 2f, 19 / 2f, 19, 19, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), 0, powerUp * 22 + 287, 26, 19, 19, false, false);
            } else if (powerUpTier == 1) {
                batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth() / 2 - 19 / 2f, position.y - offset.y + Gdx.graphics.getHeight() / 2 - 19 / 2f, 19 / 2f, 19 / 2f, 19, 19, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), 0, powerUp * 22 + 221, 26, 19, 19, false, false);
            }
        }
        if (fadeDirection == 1) {
            if (playerCaused) {
                Color tempColor = PolygoneWorld.getColor(coreType);
                // Alpha falls from 1 to 0 over the 500 ms fade, for example 0.5 at 250 ms.
                Color invertedColor = new Color(1 - tempColor.r, 1 - tempColor.g, 1 - tempColor.b, 1 - getAge() / 500f);
                poppedText.setColor(invertedColor);
                poppedText.render(batch, offset, "+" + enemyScore, PolygoneWorld.getPowerUpMode() == "DoublePoints" ? 1.25f : 1);
            }
        }
    }

    public boolean checkCollision(Player p) {
        for (int i = 0; i < walls.length; i++) {
            if (walls[i] != null) {
                // Only the first wall that reports a hit is marked, and the walls after it are not
                // checked.
                if (walls[i].checkCollision(p, fadeDirection)) {
                    walls[i].setCollided(true, coreType);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean checkDestroyed(Player p) {
        // True only while live and with the player's center strictly within 25 times the scale
        // factor of the center.
        if (fadeDirection != 0 || Math.sqrt(Math.pow(p.getPosition().x - position.x, 2) + Math.pow(p.getPosition().y - position.y, 2)) >= PolygoneGame.getScaleFactor() * 25) {
            return false;
        }
        return true;
    }

    public void pop(boolean playerCaused, Player p, boolean playSound) {
        // Score is doubled in DoublePoints mode or when popped shortly after a bounce
        enemyScore *= PolygoneWorld.getPowerUpMode() != "DoublePoints" && System.currentTimeMillis() - Player.getBounceTime() >= 500 ? 1 : 2;
        if (playerCaused) {
            // The multiplied score is stored, so the floating text shows the doubled value too.
            p.setScore(Player.getScore() + enemyScore);
        }
        this.playerCaused = playerCaused;
        if (playSound) {
            PolygoneWorld.playSound((int) (Math.random() * 7));
        }
        // Restarting popTime restarts wall age, which times the 500 ms fade-out.
        popTime = System.currentTimeMillis();
        fadeDirection = 1;
        for (int i = 0; i < walls.length; i++) {
            walls[i].generateParticles(position, coreType, playerCaused);
        }
    }

    public Vector getPosition() {
        return position;
    }

    public AABB getAABB() {
        return collisionBox;
    }

    public int getCore() {
        return coreType;
    }

    public float getApothemLength() {
        return apothemLength;
    }

    public float getRadiusLength() {
        return radiusLength;
    }

    public boolean isPopped() {
        return fadeDirection == 1;
    }

    public int getAge() {
        // Uses the first wall's age, in milliseconds.
        return walls[0].getAge();
    }

    public void setTier(int tier) {
        powerUpTier = tier;
        // Tiers 1 and 2 draw from three power-ups and tier 3 from four. Any other tier leaves
        // powerUp unchanged.
        if (tier == 1 || tier == 2) {
            powerUp = (int) (Math.random() * 3);
        } else if (tier == 3) {
            powerUp = (int) (Math.random() * 4);
        }
    }

    public int getTier() {
        return powerUpTier;
    }

    public int getPowerUp() {
        return powerUp;
    }

    public void setVelocity(Vector v) {
        velocity = v;
    }

}
