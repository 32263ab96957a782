/*
 * Detects milestone achievements for the current player and hands out each one's reward once.
 * checkAll reads player level and money, kill counters, owned equipment, elapsed play time and
 * team state from Game and GameMidlet.world. For each met condition whose claimed slot is still
 * -1, it sets the slot to 0, queues a popup through announce and applies the matching grantReward
 * case. One achievement id indexes claimed, the three text tables and the grantReward switch, so a
 * check, its texts and its reward must stay at the same position. Constructing an Achievement also
 * records its id in the static unlocked list.
 */
package game.logic;

import unnamed.ObjectList;

/**
 * Each instance is one achievement popup. In this class only announce creates them, and every
 * construction also appends its id to unlocked.
 */
public final class Achievement {
    /**
     * The achievement id this popup stands for, the same value used as the claimed slot and the
     * grantReward case.
     */
    int index;
    /**
     * Popups queued by announce, in the order checkAll detects them; this class only appends to
     * the list and never removes from it.
     */
    static ObjectList pending = new ObjectList();
    /**
     * Boxed Integer ids in construction order, one entry per Achievement built, so an id appears
     * again if another instance with it is constructed.
     */
    static ObjectList unlocked = new ObjectList();
    /**
     * Set to true by the constructor; nothing in this class reads or clears it.
     */
    boolean active;
    // -1 marks an achievement that has not been unlocked yet
    public static int[] claimed = new int[]{
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1, -1, -1, -1, -1, -1, -1, -1, -1, -1,
            -1
    };
    /**
     * Titles indexed by achievement id, one for each checkAll condition from 0 to 49.
     */
    static final String[] titles = new String[]{
            "见习士兵",
            "战士",
            "斗士",
            "骑士",
            "骑士队长",
            "武斗家",
            "狂战士",
            "霸王",
            "领主",
            "战神",
            "积少成多",
            "日积月累",
            "家财万贯",
            "身价百万",
            "富可敌国",
            "富甲天下",
            "精钢斗士",
            "兽王斗士",
            "魔铁斗士",
            "死神斗士",
            "钛金斗士",
            "龙王斗士",
            "魔王斗士",
            "天使斗士",
            "稀世珍宝",
            "举世无双",
            "百人斩",
            "杀人王",
            "千人斩",
            "一骑当千",
            "合成大师",
            "久经沙场",
            "无双大师",
            "日复一日",
            "积年累月",
            "岁月如梭",
            "荣誉之星",
            "法师杀手",
            "天空之影",
            "恶魔猎手",
            "龙之怒",
            "骑士之心",
            "魔界终结者",
            "高级荣誉之星",
            "高级法师杀手",
            "高级天空之影",
            "高级恶魔猎手",
            "高级龙之怒",
            "高级骑士之心",
            "高级魔界终结者"
    };
    /**
     * Short announcement texts with the same indexing as titles; some entries contain a newline
     * character that splits them into two lines.
     */
    public static final String[] messages = new String[]{
            "等级提升为10级!",
            "等级提升为20级!",
            "等级提升为30级!",
            "等级提升为40级!",
            "等级提升为50级!",
            "等级提升为60级!",
            "等级提升为70级!",
            "等级提升为80级!",
            "等级提升为90级!",
            "等级提升为最高等级!",
            "拥有100金币!",
            "拥有1000金币!",
            "拥有10000金币!",
            "拥有100000金币!",
            "拥有1000000金币!",
            "拥有10000000金币!",
            "集齐整套精钢套!",
            "集齐整套兽王套!",
            "集齐整套魔铁套!",
            "集齐整套死神套!",
            "集齐整套钛金套!",
            "集齐整套龙王套!",
            "集齐整套魔王套!",
            "集齐整套天使套!",
            "获得史诗装备!",
            "集齐整套史诗装备!",
            "杀敌数累计达到100人!",
            "杀敌数累计达到500人!",
            "杀敌数累计达到1000人!",
            "杀敌数累计达到2000人!",
            "将装备升级到最高级!",
            "已经使用了100个治疗药水!",
            "已经使用了100个法力药水!",
            "已经在游戏中厮杀了\n1个小时!",
            "已经在游戏中厮杀了\n2个小时!",
            "已经在游戏中厮杀了\n3个小时!",
            "成功击杀了步兵队长!",
            "成功击杀了大法师!",
            "成功击杀了鹰身人!",
            "成功击杀了魔射手!",
            "成功击杀了火龙!",
            "成功击杀了龙骑士!",
            "成功击杀了邪眼!",
            "成功在30秒内击杀了\n士兵队长臂!",
            "成功在30秒内击杀了\n大法师套!",
            "成功在30秒内击杀了\n鹰身人!",
            "成功在30秒内击杀了\n魔射手!",
            "成功在30秒内击杀了\n冰龙!",
            "成功在30秒内击杀了\n龙骑士!",
            "成功在30秒内击杀了\n邪眼!"
    };
    /**
     * Longer texts that also name the reward, and each entry's amount matches its grantReward
     * case. For example, entry 0 names 100 and case 0 adds 100 gold, while entry 10 names 500 and
     * case 10 adds 500 experience.
     */
    static final String[] rewardTexts = new String[]{
            "恭喜你!等级提升为10级!奖励金钱100",
            "恭喜你!等级提升为20级!奖励金钱500",
            "恭喜你!等级提升为30级!奖励金钱1000",
            "恭喜你!等级提升为40级!奖励金钱2000",
            "恭喜你!等级提升为50级!奖励金钱4000",
            "恭喜你!等级提升为60级!奖励金钱6000",
            "恭喜你!等级提升为70级!奖励金钱8000",
            "恭喜你!等级提升为80级!奖励金钱10000",
            "恭喜你!等级提升为90级!奖励金钱20000",
            "恭喜你!等级提升为最高等级!奖励金钱50000",
            "恭喜你!拥有100金币!奖励经验500",
            "恭喜你!拥有1000金币!奖励经验2000",
            "恭喜你!拥有10000金币!奖励经验5000",
            "恭喜你!拥有100000金币!奖励经验10000",
            "恭喜你!拥有1000000金币!奖励经验20000",
            "恭喜你!拥有10000000金币!奖励经验30000",
            "恭喜你!集齐整套精钢套!奖励金钱500",
            "恭喜你!集齐整套兽王套!奖励金钱1000",
            "恭喜你!集齐整套魔铁套!奖励金钱2000",
            "恭喜你!集齐整套死神套!奖励金钱4000",
            "恭喜你!集齐整套钛金套!奖励金钱6000",
            "恭喜你!集齐整套龙王套!奖励金钱8000",
            "恭喜你!集齐整套魔王套!奖励金钱10000",
            "恭喜你!集齐整套天使套!奖励金钱12000",
            "恭喜你!获得史诗装备!奖励强效复活药水2瓶",
            "恭喜你!集齐整套史诗装备!奖励优质活力药水5瓶",
            "恭喜你!杀敌数累计达到100人!奖励强效治疗药水5瓶",
            "恭喜你!杀敌数累计达到500人!奖励优质治疗药水5瓶",
            "恭喜你!杀敌数累计达到1000人!奖励超级治疗药水5瓶",
            "恭喜你!杀敌数累计达到2000人!奖励超级治疗药水10瓶",
            "恭喜你!将装备升级到最高级奖励经验5000",
            "恭喜你!已经使用了100个治疗药水奖励经验5000",
            "恭喜你!已经使用了100个法力药水奖励经验5000",
            "恭喜你!已经在游戏中厮杀了1个小时奖励经验5000",
            "恭喜你!已经在游戏中厮杀了2个小时奖励经验10000",
            "恭喜你!已经在游戏中厮杀了3个小时奖励经验20000",
            "恭喜你!成功击杀了步兵队长奖励精良精钢头",
            "恭喜你!成功击杀了大法师奖励精良兽王头",
            "恭喜你!成功击杀了鹰身人奖励精良魔铁头",
            "恭喜你!成功击杀了魔射手奖励精良死神头",
            "恭喜你!成功击杀了冰龙奖励精良钛金头",
            "恭喜你!成功击杀了龙骑士奖励精良龙王头",
            "恭喜你!成功击杀了邪眼奖励精良魔王头",
            "恭喜你!成功在30秒内击杀了士兵队长奖励史诗兽王护臂",
            "恭喜你!成功在30秒内击杀了大法师奖励史诗魔铁拳套",
            "恭喜你!成功在30秒内击杀了鹰身人奖励史诗死神护臂",
            "恭喜你!成功在30秒内击杀了魔射手奖励史诗钛金拳套",
            "恭喜你!成功在30秒内击杀了冰龙奖励史诗龙王护臂",
            "恭喜你!成功在30秒内击杀了龙骑士奖励史诗魔王护臂",
            "恭喜你!成功在30秒内击杀了邪眼奖励史诗天使护臂"
    };

