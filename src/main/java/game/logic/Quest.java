/*
 * Tracks story quests in two shared static lists: activeQuests holds Quest objects and
 * completedIds holds boxed ids. Fixed text tables are indexed by quest number. claimReward sets a
 * quest to state 2, loads its reward lines into Game for display and grants gold, energy through
 * addExp, and items. isFinished and isCompleted look quests up by id in completedIds. claimReward
 * uses one value as the list position, the text row and the reward case, so a quest's position in
 * activeQuests has to match its number.
 */
package game.logic;

import unnamed.ObjectList;

public final class Quest {
	   int id;

	   /**
	    * Starts at -1. claimReward sets it to 2, the value isFinished checks for.
	    */
	   int state;

	   int flag;

	   public static ObjectList activeQuests = new ObjectList();

	   public static ObjectList completedIds = new ObjectList();

	   /**
	    * There is one row per quest number, and each row is split into the lines claimReward adds
	    * to Game.rewardLines.
	    */
	   private static String[][] rewardTexts = { { "奖励金钱100" },
	         { "奖励金钱100" }, { "奖励金钱100" }, { "奖励经验500" },
	         { "奖励经验1000,金钱500", "初级治疗药水5个" },
	         { "奖励经验2000,金钱1000", "初级法力药水5个" },
	         { "奖励经验5000,金钱2000", "初级复活药水1个" },
	         { "奖励经验5000,强效活力药水2个" },
	         { "奖励经验5000,金钱5000", "高级合成矿石3个" },
	         { "奖励经验8000,金钱8000", "高级合成矿石5个" },
	         { "奖励经验8000,金钱8000", "优质治疗药水5个,优质法力药水5个", "优质复活药水2个" },
	         { "奖励经验10000,金钱10000", "超级治疗药水5个,超级法力药水5个", "优质复活药水5个" },
	         { "奖励经验20000,金钱20000", "超级治疗药水10个,超级法力药水10个",
	               "优质复活药水10个" } };

	   public static final String[] storyTexts = {
	         "穿过花语森林，回到镇上将信交给镇长!\n奖励金钱100",
	         "将信中的内容传达给镇上的安太太!\n奖励金钱100",
	         "帮助安太太将爱的午餐送给在城堡内部执勤的安先生!\n奖励金钱100",
	         "带着公主从城堡内部逃出!\n奖励经验500",
	         "在幽暗森林中找到公主的下落!\n奖励经验1000,金钱500\n初级治疗药水5个",
	         "成功穿越死亡沼泽，并躲过追兵的袭击!\n奖励经验2000,金钱1000\n初级法力药水5个",
	         "探索神秘的精灵世界，并设法寻求帮助!\n奖励经验5000,金钱2000\n初级复活药水1个",
	         "逃离精灵村，躲进昏睡沼泽!\n奖励经验5000,\n强效活力药水2个",
	         "魔族对精灵村发起了潮水般的进攻，守护精灵村的精灵树，直到援兵来到!\n奖励经验5000,\n金钱5000\n高级合成矿石3个",
	         "在巨龙洞穴中找到传说中的巨龙寻求帮组!\n奖励经验8000,金钱8000\n高级合成矿石5个",
	         "对狮子城发起攻击，占领狮子城!奖励经验8000,金钱8000\n优质治疗药水5个,优质法力药水5个\n优质复活药水2个",
	         "在城堡的中寻找弗兰的线索!奖励经验10000,金钱10000\n超级治疗药水5个,超级法力药水5个\n优质复活药水5个",
	         "进入魔界之门，找到并封印魔界的恶魔!\n奖励经验20000,金钱20000\n超级治疗药水10个,超级法力药水10个\n优质复活药水10个" };

	   public static final String[] questTitles = { "任务1，送信到镇长!",
	         "任务2，传达消息给安太太!", "任务3，爱的午餐!", "任务4，逃脱!",
	         "任务5，寻找公主!", "任务6，杀出重围!", "任务7，挑战大鸟!", "任务8，越狱!",
	         "任务9，精灵守护!", "任务10，唤醒巨龙!", "任务11,进攻狮子城!",
	         "任务12,打败龙骑士!", "任务13，封印恶魔!" };

	   public static final String[] questNames = { "送信到镇长", "传达消息给安太太",
	         "爱的午餐", "逃脱", "寻找公主", "杀出重围", "挑战大鸟", "越狱", "精灵守护", "唤醒巨龙",
	         "进攻狮子城", "打败龙骑士", "封印恶魔" };

	   /**
	    * Only quest 0 starts with flag 0; every other id gets 1.
	    */
	   public Quest(int id) {
	      this.id = id;
	      this.state = -1;
	      this.flag = this.id == 0 ? 0 : 1;
	   }

