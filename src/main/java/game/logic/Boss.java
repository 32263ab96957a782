/*
 * Runs the boss fights: it builds one of four boss kinds (type 0 to 3) with fixed stats, registers
 * it in a static slot per world and stage, and advances it one frame at a time through a state
 * machine chosen by its type. Each frame, update moves the boss, and collideAndHurt and
 * collideWithPlayer trade damage between boss and player by testing boxes from the current frame's
 * cells rows. moveAlongPath drives tile-based walking through TileMap pathfinding, and
 * drawHitEffect draws the rising damage number. State, timers and the hurt flag move together: a
 * hit jumps to a hurt state, its finished animation returns to idle, and health at zero jumps to a
 * death state that releases Game.activeBoss.
 */
package game.logic;

import unnamed.ActorManager;
import unnamed.ObjectList;
import unnamed.Sprite;
import unnamed.TileMap;
import unnamed.UiUtil;

public final class  Boss extends Sprite {
	/**
	 * Lowered by collideAndHurt and clamped at 0; reaching 0 moves the boss into its type's death
	 * state.
	 */
	int health; //血量
	int maxHealth;
	/**
	 * Only read by type 3's idle state, where it is compared against half of maxHealth to choose
	 * between state 3 and state 2.
	 */
	private int power; //力量
	/**
	 * Selects the stats in the constructor, the state machine in update and the hurt/death state
	 * numbers in collideAndHurt; a value outside 0 to 3 leaves all stats at zero and update does
	 * nothing.
	 */
	int type;// boss类型 0-3
	/**
	 * The meaning of each number depends on type; for example, 4 is the hurt state for type 0 but
	 * the death state for type 1.
	 */
	private int state;//状态机当前状态
	private int damage;//伤害
	int armor;//防御
	/**
	 * While true, collideAndHurt ignores further hits, so one attack lands once; it is cleared
	 * when the hurt animation finishes. In gameState 14 it is never set, so hits can land on every
	 * frame.
	 */
	private boolean hurt;//受伤
	/**
	 * When true, the flying state lowers y (moves up the screen) until y is 150 or less; when
	 * false, it raises y until y is 250 or more. It flips at each end.
	 */
	private boolean movingDown=true;//移动方向
	
	/**
	 * Waypoints as int[] {column, row}, consumed from the end of the list; null means the next
	 * moveAlongPath call re-checks arrival and plans again.
	 */
	public ObjectList path;//路径

	/**
	 * Millisecond timestamp for idle timing; 0 means "not started" for types 2 and 3.
	 */
	private long stateStartTime; // 当前状态开始时间

	/**
	 * For types 0 and 1, a value of 0 makes idle restart its timer, so resetting it to 0 begins a
	 * fresh wait on the next frame.
	 */
	private int stateTicks; // 当前状态帧数累计
	
	/**
	 * The waypoint currently being walked to, i.e. the last element of path.
	 */
	private int[] lastWaypoint;
	
	/**
	 * World-space x of lastWaypoint, from TileMap.tileToWorldX with 24-pixel tiles.
	 */
	private int targetX;
	
	private int targetY;
	
	/**
	 * Static, so every boss shares it; it grows by 5 per drawHitEffect call and both positions and
	 * picks the digit set for the damage number.
	 */
	private static  int hitFlashTimer = 0; // 打击闪现定时器
	
	/**
	 * The single registered boss; createBossByType overwrites it and getBossByType returns it for
	 * any registered world and stage.
	 */
	private static  Boss boss;
	
	/**
	 * Template sprite for type 0's falling minions; only spawnOnTrigger creates it, and copySprite
	 * reads its tables when minions are spawned.
	 */
	private Sprite attackEffect;

	/**
	 * Minion sprites spawned by type 0's summon attack; state 3 removes each one once its landing
	 * animation finishes.
	 */
	private ObjectList minions = new ObjectList();
	
	// 按类型的出生位置
	private  static int[][] spawnPositions = {
	        {200, 220},
	        {200,220},
	        {100, 200},
	        {200, 200}
	    };
	
	/**
	 * Set to a random 80..120 on each landed hit and reset to 0 when the hurt state ends;
	 * drawHitEffect scales the shown number by it.
	 */
	private static int attackDelay = 0;


	/**
	 * Starts the sprite at the screen-size coordinates; spawn moves it to its real position right
	 * after. Every type starts facing mirrored, which the update code treats as facing left.
	 */
	private Boss(int x, int y, int type) {
		super(x, y);
		this.type = type;
		this.state = 0;

		switch (type) {
		case 0:
			this.power = 500;
			this.health = 2000;
			this.damage = 800;
			this.armor = 600;
			this.maxHealth = 2000;
			
			 this.mirrored = true;
			break;
		case 1:
			this.power = 1000;
			this.health = 4000;
			this.damage = 1000;
			this.armor = 800;
			this.maxHealth = 4000;
			 this.mirrored = true;
			break;
		case 2:
			this.power = 100;
			this.health = 6000;
			this.damage = 4000;
			this.armor = 2000;
			this.maxHealth = 6000;
			 this.mirrored = true;
			break;
		case 3:
			this.power = 100;
			this.health = 8000;
			this.damage = 4000;
			this.armor = 1000;
			this.maxHealth = 8000;
			 this.mirrored = true;
			break;
		default:
			break;
		}

	}
	
	/**
	 * Absolute pixel gaps between player and boss positions; both idle states use them to choose
	 * the next state.
	 */
	private static int getHorizontalDistance(Boss boss) {// 计算水平距离
	    int playerX = Game.player.x;	    
	    int bossX = boss.x;
	    
	    return Math.abs(playerX - bossX);
	}
	
	private static int getVerticalDistance(Boss boss) {//计算垂直距离
	    int playerY = Game.player.y;
	    
	    int bossY = boss.y;
	    
	    return Math.abs(playerY - bossY);

	}