    /**
     * Records the id and marks the popup active; registering in unlocked here means every popup,
     * whoever creates it, shows up in that list.
     */
    public Achievement(int index) {
        this.index = index;
        this.active = true;
        unlocked.add(new Integer(index));
    }

    /**
     * Maps an achievement id to its payout. Ids 0–9 and 16–23 add gold, 10–15 and 30–35 add
     * experience, 24–29 add several Item objects through Game.addItem, and 36–49 add one Equipment
     * to the world. An id outside 0–49 matches no case and grants nothing. Each case returns at
     * once, so no case falls into the next.
     */
    private static void grantReward(int rewardId) {
        switch (rewardId) {
            case 0:
                PlayerStats.addGold(100);
                return;
            case 1:
                PlayerStats.addGold(500);
                return;
            case 2:
                PlayerStats.addGold(1000);
                return;
            case 3:
                PlayerStats.addGold(2000);
                return;
            case 4:
                PlayerStats.addGold(4000);
                return;
            case 5:
                PlayerStats.addGold(6000);
                return;
            case 6:
                PlayerStats.addGold(8000);
                return;
            case 7:
                PlayerStats.addGold(10000);
                return;
            case 8:
                PlayerStats.addGold(20000);
                return;
            case 9:
                PlayerStats.addGold(50000);
                return;
            case 10:
                PlayerStats.addExp(500);
                return;
            case 11:
                PlayerStats.addExp(2000);
                return;
            case 12:
                PlayerStats.addExp(5000);
                return;
            case 13:
                PlayerStats.addExp(10000);
                return;
            case 14:
                PlayerStats.addExp(20000);
                return;
            case 15:
                PlayerStats.addExp(30000);
                return;
            // Ids 16–23 grant gold like 0–9 but on their own scale, rising from 500 to 12000.
            case 16:
                PlayerStats.addGold(500);
                return;
            case 17:
                PlayerStats.addGold(1000);
                return;
            case 18:
                PlayerStats.addGold(2000);
                return;
            case 19:
                PlayerStats.addGold(4000);
                return;
            case 20:
                PlayerStats.addGold(6000);
                return;
            case 21:
                PlayerStats.addGold(8000);
                return;
            case 22:
                PlayerStats.addGold(10000);
                return;
            case 23:
                PlayerStats.addGold(12000);
                return;
            case 24:
                // Builds a fresh Item on each loop pass, so two separate Item(9) objects reach
                // Game.addItem rather than one object added twice.
                for (int i = 0; i < 2; i++) {
                    Game.addItem(new Item(9));
                }
                return;
            case 25:
                for (int i = 0; i < 5; i++) {
                    Game.addItem(new Item(10));
                }
                return;
            case 26:
                for (int i = 0; i < 5; i++) {
                    Game.addItem(new Item(1));
                }
                return;
            case 27:
                for (int i = 0; i < 5; i++) {
                    Game.addItem(new Item(2));
                }
                return;
            case 28:
                for (int i = 0; i < 5; i++) {
                    Game.addItem(new Item(3));
                }
                return;
            case 29:
                // Same item type as case 28, but ten passes instead of five.
                for (int i = 0; i < 10; i++) {
                    Game.addItem(new Item(3));
                }
                return;
            case 30:
                PlayerStats.addExp(5000);
                return;
            case 31:
                PlayerStats.addExp(5000);
                return;
            case 32:
                PlayerStats.addExp(5000);
                return;
            case 33:
                PlayerStats.addExp(5000);
                return;
            case 34:
                PlayerStats.addExp(10000);
                return;
            case 35:
                PlayerStats.addExp(20000);
                return;
            // The constructor argument picks which Equipment is granted; the plain kill ids 36–42
            // and the timed ids 43–49 pass different arguments.
            case 36:
                GameMidlet.world.addEquipment(new Equipment(2));
                return;
            case 37:
                GameMidlet.world.addEquipment(new Equipment(6));
                return;
            case 38:
                GameMidlet.world.addEquipment(new Equipment(10));
                return;
            case 39:
                GameMidlet.world.addEquipment(new Equipment(14));
                return;
            case 40:
                GameMidlet.world.addEquipment(new Equipment(18));
                return;
            case 41:
                GameMidlet.world.addEquipment(new Equipment(22));
                return;
            case 42:
                GameMidlet.world.addEquipment(new Equipment(26));
                return;
            case 43:
                GameMidlet.world.addEquipment(new Equipment(133));
                return;
            case 44:
                GameMidlet.world.addEquipment(new Equipment(43));
                return;
            case 45:
                GameMidlet.world.addEquipment(new Equipment(141));
                return;
            case 46:
                GameMidlet.world.addEquipment(new Equipment(51));
                return;
            case 47:
                GameMidlet.world.addEquipment(new Equipment(149));
                return;
            case 48:
                GameMidlet.world.addEquipment(new Equipment(153));
                return;
            case 49:
                GameMidlet.world.addEquipment(new Equipment(157));
                return;
        }
    }

