/*
 * Draws the game's menu, level-select, about, help, fail and win screens by queuing images, masks,
 * text and numbers through Tools with layer numbers, and routes touch input to two button sets.
 * The static buttons array is rebuilt from Data.buttonData rows by initButton, while the
 * Engine.sysBn panel buttons are reconfigured in place by the init*Button methods. A press records
 * which button was hit (pressButtonId or systemBnIndex), and the matching release acts only if it
 * lands on that same button, so every release must follow its press. Most animation is driven by
 * counters such as index, menuIndex, dropIndex, scoreIndex and drawNumTime that advance once per
 * draw call, so frame rate sets animation speed. The win screen needs initPassButton to reset its
 * number counters before showWinPass is called each frame.
 */
package com.tc.rsdxn2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

public class UI {
	 /**
	  * Current touch button set; initButton replaces it as a whole, and the press and release
	  * handlers only read it.
	  */
	 static Button[] buttons;
	 /**
	  * Id (not array position) of the button hit by the last press, or -1 when the press hit
	  * nothing; buttonReleased fires only a button with this id.
	  */
	 static int pressButtonId = -1;
 	 /**
 	  * Counts draw calls on the menu screens and wraps from 71 back to 0.
 	  */
 	 static int menuTime = 0;

	 static int index_X = 0;
	 static int index_Y = 0;
	 /**
	  * Frame counter for the menu intro; index / 4 picks a 4-frame phase.
	  */
	 static int index = 0;
	
	 /**
	  * Latches true once the intro passes its second phase, after which the title and logo stay at
	  * their resting positions even when (index / 4) % 8 cycles back to 0.
	  */
	 static boolean stop = false;
	 /**
	  * Chase sprite x position, moved 20 px per call between -500 and 1500; startXFish moves in
	  * step with it, always 400 px ahead.
	  */
	 static int startx=-500;
	 static int startXFish = -100;
	 static int starty=200;
	 static boolean isMirror = false;
	 /**
	  * Source rectangles {x, y, w, h} in the chase sprite sheet; in each offset row, entry 0 is
	  * the x anchor when facing right, entry 1 when mirrored, and entry 2 the y anchor.
	  */
	 static int[][] clips={{0,0,288,208},{288,0,288,208},{0,208,288,208},{288,208,288,208},{0,416,288,208}};
		static short[][] offset={{141,147,-101,-107},{141,147,-101,-107},{141,147,-101,-107},{141,147,-101,-107},{141,147,-101,-107}};
		
		static int[][] heroOneClips={{0,0,90,60},{90,0,90,60},{0,60,90,60},{90,60,90,60},{0,120,90,60},{90,120,90,60}};
		static short[][] heroOneOffset={{44,46,-29,-31},{44,46,-29,-31},{44,46,-29,-31},{44,46,-29,-31}};
		
		static int[][] heroTwoClips={{0,0,240,160},{240,0,240,160},{0,160,240,160},{240,160,240,160}};
		static short[][] heroTwoOffset={{116,124,-80,-80},{116,124,-80,-80},{116,124,-80,-80},{116,124,-80,-80},{1,116,124,-80,-80}};
		
		/**
		 * Sequence of clip indices played by the chase sprite, one entry per frame.
		 */
		static int[] motion={0,1,0,2,4};
		static int[] fishMotion1={0,1,2};
		static int[] fishMotion2={0,1,0,1,3};
		/**
		 * 1 while the chase sprite moves right, 2 while it moves back left; selects which
		 * companion sprite and frame sequence is used.
		 */
		static int curStatic = 1;
		static int indexCurFish1 = 0;
		static int indexCurFish2 = 0;
	 	/**
	 	 * Transform flag passed to the chase sprite: 0 normal, 1 while mirrored.
	 	 */
	 	static byte trans = 0;
	
		/**
		 * Fish objects flying across the main menu; initMenuButton clears and refills it.
		 */
		static Vector<Fish> birds = new Vector<Fish>();
		/**
		 * Each entry is {x, y, step, value, digit frame}; step grows by one per draw and indexes
		 * scale.
		 */
		static Vector<int[]> winNum = new Vector<int[]>();
		static int drawNumTime = 0;
		static int addNumIndex = 0;
		/**
		 * Per-step scale for a popping win number; any step past the end uses the last entry, 1.0.
		 */
		static float[] scale = {0.2f,0.4f,0.8f,2,1.8f,1.0f,3.0f,1.0f};
		static int indexCur = 0;
		/**
		 * Vertical positions of the fail banner, one per frame; dropIndex walks through them with
		 * scaleY and stops at the last entry.
		 */
		static int[] dropY = {25,79,133,188,242,239,239,239,239};
		static float[] scaleY = {0, 0, 0, 2, 0.8f, 2, 0, 2, 0 };
		static int dropIndex = 0;
		static int scoreIndex = 0;
		static int menuIndex = 0;
		static int winIndex = 0;
		/**
		 * Scale of the empty star placeholders on the win screen, grown by showWinPass toward 1.
		 */
		static float winScale = 0;
		static String[] aboutContent = {
				"《燃烧的小鸟2》",
				"游戏类型：动作",
				"示例游戏工作室",
				"客服电话：000-00000000",
				"服务邮箱：service@mail.example",
		};
		/**
		 * Toggled by initMenuStep; while true drawStepButton grows menuIndex, while false it
		 * shrinks it back to 0.
		 */
		static boolean menuStepOpen = false;
		/**
		 * Matches the last index of indexScale in drawStepButton, so menuIndex below this value
		 * always has a scale entry.
		 */
		private static int menuIndexMax = 3;
		/**
		 * 系统面板被点击的按钮编号
		 */
		static byte systemBnIndex = -1;
	 
