/*
 * Animated map actor built from a byte record: readFrom sets position, flip flags, extra shorts
 * and the FrameSet, changeAnim picks an animation, and each update call draws the current frame
 * relative to the TileMap scroll offset and then advances the frame timing. An animation in
 * model.blocks is a list of (frame id, duration) pairs, with model.ids giving its step count, and
 * updateBoxes turns the current frame's extents into body and attack boxes with the flips applied.
 */
package unnamed;

import game.logic.Game;

public class Actor
{
    public ObjectList route;
    public int[] frameTimes;

    public int speed;

    public int priority;

    public FrameSet model;
    public int animIndex;
    public short[] extras;
    private boolean flipX;
    private boolean flipY;

    /**
     * Four edges per box, refreshed only by updateBoxes.
     */
    public short[] bodyBox = new short[4];

    public short[] attackBox = new short[4];

    public int worldX;

    public int worldY;

    public int spriteId;

    public int typeId;
    public int kind;
    public int atk;
    public int hp;

    public int level;
    public int exp;

    public int state;

    public int timer;

    public int moveStep;

    public int maxHp;
    public boolean dead;
    public long startTime;

    public boolean hidden;

    public int layer;
    public long lastTick;
    public boolean attacking;
    public boolean moving;

    private int frameCounter;
    private int frameLength;
    private int frameId;
    private int frameStep;

    public boolean animEnded;
    public int rotation;
    public int baseWorldX;

    public Actor()
    {
        this.attacking = false;
        this.moving = false;
        
        this.rotation = 0;
    }
    
    public final void setWorldPos(final int wx, final int wy) {
        this.worldX = wx;
        this.worldY = wy;
    }

    public final void updateBoxes()
    {
        if ((this.frameId < 0) || (this.model.extents == null)) {
            return;
        }
        // Each frame owns eight extents, the body box first and then the attack box; frameId 2
        // reads extents[16..19] and [20..23].
        final int n = this.frameId << 3;
        // flipX swaps entries 1 and 3 and negates them, so an edge at +5 becomes one at -5 on the
        // opposite side; flipY does the same for entries 0 and 2.
        if (this.flipX) {
            this.bodyBox[1] = (byte)(-model.extents[n + 3]);
            this.bodyBox[3] = (byte)(-model.extents[n + 1]);
            this.attackBox[1] = (byte)(-model.extents[n + 3 + 4]);
            this.attackBox[3] = (byte)(-model.extents[n + 1 + 4]);
        }
        else {
            this.bodyBox[1] = model.extents[n + 1];
            this.bodyBox[3] = model.extents[n + 3];
            this.attackBox[1] = model.extents[n + 1 + 4];
            this.attackBox[3] = model.extents[n + 3 + 4];
        }
        if (this.flipY) {
            this.bodyBox[0] = (byte)(-model.extents[n + 2]);
            this.bodyBox[2] = (byte)(-model.extents[n]);
            this.attackBox[0] = (byte)(-model.extents[n + 2 + 4]);
            this.attackBox[2] = (byte)(-model.extents[n + 4]);
        }
        else {
            this.bodyBox[0] = model.extents[n];
            this.bodyBox[2] = model.extents[n + 2];
            this.attackBox[0] = model.extents[n + 4];
            this.attackBox[2] = model.extents[n + 2 + 4];
        }
    }

    public final void setAnim(final int n) {
        this.changeAnim(n);
    }

    /**
     * 切换动作
     * */
    public final void changeAnim(final int n) {
        // Asking for the animation that is already playing returns early, so it is not restarted
        // from its first step.
        if (n == this.animIndex) {
            return;
        }
        this.animEnded = false;
        this.animIndex = n;
        this.frameStep = 0;
        this.frameCounter = 0;
        this.loadFrame();
    }

    private void loadFrame() {
        // Step k of an animation occupies entries 2k (frame id) and 2k+1 (duration, counted in
        // update calls).
        this.frameId = model.blocks[this.animIndex][this.frameStep << 1];
        // Negative ids are read as unsigned: a stored -2 becomes frame 254.
        if (this.frameId < 0) {
            this.frameId += 256;
        }
        this.frameLength = model.blocks[this.animIndex][(this.frameStep << 1) + 1];
    }

    public final void update() {
        if (this.model != null) {
            this.model.draw(0, this.frameId, 
            		this.worldX - TileMap.offsetX,
            		this.worldY - TileMap.offsetY, this.flipY, this.flipX);
        }

        // When Game.gameState is 10 the actor is still drawn, but its frame timing is frozen.
        if (Game.gameState == 10) {
            return;
        }
        if (this.frameCounter >= 0) {
            this.frameCounter++;
        }
        // With frameLength 3 a step lasts three update calls; past the last step the animation
        // wraps to step 0 and sets animEnded, which changeAnim clears.
        if (this.frameCounter >= this.frameLength) {
            ++this.frameStep;
            if (this.frameStep >= this.model.ids[this.animIndex]) {
                this.frameStep = 0;
                this.animEnded = true;
            }
            this.frameCounter = 0;
            this.loadFrame();
        }
    }

    public final void readFrom(final byte[] array, int n) {
        // Layout after two skipped bytes: sprite id, animation index, 4-byte flags (bit 0 flipY,
        // bit 1 flipX), one skipped byte, a length byte, 2-byte x and y, eight skipped bytes, then
        // the extras.
        n += 2;
        this.spriteId = array[n++];
        this.model = ActorManager.frameSets[this.spriteId];
        this.animIndex = array[n++];
        final int flags = ActorManager.readIntAt(array, n, 4);
        n += 4;
        this.flipY = ((flags & 0x1) != 0x0);
        this.flipX = ((flags & 0x2) != 0x0);
        ++n;
        // The length byte counts bytes, so 6 yields three 2-byte extras.
        final int n2 = array[n++] >> 1;
        this.extras = new short[n2];
        this.worldX = ActorManager.readIntAt(array, n, 2);
        baseWorldX=worldX;
        n += 2;
        this.worldY = ActorManager.readIntAt(array, n, 2);
        n += 2;
        // 跳过8个字节
        n += 8;
        if (n2 > 0) {
            for (int n4 = 0; n4 < n2; ++n4) {
                this.extras[n4] = (short)ActorManager.readIntAt(array, n, 2);
                n += 2;
            }
        }
        this.loadFrame();
    }
}
