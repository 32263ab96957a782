package game.logic;

import javax.microedition.lcdui.Graphics;
import unnamed.ActorManager;
import unnamed.Actor;
import unnamed.SpriteSheet;
import unnamed.ObjectList;
import unnamed.UiUtil;
import unnamed.TileMap;
import unnamed.MusicPlayer;
import unnamed.Sprite;

public final class LoadScene {
    private Game owner;
    /**
     * These three are static, so every exit path resets them. Otherwise the next run would resume
     * mid-sequence.
     */
    private static int wipeWidth = 0;
    private static int phase;
    private static int subPhase;
    private int progress;
    private ActorManager stageA;
    private ActorManager stageB;
    private Boss bossSprite;
    private boolean transitionDone;
    private boolean busy;
    private int frameCount;
    private short[][] monsterData;
    /**
     * One slot per monster set, 0 to 2.
     */
    private SpriteSheet[][] monsterImages = new SpriteSheet[3][];
    private int tick;
    private boolean blinkOn;
    private int curtain;
    private int state;
    int cycle;
    private int alpha = 255;
    boolean ready;
    private ObjectList spriteListA = new ObjectList();
    private ObjectList spriteListB = new ObjectList();
    private ObjectList spriteListC = new ObjectList();
    private boolean skipped = false;
    /**
     * renderLoading only passes groups 1, 2 and 3 of table[0], one per monster set.
     */
    private static int[][][] monsterSpawnTable = {{{-1, -1}, {10, 14}, {12, 13}, {7, 14}}, {{7}}};

    public LoadScene(Game owner) {
        this.owner = owner;
    }

