/*
 * Runs the game on one canvas. run repaints about every 40 ms, and paint dispatches on gameState:
 * states 3 and 4 go to LoadScene, state 11 to loadStage, and state 0 runs one frame of play.
 * loadStage fills the shared statics (actorManager, player, effects, activeBoss) one group per
 * frame and then switches to state 0, so the play updates depend on a finished load. The player
 * and effect sprites use screen coordinates, while monsters use world coordinates;
 * TileMap.offsetX/offsetY convert between the two. Input is stored in pressedKey by the key
 * callbacks and consumed by handleKey on the next frame, with autoKey supplying scripted input
 * when no key is held.
 */
package game.logic;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

import unnamed.Actor;
import unnamed.ActorManager;
import unnamed.MusicPlayer;
import unnamed.ObjectList;
import unnamed.SceneLoader;
import unnamed.Sprite;
import unnamed.SpriteSheet;
import unnamed.TileMap;
import unnamed.UiUtil;

/**
 * 游戏主画布: 主循环、按键、各状态的绘制与更新
 * 状态: 3 开场加载, 4 开场, 11 加载关卡, 0 游戏中
 */
public final class Game extends Canvas implements Runnable {

	public static Graphics graphics;

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	/**
	 * Starts at 3, so the first frames draw LoadScene's loading screen.
	 */
	public static int gameState = 3;

	public static PlayerStats player;

	public static Boss activeBoss;

	public static ActorManager actorManager;

	public static SpriteLayer spriteLayer;