	/**
	 * Creates the minion template only once and only for map 3 of world 9; other map/world values
	 * leave attackEffect as it was.
	 */
	public final void spawnOnTrigger(int curMap, int world) {
		if (curMap == 3 && world == 9) {

			if (attackEffect == null) {
				attackEffect = Game.createSprite("boss2_1", 0, 0, 0);

			}
		}
	}

	
	/**
	 * Dispatches on the argument's type. State, timers, minions and attackEffect are read from
	 * this instance, while position, animation, finished and hurt come from the argument. Expected
	 * once per frame, because all motion is in pixels per call.
	 */
	public final void update(Boss boss) {
		if (boss == null)
			return;
		switch (boss.type) {
		case 0:
	

			// Type 0: idle(0) → approach(2) or chase(6); arrival from 2 starts the summon
			// attack(3), arrival from 6 starts the melee attack(1); hurt(4) and death(5) are
			// entered from collideAndHurt.
			switch (state) {

			case 0:// 待机
				if (stateTicks == 0) {
					stateStartTime = System.currentTimeMillis();
				}
				
				long currentState1Time = System.currentTimeMillis();
				long elapsedState1Time = currentState1Time - stateStartTime;

				// After more than 300 ms of waiting, a player within 100 px on both axes sends the
				// boss to chase, otherwise it approaches. Resetting stateTicks makes the next idle
				// entry restart the clock.
				if (elapsedState1Time > 300) {
					stateStartTime = 0;
					stateTicks = 0;
					
					if(getHorizontalDistance(boss) <=100 && getVerticalDistance(boss) <=100) {
						state = 6;

					}else {
						state=2;
					}

					
				} else {
					collideAndHurt(Game.player, boss);
					stateTicks++;
				}
				break;

			case 1:
					// The attack ends when its animation finishes or the boss leaves the screen by
					// more than 30 px; clearing struck lets the player be hit by the next attack.
					if (boss.finished || isOffScreen(boss)) {

						Game.player.struck = false;

						state = 0;
						boss.setAnimation(boss.mirrored ? 0 : 7);
					}

				

				collideWithPlayer( Game.player,boss);
				collideAndHurt(Game.player, boss);

				
				break;

			case 2: {
				// Targets the player's row, two tiles to the player's side nearest the boss. For
				// example, with the player at column 5 and the boss to the right, the target
				// column is 7.
				int targetTileX= Game.actorManager.tileMap.tileColumn(Game.player.x + TileMap.offsetX, 24);
				int targetTileY = Game.actorManager.tileMap.tileRow(Game.player.y + TileMap.offsetY, 24);
				
				if(Game.player.x<boss.x) {
					targetTileX+=2;
				}else {
					targetTileX-=2;
				}

				moveAlongPath(Game.actorManager.tileMap,boss, targetTileX, targetTileY, 12);
				collideAndHurt(Game.player, boss);

			
			} 	
				break;

			case 3:
				
				// The summon attack has two phases: animation 3/10 casts and, when it finishes,
				// spawns two minions at boss x−50 and x+50 at y 40; animation 4/11 then lets them
				// fall.
				if(boss.currentAnim==3 || boss.currentAnim==10) {
					if(boss.finished || isOffScreen(boss)) {
					Sprite leftMinion;
					leftMinion = new Sprite(GameConfig.screenWidth, GameConfig.screenHeight);
					copySprite(attackEffect, leftMinion);
					
					Sprite rightMinion;
					rightMinion = new Sprite(GameConfig.screenWidth, GameConfig.screenHeight);
					copySprite(attackEffect, rightMinion);
					
					leftMinion.setPosition(boss.x - 50, 40);
					rightMinion.setPosition(boss.x + 50, 40);

					minions.add(leftMinion);
					minions.add(rightMinion);

					boss.setAnimation(boss.mirrored ? 4 : 11);
					}
				}else if(boss.currentAnim==4 || boss.currentAnim== 11) {
						if(boss.finished || isOffScreen(boss)) {
							// Minions fall 15 px per frame and switch animation by height.
							// Starting at y 40 they pass 55, 70, … 130, 145, so they go straight
							// from the middle animation to the landing one.
							for (int i = 0; i < minions.count(); i++) {
								Sprite minion = (Sprite) minions.get(i);
								
								minion.y += 15; // 下落速度
								
								if (minion.y < 90) {
									minion.setAnimation(0);
									minion.setFrame(minion.frameIndex);
								} else if (minion.y < 140) {
									minion.setAnimation(1);
									minion.setFrame(minion.frameIndex);
								}else if (minion.y >140) {
									minion.setAnimation(2);
									minion.setFrame(minion.frameIndex);
									
									if (minion.finished) {
										minions.remove(minion);
										minion.release();
										minion = null;
										// Removing shifts later elements down, so the index is
										// stepped back to avoid skipping the next minion.
										i--;
									}
								}
								if (minion!= null) {
									minion.nextFrame();
									minion.draw(Game.graphics);
								}
								
							}
							// The attack ends only after every minion has landed and been removed.
							if(minions.count()==0) {
								state = 0;
								boss.setAnimation(boss.mirrored ? 0 : 7);
								Game.player.struck = false;
							}
						}
						
				}
				
				
				// Runs every frame in state 3: each minion's attack box (cells columns 1–3 and 0)
				// is tested against the player's body box (columns 5–7 and 4), and the hit also
				// requires a vertical gap under 30 px. Minions with a zero-size box are skipped.
				for (int i = 0; i < minions.count(); i++) {
					Sprite minion = (Sprite) minions.get(i);
					Sprite hitter, target;
					
					target = Game.player;
					hitter = minion;
					
					int a1f;
					int b1f;
					
					int a1x;
					int a1y;
					int a1sx;
					int a1sy;
					int b1x;
					int b1y;
					int b1sx;
					int b1sy;
					
					boolean hurtflag= false;
					a1f = hitter.currentFrame;
					b1f = target.currentFrame;
					a1x = hitter.x + hitter.cells[a1f][1];
					a1y = hitter.y + hitter.cells[a1f][3];
					a1sx = Math.abs(hitter.cells[a1f][2] - hitter.cells[a1f][1]);
					a1sy = Math.abs(hitter.cells[a1f][0] - hitter.cells[a1f][3]);
					b1x = target.x + target.cells[b1f][5];
					b1y = target.y + target.cells[b1f][7];
					b1sx = Math.abs(target.cells[b1f][6] - target.cells[b1f][5]);
					b1sy = Math.abs(target.cells[b1f][4] - target.cells[b1f][7]);
					if (a1sx == 0 || a1sy == 0) {
						continue;
					}				
					// The struck flag limits the player to one hit until state 3 ends and clears
					// it.
					if (Game.checkHit(a1x, a1y, a1sx, a1sy, b1x, b1y, b1sx, b1sy)&& isVerticallyClose(target,hitter)) {
						
						if (!Game.player.struck) {
							Game.player.struck = true;
							
						if (Game.player.hp>0) {
							int hurt;
							
							hurt=0-Game.player.defense;
							if(hurt<0) {
								hurt = 1;
							}
							Game.player.hp=Game.player.hp-hurt;
							Game.lastDamage = hurt;
							
							GameMidlet.world.playSound(27);
							
							if (Game.player.hp <= 0) {
								Game.player.hp = 0;
								Game.deathCountdown = 12;
							}
						}
						
		
							hurtflag = true;
						}
						}
					
				}
				collideWithPlayer( Game.player,boss);
				collideAndHurt(Game.player, boss);
				
				break;

			case 4:// 受攻击

					// The hurt animation must finish before the boss can be hit again, because
					// hurt stays set until then.
					if (boss.finished) {
						boss.hurt = false; // 重置hurt标志

						state = 0;
						boss.setAnimation(boss.mirrored ? 0 : 7);
						attackDelay = 0;
					}
				
				// The shared world hit effect is advanced and drawn above the boss on every frame
				// of the hurt state.
				GameMidlet.world.hitEffect.nextFrame();
				GameMidlet.world.hitEffect.setPosition(boss.x, boss.y - 20);
				
				GameMidlet.world.hitEffect.draw(Game.graphics);
				
				break;

			case 5:
					// Waits for the death animation to finish, then swaps the boss for the shared
					// death sprite at the same spot and releases the boss and the minion template.
					if (boss.finished) {

						// 移除BOSS和关联效果
						ActorManager.effectPool.remove(boss); // 移除显示

						Sprite deathEffect = GameMidlet.world.deathSprite;
						deathEffect.setPosition(boss.x, boss.y); // 位置与 BOSS 一致
						deathEffect.setAnimation(0); // 播放死亡动画

						GameMidlet.world.effects.add(deathEffect);

						Game.activeBoss.release();
						Game.activeBoss = null;
						// 释放攻击特效
						if (this.attackEffect != null) {
							this.attackEffect.release();
							attackEffect = null;
						}
						break;
					}
				break;

			case 6:// 追击

				// 获取主角所在行和bossx
				int targetTileY = Game.actorManager.tileMap.tileRow(Game.player.y + TileMap.offsetY, 24);
				// Chase keeps the boss's own column and targets the player's row, so the path is
				// mostly vertical; facing is set toward the player first.
				int targetTileX = Game.actorManager.tileMap.tileColumn(boss.x + TileMap.offsetX, 24);

				if (Game.player.x < boss.x) {// 主角在boss左侧
					boss.mirrored = true;
				} else {
					boss.mirrored = false;
				}

				moveAlongPath(Game.actorManager.tileMap,boss, targetTileX, targetTileY, 12);

				break;

			default:
				break;
			}
			break;
		case 1:
			
			// Type 1: idle(0) → vertical align(1) → attack(2); hurt(3) and death(4) come from
			// collideAndHurt. This type never paths; it only slides vertically.
			switch (state) {
			
			case 0:// 待机
				
				if (stateTicks == 0) {
					stateStartTime = System.currentTimeMillis();

				}
				
				long currentTime = System.currentTimeMillis();
				long elapsedTime = currentTime - stateStartTime;
				long elapsedSeconds = elapsedTime / 1000;
				// Integer seconds, so "> 1" needs at least 2000 ms: 1999 ms gives 1 and keeps
				// waiting. If the player is more than 120 px away horizontally, no branch matches
				// and the wait restarts.
				if (elapsedSeconds > 1) {
					stateStartTime = 0;
					stateTicks = 0;
					
					if( getHorizontalDistance(boss) <=120 && getVerticalDistance(boss) <=10) {
						state = 2;
						boss.setAnimation(boss.mirrored ? 2 : 7);
						boss.setFrame(boss.frameIndex);
						
					}else if( getHorizontalDistance(boss) <=120 && getVerticalDistance(boss) >10) {
						state = 1;
						boss.setAnimation(boss.mirrored ?1:6);
						boss.setFrame(boss.frameIndex);

						}
					
				} else {
					collideAndHurt(Game.player, boss);

					stateTicks++;
				}

				break;

			case 1:

				// Steps 6 px toward the player's y. The ≤10 px window is 21 px wide, so a 6 px
				// step cannot jump over it; a gap of 14 becomes 8 and the attack starts.
				if (getVerticalDistance(boss) > 10) {
					if (boss.y > Game.player.y) {
						boss.y -= 6;
					} else {
						boss.y += 6;
					}
				} else {
					state = 2;
					boss.setAnimation(boss.mirrored ? 2 : 7);
					boss.setFrame(boss.frameIndex);
				}

				break;

			case 2:

					// Ending the attack clears struck so the player can be hit by the next one.
					if (boss.finished) {
						state = 0;
						Game.player.struck = false;
						boss.setAnimation(boss.mirrored ? 0 : 5);
						boss.setFrame(boss.frameIndex);
					}

				
				collideAndHurt(Game.player, boss);
				collideWithPlayer( Game.player,boss);

				break;

			case 3:// 受攻击
				
					// Same recovery as type 0's hurt state, but back to type 1's idle animations
					// 0/5.
					if (boss.finished) {
						boss.hurt = false; // 重置hurt标志

						state = 0;
						boss.setAnimation(boss.mirrored ? 0 : 5);
						boss.setFrame(boss.frameIndex);
						attackDelay = 0;
					}
				
				GameMidlet.world.hitEffect.nextFrame();
				GameMidlet.world.hitEffect.setPosition(boss.x, boss.y - 20);
				
				GameMidlet.world.hitEffect.draw(Game.graphics);
				
				break;

			case 4:// 死亡
					if (boss.finished) {

						// 移除BOSS和关联效果
						ActorManager.effectPool.remove(boss); // 移除显示

						Sprite deathEffect = GameMidlet.world.deathSprite;
						deathEffect.setPosition(boss.x, boss.y); // 位置与 BOSS 一致
						deathEffect.setAnimation(0); // 播放死亡动画

						GameMidlet.world.effects.add(deathEffect);

						Game.activeBoss.release();
						Game.activeBoss = null;
						break;
					}
				break;

			}
			break;

			

		case 2 :
			
			switch (state) {
			
			case 0://待机
				
				// Type 2 uses stateStartTime == 0 as its "not started" test, so its idle wait
				// restarts because the timestamp was reset, not because of stateTicks.
				if (stateStartTime == 0) {
					stateStartTime = System.currentTimeMillis();

				}
				
				long currentTime = System.currentTimeMillis();
				long elapsedTime = currentTime - stateStartTime;
				long elapsedSeconds = elapsedTime / 1000;
				// More than 2 whole seconds, i.e. at least 3000 ms, before switching to chase.
				if (elapsedSeconds > 2) {
					stateStartTime = 0;
					stateTicks = 0;
					
					state = 2;
					boss.setAnimation(boss.mirrored ? 1 : 9);
					boss.setFrame(boss.frameIndex);
				}
				collideAndHurt(Game.player, boss);
				stateTicks++;
				
				break;
				
			case 1://上升
				break;
				
			case 2://追击
				// Targets one tile beside the player on the boss's side and walks at 8 px per
				// step; arrival in moveAlongPath picks one of three attack animations.
				int targetTileY = Game.actorManager.tileMap.tileRow(Game.player.y + TileMap.offsetY, 24);
				int targetTileX = Game.actorManager.tileMap.tileColumn(Game.player.x + TileMap.offsetX, 24);

				if (Game.player.x < boss.x) {// 主角在boss左侧
					targetTileX+=1;
				} else {
					targetTileX-=1;

				}
				
				moveAlongPath(Game.actorManager.tileMap,boss, targetTileX,targetTileY, 8);
				collideAndHurt(Game.player, boss);

				
				break;
				
			case 3://攻击
					if (boss.finished) {
						// After an attack, a random choice returns to idle on 0 and to chase
						// otherwise, and struck is cleared.
						state = UiUtil.randomInt(0, 1) == 0 ? 0 : 2;
						if(state == 0) {
							boss.setAnimation(boss.mirrored ? 0 :8 );
						}else {
							boss.setAnimation(boss.mirrored ?  1: 9);
						}
						
						Game.player.struck = false;
					}

				boss.setFrame(boss.frameIndex);
				
				
				collideWithPlayer( Game.player,boss);
				collideAndHurt(Game.player, boss);
				
				break;
				
			case 4:// 受攻击
					if (boss.finished) {
						boss.hurt = false; // 重置hurt标志


						// Same random choice as after an attack, except in gameState 14, where
						// recovery always goes to idle.
						state = UiUtil.randomInt(0, 1) == 0 ? 0 : (Game.gameState == 14 ? 0 : 2) ;
						if(state == 0) {
							boss.setAnimation(boss.mirrored ? 0 : 8);
						}else {
							boss.setAnimation(boss.mirrored ? 1 : 9);
						}
						
						
						boss.setFrame(boss.frameIndex);
						attackDelay = 0;

					}
				// Only type 2's hurt state draws the floating damage number.
				drawHitEffect(boss);

				GameMidlet.world.hitEffect.nextFrame();
				GameMidlet.world.hitEffect.setPosition(boss.x, boss.y - 20);
				
				GameMidlet.world.hitEffect.draw(Game.graphics);
				

				break;
				
			case 5:
				
					if (boss.finished) {

						// 移除BOSS和关联效果
						ActorManager.effectPool.remove(boss); // 移除显示

						Sprite deathEffect = GameMidlet.world.deathSprite;
						deathEffect.setPosition(boss.x, boss.y); // 位置与 BOSS 一致
						deathEffect.setAnimation(0); // 播放死亡动画

						GameMidlet.world.effects.add(deathEffect);

						Game.activeBoss.release();
						Game.activeBoss = null;
						break;
					}
				
				break;

		
		}
			break;
			
			case 3:
				switch (state) {
				case  0:
					// Type 3: idle(0) → attack(3) or state 2; attack → fly(1) → idle; hurt(5) and
					// death(6) come from collideAndHurt.
					if (stateStartTime == 0) {
						stateStartTime = System.currentTimeMillis();
					}
					long currentTime = System.currentTimeMillis();
					long elapsedTime = currentTime - stateStartTime;
					long elapsedSeconds = elapsedTime / 1000;
					// At least 2000 ms, as with type 1, before choosing the next state.
					if (elapsedSeconds > 1) {
						stateStartTime = 0;
						stateTicks = 0;

						if(boss.power <= boss.maxHealth / 2) {
							boss.state = 3;// 状态机--》攻击
							boss.setAnimation(boss.mirrored ? 2 : 8);
						}else {
							boss.state = 2;
						}

						}
						

						stateTicks++;
						
						collideAndHurt(Game.player, boss);
					
					
					break;
					
				case 1://飞行
					
					// 上下来回飞行
					if (movingDown) {
						// Moves 4 px per frame between y 150 and y 250, returning to idle at each
						// end so the idle timer runs between flights.
						boss.y -= 4;
						if (boss.y <= 150) { // y=150时停止上升，切换为 y=250时停止下降
							boss.state = 0;// 状态机--》待机
							boss.setAnimation(boss.mirrored ? 0 : 6);
							boss.setFrame(boss.frameIndex);
							movingDown = !movingDown;
						}
					} else {
						boss.y += 4;
						if (boss.y >= 250) {
							boss.state = 0;// 状态机--》待机
							boss.setAnimation(boss.mirrored ? 0 : 6);
							boss.setFrame(boss.frameIndex);
							movingDown = !movingDown;
						}
					}

					collideAndHurt(Game.player, boss);
					break;
					
				case 2:
					break;
				case 3://攻击
					  // Two-part attack: animation 2/8 leads into 3/9, and when that finishes the
					  // boss starts flying and struck is cleared.
					  if ((boss.currentAnim == 2 || boss.currentAnim == 8) && boss.finished) {
						     
						boss.setAnimation(boss.mirrored ? 3 : 9);
						boss.setFrame(boss.frameIndex);
						
					  }else if((boss.currentAnim == 3 || boss.currentAnim == 9) && boss.finished) {
					   
						boss.state = 1;// 状态机--》飞行
						boss.setAnimation(boss.mirrored ? 1 : 7);
						boss.setFrame(boss.frameIndex);
						Game.player.struck = false;
					   }
					  
					  collideWithPlayer(Game.player, boss);
					  collideAndHurt(Game.player, boss);
					break;
				case 5:
						// Recovery also zeroes both idle timers so the next idle waits the full
						// time.
						if (boss.finished) {
							boss.state = 0;// 状态机--》待机
							boss.setAnimation(boss.mirrored ? 0 : 6);
							boss.setFrame(boss.frameIndex);
							boss.hurt = false;
							stateStartTime = 0;
							stateTicks = 0;
							attackDelay = 0;
							
							break;
						}
					break;

				case 6://死亡
						// Type 3 dies without the shared death sprite; it is only removed and
						// released.
						if (boss.finished) {

							// 移除BOSS
							ActorManager.effectPool.remove(boss); // 移除显示

							Game.activeBoss.release();
							Game.activeBoss = null;
					  }
					break;

				
				}
				break;
		}
			
	}
	
