/*
 * Runs one round of the game: it holds a fixed pool of enemy shapes and power-up pieces around a
 * player in a square world, advances them each frame and draws them through a camera that follows
 * the player. A frame is an update(delta) call, which returns true once lives run out, followed by
 * render(). Timestamps, the power-up mode and all textures, music and sounds are static, so
 * loadResources and loadSoundEffects must run before a world is built or any sound is played.
 * Popping a power-up swaps the looping track and sets a named mode that other code reads through
 * getPowerUpMode until it expires.
 */
package vellenix.game.polygone;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class PolygoneWorld {
	/**
	 * Sixteen fixed opaque colours served by index through getColor; an index outside 0 to 15
	 * throws.
	 */
	private static Color[] colors = {
		new Color(1, 0, 0, 1),
		new Color(1, .392f, 0, 1),
		new Color(1, .8824f, 0, 1),
		new Color(.5294f, 1, 0, 1),
		new Color(0, 1, 0, 1),
		new Color(0, 1, .4902f, 1),
		new Color(0, 1, .6863f, 1),
		new Color(0, .7843f, 1, 1),
		new Color(0, .392f, 1, 1),
		new Color(0, 0, 1, 1),
		new Color(.4902f, 0, 1, 1),
		new Color(.7451f, 0, 1, 1),
		new Color(1, 0, .9216f, 1),
		new Color(1, 0, .392f, 1),
		new Color(1, 0, .7843f, 1),
		new Color(.7843f, 1, 0, 1)
	};
	private SpriteBatch batch;
	private Enemy[] enemies;
	private Enemy[] powerups;
	private Player player;
	private Camera playerCam;
	private AABB worldBox;
	private static Texture background;
	private static Texture wallSheet;
	private static String powerUpMode;
	private boolean started;

	/**
	 * Number of leading enemy slots that update refills; it is static, so a new world resets it to
	 * 10.
	 */
	private static int maxEnemies;

	private static Music mainSong;
	private static Music slowedSong;
	private static Music fastSong;
	private static Music bounceSong;
	private static Music attractionSong;
	private static Music invincibleSong;
	private static Music slowSong;
	private static Music doubleSong;
	private static Sound[] soundEffects;
	
	private static long startTime;
	private static long lastPowerUpTime;
	private static long powerUpEffectTime;
	/**
	 * Random delay of 15 to 29 whole seconds before the next power-up spawn.
	 */
	private int secondsTilPowerUp;

	/**
	 * Displayed score, which climbs by one per update toward Player.getScore() so the counter
	 * rolls up rather than jumping.
	 */
	private int curScore;
	private Text score;
	public PolygoneWorld(){
		batch = new SpriteBatch();
		enemies = new Enemy[50];
		powerups = new Enemy[6];
		player = new Player(new Vector(PolygoneGame.getScaleFactor()*1024, PolygoneGame.getScaleFactor()*1024));
		playerCam = new Camera(new Vector(PolygoneGame.getScaleFactor()*1024, PolygoneGame.getScaleFactor()*1024));
		// wallSheet is static and only set by loadResources, so constructing a world before that
		// call fails here with a NullPointerException.
		wallSheet.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		startTime = System.currentTimeMillis();
		lastPowerUpTime = System.currentTimeMillis();
		powerUpEffectTime = System.currentTimeMillis();
		worldBox = new AABB(new Vector(PolygoneGame.getScaleFactor()*1024, PolygoneGame.getScaleFactor()*1024), PolygoneGame.getScaleFactor()*2048, PolygoneGame.getScaleFactor()*2048);
		maxEnemies = 10;
		curScore = 0;
		score = new Text();
		
		// Only slots 0 to 9 start filled; the other 40 stay null until maxEnemies grows during
		// update.
		for(int i=0;i<maxEnemies;i++){
			placeEnemy(i);
		}
		powerUpMode = "";
		started = false;

		secondsTilPowerUp = (int)(Math.random()*15f+15f);
	}

	public static Texture getTexture(){
		return wallSheet;
	}

	public static void loadResources(){
		background = new Texture(Gdx.files.internal("background.png"));
		wallSheet = new Texture(Gdx.files.internal("wallSheet.png"));
		mainSong = Gdx.audio.newMusic(Gdx.files.internal("song.ogg"));
		slowedSong = Gdx.audio.newMusic(Gdx.files.internal("song_slow.ogg"));
		fastSong = Gdx.audio.newMusic(Gdx.files.internal("fast_song.ogg"));
		attractionSong = Gdx.audio.newMusic(Gdx.files.internal("attraction_song.ogg"));
		bounceSong = Gdx.audio.newMusic(Gdx.files.internal("bounce_song.ogg"));
		doubleSong = Gdx.audio.newMusic(Gdx.files.internal("double_song.ogg"));
		invincibleSong = Gdx.audio.newMusic(Gdx.files.internal("invincible_song.ogg"));
		slowSong = Gdx.audio.newMusic(Gdx.files.internal("slow_song.ogg"));

		mainSong.setLooping(true);
		slowedSong.setLooping(true);
		fastSong.setLooping(true);
		attractionSong.setLooping(true);
		bounceSong.setLooping(true);
		doubleSong.setLooping(true);
		invincibleSong.setLooping(true);
		slowSong.setLooping(true);

		Text.setTexture(new Texture(Gdx.files.internal("text.png")));
	}

	public static Sound getSoundEffect(int i){
		return soundEffects[i];
	}

	public static void loadSoundEffects(){
		soundEffects = new Sound[15];
		// Slots 0 to 6 hold the numbered pop sounds "1pop.wav" to "7pop.wav"; the fixed indices
		// after them are the ones playSound callers use, such as 9 for a power-up spawn.
		for(int i=0;i<7;i++){
			soundEffects[i] = Gdx.audio.newSound(Gdx.files.internal((i+1) + "pop.wav"));
		}

		soundEffects[7] = Gdx.audio.newSound(Gdx.files.internal("collisionLethal.ogg"));
		soundEffects[8] = Gdx.audio.newSound(Gdx.files.internal("collisionNonLethal.ogg"));

		soundEffects[9] = Gdx.audio.newSound(Gdx.files.internal("powerupspawn.ogg"));
		soundEffects[10] = Gdx.audio.newSound(Gdx.files.internal("blackhole.ogg"));
		soundEffects[11] = Gdx.audio.newSound(Gdx.files.internal("oneup.ogg"));
		soundEffects[12] = Gdx.audio.newSound(Gdx.files.internal("invincible_bump.ogg"));
		soundEffects[13] = Gdx.audio.newSound(Gdx.files.internal("heal.ogg"));
		
		soundEffects[14] = Gdx.audio.newSound(Gdx.files.internal("buttonpress.ogg"));
	}

	public static void playSound(int i){
		soundEffects[i].play(PolygoneGame.getSFXVolume());
	}

	public static Color getColor(int i){
		return colors[i];
	}
	
	public boolean update(float delta){
		boolean gameOver = true;
		// Enemy count grows with the square root of the score: a score of 250 gives
		// 10+sqrt(25)=15, and 1000 gives 20. Only null slots below this limit get filled, and the
		// pool holds 50.
		if(Player.getScore()!=0){
			maxEnemies = (int) (10+Math.sqrt(Player.getScore()/10));
		}
		if(curScore<Player.getScore()){
			curScore++;
		}

		if(System.currentTimeMillis()-startTime>1000 & !started){
			mainSong.setVolume(PolygoneGame.getMusicVolume());
			mainSong.play();
			started = true;
		}
		
		// Whole elapsed seconds must exceed the delay, so a delay of 15 fires once 16000 ms have
		// passed.
		if((System.currentTimeMillis()-lastPowerUpTime)/1000L>secondsTilPowerUp){
			createPowerUp();
		}
		
		if(player.shouldRespawn()){
			// Zeroing the effect time makes the expiry check further down see a huge elapsed time,
			// so any running power-up ends in this same update.
			powerUpEffectTime = 0;
			player.setPosition(new Vector(PolygoneGame.getScaleFactor()*1024, PolygoneGame.getScaleFactor()*1024));
			player.setVelocity(new Vector(0, 0));
			// A screen-sized box at the world centre, where the player reappears, pops every enemy
			// overlapping it.
			AABB respawnArea = new AABB(new Vector(PolygoneGame.getScaleFactor()*1024, PolygoneGame.getScaleFactor()*1024), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			for(int i=0;i<enemies.length;i++){
				if(enemies[i]!=null){
					if(respawnArea.intersects(enemies[i].getAABB())){
						enemies[i].pop(false, player, true);
					}
				}
			}
			player.setRespawn(false);
		}
		// The player does not move until the main song has started, one second in.
		if(started)
			player.update(playerCam.getPosition());
		if(playerCam.wasNudgedRecently()){
			playerCam.updateNudge();
			playerCam.renudge();
		}
		if(!playerCam.wasNudgedRecently()){
			playerCam.moveTo(player.getPosition());
		}
		for(int i=0;i<enemies.length;i++){
			if(enemies[i]!=null){
				// Enemies are pulled toward the player at speed 10 only during the first 3000 ms after
				// pickup.
				if(getPowerUpMode() == "BlackHole" && System.currentTimeMillis()-getPowerUpEffectTime()<3000){
					enemies[i].setVelocity(player.getPosition().subtract(enemies[i].getPosition()).normalize().scalarMultiply(10));
				}
				// The second argument is true only during the first 1000 ms of the round.
				enemies[i].update(playerCam.shouldRender(enemies[i]), (System.currentTimeMillis()-startTime)<1000, player);
				// A popped enemy is replaced by a fresh random one once its age reaches 500, so
				// filled slots never return to null.
				if(enemies[i].getAge()>=500 && enemies[i].isPopped()){
					placeEnemy(i);
				}
				// Collisions are tested only for enemies the camera would draw.
				if(playerCam.shouldRender(enemies[i])){
					if(enemies[i].checkCollision(player)){
						player.bounce(enemies[i]);
					}
					if(enemies[i].checkDestroyed(player) && !enemies[i].isPopped()){
						enemies[i].pop(true, player, true);
						player.setPopped(enemies[i].getCore());
						playerCam.nudge();
					}
				}
				// An unpopped enemy that leaves the world box is popped with both flags false.
				if(!worldBox.contains(enemies[i].getPosition())){
					if(!enemies[i].isPopped()){
						enemies[i].pop(false, player, false);
					}
				}
			}else{
				if(i<maxEnemies){
					placeEnemy(i);
				}
			}
		}

		for(int i=0;i<powerups.length;i++){
			if(powerups[i]!=null){
				// Power-up pieces get a 3000 ms opening window here, unlike the 1000 ms used for
				// enemies.
				powerups[i].update(playerCam.shouldRender(powerups[i]), (System.currentTimeMillis()-startTime)<3000, player);
				if(powerups[i].isPopped() && powerups[i].getAge()>=500)
					powerups[i] = null;
				else{
					if(playerCam.shouldRender(powerups[i])){
						if(powerups[i].checkCollision(player)){
							player.bounce(powerups[i]);
						}
						if(powerups[i].checkDestroyed(player) && !powerups[i].isPopped()){
							// Any piece popped, tier-0 shells included, restarts the effect timer
							// and so extends a running mode.
							powerUpEffectTime = System.currentTimeMillis();
							// Tier and power-up index choose the mode. Most modes stop every track
							// and start their own looping song. Repair, ExtraLife and BlackHole
							// only play a sound and leave the music as it is.
							if(powerups[i].getTier()!=0){
								switch(powerups[i].getTier()){
									case 1:
										switch(powerups[i].getPowerUp()){
												case 0:
													powerUpMode = "SpeedBoost";
													mainSong.stop();
													stopMusic();
													if(!fastSong.isPlaying()){
														fastSong.setVolume(PolygoneGame.getMusicVolume());
														fastSong.play();
														fastSong.setLooping(true);
													}
													break;
												case 1:
													powerUpMode = "SlowTime";
													mainSong.stop();
													stopMusic();
													if(!slowedSong.isPlaying()){
														slowedSong.setVolume(PolygoneGame.getMusicVolume());
														slowedSong.play();
														slowedSong.setLooping(true);
													}
													break;
												case 2:
													powerUpMode = "Elastic";
													mainSong.stop();
													stopMusic();
													if(!bounceSong.isPlaying()){
														bounceSong.setVolume(PolygoneGame.getMusicVolume());
														bounceSong.play();
														bounceSong.setLooping(true);
													}
													break;
										}
										break;
									case 2:
										switch(powerups[i].getPowerUp()){
												case 0:
													powerUpMode = "Repair";
													playSound(13);
													player.repair();
													break;
												case 1:
													powerUpMode = "Attraction";
													mainSong.stop();
													stopMusic();
													if(!attractionSong.isPlaying()){
														attractionSong.setVolume(PolygoneGame.getMusicVolume());
														attractionSong.play();
														attractionSong.setLooping(true);
													}
													break;
												case 2:
													powerUpMode = "DoublePoints";
													mainSong.stop();
													stopMusic();
													if(!doubleSong.isPlaying()){
														doubleSong.setVolume(PolygoneGame.getMusicVolume());
														doubleSong.play();
														doubleSong.setLooping(true);
													}
													break;
										}
										break;
									case 3:
										switch(powerups[i].getPowerUp()){
												case 0:
													powerUpMode = "ExtraLife";
													playSound(11);
													player.oneUp();
													break;
												case 1:
													powerUpMode = "BlackHole";
													playSound(10);
													break;
												case 2:
													powerUpMode = "Invincible";
													mainSong.stop();
													stopMusic();
													if(!invincibleSong.isPlaying()){
														invincibleSong.setVolume(PolygoneGame.getMusicVolume());
														invincibleSong.play();
														invincibleSong.setLooping(true);
													}
													break;
												case 3:
													powerUpMode = "SlowDown";
													mainSong.stop();
													stopMusic();
													if(!slowSong.isPlaying()){
														slowSong.setVolume(PolygoneGame.getMusicVolume());
														slowSong.play();
														slowSong.setLooping(true);
													}
													break;
										}
										break;
								}
							}
							powerups[i].pop(true, player, true);
							player.setPopped(powerups[i].getCore());
							playerCam.nudge();
						}
					}
					// Pieces fully outside the world box are dropped at once, with no pop.
					if(!worldBox.intersects(powerups[i].getAABB())){
						powerups[i] = null;
					}
				}
			}
		}

		// Elapsed time is cut to whole seconds, so a mode ends at 11000 ms, or at 4000 ms for
		// BlackHole, one second after its 3000 ms pull stops. While no mode is active this still
		// passes every frame and only resets the mode to empty.
		if((System.currentTimeMillis()-powerUpEffectTime)/1000L>10 || ((System.currentTimeMillis()-powerUpEffectTime)/1000L>3 && powerUpMode == "BlackHole")){
			if(powerUpMode!=""){
				stopMusic();
				if(!mainSong.isPlaying()){
					mainSong.setVolume(PolygoneGame.getMusicVolume());
					mainSong.play();
				}
			}
			// When BlackHole ends, every enemy in the pool pops, wherever it is. When Attraction
			// ends, only the on-screen enemies pop.
			if(powerUpMode=="BlackHole"){
				for(int i=0;i<enemies.length;i++){
					if(enemies[i]!=null){
						enemies[i].pop(false, player, true);
					}
				}
			}
			if(powerUpMode=="Attraction"){
				for(int i=0;i<enemies.length;i++){
					if(enemies[i]!=null && playerCam.shouldRender(enemies[i]))
					enemies[i].pop(false, player, true);
				}
			}
			powerUpMode = "";
		}
		if(Player.getLives()<=0){
			gameOver = true;
		}else{
			gameOver = false;
		}
		return gameOver;
	}
	
	public void render(){
		Gdx.gl20.glClearColor(1, 1, 1, 1);
		Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
		batch.begin();
			batch.disableBlending();
			batch.setColor(player.getColor());
			// The background is tinted with the player colour and drawn without blending. Its
			// source rectangle is the camera view converted to texture pixels: with a scale factor
			// of 1, the camera at (1024,1024) and an 800x600 screen, it reads from (624,724) with
			// size 800x600, flipped vertically.
			batch.draw(background, 0,0,Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),
					(int)((playerCam.getPosition().x-Gdx.graphics.getWidth()/2)/PolygoneGame.getScaleFactor()),
					(int)((playerCam.getPosition().y-Gdx.graphics.getHeight()/2)/PolygoneGame.getScaleFactor()),
					(int)(Gdx.graphics.getWidth()/PolygoneGame.getScaleFactor()),
					(int)(Gdx.graphics.getHeight()/PolygoneGame.getScaleFactor()),
					false, true);
			batch.enableBlending();	
			for(int i=0;i<enemies.length;i++){
				if(enemies[i]!=null){
					if(playerCam.shouldRender(enemies[i])) enemies[i].render(batch, playerCam.getPosition());
				}
			}
			for(int i=0;i<powerups.length;i++){
				if(powerups[i]!=null){
					if(playerCam.shouldRender(powerups[i])) powerups[i].render(batch, playerCam.getPosition());
				}
			}
			// Reset the tint so the player is not drawn with the background colour.
			batch.setColor(1, 1, 1, 1);
			player.render(batch, playerCam.getPosition());
			float time = (System.currentTimeMillis() - startTime)/1000.f;
			// Each channel of the score colour follows a sine or cosine of the seconds since the
			// round began, so the colour keeps cycling.
			score.setColor(new Color(
					(float)Math.abs(Math.sin(time)),
					(1-(float)Math.abs(Math.sin(time - Math.PI/4d))),
					(float)Math.abs(Math.cos(time)),
					1));
			score.render(batch, new Vector(Gdx.graphics.getWidth()/2, Gdx.graphics.getHeight()/2), curScore+"", 1.f);

			Player.renderLives(batch, new Vector(Gdx.graphics.getWidth()/2,Gdx.graphics.getHeight()/2));

			// During the first second, a 25 by 25 wall-sheet region stretched to twice the screen
			// fades out: at 250 ms its alpha is 0.75.
			if(System.currentTimeMillis()-startTime<1000){
					batch.setColor(1, 1, 1, 1-(System.currentTimeMillis()-startTime)/1000f);
					batch.draw(wallSheet, -.5f*Gdx.graphics.getWidth(), -.5f*Gdx.graphics.getHeight(), 2f*Gdx.graphics.getWidth(), 2f*Gdx.graphics.getHeight(), 51, 91, 25, 25, false, false);
			}
		batch.end();
		
	}

	public void resize(int width, int height){
		// The projection is set to window pixels, which is the space the screen-sized draws in
		// render assume.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
	}

	public void dispose(){
		batch.dispose();
	}

	/**
	 * Rolls a random enemy anywhere in the 2048-scaled square, with each velocity component in
	 * [-2.5,2.5) scaled by 1+score/4000 (a score of 4000 doubles the speed), an integer from 2 to
	 * 9 and a spin value in [-0.1,0.1). It rerolls until the enemy sits at least two apothems from
	 * the player.
	 */
	public void placeEnemy(int i){
		do{
			enemies[i] = new Enemy(new Vector((float)Math.random()*2048*PolygoneGame.getScaleFactor(), (float)Math.random()*2048*PolygoneGame.getScaleFactor()),
					new Vector((float)Math.random()*5-2.5f,(float)Math.random()*5-2.5f).
					scalarMultiply(1+Player.getScore()/4000f),
					(int)(Math.random()*8)+2,
					(float)Math.random()*.2f-.1f, false, false);
		}while(enemies[i].getPosition().distance(player.getPosition())<enemies[i].getApothemLength()*2);
	}

	public void stopMusic(){
		// Stops every power-up track but leaves the main song alone. stopMain stops that one.
		slowedSong.stop();
		fastSong.stop();
		bounceSong.stop();
		slowSong.stop();
		invincibleSong.stop();
		doubleSong.stop();
		attractionSong.stop();
	}

	public void stopMain(){
		mainSong.stop();
	}

	/**
	 * Puts the piece in the first free slot. If none is free, the piece is dropped silently. Only
	 * a non-zero tier plays the spawn sound.
	 */
	public void addToPowerups(Enemy enemy, int tier){
		for(int i=0;i<powerups.length;i++){
			if(powerups[i]==null){
				if(tier!=0) playSound(9);
				powerups[i] = enemy;
				powerups[i].setTier(tier);
				break;
			}
		}
	}

	public void createPowerUp(){
		// The timer and delay reset before the free-slot check, so a spawn that finds no room
		// still waits a full new delay.
		lastPowerUpTime = System.currentTimeMillis();
		secondsTilPowerUp = (int)(Math.random()*15f+15f);
		int numSpaces = 0;
		for(int i=0;i<powerups.length;i++){
			if(powerups[i]==null){
				numSpaces++;
			}
		}
		// The roll is in [0,10). Above 8 (20%) a tier 3 set is spawned, which needs three free
		// slots, and above 5 (30%) a tier 2 set, which needs two. Anything else gives tier 1. When
		// slots run short, a high roll falls through to a smaller set, and with no free slot
		// nothing spawns.
		float tier = (float) Math.random()*10f;
		Vector corePosition = new Vector((float)Math.random()*2048*PolygoneGame.getScaleFactor(), (float)Math.random()*2048*PolygoneGame.getScaleFactor());
		// Every piece of a set shares one start point and heads toward the world centre at a
		// random speed. The cap is 0.75, 1.5 or 2.5 for tiers 3, 2 and 1.
		Vector coreVelocity = (new Vector(1024*PolygoneGame.getScaleFactor(), 1024*PolygoneGame.getScaleFactor())).subtract(corePosition).normalize();
		if(tier>8 && numSpaces >= 3){//make tier 3 powerup
			coreVelocity = coreVelocity.scalarMultiply((float)Math.random()*.75f);
			addToPowerups(new Enemy(corePosition,
					coreVelocity,(int)(Math.random()*2. + 2.),
					(float)Math.random()*.025f, true, true), 3);//2 - 3
			addToPowerups(new Enemy(corePosition,
					coreVelocity,(int)(Math.random()*2. + 7.),
					(float)Math.random()*-.025f, true, false), 0);//7 - 8
			addToPowerups(new Enemy(corePosition,
					coreVelocity,(int)(Math.random()*2. + 12.),
					(float)Math.random()*.025f, true, false), 0);//12 - 13
		}else if(tier>5 && numSpaces >= 2){//make tier 2 powerup
			coreVelocity = coreVelocity.scalarMultiply((float)Math.random()*1.5f);
			addToPowerups(new Enemy(corePosition,
					coreVelocity,(int)(Math.random()*2. + 2.),
					(float)Math.random()*.05f, true, true), 2);//2 - 3
			addToPowerups(new Enemy(corePosition,
					coreVelocity,(int)(Math.random()*2. + 7.),
					(float)Math.random()*-.05f, true, false), 0);//7 - 8
		}else if(tier>=0 && numSpaces >=1){//make tier 1 powerup
			coreVelocity = coreVelocity.scalarMultiply((float)Math.random()*2.5f);
			addToPowerups(new Enemy(corePosition,
					coreVelocity,(int)(Math.random()*2. + 2.),
					(float)Math.random()*.2f-.1f, true, true), 1);//2 - 3
		}
	}

	public static String getPowerUpMode(){
		return powerUpMode;
	}

	/**
	 * Returns the time a power-up was last collected.
	 */
	public static long getPowerUpEffectTime(){
		// Holds 0 right after a respawn, so checks against it read as long expired.
		return powerUpEffectTime;
	}

	public static long getStartTime(){
		return startTime;
	}
}