    /**
     * Only width and height are read. It always draws black bars of that height at the top and
     * bottom of the full screen.
     */
    private static void drawBars(Graphics graphics, int x, int y, int width, int height, int color) {
        graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);
        graphics.fillRect(0, 0 + GameConfig.screenHeight - height, width, height);
    }

    /**
     * Fills one monster set (0 to 2) from folder/mon<set>.txt; for example, set 1 reads
     * "/openFlashMonsterData/mon1.txt". Each row needs at least 8 columns: 0 type id, 1 kind, 2
     * level multiplier, 4 and 5 world position, 6 alive flag, 7 sheet index within this set.
     * tableIndex is not read.
     */
    private void loadMonsters(int tableIndex, int group, String folder, int[][][] table, int set) {
        // Dropping the old array first lets it be collected before the new one is allocated.
        ActorManager.monsters = null;
        this.monsterData = UiUtil.loadShortTable(folder + "/mon" + set + ".txt");
        // ActorManager.monsters is replaced on every call, so after three loads it holds only set
        // 2. Each set also goes into its own list below, which the handoffs use to refill
        // monsterPool.
        ActorManager.monsters = new Actor[this.monsterData.length];
        // One sheet per entry of table[0][group]. Each entry is an index into Game.frameSetIndex.
        this.monsterImages[set] = new SpriteSheet[table[0][group].length];

        int index;
        for(index = 0; index < this.monsterImages[set].length; ++index) {
            this.monsterImages[set][index] = Game.loadSpriteSheet(this.monsterImages[set][index], Game.frameSetIndex[table[0][group][index]]);
        }

        for(index = 0; index < this.monsterData.length; ++index) {
            ActorManager.monsters[index] = new Actor();
            ActorManager.monsters[index].model = ActorManager.frameSets[Game.frameSetIndex[this.monsterData[index][0]]];
            ActorManager.monsters[index].model.renderer = this.monsterImages[set][this.monsterData[index][7]];
            ActorManager.monsters[index].setWorldPos(this.monsterData[index][4], this.monsterData[index][5]);
            ActorManager.monsters[index].typeId = this.monsterData[index][0];
            // Column 6 equal to 0 marks the monster dead.
            ActorManager.monsters[index].dead = this.monsterData[index][6] == 0;
            // Types 10, 14, 2 and 12 start in animation 5 while alive and in 0 when dead. All
            // other types always start in 0.
            if (((ActorManager.monsters[index]).typeId != 10 && (ActorManager.monsters[index]).typeId != 14 && (ActorManager.monsters[index]).typeId != 2 && (ActorManager.monsters[index]).typeId != 12)) {
                ActorManager.monsters[index].setAnim(0);
            } else {
                ActorManager.monsters[index].setAnim(ActorManager.monsters[index].dead ? 0 : 5);
            }

            ActorManager.monsters[index].kind = this.monsterData[index][1];
            ActorManager.monsters[index].atk = this.monsterData[index][2];
            // For example, a multiplier of 3 with kindStats(kind)[0] of 40 gives hp 3*40-50 = 70.
            ActorManager.monsters[index].hp = this.monsterData[index][2] * ActorManager.kindStats(this.monsterData[index][1])[0] - 50;
            // A multiplier of 3 gives moveStep 21.
            ActorManager.monsters[index].moveStep = this.monsterData[index][2] * 7;
            ActorManager.monsters[index].exp = 0;
            ActorManager.monsters[index].updateBoxes();
            if (set == 0) {
                this.spriteListA.add(ActorManager.monsters[index]);
            } else if (set == 1) {
                this.spriteListB.add(ActorManager.monsters[index]);
            } else if (set == 2) {
                this.spriteListC.add(ActorManager.monsters[index]);
            }
        }

    }

    // Plays the scripted opening in three stages, then frees its resources while the screen closes.
    public final void render(Graphics graphics) {
        Game.prepareFrame(0);
        switch(this.state) {
            case 0:
                this.stageA.paint(graphics);
                if (phase == 0) {
                    this.drawFlash(graphics, GameConfig.screenWidth, GameConfig.screenHeight, 16777215, 0);
                    ++this.tick;
                    // tick counts 1 to 6, so the flash alternates for six frames before the
                    // curtain phase.
                    if (this.tick > 5) {
                        this.tick = 0;
                        phase = 1;
                    }
                } else if (phase == 1) {
                    drawBars(graphics, 0, 0, GameConfig.screenWidth, this.curtain, 0);
                    this.curtain += 5;
                    UiUtil.fillFade(graphics, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 0, this.alpha);
                    // alpha falls 255, 228, … 12 and then clamps to 0 on the tenth frame. The
                    // curtain reaches 30 after six frames, so the fade decides when phase 2
                    // begins.
                    this.alpha -= 27;
                    if (this.alpha <= 0) {
                        this.alpha = 0;
                    }

                    if (this.curtain >= 30) {
                        this.curtain = 30;
                    }

                    if (this.curtain == 30 && this.alpha == 0) {
                        phase = 2;
                        this.owner.setAutoKey(1);
                    }
                } else if (phase == 2) {
                    drawBars(graphics, 0, 0, GameConfig.screenWidth, this.curtain, 0);
                    // cycle wraps from 101 back to 0.
                    ++this.cycle;
                    if (this.cycle > 100) {
                        this.cycle = 0;
                    }

                    // The break below only leaves the switch. The update block after it still runs
                    // because phase is 2, so play continues until ready is set from outside.
                    if (!this.ready) {
                        if (Game.pressedKey == 5) {
                            this.owner.setAutoKey(1);
                        }
                        break;
                    }

                    if (this.ready) {
                        Game.frameTimer = 0;
                        Game.player.mirrored = false;
                        this.owner.setAutoKey(0);
                        this.drawFlash(graphics, GameConfig.screenWidth, GameConfig.screenHeight, 16777215, 0);
                        ++this.tick;
                        // tick cycles 1, 2, 3, 0, so the handoff below runs on every fourth frame
                        // of the flash.
                        if (this.tick > 3) {
                            this.tick = 0;
                        }

                        // busy stays true across the flash frames until the handoff frame clears
                        // it. Until then, the gameplay update block at the end of render is
                        // skipped.
                        this.busy = true;
                        if (this.tick == 0) {
                            // Stage two fights monster set 1.
                            ActorManager.monsterPool.clear();

                            int index;
                            for(index = 0; index < this.spriteListB.count(); ++index) {
                                ActorManager.monsterPool.add((Actor)this.spriteListB.get(index));
                            }

                            ActorManager.effectPool.clear();
                            Game.player.setPosition(65, 220);
                            ActorManager.effectPool.add(Game.player);
                            wipeWidth = 0;
                            TileMap.offsetX = 0;
                            phase = 0;
                            this.state = 1;
                            this.curtain = 0;
                            this.alpha = 255;
                            this.ready = false;
                            this.busy = false;
                        }
                    }
                }
                break;
            case 1:
                this.stageA.paint(graphics);
                if (phase == 0) {
                    drawBars(graphics, 0, 0, GameConfig.screenWidth, this.curtain, 0);
                    this.curtain += 5;
                    UiUtil.fillFade(graphics, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 0, this.alpha);
                    this.alpha -= 27;
                    if (this.alpha <= 0) {
                        this.alpha = 0;
                    }

                    if (this.curtain >= 30) {
                        this.curtain = 30;
                    }

                    if (this.curtain == 30 && this.alpha == 0) {
                        phase = 2;
                    }
                } else if (phase == 2) {
                    drawBars(graphics, 0, 0, GameConfig.screenWidth, 30, 0);
                    if (subPhase == 0) {
                        this.owner.setAutoKey(16);
                        subPhase = 1;
                    } else if (ActorManager.monsterPool.count() == 2 && subPhase == 1) {
                        drawBars(graphics, 0, 0, GameConfig.screenWidth, 30, 0);
                        ++this.frameCount;
                        if (this.frameCount > 20) {
                            this.owner.setAutoKey(13);
                            Game.hintActive = true;
                            subPhase = 2;
                            this.frameCount = 0;
                        }
                    } else if (subPhase == 2) {
                        // The flash only starts once every monster in the pool is gone, and it
                        // lasts three frames.
                        if (ActorManager.monsterPool.count() == 0) {
                            this.drawFlash(graphics, GameConfig.screenWidth, GameConfig.screenHeight, 16777215, 0);
                            ++this.tick;
                            if (this.tick > 2) {
                                this.tick = 0;
                                subPhase = 3;
                            }
                        }
                    } else if (subPhase == 3) {
                        this.drawFlash(graphics, GameConfig.screenWidth, GameConfig.screenHeight, 16777215, 0);
                        ++this.tick;
                        if (this.tick > 3) {
                            this.tick = 0;
                        }

                        this.busy = true;
                        Game.frameTimer = 0;
                        if (this.tick == 0) {
                            wipeWidth = 0;
                            Game.frameTimer = 0;
                            // The boss stage uses monster set 2 and stageB, with the boss added
                            // beside the player in effectPool.
                            ActorManager.monsterPool.clear();

                            int index;
                            for(index = 0; index < this.spriteListC.count(); ++index) {
                                ActorManager.monsterPool.add((Actor)this.spriteListC.get(index));
                            }

                            TileMap.offsetX = 0;
                            setStageParams(1, 6);
                            Game.actorManager = this.stageB;
                            subPhase = 0;
                            phase = 0;
                            this.curtain = 0;
                            this.state = 2;
                            this.alpha = 255;
                            ActorManager.effectPool.clear();
                            Game.player.setPosition(60, 220);
                            ActorManager.effectPool.add(Game.player);
                            ActorManager.effectPool.add(this.bossSprite);
                            this.busy = false;
                        }
                    } else {
                        this.owner.setAutoKey(16);
                    }
                }
                break;
            case 2:
                // After beginFight, stageB is no longer painted.
                if (this.stageB != null && !this.skipped) {
                    this.stageB.paint(graphics);
                }

                if (phase == 0) {
                    drawBars(graphics, 0, 0, GameConfig.screenWidth, this.curtain, 0);
                    this.curtain += 5;
                    UiUtil.fillFade(graphics, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 0, this.alpha);
                    this.alpha -= 27;
                    if (this.alpha <= 0) {
                        this.alpha = 0;
                    }

                    if (this.curtain >= 30) {
                        this.curtain = 30;
                    }

                    if (this.curtain == 30 && this.alpha == 0) {
                        phase = 2;
                    }
                } else {
                    if (phase == 2) {
                        drawBars(graphics, 0, 0, GameConfig.screenWidth, this.curtain, 0);
                        this.owner.setAutoKey(11);
                        // Scripted input 11 runs until the player is within 50 px of the boss
                        // horizontally.
                        if (Math.abs(Game.player.x - this.bossSprite.x) < 50) {
                            phase = 3;
                            this.owner.setAutoKey(0);
                        }
                    } else if (phase == 3) {
                        drawBars(graphics, 0, 0, GameConfig.screenWidth, this.curtain, 0);
                        this.owner.setAutoKey(26);
                        this.bossSprite.update(this.bossSprite);
                        // The fight is scripted to stop once boss health drops to 100 or less,
                        // then opens a dialog.
                        if (this.bossSprite.health <= 100) {
                            this.owner.setAutoKey(18);
                            Game.dialogActive = true;
                            phase = 4;
                        }
                    } else if (phase == 4) {
                        drawBars(graphics, 0, 0, GameConfig.screenWidth, this.curtain, 0);
                        if (!Game.dialogActive) {
                            // Death animation 7 or 15 depends on facing. The boss is removed and
                            // replaced by the world death sprite only after that animation
                            // finishes.
                            this.bossSprite.setAnimation(this.bossSprite.mirrored ? 7 : 15);
                            this.bossSprite.setFrame(this.bossSprite.frameIndex);
                            if (this.bossSprite.finished) {
                                ActorManager.effectPool.remove(this.bossSprite);
                                Sprite effect;
                                (effect = GameMidlet.world.deathSprite).setPosition(this.bossSprite.x, this.bossSprite.y);
                                effect.setAnimation(0);
                                GameMidlet.world.effects.add(effect);
                                phase = 5;
                                // Starts the closing fade from fully transparent.
                                this.alpha = 0;
                                Game.frameTimer = 0;
                            }
                        }
                    } else if (phase == 5) {
                        drawBars(graphics, 0, 0, GameConfig.screenWidth, this.curtain, 0);
                        UiUtil.fillFade(graphics, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 0, this.alpha);
                        this.alpha += 15;
                        Graphics target = graphics;
                        graphics.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                        // Black wipe closing in from both sides, 10 px per frame. On a 240 px wide
                        // screen, it reaches the middle after 12 frames.
                        target.fillRect(0, 0, wipeWidth, GameConfig.screenHeight);
                        target.fillRect(GameConfig.screenWidth - wipeWidth, 0, wipeWidth, GameConfig.screenHeight);
                        wipeWidth += 10;
                        this.busy = true;
                        // Once wipeWidth is clamped to half the screen, this condition stays true,
                        // so one release step runs on every following frame. skipped makes it true
                        // on the first frame after beginFight.
                        if (wipeWidth >= GameConfig.screenWidth / 2 || this.skipped) {
                            this.transitionDone = true;
                            wipeWidth = GameConfig.screenWidth / 2;
                            MusicPlayer.stop();
                            target = graphics;
                            LoadScene scene = this;
                            Game.prepareFrame(0);
                            scene.owner.prepareLoadingBar();
                            target.drawImage(scene.owner.loadingBarFrame, GameConfig.screenWidth / 2 - scene.owner.loadingBarFrame.getWidth() / 2, GameConfig.screenHeight - 50, 20);

                            int index;
                            // One 5 px cell per 5%, starting at x = 72. For example, progress 50
                            // draws 10 cells with the last at x = 117.
                            for(index = 0; index < scene.progress / 5; ++index) {
                                target.drawImage(scene.owner.loadingBarCell, 72 + index * 5, GameConfig.screenHeight - 47, 20);
                            }

                            // One group of resources is released per frame, keyed on the progress percentage.
                            if (scene.progress == 5) {
                                ActorManager.clearPools();
                                scene.stageA.unload(scene.stageA.tileMap);
                                ActorManager.clearPools();
                                scene.stageB.unload(scene.stageB.tileMap);
                                TileMap.activeMap = null;
                            } else if (scene.progress == 10) {
                                Game.player.release();
                                Game.player = null;
                                scene.spriteListA.clear();
                                scene.spriteListB.clear();
                                scene.spriteListC.clear();
                            } else if (scene.progress == 20) {
                                // Every row of monsterImages was filled by renderLoading at
                                // progress 20, 25 and 30.
                                scene.monsterData = null;
                                if (scene.monsterImages != null) {
                                    for(index = 0; index < scene.monsterImages.length; ++index) {
                                        for(int inner = 0; inner < scene.monsterImages[index].length; ++inner) {
                                            scene.monsterImages[index][inner].release();
                                            scene.monsterImages[index][inner] = null;
                                        }
                                    }
                                }

                                scene.monsterImages = null;
                            } else if (scene.progress == 25) {
                                scene.owner.collisionAnim.release();
                                scene.owner.collisionAnim = null;
                                scene.owner.upgradeAnim.release();
                                scene.owner.upgradeAnim = null;
                                scene.owner.appearAnim.release();
                                scene.owner.appearAnim = null;
                                scene.owner.effectSheet.release();
                                scene.owner.effectSheet = null;
                                scene.owner.effectFrames = null;
                                scene.owner.flashSheet.release();
                                scene.owner.flashSheet = null;
                                scene.owner.flashFrames = null;
                            } else if (scene.progress == 30) {
                                for(index = 0; index < Game.sceneImages.length; ++index) {
                                    Game.sceneImages[index] = null;
                                }

                                Game.sceneImages = null;
                            } else if (scene.progress == 35) {
                                scene.owner.overlayLayer.release();
                                scene.owner.overlayLayer = null;
                            } else if (scene.progress == 40) {
                                Game.spriteLayer = null;
                            } else if (scene.progress == 50) {
                                for(index = 0; index < Game.effectImages.length; ++index) {
                                    Game.effectImages[index] = null;
                                }

                                Game.effectImages = null;
                            } else if (scene.progress == 55) {
                                scene.owner.backgroundLayer.release();
                                scene.owner.backgroundLayer = null;
                            } else if (scene.progress == 60) {
                                scene.bossSprite.release();
                                scene.bossSprite = null;
                            } else if (scene.progress == 65) {
                                scene.owner.effects.clear();
                            } else if (scene.progress == 70) {
                                Game.releaseCommonImages();
                            } else if (scene.progress == 75) {
                                Game.releaseCommonData();
                            } else if (scene.progress >= 100) {
                                ActorManager.effectPool.clear();
                                scene.skipped = false;
                                phase = 0;
                                scene.state = 0;
                                subPhase = 0;
                                Game.actorManager = null;
                                scene.owner.loadingBarFrame = null;
                                scene.owner.loadingBarCell = null;
                                scene.owner.loadingBackground = null;
                                scene.owner.setStageMode(5);
                                scene.owner.music.playTrack(Game.musicTrack);
                                Game.setGameState(11);
                                scene.owner.initScene(0, 0, 0, 1, GameConfig.screenWidth, GameConfig.screenHeight, 0, 0, 0);
                                scene.progress = 0;
                                scene.transitionDone = false;
                                scene.owner.resetInput();
                            }

                            // Both sequences start at 5 because this line runs after each final
                            // step resets progress to 0. renderLoading leaves progress at 5, so
                            // the first frame of this release sequence hits the progress == 5
                            // branch.
                            scene.progress += 5;
                            Game.graphics.setColor(16777215);
                            Game.graphics.drawString("释放资源", GameConfig.screenWidth / 2 - Game.font.stringWidth("释放资源") / 2 - 20, GameConfig.screenHeight - 80, 20);
                            Game.graphics.drawString(scene.progress + "%", GameConfig.screenWidth / 2 - Game.font.stringWidth("释放资源") / 2 + 50, GameConfig.screenHeight - 80, 20);
                            this.busy = false;
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Gameplay only advances from phase 2 on. It pauses while a handoff or release step has
        // busy set, and stops for good once the closing wipe finishes.
        if (phase > 1 && !this.transitionDone && !this.busy) {
            this.owner.handleKey(Game.pressedKey);
            this.owner.updateCamera();
            this.owner.updatePlayer();
            this.owner.updateMonsters();
            this.owner.updateMissiles();
            this.owner.updateObjects();
            this.owner.drawScene();
            Game.updateMessages();
            Game.drawMessages();
        }

        // The skip hint is shown everywhere except during the closing wipe and release.
        if (this.state != 2 || phase != 5) {
            Game.graphics.setColor(16777215);
            Game.graphics.drawString("按0键跳过", GameConfig.screenWidth / 2 - Game.font.stringWidth("按0键跳过") / 2, GameConfig.screenHeight - 25, 20);
        }

    }

    // Loads one group of resources per call, keyed on the progress percentage.
    public final void renderLoading(Graphics graphics) {
        Game.prepareFrame(0);
        this.owner.prepareLoadingBar();
        graphics.drawImage(this.owner.loadingBarFrame, GameConfig.screenWidth / 2 - this.owner.loadingBarFrame.getWidth() / 2, GameConfig.screenHeight - 50, 20);

        int index;
        // One cell fewer than the release bar, because progress has not been incremented yet this
        // frame.
        for(index = 0; index < this.progress / 5 - 1; ++index) {
            graphics.drawImage(this.owner.loadingBarCell, 72 + index * 5, GameConfig.screenHeight - 47, 20);
        }

        if (this.progress == 5) {
            // Stages come first; the player at 15 and the sprite layer at 40 depend on them.
            this.stageA = this.createStage(0, 1);
        } else if (this.progress == 10) {
            this.stageB = this.createStage(1, 6);
        } else if (this.progress == 15) {
            Game.player = PlayerStats.create();
            Game.player.loadSpriteFile("boy", true);
            Game.player.setPosition(60, 230);
            Game.player.setAnimation(0);
            Game.player.setFrame(Game.player.frameIndex);
            Game.player.mirrored = false;
            ActorManager.effectPool.add(Game.player);
        } else if (this.progress == 20) {
            this.loadMonsters(0, 1, "/openFlashMonsterData", monsterSpawnTable, 0);
        } else if (this.progress == 25) {
            if (this.owner.collisionAnim == null) {
                this.owner.collisionAnim = Game.createSprite("collision", 0, 0, 0);
            }

            if (this.owner.upgradeAnim == null) {
                this.owner.upgradeAnim = Game.createSprite("upgrade", 0, 0, 0);
            }

            if (this.owner.appearAnim == null) {
                this.owner.appearAnim = Game.createSprite("appear", 0, 0, 0);
            }

            if (this.owner.effectFrames == null) {
                this.owner.effectSheet = Game.loadSpriteSheet(this.owner.effectSheet, Game.frameSetIndex[13] + 1);
                this.owner.effectFrames = Game.createActor(this.owner.effectFrames, this.owner.effectSheet, Game.frameSetIndex[13] + 1, 0, 0, 0);
            }

            if (this.owner.flashFrames == null) {
                this.owner.flashSheet = Game.loadSpriteSheet(this.owner.flashSheet, Game.frameSetIndex[13] + 2);
                this.owner.flashFrames = Game.createActor(this.owner.flashFrames, this.owner.flashSheet, Game.frameSetIndex[13] + 2, 0, 0, 0);
            }

            this.loadMonsters(0, 2, "/openFlashMonsterData", monsterSpawnTable, 1);
        } else if (this.progress == 30) {
            Game.loadCommonImages();
            this.loadMonsters(0, 3, "/openFlashMonsterData", monsterSpawnTable, 2);
        } else if (this.progress == 35) {
            this.owner.loadLayer(8);
        } else if (this.progress == 40) {
            // Needs stageA, which was created at progress 5.
            Game.spriteLayer = new SpriteLayer(this.owner, this.stageA);
        } else if (this.progress == 50) {
            this.owner.loadInterface();
        } else if (this.progress == 55) {
            this.owner.loadLayer(0);
        } else if (this.progress == 60) {
            this.bossSprite = Boss.spawn("boss4", 0, 150, 220, 2);
            this.bossSprite.armor = 10;
        } else if (this.progress > 100) {
            setStageParams(0, 1);
            Game.actorManager = this.stageA;
            phase = 0;
            this.state = 0;
            subPhase = 0;
            this.owner.setSceneId(33);
            this.owner.setStageMode(4);
            Game.setGameState(4);
            this.progress = 0;
            ActorManager.monsterPool.clear();

            for(index = 0; index < this.spriteListA.count(); ++index) {
                ActorManager.monsterPool.add((Actor)this.spriteListA.get(index));
            }
        }

        // Increments after the branch, so the steps run at 5, 10, … 100, and the handoff runs at
        // 105. A fresh instance starts at 0, so its first call only advances the bar.
        this.progress += 5;
        Game.graphics.setColor(16777215);
        Game.graphics.drawString("加载中", GameConfig.screenWidth / 2 - Game.font.stringWidth("加载中") / 2 - 20, GameConfig.screenHeight - 80, 20);
        Game.graphics.drawString(this.progress + "%", GameConfig.screenWidth / 2 - Game.font.stringWidth("加载中") / 2 + 35, GameConfig.screenHeight - 80, 20);
    }

    private ActorManager createStage(int stageId, int levelId) {
        ActorManager.stageId = stageId;
        ActorManager.levelId = levelId;
        ActorManager stage;
        (stage = new ActorManager(this.owner)).reload();
        return stage;
    }

    private static void setStageParams(int stageId, int levelId) {
        ActorManager.stageId = stageId;
        ActorManager.levelId = levelId;
    }

    /**
     * Releases Game.player only when it is not null.
     */
    public static void releaseBoss() {
        if (Game.player != null) {
            Game.player.release();
            Game.player = null;
        }

    }

    /**
     * Jumps straight to the closing wipe and release sequence. skipped makes the wipe finish on
     * the first frame.
     */
    public final void beginFight() {
        this.state = 2;
        phase = 5;
        this.alpha = 0;
        Game.frameTimer = 0;
        this.skipped = true;
        Game.pressedKey = 0;
        Game.player.actionState = 0;
    }

    // Alternates between the given color and black on every call.
    private void drawFlash(Graphics graphics, int width, int height, int color, int mode) {
        graphics.setClip(0, 0, width, height);
        graphics.setColor(this.blinkOn ? color : 0);
        graphics.fillRect(0, 0, width, height);
        this.blinkOn = !this.blinkOn;
    }
}