	/**
	 * Creates and registers the boss for the known world/stage pairs: (1,6) → "boss4", (3,9) →
	 * "boss2", (6,13) → "boss3", (7,15) → "boss1". The spawn position comes from
	 * spawnPositions[type], so type must be 0 to 3. Other pairs leave the registered boss
	 * unchanged.
	 */
	public static void createBossByType(int world, int stage, int type) {
	    switch (world) {
	        case 1:
	            switch (stage) {

				case 6:
					boss = spawn("boss4", 0, spawnPositions[type][0], spawnPositions[type][1], type);
					break;

				}
	            break;
	        case 3:
	            switch (stage) {
				case 9:

					boss = spawn("boss2", 0, spawnPositions[type][0], spawnPositions[type][1], type);
					
					break;
				}
	            break;
	        case 6:
	            switch (stage) {
				case 13:
					boss = spawn("boss3", 0, spawnPositions[type][0], spawnPositions[type][1], type);
					break;
				}
	            break;
	        case 7:
	            switch (stage) {
				case 15:
					boss = spawn("boss1", 0, spawnPositions[type][0], spawnPositions[type][1], type);
					break;
				}
	            break;
		}
	}

    /**
     * Returns the registered boss only for the same four world/stage pairs and null otherwise; it
     * does not check which pair created it.
     */
    public static Boss getBossByType(int world, int stage) {
        switch (world) {
            case 1:
                switch (stage) {
				
				case 6:
					return boss;
					
				default:
					return null;
				}
                
            case 3:
                switch (stage) {
				case 9:
					return boss;
				default:
					return null;
				}
                
            case 6:
                switch (stage) {
				case 13:
					return boss;
				default:
					return null;
				}
                
            case 7:
                switch (stage) {
				case 15:
					return boss;
				default:
					return null;
				}
                
        }
        return null;
    }
	