    /**
     * Runs every achievement test in id order and fires each one whose condition holds and whose
     * claimed slot is still -1. Firing sets the slot to 0 before announce and grantReward run, so
     * a later call skips it even if the condition is still true. Each achievement therefore pays
     * out at most once while claimed keeps its values. Several can fire in one call, each adding
     * its own popup to pending in id order.
     */
    static void checkAll() {
        // Almost every test below reads Game.player or runs after one that does, so with no player
        // the whole check is skipped.
        if (Game.player == null) {
            return;
        }
        // Achievements are only evaluated while gameState is 0; in any other state the call
        // returns without checking or claiming anything.
        if (Game.gameState != 0) {
            return;
        }
        // Level milestones use an exact equality test, so each one fires on a call made while the
        // level equals 10, 20, and so on up to 100.
        if (Game.player.level == 10 && claimed[0] == -1) {
            claimed[0] = 0;
            announce(0);
            grantReward(0);
        }
        if (Game.player.level == 20 && claimed[1] == -1) {
            claimed[1] = 0;
            announce(1);
            grantReward(1);
        }
        if (Game.player.level == 30 && claimed[2] == -1) {
            claimed[2] = 0;
            announce(2);
            grantReward(2);
        }
        if (Game.player.level == 40 && claimed[3] == -1) {
            claimed[3] = 0;
            announce(3);
            grantReward(3);
        }
        if (Game.player.level == 50 && claimed[4] == -1) {
            claimed[4] = 0;
            announce(4);
            grantReward(4);
        }
        if (Game.player.level == 60 && claimed[5] == -1) {
            claimed[5] = 0;
            announce(5);
            grantReward(5);
        }
        if (Game.player.level == 70 && claimed[6] == -1) {
            claimed[6] = 0;
            announce(6);
            grantReward(6);
        }
        if (Game.player.level == 80 && claimed[7] == -1) {
            claimed[7] = 0;
            announce(7);
            grantReward(7);
        }
        if (Game.player.level == 90 && claimed[8] == -1) {
            claimed[8] = 0;
            announce(8);
            grantReward(8);
        }
        if (Game.player.level == 100 && claimed[9] == -1) {
            claimed[9] = 0;
            announce(9);
            grantReward(9);
        }
        // Money thresholds use >=, so one call can fire several at once. With money 15000 and
        // slots 10–12 unclaimed, ids 10, 11 and 12 all fire in that order, while 100000 is not
        // reached, so id 13 stays -1.
        if (Game.player.money >= 100 && claimed[10] == -1) {
            claimed[10] = 0;
            announce(10);
            grantReward(10);
        }
        if (Game.player.money >= 1000 && claimed[11] == -1) {
            claimed[11] = 0;
            announce(11);
            grantReward(11);
        }
        if (Game.player.money >= 10000 && claimed[12] == -1) {
            claimed[12] = 0;
            announce(12);
            grantReward(12);
        }
        if (Game.player.money >= 100000 && claimed[13] == -1) {
            claimed[13] = 0;
            announce(13);
            grantReward(13);
        }
        if (Game.player.money >= 1000000 && claimed[14] == -1) {
            claimed[14] = 0;
            announce(14);
            grantReward(14);
        }
        if (Game.player.money >= 10000000 && claimed[15] == -1) {
            claimed[15] = 0;
            announce(15);
            grantReward(15);
        }
        // Each set test passes four arrays of four item ids. The next set uses the same arrays
        // shifted by 4: the first array runs 0–3, then 4–7, up to 28–31 for id 23.
        if (GameMidlet.world.hasFullSet(new int[]{0, 1, 2, 3}, new int[]{32, 33, 34, 35}, new int[]{94, 95, 96, 97}, new int[]{126, 127, 128, 129}) && claimed[16] == -1) {
            claimed[16] = 0;
            announce(16);
            grantReward(16);
        }
        if (GameMidlet.world.hasFullSet(new int[]{4, 5, 6, 7}, new int[]{36, 37, 38, 39}, new int[]{98, 99, 100, 101}, new int[]{130, 131, 132, 133}) && claimed[17] == -1) {
            claimed[17] = 0;
            announce(17);
            grantReward(17);
        }
        if (GameMidlet.world.hasFullSet(new int[]{8, 9, 10, 11}, new int[]{40, 41, 42, 43}, new int[]{102, 103, 104, 105}, new int[]{134, 135, 136, 137}) && claimed[18] == -1) {
            claimed[18] = 0;
            announce(18);
            grantReward(18);
        }
        if (GameMidlet.world.hasFullSet(new int[]{12, 13, 14, 15}, new int[]{44, 45, 46, 47}, new int[]{106, 107, 108, 109}, new int[]{138, 139, 140, 141}) && claimed[19] == -1) {
            claimed[19] = 0;
            announce(19);
            grantReward(19);
        }
        if (GameMidlet.world.hasFullSet(new int[]{16, 17, 18, 19}, new int[]{48, 49, 50, 51}, new int[]{110, 111, 112, 113}, new int[]{142, 143, 144, 145}) && claimed[20] == -1) {
            claimed[20] = 0;
            announce(20);
            grantReward(20);
        }
        if (GameMidlet.world.hasFullSet(new int[]{20, 21, 22, 23}, new int[]{52, 53, 54, 55}, new int[]{114, 115, 116, 117}, new int[]{146, 147, 148, 149}) && claimed[21] == -1) {
            claimed[21] = 0;
            announce(21);
            grantReward(21);
        }
        if (GameMidlet.world.hasFullSet(new int[]{24, 25, 26, 27}, new int[]{56, 57, 58, 59}, new int[]{118, 119, 120, 121}, new int[]{150, 151, 152, 153}) && claimed[22] == -1) {
            claimed[22] = 0;
            announce(22);
            grantReward(22);
        }
        if (GameMidlet.world.hasFullSet(new int[]{28, 29, 30, 31}, new int[]{60, 61, 62, 63}, new int[]{122, 123, 124, 125}, new int[]{154, 155, 156, 157}) && claimed[23] == -1) {
            claimed[23] = 0;
            announce(23);
            grantReward(23);
        }
        // Ids 24 and 25 pass the same 42-id list, the first to hasAnyItem and the second to
        // hasAnyOf. Whether they fire in the same call or at different times depends on those two
        // methods.
        if (GameMidlet.world.hasAnyItem(new int[]{
                3, 7, 11, 15, 19, 23, 27, 31, 35, 39,
                43, 47, 51, 55, 59, 63, 66, 69, 72, 75,
                78, 81, 84, 87, 90, 93, 97, 101, 105, 109,
                113, 117, 121, 125, 129, 133, 137, 141, 145, 149,
                153, 157
        }) && claimed[24] == -1) {
            claimed[24] = 0;
            announce(24);
            grantReward(24);
        }
        if (GameMidlet.world.hasAnyOf(new int[]{
                3, 7, 11, 15, 19, 23, 27, 31, 35, 39,
                43, 47, 51, 55, 59, 63, 66, 69, 72, 75,
                78, 81, 84, 87, 90, 93, 97, 101, 105, 109,
                113, 117, 121, 125, 129, 133, 137, 141, 145, 149,
                153, 157
        }) && claimed[25] == -1) {
            claimed[25] = 0;
            announce(25);
            grantReward(25);
        }
        // Game.kills thresholds use >=, so reaching 2000 before the first check fires ids 26
        // through 29 in one call, granting 5, 5, 5 and 10 items.
        if (Game.kills >= 100 && claimed[26] == -1) {
            claimed[26] = 0;
            announce(26);
            grantReward(26);
        }
        if (Game.kills >= 500 && claimed[27] == -1) {
            claimed[27] = 0;
            announce(27);
            grantReward(27);
        }
        if (Game.kills >= 1000 && claimed[28] == -1) {
            claimed[28] = 0;
            announce(28);
            grantReward(28);
        }
        if (Game.kills >= 2000 && claimed[29] == -1) {
            claimed[29] = 0;
            announce(29);
            grantReward(29);
        }
        // The scan is skipped entirely once id 30 is claimed. Each entry of getItems() is cast to
        // Equipment, and the loop stops at the first one whose level is 5, so one matching item is
        // enough and only one popup is queued.
        if (claimed[30] == -1) {
            int i = 0;
            // count() is read again on each pass, so the bound follows the list's current size.
            while (i < GameMidlet.world.getItems().count()) {
                Equipment item = (Equipment) GameMidlet.world.getItems().get(i);
                if (item.level == 5) {
                    claimed[30] = 0;
                    announce(30);
                    grantReward(30);
                    break;
                }
                i++;
            }
        }
        // Ids 31 and 32 read two separate counters, so either can fire without the other.
        if (Game.rareKills >= 100 && claimed[31] == -1) {
            claimed[31] = 0;
            announce(31);
            grantReward(31);
        }
        if (Game.eliteKills >= 100 && claimed[32] == -1) {
            claimed[32] = 0;
            announce(32);
            grantReward(32);
        }
        // Elapsed time is whole seconds since Game.startTime, truncated by the division. With >
        // 3600, 3,600,999 ms gives 3600 and does not fire, while 3,601,000 ms gives 3601 and does.
        // Each test reads the clock again, so the tests may see slightly different times.
        if ((System.currentTimeMillis() - Game.startTime) / 1000L > 3600L && claimed[33] == -1) {
            claimed[33] = 0;
            announce(33);
            grantReward(33);
        }
        if ((System.currentTimeMillis() - Game.startTime) / 1000L > 7200L && claimed[34] == -1) {
            claimed[34] = 0;
            announce(34);
            grantReward(34);
        }
        if ((System.currentTimeMillis() - Game.startTime) / 1000L > 10800L && claimed[35] == -1) {
            claimed[35] = 0;
            announce(35);
            grantReward(35);
        }
        // Ids 36–42 need teamFormed plus a hasUnit match on a fixed pair of arguments. The timed
        // test for the id seven higher reuses the same pair.
        if (Game.teamFormed && Game.hasUnit(2, 7) && claimed[36] == -1) {
            claimed[36] = 0;
            announce(36);
            grantReward(36);
        }
        if (Game.teamFormed && Game.hasUnit(3, 9) && claimed[37] == -1) {
            claimed[37] = 0;
            announce(37);
            grantReward(37);
        }
        if (Game.teamFormed && Game.hasUnit(4, 9) && claimed[38] == -1) {
            claimed[38] = 0;
            announce(38);
            grantReward(38);
        }
        if (Game.teamFormed && Game.hasUnit(5, 12) && claimed[39] == -1) {
            claimed[39] = 0;
            announce(39);
            grantReward(39);
        }
        if (Game.teamFormed && Game.hasUnit(6, 13) && claimed[40] == -1) {
            claimed[40] = 0;
            announce(40);
            grantReward(40);
        }
        if (Game.teamFormed && Game.hasUnit(1, 6) && claimed[41] == -1) {
            claimed[41] = 0;
            announce(41);
            grantReward(41);
        }
        if (Game.teamFormed && Game.hasUnit(7, 15) && claimed[42] == -1) {
            claimed[42] = 0;
            announce(42);
            grantReward(42);
        }
        // Same pair as id 36, plus an elapsed time of at most 30 whole seconds since
        // Game.startTime. 30,999 ms truncates to 30 and still counts, while 31,000 ms does not.
        // Ids 36 and 43 can both fire in the same call.
        if (Game.teamFormed && Game.hasUnit(2, 7) && (System.currentTimeMillis() - Game.startTime) / 1000L <= 30L && claimed[43] == -1) {
            claimed[43] = 0;
            announce(43);
            grantReward(43);
        }
        if (Game.teamFormed && Game.hasUnit(3, 9) && (System.currentTimeMillis() - Game.startTime) / 1000L <= 30L && claimed[44] == -1) {
            claimed[44] = 0;
            announce(44);
            grantReward(44);
        }
        if (Game.teamFormed && Game.hasUnit(4, 9) && (System.currentTimeMillis() - Game.startTime) / 1000L <= 30L && claimed[45] == -1) {
            claimed[45] = 0;
            announce(45);
            grantReward(45);
        }
        if (Game.teamFormed && Game.hasUnit(5, 12) && (System.currentTimeMillis() - Game.startTime) / 1000L <= 30L && claimed[46] == -1) {
            claimed[46] = 0;
            announce(46);
            grantReward(46);
        }
        if (Game.teamFormed && Game.hasUnit(6, 13) && (System.currentTimeMillis() - Game.startTime) / 1000L <= 30L && claimed[47] == -1) {
            claimed[47] = 0;
            announce(47);
            grantReward(47);
        }
        if (Game.teamFormed && Game.hasUnit(1, 6) && (System.currentTimeMillis() - Game.startTime) / 1000L <= 30L && claimed[48] == -1) {
            claimed[48] = 0;
            announce(48);
            grantReward(48);
        }
        if (Game.teamFormed && Game.hasUnit(7, 15) && (System.currentTimeMillis() - Game.startTime) / 1000L <= 30L && claimed[49] == -1) {
            claimed[49] = 0;
            announce(49);
            grantReward(49);
        }
    }

    /**
     * Creates the popup, which also adds the id to unlocked through the constructor, then queues
     * it in pending. checkAll calls this before grantReward, so the popup is queued ahead of the
     * reward being applied.
     */
    private static void announce(int achievementIndex) {
        Achievement popup = new Achievement(achievementIndex);
        pending.add(popup);
    }
}
