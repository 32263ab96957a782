/*
 * Holds a fixed story and tutorial script as static data, along with a read position into it. The
 * text lines are collected into dialogueGroups, 42 groups of one to seventeen lines each. The
 * static block builds two parallel int tables, portraits and speakers, whose rows match those
 * groups in count and length. The public fields section and line form one cursor shared by all
 * callers: section picks a group and line picks an entry within it. Callers move the cursor with
 * setSection, setLine and advanceLine, then test it with isPastSectionEnd and isAt; none of these
 * check bounds.
 */
package game.logic;

public final class DialogueScript {

    /**
     * Index of the current group in dialogueGroups, and the row the caller would use in portraits
     * and speakers. It is public and can be written directly, so the setters are not the only way
     * it changes. Any value outside 0 to 41 makes isPastSectionEnd throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int section = 0;
    /**
     * Index of the current entry within dialogueGroups[section]. It can sit one past the last
     * entry; that is exactly the state isPastSectionEnd(line) reports as true.
     */
    public static int line = 0;

    /**
     * The number in each field name does not give its position in the script; dialogueGroups sets
     * the order. For example, dialogueLine203 is the second entry of group 1, directly after
     * dialogueLine6.
     */
    private static String dialogueLine1 = "乔恩，我已经把拳法都交给你了，通过了今天试炼你就是一名真正武斗士了！";
    /**
     * These fields are not final, but dialogueGroups stores the references these fields held when
     * the class was initialized. Assigning a new string to a field later therefore leaves the
     * groups unchanged.
     */
    private static String dialogueLine2 = "师父，我不早就是武斗士了吗？";
    private static String dialogueLine3 = "虽然别人都这么说，但在我眼里你还不是。";
    private static String dialogueLine4 = "我一定要成为像师父一样有名的武斗士！";
    private static String dialogueLine5 = "准备好你的试炼了吗？";
    private static String dialogueLine6 = "我准备好了，开始吧！";
    private static String dialogueLine7 = "真不容易！";
    private static String dialogueLine8 = "不过你已经通过试炼了！现在你就是一名真正的武斗士了！";
    private static String dialogueLine9 = "太好啦！我一定会成为像师父一样伟大的武斗士";
    private static String dialogueLine10 = "队长，前方有重要的军事情报需要您马上处理！！";
    private static String dialogueLine11 = "好的！我这就回去！";
    private static String dialogueLine12 = "乔恩，穿过这片森林，然后帮我把这封信交给镇长，他就在镇上。然后在镇上等我回来！";
    private static String dialogueLine13 = "好的！";
    private static String dialogueLine14 = "有一封书信给你，麻烦你过目！";
    private static String dialogueLine15 = "谢谢你了！";
    private static String dialogueLine16 = "队长让我们做好战斗的准备！！";
    private static String dialogueLine17 = "精灵的部队没有这么快打到这里吧！";
    private static String dialogueLine18 = "这个就不知道了！";
    private static String dialogueLine19 = "有什么我可以帮忙的吗？！";
    private static String dialogueLine20 = "可以帮我把消息通知安太太吗？他负责着整个镇上的物资储备呢！";
    private static String dialogueLine21 = "好的我这就去！";
    private static String dialogueLine22 = "您是安太太吧?";
    private static String dialogueLine23 = "是的，有什么需要吗？";
    private static String dialogueLine24 = "我是替镇长带话的！马上有战事发生，他希望你不要放松警惕!";
    private static String dialogueLine25 = "啊！这真是晴天霹雳啊！我还准备给我的丈夫送午餐的！没吃到我给他做的午餐，他就没心事站岗啦！";
    private static String dialogueLine26 = "他可是皇家卫队的一员！（骄傲）？";
    private static String dialogueLine27 = "真鸟不起啊！要不然我帮你送饭给你丈夫吧！";
    private static String dialogueLine28 = "那真是太感谢你啦！他现在应该在城堡最里面的房间里给国王站岗！";
    private static String dialogueLine29 = "好的！";
    private static String dialogueLine30 = "站住，这里是国王的城堡，闲杂人等不可以进入！";
    private static String dialogueLine31 = "我是帮安太太给她丈夫送饭的！";
    private static String dialogueLine32 = "用来是那个安太太送的饭，她可真是个贤惠的妻子啊！你进去吧！";
    private static String dialogueLine33 = "请问是安先生吧！";
    private static String dialogueLine34 = "你是谁，我可不认识你啊！";
    private static String dialogueLine35 = "不要紧张，是你太太让我来给你送午餐的！";
    private static String dialogueLine36 = "哦！真是让人感动啊！我那美丽的妻子！（这两口子快把我恶心死了）";
    private static String dialogueLine37 = "我的王，现在是进攻那些愚蠢又野蛮的生物最好机会!";
    private static String dialogueLine38 = "精灵族并不是你想象的低等生物，他们只是崇尚自然!";
    private static String dialogueLine39 = "打败他们之后您的威名将传遍整个艾兰大陆！！";
    private static String dialogueLine40 = "你不要再说了，我们不能破坏人族和精灵的契约！";
    private static String dialogueLine41 = "可是是他们先袭击我们的人民的！";
    private static String dialogueLine42 = "那只是边境上的一些小摩擦而已！";
    private static String dialogueLine43 = "看来你已经不是当年那个横扫艾兰大陆的王了！";
    private static String dialogueLine44 = "放肆，你怎么能这么跟我说话！";
    private static String dialogueLine45 = "请你交出王位，安享晚年吧！剩下的事就叫给我来处理！";
    private static String dialogueLine46 = "你说什么！我绝对不允许你将我的人民代入战争的灾难！";
    private static String dialogueLine47 = "那就别怪我不客气了!";
    private static String dialogueLine48 = "不要！";
    private static String dialogueLine49 = "您还好吧!";
    private static String dialogueLine50 = "哈哈！年轻人，谢谢你!你是。。。你是什么人?";
    private static String dialogueLine51 = "我。。。我是一名武斗士！";
    private static String dialogueLine52 = "我知道你是一个好人，我已经不行了！可以答应我一个要求吗？";
    private static String dialogueLine53 = "您说！";
    private static String dialogueLine54 = "带我的公主离开这里，走得越远越好！";
    private static String dialogueLine55 = "好的！（靠，我怎么会答应的！我不是要做伟大的武斗家吗？）";
    private static String dialogueLine56 = "父亲！您怎么啦！";
    private static String dialogueLine57 = "这个任务可能会很艰难，但请你一定要保护好我的公主！";
    private static String dialogueLine58 = "我。。。会的！";
    private static String dialogueLine59 = "我美丽的公主！弗兰干的！这位小勇士救了我！我已经将你托付给他！他会保护你离开这里啊！愿上帝保佑你们";
    private static String dialogueLine60 = "父亲！父亲！父亲！";
    private static String dialogueLine61 = "国王！国王！国王！";
    private static String dialogueLine62 = "抓住这两个杀害国王的叛徒!";
    private static String dialogueLine63 = "师父，我没有！";
    private static String dialogueLine64 = "我怎么没有看出来你就是精灵族派来的间谍！";
    private static String dialogueLine65 = "我！我没有";
    private static String dialogueLine66 = "公主，你怎么忍心勾结这个小子杀害你的父亲！";
    private static String dialogueLine67 = "不是那样的！";
    private static String dialogueLine68 = "可惜啊！他本来可以成为很伟大的武斗士，将来可能会超过我!";
    private static String dialogueLine69 = "希望他们永远都不要回来了！（为什么我会放他们走？天才知道！）";
    private static String dialogueLine70 = "公主，你准备怎么办？";
    private static String dialogueLine71 = "我要去给我的父亲报仇！";
    private static String dialogueLine72 = "你不要冲动，你根本杀不了他！";
    private static String dialogueLine73 = "你果然和他是一伙的!";
    private static String dialogueLine74 = "我怎么可能！";
    private static String dialogueLine75 = "不要跟着我啦！我会自己想办法的！";
    private static String dialogueLine76 = "真是个麻烦的家伙!";
    private static String dialogueLine77 = "放开她!";
    private static String dialogueLine78 = "乔恩，救我！";
    private static String dialogueLine79 = "来得正好！这家伙的赏金更多，大家一起上抓住他!";
    private static String dialogueLine80 = "看来父亲的仇报不了了!";
    private static String dialogueLine81 = "公主，不要灰心，我们先躲过眼前的追兵，以后的事再从长计议！";
    private static String dialogueLine82 = "看来也只有这样了！";
    private static String dialogueLine83 = "你们还不束手就擒!";
    private static String dialogueLine84 = "事情不是你们想想的那样的!";
    private static String dialogueLine85 = "先和我们回去再说!";
    private static String dialogueLine86 = "公主，看来只有穿过前面的沼泽才有机会逃脱了!";
    private static String dialogueLine87 = "好的，我相信你!";
    private static String dialogueLine88 = "马上就要出沼泽啦！";
    private static String dialogueLine89 = "不好，我们被包围了!";
    private static String dialogueLine90 = "只有和她们拼了！";
    private static String dialogueLine91 = "应该不会再有追兵了!";
    private static String dialogueLine92 = "前面的世界好奇怪啊!";
    private static String dialogueLine93 = "公主小心，我们可能已经进入精灵族的领地了!";
    private static String dialogueLine94 = "现在怎么办？";
    private static String dialogueLine95 = "走一步算一步吧!";
    private static String dialogueLine96 = "乔恩，好多怪物啊!";
    private static String dialogueLine97 = "公主小心!";
    private static String dialogueLine98 = "怎么会有这种怪物!";
    private static String dialogueLine99 = "谁知道，真是奇怪的地方!";
    private static String dialogueLine100 = "入侵者！来精灵族的地方做什么？";
    private static String dialogueLine101 = "我们不是入侵者，我们是被人追杀逃到这里的!";
    private static String dialogueLine102 = "肯定是人类的探子！先把他们抓起来!";
    private static String dialogueLine103 = "你们？";
    private static String dialogueLine104 = "别说那么多啦，先对付它!";
    private static String dialogueLine105 = "你们为什么要帮我？";
    private static String dialogueLine106 = "我只是想说明，我们并不是坏人或者奸细！";
    private static String dialogueLine107 = "原来是这样！人类的公主，很高兴认识你!";
    private static String dialogueLine108 = "很高兴认识你！我的父亲经常和我说关于精灵族的故事!";
    private static String dialogueLine109 = "刚才袭击你的是什么东西？";
    private static String dialogueLine110 = "他们是可怕的魔族！";
    private static String dialogueLine111 = "魔族？他们消失很久了!";
    private static String dialogueLine112 = "不知道为什么会再这里出现!";
    private static String dialogueLine113 = "希望不要和弗兰有关!";
    private static String dialogueLine114 = "恐怕要让你失望了，他们好像和人类的军队是一起的!";
    private static String dialogueLine115 = "可恶的弗兰，竟然将魔族带到了这里！";
    private static String dialogueLine116 = "敌人的下一波攻势马上就要上来了！你们一定要打败那些可恶的魔族!";
    private static String dialogueLine117 = "后面的大树很重要吗？";
    private static String dialogueLine118 = "是的，每棵这样的树下面就是一个小部族，他就像一面旗子！靠近大树，按确定会有特殊的功能";
    private static String dialogueLine119 = "好的，我答应你的请求!";
    private static String dialogueLine120 = "谢谢你的帮助，勇敢的武士！";
    private static String dialogueLine121 = "魔族是我们共同的敌人，这是我们应该做的！";
    private static String dialogueLine122 = "父亲以前和我说过，人类和精灵的协议!当魔族出现的时候，精灵族是我们唯一的希望!";
    private static String dialogueLine123 = "长老也因为人类的背叛，决定和人类战斗到底!不过现在看来时有人故意挑起两族之间的战争!我现在带你们去见我们的长老!";
    private static String dialogueLine124 = "好的！";
    private static String dialogueLine125 = "长老，我带来了两个人！";
    private static String dialogueLine126 = "人类是我们的敌人，为什么带他们来这里？";
    private static String dialogueLine127 = "这位是人类的公主，他的父亲被一个战争狂杀害了!她在这位勇敢的武士的陪同下闯进了我们的领地！";
    private static String dialogueLine128 = "愚蠢的人类啊！怎么会和恶魔走到一起!";
    private static String dialogueLine129 = "我相信我们的人民都不愿意看到战争！他们是被别有用心的人蒙蔽了双眼！";
    private static String dialogueLine130 = "现在单凭我们精灵的力量是没有办法对抗魔族的！更何况还有人类的帮助！魔族再消灭了我们之后，下个目标就是你们人类了!";
    private static String dialogueLine131 = "这太可怕了！";
    private static String dialogueLine132 = "长老您有没有什么办法，可以挽救精灵族和人类!";
    private static String dialogueLine133 = "这。。。你们又把握可以唤醒你们的人民吗？";
    private static String dialogueLine134 = "不管怎么样，我们要试试！不能眼看他们被魔族残杀！";
    private static String dialogueLine135 = "那好吧！现在精灵族的兵力全部都在前线阻挡魔族的进攻！只有唤醒它了！它可以保护你们回到人类的城堡！";
    private static String dialogueLine136 = "要怎么驯服它？";
    private static String dialogueLine137 = "和它战斗并且打败它!";
    private static String dialogueLine138 = "让我去试试吧！";
    private static String dialogueLine139 = "你确定要去吗？精灵族很多勇士曾经想尝试去驯服它都失败了！没有一个人再回来了";
    private static String dialogueLine140 = "没有被的办法我只能试试了！";
    private static String dialogueLine141 = "艾兰的命运就交给你了，小伙子！";
    private static String dialogueLine142 = "入侵者必须付出代价!";
    private static String dialogueLine143 = "我们是来寻求帮助的！";
    private static String dialogueLine144 = "我是不会帮助愚蠢的人类的!";
    private static String dialogueLine145 = "那要怎么样才肯帮助我们！";
    private static String dialogueLine146 = "用你的勇气和智慧战胜我！";
    private static String dialogueLine147 = "看来只有这样了！";
    private static String dialogueLine148 = "果然是充满勇气和智慧的救世主！现在你就是我的主人（得到龙纹戒指）!";
    private static String dialogueLine149 = "现在带我们回去狮子城！";
    private static String dialogueLine150 = "山洞的尽头就可以通往人类的领地了！带上这枚戒指，我会一直守护着你们，有需要的时候召唤我！";
    private static String dialogueLine151 = "好的！";
    private static String dialogueLine152 = "将军，魔族的军队遭到了精灵族的誓死抵抗，进展缓慢！！";
    private static String dialogueLine153 = "魔族的军队到处残害百姓！我们的士兵看不下去，和他们发生了冲突！";
    private static String dialogueLine154 = "看来魔族果真还是不值得信任！你们先退下，我要好好思考一下！";
    private static String dialogueLine155 = "扎卡，你为什么骚扰我的人民还袭击我的军队！，你忘记了我们的协议了吗？";
    private static String dialogueLine156 = "愚蠢的人类，恶魔怎么会遵守什么狗屁协议呢？";
    private static String dialogueLine157 = "你这个骗子，我要将你撕碎";
    private static String dialogueLine158 = "哈哈！贪婪和愤怒会慢慢吞噬你的灵魂！";
    private static String dialogueLine159 = "大街上怎么这么安静!";
    private static String dialogueLine160 = "这不是公主和乔恩吗？";
    private static String dialogueLine161 = "你是？";
    private static String dialogueLine162 = "他是安先生，以前给你父亲站岗的卫兵!";
    private static String dialogueLine163 = "哦！原来是你！你怎么没有站岗了!";
    private static String dialogueLine164 = "你们逃走以后，弗兰就更换了所有的皇家卫队！我就没有再为他效命了！我一直不相信善良的公主和好心的乔恩会谋害国王！";
    private static String dialogueLine165 = "怎么街上看不到人呢？";
    private static String dialogueLine166 = "人们都躲起来了！弗兰的残酷统治，还引来了一些奇怪的恶魔！人们现在都很怀恋老国王，希望战争快点结束";
    private static String dialogueLine167 = "我父亲是被弗兰杀死的！弗兰还为魔族效力！";
    private static String dialogueLine168 = "公主，小声一点！";
    private static String dialogueLine169 = "我们已经和精灵族达成了协议，大家联合起来对付魔族";
    private static String dialogueLine170 = "原来是这样！我愿意誓死追随保护公主！";
    private static String dialogueLine171 = "我们把人民组织起来,推翻弗兰的暴政！";
    private static String dialogueLine172 = "好的！我这就把消息传递出去！";
    private static String dialogueLine173 = "安娜，你怎么来了？";
    private static String dialogueLine174 = "精灵族已经快守不住了！长老让我来看看你们的进展如何！";
    private static String dialogueLine175 = "我们已经准备还了人马！明天就准备攻打狮子城，解放我们的人民！";
    private static String dialogueLine176 = "那太好了！我会助你们一臂之力！";
    private static String dialogueLine177 = "那太感谢你啦！";
    private static String dialogueLine178 = "公主，这是我应该做的！";
    private static String dialogueLine179 = "之后我们就一起将魔族赶回他们的老家！";
    private static String dialogueLine180 = "乔恩城堡的大门已经被我们攻破了！现在可以进去了！";
    private static String dialogueLine181 = "好的！你留在这里保护公主！我去找弗兰算账！";
    private static String dialogueLine182 = "弗兰人呢?";
    private static String dialogueLine183 = "整个艾兰世界马上就是魔王扎卡的！";
    private static String dialogueLine184 = "你并不是城堡的卫兵！";
    private static String dialogueLine185 = "这里就是你的终点！";
    private static String dialogueLine186 = "不用多说了！";
    private static String dialogueLine187 = "弗兰为什么不在城堡里！";
    private static String dialogueLine188 = "乔恩，城堡已经被我们控制了！但是没有找到弗兰";
    private static String dialogueLine189 = "难道他逃走了，不想他的作风啊？";
    private static String dialogueLine190 = "还有，魔族越来越多了，我们是不是应该反击了！";
    private static String dialogueLine191 = "恩，安娜你们的人准备好了吗？";
    private static String dialogueLine192 = "我们已经准备好了！！";
    private static String dialogueLine193 = "好，那我们再魔界之门哪里回合！";
    private static String dialogueLine194 = "这应该就是魔界之门了吧！";
    /**
     * dialogueLine203 through dialogueLine248 are spread over groups 1 to 10, between the opening
     * group 0 and group 11, where the story resumes at dialogueLine7.
     */
    private static String dialogueLine195 = "恩！";
    private static String dialogueLine196 = "我们进去吧！";
    private static String dialogueLine197 = "你们还是来到了这里，这次你们休想再封印我！";
    private static String dialogueLine198 = "还不赶紧滚回你的老家去！";
    private static String dialogueLine199 = "别和它多说了！不吃点苦头它是不会老实的！";
    private static String dialogueLine200 = "尝尝邪恶的力量吧！";
    /**
     * The key numbers in these prompts are only text shown to the player. This class reads no keys
     * and never checks that the named key was pressed.
     */
    private static String dialogueLine201 = "不！怎么会这样！";
    private static String dialogueLine202 = "关闭吧！魔界之门！";
    private static String dialogueLine203 = "作为一名武斗士，走位非常重要！";
    private static String dialogueLine204 = "很好！你的走位已经非常娴熟！现在马上进入战斗环节！";
    private static String dialogueLine205 = "将前面那头熊打倒！";
    private static String dialogueLine206 = "看起来很凶猛的样子！";
    private static String dialogueLine207 = "在面对多个敌人的时候别忘了使用技能！";
    private static String dialogueLine208 = "最后要先在战场上不被敌人击败，装备非常重要!";
    /**
     * These six fields are not grouped in field order. dialogueLine221 and dialogueLine222 close
     * group 2, dialogueLine217 and dialogueLine218 form group 4, and dialogueLine219 and
     * dialogueLine220 form group 6.
     */
    private static String dialogueLine209 = "按2键向上移动！";
    private static String dialogueLine210 = "向上移动完成！按确定键继续!";
    private static String dialogueLine211 = "按8键向下移动！";
    private static String dialogueLine212 = "向下移动完成！按确定键继续!";
    private static String dialogueLine213 = "按4键向左移动！";
    private static String dialogueLine214 = "向左移动完成！按确定键继续!";
    /**
     * Opens group 8, the fifteen-entry skill walkthrough. dialogueLine238 opens group 10 with
     * nearly the same wording, so the two texts are told apart by their group, not by their
     * content.
     */
    private static String dialogueLine215 = "按6键向右移动！";
    private static String dialogueLine216 = "向右移动完成！按确定键继续!";
    private static String dialogueLine217 = "按5键进行攻击！";
    private static String dialogueLine218 = "攻击动作完成！按确定键继续!";
    private static String dialogueLine219 = "连续按5键可发动连续攻击！按确定键继续";
    private static String dialogueLine220 = "攻击熊动作完成！按确定键继续!";
    private static String dialogueLine221 = "连续按6键可快速移动";
    private static String dialogueLine222 = "快速移动完成，按确定键继续!";
    private static String dialogueLine223 = "如下为系统自动教程。按右软键弹出属性界面！";
    private static String dialogueLine224 = "按右方向键或数字6键移动焦点到技能页面！";
    private static String dialogueLine225 = "按确定键或者5键进入技能页面，焦点落在第一个技能上面！";
    private static String dialogueLine226 = "按确定键或5键弹出技能菜单！";
    private static String dialogueLine227 = "按确定键或5键进入下一级菜单选择加点！";
    private static String dialogueLine228 = "按右软件返回技能菜单";
    private static String dialogueLine229 = "按下方向键或者8键选择到绑定选项";
    private static String dialogueLine230 = "按确定键或5键进入下一级菜单";
    private static String dialogueLine231 = "将技能绑定在第二行的第一个位子！";
    private static String dialogueLine232 = "恭喜绑定成功,按右软件退出技能子菜单界面！";
    private static String dialogueLine233 = "按右软件退出技能界面！";
    private static String dialogueLine234 = "按右软件关闭界面UI，技能教程结束";
    private static String dialogueLine235 = "请按#号键进行快捷键翻页！";
    private static String dialogueLine236 = "使用数字1号键释放绑定的技能！";
    private static String dialogueLine237 = "技能教程结束！按确定键继续!";
    private static String dialogueLine238 = "如下为系统自动教程。按右软键弹出属性界面";
    private static String dialogueLine239 = "按右方向键或数字6键移动焦点到装备页面";
    private static String dialogueLine240 = "按确定键或5键进入装备页面，焦点移动到装备框的第一格!";
    private static String dialogueLine241 = "按确定键或5键进入到下一级武器装备栏";
    private static String dialogueLine242 = "按确定键或5键弹出武器装备栏子菜单!";
    private static String dialogueLine243 = "再按确定键或5键进行换装";
    private static String dialogueLine244 = "换装成功,按右软件退出装备物品栏子菜单";
    private static String dialogueLine245 = "按右软件退出装备物品栏菜单";
    private static String dialogueLine246 = "按右软件退出上层装备栏菜单";
    private static String dialogueLine247 = "按右软件退出UI菜单";
    private static String dialogueLine248 = "装备自动教程结束！按确定键继续!";

