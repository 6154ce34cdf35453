/*
 * Runs the player fish for each game tick and draws it. run() steers the fish toward the last
 * touch point and tests it against the fish, animal and tool lists in Engine. It then advances the
 * animation, hurt timer and poison, moves the level up or down, and clamps the position to the
 * map. All scoring goes through the shared Engine.eatScore, and the level thresholds come from
 * perBloodValue. setStatus only queues an animation state in nextStatus, and runCurIndex applies
 * it. runCurIndex also rebuilds the sprite offsets sx/sy that paint adds x/y to, so run must come
 * before paint in each frame. init applies the Message.PPData flags and Engine.evoDegree upgrades
 * and must be called before each round.
 */
package com.tc.rsdxn2;

import java.util.Vector;

public class Role {
	/**
	 * Index into the sprite, motion and collision-area tables in Data and Engine; changeMode sets
	 * it from level.
	 */
	short mode = 20; // 动作
	int sx, sy, index;
	int eatW, eatH;//范围
	float scale;
	int alf;
	byte frameTimes;
	int num;
	int numX, numY;
	int changeX, changeY;
	boolean isChangeBody;
	int buyMoneyIndex;
	/**
	 * These are static, so every Role shares them. init sets the first three from Message.PPData,
	 * and the stop tool's timer clears eatStop.
	 */
	static boolean doubleGrowUp = false;
	static boolean bigBird = false;
	static boolean notShinkBody = false;
	static boolean eatStop = false;
	int giveIndex;
	boolean giveTip = true;
	boolean poisoning;

	///////////////////////////////////////////
	byte curStatus = -1;
	byte level;
	short attX, attY, hurtX, hurtY;//相对位置
	/**
	 * attX..attH is the mouth box used for eating and hurtX..hurtH the body box used for being
	 * hit; setDefaultArea overwrites both from Data.defaultArea when that entry exists.
	 */
	short attW = 30, attH = 30, hurtW = 200, hurtH = 200;
	int x, y, targetX, targetY, w, h;//绝对位置
	int speedX, speedY;
	int speedMax = 60;
	byte dir = 4;
	int initBlood = 100;//最小的血量
	int perBlood = 200;
	/**
	 * Filled by the constructor with 100, 200, 300 and 400; the sum of entries 0..n is the score
	 * needed to be at level n.
	 */
	int[] perBloodValue = new int[4];
	int totalBlood;//一共需要的血量
	final byte TYPE_MAX = 3;
	boolean isPoint;
	/**
	 * Damage multiplier shared by all roles, set in init to 1 - 0.2 * evoDegree[0]; degree 2 gives
	 * 0.6, so a 100-point hit costs 60.
	 */
	static float hurtDegree;
	byte nextStatus;
	int hurtTimeMax = 50;
	/**
	 * Counts up to hurtTimeMax after a hit; a new hit is accepted only at the maximum, and paint
	 * blinks the sprite while it is below.
	 */
	int hurtTime = hurtTimeMax;
	private int motionLen;
	boolean calcSpeed;
	int poisonTime;// 小于100
	boolean eatDouble;// 是否吃到了双倍球
	boolean eatProtect;
	boolean eatBottle;
	/**
	 * continueTime counts ticks since the last fish was eaten; once it passes continueEatCountMax
	 * the chain in continueEatCount ends.
	 */
	int continueEatCount;//连续吃的鱼个数
	int continueEatCountMax = 20;
	int continueTime;
	/**
	 * Cooldown, counting up to 20, between bites when two level-3 fish meet.
	 */
	short eatBossTime;

	// 变身效果
	int changeTime;
	 /**
	  * Any level above 2 falls to the default, mode 23. setDefaultArea must follow so the hit
	  * boxes match the new sprite size.
	  */
	 void changeMode(){
		switch (level) {
		case 0:
			mode = 20;
			w = 81;
			h = 54;
			eatW = 30;
			eatH = 30;
			break;
		case 1:
			mode = 21;
			w = 96;
			h = 72;
			eatW = 40;
			eatH = 40;
			break;
		case 2:
			mode = 22;
			w = 150;
			h = 90;
			eatW = 50;
			eatH = 50;
			break;
		default:
			mode = 23;
			w = 240;
			h = 160;
			eatW = 80;
			eatH = 80;
			break;
		}
		setDefaultArea();
	}
	 /**
	  * dir 4 faces right and 3 faces left; a zero speedX keeps the last facing.
	  */
	 void changeDir(){
		if (speedX > 0) {
			dir = 4;
		}
		if (speedX < 0) {
			dir = 3;
		}
	}

	/**
	 * Converts the world position to screen space, the space ctrl's touch coordinates arrive in,
	 * so calSpeed compares like with like.
	 */
	private int getScreenX(){
		return x - Map.setOffX;
	}
	private int getScreenY(){
		return y - Map.setOffY;
	}
	 /**
	  * The speed is proportional to the gap but at least 1 in magnitude, so small gaps still
	  * close. Example: max 60, gap 240, screen 800 gives 60*240/800 = 18, and a gap of 5 gives 0,
	  * raised to 1.
	  */
	 private int getSpeed(int offSet, int standard, int max) {
		if (offSet == 0) {
			return 0;
		} else if (offSet < 0) {
			return Math.min(-1, max * offSet / standard);
		} else {
			return Math.max(1, max * offSet / standard);
		}
	}

	// 创建主角
	Role() {
		// Fills perBloodValue with 100, 200, 300 and 400, so totalBlood is 1000. It also resets
		// the shared Engine.eatScore to initBlood.
		x = 375;
		targetX = 375;
		y = 160;
		targetY = 160;
		w = 90;
		h = 60;

		nextStatus = -1;
		curStatus = -1;
		level = 0;
		Engine.eatScore = initBlood;
		for (int i = 0; i < perBloodValue.length; i++) {
			totalBlood += initBlood*(i+1);
			perBloodValue[i] = initBlood*(i+1);
			System.out.println("perBloodValue["+i+"]:"+perBloodValue[i]);
		}
		System.out.println("totalBlood:"+totalBlood);	
	}