	/**
	 * Loads the named sprite file, places the boss and starts animation 0 at its frameIndex.
	 */
	public static Boss spawn(String name, int nflip, int x, int y, int type) {
		Boss newBoss = new Boss(GameConfig.screenWidth, GameConfig.screenHeight, type);

		newBoss.loadSpriteFile(name, false);

		newBoss.setPosition(x, y);
		newBoss.setAnimation(0);
		newBoss.setFrame(newBoss.frameIndex);
		return newBoss;
	}

	/**
	 * Strict: a y gap of exactly 30 px is not close.
	 */
	private static boolean isVerticallyClose(Sprite obj1, Sprite obj2) {
		if(Math.abs(obj1.y -obj2.y)<30) {
	
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Player's attack box (cells columns 1–3 and 0 of the current frame) against the boss's body
	 * box (columns 5–7 and 4). Type 0 skips the vertical gap test. A hit applies damage, an 8 px
	 * knockback, the hurt state and, when health reaches 0, the death state. Returns true when the
	 * hit registered.
	 */
	public final boolean collideAndHurt(Sprite player, Boss b) {
		// 主角攻击boss
		Sprite playerSprite;
		Boss bossSprite;
		playerSprite = player;
		bossSprite = b;

		boolean isAttack;
		isAttack = false;

		int a1x;
		int a1y;
		int a1sx;
		int a1sy;
		int b1x;
		int b1y;
		int b1sx;
		int b1sy;

		int a1f;

		// 获取主角碰撞框（像素）
		a1f = playerSprite.currentFrame;
		a1x = playerSprite.x + playerSprite.cells[a1f][1];
		a1y = playerSprite.y + playerSprite.cells[a1f][3];
		a1sx = Math.abs(playerSprite.cells[a1f][2] - playerSprite.cells[a1f][1]);
		a1sy = Math.abs(playerSprite.cells[a1f][0] - playerSprite.cells[a1f][3]);

		// 获取BOSS碰撞框（像素）
		b1x = bossSprite.x + bossSprite.cells[bossSprite.currentFrame][5];
		b1y = bossSprite.y + bossSprite.cells[bossSprite.currentFrame][7];
		b1sx = Math.abs(bossSprite.cells[bossSprite.currentFrame][6] - bossSprite.cells[bossSprite.currentFrame][5]);
		b1sy = Math.abs(bossSprite.cells[bossSprite.currentFrame][4] - bossSprite.cells[bossSprite.currentFrame][7]);

		// A zero-width or zero-height attack box means the player's current frame is not
		// attacking.
		if (a1sx == 0 || a1sy == 0) {
			
			return false;
		}

		// 检查碰撞（主角在攻击时与BOSS横向碰撞）
	     
        boolean verticalCheck = false;
        if (b.type == 0) { // 类型0：完全忽略垂直方向
            verticalCheck = true; // 直接通过垂直检查
        } else if (b.type == 1||b.type == 2||b.type == 3) { // 类型1、2、3：比较两者的 y 坐标
            verticalCheck = isVerticallyClose(player, b);
        }
        
        boolean checkHit = Game.checkHit(a1x, a1y, a1sx, a1sy, b1x, b1y, b1sx, b1sy);

        if (checkHit && verticalCheck && !bossSprite.hurt) {
        	
        	// In gameState 14 the boss never becomes invulnerable, so the fixed 20-point damage
        	// can repeat on every frame of contact.
        	if(Game.gameState != 14) {
            bossSprite.hurt = true; // 标记为受伤状态
        	}

			if (bossSprite.health > 0) {
				switch (Game.gameState) {
					case 14:
						bossSprite.health -= 20;
						break;
					default:
						
						// Attack minus armor, with a negative result raised to 1; a result of
						// exactly 0 stays 0. For example, attack 900 against type 0's armor 600
						// deals 300, and attack 500 deals 1.
						int dealt = Game.player.attack - bossSprite.armor;
						if(dealt<0) {
							dealt = 1;
						}
						
						bossSprite.health -= dealt;
						break;
				}

				// attackDelay (80..120) is later used by drawHitEffect, and hitCount and
				// lastHitTime record the landed hit.
				attackDelay= UiUtil.randomInt(80, 120);
				Game.hitCount++;
		        Game.lastHitTime = System.currentTimeMillis();

				// Pushes the boss 8 px toward its back, then keeps x within 0 and screenWidth−20.
				if(bossSprite.mirrored){
					bossSprite.x += 8;
				}else{
					bossSprite.x -= 8;
				}
				if(bossSprite.x >= GameConfig.screenWidth - 20){
					bossSprite.x = GameConfig.screenWidth - 20;
				}
				if(bossSprite.x < 0){
					bossSprite.x = 0;
				}
				
				// Each type has its own hurt state and animation numbers; type 2 is also kept at x
				// ≤ 210.
				if(b.type == 0) {
					bossSprite.state = 4;
					bossSprite.setAnimation(bossSprite.mirrored ? 5 : 12);
				}else if(b.type == 1) {
					bossSprite.state = 3;
					bossSprite.setAnimation(bossSprite.mirrored ? 3 : 8);
				}else if(b.type == 3) {
					bossSprite.state = 5;
					bossSprite.setAnimation(bossSprite.mirrored ? 4 : 10);
				}else if(b.type == 2) {
					bossSprite.state = 4;
					bossSprite.setAnimation(bossSprite.mirrored ? 6 : 14);
					if(bossSprite.x > 210){
						bossSprite.x = 210;
					}
				}
				
				bossSprite.setFrame(bossSprite.frameIndex);
        		
			}
			// Checked after the damage, so a killing blow moves the boss from the hurt state
			// straight into the death state on the same frame.
			if (bossSprite.health <= 0) {// boss 死亡
				bossSprite.health = 0;
				
				if(b.type == 0) {
					bossSprite.state = 5;
					bossSprite.setAnimation(bossSprite.mirrored ? 6 : 13);
				}else if(b.type == 1) {
					bossSprite.state = 4;
					bossSprite.setAnimation(bossSprite.mirrored ? 4 : 9);
				}else if(b.type == 3) {
					bossSprite.state = 6;
					bossSprite.setAnimation(bossSprite.mirrored ? 5 : 11);
				}else if(b.type == 2) {
					bossSprite.state = 5;
					bossSprite.setAnimation(bossSprite.mirrored ? 7 : 15);
				}
				
				bossSprite.setFrame(bossSprite.frameIndex);

			}
			isAttack = true;

			
		}

		
		return isAttack;
	}

	/**
	 * The reverse test of collideAndHurt: the boss's attack box against the player's body box,
	 * plus a y gap under 30 px, for every type. Damage is the boss's damage minus the player's
	 * defense, with negatives raised to 1; for example, type 0's 800 against defense 300 deals
	 * 500.
	 */
	private boolean collideWithPlayer(Sprite player, Boss b) {
		boolean isAttack;
		isAttack = false;

		Sprite bossSprite, playerSprite;
		bossSprite = b;
		playerSprite = player;

		int a1x;
		int a1y;
		int a1sx;
		int a1sy;
		int b1x;
		int b1y;
		int b1sx;
		int b1sy;

		// 获取BOSS碰撞框（像素）
		a1x = bossSprite.x + bossSprite.cells[bossSprite.currentFrame][1];
		a1y = bossSprite.y + bossSprite.cells[bossSprite.currentFrame][3];
		a1sx = Math.abs(bossSprite.cells[bossSprite.currentFrame][2] - bossSprite.cells[bossSprite.currentFrame][1]);
		a1sy = Math.abs(bossSprite.cells[bossSprite.currentFrame][0] - bossSprite.cells[bossSprite.currentFrame][3]);

		// 获取主角碰撞框（像素）
		b1x = playerSprite.x + playerSprite.cells[playerSprite.currentFrame][5];
		b1y = playerSprite.y + playerSprite.cells[playerSprite.currentFrame][7];
		b1sx = Math.abs(playerSprite.cells[playerSprite.currentFrame][6] - playerSprite.cells[playerSprite.currentFrame][5]);
		b1sy = Math.abs(playerSprite.cells[playerSprite.currentFrame][4] - playerSprite.cells[playerSprite.currentFrame][7]);

		if (a1sx == 0 || a1sy == 0) {
			return false;
		}

		// 检查碰撞（boss在攻击时与主角纵向碰撞）
		if (Game.checkHit(a1x, a1y, a1sx, a1sy, b1x, b1y, b1sx, b1sy)&& isVerticallyClose(playerSprite,bossSprite)) {
			// struck stays set until the attacking state ends, so one boss attack hurts the player
			// only once.
			if (!Game.player.struck) {
				Game.player.struck = true;

				if (Game.player != null) {
					GameMidlet.world.hitEffect.nextFrame();
					GameMidlet.world.hitEffect.setPosition(Game.player.x, Game.player.y - 10);
					GameMidlet.world.hitEffect.draw(Game.graphics);
				}
				
				int hurt;

				if (Game.player.hp > 0) {
					hurt = b.damage - Game.player.defense;
					if (hurt < 0) {
						hurt = 1;
					} // minimum damage

					Game.player.hp-=hurt;
					
					GameMidlet.world.playSound(27);
					
					Game.lastDamage = hurt;

					// A fatal hit clamps hp to 0 and starts deathCountdown at 12.
					if (Game.player.hp <= 0) {
						Game.player.hp = 0;
						Game.deathCountdown = 12;
					}

				}
				isAttack = true;
			}
		}

		
		return isAttack;
		}

	/**
	 * Takes one step per call, in two phases. With no path, it checks whether the boss already
	 * stands on the target tile (24 px tiles) and then starts that type's arrival attack;
	 * otherwise it plans and stores the last waypoint without moving. With a path, it walks toward
	 * the current waypoint, or pops it on arrival. A speed of 0 does nothing.
	 */
	private   void moveAlongPath(TileMap gameMap,Boss boss, int targetTileX, int targetTileY, int speed) {
		// 检查速度是否为0
	    if (speed == 0) {
	        return; // 速度为0，直接返回不移动
	    }
				
		// The arrival check only happens with no path, so it runs after the previous route has
		// been fully used.
		if (boss != null && boss.path == null) {
			// 检查是否已到达目标格
			int epx = gameMap.tileColumn(boss.x + TileMap.offsetX, 24);
			int epy = gameMap.tileRow(boss.y + TileMap.offsetY, 24);

			if (epx == targetTileX && epy == targetTileY) {
				
				System.out.println("arraive");
				
				if (boss.type == 0) {
					if (boss.state == 2) {
						boss.state = 3;
						
						boss.setAnimation(boss.mirrored ? 3 : 10);
						
					} else if (boss.state == 6) {
						boss.setAnimation(mirrored ? 2 : 9);
						boss.state = 1;
					}
					boss.setFrame(boss.frameIndex);
					
				} else if (boss.type == 2) {
					int temp = UiUtil.randomInt(0, 2);
						if (temp == 0) {
							boss.setAnimation(mirrored ? 2 : 10);

						} else if (temp == 1) {
							boss.setAnimation(mirrored ? 4 : 12);

						} else if (temp == 2) {
							boss.setAnimation(mirrored ? 5 : 13);

						}
						boss.state = 3;// 攻击
						boss.setFrame(boss.frameIndex);

				}

				return;
			}

			// 寻址
			gameMap.findPath(boss, targetTileX, targetTileY, 24);
			// 找不到目标路径，直接返回
			if (boss.path == null || boss.path.count() == 0) {
				// A failed or empty plan leaves path unusable, and the next call tries again.
				return;
			}

			// 首次寻路完成后，更新目标位置
			boss.lastWaypoint = (int[]) boss.path.get(boss.path.count() - 1);
			// Waypoints are taken from the end of the list, so the last element is the next tile
			// to reach.
			boss.targetX = TileMap.tileToWorldX(boss.lastWaypoint[0], 24);
			boss.targetY = TileMap.tileToWorldY(boss.lastWaypoint[1], 24);

			return;
		} else {
			// 检查是否已经到达目标
			if (gameMap.tileColumn(boss.x + TileMap.offsetX, 24) == gameMap.tileColumn(boss.targetX, 24)
					&& gameMap.tileRow(boss.y + TileMap.offsetY, 24) == gameMap.tileRow(boss.targetY,
							24)) {

				// 已到达目标点，获取新目标或结束
				// 移除已完成的路径点
				if (boss.path != null && boss.path.count() > 0) {
					// Pops the reached waypoint; an empty list becomes null so the next call
					// checks arrival and plans again.
					boss.path.removeAt(boss.path.count() - 1);

				}

				if (boss.path != null && boss.path.count() > 0) {

					boss.lastWaypoint = (int[]) boss.path.get(boss.path.count() - 1);
					boss.targetX = TileMap.tileToWorldX(boss.lastWaypoint[0], 24);
					boss.targetY = TileMap.tileToWorldY(boss.lastWaypoint[1], 24);

				} else {
					boss.path = null; // 启动新寻址
				}

				return;
			} else {
				// 单独检查X或Y轴是否对齐

				if (gameMap.tileColumn(boss.x + TileMap.offsetX, 24) == gameMap
						.tileColumn(boss.targetX, 24)
						&& gameMap.tileRow(boss.y + TileMap.offsetY, 24) != gameMap.tileRow(boss.targetY, 24)) {

					// X轴对齐 → 只调整Y轴
					if (gameMap.tileRow(boss.y + TileMap.offsetY, 24) < gameMap.tileRow(boss.targetY,
							24)) {

						// Column already matches, so only y moves; the step is whole pixels, so
						// the tile comparison, not an exact position, ends the move.
						boss.y += speed;
					} else {

						boss.y -= speed;
					}
					// 移动动画
					if (boss.type == 0) {
						boss.setAnimation(boss.mirrored ? 1 : 8);
					} else if (boss.type == 2) {
						boss.setAnimation(boss.mirrored ? 1 : 9);
					}

				} else if (gameMap.tileColumn(boss.x + TileMap.offsetX, 24) != gameMap
						.tileColumn(boss.targetX, 24)
						&& gameMap.tileRow(boss.y + TileMap.offsetY, 24) == gameMap.tileRow(boss.targetY,
								24)) {

					// Y轴对齐 → 只调整X轴
					if (gameMap.tileColumn(boss.x + TileMap.offsetX, 24) < gameMap.tileColumn(boss.targetX,

							24)) {

						// Row already matches, so only x moves, and facing follows the direction:
						// moving right clears mirrored and moving left sets it.
						boss.x += speed;
					if (boss.type == 0) {
					        boss.setAnimation(8);   // 怪物1的行走动画
					    } else if (boss.type == 2) {
					        boss.setAnimation(9);  // 怪物2的行走动画
					    }
						boss.mirrored = false;
					} else {
						boss.x -= speed;
					if (boss.type == 0) {
					        boss.setAnimation(1);   // 怪物1的行走动画
					    } else if (boss.type == 2) {
					        boss.setAnimation(1);  // 怪物2的行走动画
					    }
						
						boss.mirrored = true;
					}
					boss.setFrame(boss.frameIndex);

				} else if (gameMap.tileColumn(boss.x + TileMap.offsetX, 24) != gameMap
						.tileColumn(boss.targetX, 24)
						&& gameMap.tileRow(boss.y + TileMap.offsetY, 24) != gameMap.tileRow(boss.targetY,
								24)) {

					// 都未对齐 → 同时调整X和Y
					if (gameMap.tileColumn(boss.x + TileMap.offsetX, 24) < gameMap.tileColumn(boss.targetX,
							24)) {// 移动到右边

						// Neither axis matches, so both move by speed on the same call, giving a
						// diagonal step of speed pixels on each axis.
						boss.x += speed;
						if (boss.type == 0) {
					        boss.setAnimation(8);   // 怪物1的行走动画
					    } else if (boss.type == 2) {
					        boss.setAnimation(9);  // 怪物2的行走动画
					    }
						boss.setFrame(boss.frameIndex);
						boss.mirrored = false;
					} else {// 移动到左边

						boss.x -= speed;
						if (boss.type == 0) {
					        boss.setAnimation(1);   // 怪物1的行走动画
					    } else if (boss.type == 2) {
					        boss.setAnimation(1);  // 怪物2的行走动画
					    }
						boss.setFrame(boss.frameIndex);
						boss.mirrored = true;
					}

					if (gameMap.tileRow(boss.y + TileMap.offsetY, 24) < gameMap.tileRow(boss.targetY,
							24)) {// 向下移动

						boss.y += speed;

						if (boss.type == 0) {
							boss.setAnimation(boss.mirrored ? 1 : 8);
						} else if (boss.type == 2) {
							boss.setAnimation(boss.mirrored ? 1 : 9);
						}
					} else {// 向上移动

						boss.y -= speed;
						if (boss.type == 0) {
							boss.setAnimation(boss.mirrored ? 1 : 8);
						} else if (boss.type == 2) {
							boss.setAnimation(boss.mirrored ? 1 : 9);
						}

					}
					boss.setFrame(boss.frameIndex);
				}

			}

		}

	}

	/**
	 * Makes a new sprite draw like the source by assigning its animation tables; cells and the
	 * other tables are shared with the source, not cloned, then playback restarts at animation 0.
	 */
	private static void copySprite(Sprite src, Sprite dest) {

		dest.animations = src.animations;

		dest.images = src.images;

		dest.cells = src.cells;

		dest.frameRects = src.frameRects;

		dest.sequences = src.sequences;

		dest.animCount = src.animCount;

		dest.setAnimation(0);

		dest.setFrame(dest.frameIndex);

	}
	
	// 统一处理打击效果的绘制
	public static void drawHitEffect(Boss boss) {
	    if (boss == null) {
	        return;
	    }
	    
	    // Shifting left by 10 and dividing by 1024 cancel out, so this is attackDelay × (attack −
	    // armor) / 100; with attackDelay 100, attack 900 and armor 600 it shows 300. A negative
	    // result is shown as 1.
	    int shownDamage = (attackDelay * (Game.player.attack - boss.armor) << 10) / 1024 / 100;
        if (shownDamage < 0) { 
            shownDamage = 1;
        }
	    
	    // 检查boss是否处于受伤状态
	    boolean isHurt = boss.hurt;	    
	    // 如果hurt标志被重置，隐藏打击效果
	    if (!isHurt && Game.gameState != 14) {
	        // Resets the timer once the hurt flag clears, so the next hit's number starts from the
	        // bottom again.
	        hitFlashTimer = 0;
	        return;
	    }
	    
	    // 更新打击闪烁定时器
	    hitFlashTimer += 5; // 每帧增加5，用于控制闪烁频率

	    // The first two calls (timer 5 and 10) use flashDigitRects; from 15 on, damageDigitRects
	    // is used. Each call raises the number 5 px, starting 55 px above the boss.
	    if(hitFlashTimer >=15) {
		    UiUtil.drawNumber(
	    	    Game.graphics,
	    	    Game.hudImages[43],
	    	    GameConfig.damageDigitRects,
	    	    shownDamage,
	    	    boss.x - 20,
	    	    boss.y - hitFlashTimer - 50,
	    	    14
	    	);	    
	    }else {
	    	
	    UiUtil.drawNumber(
	    	    Game.graphics,
	    	    Game.hudImages[43],
	    	    GameConfig.flashDigitRects,
	    	    shownDamage,
	    	    boss.x - 20,
	    	    boss.y - hitFlashTimer - 50,
	    	    14
	    	);

	    }
	}

	/**
	 * A 30 px margin on either side; a null boss counts as on screen.
	 */
	private static  boolean isOffScreen(Boss boss) {
	    if (boss == null) {
	        return false;
	    }
	    

	    return boss.x < -30 || boss.x > GameConfig.screenWidth + 30;
	}

}