    /**
     * Fifteen names at indexes 0 to 14; nothing in this class reads them. The speakers table holds
     * values from -1 to 12. If those values are used to index this array, -1 must be handled
     * before the lookup, or it throws.
     */
    public static final String[] speakerNames = {
        "弗兰",
        "乔恩纳德",
        "士兵",
        "镇长",
        "安太太",
        "国王",
        "妮可公主",
        "军官",
        "安娜",
        "长老",
        "火龙",
        "魔王扎卡",
        "龙骑士",
        "法师",
        "魔界士"
    };

    /**
     * Must stay below all the dialogueLine fields. Java runs static initializers in textual order,
     * and reading those fields by simple name before their declarations is an illegal forward
     * reference. Adding, removing or reordering a row shifts every later section index. It also
     * needs the same change in both tables built by the static block, because those tables are
     * matched to these rows by position.
     */
    public static final String[][] dialogueGroups = {
        {dialogueLine1, dialogueLine2, dialogueLine3, dialogueLine4, dialogueLine5},
        {dialogueLine6, dialogueLine203},
        {
            dialogueLine209, dialogueLine210, dialogueLine211, dialogueLine212, dialogueLine213,
            dialogueLine214, dialogueLine215, dialogueLine216, dialogueLine221, dialogueLine222
        },
        {dialogueLine204},
        {dialogueLine217, dialogueLine218},
        {dialogueLine205, dialogueLine206},
        {dialogueLine219, dialogueLine220},
        {dialogueLine207},
        {
            dialogueLine223, dialogueLine224, dialogueLine225, dialogueLine226, dialogueLine227,
            dialogueLine228, dialogueLine229, dialogueLine230, dialogueLine231, dialogueLine232,
            dialogueLine233, dialogueLine234, dialogueLine235, dialogueLine236, dialogueLine237
        },
        {dialogueLine208},
        {
            dialogueLine238, dialogueLine239, dialogueLine240, dialogueLine241, dialogueLine242,
            dialogueLine243, dialogueLine244, dialogueLine245, dialogueLine246, dialogueLine247,
            dialogueLine248
        },
        {
            dialogueLine7, dialogueLine8, dialogueLine9, dialogueLine10, dialogueLine11,
            dialogueLine12, dialogueLine13
        },
        {
            dialogueLine14, dialogueLine15, dialogueLine16, dialogueLine17, dialogueLine18,
            dialogueLine19, dialogueLine20, dialogueLine21
        },
        {
            dialogueLine22, dialogueLine23, dialogueLine24, dialogueLine25, dialogueLine26,
            dialogueLine27, dialogueLine28, dialogueLine29
        },
        {dialogueLine30, dialogueLine31, dialogueLine32},
        {dialogueLine33, dialogueLine34, dialogueLine35, dialogueLine36},
        {
            dialogueLine37, dialogueLine38, dialogueLine39, dialogueLine40, dialogueLine41,
            dialogueLine42, dialogueLine43, dialogueLine44, dialogueLine45, dialogueLine46,
            dialogueLine47
        },
        {
            dialogueLine48, dialogueLine49, dialogueLine50, dialogueLine51, dialogueLine52,
            dialogueLine53, dialogueLine54, dialogueLine55, dialogueLine56, dialogueLine57,
            dialogueLine58, dialogueLine59, dialogueLine60, dialogueLine61
        },
        {dialogueLine62, dialogueLine63, dialogueLine64, dialogueLine65, dialogueLine66, dialogueLine67, dialogueLine68, dialogueLine69},
        {dialogueLine70, dialogueLine71, dialogueLine72, dialogueLine73, dialogueLine74, dialogueLine75, dialogueLine76},
        {dialogueLine77, dialogueLine78, dialogueLine79},
        {
            dialogueLine80, dialogueLine81, dialogueLine82, dialogueLine83, dialogueLine84,
            dialogueLine85, dialogueLine86, dialogueLine87
        },
        {dialogueLine88, dialogueLine89, dialogueLine90},
        {dialogueLine91, dialogueLine92, dialogueLine93, dialogueLine94, dialogueLine95},
        {dialogueLine96, dialogueLine97},
        {dialogueLine98, dialogueLine99, dialogueLine100, dialogueLine101, dialogueLine102},
        {dialogueLine103, dialogueLine104},
        {
            dialogueLine105, dialogueLine106, dialogueLine107, dialogueLine108, dialogueLine109,
            dialogueLine110, dialogueLine111, dialogueLine112, dialogueLine113, dialogueLine114,
            dialogueLine115, dialogueLine116, dialogueLine117, dialogueLine118, dialogueLine119
        },
        {dialogueLine120, dialogueLine121, dialogueLine122, dialogueLine123, dialogueLine124},
        {
            dialogueLine125, dialogueLine126, dialogueLine127, dialogueLine128, dialogueLine129,
            dialogueLine130, dialogueLine131, dialogueLine132, dialogueLine133, dialogueLine134,
            dialogueLine135, dialogueLine136, dialogueLine137, dialogueLine138, dialogueLine139,
            dialogueLine140, dialogueLine141
        },
        {dialogueLine142, dialogueLine143, dialogueLine144, dialogueLine145, dialogueLine146, dialogueLine147},
        {dialogueLine148, dialogueLine149, dialogueLine150, dialogueLine151},
        {dialogueLine152, dialogueLine153, dialogueLine154},
        {dialogueLine155, dialogueLine156, dialogueLine157, dialogueLine158},
        {
            dialogueLine159, dialogueLine160, dialogueLine161, dialogueLine162, dialogueLine163,
            dialogueLine164, dialogueLine165, dialogueLine166, dialogueLine167, dialogueLine168,
            dialogueLine169, dialogueLine170, dialogueLine171, dialogueLine172
        },
        {dialogueLine173, dialogueLine174, dialogueLine175, dialogueLine176, dialogueLine177, dialogueLine178, dialogueLine179},
        {dialogueLine180, dialogueLine181},
        {dialogueLine182, dialogueLine183, dialogueLine184, dialogueLine185, dialogueLine186},
        {
            dialogueLine187, dialogueLine188, dialogueLine189, dialogueLine190, dialogueLine191,
            dialogueLine192, dialogueLine193
        },
        {dialogueLine194, dialogueLine195, dialogueLine196},
        {dialogueLine197, dialogueLine198, dialogueLine199, dialogueLine200},
        {dialogueLine201, dialogueLine202}
    };

