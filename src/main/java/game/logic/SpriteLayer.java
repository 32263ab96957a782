/*
 * Draws the scene through the ActorManager and, unless hidden, a bottom panel with the current
 * DialogueScript speaker's name and portrait. It also keeps static lists of script-driven actors
 * and of the sprite sheets loaded for them. Helpers find an actor by checking whether its model is
 * ActorManager.frameSets[objectIndex]. The spawn methods fill both lists; removeSprite only drops
 * actors, and only disposeAll releases and clears the sheets. collides tests one actor's attack
 * box against another's body box in screen coordinates.
 */
package game.logic;

import javax.microedition.lcdui.Graphics;
import unnamed.Actor;
import unnamed.ActorManager;
import unnamed.SpriteSheet;
import unnamed.ObjectList;
import unnamed.TileMap;
import unnamed.UiUtil;

public final class SpriteLayer {
    /**
     * Set through setActive so that the game's overlayActive flag follows it; assigning the field
     * directly leaves that flag unchanged.
     */
    public boolean active     = false;
    public boolean hidden     = false;
    private Game canvas;
    private ActorManager renderer;

    public static ObjectList sprites    = new ObjectList();
    public static ObjectList resources  = new ObjectList();

    public static int[] slotX     = { 160, 160, 190, 190, 290, 290 };
    public static int[] slotY     = { 210, 230, 210, 260, 240, 260 };
    public static int[] slotState = new int[6];

    /**
     * The bounds below are computed once at class load, giving 70+484=554 and 190+484=674;
     * changing baseY later does not update them.
     */
    private static int baseY = 484;
    public static int[] spriteBounds = { 70+baseY, 70+baseY, 190+baseY, 190+baseY };
    public static int[] defaultBounds = { 240, 270, 250, 300 };
    public static int[] flags         = { 1, 1, 0, 0 };

    public SpriteLayer(Game gameRef, ActorManager rendererRef) {
        this.canvas   = gameRef;
        this.renderer = rendererRef;
        this.active   = false;
    }