		/**
		 * "游戏中简单的引导指示"绘制方法
		 * @param layer：层。x、y：引导图的基准坐标。
		 */
	 public static void drawTeachGuide(int layer, int x, int y) {
		//绘制"指示引导"效果
		if (Engine.gameRank == 1) {
			// The guide is shown only on rank 1, and its pieces build up: each teachTime threshold
			// met adds more images on top of the earlier ones.
			int offx = 0;
			if (Engine.teachTime >= 1) {
				Tools.addImage(6, 17, x, y, (byte) 0, (byte) 0, layer);
			}
			if (Engine.teachTime >= 2) {
				Tools.addImage(6, 18, x, y, (byte) 0, (byte) 0, layer + 4);
			}
			if (Engine.teachTime >= 3) {
				// Alternates the arrow offset between +3 and -3 on even and odd ticks, e.g.
				// teachTime 4 gives 3 and teachTime 5 gives -3, which makes the arrow jitter.
				switch (Engine.teachTime % 2) {
				case 0:
					offx = offx + 3;
					break;
				case 1:
					offx = offx - 3;
					break;
				}
				Tools.addImage(6, 19, x, y + 132, (byte) 0, (byte) 0, layer,
						new int[] { offx, x, y + 232 });
				
			}
			if (Engine.teachTime >= 13) {
				Tools.addImage(6, 19, x, y + 132, (byte) 0, (byte) 0, layer + 4);
				Tools.addImage(6, 21, x, y, (byte) 0, (byte) 0, layer);
				Tools.addImage(6, 20, x + GCanvas.SCREEN_WIDTH, y + 146, (byte) 6, (byte) 0,
						layer + 4);
			}
			if (Engine.teachTime >= 18) {
				Tools.addImage(6, 22, x + 400, y + 166, 0.2f, 0.2f, (byte) 4,
						(byte) 0, layer + 4);
				Tools.addImage(6, 23, x + 235, y + 300, (byte) 0, (byte) 0, layer + 4);
			}
			if (Engine.teachTime >= 19) {
				Tools.addImage(6, 22, x + 400, y + 136, 0.6f, 0.6f, (byte) 4,
						(byte) 0, layer + 4);
			}
			 
			if (Engine.teachTime >= 20) {
				Tools.addImage(6, 18, x, y, (byte) 0, (byte) 0, layer + 4);
				Tools.addImage(6, 19, x, y + 132, (byte) 0, (byte) 0, layer + 4);
				Tools.addImage(6, 21, x, y, (byte) 0, (byte) 0, layer);
				Tools.addImage(6, 20, x + GCanvas.SCREEN_WIDTH, y + 146, (byte) 6, (byte) 0,
						layer + 4);
				Tools.addImage(6, 23, x + 235, y + 300, (byte) 0, (byte) 0, layer + 4);
			}
		} 
	}

		/**
		 * 当触屏屏幕时，判断是否点击了目标按钮。
		 * <br>
		 * 如果是，设置按钮的按下状态为1，改变按钮放缩倍数。
		 * <br>
		 * 最终设置buttonPressed的值为目标按钮的id。
		 * @param x：触屏点的x坐标，y：触屏对的y坐标。
		 */
		static void buttonPressed(int x, int y) {
			// With no button set the press is only logged, and pressButtonId keeps its old value.
			if (buttons != null) {
				for (int i = 0; i < buttons.length; i++) {
					// The assignment inside the condition stores the hit id; the loop stops at the
					// first hit, so overlapping buttons resolve to the lowest array position.
					if (buttons[i] != null
							&& (pressButtonId = buttons[i].getButtonId(x, y)) != -1) {
						buttons[i].pressEvent();
						return;
					}
				}
				// A press that hits nothing clears the id, so the following release fires no
				// button.
				pressButtonId = -1;
			} else {
				System.out.println("buttons is null");
			}
		}

		/**
		 * 当触屏离开屏幕时，判断触屏点是否再按钮上，且buttonPressed值与目标按钮id相同。
		 * <br>
		 * 如果是，设置按钮的按下状态为0，按钮执行自身释放方法。
		 * <br>
		 * 最后设置buttonPressed的值为初始值。
		 * @param x：触屏点的x坐标，y：触屏对的y坐标。
		 */
	static void buttonReleased(int x, int y) {
		System.out.println("UI.buttonReleased");
		if (buttons != null) {
			// 如果有按钮被选中
			if (pressButtonId != -1) {
				int tempid = searchButtonIndex();
				System.out.println("buttonReleased  tempid:" + tempid);
				if (tempid != -1) {
					buttons[tempid].state = Button.BST_NORMAL;
					buttons[tempid].resetScale();
				}
			}
			// The release event fires only when the lift point is on a button whose id equals the
			// one recorded at press time; lifting elsewhere cancels the click.
			for (int i = 0; i < buttons.length; i++) {
				int tempid;
				if ((tempid = buttons[i].getButtonId(x, y)) != -1
						&& tempid == pressButtonId) {
					buttons[i].releaseEvent();
					return;
				}
			}
			// Reached when no matching button was under the lift point; clears the recorded press.
			pressButtonId = -1;
		}
	}
	/**
	 * 创建几只飞鸟。
	 */
	static void createSomeBirds() {
		// Indices into Data.fishes for the four menu birds; each gets a start position from
		// Engine.initFishXYScreenDir and a random value from Tools.nextInt passed to init.
		int[] types = new int[] { 2, 3, 4, 8 };
		for (int i = 0; i < types.length; i++) {
			Fish temp = new Fish();
			int[] XY = Engine
					.initFishXYScreenDir(Data.fishes[types[i]], Tools.nextInt(3,4));
			temp.initLoca(XY[0], XY[1]);
			System.out.println("XY[0]:" + XY[0]);
			System.out.println("XY[1]:" + XY[1]);
			temp.init(Data.fishes[types[i]], (byte) Tools.nextInt(0, 2));
			// Appends without clearing, so callers clear birds first, as initMenuButton does.
			birds.addElement(temp);
		}
	}
	/**"关于"界面绘制方法。
	 * @param layer：层。
	 */
	static void drawAbout(int layer){
		Tools.addImage(7, 0, 0, 0, (byte) 0, (byte) 0, layer, null);
		Tools.addImage(7, 2, 10, 10, (byte) 0, (byte) 0, layer, null);
		// Darkens the 360 x 300 area under the text so the white lines stay readable.
		Tools.addMask(56, 15, 360, 300, Tools.ALPHA[8], layer);
		drawAboutContent(layer);
		drawButton(layer);
	}
	/**
	 * 绘制"关于"信息内容方法
	 * @param layer：层。
	 */
	static void drawAboutContent(int layer){		
		for(int i = 0; i < aboutContent.length; i++){
			Tools.addString(aboutContent[i], 236, 75 + i * 45, (byte) 4, 0xffffffff, layer, 20);
		}
	}
	
	 /**
		 * 绘制调用Fish类中飞鸟的初始化及绘制方法。
		 */
		static void drawBirds(int layer) {
			// Every bird is advanced before any is painted, so all birds in one frame are drawn at
			// their updated positions.
			for (int i = 0; i < birds.size(); i++) {
				birds.elementAt(i).run();
			}
			for (int i = 0; i < birds.size(); i++) {
				birds.elementAt(i).paint(layer);
			}
		}
	 /**
		 * 按钮绘制方法。
		 */
		static void drawButton(int layer) {
			if (buttons != null) {
				for (int i = 0; i < buttons.length; i++) {
					if (buttons[i] != null) {
						buttons[i].paint(layer);
					}
				}
			}
		}
	