	// 种类编号 -> 场景表(ActorManager.frameSets)与 folderNames 的下标; 13 之后的两格是特效和闪光
	public static int[] frameSetIndex = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 16 };

	/**
	 * Filled in the constructor with "/0" to "/30" and appended to "/gamesource" by
	 * loadSpriteSheet.
	 */
	public static String[] folderNames = new String[31];

	/**
	 * A digit 0-9 for mapped keys or -1 for any other key; keyReleased resets it to 0, so a held
	 * key repeats its action every frame.
	 */
	public static int pressedKey;

	/**
	 * Counts painted frames; handleKey advances dialogue once it passes 30, and each dialogue step
	 * resets it.
	 */
	public static int frameTimer;

	public static boolean hintActive;

	public static boolean dialogActive;

	public static boolean altMonsters;

	public static Image[] sceneImages; // 对话头像

	public static Image[] effectImages; // 界面图片

	public static Image[] hudImages; // 43 为伤害数字

	public static int iconOffsetX;

	public static int kills;

	public static int rareKills; // 已用治疗药水

	public static int eliteKills; // 已用法力药水

	public static long startTime;

	/**
	 * Number of monster hits in a row, each within 1000 ms of the previous one; hurtMonster resets
	 * it to 1 after a longer gap.
	 */
	public static int hitCount;

	public static long lastHitTime;

	public static int lastDamage;

	/**
	 * Frames left until the downed player revives; set to 12 by hurtPlayer and counted down in
	 * updatePlayer.
	 */
	public static int deathCountdown;

	public static boolean teamFormed; // 本关的boss已被击败

	public static int musicTrack;

	public static boolean[] skillLearned = new boolean[8];

	public static int[] skillLevels = new int[8];

	public static ObjectList rewardLines = new ObjectList();

	public static boolean showReward;

	private static ObjectList bag = new ObjectList();

	// 各关的boss: {关, 卡, 类型}
	private static final int[][] bossStages = { { 1, 6, 2 }, { 3, 9, 0 }, { 6, 13, 3 }, { 7, 15, 1 } };

	/**
	 * Tile size in pixels, matching TileMap's own tile constant, used to turn pixel positions into
	 * tile indices.
	 */
	private static final int TILE = 24;

	public MusicPlayer music = new MusicPlayer();

	public Image loadingBarFrame;

	public Image loadingBarCell;

	public Image loadingBackground;

	public Sprite collisionAnim;

	public Sprite upgradeAnim;

	public Sprite appearAnim;

	public Sprite hitEffect; // boss 受击

	public Sprite deathSprite; // boss 死亡

	public SpriteSheet effectSheet;

	public SpriteSheet flashSheet;

	public Actor effectFrames;

	public Actor flashFrames;

	public SpriteSheet overlayLayer; // 第8层: 顶部状态栏

	public SpriteSheet backgroundLayer; // 第0层: 对话框底图

	public ObjectList effects = new ObjectList();

	public ObjectList sheetNames = new ObjectList();

	public boolean overlayActive;

	/**
	 * Index of the first reward line shown; drawMessages draws four lines from here.
	 */
	public int rewardScroll;

	public ObjectList weaponSlot = new ObjectList();

	public ObjectList armorSlot = new ObjectList();

	public ObjectList helmetSlot = new ObjectList();

	public ObjectList bootsSlot = new ObjectList();

	public ObjectList ringSlot = new ObjectList();

	public ObjectList amuletSlot = new ObjectList();

	private ObjectList equipment = new ObjectList();

	private LoadScene loadScene;

	private Thread loop;

	/**
	 * Scripted input applied by handleKey when no key is pressed; 1 and 18 mean a dialogue is
	 * running.
	 */
	private int autoKey;

	private int sceneId;

	private int stageMode;

	/**
	 * Loading percentage in steps of 5; loadStage runs one load step on each multiple of 5 up to
	 * 35 and starts play at 100.
	 */
	private int progress;

	/**
	 * Set when the current swing has hit a monster; setAction clears it, so one swing damages at
	 * most one monster.
	 */
	private boolean swingHit;

	/**
	 * Rise in pixels of the floating damage number, reset after 11 frames.
	 */
	private int damageFrames;

	/**
	 * Frames the head achievement message has been shown.
	 */
	private int messageFrames;

	/**
	 * Builds the folder names, the scene table and LoadScene, preloads the boss hit and death
	 * sprites, and starts music track 0 before the canvas is shown.
	 */
	public Game(GameMidlet midlet) {
		setFullScreenMode(true);
		for (int i = 0; i < folderNames.length; i++) {
			folderNames[i] = "/" + i;
		}
		SceneLoader.loadSceneTable();
		loadScene = new LoadScene(this);
		hitEffect = createSprite("collision", 0, 0, 0);
		deathSprite = createSprite("appear", 0, 0, 0);
		music.loadTrack(true, 0);
		MusicPlayer.start(true);
	}

	// 画布显示后才开始主循环: 此时 GameMidlet.world 已是本画布
	protected void showNotify() {
		if (loop == null) {
			loop = new Thread(this);
			loop.start();
		}
	}

	public void run() {
		// The loop ends once GameMidlet.world points to another canvas, so a replaced Game stops
		// repainting on its own.
		while (GameMidlet.world == this) {
			long begin = System.currentTimeMillis();
			repaint();
			serviceRepaints();
			try {
				// Sleeps what remains of a 40 ms frame but never less than 5 ms: a 12 ms paint
				// sleeps 28 ms, a 50 ms paint sleeps 5 ms.
				Thread.sleep(Math.max(5, 40 - (System.currentTimeMillis() - begin)));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected void paint(Graphics g) {
		graphics = g;
		g.setFont(font);
		frameTimer++;
		// In state 0 the actors are painted before this frame's updates, so they show the
		// positions left by the previous frame; the HUD and messages are drawn last, on top.
		switch (gameState) {
		case 3:
			loadScene.renderLoading(g);
			break;
		case 4:
			loadScene.render(g);
			break;
		case 11:
			loadStage(g);
			break;
		case 0:
			prepareFrame(0);
			actorManager.paint(g);
			handleKey(pressedKey);
			updateCamera();
			updatePlayer();
			updateMonsters();
			updateMissiles();
			updateObjects();
			drawScene();
			Achievement.checkAll();
			updateMessages();
			drawMessages();
			break;
		}
	}

	// 数字键与方向键都换成数字 0-9
	protected void keyPressed(int keyCode) {
		// KEY_NUM7 becomes 7 and the FIRE action becomes 5; a key with no digit or action mapping
		// becomes -1.
		int key = keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 ? keyCode - KEY_NUM0 : actionKey(keyCode);
		// While the reward box is open, any key only closes it and is not passed on as input.
		if (showReward) {
			showReward = false;
			return;
		}
		// Key 0 skips the opening only once the player exists, that is after loadStage has reached
		// its player step.
		if (key == 0 && stageMode == 4 && player != null) {
			loadScene.beginFight();
			return;
		}
		// Advancing here also resets frameTimer, so the automatic 30-frame advance starts its wait
		// again; the 5 is still stored in pressedKey.
		if (key == 5 && (autoKey == 1 || autoKey == 18)) {
			DialogueScript.advanceLine();
			frameTimer = 0;
		}
		pressedKey = key;
	}

	protected void keyReleased(int keyCode) {
		// Any release clears the key, even if another key is still held.
		pressedKey = 0;
	}

	private int actionKey(int keyCode) {
		switch (getGameAction(keyCode)) {
		case UP:
			return 2;
		case LEFT:
			return 4;
		case RIGHT:
			return 6;
		case DOWN:
			return 8;
		case FIRE:
			return 5;
		default:
			return -1;
		}
	}

	public static void setGameState(int state) {
		gameState = state;
	}

	public final void setSceneId(int id) {
		sceneId = id;
	}

	// 4: 开场中, 0 键可跳过; 5: 开场结束
	public final void setStageMode(int mode) {
		stageMode = mode;
	}

	public final void resetInput() {
		pressedKey = 0;
		autoKey = 0;
		frameTimer = 0;
	}

	// 开场的自动输入; 1 和 18 开始一段对话
	public final void setAutoKey(int key) {
		if (key != autoKey && (key == 1 || key == 18)) {
			DialogueScript.setSection(key == 1 ? 0 : 11);
			DialogueScript.setLine(0);
			frameTimer = 0;
			spriteLayer = new SpriteLayer(this, actorManager);
		}
		autoKey = key;
	}

	private boolean inDialogue() {
		// True only while a dialogue section still has lines left; monsters and the dialogue layer
		// depend on this.
		return (autoKey == 1 || autoKey == 18) && !DialogueScript.isPastSectionEnd(DialogueScript.line);
	}

	// 没有按键时按自动输入行动
	public final void handleKey(int key) {
		// During dialogue the line advances on its own after more than 30 frames; once the section
		// is past its end, key 1 marks the opening ready and key 18 closes the dialog. No movement
		// is handled in this mode.
		if (autoKey == 1 || autoKey == 18) {
			if (frameTimer > 30) {
				DialogueScript.advanceLine();
				frameTimer = 0;
			}
			if (DialogueScript.isPastSectionEnd(DialogueScript.line)) {
				if (autoKey == 1) {
					loadScene.ready = true;
				} else {
					dialogActive = false;
				}
			}
			return;
		}
		// No control while the player is down, an overlay is open, or an attack (2) or skill (3)
		// animation is still playing; updatePlayer ends those states.
		if (deathCountdown > 0 || overlayActive || player.actionState >= 2) {
			return;
		}
		// A real key wins over autoKey; key 0 and unmapped keys (-1) fall back to the scripted
		// input, where 11, 26, 13 and 16 are scripted walk, attack, skill and auto-fight.
		switch (key > 0 ? key : autoKey) {
		case 2:
			walk(0, -4);
			break;
		case 8:
			walk(0, 4);
			break;
		case 4:
			walk(-4, 0);
			break;
		case 6:
		case 11:
			walk(4, 0);
			break;
		case 5:
		case 26:
			setAction(2);
			break;
		case 13:
			setAction(3);
			break;
		case 16:
			// Auto-fight lines up horizontally first, then vertically: a target at world x 200
			// with the player at 150 is 50 apart, so the player walks right; within 30 px and 8 px
			// it attacks.
			Actor target = nearestMonster();
			if (target == null) {
				setAction(0);
			} else if (Math.abs(target.worldX - worldX()) >= 30) {
				walk(target.worldX > worldX() ? 4 : -4, 0);
			} else if (Math.abs(target.worldY - player.y - TileMap.offsetY) >= 8) {
				walk(0, target.worldY > player.y + TileMap.offsetY ? 4 : -4);
			} else {
				setAction(2);
			}
			break;
		default:
			setAction(0);
			break;
		}
	}

	private static int worldX() {
		return player.x + TileMap.offsetX;
	}

	// 只走可走的格子
	private void walk(int dx, int dy) {
		// Moves in screen coordinates but tests the world tile: with x 100 and offsetX 48 the
		// column is 148 / 24 = 6.
		int x = player.x + dx;
		int y = player.y + dy;
		if (dx != 0) {
			// The player turns to face the direction even when the step is blocked.
			player.mirrored = dx < 0;
		}
		// The step is taken only if x stays between 8 and screenWidth - 8 and tileAt reports a
		// walkable tile; otherwise the player only plays the walk animation in place.
		if (x > 8 && x < GameConfig.screenWidth - 8 && actorManager.tileMap.tileAt((x + TileMap.offsetX) / TILE, (y + TileMap.offsetY) / TILE) != 0) {
			player.setPosition(x, y);
		}
		setAction(1);
	}

	private void setAction(int action) {
		// The animation restarts only on a real change, so calling this every frame does not
		// freeze it at frame 0.
		if (player.actionState != action) {
			player.actionState = action;
			player.setAnimation(action);
			player.setFrame(0);
			swingHit = false;
		}
	}

	private Actor nearestMonster() {
		Actor nearest = null;
		for (int i = 0; i < ActorManager.monsterPool.count(); i++) {
			Actor monster = (Actor) ActorManager.monsterPool.get(i);
			// Nearest is judged by horizontal distance alone; monsters marked dead are skipped.
			if (!monster.dead && (nearest == null || Math.abs(monster.worldX - worldX()) < Math.abs(nearest.worldX - worldX()))) {
				nearest = monster;
			}
		}
		return nearest;
	}

	// 摄像机跟随主角; 精灵用屏幕坐标, 随摄像机一起平移
	public final void updateCamera() {
		int mapWidth = actorManager.tileMap.tileData[0].length * TILE;
		// Scrolls so the player sits at the screen centre, clamped so offsetX stays between 0 and
		// mapWidth - screenWidth. With a 960 px map, offsetX 0 and player x 150, the shift is 30,
		// so offsetX becomes 30 and the player, who is in effectPool, moves to x 120.
		int shift = Math.max(-TileMap.offsetX, Math.min(mapWidth - GameConfig.screenWidth - TileMap.offsetX, player.x - GameConfig.screenWidth / 2));
		if (shift != 0) {
			TileMap.offsetX += shift;
			// Screen-space sprites, including the player, are shifted back by the same amount so
			// they keep their place in the world.
			for (int i = 0; i < ActorManager.effectPool.count(); i++) {
				((Sprite) ActorManager.effectPool.get(i)).x -= shift;
			}
		}
	}

	public final void updatePlayer() {
		// The countdown only runs while positive; reaching 0 restores full health.
		if (deathCountdown > 0 && --deathCountdown == 0) {
			player.hp = PlayerStats.maxHp; // 倒下后复活
		}
		// A finished attack or skill returns the player to idle, which gives control back to
		// handleKey.
		if (player.actionState >= 2 && player.finished) {
			if (player.actionState == 3) {
				// 技能打倒视野内所有怪物
				for (int i = ActorManager.monsterPool.count() - 1; i >= 0; i--) {
					Actor monster = (Actor) ActorManager.monsterPool.get(i);
					if (!monster.dead && isInView(monster.worldX, monster.worldY)) {
						hurtMonster(monster, monster.hp);
					}
				}
				hintActive = false;
				if (flashFrames != null) {
					flashFrames.setWorldPos(worldX(), player.y + TileMap.offsetY);
					flashFrames.update();
				}
			}
			setAction(0);
		}
		// When spendEnergy with the current level reports true, the player gains one level and the
		// upgrade effect plays at the player.
		if (player.spendEnergy(player.level)) {
			player.levelUp(1);
			showEffect(upgradeAnim, player.x, player.y);
		}
	}

	// 怪物走向主角, 靠近后攻击
	public final void updateMonsters() {
		// Monsters freeze while a dialogue is showing.
		if (inDialogue()) {
			return;
		}
		long now = System.currentTimeMillis();
		for (int i = 0; i < ActorManager.monsterPool.count(); i++) {
			Actor monster = (Actor) ActorManager.monsterPool.get(i);
			// Only living monsters near the camera act, so distant ones wait in place.
			if (monster.dead || !isInView(monster.worldX, monster.worldY)) {
				continue;
			}
			int dx = worldX() - monster.worldX;
			int dy = player.y + TileMap.offsetY - monster.worldY;
			if (monster.attacking) {
				// Damage lands only when the attack animation ends, and only if the player is
				// still within 40 by 20 px, a wider box than the 30 by 10 that starts the attack.
				// Damage is max(1, level - defense): level 3 against defense 5 deals 1.
				if (monster.animEnded) {
					monster.attacking = false;
					monster.lastTick = now;
					monster.changeAnim(0);
					if (Math.abs(dx) < 40 && Math.abs(dy) < 20) {
						hurtPlayer(Math.max(1, monster.level - player.defense));
					}
				}
			} else if (Math.abs(dx) < 30 && Math.abs(dy) < 10) {
				// lastTick is set when an attack ends, so a monster waits over 1000 ms between
				// attacks.
				if (now - monster.lastTick > 1000) {
					monster.attacking = true;
					monster.changeAnim(2);
				}
			} else {
				// Steps one pixel on each axis toward the player, so it moves diagonally until one
				// axis lines up.
				monster.worldX += dx > 0 ? 1 : dx < 0 ? -1 : 0;
				monster.worldY += dy > 0 ? 1 : dy < 0 ? -1 : 0;
				monster.changeAnim(1);
			}
		}
	}

	private void hurtPlayer(int damage) {
		// The player takes no damage while down.
		if (deathCountdown > 0) {
			return;
		}
		player.hp -= damage;
		lastDamage = damage;
		showEffect(collisionAnim, player.x, player.y - 10);
		playSound(27);
		if (player.hp <= 0) {
			player.hp = 0;
			// hp is clamped to 0 so the health bar never gets a negative width.
			deathCountdown = 12;
		}
	}

	// 主角的攻击击中怪物
	public final void updateMissiles() {
		// Only an attack can hit, and only once per swing.
		if (player.actionState != 2 || swingHit) {
			return;
		}
		short[] cell = player.cells[player.currentFrame];
		// The current frame's attack box; equal left and right edges mean the frame has no reach,
		// so no hit is tested on it.
		if (cell[2] == cell[1]) {
			return;
		}
		for (int i = 0; i < ActorManager.monsterPool.count(); i++) {
			Actor monster = (Actor) ActorManager.monsterPool.get(i);
			if (monster.dead) {
				continue;
			}
			monster.updateBoxes();
			// The player's box is in screen space; the monster's body box is moved from world to
			// screen space by subtracting the camera offsets before the overlap test.
			if (checkHit(player.x + cell[1], player.y + cell[3], Math.abs(cell[2] - cell[1]), Math.abs(cell[0] - cell[3]),
					monster.worldX - TileMap.offsetX + monster.bodyBox[0], monster.worldY - TileMap.offsetY + monster.bodyBox[1],
					monster.bodyBox[2] - monster.bodyBox[0], monster.bodyBox[3] - monster.bodyBox[1])) {
				swingHit = true;
				hurtMonster(monster, player.attack);
				// Only the first monster found is hit.
				return;
			}
		}
	}

	// 怪物的 def 是血量
	private void hurtMonster(Actor monster, int damage) {
		monster.hp -= damage;
		// Hits within one second of each other grow the combo: hits at 0, 600 and 1500 ms give
		// counts 1, 2 and 3.
		hitCount = System.currentTimeMillis() - lastHitTime < 1000 ? hitCount + 1 : 1;
		lastHitTime = System.currentTimeMillis();
		playSound(27);
		if (effectFrames != null) {
			effectFrames.setWorldPos(monster.worldX, monster.worldY - 16);
			effectFrames.update();
		}
		// A killed monster is flagged dead and removed from the pool, and its exp is added through
		// PlayerStats.addExp.
		if (monster.hp <= 0) {
			monster.dead = true;
			ActorManager.monsterPool.remove(monster);
			kills++;
			PlayerStats.addExp(monster.exp);
			showEffect(appearAnim, monster.worldX - TileMap.offsetX, monster.worldY - TileMap.offsetY);
		}
	}

	/**
	 * The shared effect sprite is rewound and queued; drawGround plays it and drops it once it has
	 * finished.
	 */
	private void showEffect(Sprite effect, int x, int y) {
		if (effect != null) {
			effect.setPosition(x, y);
			effect.setAnimation(0);
			effect.setFrame(0);
			effect.finished = false;
			effects.add(effect);
		}
	}

	// 本关的boss
	public final void updateObjects() {
		if (activeBoss != null && gameState == 0) {
			// The boss's update may clear activeBoss; teamFormed then becomes true.
			activeBoss.update(activeBoss);
			teamFormed = activeBoss == null;
		}
	}

	// 画在地图与角色之间: 特效
	public static void drawGround(Graphics g) {
		ObjectList effects = GameMidlet.world.effects;
		// Walks backward so removeAt does not skip the next effect; a finished effect is still
		// drawn in its last frame.
		for (int i = effects.count() - 1; i >= 0; i--) {
			Sprite effect = (Sprite) effects.get(i);
			effect.nextFrame();
			effect.draw(g);
			if (effect.finished) {
				effects.removeAt(i);
			}
		}
	}

	// 状态栏、提示、连击与伤害、对话
	public final void drawScene() {
		if (inDialogue()) {
			spriteLayer.hidden = false;
			spriteLayer.paint(graphics);
		}
		graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		if (overlayLayer != null) {
			overlayLayer.draw(graphics, 0, 0, 0, 0);
		}
		graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		graphics.setColor(0xff3030);
		// The health bar is 60 px at full health: 30 of 120 hp gives 15 px, and max(1, …) avoids a
		// division by zero.
		graphics.fillRect(4, 4, 60 * player.hp / Math.max(1, PlayerStats.maxHp), 6);
		UiUtil.drawOutlinedString(graphics, "Lv" + player.level + "  $" + player.money, 70, 1, 20, 0, 0xffffff, 0, 0,
				GameConfig.screenWidth, GameConfig.screenHeight);
		if (hintActive) {
			if (effectImages != null) {
				drawImage(graphics, effectImages[0], player.x - 8, player.y - 70);
			}
			UiUtil.drawOutlinedString(graphics, "按5键释放技能!", player.x - 40, player.y - 90, 20, 0, 0xffff00, 0, 0,
					GameConfig.screenWidth, GameConfig.screenHeight);
		}
		// The combo text shows only for a run of two or more hits and only within a second of the
		// last hit.
		if (hitCount > 1 && System.currentTimeMillis() - lastHitTime < 1000) {
			UiUtil.drawOutlinedString(graphics, hitCount + "连击", GameConfig.screenWidth - 60, 40, 20, 0, 0xffa000, 0, 0,
					GameConfig.screenWidth, GameConfig.screenHeight);
		}
		// The damage number rises one pixel per frame and is cleared after 11 frames.
		if (lastDamage > 0) {
			UiUtil.drawOutlinedString(graphics, "-" + lastDamage, player.x, player.y - 60 - damageFrames, 20, 0, 0xff0000, 0, 0,
					GameConfig.screenWidth, GameConfig.screenHeight);
			if (++damageFrames > 10) {
				lastDamage = 0;
				damageFrames = 0;
			}
		}
	}

	// 对话框底图
	public static void drawPanel(int x, int y) {
		graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		GameMidlet.world.backgroundLayer.draw(graphics, 0, x, y, 0);
	}

	// 当前对话的台词, 自动换行
	public static void drawCaption(int x, int y, int color, int lineGap) {
		// Wraps the current line to the screen width minus a margin of x on each side, and spaces
		// lines by the font height plus lineGap.
		ObjectList lines = UiUtil.wrapText(font, DialogueScript.dialogueGroups[DialogueScript.section][DialogueScript.line], GameConfig.screenWidth - 2 * x);
		for (int i = 0; i < lines.count(); i++) {
			UiUtil.drawOutlinedString(graphics, (String) lines.get(i), x, y + i * (font.getHeight() + lineGap), 20, 0, color, 0, 0,
					GameConfig.screenWidth, GameConfig.screenHeight);
		}
	}

	public static Image getIcon(int index) {
		return sceneImages[index];
	}

	public static void drawImage(Graphics g, Image image, int x, int y) {
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		g.drawImage(image, x, y, 20);
	}

	public final void beginOverlay() {
		graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		graphics.setFont(font);
	}

	public final void endOverlay() {
		graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	// 成就提示每条显示约两秒
	public static void updateMessages() {
		Game game = GameMidlet.world;
		// Only the head message counts frames; it is removed after 51 frames and the counter
		// starts again for the next message.
		if (Achievement.pending.count() > 0 && ++game.messageFrames > 50) {
			Achievement.pending.removeAt(0);
			game.messageFrames = 0;
		}
	}

	// 成就提示与任务奖励框
	public static void drawMessages() {
		if (Achievement.pending.count() > 0) {
			Achievement achievement = (Achievement) Achievement.pending.get(0);
			UiUtil.drawBorder(graphics, 20, 40, GameConfig.screenWidth - 40, 50, 0x202040, new int[] { 0xffd700, 0x806000 });
			UiUtil.drawOutlinedString(graphics, "成就: " + Achievement.titles[achievement.index], 28, 46, 20, 0, 0xffd700, 0, 0,
					GameConfig.screenWidth, GameConfig.screenHeight);
			drawLines(UiUtil.wrapText(font, Achievement.messages[achievement.index], GameConfig.screenWidth - 56), 0, 28, 64, 2);
		}
		if (showReward) {
			UiUtil.drawBorder(graphics, 20, 110, GameConfig.screenWidth - 40, 100, 0x202040, new int[] { 0xffffff, 0x808080 });
			UiUtil.drawOutlinedString(graphics, "任务奖励", 28, 116, 20, 0, 0xffd700, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
			// Shows four reward lines starting at rewardScroll.
			drawLines(rewardLines, GameMidlet.world.rewardScroll, 28, 136, 4);
		}
	}

	private static void drawLines(ObjectList lines, int first, int x, int y, int count) {
		for (int i = first; i < lines.count() && i < first + count; i++) {
			UiUtil.drawOutlinedString(graphics, (String) lines.get(i), x, y + (i - first) * font.getHeight(), 20, 0, 0xffffff, 0, 0,
					GameConfig.screenWidth, GameConfig.screenHeight);
		}
	}

	public static boolean checkHit(int ax, int ay, int aw, int ah, int bx, int by, int bw, int bh) {
		// Strict comparisons mean boxes that only touch do not hit: a box at x 0 with width 10
		// against one at x 10 gives 10 < 10, which is false.
		return ax < bx + bw && bx < ax + aw && ay < by + bh && by < ay + ah;
	}

	// 世界坐标在摄像机附近
	public static boolean isInView(int x, int y) {
		return isOnScreen(x - TileMap.offsetX, y - TileMap.offsetY);
	}

	public static boolean isOnScreen(int x, int y) {
		// Accepts 40 px beyond each edge and 60 px below, so monsters just outside the view still
		// move and can be hit.
		return x > -40 && x < GameConfig.screenWidth + 40 && y > -40 && y < GameConfig.screenHeight + 60;
	}

	public final void playSound(int id) {
		try {
			// Plays note id + 48 for 80 ms at volume 60, so sound 27 is note 75; any failure is
			// ignored so a frame is never cut short by sound.
			Manager.playTone(id + 48, 80, 60);
		} catch (Exception e) {
		}
	}

	public static void prepareFrame(int color) {
		graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		graphics.setColor(color);
		graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	public final void prepareLoadingBar() {
		// The loading images are loaded on first use and kept afterwards.
		if (loadingBarFrame == null) {
			loadingBackground = UiUtil.loadImage("/ui/loading.png");
			loadingBarFrame = UiUtil.loadImage("/ui/bar.png");
			loadingBarCell = UiUtil.loadImage("/ui/cell.png");
		}
		graphics.drawImage(loadingBackground, 0, 0, 20);
	}

	public static SpriteSheet loadSpriteSheet(SpriteSheet sheet, int index) {
		return readSheet(sheet, "/gamesource" + folderNames[index]);
	}

	private static SpriteSheet readSheet(SpriteSheet sheet, String path) {
		// Reuses the sheet it is given, or creates one when passed null.
		if (sheet == null) {
			sheet = new SpriteSheet();
		}
		sheet.load(path);
		sheet.createImages(0, 0);
		sheet.discardData();
		return sheet;
	}

	public static Actor createActor(Actor actor, SpriteSheet sheet, int index, int x, int y, int z) {
		if (actor == null) {
			actor = new Actor();
		}
		// The model is shared through frameSets, so setting its renderer changes the sheet for
		// every actor using that model.
		actor.model = ActorManager.frameSets[index];
		actor.model.renderer = sheet;
		actor.setWorldPos(x, y);
		actor.layer = z;
		actor.updateBoxes();
		return actor;
	}

	public static Sprite createSprite(String name, int x, int y, int animation) {
		Sprite sprite = new Sprite(GameConfig.screenWidth, GameConfig.screenHeight);
		sprite.loadSpriteFile(name, false);
		sprite.setPosition(x, y);
		sprite.setAnimation(animation);
		return sprite;
	}

	public static void loadCommonImages() {
		sceneImages = new Image[7];
		for (int i = 0; i < sceneImages.length; i++) {
			sceneImages[i] = UiUtil.loadImage("/ui/face" + i + ".png");
		}
		// Only slot 43, the damage digits, is loaded; the other slots stay null.
		hudImages = new Image[44];
		hudImages[43] = UiUtil.loadImage("/ui/num.png");
	}

	public final void loadInterface() {
		effectImages = new Image[] { UiUtil.loadImage("/ui/hint.png") };
	}

	public final void loadLayer(int layer) {
		SpriteSheet sheet = readSheet(null, "/gamesource/layer" + layer);
		// Layer 0 becomes the dialogue background; any other layer number replaces the overlay.
		if (layer == 0) {
			backgroundLayer = sheet;
		} else {
			overlayLayer = sheet;
		}
	}

	public static void releaseCommonImages() {
		hudImages = null;
	}

	public static void releaseCommonData() {
		// After this call createActor cannot run until frameSets is filled again.
		ActorManager.frameSets = null;
		GameMidlet.world.sheetNames.clear();
	}

	// 受击、升级、怪物倒下、打击与技能闪光的特效
	private void loadEffects() {
		collisionAnim = createSprite("collision", 0, 0, 0);
		upgradeAnim = createSprite("upgrade", 0, 0, 0);
		appearAnim = createSprite("appear", 0, 0, 0);
		// frameSetIndex[13] is 13, so the hit effect uses index 14 and the skill flash uses index
		// 15, for both the folder and the frame set.
		effectSheet = loadSpriteSheet(effectSheet, frameSetIndex[13] + 1);
		effectFrames = createActor(effectFrames, effectSheet, frameSetIndex[13] + 1, 0, 0, 0);
		flashSheet = loadSpriteSheet(flashSheet, frameSetIndex[13] + 2);
		flashFrames = createActor(flashFrames, flashSheet, frameSetIndex[13] + 2, 0, 0, 0);
	}

	/**
	 * Sets the stage ids and camera that loadStage uses later, and restarts loading from 0.
	 */
	public final void initScene(int id, int chapter, int world, int stage, int width, int height, int viewX, int viewY, int flags) {
		setSceneId(id);
		ActorManager.stageId = world;
		ActorManager.levelId = stage;
		TileMap.offsetX = viewX;
		TileMap.offsetY = viewY;
		progress = 0;
	}

	// 状态11: 每帧载入一组关卡资源, 然后开始游戏
	private void loadStage(Graphics g) {
		prepareFrame(0);
		prepareLoadingBar();
		g.drawImage(loadingBarFrame, GameConfig.screenWidth / 2 - loadingBarFrame.getWidth() / 2, GameConfig.screenHeight - 50, 20);
		// Draws progress / 5 - 1 cells 5 px apart: at progress 50 that is 9 cells.
		for (int i = 0; i < progress / 5 - 1; i++) {
			g.drawImage(loadingBarCell, 72 + i * 5, GameConfig.screenHeight - 47, 20);
		}
		// Each step runs on its own frame. The order matters: actorManager must exist before the
		// player is added to its effect pool, and monsters and the boss use the stage ids set by
		// initScene. Steps 40 to 95 only fill the bar.
		if (progress == 5) {
			SceneLoader.loadSceneTable();
		} else if (progress == 10) {
			actorManager = new ActorManager(this);
			actorManager.reload();
			int[] sheets = { 17 };
			ActorManager.loadRenderers(sheets);
			sheetNames.add(new Integer(sheets[0]));
			actorManager.loadActors();
		} else if (progress == 15) {
			player = PlayerStats.create();
			player.loadSpriteFile("boy", true);
			player.setPosition(40, 230);
			player.setAnimation(0);
			player.updateStats(player);
			ActorManager.effectPool.add(player);
		} else if (progress == 20) {
			actorManager.loadMonsters(ActorManager.stageId, ActorManager.levelId, "/monsterData", ActorManager.spawnTable);
		} else if (progress == 25) {
			loadCommonImages();
			loadEffects();
		} else if (progress == 30) {
			loadInterface();
			loadLayer(8);
			loadLayer(0);
		} else if (progress == 35) {
			prepareBoss(ActorManager.stageId, ActorManager.levelId);
		} else if (progress >= 100) {
			progress = 0;
			startTime = System.currentTimeMillis();
			MusicPlayer.start(true);
			setGameState(0);
			return;
		}
		progress += 5;
		g.setColor(0xffffff);
		g.drawString("加载中", GameConfig.screenWidth / 2 - font.stringWidth("加载中") / 2 - 20, GameConfig.screenHeight - 80, 20);
		g.drawString(progress + "%", GameConfig.screenWidth / 2 - font.stringWidth("加载中") / 2 + 35, GameConfig.screenHeight - 80, 20);
	}

	// 本关有boss时生成它
	static void prepareBoss(int world, int stage) {
		// Clears the defeated flag, then spawns the boss listed for this stage: world 3 stage 9
		// creates type 0. It is added to effectPool so it scrolls with the camera.
		teamFormed = false;
		for (int i = 0; i < bossStages.length; i++) {
			if (bossStages[i][0] == world && bossStages[i][1] == stage) {
				Boss.createBossByType(world, stage, bossStages[i][2]);
				activeBoss = Boss.getBossByType(world, stage);
				activeBoss.spawnOnTrigger(world, stage);
				ActorManager.effectPool.add(activeBoss);
			}
		}
	}

	// 本关即 (world, stage)
	public static boolean hasUnit(int world, int stage) {
		return ActorManager.stageId == world && ActorManager.levelId == stage;
	}

	public static void addItem(Item item) {
		bag.add(item);
	}

	public final void addEquipment(Equipment item) {
		equipment.add(item);
	}

	public final ObjectList getItems() {
		return equipment;
	}

	private int[] equipmentIds() {
		// Snapshot of the carried equipment ids in list order, used by the three lookup helpers
		// below.
		int[] ids = new int[equipment.count()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = ((Equipment) equipment.get(i)).id;
		}
		return ids;
	}

	public final boolean hasFullSet(int[] head, int[] hands, int[] body, int[] arms) {
		return UiUtil.containsAllGroups(equipmentIds(), head, hands, body, arms);
	}

	public final boolean hasAnyItem(int[] ids) {
		return UiUtil.containsAny(equipmentIds(), ids);
	}

	public final boolean hasAnyOf(int[] ids) {
		return UiUtil.containsAll(equipmentIds(), ids);
	}

	// 套装加成: 武器、衣服、头盔、鞋子同一系列时, 以该系列的装备计
	public final Equipment bonusEquipment() {
		// Only the first item of each of the four slots counts, and the series is id % 32 / 4,
		// whatever the category: ids 9 and 41 both give series 2. An empty slot or a mismatch
		// gives null.
		ObjectList[] slots = { weaponSlot, armorSlot, helmetSlot, bootsSlot };
		int series = -1;
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].count() == 0 || series != -1 && series != ((Equipment) slots[i].get(0)).id % 32 / 4) {
				return null;
			}
			series = ((Equipment) slots[i].get(0)).id % 32 / 4;
		}
		// The result has grade 0 and level 0: series 2 gives id 8, for which sumStat uses series
		// factor 3 and grade factor 1.
		return new Equipment(series * 4);
	}
}