    /**
     * Moves one entry forward with no bound check. From the last entry it lands one past the end:
     * group 3 holds one line, so line goes from 0 to 1 and isPastSectionEnd(1) then returns true.
     * Further calls keep counting upward without limit.
     */
    public static void advanceLine() {
        line++;
    }

    /**
     * Stores any int, including negative values or values past the current group's end; nothing
     * compares it with dialogueGroups[section].length.
     */
    public static void setLine(int newLine) {
        line = newLine;
    }

    public static void setSection(int newSection) {
        section = newSection;
    }

    /**
     * Measures against the group chosen by the section field, not by any argument; index > length
     * - 1 is the same test as index >= length. For group 0, with five entries, indexes 0 to 4 give
     * false and 5 gives true. A negative index gives false rather than an error.
     */
    public static boolean isPastSectionEnd(int index) {
        return index > dialogueGroups[section].length - 1;
    }

    public static boolean isAt(int sectionNo, int lineNo) {
        return sectionNo == section && lineNo == line;
    }

    // Per-line value tables, one row per entry of dialogueGroups.
    public static final int[][] portraits;
    /**
     * Has the same shape as portraits, row r holding dialogueGroups[r].length values. Its values
     * run from -1 to 12, where portraits runs from -1 to 6. The two tables agree on groups 0 to 11
     * and on some later ones such as 15 and 32, but not on others. For example, group 12 is {0, 2,
     * 2, 0, 2, 0, 2, 0} in portraits and {1, 3, 3, 1, 3, 1, 3, 1} here.
     */
    public static final int[][] speakers;