	// 吃掉动物 加分
	void addScore(int score, int eatX, int eatY) {
		// 飞分数
		Engine.flyScore.addElement(new int[] {
				score * (eatDouble == false && doubleGrowUp == false ? 1 : 2),
				eatX, eatY, 0, 0 });
		// 加分数
		Engine.eatScore += score
				* (eatDouble == true || doubleGrowUp == true ? 2 : 1);
		// 播放动作
		setStatus((byte) -2);
		// 吞噬音效
		GCanvas.sound.playMusicFromSoundPool(R.raw.eatanimal);
	}

	// 解析出触屏点到主角的方向 并计算速度
	void calSpeed() {
		// 获得速度
		int offX = targetX - getScreenX();
		// A gap of a whole screen width or height yields speedMax on that axis.
		int offY = targetY - getScreenY();
		speedX = getSpeed(offX, GCanvas.SCREEN_WIDTH, speedMax);
		speedY = getSpeed(offY, GCanvas.SCREEN_HEIGHT, speedMax);
	}

	// 计算触屏点
	void calTarget(int x, int y) {
		targetX = x;
		targetY = y;
	}

	// 控制按钮
	void ctrl(int x, int y, int type) {
		// Only a press (type 0) sets isPoint, which lets run start moving; move and release just
		// retarget, and only init clears isPoint.
		switch (type) {
		case 0:
			//pen按下走
			isPoint = true;
			calTarget(x, y);
			break;
		case 1:
			//pen移动走
			calTarget(x, y);
			break;
		case 2:
			//pen弹起
			calTarget(x, y);
			break;
		}
	}

	// 获取的价格效果
	 void drawBuyMoney(int screenLayer, int offX, int offY, int fx, int fy) {
		// Moves num from (offX, offY) to (fx, fy) over 21 calls: step i draws at fx + (20 - i) *
		// dx / 20, so step 0 is at offX and step 10 is halfway. Step 20 clears num and the
		// counter, and the increment below restarts it at 1.
		int dx = offX - fx;
		int dy = offY - fy;
		for (int s = 0; s <1; s++) {
			int buyMoneyIndex2 = buyMoneyIndex - s * 4;
			if (s == 9 && buyMoneyIndex2 > 20) {
				return;
			}
			if (buyMoneyIndex2 <= 20 && buyMoneyIndex2 >= 0) {
				if (buyMoneyIndex2 == 20) {
					num = 0;
					buyMoneyIndex = 0;
				}

				drawGetItems(fx + (20 - buyMoneyIndex2) * dx / 20, fy
						+ (20 - buyMoneyIndex2) * dy / 20,
						Tools.ALPHA[(20 - buyMoneyIndex2) * 20 / 20],
						screenLayer, num);
			}
		}
		buyMoneyIndex++;
	}

	// 获取道具的动画效果
	void drawGetItems(int fx, int fy, int alpha, int screenLayer, int num) {
		// Adds the map offset back so Tools.addNum receives world coordinates.
		Tools.addNum(num, 0, 1, fx + Map.setOffX, fy
				+ Map.setOffY, 10, -4, 0, (byte) 4,
				screenLayer);
	}

	// 进化身体
	void drawChangeBody(int type, int offX, int offY) {
		// While isChangeBody is set, changeTime steps through a 13-frame evolution animation.
		// Frames 0-7 alternate two images, frame 8 plays the level-up sound, and frames 9-11 fade
		// in overlays. Frame 12 calls changeMode to switch to the new level's sprite and hit
		// boxes, ends the change and restarts the tip. The eat methods skip all collisions until
		// then.
		if (isChangeBody) {
			// Image indexes in set 36 for the base, flash and final frames; level 0 and any level
			// not listed keep this default.
			int changeBodySign[] = new int[] { 0, 12, 11 };
			switch (level) {
			case 1:
				changeBodySign = new int[] { 0, 12, 11 };
				break;
			case 2:
				changeBodySign = new int[] { 2, 13, 3 };
				break;
			case 3:
				if (Engine.showRank) {
					changeBodySign = new int[] { 0, 4, 14 };
				} else {
					changeBodySign = new int[] { 3, 4, 14 };
				}
				break;
			}
			if (changeTime == 8) {

				// 升级声音
				GCanvas.sound.playMusicFromSoundPool(R.raw.levelup);
			}
			switch (changeTime) {
			case 0:
			case 2:
			case 4:
			case 6:
				drawChangeBodyImage(changeBodySign[0], type, 1, offX, offY);
				break;
			case 1:
			case 3:
			case 5:
			case 7:
				drawChangeBodyImage(changeBodySign[1], type, Tools.ALPHA[8],
						offX, offY);
				drawChangeBodyImage(changeBodySign[0], type, 1, offX, offY);
				break;
			case 8:
				drawChangeBodyImage(changeBodySign[2], type, 1, offX, offY);
				break;
			case 9:
				drawChangeBodyImage(changeBodySign[0], type, 1, offX, offY);
				drawChangeBodyImage(1, type, 0, offX, offY);
				break;
			case 10:
				drawChangeBodyImage(changeBodySign[1], type, Tools.ALPHA[8],
						offX, offY);
				drawChangeBodyImage(changeBodySign[0], type, Tools.ALPHA[8],
						offX, offY);
				drawChangeBodyImage(5, type, 0, offX, offY);
				break;
			case 11:
				drawChangeBodyImage(changeBodySign[1], type, Tools.ALPHA[16],
						offX, offY);
				drawChangeBodyImage(changeBodySign[0], type, Tools.ALPHA[3],
						offX, offY);
				drawChangeBodyImage(6, type, 0, offX, offY);
				break;
			case 12:
				drawChangeBodyImage(changeBodySign[1], type, 1, offX, offY);
				changeMode();
				isChangeBody = false;
				giveTip = true;
				giveIndex = 0;
				changeTime = 0;
				break;
			}
			// gameIndex % 1 is 0 for any int, so changeTime advances by one on every call.
			changeTime += GMIDlet.gameIndex % 1 == 0 ? 1 : 0;
		}
	}

