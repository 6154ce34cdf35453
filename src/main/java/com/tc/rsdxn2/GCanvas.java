/*
 * Runs a fixed 533x320 logical screen as a state machine keyed by the static gameStatus, drawing
 * one frame per paint call and routing touches by the same state. paint scales the canvas to the
 * device, advances gameTime, dispatches to the drawer for the current state, then adds the remind
 * and system-event overlays and flushes the queued drawing through Tools.drawAll. States change
 * through setST, which resets the per-state frame counter index and can start the alpha fade drawn
 * by drawChangeStatusEffect. Touches arrive in onTouchEvent, are divided back into logical
 * coordinates, pass through touch for message, tutorial and level-select handling, and end in
 * touchButton. Most state is static so that other classes read and change it directly.
 */
package com.tc.rsdxn2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.FileNotFoundException;
import java.io.IOException;

public final class GCanvas extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {
	static boolean isFree = true;
	private SurfaceHolder surfaceHolder;
	private DrawThread drawThread;
	private Paint paint; // 声明一个画笔
	Bitmap logo;
	
	/**
	 * Set by the constructor to the instance being built.
	 */
	static GCanvas me;

	// 分辨率相关
	public final static int SCREEN_WIDTH = 533;
	public final static int SCREEN_HEIGHT = 320;
	public static Resources res;
	public final static int INFO_MAX = 12;
	
	public static int strHeight = 26;
	/**
	 * Device size divided by the logical size, e.g. a 1066-pixel-wide screen gives 2.0; paint
	 * scales by it and onTouchEvent divides by it.
	 */
	static float scaleWidthPercent;
	static float scaleHeightPercent;

	/**
	 * Status saved when the game pauses; touchButton restores it on the next press.
	 */
	static byte pauseSt;
	static Sound sound;
	static Message msg;
	
	/**
	 * Starts at ST_SP, so the first frame runs drawSP.
	 */
	static byte gameStatus = -4;
	static byte lastStatus = -4;
	static byte nextStatus = -4;
	static byte withStatus;
	/**
	 * Counts frames within the current state; setST resets it, and drawSP and drawCP advance it.
	 */
	static int index = 0; // 状态下切状态的顺序及标号
	static int gameTime = 0;
	Engine engine;
	static int ScreenW = 0, ScreenH = 0;

	protected final static byte ST_LOADOPEN = -1;
	protected final static byte ST_CP = -3;						//开场
	protected final static byte ST_SP = -4;						//开场
	protected final static byte ST_LOADING = 1;
	protected final static byte ST_OPEN = 0;						//开场
	protected final static byte ST_MENU = 2;						//菜单
	protected final static byte ST_MIDMENU = 3;					//菜单
	protected final static byte ST_SETUP = 4;						//设置
	protected final static byte ST_HELP = 5;						//帮助
	protected final static byte ST_ISSOUND = -2;					//是否开启声音
	protected final static byte ST_ABOUT = 6;						//关于
	protected final static byte ST_PLAY = 7;						//开始游戏
	protected final static byte ST_OVER = 8;						//游戏结束
	protected final static byte ST_SAVE = 12;						//存档
	protected final static byte ST_LOADNEXT = 13;				//读下一状态的数据
	protected final static byte ST_PAUSE = 9;						//暂停
	protected final static byte ST_WIN = 14;								//赢了
	protected final static byte ST_CHOOSERANK = 15;				//选关
	
	 
	public final static byte MOTION_DOWN = 0;
	public final static byte MOTION_MOVE = 1;
	public final static byte MOTION_UP = 2;
	/**
	 * Passed to Engine.sourceManager once Engine.loadCompleted is seen while in ST_LOADNEXT.
	 */
	static byte SM_TYPE;		//ST_LOADNEXT 状态下加载资源的类型
	
	/**
	 * Step of the info box animation and index into addX, so it must stay between 0 and 7.
	 */
	public static byte infoTime;
	/**
	 * drawInfo clears the info remind event when infoTime reaches this value.
	 */
	private static byte infoTimeMax = 7;
	
	// 系统事件
	static byte systemEvent; // 系统事件
	static final byte SYS_NULL = 0; // 无
	static final byte SYS_INFO = 1;
	static final byte SYS_TALK = 2;
	static final byte SYS_TEXT = 3;
	static final byte SYS_CHOOSE = 4;
	static final byte SYS_LOADRES = 5;// 加载资源
	static final byte SYS_SHOW = 7;
	static final byte SYS_BUYMONEY = 8;
	static final byte SYS_BUYENEMY = 9;
	static final byte SYS_BUYHP = 10;
	
