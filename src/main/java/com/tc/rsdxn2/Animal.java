/*
 * Holds one moving creature on the game map, as a template copy that advances once per tick and
 * queues its sprite each frame. init copies a template's fixed settings and records the start
 * position in initX/initY, which the vertical and circular motions use as their anchor. run moves
 * the creature or cycles its state by moveType and type, and paint turns x, y, state, state2,
 * trans and frameLen into Tools.addGridImage calls. The static addX0, addX2 and addY2 are shared
 * by every Animal and shift all creatures on map layer 0 or 2 together.
 */
package com.tc.rsdxn2;

public class Animal {
	public static final int	MONKEY	= 0;// 猴子
	public static final int	SPIDER	= 1;
	public static final int	CRAB	= 2;//  海蟹
	public static final int	SHRIMP	= 3;// 蝦
	public static final int	TORTOISE	= 4;		// 海龜
	public static final int HEDGEHOG = 5;	// 刺猬
	public static final int DUCK = 11;
	public static final int GIRAFFE = 10;
	public static final int BEAR = 12;
	
	public static final int UP_DOWN = 1;
	public static final int TURN_AROUND = 2;
	public static final int TURN_NOT_MOVE = 3;

	int type;
	int x, y;
	int initX, initY;
	int mapLayer;
	int imageIndex;
	int w, h;
	int addScore;
	int appearTime;
	int pos;
	int moveType;
	int moveSpan;
	int time;
	int frameLen;
	int state, state2;

	int dir = 0;
	int angle = 90;
	static int addX0 = 0;
	static int addX2 = 0;
	static int addY2 = 0;

	boolean isEaten = false;
	int eatenTime = 0;
	
	public static final int TANKE_BANANA = 0;  //香蕉掉入魚儿嘴里
	byte trans = 0;

	Animal() {

	}

	/**
	 * Copies only the template's fixed settings; run-time fields such as time, dir, angle, state,
	 * state2 and trans keep their existing values.
	 */
	void init(Animal obj) {
		this.type = obj.type;
		this.imageIndex = obj.imageIndex;
		this.mapLayer = obj.mapLayer;
		this.appearTime = obj.appearTime;
		this.moveType = obj.moveType;
		this.addScore = obj.addScore;
		this.moveSpan = obj.moveSpan;
		this.frameLen = obj.frameLen;
		this.w = obj.w;
		this.h = obj.h;
		this.x = this.initX = obj.x;
		this.y = this.initY = obj.y;
	}

	/**
	 * An eaten creature draws nothing. The sprite set is picked from Engine.gameRank: ranks 1 to
	 * 10 use 38, 11 to 20 use 41, and any other rank uses 42.
	 */
	void paint() {
		if (isEaten == false) {
			int baseId;
			if(Engine.gameRank >= 1 && Engine.gameRank <= 10){
				baseId = 38;
			}else if(Engine.gameRank >= 10 && Engine.gameRank <= 20){
				baseId = 41;
			}else {
				baseId = 42;
			}
			

			// Draws a one-pixel-wide bar from the start height down to the current y, so it grows
			// as the creature drops.
			if (type == Animal.SPIDER)
				Tools.addRect(initX, initY, 1, y - initY, true, (byte) 0, -1, 1000);

			switch (type) {
			case TANKE_BANANA:		
				// The frame argument is state + ((gameIndex / 2) % frameLen), so the animation
				// steps every second frame.
				Tools.addGridImage(baseId, imageIndex, x + (mapLayer == 2 ? addX2 : 0)
						+ (mapLayer == 0 ? addX0 : 0), y + (mapLayer == 2 ? addY2 : 0), 6,
						1, state + GMIDlet.gameIndex / 2 % frameLen, 0, (byte) 4,
						(byte) 0, 1000);
			break;

			case GIRAFFE:		
				// While state2 is 1, the first half of moveSpan draws one pose and the second half
				// the other. Extra image 3 shows on every fourth tick, and image 4 cycles three
				// frames, two ticks each, on the side set by trans.
				if (state2 == 1) {
					if (time < moveSpan / 2) {
						Tools.addGridImage(baseId, imageIndex, x + (mapLayer == 2 ? addX2 : 0)
								+ (mapLayer == 0 ? addX0 : 0), y + (mapLayer == 2 ? addY2 : 0), 2,
								2, 0, state2, (byte) 4, trans, 1000);

						if (time % 4 == 0) {
							if (trans == 0) {
								Tools.addGridImage(baseId, 3, x + 15 + (mapLayer == 2 ? addX2 : 0) + (mapLayer == 0 ? addX0 : 0),
										y - 30 + (mapLayer == 2 ? addY2 : 0), 1, 1, 0, 0, (byte) 2,
										trans, 1000);
							} else {
								Tools.addGridImage(baseId, 3, x - 15 + (mapLayer == 2 ? addX2 : 0) + (mapLayer == 0 ? addX0 : 0),
										y - 30 + (mapLayer == 2 ? addY2 : 0), 1, 1, 0, 0, (byte) 8,
										trans, 1000);
							}
						}

					} else {
						Tools.addGridImage(baseId, imageIndex, x + (mapLayer == 2 ? addX2 : 0)
								+ (mapLayer == 0 ? addX0 : 0), y + (mapLayer == 2 ? addY2 : 0), 2,
								2, 1, state2, (byte) 4, trans, 1000);

						if (trans == 0) {
							Tools.addGridImage(baseId, 4, x - 35 + (mapLayer == 2 ? addX2 : 0) + (mapLayer == 0 ? addX0 : 0),
									y - 10 + (mapLayer == 2 ? addY2 : 0), 1, 3, 0, (time / 2) % 3, (byte) 2,
									trans, 1000);
						} else {
							Tools.addGridImage(baseId, 4, x + 35 + (mapLayer == 2 ? addX2 : 0) + (mapLayer == 0 ? addX0 : 0),
									y - 10 + (mapLayer == 2 ? addY2 : 0), 1, 3, 0, (time / 2) % 3, (byte) 8,
									trans, 1000);
						}
					}
				} else {
					Tools.addGridImage(baseId, imageIndex, x + (mapLayer == 2 ? addX2 : 0)
							+ (mapLayer == 0 ? addX0 : 0), y + (mapLayer == 2 ? addY2 : 0), 2,
							2, state + GMIDlet.gameIndex / 2 % frameLen, state2, (byte) 4, trans, 1000);
				}

			break;
			case DUCK:		
				Tools.addGridImage(baseId, imageIndex, x + (mapLayer == 2 ? addX2 : 0)
						+ (mapLayer == 0 ? addX0 : 0), y + (mapLayer == 2 ? addY2 : 0), 4, 2, state
						+ GMIDlet.gameIndex / 2 % frameLen, state2, (byte) 4, (byte) 0, 3000);
			break;

			case BEAR:
				// With state 1 and frameLen 5, gameIndex 13 gives 6 % 5 = 1 and so frame 2. Frames
				// 1 to 5 are used while state is 1, and frame 0 while state is 0.
				Tools.addGridImage(baseId, imageIndex, x + (mapLayer == 2 ? addX2 : 0)
						+ (mapLayer == 0 ? addX0 : 0), y + (mapLayer == 2 ? addY2 : 0), 6,
						1, state + GMIDlet.gameIndex / 2 % frameLen, state2, (byte) 4,
						(byte) 0, 1000);
			break;

			default:
				Tools.addGridImage(baseId, imageIndex, x + (mapLayer == 2 ? addX2 : 0)
						+ (mapLayer == 0 ? addX0 : 0), y + (mapLayer == 2 ? addY2 : 0),
						frameLen, 1, GMIDlet.gameIndex / 2 % frameLen, 0, (byte) 4, trans, 1000);

			break;
			}

		}

	}