	/**
	 * Mirrored when the role faces left (dir 3).
	 */
	void drawChangeBodyImage(int index, int type, int alpha, int offX, int offY) {
		Tools.addImage(36, index, offX, offY, alpha, 1, 1,
				(byte) 4, dir == 3 ? (byte) 1
						: (byte) 0, type, null);
	}

	// 创建提示身体说明
	void drawTip() {
		// Shows the icon of the next target fish, which grows over four stages (scale 0.2 up to
		// 1.3) while giveTip is set. giveIndex climbs on even gameIndex frames and the stage is
		// capped at 3. At 25 the tip flips to shrinking from stage 3, and below 0 giveIndex jumps
		// to 10, which keeps the block hidden until changeMode's caller or isShrinkBody resets
		// giveTip.
		if (level != 3 && Engine.runFish) {
			int tipW = 10;
			int tipH = 10;
			int[][] startPos = new int[][] { { 25, 18 }, { 28, 23 }, { 30, 31 },
					{ 30, 36 } };
			float[] scale = new float[] { 0.2f, 0.4f, 0.8f, 1.3f };
			if (giveTip == true || giveTip == false && giveIndex <= 3&&giveIndex >= 0) {
				int giveIndex2 = Math.min(3, giveIndex);
				if (!giveTip) {
					giveIndex2 = Math.max(0, giveIndex);
				}
				// 画出遮罩
				Tools.addGridImage(0, 17, x - tipW, y - tipH, 4,
						1, giveIndex2, 0, (byte) 8, (byte) 0,
						3000);
				// 画出图标
				int dbLine = Engine.pops.elementAt(level).dbLine;
				int targetIndex = Data.fishes[dbLine].icon;
				Tools.addGridImage(0, 32, x - tipW
						- startPos[giveIndex2][0], y - tipH
						 - startPos[giveIndex2][1], 1, 10, 0, targetIndex,
						scale[giveIndex2], scale[giveIndex2], (byte) 4,
						(byte) 0, 3000, null);
				if (giveTip) {
					if (GMIDlet.gameIndex % 2 == 0) {
						giveIndex++;
					}
				}
				if (!giveTip && giveIndex <= 3) {
					if (GMIDlet.gameIndex % 2 == 0) {
						giveIndex--;
					}
				}
			}
			if (giveTip == false && giveIndex < 0) {
				giveIndex = 10;
			}
			if (giveIndex >= 25) {
				giveTip = false;
				giveIndex = startPos.length - 1;
			}
		}
	}

	// 吃任何鱼的逻辑
	void eatEnemy() {
		// Cleared every tick, so the slowdown from a level -4 bird lasts only while the two
		// overlap.
		calcSpeed = false;

		if (eatBossTime < 20) {
			eatBossTime++;
		}
		continueTime++;
		if (continueTime > continueEatCountMax) {
			// Pinned at max + 1 so the counter stops growing, and the finished chain is recorded
			// as the best in Engine.continueEatCount.
			continueTime = continueEatCountMax + 1;
			// 清空连续吃鱼, 记录最大连续数
			if (continueEatCount > Engine.continueEatCount) {
				Engine.continueEatCount = continueEatCount;
			}
			continueEatCount = 0;
		}
		if (isChangeBody == false && Engine.rankEnd == false) {
			// At most one fish is eaten per tick, because each eat path returns.
			for (int r = 0; r < Engine.fishes.size(); r++) {
				Fish f = Engine.fishes.elementAt(r);

				// 吃肉相撞
				if (isEat(f)) {
					if (f.level < 0) {
						// 特殊的鸟
						eatSpecialBird(f);
						return;
					}

					// 同为最高级
					if (level == 3 && f.level == 3) {
						// Two level-3 fish do not eat each other: the role bites and the other
						// plays its hurt state, at most once every 20 ticks.
						if (f.curStatus != -3 && eatBossTime >= 20) {
							setStatus((byte) -2);
							f.setStatus((byte) -3);
							eatBossTime = 0;
							playEatSound(3);
						}
						return;
					}
					// 比自己小则吃掉
					if (level >= f.level) {
						// 加分
						Engine.eatScore += f.score
								* (eatDouble == false && doubleGrowUp == false ? 1
										: 2);

						num = f.score
								* (eatDouble == false && doubleGrowUp == false ? 1
										: 2);
						numX = f.x;
						numY = f.y;

						int type = f.dieState;
						int fishLevel = f.level;
						// 飞分数
						Engine.flyScore.addElement(new int[] { num, numX, numY, 0, 0 });
						f.isEatByRole = true;
						// 播放吞噬
						setStatus((byte) -2);
						// 增加到连续吃掉的鱼
						if(continueTime <= continueEatCountMax){
							continueEatCount++;
						}
						
						// 吸走鱼
						Effect.addEffect(numX, numY, type, 0, 3001);
						playEatSound(fishLevel);
						continueTime = 0;
						judgeContinueEffect(continueEatCount,x,y);
						return;// 直接返回
					}
				}

				// 被其他比自己大的鱼吃掉
				if (level < f.level) {
					// While protected, larger fish are skipped, and smaller fish later in the list
					// can still be eaten this tick.
					if (eatProtect) {
						continue;
					}
					// hurtTime is reset to 0 and runHurtTime does not count during the -3
					// animation, so the protection lasts for the animation plus hurtTimeMax ticks.
					if (isHurt(f) && curStatus != -3) {
						if (hurtTime >= hurtTimeMax) {
							setStatus((byte) -3);
							// 播放受击声音
							GCanvas.sound.playMusicFromSoundPool(R.raw.hurt);
							hurtTime = 0;
							// 扣除分数, 由鱼的类型决定吃的数量
							Engine.eatScore -= f.attack * hurtDegree;
							Engine.lifeVaue--;
							Engine.lifeVaue = Math.max(0, Engine.lifeVaue);
							if (Engine.lifeVaue == 4 && Engine.eatScore > 0
									&& Message.PPData[0] == 0) {
								Engine.teachTouch = false;
								Engine.teachIndex = 6;
								System.out.println("提示恢复三颗星");
							}
							Engine.eatScore = Math.max(0, Engine.eatScore);
							// 飞分数
							Engine.flyScore.addElement(new int[] {
									(int) (f.attack * hurtDegree), f.x, f.y, 0,
									1 });
							// With PPData[0] non-zero an empty score fails the level; otherwise
							// the revive prompt is shown.
							if (Engine.eatScore <= 0) {
								if (Message.PPData[0] != 0) {
									Engine.initFailPass();
								} else {
									// 提示原地复活
									Engine.teachTouch = false;
									Engine.teachIndex = 7;
									System.out.println("提示原地复活");
								}

							} else if ((f.mode == 14 || f.mode == 15)
									&& Engine.gameRank == 1
									&& Engine.teachIndex != 3) {
								Engine.teachTouch = false;
								Engine.teachIndex = 3;
								System.out.println("大鸟碰到了主角开始教学");
							}
						}
					}
				}
			}
		}
	}