	static final byte SYS_BOSSREMIND = 12;
	static final byte SYS_MIDMENU = 11;
	static final byte SYS_SHOWRANK = 13;
	static final byte SYS_GO = 14;
	static final byte SYS_LASTWAVE = 15;
	static final byte SYS_WIN = 18;
	static final byte SYS_FAIL = 19;
	static final byte SYS_CHANGEWAVE = 20;
	static final byte SYS_TEACH = 21;
	static final byte SYS_TOUCHME = 22;
	static final byte SYS_SHOP = 23;
	static final byte SYS_SHOWTIMEBAR = 24;
	static final byte SYS_USETOWER = 25;
	static final byte SYS_PAYPOINT = 26;
	static final byte SYS_SETUP = 27;
	static final byte SYS_HELP = 28;
	static final byte SYS_EVOLUTION = 29;
	static final byte SYS_SKYBOSS = 30;
	static final byte SYS_CLEARDECK = 17;
	static final byte SYS_ENEMYREMIND = 16;
	static final byte SYS_NORECORD = 32;
	static final byte SYS_NEWRECORD = 33;
	
	public static boolean useOtherButton;
	/**
	 * Raw action of the last MotionEvent, stored before the action is mapped to MOTION_ codes.
	 */
	public static int touchEventAction = -1;

	// 提示事件
	// 注意：格式同系统事件
	static byte remindEvent;
	static final byte RMD_NULL = 0; // 无
	static final byte RMD_INFO = RMD_NULL + 1; // 1
	static final byte RMD_INTRO_TOOL = RMD_INFO + 1; // 道具简介
	
	static Button[] remindButton;
	
	static char[][][] infoStr;

	static boolean isSkip;
	