    static {
        // Sized at 42 to match dialogueGroups.length. A row left unassigned stays null and throws
        // NullPointerException on lookup. A row shorter than its group throws on its last entries.
        // A new or resized group therefore needs a matching row here and in altTable.
        int[][] branchTable = new int[42][];
        // Rows made with new int[n] start as all zeros, and only the nonzero positions are set.
        // This row ends as {0, 1, 0, 1, 0}, one value for each of the five entries in group 0.
        int[] row1 = new int[5];
        row1[1] = 1;
        row1[3] = 1;
        branchTable[0] = row1;
        int[] row2 = new int[2];
        row2[0] = 1;
        branchTable[1] = row2;
        // Groups 2, 4, 6, 8 and 10 hold the key-prompt tutorial texts, and every entry in them
        // gets -1, here and in altTable. -1 is never a valid array index, so a reader that indexes
        // by these values must test for it first.
        branchTable[2] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        // Single-entry row {0} for the one-line group 3; groups 7 and 9 get the same row.
        branchTable[3] = new int[1];
        branchTable[4] = new int[]{-1, -1};
        int[] row5 = new int[2];
        row5[1] = 1;
        branchTable[5] = row5;
        branchTable[6] = new int[]{-1, -1};
        branchTable[7] = new int[1];
        branchTable[8] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        branchTable[9] = new int[1];
        branchTable[10] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        // Group 11 has seven entries; with the zero defaults this row becomes {1, 0, 1, 2, 0, 0,
        // 1}.
        int[] row11 = new int[7];
        row11[0] = 1;
        row11[2] = 1;
        row11[3] = 2;
        row11[6] = 1;
        branchTable[11] = row11;
        int[] row12 = new int[8];
        row12[1] = 2;
        row12[2] = 2;
        row12[4] = 2;
        row12[6] = 2;
        branchTable[12] = row12;
        int[] row13 = new int[8];
        row13[1] = 3;
        row13[3] = 3;
        row13[4] = 3;
        row13[6] = 3;
        branchTable[13] = row13;
        int[] row14 = new int[3];
        row14[0] = 1;
        row14[2] = 1;
        branchTable[14] = row14;
        // Written as a literal because none of its values is zero; its four values match the four
        // entries of group 15.
        branchTable[15] = new int[]{1, 2, 1, 2};
        int[] row16 = new int[11];
        row16[1] = 3;
        row16[3] = 3;
        row16[5] = 3;
        row16[7] = 3;
        row16[9] = 3;
        branchTable[16] = row16;
        // Fourteen values, one for each entry of group 17, which runs from dialogueLine48 to
        // dialogueLine61.
        branchTable[17] = new int[]{1, 1, 3, 1, 3, 1, 3, 1, 4, 3, 1, 3, 4, 1};
        int[] row18 = new int[8];
        row18[1] = 1;
        row18[3] = 1;
        row18[5] = 1;
        // After the sparse assignments, this row reads {0, 1, 0, 1, 0, 1, 4, 0} for the eight
        // entries of group 18.
        row18[6] = 4;
        branchTable[18] = row18;
        int[] row19 = new int[7];
        row19[1] = 4;
        row19[3] = 4;
        row19[5] = 4;
        branchTable[19] = row19;
        int[] row20 = new int[3];
        row20[1] = 2;
        row20[2] = 1;
        branchTable[20] = row20;
        int[] row21 = new int[8];
        row21[0] = 2;
        row21[2] = 2;
        row21[3] = 3;
        row21[5] = 3;
        row21[7] = 2;
        branchTable[21] = row21;
        int[] row22 = new int[3];
        row22[1] = 1;
        branchTable[22] = row22;
        int[] row23 = new int[5];
        row23[1] = 1;
        row23[3] = 1;
        branchTable[23] = row23;
        int[] row24 = new int[2];
        row24[0] = 1;
        branchTable[24] = row24;
        int[] row25 = new int[5];
        row25[0] = 1;
        row25[2] = 2;
        row25[4] = 2;
        branchTable[25] = row25;
        int[] row26 = new int[2];
        row26[0] = 1;
        branchTable[26] = row26;
        // Fifteen values for group 27, which runs from dialogueLine105 to dialogueLine119. Indexes
        // left unset, such as 1 and 4, stay 0.
        int[] row27 = new int[15];
        row27[0] = 2;
        row27[2] = 2;
        row27[3] = 1;
        row27[5] = 2;
        row27[7] = 2;
        row27[9] = 2;
        row27[11] = 2;
        row27[13] = 2;
        branchTable[27] = row27;
        int[] row28 = new int[5];
        row28[0] = 2;
        row28[2] = 1;
        row28[3] = 2;
        branchTable[28] = row28;
        // Group 29 is the longest group, at seventeen entries. The finished row is {2, 3, 2, 3, 0,
        // 3, 1, 0, 3, 0, 3, 0, 3, 0, 3, 0, 3}.
        int[] row29 = new int[17];
        row29[0] = 2;
        row29[1] = 3;
        row29[2] = 2;
        row29[3] = 3;
        row29[5] = 3;
        row29[6] = 1;
        row29[8] = 3;
        row29[10] = 3;
        row29[12] = 3;
        row29[14] = 3;
        row29[16] = 3;
        branchTable[29] = row29;
        int[] row30 = new int[6];
        row30[0] = 4;
        row30[2] = 4;
        row30[4] = 4;
        branchTable[30] = row30;
        int[] row31 = new int[4];
        row31[0] = 4;
        row31[1] = 4;
        row31[2] = 4;
        branchTable[31] = row31;
        int[] row32 = new int[3];
        row32[0] = 2;
        row32[1] = 2;
        branchTable[32] = row32;
        int[] row33 = new int[4];
        row33[1] = 4;
        row33[3] = 4;
        branchTable[33] = row33;
        int[] row34 = new int[14];
        row34[0] = 4;
        row34[1] = 1;
        row34[2] = 4;
        row34[4] = 4;
        row34[5] = 1;
        row34[7] = 1;
        row34[8] = 4;
        row34[9] = 1;
        row34[11] = 1;
        row34[13] = 1;
        branchTable[34] = row34;
        int[] row35 = new int[7];
        row35[1] = 5;
        row35[3] = 5;
        row35[4] = 4;
        row35[5] = 5;
        row35[6] = 4;
        branchTable[35] = row35;
        int[] row36 = new int[2];
        row36[0] = 1;
        branchTable[36] = row36;
        branchTable[37] = new int[]{1, 5, 1, 5, 1};
        // 6, at index 5, is the largest value anywhere in portraits.
        branchTable[38] = new int[]{1, 2, 1, 2, 1, 6, 1};
        branchTable[39] = new int[]{1, 5, 3};
        branchTable[40] = new int[]{4, 1, 5, 4};
        branchTable[41] = new int[]{4, 1};
        // The field is final, so this static block is the only place it can be set. It is assigned
        // only after every row is filled.
        portraits = branchTable;

        // Same 42-row layout and row lengths as branchTable. Rows for groups 0 to 11 hold the same
        // numbers as there, but they are separate arrays, so changing one table does not change
        // the other.
        int[][] altTable = new int[42][];
        int[] altRow29 = new int[5];
        altRow29[1] = 1;
        altRow29[3] = 1;
        altTable[0] = altRow29;
        int[] altRow30 = new int[2];
        altRow30[0] = 1;
        altTable[1] = altRow30;
        altTable[2] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        altTable[3] = new int[1];
        altTable[4] = new int[]{-1, -1};
        int[] altRow31 = new int[2];
        altRow31[1] = 1;
        altTable[5] = altRow31;
        altTable[6] = new int[]{-1, -1};
        altTable[7] = new int[1];
        altTable[8] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        altTable[9] = new int[1];
        altTable[10] = new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        int[] altRow32 = new int[7];
        altRow32[0] = 1;
        altRow32[2] = 1;
        altRow32[3] = 2;
        altRow32[6] = 1;
        altTable[11] = altRow32;
        // Literal rows are used where every value is nonzero; sparse rows are used where zeros
        // would otherwise need writing out.
        altTable[12] = new int[]{1, 3, 3, 1, 3, 1, 3, 1};
        altTable[13] = new int[]{1, 4, 1, 4, 4, 1, 4, 1};
        altTable[14] = new int[]{2, 1, 2};
        altTable[15] = new int[]{1, 2, 1, 2};
        int[] altRow33 = new int[11];
        altRow33[1] = 5;
        altRow33[3] = 5;
        altRow33[5] = 5;
        altRow33[7] = 5;
        altRow33[9] = 5;
        altTable[16] = altRow33;
        // Lines up with branchTable's row for group 17 position by position. Wherever that row
        // holds 3 this one holds 5, and wherever it holds 4 this one holds 6; the 1s are
        // unchanged.
        altTable[17] = new int[]{1, 1, 5, 1, 5, 1, 5, 1, 6, 5, 1, 5, 6, 1};
        int[] altRow34 = new int[8];
        altRow34[1] = 1;
        altRow34[3] = 1;
        altRow34[5] = 1;
        altRow34[6] = 6;
        altTable[18] = altRow34;
        altTable[19] = new int[]{1, 6, 1, 6, 1, 6, 1};
        altTable[20] = new int[]{1, 6, 2};
        altTable[21] = new int[]{6, 1, 6, 7, 1, 7, 1, 6};
        altTable[22] = new int[]{1, 6, 1};
        altTable[23] = new int[]{1, 6, 1, 6, 1};
        altTable[24] = new int[]{6, 1};
        altTable[25] = new int[]{6, 1, 8, 1, 8};
        altTable[26] = new int[]{8, 1};
        altTable[27] = new int[]{8, 1, 8, 6, 1, 8, 1, 8, 1, 8, 1, 8, 1, 8, 1};
        altTable[28] = new int[]{8, 1, 6, 8, 1};
        // Seventeen values for group 29. Where branchTable's row holds 3, this one holds 9, and
        // its 2s become 8.
        altTable[29] = new int[]{8, 9, 8, 9, 1, 9, 6, 1, 9, 1, 9, 1, 9, 1, 9, 1, 9};
        // 10 appears only in groups 30 and 31 of this table.
        altTable[30] = new int[]{10, 1, 10, 1, 10, 1};
        altTable[31] = new int[]{10, 10, 10, 1};
        int[] altRow35 = new int[3];
        altRow35[0] = 2;
        altRow35[1] = 2;
        altTable[32] = altRow35;
        int[] altRow36 = new int[4];
        // With zero defaults this becomes {0, 11, 0, 11}. Value 11 also appears in groups 40 and
        // 41.
        altRow36[1] = 11;
        altRow36[3] = 11;
        altTable[33] = altRow36;
        altTable[34] = new int[]{6, 2, 6, 1, 6, 2, 1, 2, 6, 2, 1, 2, 1, 2};
        altTable[35] = new int[]{1, 8, 1, 8, 6, 8, 6};
        altTable[36] = new int[]{2, 1};
        // 12, the largest value in speakers, appears only in this row, group 37. It is still
        // within speakerNames' bounds of 0 to 14.
        altTable[37] = new int[]{1, 12, 1, 12, 1};
        altTable[38] = new int[]{1, 2, 1, 2, 1, 8, 1};
        altTable[39] = new int[]{1, 8, 6};
        altTable[40] = new int[]{11, 1, 8, 11};
        altTable[41] = new int[]{11, 1};
        // Like portraits, this final field is set once, after all 42 rows of altTable are filled.
        speakers = altTable;
    }
}