	// 吃道具
	void eatGameTool() {
		// Unlike the other eat methods, this one still runs after the rank ends when it is a boss
		// rank. Each active tool's eatenTime counts up every tick, and at effectTime its flag on
		// the role is cleared.
		if (isChangeBody == false&&(Engine.isBossRank||Engine.rankEnd ==false)) {
			for (int i = 0; i < Engine.tools.size(); i++) {
				GameTool tool = Engine.tools.elementAt(i);
				int type = tool.type;
				if (tool.isEaten) {
					tool.eatenTime++;
				}
				if (tool.isEaten && tool.eatenTime >= tool.effectTime) {
					switch (type) {
					case GameTool.TYPE_DOUBLE:
						eatDouble = false;
						tool.isEaten = false;
						break;
					case GameTool.TYPE_STOP:
						eatStop = false;
						tool.isEaten = false;
						break;
					case GameTool.TYPE_PROTECT:
						eatProtect = false;
						tool.isEaten = false;
						break;
					case GameTool.TYPE_BOTTLE:
						eatBottle = false;
						tool.isEaten = false;
						break;
					}
				}
				// 和道具相撞
				if (isEatTool(tool)) {
					// An active tool is not re-triggered by staying in contact with it.
					if (tool.isEaten) {
						continue;
					}
					tool.isEaten = true;
					switch (type) {
					case GameTool.TYPE_DOUBLE:
						// 双倍
						// 播放声音
						GCanvas.sound.playMusicFromSoundPool(R.raw.bitestar);
						eatDouble = true;
						System.out.println("吃到双倍球");
						// 提示吃了双倍球
						if (Engine.teachGameTool[3] == false) {
							Engine.teachGameTool[3] = true;
							Engine.teachContinue = false;
							Engine.teachToolIndex = 3;
						}
						break;

					case GameTool.TYPE_STOP:
						GCanvas.sound.playMusicFromSoundPool(R.raw.bitestar);
						eatStop = true;
						System.out.println("吃到静止钟");
						// 提示吃了静止钟
						if (Engine.teachGameTool[4] == false) {
							Engine.teachGameTool[4] = true;
							Engine.teachContinue = false;
							Engine.teachToolIndex = 4;
						}
						break;
					case GameTool.TYPE_PROTECT:
						GCanvas.sound.playMusicFromSoundPool(R.raw.bitestar);
						eatProtect = true;
						System.out.println("吃到闪避星");
						// 提示吃了闪避星
						if (Engine.teachGameTool[5] == false) {
							Engine.teachGameTool[5] = true;
							Engine.teachContinue = false;
							Engine.teachToolIndex = 5;
						}
						break;
					case GameTool.TYPE_BOTTLE:
						GCanvas.sound.playMusicFromSoundPool(R.raw.eatbadtool);
						eatBottle = true;
						// The poison bottle costs 100 * hurtDegree of score below level 3; at
						// level 3 it only plays sounds.
						if (level != 3) {
							Engine.eatScore -= 100 * hurtDegree;
							Engine.eatScore = Math.max(0, Engine.eatScore);
							// 飞分数
							Engine.flyScore.addElement(new int[] {
									(int) (100 * hurtDegree), tool.x, tool.y, 0,
									1 });
							if (Engine.eatScore <= 0) {
								// 提示原地复活
								Engine.teachTouch = false;
								Engine.teachIndex = 7;
								System.out.println("提示原地复活");
							}
						}
						playEatSound(0);
						System.out.println("吃到 剧毒瓶");
						// 提示吃了毒瓶
						if (Engine.teachGameTool[6] == false) {
							Engine.teachGameTool[6] = true;
							Engine.teachContinue = false;
							Engine.teachToolIndex = 6;
						}
						break;
					case GameTool.TYPE_CARD:
						// 吃到卡片
						GCanvas.sound.playMusicFromSoundPool(R.raw.bitestar);
						Engine.haveBossCard = true;
						Engine.initEvolution();
						// The card is removed from the list, and i is stepped back so the next
						// tool is not skipped.
						Engine.tools.remove(i);
						i--;
						System.out.println("移除卡片");
						byte body  = Engine.whichBody[Engine.takeCardIndex];
						// Each evolution degree is capped at 3.
						if(Engine.evoDegree[body] <=2){
							Engine.evoDegree[body]++;
							System.out.println("Engine.evoDegree["+body+"]:" + Engine.evoDegree[body]);
						}
						break;
					}
					setStatus((byte) -2);
				}
			}
		}
	}