	/**
	 * Sets every remind button back to normal, then checks whether the release point lies inside a
	 * visible one. For RMD_INFO a hit raises infoTime to 4. The box waits at step 3, so this
	 * starts the slide-out, and a second tap during the slide-out does not restart it.
	 */
	static void remindButtonReleased(int x, int y) {
		if (remindButton != null) {
			byte event = GCanvas.remindEvent;
			for (int i = 0; i < remindButton.length; i++) {
				remindButton[i].state = Button.BST_NORMAL;
				if (remindButton[i].visible && Tools.inArea(new int[]{remindButton[i].x, remindButton[i].y, remindButton[i].w, remindButton[i].h}, new int[]{x, y})) {
					switch (event) {
					case RMD_INFO: {
						if (infoTime < 4) {
							infoTime = 4;
						}
					}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Resets the animation to step 0 and gives each string two char arrays that
	 * Tools.getChangeString fills. It then activates RMD_INFO with one full-screen button, so a
	 * tap anywhere dismisses the box.
	 */
	public static void setInfo(String[] ss) {
		infoTime = 0;
		int num = ss.length;
		infoStr = new char[num][2][];
		for (int i = 0; i < num; i++) {
			Tools.getChangeString(ss[i], infoStr[i]);
		}
		remindEvent = RMD_INFO;
		setInfoButton();
	}
	
	private static void setInfoButton() {
		initRmdButton(new int[][]{
			{0, 0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, 0},
		});
	}
	
	/**
	 * Replaces any earlier remind buttons, building one Button for each row and passing its six
	 * values to init in order.
	 */
	public static void initRmdButton(int params[][]) {
		int num = params.length;
		remindButton = new Button[num];
		for (int i = 0; i < num; i++) {
			remindButton[i] = new Button();
			remindButton[i].init(params[i][0], params[i][1], params[i][2], params[i][3], params[i][4], params[i][5]);
		}
	}
	
	/**
	 * SYS_NULL is 0, so any other value means an event is active.
	 */
	public static boolean isSystemEvent() {
		return systemEvent != 0 ;
	}
	
	public static boolean isRmdEvent() {
		return remindEvent != 0;
	}
		
	/**
	 * Mode 0 switches at once with no fade. Mode 1 switches now and starts the fade, reading
	 * alfCol from opaque to faint. Mode 2 only records nextStatus and starts the fade from faint
	 * to opaque, leaving gameStatus for the caller to change. Any other mode changes only
	 * lastStatus, withStatus and index. index is always reset, so the new state's per-frame
	 * counter starts at 0.
	 */
	public static void setST(byte gst, int withStatusType) {
		index = 0;
		lastStatus = gameStatus;
		withStatus = (byte)withStatusType;
		switch (withStatus) {
		case 1:
			gameStatus = gst;
			nextStatus = gst;
			alfIndex = 0;
			isSkip = true;
			break;
		case 2:
			nextStatus = gst;
			alfIndex = 0;
			isSkip = true;
			break;
		case 0: // 无效果状态切换
			gameStatus = gst;
			isSkip = false;
			break;
		}
		Tools.printImageGroup();
	}

	/**
	 * Also removes the buttons the event created.
	 */
	static public void clearSystemEvent() {
		System.out.println("clearSystemEvent");
		systemEvent = SYS_NULL;
		Button.removeSystemButton();
	}

	public static void clearRmdEvent() {
		remindEvent = RMD_NULL;
	}

	/** 設置系統事件*/
	public static boolean setSystemEvent(byte event, boolean useOtherSystemButton, boolean isPause) {
		boolean isOk = false;
		if (isSystemEvent()) {
			System.out.println("event = " + event + ", 系统事件设置失败！当前事件 >> systemEvent = " + systemEvent);
		} else {
			if (isPause) {
				Engine.setPause();
			}
			systemEvent = event;
			useOtherButton = useOtherSystemButton;
			isOk = true;
		}
		return isOk;
	}

	/**
	 * Only RMD_INFO has a drawing, queued on layer 7000 at the map's scroll offset.
	 */
	private void systemRemindDraw() {
		switch (remindEvent) {
		case RMD_INFO:{
			drawInfo(Map.setOffX, Map.setOffY, 7000);
		}
			break;
		}
	}

	private void systemEventDraw() {
		switch (systemEvent) {
		case SYS_BUYENEMY: {
		}
			break;
		}
	}

	/*
	 * 將字符串按每行 length 個字符分割成多行
	 */
	public static String[] changeString(String s, int length) {
		String[] str;
		// Line count is the ceiling of length divided by length, e.g. 25 characters with length 10
		// gives (25+9)/10 = 3 pieces: 0–10, 10–20 and 20–25. An empty string gives an empty array.
		byte len = (byte) ((s.length() + length - 1) / length);
		str = new String[len];
		for (int i = 0; i < len; i++) {
			str[i] = s.substring(i * length, Math.min(i * length + length, s.length()));
        }
		return str;
	}

    /**
     * Current step into alfCol, from 0 to 14.
     */
    static byte alfIndex;
	/**
	 * Fifteen black colours whose alpha rises from 0x11 to 0xFF in steps of 0x11.
	 */
	static int[] alfCol={
		0x11<<24,
		0x22<<24,
		0x33<<24,
		0x44<<24,
		0x55<<24,
		0x66<<24,
		0x77<<24,
		0x88<<24,
        0x99<<24,
        0xAA<<24,
        0xBB<<24,
        0xCC<<24,
        0xDD<<24,
        0xEE<<24,
        0xFF<<24};
	
	/**
	 * Queues one full-screen black rectangle on layer 8000 and advances one step per call. On the
	 * fifteenth call it resets alfIndex and returns true. With withStatus 1 the table is read
	 * backwards, so the overlay goes from opaque to clear; otherwise it goes from faint to opaque.
	 */
	public static boolean drawChangeStatusEffect() {
		boolean isOver = false;
		int colIndex = withStatus == 1 ? (alfCol.length - 1 - alfIndex) : alfIndex;
		Tools.addRect(Map.setOffX, Map.setOffY, Map.screenWidth, Map.screenHeight, true, (byte)13, alfCol[colIndex], 8000);
		alfIndex++;
		if (alfIndex >= alfCol.length) {
			alfIndex = 0;
			isOver = true;
		} else {
			isOver = false;
		}
		return isOver;
	}

	void pauseDraw(Canvas canvas, Paint paint) {
		paint.setColor(0xff000000);
		canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, paint);
		// The text is red on every third frame and white on the others, which makes it blink.
		paint.setColor(gameTime % 3 == 0 ? 0xffff0000 : 0xffffffff);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(28);
		canvas.drawText("游戏暂停", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2, paint);
		canvas.drawText("请点击屏幕返回", SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2 + 40, paint);
		// The paint is shared with every other drawer, so left alignment is restored.
		paint.setTextAlign(Paint.Align.LEFT);
	}

	// 提示框滑入滑出时每一帧的横向偏移
	int[] addX = {266, 133, 66, 0, -66, -133, -266, -533};

	/**
	 * Draws a centred translucent band of text that slides in along addX (266, 133, 66), holds at
	 * 0, then slides out. Height is 30 pixels per line, made up of strHeight 26 plus a gap of 4.
	 */
	public void drawInfo(int setOffX, int setOffY, int layer) {
		if (infoStr != null) {
			int len = infoStr.length;
			if(len == 1) {
				// A single string is wrapped at INFO_MAX characters, e.g. 30 characters give
				// (30+11)/12 = 3 lines, a height of 90 and a top at 160 − 45 = 115.
				len = (infoStr[0][0].length + INFO_MAX - 1) / INFO_MAX;
			}
			int gap = 4;
			int lineH = strHeight + gap;
			int h = lineH * len;
			
			int x = setOffX + addX[infoTime];
			int y = setOffY + SCREEN_HEIGHT / 2 - h / 2;
			Tools.addRect(x, y - 3, SCREEN_WIDTH, h + 6, true, (byte) 0, 0x7f7f7f7f, layer);
			int actor_x = SCREEN_WIDTH / 2 + setOffX + addX[infoTime];
			int actor_y = SCREEN_HEIGHT / 2 - h / 2 + strHeight / 2 + setOffY;
			for(int i = 0; i < infoStr.length; i ++) {
				Tools.addChars(infoStr[i], actor_x, actor_y + lineH * i, strHeight, lineH, infoStr.length == 1 ? INFO_MAX : 99,
						strHeight, (byte) 3, layer);
			}
			// The animation stops at step 3 (offset 0) until remindButtonReleased moves it to 4.
			if (infoTime != 3) {
				infoTime++;
			}
			
			// After the frame drawn at offset −266 the step reaches 7 and the box is removed.
			if(infoTime == infoTimeMax) {
				clearRmdEvent();
			}
		}
	}

	private void drawOpen(int layer) {
		drawMenuBG();
		Tools.addImage(6, 0, 0, 0, (byte)0, (byte)0, layer);
		Tools.addImage(6, 1, 100, 100, (byte)0, (byte)0, layer);
	}

	/**
	 * Decodes the logo once and keeps it, then centres it on black. From the second frame on, it
	 * waits for Engine.completed before starting the menu music at currentVol, building the menu
	 * buttons and fading into ST_MENU.
	 */
	private void drawCP(Canvas canvas, Paint paint) {
		drawCleanScreen(canvas, 0xff000000, paint);
		if (logo == null) {
			logo = BitmapFactory.decodeResource(res, R.drawable.cp);
		}
		canvas.drawBitmap(logo, (SCREEN_WIDTH - logo.getWidth()) / 2, (SCREEN_HEIGHT - logo.getHeight()) / 2, paint);
		index++;
		if (index >= 2 && Engine.completed) {
			Sound.playmusic(R.raw.open, true);
			GMIDlet.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVol ,
                    AudioManager.FLAG_PLAY_SOUND);
			UI.initMenuButton();
			setST(ST_MENU, 1);
		}
	}

	/**
	 * On its first frame it starts loading menu resources. On the second frame it switches to
	 * ST_CP without a fade.
	 */
	private void drawSP(Canvas canvas, Paint paint) {
		if (index == 0) {
			Engine.sourceManager(Engine.SM_INITMENU);
		}
		drawCleanScreen(canvas, 0xff000000, paint);
		index++;
		if (index >= 2){
			setST(ST_CP, 0);
		}
	}

	public void drawMenuBG() {
		Engine.drawColorScreenBG(0xff000000, 0);
	}

	private void drawSound() {
		Engine.drawColorScreenBG(0xff000000, 100);
		Tools.addImage(6, 6, 266, 160, (byte)4, (byte)0, 100);
		UI.drawButton(100);
	}

	private void drawLoad(int setOffX, int setOffY) {
		Tools.addRect(Map.setOffX, Map.setOffY, SCREEN_WIDTH, SCREEN_HEIGHT, true, (byte)0, 0, 100);
		{
			// Grid frame gameTime/2%3 changes every second frame and cycles through three frames.
			Tools.addGridImage(14, 1, setOffX + SCREEN_WIDTH / 2, setOffY + SCREEN_HEIGHT / 2, 3, 1, gameTime / 2 % 3, 0, (byte)4, (byte)0, 100);
			// First entry 1 and two Tools.ALPHA levels give a four-step pulse for the second
			// image, also advancing every second frame.
			int round[] = {1, Tools.ALPHA[8], Tools.ALPHA[3], Tools.ALPHA[8]};
				Tools.addImage(14, 2, setOffX + SCREEN_WIDTH / 2, setOffY + SCREEN_HEIGHT / 2 + 70, round[gameTime / 2 % 4], (byte)4, (byte)0, 100);
		}
	}

	/**
	 * Leaves the shared paint in FILL style with colour col.
	 */
	public void drawCleanScreen(Canvas canvas, int col, Paint paint) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(col);
		canvas.drawRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT, paint);
	}

	/**
	 * The constructor sets me first, then creates the engine, resources, sound and surface
	 * callback. It registers this view as its own touch listener, feeding the GestureDetector.
	 * Scale factors come from GMIDlet's screen size relative to 533x320.
	 */
	public GCanvas(Context context) throws IOException {
		super(context);
		me = this;
		engine = new Engine();

		res = getResources();
		sound = new Sound(context);
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		paint = new Paint();
		paint.setColor(0xffff0000);
		paint.setAntiAlias(true);// 开启抗锯齿
		detector = new GestureDetector(this);

		// 這裡讓螢幕保持長亮

		this.setKeepScreenOn(true);
		this.setFocusable(true);
		this.setLongClickable(true); // 设置长按响应
		this.setOnTouchListener(this);
		detector.setIsLongpressEnabled(true);
		scaleWidthPercent = GMIDlet.screenWidth * 1.f / SCREEN_WIDTH;
		scaleHeightPercent = GMIDlet.screenHeight * 1.f / SCREEN_HEIGHT;
		Tools.initXfermodes();
		msg = new Message();
	}
	
	/**
	 * Pauses only running states (gameStatus above 0) that are not already paused, and only while
	 * no Message.sendpp exchange is active. It saves the state in pauseSt, pauses the music and
	 * the engine, and removes effect 4. hideNotify does the same.
	 */
	public void showNotify() {
		if(gameStatus != ST_PAUSE && !Message.sendpp){
			if(gameStatus > 0) {
				Effect.removeEff(4);
				Sound.pauseCurMusic();
				pauseSt = gameStatus;
				gameStatus = ST_PAUSE;
				Engine.setPause();
			}
		}
	}
	
	public void hideNotify() {
		if(gameStatus != ST_PAUSE && !Message.sendpp){
			if(gameStatus > 0) {
				Effect.removeEff(4);
				Sound.pauseCurMusic();
				pauseSt = gameStatus;
				gameStatus = ST_PAUSE;
				Engine.setPause();
			}
		}
	}

	protected void paint(Canvas canvas) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException, FileNotFoundException {
		canvas.save(); 
		// Scaling is skipped when the device matches the logical size. When scaling is applied,
		// the filter turns on antialiasing and bitmap filtering.
		if (scaleWidthPercent != 1.0f || scaleHeightPercent != 1.0f) {
			canvas.scale(scaleWidthPercent, scaleHeightPercent);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		}
		// Advances once per frame and drives the blinking and looping animations.
		gameTime++;
		
		// Effects and the message layer (9000) are queued before the state drawing.
		Effect.drawEffect();
		msg.paint(9000);
		switch (gameStatus) {
		case ST_SP:
			drawSP(canvas, paint);
			break;
		case ST_CP:
			drawCP(canvas, paint);
			break;
		case ST_ISSOUND:
			drawSound();
			break;
		case ST_MENU:
			UI.drawMenu();
			break;
		case ST_SETUP:
			UI.drawMenuStep(10);
			break;

		case ST_HELP:
			UI.drawHelp(100);
			break;

		case ST_ABOUT:
			UI.drawAbout(100);
			break;
		case ST_PAUSE:
			pauseDraw(canvas, paint);
			break;
		case ST_PLAY:
			engine.runGame();
			engine.drawGame();
			break;
		case ST_LOADNEXT:
			drawLoad(Map.setOffX, Map.setOffY);
			if(Engine.loadCompleted) {
				// The flag is cleared first, so sourceManager runs once for each completed load.
				Engine.loadCompleted = false;
				Engine.sourceManager(SM_TYPE);
			}
			break;
        case ST_CHOOSERANK:
        	UI.drawChooserank();
            break;
		}
		// While paused, overlays are not queued, so only the pause screen shows.
		if(gameStatus != ST_PAUSE)	{
			systemEventDraw();
			systemRemindDraw();
		}
		// Sends everything queued this frame to the canvas, then restore removes the scaling for
		// the next frame.
		Tools.drawAll(canvas, paint);
		canvas.restore();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Records the view size and starts a new DrawThread each time the surface is created.
	 * surfaceDestroyed stops drawing by clearing isViewOn.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		ScreenW = this.getWidth();
		ScreenH = this.getHeight();

		drawThread = new DrawThread(this, this.getHolder());
		drawThread.isViewOn = true;
		if (!drawThread.isAlive()) {
			drawThread.start();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		drawThread.isViewOn = false;
	}

	public static int getXY[] = new int[2];
	

	/**
	 * While Message.sendpp is set, down and up events go only to the message box. In play,
	 * tutorial steps can swallow a touch before it reaches the engine. In level select, drags are
	 * tracked before buttons are checked. Every other state, and ST_WIN after it starts loading,
	 * falls through to touchButton.
	 */
	public void touch(int x, int y, int event) {
		switch (event) {
		case MOTION_DOWN: {
			if (Message.sendpp) {
				msg.ctrl_pressed(new int[]{x, y});
				return;
			}
		}
		break;
		case MOTION_UP: {
			if (Message.sendpp) {
				msg.ctrl_released(new int[]{x, y});
				return;
			}
		}
		break;
		}
		switch (gameStatus) {
		case ST_PLAY: {
			// In level 1, until teachTouch is set, touches within 30 tutorial ticks are ignored.
			// Steps 0, 2, 3, 4 and 8 then set teachTouch, but step 8 goes back to 0 and clears it
			// again, and step 1 advances to 2.
			if (Engine.gameRank == 1) {
				if(!Engine.teachTouch){
					if (Engine.teachTime < 30){
						return;
					}
	                if(Engine.teachIndex == 0 || Engine.teachIndex == 2 || Engine.teachIndex == 3 || Engine.teachIndex == 4 || Engine.teachIndex == 8) {
	                    Engine.teachTouch = true;
	                }
	                if(Engine.teachIndex == 8){
	                	Engine.teachIndex = 0;
	                	Engine.teachTouch = false;
	                }
	                if(Engine.teachIndex == 1){
						Engine.teachIndex = 2;
					}
					Engine.teachTime = 0;
				}
			}
			if(Engine.showRank){
				if(!Engine.teachTouch){	
					// The map offset is added to both the point and the rectangle, so the test is
					// in screen coordinates. The area is 68x41 at (252, 0).
					if(GMath.pointHitRect(Map.setOffX + x, Map.setOffY + y, Map.setOffX + 252, Map.setOffY + 0, 68, 41)){	
						Engine.teachTouch = true;
						Engine.role.level = 3;
						Engine.role.isChangeBody = true;
						Engine.role.changeTime = 0;
						Sound.playmusic(R.raw.show, true);
					}
					return;
				}
			}
			// Steps 6 and 7 swallow every touch; only a press inside one of the two areas moves
			// the tutorial on.
			if (!Engine.teachTouch && (Engine.teachIndex == 6 || Engine.teachIndex == 7)) {
				System.out.println("Engine.teachIndex :" + Engine.teachIndex);
				if (GMath.pointHitRect(Map.setOffX + x, Map.setOffY + y, Map.setOffX + 252, Map.setOffY + 0, 68, 41) && event == MOTION_DOWN) {
					sound.playMusicFromSoundPool(R.raw.button);
					msg.toSendState(6);
					Engine.teachTouch = true;
				}
				if(GMath.pointHitRect(Map.setOffX + x, Map.setOffY + y, Map.setOffX + 385, Map.setOffY + 101, 46, 46) && event == MOTION_DOWN){
					sound.playMusicFromSoundPool(R.raw.button);
					Engine.teachTouch = true;
					if (Engine.teachIndex == 7) {
						Engine.initFailPass();
					}
				}
				return;
			}
			// A tool tutorial waits for its 90x43 continue button at (221, 228) and blocks all
			// other input.
			if (!Engine.teachContinue && Engine.teachToolIndex != -1) {
				if (GMath.pointHitRect(Map.setOffX + x, Map.setOffY + y, Map.setOffX + 221, Map.setOffY + 228, 90, 43)){
					sound.playMusicFromSoundPool(R.raw.button);
					Engine.teachContinue = true;
					Engine.teachToolIndex = -1;
				}
				return;
			}
			engine.touch(x, y, event);
		}
			break;
		case ST_WIN:{
			Engine.me.sourceManager(Engine.SM_MENU_RANK, ST_PLAY);
		}
		break;
        case ST_CHOOSERANK:
            switch (event) {
            case MOTION_DOWN:
            	Window.dx = x;
            	Window.px = x;
            	Window.dy = y;
            	Window.py = y;
            	// The last drag offset is added to the window position before a new drag starts.
            	if(Window.mx > 0 || Window.my > 0){
            		Window.mwx += Window.mx;
            		Window.mwy += Window.my;
            	}
            	Window.isDraggedEvent = false;
                touchButton(x, y, event);
                return;
            case MOTION_MOVE: // 觸摸屏幕移動時觸發該事件
            	Window.dx = x;
            	Window.dy = y;
            	// Offset from the press point, e.g. a press at 100 and a move to 107 give mx 7,
            	// which exceeds 5 and marks a drag.
            	Window.mx = (Window.dx - Window.px);
            	Window.my = (Window.dy - Window.py);
            	if(!Window.isDraggedEvent && Math.abs(Window.mx) > 5) {
            		Window.isDraggedEvent = true;
            	}
            	
            	touchButton(x, y, event);
            	return;
            			
            case MOTION_UP: // 離開觸摸屏時觸發該事件
            	Window.dx = x;
            	Window.dy = y;
            	Window.releaseWindow();
            	touchButton(x, y, event);
            	return;
            
            default:
                touchButton(x, y, event);
                return;
            }
		}
		touchButton(x, y, event);
	}

	/**
	 * While paused, any press resumes play. It restores pauseSt, restarts the music if sound is
	 * on, and releases the engine only when no system event is active, so an open event keeps the
	 * engine paused. Releases go first to a remind event, then to system buttons, then to normal
	 * buttons, and are ignored while paused.
	 */
	public void touchButton(int x, int y, int event) {
		switch (event) {
		case MOTION_DOWN: {
			if (gameStatus == ST_PAUSE) {
				gameStatus = pauseSt;
				if(Sound.openSound) {
					Sound.playCurMusic();					
				}
				if (getSystemEvent() == GCanvas.SYS_NULL) {
					Engine.relievePause();					
				}
				UI.menuTime = 0;
			}else{
				if (GCanvas.isSystemEvent()) {
					UI.systemButtonPressed(x, y);
				} else {
					UI.buttonPressed(x, y);
				}		
			}
		}
			break;
		case MOTION_MOVE: {

			if (gameStatus == ST_PAUSE) {

			}
		}
			break;
		case MOTION_UP: {
			if (gameStatus != ST_PAUSE) {
				
			
			if (GCanvas.isRmdEvent()) {
				remindButtonReleased(x, y);
			} else if (GCanvas.isSystemEvent()) {
				try {
					UI.systemButtonReleased(x, y);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				UI.buttonReleased(x, y);
			}
			}
		}
			break;
		}
	}

	private GestureDetector detector;
	
	/**
	 * Music volume applied when the menu music starts in drawCP.
	 */
	static int currentVol = 5;
	static int MaxVol;
	static int CurVol;
	static int drawMenuIndex;

	/**
	 * Divides by the scale factors to get logical coordinates, e.g. a touch at x 400 on a 2.0
	 * scale gives 200. It always returns true so the view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) (event.getX() / scaleWidthPercent);
		int y = (int) (event.getY() / scaleHeightPercent);
		touchEventAction = event.getAction();
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				try {
					touch(x, y, MOTION_DOWN);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				touch(x, y, MOTION_MOVE);
				break;
			case MotionEvent.ACTION_UP:
				try {
					touch(x, y, MOTION_UP);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
				break;
			}
			return true;
	}

	/**
	 * Every gesture callback returns false or nothing, and when this returns false the view's
	 * onTouchEvent still handles the event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	
	public static byte getSystemEvent() {
		return systemEvent;
	}

}