	   public static void claimReward(int questId, int unused) {
	      // Any id outside the current activeQuests range returns without effect, and an empty
	      // list rejects every id.
	      if (questId < 0 || questId > Quest.activeQuests.count() - 1) {
	         return;
	      }
	      Quest quest = (Quest) Quest.activeQuests.get(questId);
	      quest.state = 2;
	      // Earlier reward lines and the scroll position are cleared, so only this quest's lines
	      // remain and scrolling starts again at 0.
	      Game.rewardLines.clear();
	      GameMidlet.world.rewardScroll = 0;
	      for (int i = 0; i < Quest.rewardTexts[questId].length; i++) {
	         Game.rewardLines.add(Quest.rewardTexts[questId][i]);
	      }
	      Game.showReward = true;
	      // Each case grants what its text row describes: gold goes through addGold on
	      // Game.player, experience goes into energy through addExp, and each Item is passed to
	      // Game.addItem one at a time.
	      switch (questId) {
	      case 0:
	         PlayerStats.addGold(100);
	         break;
	      case 1:
	         PlayerStats.addGold(100);
	         break;
	      case 2:
	         PlayerStats.addGold(100);
	         break;
	      case 3:
	         PlayerStats.addExp(500);
	         break;
	      case 4:
	         PlayerStats.addExp(1000);
	         PlayerStats.addGold(500);
	         for (int i = 0; i < 5; i++) {
	            Game.addItem(new Item(0));
	         }
	         break;
	      case 5:
	         PlayerStats.addExp(2000);
	         PlayerStats.addGold(1000);
	         for (int i = 0; i < 5; i++) {
	            Game.addItem(new Item(4));
	         }
	         break;
	      case 6:
	         PlayerStats.addExp(5000);
	         PlayerStats.addGold(2000);
	         Game.addItem(new Item(12));
	         break;
	      case 7:
	         PlayerStats.addExp(5000);
	         for (int i = 0; i < 2; i++) {
	            Game.addItem(new Item(13));
	         }
	         break;
	      case 8:
	         PlayerStats.addExp(5000);
	         PlayerStats.addGold(5000);
	         for (int i = 0; i < 3; i++) {
	            Game.addItem(new Item(21));
	         }
	         break;
	      case 9:
	         PlayerStats.addExp(8000);
	         PlayerStats.addGold(8000);
	         for (int i = 0; i < 5; i++) {
	            Game.addItem(new Item(21));
	         }
	         break;
	      case 10:
	         PlayerStats.addExp(8000);
	         PlayerStats.addGold(8000);
	         for (int i = 0; i < 5; i++) {
	            Game.addItem(new Item(2));
	         }
	         for (int i = 0; i < 5; i++) {
	            Game.addItem(new Item(6));
	         }
	         for (int i = 0; i < 2; i++) {
	            Game.addItem(new Item(10));
	         }
	         break;
	      case 11:
	         PlayerStats.addExp(10000);
	         PlayerStats.addGold(10000);
	         for (int i = 0; i < 5; i++) {
	            Game.addItem(new Item(3));
	         }
	         for (int i = 0; i < 5; i++) {
	            Game.addItem(new Item(7));
	         }
	         for (int i = 0; i < 5; i++) {
	            Game.addItem(new Item(10));
	         }
	         break;
	      case 12:
	         PlayerStats.addExp(20000);
	         PlayerStats.addGold(20000);
	         for (int i = 0; i < 10; i++) {
	            Game.addItem(new Item(3));
	         }
	         for (int i = 0; i < 10; i++) {
	            Game.addItem(new Item(7));
	         }
	         for (int i = 0; i < 10; i++) {
	            Game.addItem(new Item(10));
	         }
	         break;
	      }
	   }

	   /**
	    * Takes the last position where questId appears in completedIds and checks that the Quest
	    * at that same position of activeQuests has state 2. An id that was never marked completed
	    * returns false.
	    */
	   public static boolean isFinished(int questId) {
	      int index = -1;
	      for (int i = 0; i < Quest.completedIds.count(); i++) {
	         if (((Integer) Quest.completedIds.get(i)).intValue() == questId) {
	            index = i;
	         }
	      }
	      if (index <= -1 || ((Quest) Quest.activeQuests.get(index)).state != 2) {
	         return false;
	      }
	      return true;
	   }

	   /**
	    * Appends without checking for duplicates; the position the quest lands at is the index
	    * claimReward later uses.
	    */
	   public static void addQuest(Quest quest) {
	      Quest.activeQuests.add(quest);
	   }

	   /**
	    * Appends even if the id is already present. isCompleted stops at the first match, while
	    * isFinished uses the last one.
	    */
	   public static void markCompleted(Quest quest) {
	      Quest.completedIds.add(new Integer(quest.id));
	   }

	   /**
	    * Scans linearly and returns true on the first matching id, and false when the list is
	    * empty.
	    */
	   public static boolean isCompleted(int questId) {
	      for (int i = 0; i < Quest.completedIds.count(); i++) {
	         if (((Integer) Quest.completedIds.get(i)).intValue() == questId) {
	            return true;
	         }
	      }
	      return false;
	   }
	}
