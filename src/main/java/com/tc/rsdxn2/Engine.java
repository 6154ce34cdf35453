/*
 * Runs the game's screen state machine (main menu, rank chooser, help, about and in-rank play) and
 * the overlay dialogs drawn over a rank. Nearly all session state is static: score counters, rank
 * lock and score arrays, and the entity vectors. Static loaders and the per-frame instance methods
 * both read and write that state. Screen changes go through sourceManager(byte), which runs the
 * matching out/in loaders on a one-shot Timer thread and then calls GCanvas.setST, usually with
 * nextState stored earlier by the instance sourceManager(st, next). Each frame, runGame advances
 * fish, role, stars, animals and tools, and drawGame queues images through Tools with a tag per
 * group (1000 for world sprites, 3000 for the HUD, 4000–5000 for overlays, 6999 for overlay
 * buttons). At rank end addAward turns the kill, combo and star counters into scores, updates
 * highScore and rankScore, and saves them with Record.writeDB.
 */
package com.tc.rsdxn2;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public final class Engine {

	/**
	 * Offset of the menu skew animation. initMenuEffect starts it at -menuSkewMax, and
	 * drawMenuEffect steps it by menuSpeed up to menuSkewMax. Its distance from zero also chooses
	 * the alpha and the scale in drawShowGo.
	 */
	public static int menuSkew;

	/**
	 * Set by the constructor to the most recently built instance.
	 */
	public static Engine me;
	int[] scores = new int[0];
	/**
	 * Set true by the instance sourceManager once it has stored nextState. Nothing in this file
	 * clears it.
	 */
	static boolean loadCompleted;
	/**
	 * Cleared when sourceManager(byte) schedules a load. The timer task sets it true only after
	 * the loaders and setST have run, so a poller can tell when the background transition has
	 * finished.
	 */
	static boolean completed;
	static Timer timer;

	/**
	 * The state that most sourceManager(byte) cases hand to GCanvas.setST when loading finishes.
	 * Only the instance sourceManager(st, next) writes it, so that call must come first for those
	 * cases to land on the intended state.
	 */
	private static byte nextState;
	/**
	 * Frame counter of the running menu effect, reset to 0 by initMenuEffect.
	 */
	private static int menuIndex;
	/**
	 * Effect queued to start when the current one ends. 0 means nothing is queued.
	 */
	private static byte menuEvent;
	/**
	 * Amount added to menuSkew on each frame of the effect.
	 */
	private static int menuSpeed;
	static short[] initGameTool;
	/**
	 * Transition ids dispatched by the switch in sourceManager(byte). The values, not the order of
	 * declaration, select the case, so every value must stay distinct.
	 */
	static final byte SM_INITMENU = 0;
	static final byte SM_MENU_RANK = 1;
	static final byte SM_MENU_CHOOSERANK = 2;
	static final byte SM_CHOOSERANK_MENU = 3;
	static final byte SM_CHOOSERANK_GAME = 4;
	static final byte SM_CHOOSERANK_PLAY = 5;
	static final byte SM_RANK_RANK = 8;
	static final byte SM_RANK_CHOOSERANK = 6;
	static final byte SM_RESTART = 7;
	static final byte SM_MENU_HELP = 9;
	static final byte SM_MENU_ABOUT = 10;
	static final byte SM_HELP_MENU = 11;
	static final byte SM_ABOUT_MENU = 12;

	static final byte ctrTeach = 0;
	static final byte growTeach = 1;
	static final byte startTeach = 2;
	static final byte bossTeach = 3;
	static final byte changeBodyTeach = 4;
	static final byte showTeach = 5;
	static final byte recoverStartTeach = 6;
	static final byte reliveTeach = 7;
	static final byte touch1 = 8;

	/**
	 * Rank being played, used directly as an index into highScore, rankScore and rankLock, and
	 * passed to Script.loadScript. IN_MENU sets it to 0.
	 */
	static byte gameRank = 1;
	/**
	 * true means the rank at that index is unlocked. openRank sets entries, and getAllScore sums
	 * only unlocked ranks. initRankData allocates the array.
	 */
	static boolean[] rankLock;
	static boolean[] seasonLock;
	/**
	 * Accumulates the length computed by each initRankData call.
	 */
	static int rankCount;
	public static boolean gameFinish = false;
	// 图片图层
	static final byte F_MAP = 0;
	static final byte F_SPRITE = 1;
	static final byte F_BOMB = 2;
	static final byte F_EFF = 3;
	static final byte F_FG = 4;
	static boolean[] layer = new boolean[10];
	/**
	 * Index into the six-track table in playRankMusic. A negative value plays nothing.
	 */
	static byte rankMusic;
	/**
	 * Role position, copied at the start of every runGame frame before the camera is moved.
	 */
	public static int posX;
	public static int posY;
	public static Map map;
	static Role role;
	public static boolean restart; // 重来
	/**
	 * Per-rank entity lists. removeVector empties them when a rank is loaded or restarted.
	 */
	static Vector<Fish> fishes = new Vector<Fish>();
	static Vector<Population> pops = new Vector<Population>();
	static Vector<Animal> animals = new Vector<Animal>();
	/**
	 * Tools waiting to appear. addGameTool moves each one into tools once its createTime reaches
	 * appearTime.
	 */
	static Vector<GameTool> gameTools = new Vector<GameTool>();
	/**
	 * Active tools that are run and painted every frame.
	 */
	static Vector<GameTool> tools = new Vector<GameTool>();
	/**
	 * Each entry is {score, x, y, frame, mode}. drawBuyMoney advances the frame and removes the
	 * entry when it reaches 20.
	 */
	static Vector<int[]> flyScore = new Vector<int[]>();
	/**
	 * Each entry is {x, y, frame, icon} for a win letter. drawWin advances the frame.
	 */
	static Vector<int[]> winEffect = new Vector<int[]>();
	static Vector<Start> starts = new Vector<Start>();
	/**
	 * Best and latest scores indexed by rank number. initRankData replaces highScore with an array
	 * sized to the rank count, while rankScore keeps its 31 slots.
	 */
	static int[] highScore = new int[31];
	static int[] rankScore = new int[31];

	// 道具
	static boolean[] teachGameTool = new boolean[8];
	/**
	 * Whether the boss card for each card index has been collected. changeWin waits on it in boss
	 * ranks, and createStart spawns a card only while it is false.
	 */
	static boolean[] takeBossCard = new boolean[6];
	/**
	 * Evolution level of each of the three body parts. initEvoDegree is the copy taken in
	 * initProperty at rank start, and drawEvolution compares against it to find the part that
	 * changed during the rank.
	 */
	static int[] evoDegree = new int[3];
	static int[] initEvoDegree = new int[3];
	/**
	 * Maps takeCardIndex, clamped to 0..7 by initRank, to a body part 0..2. For example, index 1
	 * gives part 0.
	 */
	static byte[] whichBody = { 2, 0, 1, 2, 0, 1, 0, 1 };
	static byte rankMap;

	static byte takeCardIndex;
	static int totalScore;
	/**
	 * Step of the drawPayPoint2 slide, used as an index into addX and addY2. The draw methods keep
	 * it between 0 and 7.
	 */
	static byte payIndex;
	/**
	 * Value shown beside the HUD icon by drawUI.
	 */
	static int[] shopNum = new int[1];

	static boolean newScore = false;
	static boolean openAll = false;
	/**
	 * Selected shop item. initShop sets it to 0 and initBuyBoss to 1. drawShop and drawMidButton
	 * choose images from it, and drawPayPoint2 increments it on every frame.
	 */
	static int shopIndex = 0;
	static int addY = 30;

	/**
	 * Eight buttons created in SM_initMainMenu. drawMidButton reads their position, size and
	 * pressed state, indexed by the values in its temps arrays, which must therefore stay below 8.
	 */
	static Button[] sysBn;
	static int offY;

	/**
	 * Sums highScore over the unlocked ranks only, and caches the total in totalScore. For
	 * example, ranks 1 and 2 unlocked with best scores 30 and 50 give 80. Both arrays come from
	 * the same initRankData call, so they have equal length.
	 */
	public static int getAllScore() {
		int allScore = 0;
		for (int i = 0; i < rankLock.length; i++) {
			if (rankLock[i]) {
				allScore += highScore[i];
			}
		}
		totalScore = allScore;
		return allScore;
	}


	/**
	 * Refreshes totalScore before the chooser builds its buttons. The second initDragWindow
	 * argument groups ranks in tens, matching the three blocks of ten given to initRankData.
	 * gameRank 15 gives 1, and gameRank 31 is capped at 2. After IN_MENU sets gameRank to 0,
	 * Java's truncating division turns (0-1)/10 into 0.
	 */
	private static void IN_CHOOSERANK() {
		getAllScore();
		try {
			UI.initChooserankButton();
			Tools.loadImages(1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The music and the drag window are still set up when image loading throws, because the
		// catch only logs.
		Sound.playmusic(R.raw.open, true);
		Window.initDragWindow(0, Math.min(2, (gameRank - 1) / 10), 3, 0, 0, 0,
				0, 533, 106, 30);
	}

	/**
	 * Undoes IN_CHOOSERANK: removes its buttons and releases image group 1.
	 */
	private static void OUT_CHOOSERANK() {
		UI.removeAllButton();
		Tools.removeImageGroup(1);
	}

	private static void SM_OUTHELP() {
		// 清理图片
		UI.removeAllButton();
		Tools.removeImageGroup(21);
	}

	private static void SM_OUTABOUT() {
		// 清理图片
		UI.removeAllButton();
	}

	/**
	 * If loading group 6 throws, the resets after it (gameRank, UI.stop, UI.index) are skipped,
	 * but the menu buttons are still built after the catch.
	 */
	private static void IN_MENU() {
		try {
			UI.menuStepOpen = false;
			UI.menuIndex = 0;
			Tools.loadImages(6);
			gameRank = 0;
			UI.stop = false;
			UI.index = 0;
		} catch (IOException e) {
			e.printStackTrace();
		}
		UI.initMenuButton();
	}

	/**
	 * Sets UI.menuTime to 1, then frees the menu buttons, effect 4 and image groups 6, 8 and 3.
	 */
	private static void OUT_MENU() {
		UI.menuTime = 1;
		UI.removeAllButton();
		Tools.removeImageGroup(6);
		Effect.removeEff(4);
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(3);
	}

	/**
	 * Returns the larger of curRankScore and the stored best for idx, and sets newScore only when
	 * the new score is strictly higher. Stored 120 with current 150 returns 150 and flags a new
	 * score. A tie keeps 120 and leaves newScore unchanged.
	 */
	private static int getHighScore(int idx) {
		int score = curRankScore;
		int i = highScore[idx];
		if (curRankScore > i) {
			newScore = true;
			score = curRankScore;
		} else {
			score = i;
		}

		return score;
	}

	/**
	 * Returns the larger of curScore (the 0..3 star rating from getScore) and the stored value for
	 * idx. newScore is not touched.
	 */
	private static int getRankScore(int idx) {
		int score = curScore;
		int i = rankScore[idx];
		if (curScore > i) {
			score = curScore;

		} else {
			score = i;
		}

		return score;
	}

	/**
	 * The IOException propagates, so the SM_MENU_HELP case skips UI.initHelpButton when group 21
	 * fails to load.
	 */
	private static void SM_INHELP() throws IOException {
		Tools.loadImages(21);
		UI.initHelpButton();
	}

	private static void SM_INABOUT() {
		UI.initAboutButton();
	}

	/**
	 * rankMusic must be 0..5 to index the six-entry table. drawMenuEffect calls this when event
	 * 14, the effect drawn by drawShowGo, finishes.
	 */
	public static void playRankMusic() {

		if (rankMusic >= 0) {
			int[] music = new int[] { R.raw.bgm1, R.raw.bg0, R.raw.bg1,
					R.raw.bg2, R.raw.show, R.raw.boss };
			Sound.playmusic(music[rankMusic], true);
		}


	}

	/**
	 * Local pause flag. isPause also treats a pending Message.sendpp as paused.
	 */
	private static boolean pause;
	int initAi;
	/**
	 * Weight rows for getDropItem. Each row has three weights, so initAI yields 0, 1 or 2. A row
	 * such as {200, 0, 0} always yields 0.
	 */
	int[][] fishAI = new int[][] { { 20, 100, 100 }, { 100, 50, 50 },
			{ 200, 100, 100 }, { 200, 0, 0 }, { 200, 100, 100 },
			{ 200, 100, 100 }, { 200, 100, 100 } };

	/**
	 * Level 1 gives 100, and each further level multiplies by 19/10 with integer truncation. For
	 * lv 3, the loop runs for i = 3 (190) and i = 2 (361), then stops at i = 1 and returns 361.
	 * Expects lv >= 1.
	 */
	public static int getExpMax(int lv) {
		int exp = 100;
		for (int i = lv; i - 1 != 0; i--) {
			exp = (exp * 19) / 10;
		}
		return lv == 1 ? 100 : exp;
	}

	/**
	 * Last combo count drawn. A different value triggers an effect and restarts the number's
	 * scale.
	 */
	int shownContinueCount = 0;

	public static boolean isPause() {
		return pause || Message.sendpp;
	}

	/**
	 * Returns false and keeps pause set while Message.sendpp is pending. When GMIDlet.isExit is
	 * set it returns true without clearing pause. Otherwise it clears pause and returns true.
	 */
	public static boolean relievePause() {
		if (!GMIDlet.isExit) {
			if (Message.sendpp) {
				return false;
			}
			pause = false;

		}
		return true;

	}

	/**
	 * Only reports whether Message.sendpp is clear. No state changes.
	 */
	public static boolean relieveSparePause() {
		if (Message.sendpp) {
			return false;
		}


		return true;
	}

	public static void setPause() {
		pause = true;

	}

	/**
	 * Reads GCanvas.me, so the canvas must exist first. The map is 533x320. map and role are
	 * static, so a second instance replaces them.
	 */
	public Engine() {
		me = this;
		canvas = GCanvas.me;
		map = new Map(533, 320);
		role = new Role();

	}

	GCanvas canvas;

	/**
	 * Collects the distinct fish model ids used by the populations, seeded with "20", into two
	 * lists. The ids are strings, so Vector.contains compares with equals. The method then gives
	 * each population its default area, so pops must already be filled when it runs.
	 */
	public static void loadSpriteRes() {

		Vector v = new Vector();
		Vector v2 = new Vector();
		v2.addElement("20");
		v.addElement("20");
		System.out.println("loadSpriteRes pops.size():" + pops.size());
		for (int i = 0; i < pops.size(); i++) {
			String model = "" + Data.fishes[pops.elementAt(i).dbLine].mode;
			if (!v2.contains(model)) {
				System.out.println("添加模型" + model);
				v2.addElement(model);
			}
			if (!v.contains(model)) {
				System.out.println("添加图片" + model);
				v.addElement(model);
			}
		}
		String[] images = new String[v.size()];
		String[] models = new String[v2.size()];
		v.copyInto(images);
		v2.copyInto(models);

		for (int i = 0; i < pops.size(); i++) {
			pops.elementAt(i).setDefaultArea();
		}

	}

	/**
	 * HUD image for the boss, set by setFish: 35 for population 13 and 34 for population 14.
	 */
	static byte bossIcon;

	/**
	 * The order matters. openRank unlocks the next rank, then curScore is taken from the remaining
	 * lives, then curRankScore is built. Example: 5 small, 2 mid and 1 big fish give 50+40+30 =
	 * 120, 3 stars give 30, and a combo of 4 gives 40, so curRankScore is 190. gameScore doubles
	 * to 380 under Role.doubleGrowUp, but the stored scores use the undoubled values. gameRank
	 * must be a valid index into both score arrays.
	 */
	private static void addAward() {
		// 奖励
		openRank();
		curScore = getScore();
		int rankScoreSum = (smallFish * 10) + (midFish * 20) + (bigFish * 30);
		int takeScore = takeStartCount * 10;
		curRankScore = continueEatCount * 10 + rankScoreSum + takeScore;
		gameScore = curRankScore;
		if (Role.doubleGrowUp) {
			gameScore *= 2;
		}

		rankScore[gameRank] = getRankScore(gameRank);
		highScore[gameRank] = getHighScore(gameRank);
		Record.writeDB();
	}

	// 解锁关卡
	static short[] unlocked_rank;
	/**
	 * Star rating 0..3 from getScore, set by addAward. createStart also uses it to pace the
	 * falling stars.
	 */
	static int curScore;
	static int curRankScore;
	/**
	 * Bob offsets for a 14-frame cycle, indexed by time % 14 in drawWin.
	 */
	static int[] ty = { -3, -2, -1, 0, 1, 2, 3, 3, 2, 1, 0, -1, -2, -3 };

	/**
	 * Indices at or beyond rankLock.length are skipped. With 31 entries, finishing rank 30 asks
	 * for 31, which is ignored.
	 */
	static void openRank() {
		for (int i = 0; i < unlocked_rank.length; i++) {
			if (unlocked_rank[i] < rankLock.length) {
				rankLock[unlocked_rank[i]] = true;
				System.out.println("关卡解锁 >> rank = " + unlocked_rank[i]);
			}

		}

	}

	static void openAllRank() {
		for (int i = 0; i < rankLock.length; i++) {
			rankLock[i] = true;
		}

	}

	/**
	 * Sizes the arrays to offset plus the sum of the counts, so rank numbers index them directly.
	 * SM_initMainMenu passes 1 and {10, 10, 10}, which gives 31 slots and ranks 1..30 with rank 1
	 * unlocked. highScore is replaced by a zeroed array, so saved scores must be read after this
	 * call, as SM_initMainMenu does.
	 */
	static void initRankData(int offset, short[] rankCounts) {
		int len = offset;
		for (int i = 0; i < rankCounts.length; i++) {
			len += rankCounts[i];
		}
		rankCount += len;
		System.out.println("initRankData startRank:" + offset);
		System.out.println("initRankData len:" + len);
		System.out.println("initRankData rankCount:" + rankCount);
		highScore = new int[len];
		rankLock = new boolean[len];
		rankLock[offset] = true;
	}

	/**
	 * Picks two different animal indices from a range chosen by rankMap: 0..4 for map 1, 5..9 for
	 * map 2 and 10..12 otherwise. In ranks 1 and 2 of map 1 both values are redrawn until they
	 * differ and neither is 1. In the other cases only b is redrawn until it differs from a.
	 */
	static int[] getAnimalIndex() {
		int a = 0, b = 0;
		if (rankMap == 1) {
			a = Tools.nextInt(0, 4);
			b = Tools.nextInt(0, 4);
			if (gameRank == 1 || gameRank == 2) {
				while (a == b || a == 1 || b == 1) {
					a = Tools.nextInt(0, 4);
					b = Tools.nextInt(0, 4);
				}
			} else {
				while (a == b) {
					b = Tools.nextInt(0, 4);
				}
			}
		} else if (rankMap == 2) {
			a = Tools.nextInt(5, 9);
			b = Tools.nextInt(5, 9);
			while (a == b) {
				b = Tools.nextInt(5, 9);
			}
		} else {
			a = Tools.nextInt(10, 12);
			b = Tools.nextInt(10, 12);
			while (a == b) {
				b = Tools.nextInt(10, 12);
			}
		}
		return new int[] { a, b };
	}


	/**
	 * Growth score, compared with role.totalBlood in rankEnd and split across role.perBloodValue
	 * segments in drawUIBlood2.
	 */
	static int eatScore;

	/**
	 * Scores are computed and saved before the pass buttons are built. Event 18 is drawn by
	 * UI.showWinPass, and the win scale and counters restart the panel animation.
	 */
	static void initWinPass() {
		addAward();
		UI.initPassButton();
		GCanvas.sound.playMusicFromSoundPool(R.raw.initwin);

		GCanvas.setSystemEvent((byte) 18, false, true); // 所有操作失效。。
		UI.winScale = 0.1f;
		UI.winIndex = 0;
		UI.scoreIndex = 0;
		Sound.playmusic(R.raw.open, true);
	}

	/**
	 * Opens the fail panel as event 19, drawn by UI.drawFail. No scores are saved on this path.
	 */
	static void initFailPass() {
		UI.dropIndex = 0;
		UI.initFailButton();
		GCanvas.setSystemEvent((byte) 19, false, true); // 所有操作失效。。
		GCanvas.sound.playMusicFromSoundPool(R.raw.fail);
	}

	/**
	 * Shows event now and queues menuEvent to follow it. For example, initShowRank passes 13 then
	 * 14, so the rank number appears first and the effect drawn by drawShowGo comes after it.
	 */
	static void initMenuEffect(byte event, byte menuEvent, int speed,
			boolean stop) {

		GCanvas.setSystemEvent(event, false, stop);
		Engine.menuEvent = menuEvent;
		menuIndex = 0;
		menuSpeed = speed;
		menuSkew = -menuSkewMax;
	}

	/**
	 * State of drawDoubleHitEffect. An effectIndex of 10 is its idle value.
	 */
	static boolean showHitEffect = false;

	static int effectIndex = 10;

	/**
	 * The boss card (gameTools entry 4) starts at the horizontal centre and the bottom of the map.
	 * It goes straight into the active list, without the appearTime delay.
	 */
	static void createBossCard() {
		GameTool g = new GameTool();
		g.init(Data.gameTools[4], Map.mapW / 2, Map.mapH);
		tools.add(g);

	}

	/**
	 * Uses the same drawShop panel as the shop, but under event 30, for which drawShop adds image
	 * 38. Item 1 is preselected.
	 */
	static void initBuyBoss() {
		shopIndex = 1;
		GCanvas.clearSystemEvent();
		UI.initSkyBossButton();
		GCanvas.setSystemEvent((byte) 30, false, true); // 所有操作失效。。

	}

	static void initMidMenu() {
		GCanvas.clearSystemEvent();
		UI.initMidMenuButton();
		GCanvas.setSystemEvent((byte) 11, false, true); // 所有操作失效。。
	}

	static void initSetup() {
		GCanvas.clearSystemEvent();
		UI.initSetupButton();
		GCanvas.setSystemEvent((byte) 27, false, true); // 所有操作失效。。
	}

	/**
	 * Clears the overlay event, but pause stays set while a Message.sendpp is pending.
	 */
	static void freePayPoint() {
		GCanvas.clearSystemEvent();
		relievePause();
	}

	/**
	 * Item artwork is chosen by shopIndex: 50+shopIndex and 60+shopIndex in group 11. shopIndex 1
	 * draws 51 and 61.
	 */
	void drawShop(int tag) {
		int offX = Map.setOffX + Map.screenWidth / 2;
		int offY = Map.setOffY + 80;
		Tools.addMask(Map.setOffX, Map.setOffY, 533, 320, 0x33000000, tag);
		Tools.addImage(11, 0, offX, offY, (byte) 3, (byte) 0, tag);

		Tools.addImage(11, 50 + shopIndex, offX - 138, offY + 6, (byte) 0,
				(byte) 0, tag);
		Tools.addImage(11, shopIndex + 60, offX - 148, offY + 134,
				(byte) 0, (byte) 0, tag);
		Tools.addImage(11, 13, offX - 67, offY - 37, (byte) 6, (byte) 0,
				tag);

		if (GCanvas.systemEvent == 30) {
			Tools.addImage(11, 38, offX + 25, offY + 35, (byte) 0,
					(byte) 0, tag);
		}
	}

	void drawMidMenu(int tag) {
		int offX = Map.setOffX + Map.screenWidth / 2;
		int offY = Map.setOffY + 80;
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, 0x33000000, tag);
		Tools.addImage(31, 1, offX, offY, (byte) 3, (byte) 0, tag);
	}

	void drawSetup(int tag) {
		int offX = Map.setOffX + Map.screenWidth / 2;
		int offY = Map.setOffY + 80;
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, 0x66000000, tag);
		Tools.addImage(31, 1, offX, offY, (byte) 3, (byte) 0, tag);
		Tools.addImage(31, 26, offX, offY + 60, (byte) 3, (byte) 0, tag);
	}

	/**
	 * Rows of bodyImages are evolution degrees 0..3 and columns are the body parts. The part given
	 * by whichBody[takeCardIndex] shows its new degree on even flashTime values when the degree
	 * changed in a boss rank. The other parts show their starting degree. flashTime stops at 20,
	 * which is even, so the flashing ends with the new image left on screen.
	 */
	void drawEvolution(int tag) {
		int offX = Map.setOffX + Map.screenWidth / 2;
		int offY = Map.setOffY + 26;
		int[][] bodyImages = { { 53, 54, 55 }, { 36, 37, 38 }, { 39, 40, 41 },
				{ 42, 43, 44 } };
		Tools.addMask(Map.setOffX, Map.setOffY, 533, 320, 0x33000000, tag);
		Tools.addImage(31, 35, offX, offY, (byte) 3, (byte) 0, tag);
		Tools.addImage(31, 57, offX - 110, offY + 160, (byte) 7, (byte) 0,
				tag + 1);
		Tools.addImage(31, 58, offX + 100, offY + 80, (byte) 1, (byte) 0,
				tag + 1);
		Tools.addImage(31, 56, offX + 100, offY + 187, (byte) 1, (byte) 0,
				tag + 1);
		if (flashTime < 20) {
			flashTime++;
		}
		// 本关进化的部位闪烁显示新的等级
		byte body = whichBody[takeCardIndex];
		if (body == 0 && initEvoDegree[body] != evoDegree[body] && isBossRank) {
			if (flashTime % 2 == 0) {
				Tools.addImage(31, bodyImages[evoDegree[0]][0], offX,
						offY + 70, (byte) 3, (byte) 0, tag);
			}
		} else {
			Tools.addImage(31, bodyImages[initEvoDegree[0]][0], offX,
					offY + 70, (byte) 3, (byte) 0, tag);
		}
		if (body == 1 && initEvoDegree[body] != evoDegree[body] && isBossRank) {
			if (flashTime % 2 == 0) {
				Tools.addImage(31, bodyImages[evoDegree[1]][1], offX - 117,
						offY + 70, (byte) 0, (byte) 0, tag);
			}
		} else {
			Tools.addImage(31, bodyImages[initEvoDegree[1]][1], offX - 117,
					offY + 70, (byte) 0, (byte) 0, tag);
		}
		if (body == 2 && initEvoDegree[body] != evoDegree[body] && isBossRank) {
			if (flashTime % 2 == 0) {
				Tools.addImage(31, bodyImages[evoDegree[2]][2], offX + 116,
						offY + 70, (byte) 6, (byte) 0, tag);
			}
		} else {
			Tools.addImage(31, bodyImages[initEvoDegree[2]][2], offX + 116,
					offY + 70, (byte) 6, (byte) 0, tag);
		}
	}

	/**
	 * Draws the rank label and gameRank beside it. The values array carries the menuSkew for the
	 * skew.
	 */
	private void drawShowRank(int alpha, float[] values, int tag) {
		int offX = Map.setOffX + 266;
		int offY = Map.setOffY + 160;

		Tools.addImage(0, 33, offX, offY, alpha, 0f, 0f, (byte) 7, (byte) 0,
				tag, null, values);
		Tools.addNum(gameRank, 0, 46, offX, offY, 10, -15, alpha, 0f, 0f,
				(byte) 1, tag, null, values);
	}

	/**
	 * Scale is |menuSkew| * 0.25 and the degrees array is only built while the skew is negative.
	 * At -10 the scale is 2.5 and the value passed is 150. At frame 11 of the effect, shakeTime is
	 * set to 4 for screenShake.
	 */
	private void drawShowGo(int alpha, float[] values, int tag) {
		int offX = Map.setOffX + 266;
		int offY = Map.setOffY + 160;
		float addS = Math.abs(Engine.menuSkew) * 0.25f;

		int[] degrees = null;

		if (Engine.menuSkew < 0) {
			degrees = new int[] { Math.abs(Engine.menuSkew * 15), offX, offY };
		}

		if (Engine.menuIndex == 11) {
			Engine.shakeTime = 4;
		}
		Tools.addImage(0, 45, offX, offY, alpha, addS, addS, (byte) 4,
				(byte) 0, tag, degrees, null);
	}

	private void drawSkewMenu(int alpha, float[] values, int tag) {
		switch (GCanvas.getSystemEvent()) {
		case 14:
			drawShowGo(alpha, values, tag);
			break;
		case 13:
			drawShowRank(alpha, values, tag);
			break;
		}
	}

	/**
	 * The alpha index (menuSkewMax - |menuSkew|) * 2 runs from 0 at ±10 to 20 at zero. Nothing is
	 * drawn for frames 0..5. From frame 6 the skew climbs toward 0, and after frame 30 it climbs
	 * on to menuSkewMax. With speed 2 from initShowRank, -10 reaches 0 by frame 10, holds until
	 * frame 30, and then reaches 10 five frames later.
	 */
	private void drawMenuEffect(int tag) {
		int alpha = Tools.ALPHA[(menuSkewMax - Math.abs(menuSkew)) * 2];

		float[] values = new float[] { menuSkew, 0, 4 };

		// 画图
		if (menuIndex > 5) {
			drawSkewMenu(alpha, values, tag);

			if (menuSkew < 0) {
				menuSkew += menuSpeed;
			}
		}
		// Event 14 queued means the rank-number effect is on screen, so the sound plays during it.
		if (menuIndex == 20 && menuEvent == 14) {
			GCanvas.sound.playMusicFromSoundPool(R.raw.readygo);
		}
		menuIndex++;

		// 系统状态切换
		if (menuIndex > 30) {
			if (menuSkew < menuSkewMax) {
				menuSkew += menuSpeed;
			} else {
				byte state = GCanvas.getSystemEvent();
				if (state == 14) {
					playRankMusic();
				}
				GCanvas.clearSystemEvent();
				Engine.relievePause();
				if (menuEvent != 0) {
					initMenuEffect(menuEvent, (byte) 0, Engine.menuSpeed, false);
				}
			}
		}
	}

	/**
	 * setFish resets this on every call, so the last population added decides whether the rank is
	 * a boss rank.
	 */
	static boolean isBossRank = false;
	static boolean rankEnd = false;
	int scaleIndex = 0;

	/**
	 * Shown only for combos of 2 or more. The number shrinks through scales 1.8, 1.3 and 1.0 and
	 * then holds. Counts of 10 or more are shifted 30 px left instead of 15 to fit two digits.
	 */
	void drawContinueCount() {
		if (role.continueEatCount != 0 && role.continueEatCount != 1) {

			int offX = Map.setOffX + 400;
			int offY = Map.setOffY + 50;

			if (shownContinueCount != role.continueEatCount) {
				Effect.addEffect(offX, offY + 60, 1, 0, 4000);
				shownContinueCount = role.continueEatCount;
				scaleIndex = 0;
			}
			Tools.addImage(0, 2, offX, offY, (byte) 0, (byte) 0, 4000);
			int offXX = role.continueEatCount >= 10 ? offX - 30 : offX - 15;
			float[] scale = { 1.8f, 1.3f,1.0f };
			Tools.addNum(role.continueEatCount, 0, 3, offXX, offY + 30, 10,
					-14, scale[scaleIndex], scale[scaleIndex], (byte) 4,
					4000, null);

			if (scaleIndex < scale.length - 1) {
				scaleIndex++;
			}

		}
	}

	/**
	 * The bar image is clipped to width hX + maxWidth - 42. A full first segment from drawUIBlood2
	 * gives 40 + 44 - 42 = 42. During a hurt interval a second bar is drawn on even frames, so it
	 * blinks.
	 */
	void drawBlood(int maxWidth, int hX, int tag) {

		int offX = Map.setOffX + 43;
		int offY = Map.setOffY + 12;
		int maxWidthE = hX + maxWidth - 2 - 40;

		Tools.addImage(0, 26, offX, offY, new int[] { 0, 0, maxWidthE, 15 },
				(byte) 0, (byte) 0, tag);

		if (role.hurtTime > 0 && role.hurtTime < role.hurtTimeMax
				&& GMIDlet.gameIndex % 2 == 0) {
			offX = Map.setOffX + 43;
			offY = Map.setOffY + 10;

			Tools.addImage(0, 25, offX, offY, new int[] { 0, 0, maxWidthE, 15 },
					(byte) 0, (byte) 0, tag);
		}
	}

	static void initShop() {
		shopIndex = 0;
		GCanvas.clearSystemEvent();
		UI.initShopButton();
		GCanvas.setSystemEvent((byte) 23, false, true); // 所有操作失效。。
	}

	/**
	 * The same PPData test decides here which button set is built and in drawMidButton how many
	 * buttons are drawn. Resetting flashTime restarts the flashing in drawEvolution.
	 */
	static void initEvolution() {
		GCanvas.clearSystemEvent();
		System.out.println("Message.PPData[Message.PP_RANK]:"
				+ (int) Message.PPData[0]);
		System.out.println("Message.PPData[Message.PP_DEGREE]:"
				+ (int) Message.PPData[5]);
		if (Message.PPData[0] == 0
				&& Message.PPData[5] != 0) {
			UI.initEvolutionButton();

		} else {
			UI.initEvolutionButton2();
		}
		flashTime = 0;
		GCanvas.setSystemEvent((byte) 29, false, true); // 所有操作失效。。
	}

	/**
	 * offY is reset so the help page opens at its first position. Event 28 is drawn by drawHelp.
	 */
	static void initHelp() {

		GCanvas.clearSystemEvent();
		try {
			Tools.loadImages(21);
		} catch (IOException e) {
			e.printStackTrace();
		}
		offY = 0;
		UI.initSYSHelpButton();
		GCanvas.setSystemEvent((byte) 28, false, true); // 所有操作失效。。

	}


	/**
	 * Moves the canvas to loading state 13 with st as the transition type, and remembers next for
	 * when the timer task finishes.
	 */
	public void sourceManager(byte st, byte next) {

		GCanvas.setST((byte) 13, 0); // 设置当前状态
		GCanvas.SM_TYPE = st;

		nextState = next;
		loadCompleted = true;
	}

	/**
	 * Like the instance sourceManager but leaves nextState alone, so cases that end with
	 * setST(nextState) reuse the previous value.
	 */
	public static void tonextST(byte st) {

		GCanvas.setST((byte) 13, 0); // 设置当前状态
		GCanvas.SM_TYPE = st;

	}

	/**
	 * Runs the loaders for id on a new Timer thread after GMIDlet.sleepTime ms. An id without a
	 * case only sets completed and cancels the timer.
	 */
	public static void sourceManager(final byte id) {
		completed = false;
		final Timer t = timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The help, about and return-to-menu cases switch to fixed canvas states with
				// argument 1 instead of nextState.
				switch (id) {
				case SM_INITMENU:

					// 所有数据初始化
					try {

						SM_initMainMenu();
					} catch (IOException e2) {
						e2.printStackTrace();
					}

					break;
				// menu -> rank
				case SM_MENU_RANK:
					OUT_MENU();
					SM_RANK();
					GCanvas.setST(Engine.nextState, 0);
					break;
				case SM_RANK_RANK:
					SM_RankToRank();
					GCanvas.setST(Engine.nextState, 0);
					break;
				case SM_RANK_CHOOSERANK:
					SM_OUTRANK();
					IN_CHOOSERANK();
					GCanvas.setST(Engine.nextState, 0);
					break;

				case SM_MENU_CHOOSERANK:
					OUT_MENU();
					IN_CHOOSERANK();
					GCanvas.setST(Engine.nextState, 0); // 主界面进入选关
					break;
				case SM_CHOOSERANK_MENU:

					OUT_CHOOSERANK();
					IN_MENU();
					GCanvas.setST(Engine.nextState, 0);
					break;
				case SM_CHOOSERANK_GAME:
					OUT_CHOOSERANK();
					SM_RANK();
					GCanvas.setST(Engine.nextState, 0);
					break;
				case SM_RESTART:
					SM_Rank_Restart();
					GCanvas.setST(Engine.nextState, 0);

					break;
				case SM_MENU_HELP:
					try {

						OUT_MENU();
						SM_INHELP();
					} catch (IOException e) {
						e.printStackTrace();
					}
					GCanvas.setST((byte) 5, 1);
					break;
				case SM_MENU_ABOUT:
					OUT_MENU();
					SM_INABOUT();
					GCanvas.setST((byte) 6, 1);
					break;
				case SM_HELP_MENU:
					SM_OUTHELP();
					IN_MENU();
					GCanvas.setST((byte) 2, 1);
					break;
				case SM_ABOUT_MENU:
					SM_OUTABOUT();
					IN_MENU();
					GCanvas.setST((byte) 2, 1);
					break;
				}

				// completed becomes true only after setST, so the new state is in place before
				// waiters see the load as done.
				completed = true;
				// The local copy is cancelled because the static field is nulled right after
				// scheduling and may be replaced by a later call.
				t.cancel();

			}


		}, GMIDlet.sleepTime);

		// Only drops the reference. The scheduled task still runs, then ends its timer's thread.
		timer = null;
	}

	/**
	 * Empties every entity list except gameTools and frees the per-rank image groups. Group 29 is
	 * kept while PPData[0] is non-zero.
	 */
	static void removeVector() {


		fishes.removeAllElements();
		pops.removeAllElements();
		animals.removeAllElements();
		starts.removeAllElements();
		tools.removeAllElements();
		flyScore.removeAllElements();
		winEffect.removeAllElements();
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(15);
		Tools.removeImageGroup(4);
		Tools.removeImageGroup(31);
		Tools.removeImageGroup(11);
		Tools.removeImageGroup(21);
		if (Message.PPData[0] == 0) {
			Tools.removeImageGroup(29);
		}
	}

	/**
	 * Releases the map, the script, all effects and the image groups of the rank, including all of
	 * groups 36 to 42, when leaving for the chooser.
	 */
	static void free() {
		map.free();

		Script.free();
		Effect.EffectV.removeAllElements();
		Tools.removeImageGroup(3);
		Tools.removeImageGroup(8);
		Tools.removeImageGroup(4);
		Tools.removeImageGroup(31);
		Tools.removeImageGroup(0);
		Tools.removeImageGroup(15);
		Tools.removeImageGroup(11);

		Tools.removeImageGroup(29);
		Tools.removeImageGroup(37);
		Tools.removeImageGroup(39);
		Tools.removeImageGroup(40);
		Tools.removeImageGroup(38);
		Tools.removeImageGroup(41);
		Tools
				.removeImageGroup(42);

		Tools.removeImageGroup(36);
	}

	/**
	 * Spawns off a random side: x lies between -3w and -w on the left, or the matching band past
	 * mapW on the right. y lies in a 3h-tall band centred on the map. Modes 14 and 15 use y in
	 * 100..380 instead. A 40-px-wide fish on the left starts between -120 and -40.
	 */
	public static int[] initFishXY(Fish f) {
		int minX = f.w * 3;
		int offY = (Map.mapH - f.h * 3) / 2;

		if (Tools.nextInt(0, 1) == 0) {

			int randX = Tools.nextInt(-minX, 0 - f.w);
			int randY = Tools.nextInt(offY, offY + f.h * 3);
			return new int[] { randX,
					(f.mode == 14 || f.mode == 15) ? Tools.nextInt(100, 380)
							: randY };
		} else {
			int randX = Tools.nextInt(Map.mapW + f.w, Map.mapW + minX);
			int randY = Tools.nextInt(offY, offY + f.h * 3);
			return new int[] { randX,
					(f.mode == 14 || f.mode == 15) ? Tools.nextInt(100, 380)
							: randY };
		}

	}

	/**
	 * dir 4 places the fish off the left edge and any other value off the right, within 2w. y is
	 * 10..300.
	 */
	public static int[] initFishXYBoss(Fish f, int dir) {
		int minX = f.w * 2;

		if (dir == 4) {
			int randX = Tools.nextInt(-minX, 0 - f.w);
			int randY = Tools.nextInt(10, 300);
			return new int[] { randX, randY };
		} else {
			int randX = Tools.nextInt(Map.mapW + f.w, Map.mapW + minX);
			int randY = Tools.nextInt(10, 300);
			return new int[] { randX, randY };
		}

	}

	/**
	 * Like initFishXY, but the caller picks the side and the bands are 2w wide and 2h tall.
	 */
	public static int[] initFishXYDir(Fish f, int dir) {
		int minX = f.w * 2;
		int offY = (Map.mapH - f.h * 2) / 2;
		if (dir == 4) {
			int randX = Tools.nextInt(-minX, 0 - f.w);
			int randY = Tools.nextInt(offY, offY + f.h * 2);
			return new int[] { randX, randY };
		} else {
			int randX = Tools.nextInt(Map.mapW + f.w, Map.mapW + minX);
			int randY = Tools.nextInt(offY, offY + f.h * 2);
			return new int[] { randX, randY };
		}

	}

	/**
	 * Uses screen bounds instead of map bounds. The left range reaches 0, so a fish may start at
	 * the edge.
	 */
	public static int[] initFishXYScreen(Fish f) {
		int minX = f.w * 3;
		if (Tools.nextInt(0, 1) == 0) {
			return new int[] { Tools.nextInt(-minX, 0), Tools.nextInt(20, 270) };
		} else {
			return new int[] { Tools.nextInt(Map.screenWidth, minX + Map.screenWidth),
					Tools.nextInt(20, 270) };
		}
	}

	/**
	 * Screen-based version of initFishXYDir.
	 */
	public static int[] initFishXYScreenDir(Fish f, int dir) {
		int minX = f.w * 2;
		int offY = (Map.screenHeight - f.h * 2) / 2;
		if (dir == 4) {
			return new int[] { Tools.nextInt(-minX, 0 - f.w),
					Tools.nextInt(offY, offY + f.h * 2) };
		} else {
			return new int[] { Tools.nextInt(f.w + Map.screenWidth, Map.screenWidth + minX),
					Tools.nextInt(offY, offY + f.h * 2) };
		}
	}

	/**
	 * Maps a fish level to a fishAI row. Levels 3, -3 and -4 use row 3, whose weights always give
	 * 0. Unlisted levels fall back to row 0.
	 */
	int initAI(int level) {
		short ai = 0;
		switch (level) {

		case -4:
			ai = (short) getDropItem(fishAI[3]);
			break;
		case -3:
			ai = (short) getDropItem(fishAI[3]);
			break;
		case -2:
			ai = (short) getDropItem(fishAI[1]);
			break;
		case -1:
			ai = (short) getDropItem(fishAI[1]);
			break;
		case 0:
			ai = (short) getDropItem(fishAI[0]);
			break;
		case 1:
			ai = (short) getDropItem(fishAI[1]);
			break;
		case 2:
			ai = (short) getDropItem(fishAI[2]);
			break;
		case 3:
			ai = (short) getDropItem(fishAI[3]);
			break;
		default:
			ai = (short) getDropItem(fishAI[0]);
			break;
		}
		return ai;
	}

	/**
	 * Picks index i with probability p[i] over the sum, by subtracting weights from a random k
	 * until k < p[i]. For {20, 100, 100} with k = 50, 50 is not below 20 so k becomes 30, and 30 <
	 * 100 returns 1.
	 */
	int getDropItem(int[] p) {
		int max = 0;
		for (int i = 0; i < p.length; i++) {
			max += p[i];
		}
		int k = Tools.nextInt(max);

		// 判断抽到的是哪一件礼品
		for (int i = 0; i < p.length; i++) {
			if (k < p[i]) {
				return i;
			} else {
				k -= p[i];
			}
		}
		return 0;
	}

	/**
	 * Returns type unchanged. moveType is ignored.
	 */
	int getAniType(int type, int moveType) {
		return type;
	}

	/**
	 * Counts live fish of a model. addFish uses it as the population cap.
	 */
	int getKindCount(int mode) {
		int count = 0;
		for (int i = 0; i < fishes.size(); i++) {
			if (fishes.elementAt(i).mode == mode) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Offsets for payIndex 0..7. addX[3] is 0, so at step 3 the image sits at offX + 266.
	 */
	int addY2[] = { 130, 80, 40, 0, -40, -80, -160, -320 };
	int[] addX = { 266, 133, 66, 0, -66, -133, -266, -533 };
	static byte stopTime = 0;
	static byte stpe = 0;
	static byte scaleTime = 0;

	static int flashTime = 0;

	/**
	 * On each call payIndex goes 0→1→2→3 and holds at 3 for 30 frames, then jumps to 4 and goes on
	 * to 7. On reaching 8 it is pinned to 7, stopTime is reset and stpe advances to the next step.
	 * The sound plays on the first frame.
	 */
	public void drawImageToLeft(int offX, int offY, int tag, int im) {

		Tools.addImage(29, im, offX + 266 + addX[payIndex], offY + 160,
				(byte) 4, (byte) 0, tag);
		if (payIndex == 0) {
			GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
		}

		if (payIndex != 3) {
			payIndex++;
		}

		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= 30) {
				payIndex = 4;
			}
		}
		if (payIndex >= 8) {
			payIndex = 7;
			stopTime = 0;
			stpe++;
		}

	}

	/**
	 * Mirror of drawImageToLeft. It starts from 7, left there by the previous step, counts down to
	 * 3, holds 30 frames, jumps to 2, and pins at 0 before advancing stpe.
	 */
	public void drawImageToRight(int offX, int offY, int tag) {

		Tools.addImage(29, 10, offX + 266 + addX[payIndex], offY + 160,
				(byte) 4, (byte) 0, tag);

		if (payIndex == 7) {
			GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
		}
		if (payIndex != 3) {
			payIndex--;
		}

		if (payIndex == 3) {
			stopTime++;
			if (stopTime >= 30) {
				payIndex = 2;
			}
		}
		if (payIndex < 0) {
			payIndex = 0;
			stopTime = 0;
			stpe++;
		}

	}

	/**
	 * Enters with payIndex 7 from the previous left slide, so the panel y goes through addY2[0..3]
	 * = 130, 80, 40, 0 as payIndex falls to 4, where it stops.
	 */
	public void drawImageToUp(int offX, int offY, int tag) {

		int[] offXX = { GCanvas.gameTime / 2 % 2 == 0 ? -2 : 2, 266, 266 +
				4 };
		float[] scale = { 0.2f, 0.4f, 0.6f, 1f, 1.2f };
		drawPayPoint(tag, addY2[7 - payIndex]);
		if (GCanvas.gameTime / 2 % 2 == 0) {
			scaleTime++;
			if (scaleTime >= scale.length) {
				scaleTime = (byte) (scale.length - 2);
			}
		}

		if (payIndex != 4) {
			payIndex--;
		}

	}

	/**
	 * The (gameIndex / 4) % 3 frame cycles a three-frame animation that changes every 4 ticks.
	 */
	static void drawPayPoint(int tag, int offY) {
		int offX = Map.setOffX;
		offY += Map.setOffY;
		Tools.addImage(29, 7, offX, offY, (byte) 0, (byte) 0, tag);
		Tools.addImage(29, (GMIDlet.gameIndex / 4) % 3, offX, offY, (byte) 0,
				(byte) 0, tag);

		Tools.addImage(29, 6, offX + 113, offY + 12, (byte) 0, (byte) 0, tag);
		Tools.addImage(29, 4, offX + 24, offY + 68, (byte) 0, (byte) 0, tag);
		Tools.addImage(29, 8, offX + 5, offY + 320 - 5, (byte) 2,
				(byte) 0, tag);
		Tools.addGridImage(29, 5, offX + 357, offY + 232, 1, 3, 0,
				(GMIDlet.gameIndex / 4) % 3, (byte) 0, (byte) 0, tag);

	}

	/**
	 * stpe runs the sequence: 0 slides image 9 left, 1 slides image 10 right, 2 slides image 11
	 * left (stpe + 9), and 3 lifts the pay panel into place.
	 */
	void drawPayPoint2(int tag) {
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth,
				Map.screenHeight, Tools.ALPHA[4], tag);

		if (stpe == 0 || stpe == 2) {
			drawImageToLeft(Map.setOffX, Map.setOffY, tag, stpe + 9);
			scaleTime = 0;
		}
		if (stpe == 1) {
			drawImageToRight(Map.setOffX, Map.setOffY, tag);

		}
		if (stpe == 3) {
			drawImageToUp(Map.setOffX, Map.setOffY, tag);
		}

		shopIndex++;
	}

	/**
	 * Image 39 blinks every 4 ticks and image 38 bobs along the 14-step arr curve. Tips 41 and 42
	 * also get image 43.
	 */
	void drawShopTip(int tag, int tipImage) {
		if (GMIDlet.gameIndex / 4 % 2 == 0) {
			Tools.addImage(0, 39, Map.setOffX + 286, Map.setOffY + 25,
					(byte) 4, (byte) 0, tag);
		}
		int[] arr = { -3, -2, -1, 0, 1, 2, 3, 3, 2, 1, 0, -1, -2, -3 };
		Tools.addImage(0, 38, Map.setOffX + 286, Map.setOffY + 85
				+ arr[GMIDlet.gameIndex % arr.length], (byte) 4,
				(byte) 0, tag);
		Tools.addImage(0, tipImage, Map.setOffX + 286, Map.setOffY + 190,
				(byte) 4, (byte) 0, tag);

		if (tipImage == 41 || tipImage == 42) {

			Tools.addImage(0, 43, Map.setOffX + 286 + 122, Map.setOffY + 102
					+ 22, (byte) 4, (byte) 0, tag);

		}

	}

	/**
	 * temps lists the sysBn indices to draw, temps2 the text images and temps4 the background
	 * images. When temps2 or temps4 is twice the length of temps, the second half holds the
	 * pressed variants. -1 skips an element, g chooses the image group, and off moves the text
	 * down.
	 */
	private void drawMidButton(int event, int tag) {
		byte[] temps = null;
		byte[] temps2 = null;
		byte[] temps4 = null;
		byte[][] textClips = new byte[sysBn.length][];
		byte[][] backClips = new byte[sysBn.length][];
		int g = 31;
		int off = 0;
		switch (event) {
		case 7:
			temps = new byte[1];
			temps4 = new byte[2];

			temps4[0] = 20;
			temps4[1] = 70;
			break;
		case 11:
			temps = new byte[5];
			temps[1] = 1;
			temps[2] = 2;
			temps[3] = 3;
			temps[4] = 4;

			// 字
			temps2 = new byte[10];
			temps2[0] = 9;
			temps2[1] = 6;
			temps2[2] = 7;
			temps2[3] = 8;
			temps2[4] = 2;
			temps2[5] = 9;
			temps2[6] = 10;
			temps2[7] = 11;
			temps2[8] = 12;
			temps2[9] = 25;

			// 样式.
			temps4 = new byte[10];
			temps4[0] = 4;
			temps4[1] = 4;
			temps4[2] = 4;
			temps4[3] = 4;
			temps4[4] = -1;
			temps4[9] = -1;
			off = 3;
			break;
		case 18:
			temps = new byte[3];
			temps[1] = 1;
			temps[2] = 2;
			temps4 = new byte[6];
			temps4[0] = 15;
			temps4[1] = 47;
			temps4[2] = 18;
			temps4[3] = 22;
			temps4[4] = 48;
			temps4[5] = 24;
			break;
		case 19:
			temps = new byte[2];
			temps[1] = 1;
			temps4 = new byte[4];
			temps4[0] = 15;
			temps4[1] = 47;
			temps4[2] = 22;
			temps4[3] = 48;
			break;
		case 23:
			g = 11;
			temps = new byte[7];
			temps[1] = 1;
			temps[2] = 2;
			temps[3] = 3;
			temps[4] = 4;
			temps[5] = 5;
			temps[6] = 6;

			temps2 = new byte[14];
			// An item whose PPData flag is 0 gets image 3, and the selected item gets its
			// highlighted image. shopIndex 0 with PPData[1] set gives 34, otherwise 30.
			temps2[0] = Message.PPData[1] == 0 ? (byte) 3
					: (byte) (shopIndex == 0 ? 34 : 30);
			temps2[1] = Message.PPData[2] == 0 ? (byte) 3
					: (byte) (shopIndex == 1 ? 35 : 31);
			temps2[2] = ((Message.PPData[3] != 0 && Message.PPData[5] != 0)) ? (byte) (shopIndex == 2 ? 36
					: 32)
					: (byte) 3;
			temps2[3] = Message.PPData[4] == 0 ? (byte) 3
					: (byte) (shopIndex == 3 ? 37 : 33);
			temps2[4] = -1;
			temps2[5] = -1;
			temps2[6] = Message.PPData[6] == 0 ? (byte) 3
					: (byte) (shopIndex == 4 ? 38 : 39);

			temps2[7] = (byte) (Message.PPData[1] == 0 ? 3 : 34);
			temps2[8] = (byte) (Message.PPData[2] == 0 ? 3 : 35);
			temps2[9] = (byte) ((Message.PPData[3] != 0 && Message.PPData[5] != 0) ? 36
					: 3);
			temps2[10] = (byte) (Message.PPData[4] == 0 ? 3
					: 37);
			temps2[11] = -1;
			temps2[12] = -1;
			temps2[13] = (byte) (Message.PPData[6] == 0 ? 3
					: 38);

			temps4 = new byte[14];
			temps4[0] = Message.PPData[1] == 0 ? (byte) -1
					: (byte) (shopIndex == 0 ? 5 : 4);
			temps4[1] = Message.PPData[2] == 0 ? (byte) -1
					: (byte) (shopIndex == 1 ? 5 : 4);
			temps4[2] = Message.PPData[3] == 0 ? (byte) -1
					: (byte) (shopIndex == 2 ? 5 : 4);
			temps4[3] = Message.PPData[4] == 0 ? (byte) -1
					: (byte) (shopIndex == 3 ? 5 : 4);
			temps4[4] = 12;
			temps4[5] = 2;
			temps4[6] = Message.PPData[6] == 0 ? (byte) -1
					: (byte) (shopIndex == 4 ? 5 : 4);

			temps4[7] = (byte) (Message.PPData[1] == 0 ? -1 : 5);
			temps4[8] = (byte) (Message.PPData[2] == 0 ? -1 : 5);
			temps4[9] = (byte) (Message.PPData[3] == 0 ? -1
					: 5);
			temps4[10] = (byte) (Message.PPData[4] == 0 ? -1
					: 5);
			temps4[11] = 15;
			temps4[12] = 2;
			temps4[13] = (byte) (Message.PPData[6] == 0 ? -1
					: 5);

			off = 3;
			break;

		case 27:
			// 设置界面押键。

			temps = new byte[2];
			temps[1] = 1;

			// 字
			temps2 = new byte[4];
			temps2[0] = 27;
			temps2[1] = 2;
			temps2[2] = 27;
			temps2[3] = 25;

			// Only the first text element gets clip values here. The second value switches between
			// 0 and 30 with Sound.openSound.
			textClips = new byte[2][];

			byte[] soundClip = new byte[4];
			soundClip[1] = (byte) (Sound.openSound ? 0 : 30);
			soundClip[2] = (107);
			soundClip[3] = (30);

			textClips[0] = soundClip;

			break;

		case 28:
			g = 21;

			temps = new byte[1];
			// 字
			temps2 = new byte[2];
			temps2[0] = 3;
			temps2[1] = 7;

			break;

		case 29:
			// When PPData[0] is non-zero nothing is drawn, because the method returns before any
			// image is added.
			if (Message.PPData[0] == 0
					&& Message.PPData[5] != 0) {
				temps = new byte[2];
				temps[1] = 1;
			} else {
				temps = new byte[1];
				if (Message.PPData[0] != 0) {
					return;
				}
			}

			// 字
			temps2 = new byte[4];
			temps2[0] = 2;
			temps2[1] = 45;
			temps2[2] = 25;
			temps2[3] = 46;
			break;

		case 30:
			g = 11;
			temps = new byte[2];
			temps[1] = 1;

			temps2 = new byte[4];
			temps2[0] = -1;
			temps2[1] = -1;
			temps2[2] = -1;
			temps2[3] = -1;

			temps4 = new byte[4];
			temps4[0] = 12;
			temps4[1] = 2;
			temps4[2] = 15;
			temps4[3] = 2;

			break;
		}

		// For event 18, temps has 3 entries and temps4 has 6, so a pressed button uses temps4[3 +
		// i]. temps2 is null, so no text is drawn.
		if (temps != null) {
			boolean hasPressedText = temps2 != null ? temps2.length == temps.length * 2
					: false;
			boolean hasPressedBack = temps4 != null ? temps4.length == temps.length * 2
					: false;
			for (int i = 0; i < temps.length; i++) {

				byte chooseI = temps[i];

				// Button state 1 counts as pressed and shrinks the images to 95%.
				boolean click = sysBn[chooseI].state == 1;

				float s = click ? 0.95f : 1f;

				int rx = sysBn[chooseI].w;
				int ry = sysBn[chooseI].h;
				int offX = sysBn[chooseI].x + rx / 2 + Map.setOffX;
				int offY = sysBn[chooseI].y + ry / 2 + Map.setOffY;

				if (temps4 != null && temps4[i] != -1) {


					if (click && hasPressedBack) {
						Tools.addImage(g, temps4[temps.length + i], offX,
								offY, 0, s, s, backClips[i], (byte) 4, (byte) 0,
								tag, null);
					} else {
						Tools.addImage(g, temps4[i], offX, offY, 0, s, s,
								backClips[i], (byte) 4, (byte) 0, tag, null);
					}

				}

				if (temps2 != null && temps2[i] != -1) {
					if (click && hasPressedText) {
						Tools.addImage(g, temps2[temps.length + i], offX,
								offY - 5 + off, 0, s, s, textClips[i], (byte) 4,
								(byte) 0, tag, null);
					} else {
						Tools.addImage(g, temps2[i], offX,
								offY - 5 + off, 0, s, s, textClips[i], (byte) 4,
								(byte) 0, tag, null);
					}
				}
			}
		}
	}

	/**
	 * Events 7, 8, 12, 16, 21 and 25 draw no panel but still reach drawMidButton. Any other
	 * unlisted event returns without drawing buttons.
	 */
	public void drawSystemEvent() {
		byte event = GCanvas.getSystemEvent();
		switch (event) {
		case 7:
		case 8:
		case 12:
		case 16:
		case 21:
		case 25:
			break;
		case 11:
			drawMidMenu(5000);
			break;
		case 13:
		case 14:
		case 15:
		case 17:
		case 24:
			drawMenuEffect(5000);
			break;
		case 18:
			UI.showWinPass(3000);
			break;
		case 19:
			UI.drawFail();
			break;
		case 23:
			drawShop(5000);
			break;
		case 26:
			drawPayPoint2(5000);
			break;
		case 27:
			drawSetup(5000);
			break;
		case 28:
			drawHelp(5000);
			break;
		case 29:
			drawEvolution(5000);
			break;
		case 30:
			drawShop(5000);
			break;
		default:
			return;
		}
		drawMidButton(event, 6999);
	}

	/**
	 * In a boss rank the win count waits until the card is taken. endGameTime does not count while
	 * stars are being collected. After throwMax ticks, with no overlay event active, the win panel
	 * opens.
	 */
	void changeWin() {
		if (rankEnd) {
			if (isBossRank) {
				if (!takeBossCard[takeCardIndex]) {
					return;
				}
			}
			if (!pickUpStart) {
				endGameTime++;
			}
		}

		if (endGameTime >= throwMax && !GCanvas.isSystemEvent()) {
			initWinPass();
		}
	}



	public static int menuSkewMax = 10;

	/**
	 * The count is doubled because drawScreenFlash draws only on odd counts, so each unit gives
	 * one drawn and one blank frame. time must stay below 64 to fit in a positive byte. color
	 * indexes the six-entry colour table, 0..5.
	 */
	static void setScreenFlash(int time, int color) {
		screenFlashTime = (byte) (time * 2);
		screenFlashColor = new int[] { 0xffffffff, 0xffff0000, 0xff0000ff,
				0xffffff00, 0xff00ff00, 0xff000000 }[color];
	}

	static byte screenFlashTime = 0;
	static int screenFlashColor = 0xff000000;

	/**
	 * A positive count ticks down to 0. Odd counts draw the full-screen rectangle, so the colour
	 * blinks.
	 */
	static void drawScreenFlash() {
		if (screenFlashTime != 0) {
			if (screenFlashTime > 0) {
				screenFlashTime--;
			}
			if (screenFlashTime % 2 != 0) {
				Tools.addRect(Map.setOffX, Map.setOffY, Map.screenWidth,
						Map.screenHeight, true, (byte) 0, screenFlashColor,
						4000);
			}
		}
	}

	/**
	 * Moves the view by ±shakeWave on alternate frames and clamps it to the map height widened by
	 * shakeWave. A negative shakeTime is not counted down, so the shake continues until it is
	 * reset.
	 */
	static void screenShake() {

		if (Engine.shakeTime != 0) {
			if (Engine.shakeTime > 0)
				Engine.shakeTime--;
			Map.setOffY += Engine.getShakeY();
			Map.setOffY = (short) Math.max(Map.setOffY, -Engine.shakeWave);
			Map.setOffY = (short) Math.min(Map.setOffY, Map.mapSize_height
					* Map.tileHeight - Map.screenHeight + Engine.shakeWave);
		}
	}

	/**
	 * The ellipse is centred on (x, y).
	 */
	static void drawShadow(int x, int y, int w, int h, int color, int tag) {
		Tools.addARC(x - w / 2, y - h / 2, w, h, 0, 360, true, (byte) 0, color,
				tag);
	}

	static int shakeTime;
	static int shakeWave = 2;

	public static int getShakeY() {

		return ((GMIDlet.gameIndex % 2) == 0 ? shakeWave : -shakeWave);
	}

	/**
	 * Resets the per-rank counters. Rank 1 opens on teach page 8 (UI.drawTeachGuide), and ranks 2
	 * and above start with teachTouch true, which skips teaching unless initRank reopens it.
	 * evoDegree is copied into initEvoDegree here, so drawEvolution can tell which part evolved
	 * during the rank.
	 */
	static void initProperty() {
		pause = false;
		rankEnd = false;
		endGameTime = 0;
		lifeVaue = 6;
		smallFish = 0;
		midFish = 0;
		bigFish = 0;
		startX = 800;

		startY = 220;
		startCount = 0;
		gameScore = 0;
		takeStartCount = 0;
		continueEatCount = 0;
		newScore = false;
		teachTouch = false;
		teachTime = 0;
		teachIndex = 0;
		if (gameRank == 1) {
			teachIndex = 8;
		}

		if (gameRank >= 2) {
			teachTouch = true;
		}
		beEatTime = 0;
		starsI = 0;
		showRank = false;
		teachToolIndex = -1;
		teachContinue = false;
		haveBossCard = false;
		pickUpStart = false;
		pickCount = 0;

		for (int i = 0; i < evoDegree.length; i++) {
			initEvoDegree[i] = evoDegree[i];
		}
		for (int i = 0; i < initEvoDegree.length; i++) {
			System.out.println("initProperty initEvoDegree[" + i + "]:"
					+ initEvoDegree[i]);
		}

		flashTime = 0;
		addStartIndex = 0;
		runFish = false;
		Message.isSendProps1 = true;
		Message.isSendProps2 = true;
		Role.notShinkBody = false;
	}

	void runTeach() {
		if (gameRank == 1 || gameRank == 2) {
			if (!teachTouch) {
				teachTime++;
			}

		}

	}

	/**
	 * Outside ranks 1 and 2, and outside show ranks, nothing is drawn once teaching is dismissed
	 * or the page is 0. Pages 5 to 7 draw a shop tip and return before the "continue" prompt,
	 * which otherwise appears from teachTime 30.
	 */
	void drawTeach() {
		if (gameRank == 1 || gameRank == 2 || showRank) {
		} else {
			if (teachTouch || teachIndex == 0) {
				return;
			}
		}

		if (!teachTouch) {
			Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, Tools.ALPHA[8],
					4000);
			switch (teachIndex) {
			case 0:
				Tools.removeImageGroup(6);
				Tools.addImage(15, 0, Map.setOffX + 266, Map.setOffY + 50,
						(byte) 3, (byte) 0, 4000);
				break;
			case 1:
				if (GMIDlet.gameIndex / 4 % 2 == 0) {
					Tools.addImage(15, 7, Map.setOffX + 36, Map.setOffY + 0,
							(byte) 0, (byte) 0, 4000);
				}
				Tools.addImage(15, 1, Map.setOffX + 130, Map.setOffY + 43,
						(byte) 3, (byte) 0, 4000);
				break;
			case 2:
				if (GMIDlet.gameIndex / 4 % 2 == 0) {
					Tools.addImage(15, 8, Map.setOffX + 338, Map.setOffY - 2,
							(byte) 0, (byte) 0, 4000);
				}
				Tools.addImage(15, 2, Map.setOffX + 408, Map.setOffY + 43,
						(byte) 3, (byte) 0, 4000);
				break;
			case 3:
				Tools.addImage(15, 6, Map.setOffX + 266, Map.setOffY + 170,
						(byte) 4, (byte) 0, 4000);
				break;
			case 4:
				Tools.addImage(15, 3, Map.setOffX + 266, Map.setOffY + 170,
						(byte) 4, (byte) 0, 4000);
				break;
			case 5:
				drawShopTip(4000, 40);
				return;
			case 6:
				drawShopTip(4000, 41);
				return;
			case 7:
				drawShopTip(4000, 42);
				return;
			case 8:

				UI.drawTeachGuide(4000, Map.setOffX, Map.setOffY + 0);
				if (teachTime >= 20) {
					Tools.addImage(6, 22, Map.setOffX + 400, Map.setOffY + 106,
							(byte) 4, (byte) 0, 4004);
				}

				break;
			}

			if (teachTime >= 30) {
				Tools
						.addString(
								"点击屏幕继续",
								Map.setOffX + 266,
								Map.setOffY + 280,
								(byte) 3,
								0xFFFFF700,
								4100,
								15);

			}
		}

	}

	/**
	 * teachToolIndex selects icon 10 + index and the toolInfo text, so it must be 0..7.
	 */
	void drawTeachGameTool() {
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, Tools.ALPHA[8], 4000);
		if (teachToolIndex != -1 && !teachContinue) {
			// 道具图标内容
			int offX = Map.setOffX + 266;
			int offY = Map.setOffY + 72;
			Tools.addImage(4, 18, offX, offY, (byte) 3, (byte) 0, 4000);
			Tools.addImage(4, teachToolIndex + 10, offX, offY + 10,
					(byte) 3, (byte) 0, 4000);
			Tools.addString(toolInfo[teachToolIndex], offX, offY + 128,
					(byte) 4, 0xffffffff, 4000, 13);
			Tools.addImage(4, 19, offX, offY + 158, (byte) 3, (byte) 0,
					4000);
		}
	}

	static boolean pickUpStart = false;

	/**
	 * Walks backwards because drawBuyMoney may remove entry i.
	 */
	void drawFlyScore() {

		int offX = Map.setOffX + 70;
		int offY = Map.setOffY + 30;

		for (int i = flyScore.size() - 1; i >= 0; i--) {
			drawBuyMoney(3000, flyScore.elementAt(i)[0],
					flyScore.elementAt(i)[1], flyScore.elementAt(i)[2], offX,
					offY, i, flyScore.elementAt(i)[3], flyScore.elementAt(i)[4]);
		}

	}

	/**
	 * Moves the score from its start point to the HUD point (offX, offY) over 20 frames. Position
	 * is offX + (20 - t) * (x - offX) / 20. With x = 270 and offX = 70, t = 10 gives 170. At t =
	 * 20 the entry is removed.
	 */
	void drawBuyMoney(int tag, int money, int x, int y, int offX, int offY,
			int i, int time, int dis) {
		int char_x = (x - offX);
		int char_y = (y - offY);

		for (int j = 0; j < 1; j++) {
			int time2 = time - j * 4;
			if (j == 9 && time2 > 20) {
				return;
			}

			if (time2 > 20 || time2 < 0) {
				continue;
			}

			if (time2 == 20) {
				flyScore.remove(i);
				return;
			}

			drawGetItems(offX + (20 - time2) * char_x / 20, offY + (20 - time2)
					* char_y / 20, Tools.ALPHA[(20 - time2) * 20 / 20], tag,
					money, dis);

		}
		flyScore.elementAt(i)[3] = time + 1;

	}

	/**
	 * Texts shown by drawTeachGameTool, indexed by teachToolIndex.
	 */
	static String[] toolInfo = new String[] {
			"被吃掉后10秒内成长徐徐下降", //
			"每吃一只蜜蜂成长度下降100", //
			"吞食后直接成长为下一级", //
			"10秒内成长度会双倍增加", //
			"当前敌人全部静止，持续10秒", //
			"10秒内不会被大体型的鸟攻击", //
			"误吞后成长大幅度下降",
			"被热气球碰到移动速度会大幅度下降" //
	};

	/**
	 * Mode 1 uses icon 14 and digit set 16. Other modes use 22 and 1.
	 */
	void drawGetItems(int offX, int offY, int alpha, int tag, int num,
			int mode) {
		int g = 22;
		int off = 1;
		if (mode == 1) {
			g = 14;
			off = 16;
		}

		offX -= 3;

		Tools.addImage(0, g, offX, offY, (byte) 6, (byte) 0, tag);
		Tools.addNum(num, 0, off, offX + 3, offY, 10, -3, 0, (byte) 0,
				tag);
	}

	/**
	 * Number of win letters added so far, 0..4.
	 */
	static byte addStartIndex = 0;
	static int throwMax = 150;

	/**
	 * && binds tighter than ||. Letters appear once the star emitter has passed x < 0 in a normal
	 * rank, or from tick 60 in a boss rank. Every 10 ticks one of four letters is added 121 px
	 * apart. At throwMax - 5 every letter bursts and the list is cleared.
	 */
	void drawThrowStarts() {
		if (rankEnd) {
			if (!isBossRank) {
				Tools.addGridImage(0, 30, startX, startY, 1, 4, 0,
						(GMIDlet.gameIndex / 4) % 4, (byte) 4, (byte) 0, 3000);
			}
			if ((startX < 0 && endGameTime < throwMax) && !isBossRank
					|| (isBossRank && endGameTime >= 60 && endGameTime < throwMax)) {
				if (endGameTime % 10 == 0) {
					if (addStartIndex == 0) {
						GCanvas.sound.playMusicFromSoundPool(R.raw.win);
					}

					if (addStartIndex <= 3) {
						winEffect.add(new int[] { 25 + addStartIndex * 121, 90,
								0, addStartIndex });
						System.out.println("添加一个挑战成功的字");
						// 添加特效
						Effect.addEffect(25 + addStartIndex * 121 + 60
								+ Map.setOffX, Map.setOffY + 196, 11, -1, 3001);
						addStartIndex++;
					}
				}

				if (endGameTime == throwMax - 5) {

					for (int i = 0; i < winEffect.size(); i++) {
						Effect.addEffect(Map.setOffX + 25 + i * 121 + 60,
								Map.setOffY + 120, 12, -1, 3000);
					}
					GCanvas.sound.playMusicFromSoundPool(R.raw.bitebubble);
					winEffect.removeAllElements();
				}




				for (int i = 0; i < winEffect.size(); i++) {
					int x = winEffect.elementAt(i)[0];
					int offX = Map.setOffX + x;
					int y = winEffect.elementAt(i)[1];
					int offY = Map.setOffY + y;
					drawWin(offX, offY, i, winEffect.elementAt(i)[2],
							winEffect.elementAt(i)[3]);
				}
			}

			if (pickUpStart) {
				if (fishes.isEmpty()) {
					Tools.addImage(0, 47, startX, Map.setOffY + 192,
							(byte) 5, (byte) 0, 2999);
				}

			}


			for (int i = 0; i < starts.size(); i++) {
				starts.elementAt(i).paint();
			}
		}

	}

	/**
	 * Alpha index is min(10, time) * 2, so it settles at 20 after ten frames.
	 */
	void drawWin(int offX, int offY, int i, int time, int icon) {
		offY += ty[time % 14];
		int time2 = Math.min(10, time);
		drawWinEffect(offX, offY, Tools.ALPHA[(time2) * 20 / 10], icon);
		winEffect.elementAt(i)[2] = time + 1;
	}

	void drawWinEffect(int x, int y, int alpha, int i) {
		Tools.addGridImage(0, 20, x, y, 4, 1, i, 0, alpha, (byte) 0, (byte) 0,
				3000);
	}

	void runGameTool() {
		for (int i = 0; i < tools.size(); i++) {
			tools.elementAt(i).run();
		}
	}

	void drawGameTool() {
		for (int i = 0; i < tools.size(); i++) {
			tools.elementAt(i).paint();
		}
	}

	/**
	 * Only stars resting at setOffY + 218 can be taken, with a 30x30 hit box centred on the star.
	 * One star is taken per tap. The seventh pick calls toSendState(0). Each star adds 10 points,
	 * doubled under Role.doubleGrowUp, and collecting ends when no stars remain.
	 */
	void pickUpStart(int x, int y) {
		for (int i = starts.size() - 1; i >= 0; i--) {
			Start s = starts.elementAt(i);
			if (s.y == Map.setOffY + 218) {
				if (Tools.hit(Map.setOffX + x, Map.setOffY + y, 1, 1, s.x - 15,
						s.y - 15, 30, 30)) {

					starts.remove(s);
					System.out.println("点击拾取一颗星星");
					pickCount++;
					if (pickCount == 7) {
						System.out.println("触发开通关卡");
						GCanvas.msg.toSendState(0);
					}
					flyScore.addElement(new int[] { 10 * (Role.doubleGrowUp ? 2 : 1), s.x,
							s.y, 0, 0 });
					takeStartCount++;
					Effect.addEffect(s.x, s.y, 12, -1, 3001);
					GCanvas.sound.playMusicFromSoundPool(R.raw.bitestar);
					break;
				}

			}
		}

		if (starts.isEmpty()) {
			pickUpStart = false;
		}
	}



	/**
	 * Fish eaten by the role, counted by level in runFish and scored 10/20/30 by addAward.
	 */
	static int smallFish;
	static int midFish;
	static int bigFish;
	static int gameScore;
	static int takeStartCount;
	static int continueEatCount;

	/**
	 * Boss-rank stars dropped so far. createStart stops at 16.
	 */
	static byte starsI = 0;

	/**
	 * Finished fish are removed during the scan, with i-- keeping the index aligned. Kills by the
	 * role are counted by level 0, 1 or 2.
	 */
	void runFish() {
		runFish = true;
		for (int i = 0; i < fishes.size(); i++) {
			Fish r = fishes.elementAt(i);
			if (r.isRemove || r.isEatByRole || r.isEatByFish) {

				if (r.isEatByRole) {

					switch (r.level) {
					case 0:
						smallFish++;
						break;
					case 1:
						midFish++;
						break;
					case 2:
						bigFish++;
						break;
					}

				}
				fishes.remove(i);
				i--;
			}
			r.run();
		}
	}

	/**
	 * Each population counts ticks. When its span has passed and fewer than maxCount fish of its
	 * model are alive, a random-sized batch spawns and the timer resets. While at the cap the
	 * timer keeps running, so a batch comes as soon as the count drops.
	 */
	void addFish() {
		if (!rankEnd) {
			for (int i = 0; i < pops.size(); i++) {
				Population p = pops.elementAt(i);
				if (++p.time >= p.refreshSpan
						&& getKindCount(Data.fishes[p.dbLine].mode) < p.maxCount) {
					createFish(Tools.nextInt(p.refreshCountMin, p.refreshCountMax), p);
					pops.elementAt(i).time = 0;
				}
			}
		}
	}

	/**
	 * The AI is drawn once per batch, so every fish in it shares the same behaviour.
	 */
	void createFish(int count, Population p) {
		byte ai = (byte) initAI(Data.fishes[p.dbLine].level);
		for (int i = 0; i < count; i++) {
			Fish fish = new Fish();
			int[] xy = initFishXY(Data.fishes[p.dbLine]);
			fish.initLoca(xy[0], xy[1]);
			fish.init(Data.fishes[p.dbLine], ai);
			fish.initRange(p.attX, p.attY, p.attW, p.attH, p.hurtX, p.hurtY,
					p.hurtW, p.hurtH);
			fishes.addElement(fish);
		}
	}

	/**
	 * Runs on every 100th frame. It reads populations 0, 1 and 2, so show ranks need at least
	 * three. dir is 3 or 4.
	 */
	void addShowBird() {
		if (!rankEnd && GMIDlet.gameIndex % 100 == 0) {
			byte dir = (byte) Tools.nextInt(3, 4);
			int[] xy = initFishXYDir(Data.fishes[pops.elementAt(0).dbLine], dir);
			int shape = Tools.nextInt(0, 2);
			if (shape == 0) {
				System.out.println("箭头队形");
				createShowArrows(pops.elementAt(1), pops.elementAt(2), xy[0],
						xy[1], dir);
			} else if (shape == 1) {
				System.out.println("波浪队形");
				createShowWave(pops.elementAt(0), xy[0], xy[1], dir,
						Tools.nextInt(10, 20));
			} else {
				System.out.println("圆圈队形");
				createShowCircle(pops.elementAt(0), pops.elementAt(2), xy[0],
						xy[1], dir);
			}
			System.out.println("dir:" + dir);
		}
	}

	/**
	 * Formation fish always get AI 6 and the caller's direction.
	 */
	void addShowFish(Population p, int x, int y, byte dir) {
		Fish fish = new Fish();
		fish.initLoca(x, y);
		fish.dir = dir;
		fish.init(Data.fishes[p.dbLine], (byte) 6);
		fish.initRange(p.attX, p.attY, p.attW, p.attH, p.hurtX, p.hurtY,
				p.hurtW, p.hurtH);
		fishes.addElement(fish);
	}

	/**
	 * dir 4 gives sign +1. Two four-fish diagonals run from y and from bottomY = y + 8h and meet
	 * at a tip at 4w, y + 4h. Three p2 fish sit in a row at that height. With w 30, h 20, x -60
	 * and y 100, the top line is (-60, 100) through (30, 160) and the tip is (60, 180).
	 */
	void createShowArrows(Population p, Population p2, int x, int y, byte dir) {
		int bottomY = y + Data.fishes[p.dbLine].h * 8;
		int sign;
		if (dir == 4) {
			sign = 1;
		} else {
			sign = -1;
		}
		for (int i = 0; i < 4; i++) {
			addShowFish(p, sign * i * Data.fishes[p.dbLine].w + x,
					Data.fishes[p.dbLine].h * i + y, dir);
			addShowFish(p, sign * i * Data.fishes[p.dbLine].w + x,
					bottomY - Data.fishes[p.dbLine].h * i, dir);
			if (i == 3) {
				addShowFish(p, sign * 4 * Data.fishes[p.dbLine].w + x,
						Data.fishes[p.dbLine].h * 4 + y, dir);
			}
		}
		int rowX = x - sign * 4 / 2 * Data.fishes[p2.dbLine].w;
		int rowY = y + Data.fishes[p.dbLine].h * 4;
		for (int i = 0; i < 3; i++) {
			addShowFish(p2, sign * i * Data.fishes[p2.dbLine].w + rowX, rowY, dir);
		}
	}

	/**
	 * Mirrors the arrow diagonals to both sides to form a diamond, with tips at ±4w, and places
	 * one p2 fish at its centre height.
	 */
	void createShowCircle(Population p, Population p2, int x, int y, byte dir) {
		int bottomY = y + Data.fishes[p.dbLine].h * 8;
		int sign;
		if (dir == 4) {
			sign = 1;
		} else {
			sign = -1;
		}
		for (int i = 0; i < 4; i++) {
			addShowFish(p, sign * i * Data.fishes[p.dbLine].w + x,
					Data.fishes[p.dbLine].h * i + y, dir);
			addShowFish(p, sign * i * Data.fishes[p.dbLine].w + x,
					bottomY - Data.fishes[p.dbLine].h * i, dir);
			addShowFish(p, -sign * i * Data.fishes[p.dbLine].w + x,
					Data.fishes[p.dbLine].h * i + y, dir);
			addShowFish(p, -sign * i * Data.fishes[p.dbLine].w + x,
					bottomY - Data.fishes[p.dbLine].h * i, dir);
			if (i == 3) {
				addShowFish(p, sign * 4 * Data.fishes[p.dbLine].w + x,
						Data.fishes[p.dbLine].h * 4 + y, dir);
				addShowFish(p, -sign * 4 * Data.fishes[p.dbLine].w + x,
						Data.fishes[p.dbLine].h * 4 + y, dir);
			}
		}
		int centerY = y + Data.fishes[p.dbLine].h * 4;
		for (int i = 0; i < 1; i++) {
			addShowFish(p2, sign * i * Data.fishes[p2.dbLine].w + x, centerY, dir);
		}
	}

	/**
	 * The sign is the reverse of the other formations: dir 4 gives -1. Each group of five fish
	 * alternates between stepping down from y and stepping up from bottomY = y + 4h, forming a
	 * zigzag.
	 */
	void createShowWave(Population p, int x, int y, byte dir, int count) {
		int bottomY = y + Data.fishes[p.dbLine].h * 4;
		int sign;
		if (dir == 4) {
			sign = -1;
		} else {
			sign = 1;
		}
		for (int i = 0; i < count; i++) {
			if (i / 5 % 2 == 0) {
				addShowFish(p, sign * i * Data.fishes[p.dbLine].w + x,
						i % 5 * Data.fishes[p.dbLine].h + y, dir);
			} else {
				addShowFish(p, sign * i * Data.fishes[p.dbLine].w + x,
						bottomY - i % 5 * Data.fishes[p.dbLine].h, dir);
			}
		}
	}

	/**
	 * True when no fish remain or when any model 14 or 15 fish has stopped horizontally.
	 */
	boolean bossStop() {
		if (fishes.isEmpty()) {
			return true;
		}
		for (int j = 0; j < fishes.size(); j++) {
			if ((fishes.elementAt(j).mode == 14 || fishes.elementAt(j).mode == 15)
					&& fishes.elementAt(j).speedX == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * In a boss rank after the third eat, a star drops near the emitter on even frames while the
	 * boss is stopped. When the fifteenth star lands the card spawns in the same frame, and the
	 * sixteenth star ends the drops. In a normal rank the emitter slides left 10 px per frame and
	 * drops a star at multiples of addTime below 600, up to max(2, 6 * curScore). curScore 1
	 * allows 540, 450, …, 0, which is 7 spots, capped at 6.
	 */
	void createStart() {
		if (isBossRank && beEatTime == 3) {
			if (starsI < 16) {

				if (GMIDlet.gameIndex % 2 == 0) {
					if (bossStop()) {
						Start s = new Start();
						s.init(startX + Tools.nextInt(-10, 10), startY
								+ Tools.nextInt(-10, 10));
						starts.add(s);
						startCount++;
						GCanvas.sound.playMusicFromSoundPool(R.raw.drop);
						System.out.println("添加一个星星startCount:" + startCount);
						starsI++;
					}
				}
				if (starsI == 15 && bossStop()) {
					if (GMIDlet.gameIndex % 2 == 0) {
						if (!takeBossCard[takeCardIndex]) {
							createBossCard();
							System.out.println("产生碎卡片");
						}
					}
				}
			}
			for (int i = 0; i < starts.size(); i++) {
				starts.elementAt(i).run();
			}
			return;
		}

		if (rankEnd) {

			if (startX > -80) {
				startX += moveX;
			}
			int addTime = 40;
			switch (curScore) {
			case 0:
				addTime = 270;
				break;
			case 1:
				addTime = 90;
				break;
			case 2:
				addTime = 45;
				break;
			case 3:
				addTime = 30;
				break;
			}
			if (startCount < Math.max(2, (curScore * 6))) {
				if (startX < 600 && startX % addTime == 0) {
					Start s = new Start();
					s.init(startX, startY);
					starts.add(s);
					startCount++;
					GCanvas.sound.playMusicFromSoundPool(R.raw.drop);
					System.out.println("添加一个星星");
				}
			}

			for (int i = 0; i < starts.size(); i++) {
				starts.elementAt(i).run();
			}
		}

	}

	/**
	 * A boss rank ends on the third eat. A normal rank ends when eatScore reaches totalBlood. On
	 * ending, the award is saved and the remaining fish speed off horizontally. In a boss rank the
	 * growth threshold instead raises the role's level toward 3. On rank 1 that is a single step,
	 * because teach page 4 then blocks it.
	 */
	void rankEnd() {
		if (isBossRank && !rankEnd && beEatTime == 3) {
			rankEnd = true;
			addAward();
			GCanvas.sound.playMusicFromSoundPool(R.raw.stageclear);
			System.out.println("游戏结束");
			for (int i = 0; i < fishes.size(); i++) {
				fishes.elementAt(i).speedX = fishes.elementAt(i).speedX * 15;
				fishes.elementAt(i).speedY = 0;
				rankEnd = true;
			}
			return;
		}
		if (eatScore >= role.totalBlood && !rankEnd) {
			if (isBossRank && !rankEnd) {
				if (teachIndex != 4) {
					if (gameRank == 1 && role.level < 3) {
						teachTouch = false;
						teachIndex = 4;
					}
					if (role.level < 3) {
						role.isChangeBody = true;
						role.changeTime = 0;
						role.level++;
						Sound.playmusic(R.raw.bgm1, true);
					}
				}
				if (beEatTime != 3) {
					return;
				}
				rankEnd = true;
			}
			addAward();
			GCanvas.sound.playMusicFromSoundPool(R.raw.stageclear);
			System.out.println("游戏结束");
			for (int i = 0; i < fishes.size(); i++) {
				fishes.elementAt(i).speedX = fishes.elementAt(i).speedX * 15;
				fishes.elementAt(i).speedY = 0;
				rankEnd = true;
			}
			rankEnd = true;
		}
	}

	/**
	 * An eaten animal is replaced by a new one of the same type after appearTime ticks.
	 */
	void addAnimal() {
		for (int i = 0; i < animals.size(); i++) {
			Animal a = animals.elementAt(i);
			if (a.isEaten) {
				a.eatenTime++;
				if (a.eatenTime >= a.appearTime) {
					Animal r = new Animal();
					int type = getAniType(a.type, a.moveType);
					r.init(Data.animals[type]);
					animals.add(r);
					animals.remove(a);
					System.out.println("添加一个动物type:" + type);
				}
			}
		}
	}

	void runAnimal() {
		for (int i = 0; i < animals.size(); i++) {
			animals.elementAt(i).run();
		}
	}

	void drawAnimals() {
		for (int i = 0; i < animals.size(); i++) {
			animals.elementAt(i).paint();
		}
	}

	void drawFish(int tag) {


		for (int i = 0; i < fishes.size(); i++) {
			fishes.elementAt(i).paint(tag);
		}
	}

	/**
	 * Pending tools appear once createTime reaches appearTime, at a random x at least 200 px from
	 * each side. They start below the map when moving up and above it otherwise. i-- keeps the
	 * scan aligned after removal.
	 */
	void addGameTool() {
		// Pending tools stop appearing once the rank has ended.
		if (rankEnd) {
			return;
		}

		for (int i = 0; i < gameTools.size(); i++) {
			GameTool g = gameTools.elementAt(i);
			g.createTime++;
			if (g.createTime >= g.appearTime) {
				// 随机产生地点 。
				g.init(g, Tools.nextInt(200, Map.mapW - 200), g.speed > 0 ? Map.mapH
						: -50);
				System.out.println("添加一种道具:" + g.type);
				tools.add(g);
				gameTools.remove(i);
				i--;
			}
		}

		// A missed tool that was not eaten comes back after another appearTime ticks at a new
		// random x, and its counter restarts.
		for (int i = 0; i < tools.size(); i++) {
			GameTool g = tools.elementAt(i);
			if (g.isMiss && !g.isEaten) {
				g.createTime++;
				if (g.createTime >= g.appearTime) {
					// 随机产生地点 。
					g.init(g, Tools.nextInt(200, Map.mapW - 200),
							g.speed > 0 ? Map.mapH : -50);
					g.createTime = 0;
					System.out.println("新产生一个道具:" + g.type);
				}
			}
		}
	}

	/**
	 * While stars are being collected the camera follows the emitter. Play advances only once
	 * teaching no longer blocks, and a tool explanation freezes it. While paused, fish and role
	 * stop, but the end checks, stars, animals and tools still run. rankEnd runs before
	 * createStart and changeWin, so the award is in place before stars and the win panel.
	 */
	void runGame() {
		posX = role.x;
		posY = role.y;
		if (pickUpStart && !starts.isEmpty()) {
			map.moveScreen(startX + Map.setOffX, startY + Map.setOffY);
			map.adjustScreen(startX + Map.setOffX, startY + Map.setOffY);
		} else {
			map.moveScreen(posX, posY);
			map.adjustScreen(role.x, role.y);
		}
		if (gameRank != 1 && gameRank != 2 && !showRank
				&& (teachTouch || teachIndex == 0) || teachTouch) {
			if (teachToolIndex != -1 && !teachContinue) {
				runFish = false;
			} else {
				if (!isPause()) {
					runFish();
					if (showRank) {
						addShowBird();
					} else {
						addFish();
					}
				} else {
					runFish = false;
				}
				if (!isPause()) {
					role.run();
				}
				rankEnd();
				createStart();
				changeWin();
				addAnimal();
				addGameTool();
				runAnimal();
				runGameTool();
			}
		} else {
			teachTime++;
			runFish = false;
		}
	}

	/**
	 * Layers go map, animals, tools, fish, role, HUD and teaching. The remaining overlays use the
	 * same gate as runGame.
	 */
	void drawGame() {
		// 地图
		map.paint(null, null, 0);

		drawAnimals();
		drawGameTool();
		drawFish(1000);
		role.paint(1000);
		drawUI();
		drawStarts();
		drawUIBlood2();
		drawTeach();
		if (gameRank != 1 && gameRank != 2 && !showRank
				&& (teachTouch || teachIndex == 0) || teachTouch) {
			if (teachToolIndex == -1 || teachContinue) {
				role.drawTip();
				role.drawChangeBody(1000, role.changeX, role.changeY);
				drawContinueCount();

				drawDoubleHitEffect();
				drawFlyScore();
				drawThrowStarts();
				drawSystemEvent();
			} else {
				drawTeachGameTool();
			}
		}
	}

	void drawGameRank() {}

	/**
	 * The boss bar is cropped by beEatTime: 148, 74, 49 and then 0 px wide, so beEatTime must stay
	 * within 0..3.
	 */
	void drawUI() {
		Tools.addImage(0, 4, Map.setOffX + 0, Map.setOffY + 0, (byte) 0,
				(byte) 0, 3000);
		Tools.addGridImage(0, 5, Map.setOffX + 286, Map.setOffY + 0, 3, 1,
				GMIDlet.gameIndex / 10 % 3, 0, (byte) 3, (byte) 0, 3000);
		Tools.addNum(shopNum[0], 0, 44, Map.setOffX + 306, Map.setOffY + 50,
				10, -4, (byte) 5, 3000);
		Tools.addImage(0, 6, Map.setOffX + Map.screenWidth, Map.setOffY + 0, (byte) 6,
				(byte) 0, 3000);
		if (gameRank >= 3) {
			Tools.addGridImage(0, 8, Map.setOffX + Map.screenWidth, Map.setOffY + 50, 1, 2,
					0, GMIDlet.gameIndex / 10 % 2, (byte) 6, (byte) 0, 3000);
		}
		if (isBossRank) {
			// Boss 血条宽度，按被吃次数递减
			int[] bossBarWidth = { 148, 74, 49, 0 };
			Tools.addImage(0, bossIcon, Map.setOffX + 242, Map.setOffY + 42,
					(byte) 3, (byte) 0, 3000);
			Tools.addImage(0, 36, Map.setOffX + 203, Map.setOffY + 59, 0, 0,
					bossBarWidth[beEatTime], 11, (byte) 0, (byte) 0, 3000);
		}
	}

	/**
	 * lifeVaue counts half-stars over three slots. For example, 3 draws one full icon and a half
	 * icon in the second slot.
	 */
	void drawStarts() {
		int offX = Map.setOffX + 373;
		int offY = Map.setOffY + 22;
		for (int i = 0; i < 3; i++) {
			Tools.addImage(0, 27, i * 35 + offX, offY, (byte) 4, (byte) 0, 3000);
		}
		for (int i = 0; i < lifeVaue / 2; i++) {
			Tools.addImage(0, 29, i * 35 + offX, offY, (byte) 4, (byte) 0, 3000);
		}
		if (lifeVaue % 2 != 0) {
			Tools.addImage(0, 28, lifeVaue / 2 * 35 + offX, offY, (byte) 4,
					(byte) 0, 3000);
		}
	}

	/**
	 * Each full perBloodValue segment draws a full bar at its barX slot. A partial segment draws
	 * at the slot after the last full one. With segments of 100 and eatScore 150, slot 0 is full
	 * and slot 1 gets width 44 * 50 / 100 = 22. The icon loop reads pops 0..2.
	 */
	void drawUIBlood2() {
		int[] barX = { 40, 86, 130, 175 };
		int filled = 0;
		int next = 0;
		for (int i = 0; i < role.perBloodValue.length; i++) {
			if (eatScore >= role.perBloodValue[i] + filled) {
				filled += role.perBloodValue[i];
				drawBlood(44, barX[i], 3000);
				next = i + 1;
			} else {
				drawBlood(44 * (eatScore - filled) / role.perBloodValue[i],
						barX[next], 3000);
			}
		}
		int[] iconX = { 86, 131, 175 };
		if (pops != null) {
			for (int i = 0; i < iconX.length; i++) {
				int dbLine = pops.elementAt(i).dbLine;
				int icon = Data.fishes[dbLine].icon;
				Tools.addGridImage(0, 32, iconX[i] + Map.setOffX,
						Map.setOffY + 43, 1, 10, 0, icon, (byte) 5, (byte) 0,
						3000);
			}
		}
	}

	/**
	 * While stars can be collected, only ctrlState 2 picks stars and the role receives no input.
	 */
	public void touch(int x, int y, int ctrlState) {
		if (pickUpStart) {

			if (ctrlState == 2) {
				pickUpStart(x, y);
			}
			return;
		}

		role.ctrl(x, y, ctrlState);

	}

	/**
	 * true means teaching is not blocking play.
	 */
	static boolean teachTouch = false;
	static int teachTime = 0;
	static int teachIndex = 0;

	/**
	 * Properties and lists are reset before the script's init events run until runInitEvent
	 * returns true. loadMap, loadSpriteRes and initGameTool then read rankMap, pops and
	 * initGameTool, which initRank and setFish fill. A normal rank starts with the rank-number
	 * intro.
	 */
	private static void SM_RANK() {
		try {
			Window.removeDragWindow();
			Tools.removeImageGroup(7);
			System.out.println("gameRank:" + gameRank);
			initProperty();
			removeVector();
			GCanvas.clearSystemEvent();
			if (gameRank == 1) {
				Tools.loadImages(15);
			}
			UI.initRankButton();

			try {
				Script.loadScript(gameRank);

				while (true) {
					// 初始化脚本
					if (Script.runInitEvent()) {
						break;
					}
				}

			} catch (Exception e) {
				System.err.println("Script.loadScript error!");
				e.printStackTrace();
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		}

		loadMap();
		loadSpriteRes();
		role.init();
		initAnimal();
		initGameTool();
		Sound.loadSoundPoolRes(R.raw.stageclear);
		Sound.loadSoundPoolRes(R.raw.win);

		if (!showRank) {
			initShowRank();
		}
	}

	/**
	 * Shows event 13 (the rank number), then 14, at speed 2 with operations stopped.
	 */
	static void initShowRank() {
		initMenuEffect((byte) 13, (byte) 14, 2, true);
	}

	/**
	 * Creates the two animals chosen by getAnimalIndex.
	 */
	static void initAnimal() {
		int[] types = getAnimalIndex();
		for (int i = 0; i < types.length; i++) {
			int k = types[i];
			System.out.println("获得动物which:" + k);
			Animal a = new Animal();
			a.init(Data.animals[k]);
			animals.add(a);
		}
	}

	/**
	 * Each script tool waits in gameTools until its appearTime. Tools moving upward start at the
	 * bottom of the map and the others above it.
	 */
	static void initGameTool() {
		if (initGameTool != null) {
			for (int i = 0; i < initGameTool.length; i++) {
				// Tool indices from the script are clamped to 0..3. Index 4 is the boss card,
				// created only by createBossCard.
				int index = Math.max(0, Math.min(3, initGameTool[i]));
				GameTool g = new GameTool();
				g.init(Data.gameTools[index], Tools
						.nextInt(200, Map.mapW - 200),
						Data.gameTools[index].speed > 0 ? Map.mapH : -50);
				System.out.println("初始化道具类型：" + g.type);
				gameTools.add(g);
			}
		}

	}

	/**
	 * Replays the current rank. The map and loaded images are kept, so loadMap and initGameTool
	 * are not called.
	 */
	public static void SM_Rank_Restart() {
		GCanvas.clearSystemEvent();
		initProperty();
		restart = true;
		removeVector();
		UI.initRankButton();
		try {
			Script.loadScript(gameRank);
			while (true) {
				// 初始化脚本
				if (Script.runInitEvent()) {
					break;
				}
			}

		} catch (Exception e) {
			System.err.println("Script.loadScript error!");
			e.printStackTrace();
		}

		role.init();
		loadSpriteRes();
		initAnimal();
		if (!showRank) {
			initShowRank();
		}

	}

	/**
	 * Reloads the script, map and entities for the new gameRank without calling free(), saves the
	 * records and explicitly clears the pause.
	 */
	public static void SM_RankToRank() {

		GCanvas.clearSystemEvent();
		initProperty();
		removeVector();
		restart = true;

		UI.initRankButton();

		try {
			Script.loadScript(gameRank);
			while (true) {
				// 初始化脚本
				if (Script.runInitEvent()) {
					break;
				}
			}

		} catch (Exception e) {
			System.err.println("Script.loadScript error!");
			e.printStackTrace();
		}


		loadMap();
		role.init();
		loadSpriteRes();
		initAnimal();
		initGameTool();
		pause = false;
		Record.writeDB();
		if (!showRank) {
			initShowRank();
		}

	}

	/**
	 * Keeps the image groups of the current map and releases the other two maps' groups: map 1
	 * keeps 37 and 38, map 2 keeps 39 and 41, and any other value keeps 40 and 42.
	 */
	static void loadMap() {
		if (rankMap == 1) {
			Tools.removeImageGroup(39);
			Tools.removeImageGroup(40);
			Tools.removeImageGroup(41);
			Tools
					.removeImageGroup(42);
		} else if (rankMap == 2) {
			Tools.removeImageGroup(37);
			Tools.removeImageGroup(40);
			Tools.removeImageGroup(38);
			Tools
					.removeImageGroup(42);
		} else {
			Tools.removeImageGroup(39);
			Tools.removeImageGroup(37);
			Tools.removeImageGroup(41);
			Tools
					.removeImageGroup(38);
		}
	}

	/**
	 * Data is loaded first. initRankData then allocates the score and lock arrays before
	 * Record.readDB fills them, so that order must hold.
	 */
	public static void SM_initMainMenu() throws IOException {
		Tools.loadImages(6);
		Tools.loadImages(7);
		Tools.loadImages(14);
		Data.loadDB();
		Data.loadSpriteData();
		Tools.initOverallAlpha();
		Data.loadEffData();

		sysBn = new Button[8]; // 控制按钮

		for (int i = 0; i < sysBn.length; i++) {
			sysBn[i] = new Button();
		}


		initRankData(1, new short[] { 10, 10, 10 });
		Record.readDB();
		Record.readSmsDB();

	}

	/**
	 * The rectangle extends 20 px above and below the screen.
	 */
	static void drawColorScreenBG(int color, int tag

	) {

		Tools.addRect(Map.setOffX, Map.setOffY - 20, Map.screenWidth,
				Map.screenHeight + 40, true, (byte) 0, color, tag);

	}

	/**
	 * After the rank is freed and saved, group 7, which SM_RANK released, is loaded again for the
	 * chooser.
	 */
	private static void SM_OUTRANK() {
		// 释放

		free();

		Record.writeDB();
		try {
			Tools.loadImages(7); // 选关界面资源(加载和释放放在一起)
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Appends a population. Population 13 or 14 marks a boss rank with its icon, and every other
	 * id clears the flag.
	 */
	static void setFish(int which, int maxNum, int initDelay, int refreshSpan,
			int firstRefreshMin, int firstRefreshMax, short[] aiScript) {
		Population p = new Population();
		p.init(which, maxNum, initDelay, refreshSpan, firstRefreshMin,
				firstRefreshMax, aiScript);
		pops.addElement(p);
		System.out.println("添加种群种类：" + which + "  最大数量:" + maxNum + "  起始刷新时间:"
				+ initDelay + "  刷新间隔:" + refreshSpan + "  最小数量:"
				+ firstRefreshMin + "  最大数量:" + firstRefreshMax);
		isBossRank = false;
		if (which == 13) {
			isBossRank = true;
			bossIcon = 35;
		}
		if (which == 14) {
			isBossRank = true;
			bossIcon = 34;
		}
	}

	static boolean runFish = false;
	static boolean showRank = false;
	static int endGameTime = 0;

	static void initGame(short[] initGame) {

	}

	static boolean teachContinue = false;
	static byte teachToolIndex = -1;

	/**
	 * The help image is anchored at the bottom centre of the screen.
	 */
	void drawHelp(int tag) {
		Tools.addMask(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, 0x33000000, tag);
		Tools.addImage(21, 0, Map.setOffX + 266, Map.setOffY
				+ Map.screenHeight, (byte) 5,
				(byte) 0, tag);
	}


	static boolean haveBossCard = false;

	static short[] rankLen;

	/**
	 * Reads the rank settings from script slots. A value of 0 in slot 0 marks a show rank and
	 * opens teach page 5. takeCardIndex is clamped to 0..7 so it can index whichBody. Only the
	 * next rank is queued for unlocking.
	 */
	public static void initRank(short[] initRank) {
		if ((byte) Variable.getInt(initRank[0], Script.exp, Script.bInt) == 0) {
			showRank = true;
			teachIndex = 5;
			teachTouch = false;
		}

		rankMusic = (byte) Variable.getInt(initRank[4], Script.exp,
				Script.bInt);// music
		rankMap = (byte) Variable.getInt(initRank[5], Script.exp,
				Script.bInt);// map

		takeCardIndex = (byte) Variable.getInt(initRank[6], Script.exp,
				Script.bInt);

		takeCardIndex = (byte) Math.min(whichBody.length - 1, Math.max(0,
				takeCardIndex));

		System.out.println("initRank takeCardIndex:" + takeCardIndex);

		initGameTool = Variable.getArray(initRank[16], Script.array);

		if (initGameTool != null) {
			for (int i = 0; i < initGameTool.length; i++) {
				System.out.println("initRank initGameTool[i]:"
						+ initGameTool[i]);
			}

		}

		unlocked_rank = new short[] { (short) (gameRank + 1) };
	}

	/**
	 * Life counted in halves, with 6 meaning three full stars.
	 */
	static int lifeVaue = 6; // max = 6

	/**
	 * Rounds half-stars up: 6 and 5 give 3, 4 and 3 give 2, 2 and 1 give 1, and 0 gives 0.
	 */
	private static int getScore() {
		return lifeVaue % 2 == 0 ? lifeVaue / 2 : (lifeVaue + 1) / 2;
	}

	static int effectImage;

	/**
	 * While showHitEffect is on, effectIndex climbs and the scale step is min(3, effectIndex). At
	 * 15 the effect switches off with the index at 3. It then shrinks through steps 3, 2, 1, 0 and
	 * returns to the idle value 10. The position is clamped to the screen.
	 */
	void drawDoubleHitEffect() {
		int[][] arr = new int[][] { { 25, 18 }, { 28, 23 }, { 30, 31 },
				{ 30, 36 } };
		float[] scales = new float[] { 0.1f, 0.5f, 0.8f, 1.0f };

		if (showHitEffect || (!showHitEffect && effectIndex <= 3 && effectIndex >= 0)) {
			int scaleStep = Math.min(3, effectIndex);

			if (!showHitEffect) {
				scaleStep = Math.max(0, effectIndex);
			}
			Tools.addImage(0, effectImage, Math.min(Math.max(70, showX +
					Map.setOffX), Map.setOffX + 463), Math
					.min(Math.max(100, showY + Map.setOffY), Map.setOffY + 433), 0,
					scales[scaleStep], scales[scaleStep], (byte) 4,
					(byte)0, 4000, null);
			if (showHitEffect && GMIDlet.gameIndex % 1 == 0) {
				effectIndex++;
			}

			if (!showHitEffect && effectIndex <= 3 && GMIDlet.gameIndex % 1 == 0) {
				effectIndex--;
			}
		}

		if (!showHitEffect && effectIndex < 0) {
			effectIndex = 10;
		}
		if (effectIndex >= 15) {
			showHitEffect = false;
			effectIndex = arr.length - 1;


		}
	}
	/**
	 * How many times the boss has been eaten. The third ends a boss rank.
	 */
	static byte beEatTime = 0;
	/**
	 * Star emitter position, reset to (800, 220) by initProperty. It moves by moveX per frame.
	 */
	static int startX = 800;
	static int startY = 220;
	static int moveX = -10;
	static int startCount = 0;

	static int showX;
	static int showY;

	/**
	 * Falls back to motion type 0 when the requested type has no data, and returns 0 when the
	 * sprite has no motion data.
	 */
	public static byte getMotionValue(short spriteID, byte type, byte valueIndex,
			int frameIndex) {
		return (Data.spriteMotionData[spriteID] != null) ? (Data.spriteMotionData[spriteID][type] != null) ? (byte) Tools
				.getMotionValue(
						Data.spriteMotionData[spriteID][type][frameIndex],
						valueIndex)
				: getMotionValue(spriteID, (byte) 0, valueIndex, frameIndex)

		: (byte) 0;
	}

	/**
	 * Same fallback as getMotionValue, for the frame count.
	 */
	public static int getMotionLength(short spriteID, byte type) {
		return Data.spriteMotionData[spriteID] != null ? Data.spriteMotionData[spriteID][type] != null ? Data.spriteMotionData[spriteID][type].length
				: Data.spriteMotionData[spriteID][0].length : 0;
	}

	/**
	 * Stars tapped this rank. The seventh triggers the message in pickUpStart.
	 */
	static byte pickCount = 0;

	private static boolean finishEvent = false;

}