	 static void drawChoose(int index, int move) {
			// Nothing is drawn once the drag offset reaches twice Window.dragWindow[4].
			if (java.lang.Math.abs(move) < Window.dragWindow[4] * 2) {
				int tempx = 82 + move;
				for (int y = 0; y < 2; y++) {
					for (int x = 0; x < 5; x++) {
						//计算出关卡编号。
						int rank = index * 10 + y * 5 + x + 1;
						int difId = 35;
						// 绘制选关背景
						if (rank == 5 || rank == 16 || rank == 26) {
							difId = 36;
						} else if (rank == 1 || rank == 10 || rank == 15
								|| rank == 20 || rank == 25 || rank == 30) {
							difId = 37;
						}
						// An unlocked rank (rankLock true) uses the base frame; a locked one adds
						// 3 to the frame.
						Tools.addImage(1, difId
								+ (Engine.rankLock[rank] ? 0 : 3), tempx + x * 80, 80
								+ y * 100, (byte) 0, (byte) 0, 100);
						// 绘制关卡编号及评分
						Tools.addNum(rank, 1, 26,
								tempx + x * 80 + 40, 80 + y * 100 + 40, 10, -3, (byte) 4, 100);
						drawRankScore(Engine.rankScore[rank], tempx + x * 80 + 30, 80
										+ y * 100 + 40 + 26, 1, 1.0f, 100);
					}
				}
			}
		}

		/**
		 * 选关界面绘制方法
		 */
		static void drawChooserank() {
			// Resets the map offset so the screen draws in plain screen coordinates.
			Map.setOff(0, 0);
			Tools.addImage(7, 0, 0, 0, (byte) 0, (byte) 0, 100);
			Tools.addMask(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[4], 100);
			Tools.addImage(1, 2, 0, 0, (byte) 0, (byte) 0, 100);
			Tools.addImage(1, 3, 0, GCanvas.SCREEN_HEIGHT, (byte) 2, (byte) 0, 100);
			// Three page dots are drawn from one clip, then the dot for Window.nextIndex is drawn
			// again on top with a clip starting at x 0 instead of 20.
			for(int i = 0; i < 3; i++){
				Tools.addImage(1, 5, i * 25 + 250, 300, 20, 0, 20, 20,(byte) 4, (byte) 0, 100);
			}
			Tools.addImage(1, 5, Window.nextIndex * 25 + 250, 
					300, 0, 0, 20, 20,(byte) 4, (byte) 0, 100);
			Tools.addImage(1, 34, 171, 12, (byte) 0, (byte) 0, 100);
			Tools.addNum(Engine.totalScore, 1, 28, Map.setOffX + 255 + 18,
					Map.setOffY + 20 + 10, 10, -2, 0, (byte) 1, 100);
			Window.drawWindowGroup();		
			drawButton(3000);
			// While system event 26 is active, the pay screen is drawn over everything at layer
			// 5000.
			if (GCanvas.getSystemEvent() == 26) {
				Engine.me.drawPayPoint2(5000);
			}
		}