	// 播放吃东西声音
	void playEatSound(int level) {
		// Levels 2 and up, and negative special-bird levels such as -1, all use bite2.
		switch (level) {
		case 0:
			GCanvas.sound.playMusicFromSoundPool(R.raw.bite0);
			break;
		case 1:
			GCanvas.sound.playMusicFromSoundPool(R.raw.bite1);
			break;
		case 2:
			GCanvas.sound.playMusicFromSoundPool(R.raw.bite2);
			break;
		default:
			GCanvas.sound.playMusicFromSoundPool(R.raw.bite2);
			break;
		}
	}

	// 吃其他小动物
	void eatAnimal() {
		// Moving (type 0) animals score only in the listed type/state pairs, and changing their
		// state stops an immediate repeat. The other kinds are marked isEaten and skipped
		// afterwards.
		if (isChangeBody == false&&Engine.rankEnd ==false) {
			for (int u = 0; u < Engine.animals.size(); u++) {
				Animal animal = Engine.animals.elementAt(u);
				if (isEatAnimal(animal)) {
					// 吃肉相撞
					if (animal.isEaten) {
						continue;
					}
					switch (animal.moveType) {
					case 0:

						if (animal.type == Animal.MONKEY && animal.state == 2) {
							animal.state = 4;
							animal.time = 0;// 时间归0
							addScore(animal.addScore, animal.x, animal.y);
							System.out.println("吃掉香蕉");
						} else if (animal.type == Animal.DUCK && animal.state == 1) {
							animal.state = 0;
							animal.state2 = 1;
							animal.frameLen = 4;
							animal.time = 0;// 时间归0
							addScore(animal.addScore, animal.x, animal.y);
							System.out.println("吃掉香蕉");
						} else if (animal.type == Animal.GIRAFFE && animal.state2 == 0) {
							animal.state = 0;
							animal.state2 = 1;
							animal.frameLen = 2;
							animal.time = 0;// 时间归0
							addScore(animal.addScore, animal.x, animal.y);
							System.out.println("吃掉西瓜");
						} else if (animal.type == Animal.BEAR && animal.state == 1) {
							animal.state = 0;
							animal.frameLen = 1;
							animal.time = 0;// 时间归0
							addScore(animal.addScore, animal.x, animal.y);
							System.out.println("吃掉熊");
						}

						break;

					// Spiders give no score; below level 3 they start the poison timer.
					case Animal.UP_DOWN:
						animal.isEaten = true;
						System.out.println("吃掉一个蜘蛛");
						// 吃掉蜘蛛 会中毒
						if (level != 3) {
							poisoning = true;
						}
						Effect.addEffect(animal.x, animal.y, 0, 0, 3001);
						setStatus((byte) -2);
						GCanvas.sound.playMusicFromSoundPool(R.raw.eatbadtool);
						break;
					case Animal.TURN_AROUND:// 爬行动物
					case Animal.TURN_NOT_MOVE:
						animal.isEaten = true;
						addScore(animal.addScore, animal.x, animal.y);
						System.out.println("吃掉一个爬行动物|静止的动物");
						break;
					}

				}
			}
		}
	}

	// 吃特殊鱼
	void eatSpecialBird(Fish f) {
		// Special fish carry a negative level. -4 slows the role for this tick only, -3 jumps
		// straight to the next level's score, -2 poisons but adds f.attack unscaled, and -1 deals
		// scaled damage. Only -4 leaves the bird without isEatByRole.
		switch (f.level) {
		case -4:
			// 移动减慢
			if (level != 3) {
				calcSpeed = true;
			}
			// 教学
			if (Engine.teachGameTool[7] == false) {
				Engine.teachGameTool[7] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 7;
			}
			break;
		case -3:
			// 吃到小宝宝 直接进化
			f.isEatByRole = true;
			
			GCanvas.sound.playMusicFromSoundPool(R.raw.bite2);
			// 播放吞噬
			setStatus((byte) -2);

			if (level != 3) {
				upgradeNextLevel();
			}
			if (Engine.teachGameTool[2] == false) {
				Engine.teachGameTool[2] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 2;
			}
			break;
		case -2:
			// 会中毒 如果不满级
			f.isEatByRole = true;
			if (level != 3) {
				poisoning = true;
			}
			Engine.eatScore += f.attack;
			// 播放声音
			GCanvas.sound.playMusicFromSoundPool(R.raw.eatbadtool);
			// 播放吞噬
			setStatus((byte) -2);
			if (Engine.teachGameTool[0] == false) {
				Engine.teachGameTool[0] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 0;
			}
			break;
		case -1:
			// 产生碰撞 扣除生命值
			// 如果没有满级
			if (level != 3) {

				Engine.eatScore -= f.attack * hurtDegree;
				Engine.eatScore = Math.max(0, Engine.eatScore);
				// 飞分数
				Engine.flyScore.addElement(new int[] {
						(int) (f.attack * hurtDegree), f.x, f.y, 0, 1 });
				if (Engine.eatScore <= 0) {
					// 提示原地复活
					Engine.teachTouch = false;
					Engine.teachIndex = 7;
					System.out.println("提示原地复活");
				}
			}
			// 播放音效
			f.isEatByRole = true;
			GCanvas.sound.playMusicFromSoundPool(R.raw.eatbadtool);
			// 播放吞噬
			setStatus((byte) -2);
			playEatSound(f.level);
			if (Engine.teachGameTool[1] == false) {
				Engine.teachGameTool[1] = true;
				Engine.teachContinue = false;
				Engine.teachToolIndex = 1;
			}
			break;
		}
	}