	/**
	 * Any moveType other than 0, UP_DOWN or TURN_AROUND leaves the creature unchanged.
	 */
	void run() {

		switch (moveType) {
		case UP_DOWN:
			// Waits moveSpan ticks, then drops one pixel per tick past y 311 and climbs back to
			// initY. On the tick the turn happens, the dir == 1 block runs at once, so y goes up
			// and down in the same tick.
			if (++time >= moveSpan) {
				if (dir == 0) {
					if (++y > 311)
						dir = 1;
				}

				if (dir == 1) {
					y--;
					if (y <= initY) {
						dir = 0;
						time = 0;
					}
				}
			}
		break;

		case TURN_AROUND:
			if (type == HEDGEHOG) {
				if (trans == 0) {
					x -= 3;
					if (x < 90)
						trans = 1;
				} else {
					x += 3;
					if (x > 700)
						trans = 0;
				}
			} else {
				// Non-hedgehogs orbit initX, initY at radius 60, with angle starting at 90 and
				// falling by one per tick.
				angle--;
				int[] xy = Tools.getCircleXY(initX, initY, 60, angle);
				x = xy[0];
				y = xy[1];
			}

		break;
		case 0:
			// The blocks run in order on the same tick. When state 0 switches to 2, the state 2
			// block counts time to 1 straight away, so state 2 lasts one tick less. Nothing here
			// sets state 4.
			if (type == MONKEY) {
				if (state == 0) {
					if (++time >= moveSpan) {
						state = 2;
						time = 0;
					}
				}

				if (state == 2) {
					if (++time >= moveSpan) {
						state = 0;
						time = 0;
					}

				}

				if (state == 4) {
					if (++time >= moveSpan) {
						state = 0;
						time = 0;
					}
				}

			} else if (type == DUCK) {
				if (state == 0) {
					if (++time >= moveSpan) {
						state = 1;
						frameLen = 3;
						time = 0;
					}
				}

				if (state == 1) {
					if (++time >= moveSpan) {
						state = 0;
						frameLen = 1;
						time = 0;
					}
				}

				// Shares the time counter with the state blocks above, so with state2 at 1 time
				// can rise twice in one tick.
				if (state2 == 1) {
					if (++time >= moveSpan) {
						state = 0;
						state2 = 0;
						frameLen = 1;
						time = 0;
					}
				}

			} else if (type == GIRAFFE) {

				// Walks 3 pixels per tick between x 90 and x 700, and trans flips the facing at
				// each end.
				if (state2 == 0) {
					if (trans == 0) {
						x -= 3;
						if (x < 90)
							trans = 1;
					} else {
						x += 3;
						if (x > 700)
							trans = 0;
					}
				}

				if (state2 == 1) {
					if (++time >= moveSpan) {
						state = 0;
						state2 = 0;
						frameLen = 2;
						time = 0;
					}
				}

			} else if (type == BEAR) {
				if (state == 0) {
					if (++time >= moveSpan) {
						state = 1;
						frameLen = 5;
						time = 0;
					}
				}

				if (state == 1) {
					if (++time >= moveSpan) {
						state = 0;
						frameLen = 1;
						time = 0;
					}
				}
			}

		break;
		}
	}
}