		/**
		 * 失败界面绘制方法
		 */
		static void drawFail(){
			Tools.addMask(Map.setOffX + 0, Map.setOffY + 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8],
							3000);
			// The two banner pieces share x and scale, with frame 50 drawn 100 px above frame 49,
			// and follow dropY as dropIndex advances.
			Tools.addImage(31, 50, Map.setOffX + 266, 
					dropY[dropIndex] + Map.setOffY - 100, 
					0.0f, scaleY[dropIndex], (byte)5, (byte) 0, 3000);
			Tools.addImage(31, 49, Map.setOffX + 266, 
					dropY[dropIndex] + Map.setOffY, 
					0.0f, scaleY[dropIndex], (byte)5, (byte) 0, 3000);
			// The result image uses ALPHA[0] until dropIndex reaches 7, ALPHA[8] at 7 and the
			// value 1 after that.
			Tools.addImage(31, 31, Map.setOffX + 266, Map.setOffY + 140, 
					dropIndex >= 7 ? dropIndex == 7 ? 
							Tools.ALPHA[8] : 1 : Tools.ALPHA[0], (byte) 4, (byte) 0, 3000);
			// Advances one step per call and then holds at the last dropY entry, index 8.
			if(dropIndex < dropY.length - 1){
				dropIndex++;
			}
		}
	/**
	 * "帮助"界面绘制方法。
	 * @param layer：绘制所在的层。
	 */
		static void drawHelp(int layer){
			Tools.addImage(7, 0, 0, 0, (byte) 0, (byte) 0, layer, null);
			Tools.addImage(21, 1, 10, 10
					, (byte) 0, (byte) 0, layer, null);
			Tools.addImage(21, 0, 266, 160
					, (byte) 4, (byte) 0, layer, null);
			drawButton(layer);
		}

		/**
		 * 单机开始界面的绘制方法
		 */
	 static void drawMenu() {
		Map.setOff(0, 0);
		// The background swaps frames every 4 ticks of GMIDlet.gameIndex.
		if ((GMIDlet.gameIndex / 4) % 2 == 0) {
			Tools.addImage(6, 1, 0, 0, (byte) 0, (byte) 0, 0);
		} else {
			Tools.addImage(6, 2, 0, 0, (byte) 0, (byte) 0, 0);
		}
		// Intro drop of the title: index 0 to 3 puts it at -170, 4 to 7 at -70, and from 8 on stop
		// is latched and it rests at 0.
		if ((index / 4) % 8 == 0 && !stop) {
			index_Y = 0 - 170;
		} else if ((index / 4) % 8 == 1 && !stop) {
			index_Y = 0 - 70;
		} else {
			stop = true;
			index_Y = 0;
		}
		Tools.addImage(6, 11, 260, index_Y, (byte) 3, (byte) 0, 10);

		menuTime++;
		if (menuTime == 72) {
			menuTime = 0;
		}
		drawButton(10);

		// Birds go on layer 9, below the title and buttons on layer 10.
		drawBirds(9);

		// Same phases as above move the logo from (466, 200) to (406, 140) and then to its resting
		// place at (266, 80).
		if ((index / 4) % 8 == 0 && !stop) {
			Tools.addImage(6, 16, 466, 200, (byte) 3,
					(byte) 0, 10);
		} else if ((index / 4) % 8 == 1 && !stop) {
			Tools.addImage(6, 15, 406, 140, (byte) 3,
					(byte) 0, 10);
		} else {
			stop = true;
			Tools.addImage(6, 14, 266, 80, (byte) 3, (byte) 0, 10);
		}

		// Advanced after drawing so the next frame moves to the next intro phase.
		index++;
		drawMenuChase(5);
	}
	 
	 
	 static void drawMenuStep(int index){
		 // The parameter index is a layer and shadows the field, so the frame counter is read as
		 // UI.index; the background goes two layers below it.
		 if ((UI.index / 4) % 2 == 0) {
				Tools.addImage(6, 1, 0, 0, (byte) 0, (byte) 0, index - 2);
			} else {
				Tools.addImage(6, 2, 0, 0, (byte) 0, (byte) 0, index - 2);
			}
			// Once stop is set the title is drawn at y 0 in every phase.
			if ((UI.index / 4) % 8 == 0) {
				if (!stop) {
					Tools.addImage(6, 11, 260, -170, (byte) 3, (byte) 0, index);
				} else{
					stop = true;
					Tools.addImage(6, 11, 260, 0, (byte) 3, (byte) 0, index);

				}
			} else if ((UI.index / 4) % 8 == 1) {
				if (!stop) {
					Tools.addImage(6, 11, 260, -70, (byte) 3, (byte) 0, index);
				} else {
					stop = true;
					Tools.addImage(6, 11, 260, 0, (byte) 3, (byte) 0, index);

				}
			} else {
				stop = true;
				Tools.addImage(6, 11, 260, 0, (byte) 3, (byte) 0, index);

			}

			if ((UI.index / 4) % 8 == 0 && !stop) {
				Tools.addImage(6, 16, 466, 200, (byte) 3,
						(byte) 0, index);
			} else if ((UI.index / 4) % 8 == 1 && !stop) {
				Tools.addImage(6, 15, 406, 140, (byte) 3,
						(byte) 0, index);
			} else {
				stop = true;
				Tools.addImage(6, 14, 266, 80, (byte) 3, (byte) 0, index);
			}

			menuTime++;
			if (menuTime == 72) {
				menuTime = 0;
			}
			
			drawButton(index);
			drawStepButton(index);

			// Birds and the chase sprite go one layer below the buttons.
			drawBirds(index - 1);
			drawMenuChase(index - 1);

			UI.index++;
	 }

	 /**
		 * "单机结算界面"中，逐个绘制吃鱼个数的方法。
		 * @param x：x坐标。y：y坐标。
		 * @param index：从0开始。step：代表是第几次执行
		 * @param num：所要绘制的数。
		 * @param layer：数字所用的图片帧。
		 */
		static void drawNum(int x, int y, int index, int step, int num, int layer) {
			// Draws at the map offset with the scale for this step; any step past the end of scale
			// uses its last entry, e.g. step 10 uses 1.0.
			drawWinEffect(x + Map.setOffX, y + Map.setOffY,
					scale[Math.min(scale.length - 1, step)],
					num, layer);
			// Writes the next step back into the winNum entry, so each draw moves that number one
			// stage further in its pop.
			winNum.elementAt(index)[2] = step + 1;
		}
	 
	 /**
		 * 绘制评分方法
		 * @param n:评分星数
		 * @param x:x坐标
		 * @param y:y坐标
		 */
		static void drawRankScore(int n, int x, int y, int mode, float scale,
				int layer) {
			// Three star slots, with the middle one raised 10 px and drawn one layer higher.
			int[][] offxy = { { -15, 0 }, { 0, -10 }, { 15, 0 } };
			for (int i = 0; i < offxy.length; i++) {
				// The first n slots use the earned frame 8 and the rest frame 9; e.g. n = 2 gives
				// frames 8, 8, 9.
				Tools.addImage(1, (i < n ? 8 : 9), x + offxy[i][0], y
						+ offxy[i][1], (byte) 4, (byte) 0, (i == 1 ? 1 : 0) + layer);
			}
		}
		
		/**"单机结算界面"中，评分图标的爆炸效果方法。
		 * @param count：获得的评分数。
		 * @param time	：每个图标爆炸效果播放的间隔时间。
		 * @param tr：爆炸前的提前量。
		 * @param infrontLayer：层。
		 */
		static void drawResult(int count, int time,int tr,int infrontLayer) {
			// Positions of the three result stars; count must not exceed this length.
			int[][] x = { { 206, 50 }, { 266, 40 }, { 326, 50 } };
			float scale = winScale;
			
			// Empty placeholders are drawn first, at winScale, so they grow in before any star
			// lands.
			for(int i = 0; i < x.length; i++){
				Tools.addImage(31, 52, x[i][0] + Map.setOffX, x[i][1] + Map.setOffY,
						0, scale, scale, (byte) 4, (byte) 0, infrontLayer + 2, null, null);
			}
			// Stars wait until winIndex, advanced by showWinPass, passes 10.
			if(winIndex > 10){				
				for (int i = 0; i < count; i++) {
					// Star i starts only after scoreIndex passes time * i, so stars land one after
					// another, time ticks apart.
					if (scoreIndex <= time * i) {
						continue;
					}
					if (scoreIndex < i * time + time - tr) {
						// During the fly-in, scale falls toward 1 and alpha rises; e.g. time 10,
						// tr 2, star 0, scoreIndex 3 gives flapEffIndex 5, scale 1 + 15 / 8 =
						// 2.875 and alpha index 10.
						int flapEffIndex = time - (scoreIndex % time) - tr;
						scale = 1 + (flapEffIndex) * 3 / (float) (time - tr);
						byte alpha = (byte) (20 * (time - flapEffIndex) / time);
						Tools.addImage(31, i + 1 <= count ? 51 : 52,
								x[i][0] + Map.setOffX, x[i][1] + Map.setOffY,
								Tools.ALPHA[alpha], scale, scale, (byte) 4, (byte) 0, infrontLayer + 2, null,
								new float[]{ flapEffIndex * 0.1f, -flapEffIndex * 0.1f, 2});
					} else {
						// The landing tick spawns an effect, plays the sound and shakes the screen
						// for 4 ticks; after that the star stays drawn at full alpha. With time 5
						// and tr 4, as passed by showWinPass, there is no fly-in and stars land at
						// scoreIndex 1, 6 and 11.
						if (scoreIndex == i * time + time - tr) {
							Effect.addEffect(x[i][0] + Map.setOffX, x[i][1] + Map.setOffY,
									10, 0, infrontLayer + 1);
							GCanvas.sound.playMusicFromSoundPool(R.raw.shownum);
							Engine.shakeTime = 4;
						}
						Tools.addImage(31, i + 1 <= count ? 51 : 52,
								x[i][0] + Map.setOffX, x[i][1] + Map.setOffY,
								Tools.ALPHA[20], 0.0f, 0.0f, (byte) 4, (byte) 0, infrontLayer + 2, null,
								null);
					}
				}
				// Advances only after the winIndex delay has passed.
				scoreIndex++;
			}
		}
		
		/***
		 * 部分主菜单开始的时候的放缩动画
		 * 
		 * @param layer
		 */
		static void drawStepButton(int layer) {
			float scale;
			// Eases the icon scale through 0, 0.55 and 0.9 while opening, then pins it to 1.0 and
			// clamps menuIndex to 3.
			if (menuIndex < menuIndexMax) {
				float[] indexScale = {0, 0.55f, 0.9f, 1.0f};
				scale = indexScale[menuIndex];
			}else{
				scale = 1.0f;
				menuIndex = menuIndexMax;
			}
			// Icons fan out from (506, 27) as menuIndex grows; at 3 they sit at (446, 27), (461,
			// 72) and (506, 87).
			int[][] pos = {{506 - menuIndex * 20, 27}, //音效
					 {506 - menuIndex * 15, 27 + menuIndex * 15},//帮助
					 {506, 27 + menuIndex * 20}};
			int[] reqIds = new int[]{22, 23, 24};
			// The sound icon uses grid column 0 when sound is on and 1 when it is off.
			int[] col = new int[]{Sound.openSound ? 0 : 1, 3, 2};
			for(int i = 0; i < reqIds.length; i++){
				// At menuIndex 0 the menu is fully closed and no icons are drawn.
				if(menuIndex != 0){
				Tools.addGridImage(6, 13, pos[i][0],
							pos[i][1], 4, 1, col[i], 0, scale, scale, (byte)4, (byte)0, layer, null);
				}
			}
			// When open, menuIndex is raised after the clamp above, so between frames it
			// alternates 3 and 4; initMenuStep clamps it back to 3 when closing.
			if(menuStepOpen){
				menuIndex++;	
			} else if(menuIndex > 0){
				menuIndex--;
			} 
		}
		static void drawSystemButton(int layer){
			if(Engine.sysBn == null){
				return;
			}
		}
	static void drawWin(int layer) {
		Tools.addMask(Map.setOffX + 0, Map.setOffY + 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8],
				layer);
		Tools.addImage(31, 13,
				Map.setOffX + 266, Map.setOffY + 30, (byte)3, (byte) 0, layer);

		// Each of the three columns shows a fish icon from the first three Engine.pops entries and
		// the matching count from num.
		int[] XY = { 206, 266, 326 };
		int[] num = { Engine.smallFish, Engine.midFish, Engine.bigFish };
		if (Engine.pops != null) {
			for (int i = 0; i < XY.length; i++) {
				int index = Engine.pops.elementAt(i).dbLine;
				int col = Data.fishes[index].icon;
				Tools.addGridImage(0, 32, XY[i] + Map.setOffX, 115
						+ Map.setOffY, 1, 10, 0, col, (byte) 4, (byte) 0, layer);
				Tools.addNum(num[i], 31, 19, XY[i] + Map.setOffX, 136
						+ Map.setOffY, 10, -5, 0, (byte) 4, layer);
			}
			Tools.addImage(31, 30, 217 + Map.setOffX, 169
					+ Map.setOffY, (byte) 4, (byte) 0, layer);
			Tools.addNum(Engine.takeStartCount, 31, 19, 234
					+ Map.setOffX, 169 + Map.setOffY, 10, -5, 0, (byte) 4, layer);
			Tools.addNum(Engine.continueEatCount, 31, 21, 330
					+ Map.setOffX, 169 + Map.setOffY, 10, -5, 0, (byte) 4, layer);
			Tools.addNum(Engine.gameScore, 31, 20, 266 + Map.setOffX,
					222 + Map.setOffY, 10, -3, 0, (byte) 4, layer);

			if (Engine.newScore) {
				Tools.addImage(31, 16, 306 + Map.setOffX, 172
						+ Map.setOffY, (byte) 0, (byte) 0, layer);
			}
		}

	}

	static void drawWin2(int layer) {
		Tools.addMask(Map.setOffX + 0, Map.setOffY + 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT, Tools.ALPHA[8],
				layer);
		Tools.addImage(31, 13,
				Map.setOffX + 266, Map.setOffY + 30, (byte)3, (byte) 0, layer);

		int[] XY = { 206, 266, 326 };
		// Order matches the info rows below: three fish counts, then takeStartCount,
		// continueEatCount and gameScore.
		int[] num = {Engine.smallFish, Engine.midFish, Engine.bigFish,
				Engine.takeStartCount, Engine.continueEatCount, Engine.gameScore};
		if (Engine.pops != null) {
			for (int i = 0; i < XY.length; i++) {
				int index = Engine.pops.elementAt(i).dbLine;
				int col = Data.fishes[index].icon;
				Tools.addGridImage(0, 32, XY[i] + Map.setOffX, 115
						+ Map.setOffY, 1, 10, 0, col, (byte) 4, (byte) 0, layer);
			} 
		
			Tools.addImage(31, 30, 217 + Map.setOffX, 169
					+ Map.setOffY, (byte) 4, (byte) 0, layer);

			if (Engine.newScore) {
				Tools.addImage(31, 16, 306 + Map.setOffX, 172
						+ Map.setOffY, (byte) 0, (byte) 0, layer);
			}
			// Rows are {x, y, digit frame} for each number.
			int[][] info = {
                  	{206, 136, 19},
                  	{266, 136, 19},
                  	{326, 136, 19},
                  	{234, 169, 19},
                  	{330, 169, 21},
                  	{266, 222, 20},
      			};
			// Every fourth call appends the next number with an effect and sound, so the six
			// numbers start on calls 0, 4, 8, 12, 16 and 20; afterwards addNumIndex is 6, which
			// showWinPass waits for.
			if(drawNumTime%4 == 0 && addNumIndex <= info.length-1){
				winNum.addElement(new int []{info[addNumIndex][0], info[addNumIndex][1], 
						0, num[addNumIndex], info[addNumIndex][2]});
     			Effect.addEffect(info[addNumIndex][0] + Map.setOffX, info[addNumIndex][1] + Map.setOffY, 
     					10, -1, layer + 1);
				GCanvas.sound.playMusicFromSoundPool(R.raw.shownum);
				System.out.println("添加一个胜利的数字");
				addNumIndex++;
     		}
			// All numbers added so far are redrawn each call, each advancing its own pop step.
			for(int i = 0; i < winNum.size(); i++){
				drawNum(winNum.elementAt(i)[0], winNum.elementAt(i)[1], i, 
						winNum.elementAt(i)[2], winNum.elementAt(i)[3], winNum.elementAt(i)[4]);
			}
			drawNumTime++;
		}

	}

	static void drawWinEffect(int x, int y, float allScale, int num, int layer) {
		// The value passed as layer goes into addNum's frame slot, the same slot that takes 19, 20
		// or 21 in drawWin; the drawing layer is fixed at 3000.
		Tools.addNum(num, 31, layer, x, y, 10, -3, allScale, allScale,
				(byte) 4, 3000, null);
	}

	private static void drawMenuChase(int layer) {
		// The sprite moves 20 px per call; at 1500 it turns to go left and at -500 it turns back,
		// so each pass takes 100 calls, and each turn returns without drawing that frame.
		if (!isMirror) {
			if (startx >= 1500) {
				isMirror = true;
				trans = 1;
				curStatic = 2;
				return;
			}
			startx += 20;
			startXFish += 20;
		} else {
			if (startx <= -500) {
				isMirror = false;
				trans = 0;
				curStatic = 1;
				return;
			}
			startx -= 20;
			startXFish -= 20;
		}
		// A mirrored pass reads the x anchor from offset column 1 instead of 0.
		int index = motion[indexCur];
		short offsetx = offset[index][isMirror ? 1 : 0];
		short offsety = offset[index][2];
		// x is startx minus the anchor plus half the clip width; e.g. startx 0, clip 0, not
		// mirrored gives 0 - 141 + 144 = 3.
		Tools.addImage(8, 14, startx - offsetx + (clips[index][2] / 2),
				starty - offsety, clips[index], (byte) 5, trans, layer);
		// The rightward pass cycles through all five motion entries; the leftward pass wraps one
		// entry early, so the last one is not reached.
		if (UI.curStatic == 1) {
			UI.indexCur++;
			if (UI.indexCur >= motion.length) {
				UI.indexCur = 0;
			}
		} else {
			UI.indexCur++;
			if (UI.indexCur >= motion.length - 1) {
				UI.indexCur = 0;
			}
		}

		// Rightward passes draw the companion from image 20 with fishMotion1; leftward passes draw
		// image 23 with fishMotion2 and transform 1.
		if (UI.curStatic == 1) {
			int fishIndex = fishMotion1[indexCurFish1];
			short fishOffsetx = heroOneOffset[fishIndex][isMirror ? 1 : 0];
			short fishOffsety = heroOneOffset[fishIndex][2];
			Tools.addImage(8, 20, startXFish - fishOffsetx
					+ (heroOneClips[fishIndex][2] / 2), starty - fishOffsety,
					heroOneClips[fishIndex], (byte) 5, (byte) 0, layer);
			indexCurFish1++;
			if (indexCurFish1 >= fishMotion1.length) {
				indexCurFish1 = 0;
			}
			if (UI.curStatic == 1 && startx > 0 && startx <= 533) {
			}
		} else {
			int fishIndex = fishMotion2[indexCurFish2];
			// This branch always takes x anchor column 0, since its transform is fixed.
			short fishOffsetx = heroTwoOffset[fishIndex][0];
			short fishOffsety = heroTwoOffset[fishIndex][2];
			Tools.addImage(8, 23,
					startXFish - fishOffsetx
							+ (heroTwoClips[fishIndex][2] / 2), starty - fishOffsety,
					heroTwoClips[fishIndex], (byte) 5, (byte) 1, layer);
			indexCurFish2++;
			if (indexCurFish2 >= fishMotion2.length) {
				indexCurFish2 = 0;
			}
			if (UI.curStatic != 1 && startx <= 383) {
			}
		}
	}
	
	/**
	 * "关于"界面中按钮的初始化
	 */
		public static void initAboutButton(){
			short[] reqIds = {25};
			UI.initButton(reqIds);
		}
		
		/**
		 * 按钮初始化方法。
		 * @param reqIds 请求id
		 */
		static void initButton(short[] reqIds) {
			// Replaces the whole set; each reqId is a row of Data.buttonData holding x, y, width
			// and height. An empty reqIds gives a zero-length array, not null, so the touch loops
			// just find nothing.
			buttons = new Button[reqIds.length];		
			for (int i = 0; i < reqIds.length; i++) {
				buttons[i] = new Button();
				short reqId = reqIds[i];
				short x = Data.buttonData[reqId][0];
				short y = Data.buttonData[reqId][1];
				short width = Data.buttonData[reqId][2];
				short height = Data.buttonData[reqId][3];
				buttons[i].init(reqId, x, y, width, height);
				System.out.println("initButton id " + reqId
						+ "  x:" + x + "  y:" + y + "  w:" + width + "  h:"
						+ height);
			}
		} 

		static void initChooserankButton() {
			System.out.println("initChooserankButton");
			short[] reqIds = { 2, 3, 4, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };
			initButton(reqIds);
		}

		static void initEvolutionButton() {
			System.out.println("initEvolutionButton");
			// Rows are {x, y, w, h, fifth value not passed on}; only the first info.length sysBn
			// entries are reconfigured here, and later entries are not touched.
			short[][] info = {
					{ 120, 35, 44, 44, 0 },
					{ 201, 245, 132, 60, 0 },
			};
			for(int i = 0; i < info.length; i++){
				// The array position is passed as the id, and systemButtonReleased dispatches on
				// that position.
				Engine.sysBn[i].init(i,
						info[i][0],
						info[i][1],
						info[i][2],
						info[i][3], 0);
			}	
		}
		
		static void initEvolutionButton2() {
			System.out.println("initEvolutionButton2");
			short[][] info = {
					{ 120, 35, 44, 44, 0 },
			};
			// When Message.PPData[0] is nonzero, one full-screen 533 x 320 button replaces the
			// small one.
			if(Message.PPData[0] != 0){
				info = new short[][]{
						{0, 0, 533, 320, 0},
				};
			}
			for(int i = 0; i < info.length; i++){
				Engine.sysBn[i].init(i,
						info[i][0],
						info[i][1],
						info[i][2],
						info[i][3], 0);
			}	
		}
		
		static void initFailButton() {
			short[][] info = { {189,	230,	60, 60, 0 }, //重试
								{289,	230,	60, 60, 0 } //退出
			};
			for(int i = 0; i < info.length; i++){
				Engine.sysBn[i].init(i,
						info[i][0],
						info[i][1],
						info[i][2],
						info[i][3], 0);
		}	
	}
		/**
		 * 点击“帮助”按钮时，按钮的初始化。
		 */
		public static void initHelpButton() {
			UI.initButton(new short[] { 26 });
		}
	 static void initMenuButton() {
		// Clearing first keeps repeated menu entries from piling up birds, since createSomeBirds
		// only appends.
		birds.removeAllElements();
		createSomeBirds();
		try {
			// A load failure is printed and the menu still sets up its buttons.
			Tools.loadImages(3, new String[] { "4" });
		} catch (IOException e) {
			e.printStackTrace();
		}
		menuTime = 0;
		// 需要检测点击事件的按钮。
		UI.initButton(new short[] { 1, 19, 20, 21, });
		Engine.runFish = true;
	}	
	 
	 public static void initMenuStep(){
		menuStepOpen = !menuStepOpen;
		if(!menuStepOpen){
			// Brings menuIndex back from the 4 it can hold while open, so closing shrinks from 3.
			if(menuIndex > menuIndexMax){
				menuIndex = menuIndexMax;
			}
		}
		initMenuStepButton();
		GCanvas.setST(GCanvas.ST_SETUP, 0);
	 }
	 
	 public static void initMenuStepButton(){
		UI.initButton(
				new short[]{ 19, 22, 23, 24, 20, 21, 1, 21 });
	 }
		static void initMidMenuButton() {
			System.out.println("initMidmenuButton");
			short[][] info = {
					{ 213, 106, 106, 36, 0 },
					{ 213, 141, 106, 36, 0 },
					{ 213, 177, 106, 36, 0 },
					{ 213, 211, 106, 36, 0 },
					{ 313, 78, 45, 46, 0 },
			};
			for(int i = 0; i < info.length; i++){
				Engine.sysBn[i].init(i,
						info[i][0],
						info[i][1],
						info[i][2],
						info[i][3], 0);
			}	
		}
		static void initPassButton() {
			// Sets up three panel buttons and resets the counters drawWin2 uses, so the number
			// sequence starts again from the first number.
			short[][] info = { {170,	260,	60, 60, 0 },
								{240,	260,	60, 60, 0 },
								{310,	260,	60, 60, 0 },
			};
			for(int i = 0; i < info.length; i++){
				Engine.sysBn[i].init(i,
						info[i][0],
						info[i][1],
						info[i][2],
						info[i][3], 0);
			}	
			drawNumTime = 0;
			addNumIndex = 0;
			winNum.removeAllElements();
		}
		
		static void initPayPoint() {
			// The old event is cleared before the pay buttons are set and event 26 is raised,
			// which drawChooserank checks to overlay the pay screen.
			GCanvas.clearSystemEvent();
			UI.initPayPointButton();
			GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
			GCanvas.setSystemEvent((byte) 26, false, true);
			Engine.payIndex = 0;
			Engine.stopTime = 0;
			Engine.stpe  = 0;
			
		}

		static void initPayPointButton() {
			short[][] info = { {357,	232,	155, 63, 0 }, //“支付”
							{5,	273,	45, 42, 0 }, //“退出”
			};
			for(int i = 0; i < info.length; i++){
				Engine.sysBn[i].init(i,
						info[i][0],
						info[i][1],
						info[i][2],
						info[i][3], 0);
			}	
		}
		
		static void initRankButton() {
		System.out.println("initRankButton");
		UI.initButton(new short[] { 5, 6, 27 });
		
	}
		/**
		 * 单机游戏界面中“退出”按钮的初始化
		 */
	 
		static void initSYSHelpButton() {
			short[][] info = { {473,	260,	60, 60, 0 }, //回退
			};
			for(int i = 0; i < info.length; i++){
				Engine.sysBn[i].init(i,
						info[i][0],
						info[i][1],
						info[i][2],
						info[i][3], 0);
			}	
		}
		
		static void initSetupButton() {
			System.out.println("initSetupButton");
			short[][] info = { {213, 177, 106, 36, 0 }, 
								 { 313,	78,		45, 	46,	0 }, //关闭 
			};
			for(int i = 0; i < info.length; i++){
				Engine.sysBn[i].init(i,
						info[i][0],
						info[i][1],
						info[i][2],
						info[i][3], 0);
			}	
		}
		
		static void initShopButton() {
			System.out.println("initShopButton");
			// Seven panel buttons: positions 0 to 3 share one column, 106 x 35 each.
			short[][] info = { {316, 95,   106, 35, 0 }, 
								{ 316,	126, 106, 35, 0 }, 
								{ 316,	157, 106, 35, 0 }, 
								{ 316,	184, 106, 35, 0 }, 
								{ 742,	213, 80,	50,	0 }, //重置 
								{ 415, 70,		  45, 45,	0 }, //关闭 
								{ 316,	215, 106, 35, 0 }, //回退 
			};
			for(int i = 0; i < info.length; i++){
				Engine.sysBn[i].init(i,
						info[i][0],
						info[i][1],
						info[i][2],
						info[i][3], 0);
			}	
		}
		
		static void initSkyBossButton(){
			System.out.println("initSkyBossButton");
			short[][] info = { {342, 213, 80,	50,	0 }, //重置 
								 { 400, 70		, 45, 45,	0 }, //关闭 
			};
			for(int i = 0; i < info.length; i++){
				Engine.sysBn[i].init(i,
						info[i][0],
						info[i][1],
						info[i][2],
						info[i][3], 0);
			}	
		}
		
		/**
		 * 移除当前所有button。
		 */
		static void removeAllButton(){
			// Leaves a zero-length button array, so touches hit nothing.
			initButton(new short[]{});
		}
		

	 
		/**
		 * 在当前的button数组中找到id与pressButtonId相同的按钮。
		 * @return i：该按钮在button数组中的位置，从0开始。-1：该按钮在button数组中找不到。
		 */
		static int searchButtonIndex() {
			// Maps the recorded press id back to its array position; returns -1 when there is no
			// set, no press, or the id is not present.
			if (buttons == null || pressButtonId == -1) {
				return -1;
			}
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i].id == pressButtonId) {
					return i;
				}
			}
			return -1;
		}

		/**单机胜利界面显示方法
		 * @param layer：层。
		 */
		static void showWinPass(int layer){
			int time = 5;
			// Each call advances winIndex, then draws the numbers; the stars start only once all
			// six numbers are added.
			winIndex++;
			drawWin2(3000);
			if(addNumIndex >= 6){
				// With time 5 and tr 4, star i lands at scoreIndex 5i + 1.
				drawResult(Engine.curScore, time, 4, layer);
				if(winScale < 1){
					// Grows by 0.2 per frame; on the first frame it is at or above 1 it is pinned
					// to exactly 1.
					winScale += 0.2;
				} else{
					winScale = 1;
				}
			}
		}
	 
		/**
		 * 当触屏屏幕时，判断是否点击了系统面板上的按钮。
		 * <br>
		 * 如果是，设置按钮的按下状态为1，
		 * <br>
		 * 并设置systemBnIndex的值为该按钮的编号。
		 * @param x：触屏点的x坐标，y：触屏对的y坐标。
		 */
		static void systemButtonPressed(int x, int y) {
			if (Engine.sysBn != null) {
				// Cleared first so a press that hits nothing leaves no recorded button.
				systemBnIndex = -1;
				for (int i = 0; i < Engine.sysBn.length; i++) {
					// Only visible buttons are tested, and the first hit in array order wins and
					// is shown as pressed.
					if(Engine.sysBn[i].visible && Tools.inArea(new int[] { 
							Engine.sysBn[i].x,
							Engine.sysBn[i].y,
							Engine.sysBn[i].w,
							Engine.sysBn[i].h }, new int[] { x, y })){
						systemBnIndex = (byte) i;
						Engine.sysBn[i].state = Button.BST_PRESSED;
						return;
					}
				}
				systemBnIndex = -1;
			} 
		}

		static void systemButtonReleased(int x, int y) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException, FileNotFoundException {
			if(Engine.sysBn != null){
				// The system event is read once before the loop, so an action that changes it
				// cannot trigger a second action in the same release.
				byte systemEvent = GCanvas.getSystemEvent();
			for (int i = 0; i < Engine.sysBn.length; i++){
				// Every panel button returns to normal, including ones not involved in this press.
				Engine.sysBn[i].state = Button.BST_NORMAL;
				// An action fires only if the release lands on the same visible button recorded at
				// press time.
				if(systemBnIndex == i && Engine.sysBn[i].visible && Tools.inArea(new int[] { 
					Engine.sysBn[i].x,
					Engine.sysBn[i].y,
					Engine.sysBn[i].w,
					Engine.sysBn[i].h }, new int[] { x, y })){
					// The action depends on both the button position and the current system event;
					// e.g. under event 11 positions 0 to 4 open evolution, setup, help, the
					// mid-menu dialog and resume.
					switch(i){
					case 0: 
						switch(systemEvent){
						case 11:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							// Saves a copy of the evoDegree array before the evolution screen
							// opens.
							Engine.initEvoDegree = Engine.evoDegree.clone();
							Engine.initEvolution();
							break;
						case 18:
							GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
							GCanvas.clearSystemEvent();
							Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);
							break;
						case 19:
							GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
							GCanvas.clearSystemEvent();
							Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);
							break;
						case 23:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.shopIndex = 0;
							GCanvas.msg.toSendState(1);
							break;
						case 26:
							// Under event 26 the buttons act only when Engine.stpe is 3.
							if(Engine.stpe == 3){
								GCanvas.msg.toSendState(0);
							}
							break;
						case 27:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Sound.openSound = !Sound.openSound;
							if(Sound.openSound){
								Sound.playCurMusic();
							} else{
								Sound.pauseCurMusic();
							}
							break;
						case 28:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.initMidMenu();
							break;
						case 29:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							if(Engine.haveBossCard){
								Engine.relievePause();
								GCanvas.clearSystemEvent();
								Engine.takeBossCard[Engine.takeCardIndex] = true;
							} else {
								Engine.initMidMenu();
							}
							break;
						}
						break;
					case 1:
						switch(systemEvent){
						case 11:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.initSetup();
							break;
						case 18:
							GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
							GCanvas.clearSystemEvent();
							Engine.me.sourceManager(Engine.SM_RESTART, GCanvas.ST_PLAY);
							break;
						case 19:
							GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
							GCanvas.clearSystemEvent();
							Engine.me.sourceManager(Engine.SM_RESTART, GCanvas.ST_PLAY);
							break;
						case 23:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.shopIndex = 1;
							GCanvas.msg.toSendState(2);
							break;
						case 26:
							if(Engine.stpe == 3){
								GCanvas.clearSystemEvent();
								Engine.me.sourceManager((byte) 6, (byte) 15);
							}
							break;
						case 27:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.initMidMenu();
							break;
						case 29:
							GCanvas.msg.toSendState(5);
							break;
						case 30:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.relievePause();
							GCanvas.clearSystemEvent();
							break;
						}
						break;
					case 2:
						switch(systemEvent){
						case 11:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.initHelp();
							break;
						case 18:
							GCanvas.clearSystemEvent();
							GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
							Engine.endGameTime = 0;
							// On rank 1 with PPData[0] nonzero, state 0 is sent and the method
							// returns without advancing the rank.
							if(Engine.gameRank == 1 && Message.PPData[0] != 0){
								GCanvas.msg.toSendState(0);
								return;
							}
							// Moves to the next rank; it loads only if that rank exists and is
							// unlocked, otherwise message 0 is sent and the level select opens.
							// E.g. rank 5 becomes 6, and if rankLock[6] is false the player
							// returns to the chooser.
							Engine.gameRank++;
							if(Engine.gameRank < Engine.rankCount && 
									Engine.rankLock[Engine.gameRank]){
								Engine.me.sourceManager(Engine.SM_RANK_RANK, GCanvas.ST_PLAY);
							} else {
								GMIDlet.me.handler.sendEmptyMessage(0);
								Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);
							}
							break;
						case 23:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.shopIndex = 2;
							if(Message.isSendProps1){
								GCanvas.msg.toSendState(3);
							}
							break;
						}
						break;
					case 3:
						switch(systemEvent){
						case 11:
							GMIDlet.me.midMenuDialog();
							break;
						case 23:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.shopIndex = 3;
							if(Message.isSendProps2){
								GCanvas.msg.toSendState(4);
							}
							break;
						}
						break;
					case 4:
						switch(systemEvent){
						case 11:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.relievePause();
							GCanvas.clearSystemEvent();
							break;
						case 23:
							// Under event 23, position 4 sends the state one above the shop index
							// chosen earlier by positions 0 to 3.
							GCanvas.msg.toSendState(Engine.shopIndex + 1);
							break;
						}
						break;
					case 5:
						switch(systemEvent){
						case 23:
							GCanvas.sound.playMusicFromSoundPool(R.raw.button);
							Engine.relievePause();
							GCanvas.clearSystemEvent();
							break;
						}
						break;
					// Positions 6 and 7 act the same under any system event.
					case 6:
						GCanvas.sound.playMusicFromSoundPool(R.raw.button);
						GCanvas.msg.toSendState(6);
						Engine.shopIndex = 4;
						break;
					case 7:
						GCanvas.sound.playMusicFromSoundPool(R.raw.button);
						GCanvas.msg.toSendState(7);
						Engine.shopIndex = 5;
						break;
					}
				}
			}
			// Clears the recorded press so a later release without a new press fires nothing.
			systemBnIndex = -1;
		}
			
		
		}

}