	// 检测是否相撞
	boolean isEat(Fish f) {
		// 获取到两个对象的显示位置
		if (dir == 4) {
			// Facing right, the mouth box starts at x + attX; facing left, it is mirrored to end
			// at x - attX. Boxes are anchored at their bottom edge, so the top is y + offset -
			// height. The fish's box is not mirrored.
			return Tools.hit(x + attX, y + attY - attH, attW, attH, f.x
					+ f.hurtX, f.y + f.hurtY - f.hurtH, f.hurtW, f.hurtH);
		} else {
			return Tools.hit(x - attX - attW, y + attY - attH, attW, attH, f.x
					+ f.hurtX, f.y + f.hurtY - f.hurtH, f.hurtW, f.hurtH);
		}

	}

	// 判断小动物碰撞
	boolean isEatAnimal(Animal animal) {
		// Animals on map layers 0 and 2 are shifted by Animal's layer offsets into the role's
		// space. A giraffe's box sits at fixed offsets (-68 or +38, and -14) that depend on its
		// flip; other animals are centred on their position.
		int x2 = animal.x + (animal.mapLayer == 2 ? Animal.addX2 : 0)
				+ (animal.mapLayer == 0 ? Animal.addX0 : 0);
		int y2 = animal.y + (animal.mapLayer == 2 ? Animal.addY2 : 0);
		if (animal.type == Animal.GIRAFFE) {

			if (animal.trans == 0) {
				if (dir == 4) {
					return Tools.hit(x + attX, y + attY - attH, attW, attH, x2
							- 68, y2 - 14, animal.w, animal.h);

				} else {
					return Tools.hit(x - attX - attW, y + attY - attH, attW,
							attH, x2 - 68, y2 - 14, animal.w, animal.h);
				}
			} else {
				if (dir == 4) {
					return Tools.hit(x + attX, y + attY - attH, attW, attH, x2
							+ 38, y2 - 14, animal.w, animal.h);
				} else {
					return Tools.hit(x - attX - attW, y + attY - attH, attW,
							attH, x2 + 38, y2 - 14, animal.w, animal.h);
				}
			}
		} else {
			if (dir == 4) {
				return Tools.hit(x + attX, y + attY - attH, attW, attH, x2
						- animal.w / 2, y2 - animal.h / 2, animal.w, animal.h);
			} else {
				return Tools.hit(x - attX - attW, y + attY - attH, attW, attH,
						x2 - animal.w / 2, y2 - animal.h / 2, animal.w, animal.h);
			}
		}
	}

	// 判断道具碰撞
	boolean isEatTool(GameTool t) {
		if (dir == 4) {
			return Tools
					.hit(x + attX, y + attY - attH, attW, attH, t.x, t.y, t.w,
							t.h);
		} else {
			return Tools.hit(x - attX - attW, y + attY - attH, attW, attH, t.x,
					t.y, t.w, t.h);
		}
	}

	// 判断是否被其他鱼吃了
	boolean isHurt(Fish f) {
		// The body box ignores dir, unlike the mouth box.
		return Tools.hit(x + hurtX, y + hurtY - hurtH, hurtW, hurtH, f.x
				+ f.hurtX, f.y + f.hurtY - f.hurtH, f.hurtW, f.hurtH);
	}

	// 判断什么时候 提升等级
	void isChangeBody() {
		// The next level needs the sum of perBloodValue up to level + 1: 300 to reach level 1 and
		// 600 to reach level 2. This method never raises the level past 2.
		int needScore = 0;
		if (level < 2) {
			// 判断下一级全增长了
			for (int b = 0; b <= level + 1; b++) {
				needScore += perBloodValue[b];
			}

			if (Engine.eatScore >= needScore) {
				changeTime = 0;
				isChangeBody = true;
				if (level <= 2) {
					level++;
				}
				// 如果是第一次进化 给予提高提示跳出
				if (Engine.gameRank == 1 && Engine.teachIndex != 2
						&& level <= 1) {
					Engine.teachTouch = false;
					Engine.teachIndex = 1;
					System.out.println();
					return;
				}
			}

		}
	}

	// 判断是否倒退
	void isShrinkBody() {
		// Levels 1 and 2 drop back as soon as the score falls below the sum up to the current
		// level. Example: level 1 with 310 that takes a 60-point hit has 250, under 300, and falls
		// to level 0 with no animation.
		int needScore = 0;
		if (notShinkBody == false && bigBird == false && level > 0
				&& level < 3) {
			for (int b = 0; b <= level; b++) {
				needScore += perBloodValue[b];
			}
			if (Engine.eatScore < needScore && level >= 1) {
				level--;
				changeMode();
				giveTip = true;
				giveIndex = 0;
			}
		}
	}

	// 连续吃鱼的特效
	void judgeContinueEffect(int count, int roleX, int roleY) {
		// The counts are compared exactly and the chain grows by one at a time, so each banner
		// fires once per chain. The clamp bounds differ per banner.
		if (count == 30) {
			System.out.println("显示空中称霸");
			Engine.effectImage = 13;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			Engine.showX = Math.min(Math.max(130, Map.setOffX + roleX), 403);
			Engine.showY = Math.min(Math.max(100, Map.setOffY + roleY), 220);
			GCanvas.sound.playMusicFromSoundPool(R.raw.combolevel);
		} else if (count == 20) {
			System.out.println("显示风卷残云");
			Engine.effectImage = 12;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			Engine.showX = Math.min(Math.max(75, Map.setOffX + roleX), 458);
			Engine.showY = Math.min(Math.max(100, Map.setOffY + roleY), 220);
			GCanvas.sound.playMusicFromSoundPool(R.raw.combolevel);
		} else if (count == 15) {
			System.out.println("显示狼吞虎咽");
			Engine.effectImage = 11;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			Engine.showX = Math.min(Math.max(70, Map.setOffX + roleX), 463);
			Engine.showY = Math.min(Math.max(100, Map.setOffY + roleY), 220);
			GCanvas.sound.playMusicFromSoundPool(R.raw.combolevel);
		} else if (count == 8) {
			System.out.println("显示津津有味");
			Engine.effectImage = 10;
			Engine.showHitEffect = true;
			Engine.effectIndex = 0;
			Engine.showX = Math.min(Math.max(58, Map.setOffX + roleX), 475);
			Engine.showY = Math.min(Math.max(100, Map.setOffY + roleY), 220);
			GCanvas.sound.playMusicFromSoundPool(R.raw.combolevel);
		}
	}

