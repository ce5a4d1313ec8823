/*
 * Models the player ship: each frame update moves it by its velocity, steers it toward the touched
 * point, turns it back at the map edge and ages its trail and repair particles. render draws those
 * particles, the power-up overlays and the ship itself. Collisions come in through the two bounce
 * methods, which set the velocity and stamp collisionTime; update then ignores touch steering for
 * 250 ms after that stamp. Hits, lives, score and the last bounce time are static, so every
 * instance shares them and code can read them without one, and each constructor resets lives,
 * score and hits.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class Player {
	
	private Vector position;
	private Vector velocity;
	private Vector targetPosition;
	/**
	 * Time of the last setPopped call; render and getColor show a fading pop glow for 1000 ms
	 * after it.
	 */
	private long popTime;
	private int lastPoppedCore;
	/**
	 * Hits taken since the last reset. update turns a count above 2 into a lost life and a respawn
	 * request, and render darkens the ship by it.
	 */
	private static int bounceCount;
	/**
	 * Stamped when bounce(Enemy) takes its within-apothem branch.
	 */
	private static long bounceTime;
	/**
	 * Heading toward the last touch, in degrees; sprites are drawn rotated by this minus 90.
	 */
	private float targetAngle;
	private ArrayList<Particle> particles;
	private ArrayList<HealthParticle> healthParticles;
	private static int lives;
	private static int score;
	/**
	 * Time of the latest bounce call; touch steering and hit counting both measure from it.
	 */
	private long collisionTime;
	private float pulseCount;
	/**
	 * Raised by update on the third hit and cleared by setRespawn(false).
	 */
	private boolean respawn;

	public Player(Vector initialPosition) {
		this.position = initialPosition;
		this.velocity = new Vector(0, 0);
		popTime = 0;
		bounceCount = 0;
		targetAngle = 0;
		particles = new ArrayList<Particle>();
		healthParticles = new ArrayList<HealthParticle>();
		lives = 3;
		score = 0;
		pulseCount = 0;
		respawn = false;
	}
	
	public Player(Vector initialPosition, Vector initialVelocity) {
		this.position = initialPosition;
		this.velocity = initialVelocity;
		popTime = 0;
		bounceCount = 0;
		targetAngle = 0;
		particles = new ArrayList<Particle>();
		healthParticles = new ArrayList<HealthParticle>();
		lives = 3;
		score = 0;
		pulseCount = 0;
		respawn = false;
	}
	
	public void update(Vector offset) {	
		position = position.add(velocity);		
		// Reset when the player gets hit three times.
		if(bounceCount > 2) {
			respawn = true;
			lives--;
			bounceCount = 0;
		}
		// Bounce off of map boundaries
		if(position.x < 0 || position.x > 2048 * PolygoneGame.getScaleFactor() || position.y < 0 || position.y > 2048 * PolygoneGame.getScaleFactor()) {
			// The edge is 2048 scaled units, e.g. 2560 at scale 1.25; bounce() runs on every frame
			// the ship is outside, re-aiming it at the centre each time.
			bounce();
		}
		// For 250 ms after any bounce the touch is ignored and the velocity only decays, so the
		// bounce velocity is not overwritten at once.
		if(Gdx.input.isTouched() && System.currentTimeMillis() - collisionTime > 250) {
			// Add speed boosts and slowdowns to target speed.
			float speedFactor;
			if(PolygoneWorld.getPowerUpMode() == "SpeedBoost") {
				speedFactor = 1.5f;
			}
			else if(PolygoneWorld.getPowerUpMode() == "SlowDown") {
				speedFactor = 0.25f;
			}
			else {
				speedFactor = 1;
			}
			// Each steering frame emits one trail particle moving backward at 0.3 of the velocity,
			// plus a random sideways part between -0.25 and 0.25 of the perpendicular; the third
			// argument is a random int from 0 to 14.
			particles.add(new Particle(position, velocity.scalarMultiply(-.3f).add(velocity.perpendicular().scalarMultiply((float) Math.random() * .5f - .25f)), (int) (Math.random() * 15)));
			// offset is the world point shown at the screen centre, and the touch is mapped into
			// world space around it: on an 800x600 screen, a touch at (500, 100) with offset
			// (1000, 1000) gives a target of (1100, 1200).
			targetPosition = new Vector(offset.x + Gdx.input.getX() - Gdx.graphics.getWidth()/2, offset.y + Gdx.graphics.getHeight()/2 - Gdx.input.getY());
			// Speed is 3% of the distance to the target per frame, so the ship eases in: 200 units
			// away gives 6 per frame, 9 under SpeedBoost and 1.5 under SlowDown.
			velocity = targetPosition.subtract(position).scalarMultiply(.03f * speedFactor);
			// atan2 takes (dy, dx) and yields radians in [-pi, pi], converted here to degrees.
			targetAngle = MathUtils.radiansToDegrees * (float) Math.atan2(targetPosition.y-position.y, targetPosition.x-position.x);
			
		}
		else {
			// Slow down the ship when the screen is not touched.
			velocity = velocity.scalarMultiply(.95f);
		}
		// Update and clear the particle system
		ArrayList<Particle> particleCopy = new ArrayList<Particle>();
		// Survivors are copied into a fresh list instead of being removed in place; a particle is
		// dropped once its age reaches 100, the age at which render's alpha of 1 - age/100 reaches
		// zero.
		Iterator <Particle> particleIt = particles.iterator();
		while(particleIt.hasNext()) {
			Particle p = particleIt.next();
			p.update(.95f);
			if(p.getAge() < 100) {
				particleCopy.add(p);
			}
		}
		particles = particleCopy;
		// Spawn health particles while repairing
		if(PolygoneWorld.getPowerUpMode() == "Repair" && System.currentTimeMillis() - PolygoneWorld.getPowerUpEffectTime() < 2000) {
			// One particle per frame for the first 2000 ms after the power-up's effect time, each
			// with x and y velocity drawn from [-5, 5).
			healthParticles.add(new HealthParticle(position, new Vector((float) Math.random() * 10 - 5, (float) Math.random() * 10 - 5), 0));
		}
		// Update and clear the health particle system
		ArrayList<HealthParticle> hParticleCopy = new ArrayList<HealthParticle>();
		Iterator <HealthParticle> hParticleIt = healthParticles.iterator();
		while(hParticleIt.hasNext()) {
			HealthParticle hp = hParticleIt.next();
			hp.update(.99f);
			if(hp.getAge() < 100) {
				hParticleCopy.add(hp);
			}
		}
		healthParticles = hParticleCopy;
	}
	
	/**
	 * Draw order sets the layering: particles, repair particles, speed ghosts, elastic outline,
	 * ship, pop glow, then the invincible tint on top. The batch colour persists between draws, so
	 * each layer sets its own colour before drawing.
	 */
	public void render(SpriteBatch batch, Vector offset) {
		// Render particles
		float fade = 1.0f - bounceCount/4.0f;
		Iterator <Particle> particleIt = particles.iterator();

		while(particleIt.hasNext()) {
			Particle p = particleIt.next();
			batch.setColor(fade, fade, fade, 1 - p.getAge()/100f);
			p.render(batch, offset);
		}
		
		// Render health particles
		Iterator <HealthParticle> hParticleIt = healthParticles.iterator();
		while(hParticleIt.hasNext()) {
			HealthParticle hp = hParticleIt.next();
			batch.setColor(1, 1, 1, 1 - hp.getAge()/100f);
			hp.render(batch, offset);
		}
		
		// Render speed trails if speed boost is active
		if(PolygoneWorld.getPowerUpMode() == "SpeedBoost") {
			// Three ghosts lag 5, 4 and 3 frames of velocity behind, with alpha 0.15, 0.3 and
			// 0.45, so the nearest is the most opaque.
			for(int i = 0; i < 3; i += 1) {
				batch.setColor(fade, fade, fade, (i + 1) * 0.15f);
				// Subtracting 18 and 17.5, half of the 36x35 region, centres the sprite on the
				// position, and the same origin makes it rotate about its centre.
				batch.draw(PolygoneWorld.getTexture(), position.x - offset.x - velocity.x * (5 - i) + Gdx.graphics.getWidth()/2 - 18, position.y - offset.y - velocity.y * (5 - i) + Gdx.graphics.getHeight() / 2 - 17.5f, 18, 17.5f, 36, 35, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), targetAngle - 90, 151, 23, 36, 35, false, false);
			}
		}
		if(PolygoneWorld.getPowerUpMode() == "Elastic") {
			// Fade the elastic outline in and out
			int elapsedTime = (int) (System.currentTimeMillis() - PolygoneWorld.getPowerUpEffectTime());
			// Alpha rises over the first 500 ms (0.5 at 250 ms), holds at full black, falls from
			// 9500 to 10000 ms (0.5 at 9750 ms), and is zero after 10000 ms.
			if(elapsedTime < 500) {
				batch.setColor(new Color(0, 0, 0, elapsedTime / 500f));
			}
			else if(elapsedTime > 9500 && elapsedTime < 10000) {
				batch.setColor(new Color(0, 0, 0, (10000 - elapsedTime) / 500f));
			}
			else if(elapsedTime > 10000) {
				batch.setColor(0, 0, 0, 0);
			}
			else {
				batch.setColor(Color.BLACK);
			}
			batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth()/2 - 22, position.y - offset.y + Gdx.graphics.getHeight()/2 - 21.5f, 22, 21.5f, 44, 43, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), targetAngle - 90, 0, 85, 44, 43, false, false);
		}
		float powerUpScaleFactor = 0;
		// ExtraLife makes the ship pulse for 3000 ms: pulseCount advances 0.5 per rendered frame,
		// and the scale swings by up to 0.25 either side of the scale factor.
		if(PolygoneWorld.getPowerUpMode() == "ExtraLife" && System.currentTimeMillis() - PolygoneWorld.getPowerUpEffectTime() < 3000) {
			pulseCount += .5f;
			powerUpScaleFactor = (float) Math.sin(pulseCount) * 0.25f;
		}
		batch.setColor(fade, fade, fade, 1);
		batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth()/2 - 18, position.y - offset.y + Gdx.graphics.getHeight()/2 - 17.5f, 18, 17.5f, 36, 35, PolygoneGame.getScaleFactor() + powerUpScaleFactor, PolygoneGame.getScaleFactor() + powerUpScaleFactor, targetAngle - 90, 151, 23, 36, 35, false, false);
		// The glow's alpha falls linearly over one second, e.g. 0.75 at 250 ms.
		if((System.currentTimeMillis() - popTime) < 1000) {
			Color tempColor = new Color(getColor());
			tempColor.a = 1 - (System.currentTimeMillis() - popTime) / 1000f;
			batch.setColor(tempColor);
			batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth()/2 - 22, position.y - offset.y + Gdx.graphics.getHeight()/2 - 21.5f, 22, 21.5f, 44, 43, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), targetAngle - 90, 0, 85, 44, 43, false, false);
		}
		if(PolygoneWorld.getPowerUpMode() == "Invincible") {
			// The tint cycles with the seconds since the world's start time, each channel taken
			// from an absolute sine or cosine with its own phase, at half opacity.
			float time = (System.currentTimeMillis() - PolygoneWorld.getStartTime()) / 1000f;
			batch.setColor(1 - (float) (Math.abs(Math.sin(time))),  (float) (Math.abs(Math.sin(time - 0.25 * Math.PI))), 1 - (float) (Math.abs(Math.cos(time))), 0.5f);
			batch.draw(PolygoneWorld.getTexture(), position.x - offset.x + Gdx.graphics.getWidth()/2 - 22, position.y - offset.y + Gdx.graphics.getHeight()/2 - 21.5f, 22, 21.5f, 44, 43, PolygoneGame.getScaleFactor(), PolygoneGame.getScaleFactor(), targetAngle - 90, 0, 85, 44, 43, false, false);
		}
	}
	
	/**
	 * Whether the player is beyond or within the enemy's apothem picks the response. Both branches
	 * set the velocity along the normalized difference of the two positions, with opposite signs:
	 * -5 beyond, 5 times powerUpFactor within. Only the beyond branch counts hits, and only when
	 * not Invincible and more than 100 ms after the last collision. Sounds play only after more
	 * than 270 ms, so rapid repeated contact stays quiet.
	 */
	public void bounce(Enemy e) {
		float distance = e.getPosition().distance(position);
		float powerUpFactor;
		if(PolygoneWorld.getPowerUpMode() == "Elastic") {
			// Elastic scales the within-apothem rebound by apothem over 50, e.g. an apothem of 100
			// doubles it to speed 10.
			powerUpFactor = e.getApothemLength() / 50;
		}
		else {
			powerUpFactor = 1.0f;
		}
		if(distance > e.getApothemLength()) {
			velocity = e.getPosition().subtract(position).normalize().scalarMultiply(-5);			
			if((System.currentTimeMillis() - collisionTime) > 100 && PolygoneWorld.getPowerUpMode() != "Invincible") {
				if((System.currentTimeMillis() - collisionTime) > 270) {
					PolygoneWorld.playSound(7);
				}
				bounceCount += 1;
			}
			else if((System.currentTimeMillis() - collisionTime) > 100 && PolygoneWorld.getPowerUpMode() == "Invincible") {
				if((System.currentTimeMillis() - collisionTime) > 270) {
					PolygoneWorld.playSound(12);
				}
			}
		}
		else {
			velocity = e.getPosition().subtract(position).normalize().scalarMultiply(5 * powerUpFactor);
			if((System.currentTimeMillis() - collisionTime) > 270) {
				PolygoneWorld.playSound(8);
			}
			bounceTime = System.currentTimeMillis();
		}
		// Stamped on every call, so a run of contacts each under 100 ms after the previous one
		// counts at most one hit.
		collisionTime = System.currentTimeMillis();
	}
	
	public void bounce() {
		// Sends the ship at speed 10 toward the map centre, 1024 scaled units on each axis;
		// stamping collisionTime keeps touch steering from overriding this for 250 ms.
		velocity = (new Vector(PolygoneGame.getScaleFactor() * 1024, PolygoneGame.getScaleFactor() * 1024)).subtract(position).normalize().scalarMultiply(10);
		collisionTime = System.currentTimeMillis();
		PolygoneWorld.playSound(8);
	}
	
	/**
	 * Starts the pop glow; coreType picks the glow colour through PolygoneWorld.getColor.
	 */
	public void setPopped(int coreType) {
		popTime = System.currentTimeMillis();
		lastPoppedCore = coreType;
	}
	
	public Color getColor() {
		// The pop colour brightens by adding elapsed seconds to each channel; at 0.5 s each
		// channel gains 0.5. Outside the pop window the shared WHITE constant is returned, so
		// render copies the result before writing its alpha.
		if((System.currentTimeMillis() - popTime) < 1000) {
			Color curColor = PolygoneWorld.getColor(lastPoppedCore);
			float elapsedTime = (System.currentTimeMillis() - popTime) / 1000f;
			return new Color(curColor.r + elapsedTime, curColor.g + elapsedTime, curColor.b + elapsedTime, 1);
		}
		else {
			return Color.WHITE;
		}
	}
	
	public static int getLives() {
		return lives;
	}
	
	/**
	 * Returns the hit count, so 0 means undamaged and higher values mean closer to losing a life.
	 */
	public static int getHealth() {
		return bounceCount;
	}
	
	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}
	
	public void setPosition(Vector position) {
		this.position = position;
	}
	
	public Vector getVelocity() {
		return velocity;
	}
	
	public Vector getPosition() {
		return position;
	}
	
	public boolean shouldRespawn() {
		return respawn;
	}
	
	/**
	 * Setting true also clears the hit count.
	 */
	public void setRespawn(boolean condition) {
		respawn = condition;
		if(condition) {
			bounceCount = 0;
		}
	}
	
	public void setScore(float score) {
		// The cast truncates toward zero, so 12.9 is stored as 12.
		Player.score = (int) score;
	}
	
	public static int getScore() {
		return score;
	}
	
	public void repair() {
		// Removes one hit, never going below zero.
		if(bounceCount > 0) {
			bounceCount -= 1;
		}
	}
	
	public void removeLife() {
		lives -= 1;
	}
	
	public void oneUp() {
		lives += 1;
	}
	
	public static long getBounceTime() {
		return bounceTime;
	}
	
	/**
	 * Icons run along the top edge, spaced 0.038 of the screen width apart and scaled by 0.001 of
	 * the width and height, so a 1000-wide screen gives 38 px spacing at scale 1.
	 */
	public static void renderLives(SpriteBatch batch, Vector offset) {
		// Render one ship icon per life.
		batch.setColor(1, 1, 1, 1);
		Vector position = new Vector(0, Gdx.graphics.getHeight() - 16);
		for(int i = 0; i < lives; i++) {
			// During the first 3000 ms of ExtraLife the newest icon fades in; because it is drawn
			// last, the changed colour affects no other icon.
			if(i == lives - 1 && PolygoneWorld.getPowerUpMode() == "ExtraLife" && System.currentTimeMillis() - PolygoneWorld.getPowerUpEffectTime() < 3000) {
				batch.setColor(1, 1, 1, (System.currentTimeMillis() - PolygoneWorld.getPowerUpEffectTime()) / 3000f);
			}
			batch.draw(PolygoneWorld.getTexture(), Gdx.graphics.getWidth() / 2 + (position.x + Gdx.graphics.getWidth() * 0.001f * 38 * i - offset.x), position.y - offset.y + Gdx.graphics.getHeight()/2 - 17.5f, 18, 17.5f, 36, 35, Gdx.graphics.getWidth() * 0.001f, Gdx.graphics.getHeight() * 0.001f, 0, 151, 23, 36, 35, false, false);
		}
	}
}