    public final void paint(Graphics g) {
    	// The frame is prepared and the scene painted before the hidden check, so hiding
    	// suppresses only the dialogue panel, not the scene.
    	Game.prepareFrame(0);
        renderer.paint(g);
        if (this.hidden) return;
        this.canvas.beginOverlay();
        // The panel is the bottom 60 pixels of the screen, and the caption is drawn 7 pixels below
        // the panel's top edge.
        Game.drawPanel(0, GameConfig.screenHeight - 60);
        Game.drawCaption(10, GameConfig.screenHeight - 60 + 7, 16777215, 2);
        // A portrait index of -1 marks a line with no speaker, so both the name and the portrait
        // are skipped.
        if (DialogueScript.portraits[DialogueScript.section][DialogueScript.line] != -1) {
            // Names of at most two characters are drawn at x=200, and longer ones at x=190.
            if (DialogueScript.speakerNames[DialogueScript.speakers[DialogueScript.section][DialogueScript.line]].length() <= 2) {
                UiUtil.drawOutlinedString(g, DialogueScript.speakerNames[DialogueScript.speakers[DialogueScript.section][DialogueScript.line]], 200, 238, 20, 0, 16777215, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            } else {
                UiUtil.drawOutlinedString(g, DialogueScript.speakerNames[DialogueScript.speakers[DialogueScript.section][DialogueScript.line]], 190, 238, 20, 0, 16777215, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            }
            // The portrait's bottom edge sits on the panel's top edge: y = screenHeight - 60 -
            // portrait height.
            Game.drawImage(g, Game.getIcon(DialogueScript.portraits[DialogueScript.section][DialogueScript.line]), 2 + Game.iconOffsetX, GameConfig.screenHeight - 60 - Game.getIcon(DialogueScript.portraits[DialogueScript.section][DialogueScript.line]).getHeight());
        }
        this.canvas.endOverlay();
    }
    
    public final void setActive(boolean active) {
        this.active = active;
        if (this.active) {
            this.canvas.overlayActive = true;
            return;
        }
        this.canvas.overlayActive = false;
    }
    
    // Moves the first sprite of the given type one step in the given direction.
    public static void moveSprite(int objectIndex, int direction, int targetValue, int param4, int amount) {
        for (int i = 0; i < sprites.count(); i++) {
            Actor actor;
            if ((actor = (Actor) sprites.get(i)).model != ActorManager.frameSets[objectIndex]) continue;
            
            if (direction == 1) {
                if (actor.worldY > 250) {
                    actor.worldY -= amount;
                    break;
                }
            } else if (direction == 2) {
                if (actor.worldY < 250) {
                    actor.worldY += amount;
                    break;
                }
            } else if (direction == 3) {
                if (actor.worldX > targetValue) {
                    actor.worldX -= amount;
                    break;
                }
            } else if (direction == 4) {
                if (actor.worldX < targetValue) {
                    actor.worldX += amount;
                    break;
                }
            }
            break;
        }
    }
    
    // Snaps a sprite to its target once it has reached it; returns true if it did.
    public static boolean snapToTarget(int objectIndex, int direction, int targetValue, int param4) {
        // Unlike moveSprite, this scans every matching actor and returns at the first that has
        // reached or passed the line. For example, Y 252 moved up by 4 becomes 248, and direction
        // 1 then sets it to exactly 250. Any other direction value returns false.
        for (int i = 0; i < sprites.count(); i++) {
            Actor entity;
            if ((entity = (Actor) sprites.get(i)).model != ActorManager.frameSets[objectIndex]) continue;
            
            if (direction == 1) {
                if (entity.worldY > 250) continue;
                entity.worldY = 250;
                return true;
            } else if (direction == 2) {
                if (entity.worldY >= 250) {
                    entity.worldY = 250;
                    return true;
                }
            } else if (direction == 3) {
                if (entity.worldX > targetValue) continue;
                entity.worldX = targetValue;
                return true;
            } else if (direction == 4 && entity.worldX >= targetValue) {
                entity.worldX = targetValue;
                return true;
            }
        }
        return false;
    }

    /**
     * Only the first matching actor changes animation.
     */
    public static void playAnimation(int objectIndex, int sequenceId) {
        for (int i = 0; i < sprites.count(); i++) {
            Actor entity;
            if ((entity = (Actor) sprites.get(i)).model == ActorManager.frameSets[objectIndex]) {
                entity.changeAnim(sequenceId);
                break;
            }
        }
    }

    /**
     * This always acts on the actor whose model is frameSets[30]. It places that actor at the
     * world point for screen position (90, 260) under the current TileMap offsets.
     */
    public static void moveMarker(int objectIndex, int worldX, int worldY) {
        for (int i = 0; i < sprites.count(); i++) {
            Actor entity;
            if ((entity = (Actor) sprites.get(i)).model == ActorManager.frameSets[30]) {
                entity.setWorldPos(90 + TileMap.offsetX, 260 + TileMap.offsetY);
                break;
            }
        }
    }

    /**
     * Clearing animEnded means each finished animation is reported only once, and later calls
     * return false until it ends again.
     */
    public static boolean consumeAnimationEnd(int objectIndex, int arrayIndex) {
        for (int i = 0; i < sprites.count(); i++) {
            Actor entity;
            if ((entity = (Actor) sprites.get(i)).model == ActorManager.frameSets[objectIndex]
                    && entity.animIndex == arrayIndex && entity.animEnded) {
                entity.animEnded = false;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no actor uses the frame set.
     */
    public static Actor findSprite(int objectIndex) {
        Actor entity = null;
        for (int i = 0; i < sprites.count(); i++) {
            if ((entity = (Actor) sprites.get(i)).model == ActorManager.frameSets[objectIndex]) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Each call loads its own sheet and records it in resources so that disposeAll can release it.
     */
    public static void spawnSprite(int objectIndex, int worldX, int worldY, int zOrder) {
        SpriteSheet texture = Game.loadSpriteSheet(null, objectIndex);
        Actor entity = Game.createActor(null, texture, objectIndex, worldX, worldY, zOrder);
        sprites.add(entity);
        resources.add(texture);
    }

    /**
     * All count actors share one sheet, which is recorded once. The position and z arrays need at
     * least count entries, and a count of 0 still loads and records the sheet.
     */
    public static void spawnSprites(int objectIndex, int count, int[] worldX, int[] worldY, int[] zOrder) {
        Actor[] entities = new Actor[count];
        SpriteSheet texture = Game.loadSpriteSheet(null, objectIndex);
        for (int i = 0; i < entities.length; i++) {
            entities[i] = Game.createActor(entities[i], texture, objectIndex, worldX[i], worldY[i], zOrder[i]);
            sprites.add(entities[i]);
        }
        resources.add(texture);
    }

    /**
     * The effect goes into ActorManager.monsterPool, not into sprites, so the lookup helpers here
     * never find it. Its Y is fixed at 250, its z at 0, and its hp and maxHp both equal amount.
     */
    public static void spawnEffect(int objectIndex, int worldX, int param3, int param4, int amount, int param6, int param7, int param8) {
        SpriteSheet texture = Game.loadSpriteSheet(null, objectIndex);
        Actor effect;
        (effect = Game.createActor(null, texture, objectIndex, worldX, 250, 0)).typeId = 10;
        effect.hp = amount;
        effect.maxHp = amount;
        effect.level = 10;
        ActorManager.monsterPool.add(effect);
        resources.add(texture);
    }

    public static void removeSprite(int objectIndex) {
        // Every matching actor is removed. Stepping i back after removeAt rechecks the entry that
        // moved into slot i. The sheets stay in resources until disposeAll.
        for (int i = 0; i < sprites.count(); i++) {
            if (((Actor) sprites.get(i)).model == ActorManager.frameSets[objectIndex]) {
                (((Actor) sprites.get(i)).model) = null;
                sprites.removeAt(i);
                i--;
            }
        }
    }

    public static void disposeAll() {
        // Every recorded sheet is released, then the list is emptied so that a second call
        // releases nothing twice.
        for (int i = 0; i < resources.count(); i++) {
            ((SpriteSheet) resources.get(i)).release();
        }
        resources.clear();
    }

    public static boolean collides(Actor entityA, Actor entityB) {
        boolean collided = false;
        // If either actor is null, the result is false.
        if (entityA != null && entityB != null) {
            entityB.updateBoxes();
            entityA.updateBoxes();
            // Both boxes are refreshed first, then moved to screen space: with worldX 500, offsetX
            // 400 and attackBox[0] 10, the box's left edge is 110.
            int colAxX = entityA.worldX - TileMap.offsetX + entityA.attackBox[0];
            int colAxY = entityA.worldY - TileMap.offsetY + entityA.attackBox[1];
            int colAwidth  = Math.abs(entityA.attackBox[2] - entityA.attackBox[0]);
            int colAheight = Math.abs(entityA.attackBox[3] - entityA.attackBox[1]);
            int colBxX = entityB.worldX - TileMap.offsetX + entityB.bodyBox[0];
            int colBxY = entityB.worldY - TileMap.offsetY + entityB.bodyBox[1];
            int colBwidth  = Math.abs(entityB.bodyBox[2] - entityB.bodyBox[0]);
            int colBheight = Math.abs(entityB.bodyBox[3] - entityB.bodyBox[1]);
            // An attack box of zero width or height never hits, whatever the body box is.
            if (colAwidth != 0 && colAheight != 0) {
                if (Game.checkHit(colAxX, colAxY, colAwidth, colAheight, colBxX, colBxY, colBwidth, colBheight)) {
                    collided = true;
                }
            } else {
                collided = false;
            }
        } else {
            collided = false;
        }
        return collided;
    }
}