	// 播放动作
	void run() {
		// 计算速度
		calSpeed();
		// 计算朝向
		changeDir();
		// 吃掉鱼
		eatEnemy();
		// 吃小动物
		eatAnimal();
		// 吃道具
		eatGameTool();

		// TimeLine
		runCurIndex();

		// 被打改变
		runHurtTime();

		// 中毒掉血
		runPoison();

		// 升级或降级
		if (curStatus == -1 && level != 3) {
			// Growth is checked only when idle, so a level-up waits for the eat or hurt animation
			// to finish; shrinking is checked every tick.
			isChangeBody();
		}
		if (level != 3) {
			isShrinkBody();
		}
		// 移动
		if (isPoint) {
			if (calcSpeed) {
				// Integer halving: a speed of 1 or -1 becomes 0, so a slowed role stops short of
				// small gaps.
				x += speedX / 2;
				y += speedY / 2;
			} else {
				x += speedX;
				y += speedY;
			}
		}

		// 移动的边界处理
		x = Math.min(Math.max(w / 2 + 0, x), Map.mapW - w / 2);
		y = Math.min(Math.max(h / 2 + 0, y), Map.mapH - h / 2);
	}

	// 逻辑状态更新
	void runCurIndex() {
		// sx and sy are rebuilt from zero each tick by setMotionValues. A status queued by
		// setStatus is applied here and restarts the frame counters.
		sx = 0;
		sy = 0;

		if (curStatus != nextStatus) {
			curStatus = nextStatus;
			frameTimes = 0;
			index = 0;
		}
		boolean st;
		switch (dir) {
		case 4:
			st = true;
			break;
		default:
			st = false;
			break;
		}
		switch (curStatus) {
		case -1:
			setMotionValues((byte) 0, st);
			// frameTimes counts down the hold for each frame. On reaching zero the next index is
			// shown, and setMotionValues reloads the hold from the motion data.
			if (--frameTimes <= 0) {
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
				}
			}
			break;
		case -2:
			// 吞噬动作
			setMotionValues((byte) 1, st);
			if (--frameTimes <= 0) {
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
					setStatus((byte) -1);
				}
			}
			break;
		case -3:
			// 受伤动作
			setMotionValues((byte) 2, st);
			if (--frameTimes <= 0) {
				if (++index >= motionLen) {
					index = 0;
					frameTimes = 0;
					setStatus((byte) -1);
				}
			}
			break;
		}
	}

	byte curIndex;
	byte trans;

	// 更新各个状态翻转
	void setMotionValues(byte motionIndex, boolean st) {
		// Reads the current frame of motion row 0, 1 or 2. Facing right inverts the stored flip
		// bit and picks the right-hand offset column.
		curIndex = Engine.getMotionValue(mode, motionIndex,
				Tools.MOTION_ID, index);

		trans = (byte) (st == true ? Engine.getMotionValue(mode, motionIndex,
				Tools.MOTION_TRANS, index) ^ 1 : Engine.getMotionValue(mode,
				motionIndex, Tools.MOTION_TRANS, index));
		sx += (Engine.getMotionValue(mode, motionIndex,
				st ? Tools.MOTION_OFF_RIGHT : Tools.MOTION_OFF_LEFT,
				index)) * -1;
		sy += (Engine.getMotionValue(mode, motionIndex, Tools.MOTION_OFF_TOP,
				index)) * -1;

		// The frame delay is reloaded only once the countdown has run out, so it is not reset on
		// every tick.
		if (frameTimes <= 0) {
			frameTimes = Engine.getMotionValue(mode, motionIndex,
					Tools.MOTION_DELAY, index);
		}

		// motionLen is taken only after the first frame has been read, so the end-of-motion check
		// in runCurIndex uses this tick's value.
		motionLen = Engine.getMotionLength(mode, motionIndex);
	}

	// 切换状态
	void setStatus(byte s) {
		// Requesting the status that is already queued does not restart it, so eating several fish
		// in a row continues a single bite animation.
		if (nextStatus != s) {
			nextStatus = s;
			frameTimes = 0;
			index = 0;
		}
	}

	// 绘制主角
	void paint(int screenLayer) {
		// Between a hit and the end of the protection, even gameIndex frames draw nothing, which
		// makes the sprite blink. Depending on the Data tables the sprite is drawn whole, as one
		// clip or as a multi-part frame.
		int trans = 0;
		if (dir == 3) {
			trans = 1;
		}
		if (hurtTime > 0 && hurtTime < hurtTimeMax && GMIDlet.gameIndex % 2 == 0) {
		} else if(Engine.runFish){
			sx += x;
			sy += y;
			if (Data.spriteClipData[mode] == null) {
				Tools.addImage(8, mode, sx + w / 2, sy + 3,
						alf, scale, scale, (byte) 5,
						(byte) 0, screenLayer, null);
			} else if (Data.spriteFrameData[mode] == null) {
				int clip[] = Tools
						.changeClipData(Data.spriteClipData[mode][curIndex]);
				changeX = sx + clip[2] / 2;
				changeY = sy - clip[3] / 2;
				// During evolution drawChangeBody draws the body instead.
				if (isChangeBody == false) {
					Tools.addImage(8, mode, sx + clip[2] / 2,
							sy - clip[3] / 2, 1, scale, scale,
							Data.spriteClipData[mode][curIndex], (byte) 4, (byte) trans, screenLayer, null, eatProtect?0:-1);
				}
			} else {
				// 获取 frame 的宽高
				short fSize[] = Tools
						.getFrameSize(Data.spriteFrameData[mode][curIndex]);
				Tools.addFrame(8, mode,
						Data.spriteFrameData[mode], Data.spriteClipData[mode],
						sx + fSize[0] / 2, sy + 3, curIndex, trans != 0, (byte) 5, screenLayer, alf, scale, null);
			}

			if (poisoning) {
				Tools.addGridImage(
						4,
						0,
						changeX,
						changeY,
						1,
						4, 0, GMIDlet.gameIndex / 3 % 4,
						(byte) 4,
						(byte) 0, screenLayer);
			}

			if (calcSpeed) {
				Tools.addGridImage(4, 6, changeX, changeY, 1,
						3, 0, GMIDlet.gameIndex / 3 % 3, (byte) 4,
						(byte) 0, screenLayer);
			}
			if (eatDouble) {
				Tools.addImage(4, 7, changeX-h/2+GMIDlet.gameIndex / 2 % 2, changeY, (byte) 5,
						(byte) 0, screenLayer);
			}
		}
	}

	/**
	 * Resets the per-round state and then layers on purchased options and evolution upgrades. The
	 * upgrades are applied after setDefaultArea so the hit-box bonus lands on the table values.
	 */
	void init() {
		x = 375;
		targetX = 375;
		y = 168;
		targetY = 168;
		
		nextStatus = -1;
		curStatus = -1;
		level = 0;
		mode = 20;
		w = 81;
		h = 54;
		eatW = 30;
		eatH = 30;
		speedMax = 60;     
	
		
		Engine.eatScore = initBlood;
		continueEatCount = 0;
		isPoint = false;
		giveTip = true;
		giveIndex = 0;
		poisoning = false;
		poisonTime= 0;
		curStatus = -1;
		hurtTime = hurtTimeMax;
		isChangeBody = false;
		changeTime = 0;
		eatBossTime = 0;
		eatDouble = false;
		eatStop = false;
		eatProtect = false;
		eatBottle = false;
		setDefaultArea();
		calcSpeed = false;
		
		//如果有双倍变大成长配置
		if(Message.PPData[1] ==0||Message.PPData[7]==0){
			doubleGrowUp = true;
		}
		//提升身体
		if(Message.PPData[3] ==0||Message.PPData[5]==0||Message.PPData[7]==0){
			// This jumps straight to level 2. The values match changeMode's case 2, and the
			// collision boxes are those of mode 22.
			mode = 22;
			w = 150;
			h = 90;
			eatW = 50;
			eatH = 50;
			level = 2;
			bigBird = true;
			setDefaultArea();
		}
		if (Message.PPData[4] == 0 ||Message.PPData[7]==0)
		{
			notShinkBody = true;
		}
		
		// 动态的配置
		for (int i = 0; i < Engine.evoDegree.length; i++) {
			//生命力加强
			if(i==0){
				// Degree 2 gives 0.6 and degree 3 about 0.4.
				hurtDegree = (float)(1-Engine.evoDegree[i]*0.2);
				System.out.println("hurtDegree:"+hurtDegree);
			}
			//擅长攻击
			if(i==1){
				// Grows the mouth box by 20% per degree; a 30-wide box at degree 2 becomes 30 + 12
				// = 42.
				attW = (short) (attW + attW * ( Engine.evoDegree[i]*1 * 0.2));
				attH = (short) (attH + attH * ( Engine.evoDegree[i]*1 * 0.2));
				System.out.println("attH:"+attH);
			}
			//擅长奔跑
			if(i==2){
				// speedMax was reset to 60 above, so degree 3 gives 90 instead of stacking across
				// rounds.
				speedMax += Engine.evoDegree[i]*10;
				System.out.println("speedMax:"+speedMax);
			}
		}
	}

	// 中毒掉血
	void runPoison(){
		// Poison lasts 100 ticks and removes 10% of the score, truncated, on ticks 0, 10, ..., 90.
		// Ten cuts take 1000 down to 347, which can also trigger isShrinkBody.
		if(poisoning){
			if(poisonTime % 10==0){
				Engine.eatScore = (int) (Engine.eatScore-Engine.eatScore *0.1);
			}
			poisonTime++;
			if(poisonTime >= 100){
				poisoning = false;
				poisonTime = 0;
			}
		}
	}
	
	// 被打改变动作
	void runHurtTime() {
		// Frozen during the hurt animation and capped at hurtTimeMax.
		if (curStatus != -3) {
			hurtTime++;
		}
		if (hurtTime >= hurtTimeMax) {
			hurtTime = hurtTimeMax;
		}
	}

	// 设置碰撞区域
	void setDefaultArea() {
		// Row 0 of the table is the mouth box and row 1 the body box. A null entry leaves the
		// previous boxes in place.
		System.out.println("setDefaultArea Data.defaultArea[mode] == null:"+(Data.defaultArea[mode] == null));
		if (Data.defaultArea[mode] != null) {
			attX = Data.defaultArea[mode][0][0];
			attY = Data.defaultArea[mode][0][1];
			attW = Data.defaultArea[mode][0][2];
			attH = Data.defaultArea[mode][0][3];
			hurtX = Data.defaultArea[mode][1][0];
			hurtY = Data.defaultArea[mode][1][1];
			hurtW = Data.defaultArea[mode][1][2];
			hurtH = Data.defaultArea[mode][1][3];
		}
	}

	// 直接升到下一级所需的血量
	void upgradeNextLevel() {
		// Sets the score to the next level's threshold: 300 from level 0, 600 from level 1 and
		// 1000 from level 2. The level itself is not changed here; isChangeBody() raises it on the
		// next idle tick. At level 2 only the score changes.
		int needScore = 0;
		if (level <= 2) {
			int[] nextLevel = { 1, 2, 3 };
			for (int b = 0; b <= nextLevel[level]; b++) {
				needScore += perBloodValue[b];
			}
			Engine.eatScore = needScore;
			if (level < 2) {
				isChangeBody = true;
				changeTime = 0;
			}
		}
	}
}
