/*
 * Queues 2D draw requests for an Android Canvas and replays them once per frame, and also holds
 * the bitmap cache and a set of math, random and array helpers. Each add method packs its request
 * into one slot of the parallel per-slot arrays through setDrawData, usually after isDraw culls it
 * against the visible map window. drawAll then buckets the queued slots by drawLevel, sorts each
 * bucket, renders every slot through drawMe and empties the queue. Images are addressed by group
 * times MAX plus frame, and getImage loads an absent bitmap on demand from the group's .pak asset.
 * All state is static, so every add and drawAll share one queue.
 */
package com.tc.rsdxn2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

public final class Tools {
	/**
	 * Alpha colours for fade steps 0..ALPHA_MAX, filled by initOverallAlpha; entry i holds
	 * i*255/ALPHA_MAX in the top byte, so entry 10 is 0x7f000000.
	 */
	static int[] ALPHA;
	static final byte ALPHA_MAX = 20;
	/**
	 * Group numbers: each is the position of its folder name in dirNames, so D_HELP (21) selects
	 * "help" and its pack images/help.pak; the two lists must stay in step when a group is added.
	 */
	public static final byte D_RANK = 0;
	public static final byte D_CHOOSERANK = 1;
	public static final byte D_DECK = 2;
	public static final byte D_EFFECT = 3;
	public static final byte D_MIDMENU = 4;
	public static final byte D_MORE = 5;
	public static final byte D_OPEN = 6;
	public static final byte D_UI_PUBLIC = 7;
	public static final byte D_SPRITE = 8;
	public static final byte D_SHOWTOWER = 9;
	public static final byte D_SEASON = 10;
	public static final byte D_SHOP = 11;
	public static final byte D_CHOOSEBOSS = 12;
	public static final byte D_MINIMAP = 13;
	public static final byte D_LOAD = 14;
	public static final byte D_TEACH = 15;
	public static final byte D_ABOUT = 16;
	public static final byte D_HELP = 21;
	public static final byte D_TH = 22;
	public static final byte D_ENEMY = 27;
	public static final byte D_BULLET = 28;
	public static final byte D_PAY = 29;
	public static final byte D_MAPBG = 30;
	public static final byte D_MIDMENU2 = 31;
	public static final byte D_CHOOSERANKMAP = 32;
	public static final byte D_NEWTOWER = 33;
	public static final byte D_NEWTEACH = 34;
	public static final byte D_NEWPAY = 35;
	public static final byte D_CHANGEBODY = 36;
	public static final byte D_MAP = 37;
	public static final byte D_ANIMAL = 38;
	public static final byte D_MAP2 = 39;
	public static final byte D_MAP3 = 40;
	public static final byte D_ANIMAL2 = 41;
	public static final byte D_ANIMAL3 = 42;
	
	/**
	 * Pack names indexed by group number; loadImages opens images/<name>.pak, and getImage's
	 * messages print these names.
	 */
	public static final String[] dirNames={
				  "rank", "choose_rank", "deck", "effect", "midmenu",
				  "more", "open", "ui_public", "sprite", "showTower",
				  "season", "shop", "choose_boss", "minimap", "load",
				  "teach", "about", "ui_choose_modle", "ui_shop", "icon_equip",
				  "ui_statistic", "help", "th", "ui_inlay", "challenge",
				  "ui_guoguanzanjiang", "ui_challegepass", "enemy", "bullet", "pay",
				  "mapbg", "midmenu2", "choose_rankmap", "newtower", "newteach",
				  "newpay", "changebody", "map", "animal", "map2",
				  "map3","animal2","animal3"
		  };
	/**
	 * Group rows from dirNames.length upward have no pack name; createImage(String[][]) fills up
	 * to five of them from tile.pak, which is why imgGroup has five extra rows.
	 */
	static int mapGroup = dirNames.length;
	/**
	 * Bitmap cache by [group][frame]; a null row or entry is loaded on first use by getImage.
	 */
	private static Bitmap imgGroup[][] = new Bitmap[mapGroup + 5][];
	/**
	 * Anchor codes 0..8 name which point of the drawn box x,y refers to, and getAnchorXY turns
	 * them into a top-left corner. The single-word codes below are read only by drawColorString
	 * and, for BOTTOM, getAnchorXY.
	 */
	public static final byte LEFT_TOP = 0;
	public static final byte LEFT_VCENTER = 1;
	public static final byte LEFT_BOTTOM = 2;
	public static final byte HCENTER_TOP = 3;
	public static final byte HCENTER_VCENTER = 4;
	public static final byte HCENTER_BOTTOM = 5;
	public static final byte RIGHT_TOP = 6;
	public static final byte RIGHT_VCENTER = 7;
	public static final byte RIGHT_BOTTOM = 8;
	public static final byte BOTTOM = 9;
	public static final byte VCENTER = 15;
	public static final byte LEFT = 10;
	public static final byte RIGHT = 11;
	public static final byte HCENTER = 14;
	public static final byte CENTER = 12;
	public static final byte TOP = 13;
	public static final byte RIGHT_BOTTOOM = 0;
	/**
	 * Stored in the trans slot by getIsFill to mark a shape as filled; any other value draws an
	 * outline.
	 */
	public static final byte ISFILL = 99;
	
	public static final int MODE_SCREEN = 0;
	
	/**
	 * Field selectors for getMotionValue.
	 */
	public static final byte MOTION_ID = 0;
	public static final byte MOTION_TRANS = 1;
	public static final byte MOTION_DELAY = 2;
	public static final byte MOTION_OFF_LEFT = 3;
	public static final byte MOTION_OFF_RIGHT = 4;
	public static final byte MOTION_OFF_TOP = 5;
	public static final byte MOTION_OFF_BOTTOM = 6;
	
	public static final byte TILE_EMPTY = 0;
	public static final byte TILE_HIT = 1;
	public static final byte TILE_LD_REBOUND = 2;
	public static final byte TILE_NULL = 3;
	public static final byte TILE_RB_PASS_B = 4;
	public static final byte TILE_RB_PASS_T = 5;
	public static final byte TILE_RB_PASS_LR = 6;
	public static final byte TILE_RT_PASS_B = 7;
	public static final byte TILE_RT_PASS_T = 8;
	public static final byte TILE_RT_PASS_LR = 9;
	public static final byte TILE_LB_PASS_B = 10;
	public static final byte TILE_LB_PASS_T = 11;
	public static final byte TILE_PASS_DISPEAR = 12;
	public static final byte TILE_DECK = 13;
	public static final byte TILE_TOP = 14;
	public static final byte TILE_PASS = 15;
	
	/**
	 * Flip modes read by drawClipImage; drawFrame toggles bit 0 for mirrored frames, so NONE and
	 * HORIZONTAL swap, as do VERTICAL and CENTER.
	 */
	public static final byte TRANS_NONE = 0;
	public static final byte TRANS_HORIZONTAL = 1;
	public static final byte TRANS_VERTICAL = 2;
	public static final byte TRANS_CENTER = 3;
	
	/**
	 * Entry kinds stored per slot; drawMe switches on them, and TYPE_IMG and TYPE_DEGREESIMG take
	 * the same drawing path.
	 */
	public static final byte TYPE_ROUND_RECT = 0;
	public static final byte TYPE_RECT = 1;
	public static final byte TYPE_ARC = 2;
	public static final byte TYPE_LINE = 3;
	public static final byte TYPE_STRING = 4;
	public static final byte TYPE_IMG = 5;
	public static final byte TYPE_NUM = 6;
	public static final byte TYPE_PANE = 7;
	public static final byte TYPE_FRAME = 8;
	public static final byte TYPE_COL_STRING = 9;
	public static final byte TYPE_CHARS = 10;
	public static final byte TYPE_CHARS2 = 12;
	public static final byte TYPE_MASK = 11;
	public static final byte TYPE_MASK_CIRCLE = 13;
	public static final byte TYPE_DEGREESIMG = 15;
	public static final byte TYPE_RESTORE_CLIP = 100;
	public static final byte TYPE_CLIP = 99;
	
	private static final int MAX_MAP = 5;
	private static int anchors[] = { 1, 2, 3, 3, 6 ,3, 5, 5,7};
	static final short GROUP_MAX= 800;
	/**
	 * Bucket thresholds for sort: an entry goes to the highest bucket whose threshold its
	 * drawLevel reaches, and buckets are drawn in this order.
	 */
	static short []layer = { 0, 100, 1000, 2000, 3000,4000,5000,6000,7000,8000 };
	/**
	 * Per-bucket lists of slot numbers, rebuilt by sort each frame; a bucket holds at most 700
	 * entries, and gIndex gives each bucket's fill count.
	 */
	static short[][] group = new short[layer.length][700];
	static short [] gIndex = new short[layer.length];
	/**
	 * Queue capacity and also the multiplier of the packed image index group*MAX+frame, which
	 * getImage splits with / and %; a frame number must stay below MAX.
	 */
	private static final int MAX = 800;
	/**
	 * Next slot to write; it wraps to 0 at MAX and drawAll does not reset it, so slots are reused
	 * cyclically across frames.
	 */
	private static int curIndex = 0;
	/**
	 * Paint for images only; the other entry kinds draw with the paint passed to drawAll.
	 */
	private static Paint paint = new Paint();
	/**
	 * Count of queued entries this frame, with drawObj listing their slots in add order; more than
	 * MAX adds before drawAll would run past the end of drawObj.
	 */
	static short max_obj = 0;
	static short drawObj[] = new short[MAX];
	/**
	 * Per-slot parameters, one array per field, written by setDrawData. Their meaning depends on
	 * the type: for round rects clipX and clipY are corner radii, for arcs start and sweep angles,
	 * for numbers clipX is the packed image index, and for frames and chars they hold arrayV
	 * positions or a start/end range. Coordinates are stored as short, so values outside that
	 * range wrap.
	 */
	private static short[] 
			clipX = new short[MAX], clipY = new short[MAX], clipW = new short[MAX],
			clipH = new short[MAX], x = new short[MAX],y = new short[MAX];
	static short[] drawLevel = new short[MAX];
	/**
	 * imgIndex holds the packed image index for images but the colour for shapes and text, the
	 * number itself for TYPE_NUM and an arrayV position for chars.
	 */
	private static int[] 
			imgIndex = new int[MAX],fontSize = new int[MAX];
	private static byte[] 
			anchor = new byte[MAX], trans = new byte[MAX];
	private static String[] str = new String[MAX];
	private static byte[] type = new byte[MAX];
	/**
	 * Holds the char and frame arrays that slots refer to by position; positions handed out by
	 * addCharArray and addImgArray are valid only until drawAll clears it.
	 */
	private static Vector arrayV = new Vector();	
	/**
	 * ARGB-style values whose top byte is the alpha; 0 leaves the image opaque.
	 */
	private static int[] alphas = new int[MAX];
	private static float[] scaleW = new float[MAX];
	private static float[] scaleH = new float[MAX];
	/**
	 * Rotation per slot as {angle, pivotX, pivotY}; the pivot is used in canvas coordinates and is
	 * not shifted by the map offset as x and y are.
	 */
	private static int[][] degrees = new int[MAX][3];
	/**
	 * Skew per slot as {skewX, skewY, mode}, where mode selects which point skewCanvas keeps
	 * fixed.
	 */
	private static float[][] skew = new float[MAX][3];
	/**
	 * Pivot for canvas scaling; when set, drawClipImage scales the canvas around it instead of
	 * enlarging the destination rectangle.
	 */
	private static int[][] scalePoint = new int[MAX][2];
	/**
	 * -1 means no transfer mode; any other value is a key into xfermodes, which initXfermodes must
	 * fill first.
	 */
	private static int[] xfermode = new int[MAX];
	/**
	 * Vertical offsets, one per tick, for the bounce in drawWaveNum; indexes outside the table are
	 * clamped to its ends.
	 */
	static byte[] wave={0,-6,-10,-11,-12,-11,-10,-6,0};
	/**
	 * Keys 0..15, filled by initXfermodes.
	 */
	static HashMap<Integer, PorterDuffXfermode> xfermodes = new HashMap<Integer, PorterDuffXfermode>();
	static Random rnd = new Random();
	
	/**
	 * Treats the bitmap as a sheet of lineSize columns by rowSize rows and queues one cell. For a
	 * 200x100 image with lineSize 4 and rowSize 2 the cells are 50x50, and column 3, row 1 clips
	 * from (150,50). Nothing is queued if the bitmap cannot be found or the cell is culled.
	 */
	public static void addGridImage(int group,int imgIndex,int x,int y,int lineSize, int rowSize, 
			int column, int row, byte anchor, byte trans,int level){
		int index = group * MAX + imgIndex;
		Bitmap img = getImage(index);
		if (img != null){
			int widthAll = img.getWidth();
			int heightAll = img.getHeight();
			int width = widthAll / lineSize;
			int height = heightAll / rowSize;
			int clipX = width * column;
			int clipY = height * row;
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_IMG,x,y, clipX,clipY, width, height, level,index,anchor,trans,null,0,
						0,0,0,null);
			}
		}
	}
	/**
	 * Same cell selection, drawn with a blend key into xfermodes.
	 */
	public static void addGridImage(int group,int imgIndex,int x,int y,int lineSize, int rowSize, 
			int column, int row, byte anchor, byte trans,int level,int xfermode){
		int index = group * MAX + imgIndex;
		Bitmap img = getImage(index);
		if (img != null){
			int widthAll = img.getWidth();
			int heightAll = img.getHeight();
			int width = widthAll / lineSize;
			int height = heightAll / rowSize;
			int clipX = width * column;
			int clipY = height * row;
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_IMG,x,y, clipX,clipY, width, height, level,index,anchor,trans,null,0,
						0,0,0,null,xfermode);
			}
		}
	}
	/**
	 * Cell queued as TYPE_DEGREESIMG with rotation and scale.
	 */
	public static void addGridImage(int group,int imgIndex,int x,int y,int lineSize, int rowSize,
			int column, int row,float scaleW,float scaleH, byte anchor, byte trans,int level,int []degrees){
		int index = group * MAX + imgIndex;
		Bitmap img = getImage(index);
		if (img != null){
			int widthAll = img.getWidth();
			int heightAll = img.getHeight();
			int width = widthAll / lineSize;
			int height = heightAll / rowSize;
			int clipX = width * column;
			int clipY = height * row;
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_DEGREESIMG,x,y, clipX,clipY, width, height, level,index,anchor,trans,null,0,
						0,scaleW,scaleH,degrees);
			}
		}
	}
	/**
	 * Cell drawn with an ARGB-style alpha, such as an entry of ALPHA.
	 */
	public static void addGridImage(int group,int imgIndex,int x,int y,int lineSize, int rowSize, 
			int column, int row, int alpha, byte anchor, byte trans,int level){
		int index = group * MAX + imgIndex;
		Bitmap img = getImage(index);
		if (img != null){
			int widthAll = img.getWidth();
			int heightAll = img.getHeight();
			int width = widthAll / lineSize;
			int height = heightAll / rowSize;
			int clipX = width * column;
			int clipY = height * row;
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_IMG,x,y, clipX,clipY, width, height, level,index,anchor,trans,null,0,alpha, 0, 0,null);
			}
		}
	}
	/**
	 * Cell with alpha, scale, rotation, skew and scale pivot; it goes through the setDrawData
	 * overload that stores skew and scalePoint, which the base overload sets to null.
	 */
	public static void addGridImage(int group,int imgIndex,int x,int y,int lineSize, int rowSize, 
			int column, int row, int alpha, float scaleW, float scaleH, byte anchor, byte trans,int level
			,int []degrees,float []skew,int []scalePoint){
		int index = group * MAX + imgIndex;
		Bitmap img = getImage(index);
		if (img != null){
			int widthAll = img.getWidth();
			int heightAll = img.getHeight();
			int width = widthAll / lineSize;
			int height = heightAll / rowSize;
			int clipX = width * column;
			int clipY = height * row;
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_DEGREESIMG,x,y, clipX,clipY, width, height, level,index,anchor,trans,null,0,
						alpha,scaleW, scaleH,degrees,skew,scalePoint);
			}
		}
	}
	/**
	 * Queues a clipped region without looking up the bitmap first, so culling uses the clip size
	 * and an absent bitmap shows up only at draw time.
	 */
	public static void addDegreesImage(int group,int imgIndex,int x,int y,int clipX,int clipY,
			int clipW ,int clipH,byte anchor,byte trans,int level,int []degrees){
		int index = group * MAX + imgIndex;
		if(isDraw(x, y, clipW , clipH , anchor)){
			setDrawData(TYPE_DEGREESIMG,x,y, clipX, clipY,clipW , clipH , level, index, anchor, trans, null, 0,
					0,0,0,degrees);
		}
	}
	/**
	 * Queues the whole bitmap; the getImage call here also triggers loading, and culling uses the
	 * bitmap's full size.
	 */
	public static void addImage(int group,int imgIndex,int x,int y,byte anchor,
			byte trans,int level){
		int index = group * MAX + imgIndex;
		
		Bitmap img = getImage(index);
		if (img != null){
			int width = img.getWidth();
			int height = img.getHeight();
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_IMG,x,y, 0,0, width, height, level,index,anchor,trans,null,0,
						0,0,0,null);
			}
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,byte anchor,
			byte trans,int level,int xfermode){
		int index = group * MAX + imgIndex;
		
		Bitmap img = getImage(index);
		if (img != null){
			int width = img.getWidth();
			int height = img.getHeight();
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_IMG,x,y, 0,0, width, height, level,index,anchor,trans,null,0,
						0,0,0,null,xfermode);
			}
		}
	}
	/**
	 * Queued as TYPE_IMG with a rotation; drawMe draws TYPE_IMG and TYPE_DEGREESIMG the same way,
	 * so the rotation still applies.
	 */
	public static void addImage(int group,int imgIndex,int x,int y,byte anchor,
			byte trans,int level,int []degrees){
		int index = group * MAX + imgIndex;
		
		Bitmap img = getImage(index);
		if (img != null){
			int width = img.getWidth();
			int height = img.getHeight();
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_IMG,x,y, 0,0, width, height, level,index,anchor,trans,null,0,
						0, 0, 0,degrees);
			}
		}
	}
	/**
	 * Positive scaleW and scaleH enlarge the destination; zero or negative values draw at natural
	 * size.
	 */
	public static void addImage(int group,int imgIndex,int x,int y,float scaleW, 
			float scaleH,byte anchor,byte trans,int level){
		int index = group * MAX + imgIndex;
		
		Bitmap img = getImage(index);
		if (img != null){
			int width = img.getWidth();
			int height = img.getHeight();
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_IMG,x,y, 0,0, width, height, level,index,anchor,trans,null,0,
						0,scaleW,scaleH,null);
			}
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,int alpha,
			byte anchor,byte trans,int level){
		int index = group * MAX + imgIndex;
		
		Bitmap img = getImage(index);
		if (img != null){
			int width = img.getWidth();
			int height = img.getHeight();
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_IMG,x,y, 0,0, width, height, level,index,anchor,trans,null,0,alpha, 0, 0,null);
			}
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,int alpha,
			byte anchor,byte trans,int level,int xfermode){
		int index = group * MAX + imgIndex;
		
		Bitmap img = getImage(index);
		if (img != null){
			int width = img.getWidth();
			int height = img.getHeight();
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_IMG,x,y, 0,0, width, height, level,index,anchor,trans,null,0,alpha, 0, 0,null,
						xfermode);
			}
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,int alpha,
			float scaleW,float scaleH,byte anchor,byte trans,int level,int []degrees){
		int index = group * MAX + imgIndex;
		
		Bitmap img = getImage(index);
		if (img != null){
			int width = img.getWidth();
			int height = img.getHeight();
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_DEGREESIMG,x,y, 0,0, width, height, level,index,anchor,trans,null,0,
						alpha,scaleW,scaleH,degrees);
			}
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,
			int alpha, float scaleW, float scaleH, byte anchor,
			byte trans, int level,int[] degrees,int xfermode){
		int index = group * MAX + imgIndex;
		
		Bitmap img = getImage(index);
		if (img != null){
			int width = img.getWidth();
			int height = img.getHeight();
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_DEGREESIMG,x,y, 0,0, width, height, level,
						index,anchor,trans,null,0,alpha, scaleW, scaleH,degrees,xfermode);
			}
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,
			int alpha, float scaleW, float scaleH, byte anchor,
			byte trans, int level,int[] degrees,float[]skew){
		int index = group * MAX + imgIndex;
		
		Bitmap img = getImage(index);
		if (img != null){
			int width = img.getWidth();
			int height = img.getHeight();
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_DEGREESIMG,x,y, 0,0, width, height, level,
						index,anchor,trans,null,0,alpha, scaleW, scaleH,degrees,skew,null);
			}
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,
			int alpha, float scaleW, float scaleH, byte anchor,
			byte trans, int level,int[] degrees,float[]skew,int []scalePoint){
		int index = group * MAX + imgIndex;
		
		Bitmap img = getImage(index);
		if (img != null){
			int width = img.getWidth();
			int height = img.getHeight();
			if(isDraw(x, y, width , height , anchor)){
				setDrawData(TYPE_DEGREESIMG,x,y, 0,0, width, height, level,
						index,anchor,trans,null,0,alpha, scaleW, scaleH,degrees,skew,scalePoint);
			}
		}
	}
	/**
	 * A byte clip is decoded by changeClipData, so it may be four unsigned bytes or eight bytes
	 * forming four 16-bit values; a null clip queues the whole image instead.
	 */
	public static void addImage(int group,int imgIndex,int x,int y,int alpha, float scaleW, float scaleH,
			byte[] clip,byte anchor, byte trans,int level,int []degrees){
		int index = group * MAX + imgIndex;
		if(clip == null){
			addImage(group, imgIndex, x, y, alpha, scaleW, scaleH, anchor, trans, level, degrees);
		}else{
			int []c = changeClipData(clip);
			int clipX = c[0],clipY = c[1],clipW = c[2],clipH = c[3];
			if(isDraw(x, y, clipW , clipH , anchor)){
				setDrawData(TYPE_DEGREESIMG,x,y, clipX,clipY, clipW, clipH, level,index,anchor,trans,null,0,
						alpha,scaleW,scaleH,degrees);
			}
		}
	}
	/**
	 * When clip is null, the whole image is queued with the same xfermode.
	 */
	public static void addImage(int group,int imgIndex,int x,int y,int alpha, float scaleW, float scaleH
			,byte[] clip,byte anchor, byte trans,int level,int []degrees,int xfermode){
		int index = group * MAX + imgIndex;
		if(clip == null){
			addImage(group, imgIndex, x, y, alpha, scaleW, scaleH, anchor, trans, level, degrees, xfermode);
		}else{
			int []c = changeClipData(clip);
			int clipX = c[0],clipY = c[1],clipW = c[2],clipH = c[3];
			if(isDraw(x, y, clipW , clipH , anchor)){
				setDrawData(TYPE_DEGREESIMG,x,y, clipX,clipY, clipW, clipH, level,index,anchor,trans,null,0,
						alpha,scaleW,scaleH,degrees,xfermode);
			}
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,int alpha, float scaleW, float scaleH,
			byte[] clip,byte anchor, byte trans,int level,int []degrees,int []scalePoint){
		int index = group * MAX + imgIndex;
		if(clip == null){
			addImage(group, imgIndex, x, y, alpha, scaleW, scaleH, anchor, trans, level, degrees);
		}else{
			int []c = changeClipData(clip);
			int clipX = c[0],clipY = c[1],clipW = c[2],clipH = c[3];
			if(isDraw(x, y, clipW , clipH , anchor)){
				setDrawData(TYPE_DEGREESIMG,x,y, clipX,clipY,clipW, clipH, level,index,anchor,trans,null,0,
						alpha,scaleW,scaleH,degrees,null,scalePoint);
			}
		}
	}
	/**
	 * An int clip is used directly as {x, y, w, h}.
	 */
	public static void addImage(int group,int imgIndex,int x,int y,int alpha, float scaleW, float scaleH
			,int[] clip,byte anchor, byte trans,int level,int []degrees,float[]skew){
		int index = group * MAX + imgIndex;
		if(clip == null){
			addImage(group, imgIndex, x, y, alpha, scaleW, scaleH, anchor, trans, level, degrees);
		}else{
			int clipX = clip[0],clipY = clip[1],clipW = clip[2],clipH = clip[3];
			if(isDraw(x, y, clipW , clipH , anchor)){
				setDrawData(TYPE_DEGREESIMG,x,y, clipX,clipY, clipW, clipH, level,index,anchor,trans,null,0,
						alpha,scaleW,scaleH,degrees,skew,null);
			}
		}
	}
	/**
	 * Clip rectangle given in bitmap coordinates; drawClipImage trims it to the bitmap's edges at
	 * draw time.
	 */
	public static void addImage(int group,int imgIndex,int x,int y,int clipX,int clipY,
			int clipW ,int clipH,byte anchor,byte trans,int level){
		int index = group * MAX + imgIndex;
		if(isDraw(x, y, clipW , clipH , anchor)){
			setDrawData(TYPE_IMG,x,y, clipX, clipY,clipW , clipH , level, index, anchor, trans, null, 0,
					0,0,0,null);
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,int clipX,int clipY,int clipW ,int clipH,
			float scaleW,float scaleH,byte anchor,byte trans,int level){
		int index = group * MAX + imgIndex;
		if(isDraw(x, y, clipW , clipH , anchor)){
			setDrawData(TYPE_IMG,x,y, clipX, clipY,clipW , clipH , level, index, 
					anchor, trans, null, 0,0,scaleW,scaleH,null);
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,int clipX,int clipY,int clipW ,int clipH,
			int alpha,byte anchor,byte trans,int level){
		int index = group * MAX + imgIndex;
		if(isDraw(x, y, clipW , clipH , anchor)){
			setDrawData(TYPE_IMG,x,y, clipX, clipY,clipW , clipH , level, index, 
					anchor, trans, null, 0,alpha, 0, 0,null);
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,byte []clip,
			byte anchor,byte trans,int level){
		int index = group * MAX + imgIndex;
		int []c = changeClipData(clip);
		int clipX = c[0],clipY = c[1],clipW = c[2],clipH = c[3];
		if(isDraw(x, y, clipW , clipH , anchor)){
			setDrawData(TYPE_IMG,x,y, clipX, clipY,clipW , clipH , level, index, anchor, trans, null, 0,
					0,0,0,null);
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,int[] c,
			byte anchor,byte trans,int level){
		int index = group * MAX + imgIndex;
		int clipX = c[0],clipY = c[1],clipW = c[2],clipH = c[3];
		if(isDraw(x, y, clipW , clipH , anchor)){
			setDrawData(TYPE_IMG,x,y, clipX, clipY,clipW , clipH , level, index, anchor, trans, null, 0,
					0,0,0,null);
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,int[] clip,
			byte anchor,byte trans,int level,float scaleW,float scaleH,int []degrees){
		int index = group * MAX + imgIndex;
		int clipX = clip[0],clipY = clip[1],clipW = clip[2],clipH = clip[3];
		if(isDraw(x, y, clipW , clipH , anchor)){
			setDrawData(TYPE_DEGREESIMG,x,y, clipX, clipY,clipW , clipH , level, 
					index, anchor, trans, null, 0,0,scaleW,scaleH,degrees);
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,int[] clip,
			byte anchor,byte trans,int level,float scaleW,float scaleH,int []degrees,int xfermode){
		int index = group * MAX + imgIndex;
		int clipX = clip[0],clipY = clip[1],clipW = clip[2],clipH = clip[3];
		if(isDraw(x, y, clipW , clipH , anchor)){
			setDrawData(TYPE_DEGREESIMG,x,y, clipX, clipY,clipW , clipH , level, 
					index, anchor, trans, null, 0,0,scaleW,scaleH,degrees,xfermode);
		}
	}
	public static void addImage(int group,int imgIndex,int x,int y,int[] clip,
			byte anchor,byte trans,int level,int xfermode){
		int index = group * MAX + imgIndex;
		int clipX = clip[0],clipY = clip[1],clipW = clip[2],clipH = clip[3];
		if(isDraw(x, y, clipW , clipH , anchor)){
			setDrawData(TYPE_IMG,x,y, clipX, clipY,clipW , clipH , level, index, anchor, trans, null, 0,
					0,0,0,null,xfermode);
		}
	}
	/**
	 * Short clip array read as {x, y, w, h}.
	 */
	public static void addImage(int group,int imgIndex,int x,int y,short[] clip,byte anchor,byte trans,int level){
		int index = group * MAX + imgIndex;
		short clipX = clip[0],clipY = clip[1],clipW = clip[2],clipH = clip[3];
		if(isDraw(x, y, clipW , clipH , anchor)){
			setDrawData(TYPE_IMG,x,y, clipX, clipY,clipW , clipH , level, index, anchor, trans, null, 0,
					0,0,0,null);
		}
	}
	public static void addLine(int x, int y, int w, int h, byte anchor,int color, int level){
		if(isDraw(x, y, w , h , anchor)){
			setDrawData(TYPE_LINE,x,y, 0,0, w, h, level,color,anchor,0,null,0,0,0,0,null);
		}
	}
	/**
	 * Fills a rectangle anchored at its top-left; drawMe always uses a fill style for masks.
	 */
	public static void addMask(int x, int y, int w, int h, int color, int level){
		if(isDraw(x, y, w , h , LEFT_TOP)){
			setDrawData(TYPE_MASK,x,y, 0,0, w, h, level,color,LEFT_TOP,getIsFill(true),null,0,0,0,0,null);
		}
	}
	/**
	 * Mask with rotation and skew; drawMe clears the stored skew after drawing it.
	 */
	public static void addMask(int x, int y, int w, int h, int color, int level,int []deg,float []skew){
		if(isDraw(x, y, w , h , LEFT_TOP)){
			setDrawData(TYPE_MASK,x,y, 0,0, w, h, level,color,LEFT_TOP,getIsFill(true),null,0,0,0,0,deg,
					skew,null);
		}
	}
	/**
	 * Stored as the corner of its bounding square with r in clipW, and drawMe adds r back to find
	 * the centre. Circles are not culled.
	 */
	public static void addMaskCircle(int x, int y, int r, int color, int level){
		setDrawData(TYPE_MASK_CIRCLE,x - r,y - r, 0,0, r, r, level,color,LEFT_TOP,getIsFill(true),null,0,0,0,0,null);
	}
	// Shows the lines beside x inside a translucent mask, kept vertically on screen
	public static void addMaskString(String []strs,int x,int y,int lineLen,int reserved,int []colors,int level){
		// Each string needs ceil(length/lineLen) lines, so with lineLen 10 a 25-character string
		// adds 3*strHeight. The raw length is used, '#' colour codes included.
		int height = 0;
		int width = lineLen * Data.strWidth;
		int linePX = 0;
		for(int i = 0;i < strs.length;i++){
			String s = strs[i];
			if(s.length() % lineLen != 0){
				height += (s.length() / lineLen + 1) * GCanvas.strHeight;
			}else{
				height += s.length() / lineLen * GCanvas.strHeight;
			}
		}
		// Centres the block on y but clamps it to the visible screen: a block 200 high at y =
		// setOffY+50 would start 50 above the screen, so it starts at setOffY.
		int top;
		if(y - height / 2 < Map.setOffY){
			top = Map.setOffY;
		}else if(height / 2 + y > Map.setOffY + Map.screenHeight){
			top = Map.setOffY + Map.screenHeight - height;
		}else{
			top = y - height / 2;
		}
		// Puts the block 80 pixels right of x when x is in the left half of the screen, otherwise
		// 10 pixels to its left.
		int left;
		if(x < Map.setOffX + Map.screenWidth / 2){
			left = x + 10 + 70;
		}else{
			left = x - width - 10;
		}
		// The mask reaches 2 pixels beyond the text on every side.
		addMask(left - 2, top - 2, width + 4, height + 4, 0xbb000000, level);
		for(int i = 0;i < strs.length;i++){
			// linePX accumulates the height already used, so each string starts below the previous
			// one.
			int lines = drawString(strs[i], lineLen, colors[i], level, left, top, linePX, 18);
			linePX += GCanvas.strHeight * lines;
		}
	}
	/**
	 * The packed image index goes in clipX, the digit gap in clipW, the frame count in clipH and
	 * the number itself in imgIndex, matching how drawMe calls drawNum. Numbers are not culled.
	 */
	public static void addNum(int num,int group,int imgIndex,int x,int y,int frames,int space,
			byte anchor, int level){
		int index = group * MAX + imgIndex;
		setDrawData(TYPE_NUM,x,y, index,0,space,frames,level,num,anchor,0,null,0,0,0,0,null);
	}
	public static void addNum(int num,int group,int imgIndex,int x,int y,int frames,int space,
			float scaleW, float scaleH, byte anchor, int level,int []deg){
		int index = group * MAX + imgIndex;
		setDrawData(TYPE_NUM,x,y, index,0,space,frames,level,num,anchor,0,null,0,0,scaleW,scaleH,deg);
	}
	public static void addNum(int num,int group,int imgIndex,int x,int y,int frames,int space,
			int alpha, byte anchor, int level){
		int index = group * MAX + imgIndex;
		setDrawData(TYPE_NUM,x,y, index,0,space,frames,level,num,anchor,0,null,0,alpha, 0, 0,null);
	}
	public static void addNum(int num,int group,int imgIndex,int x,int y,int frames,int space,int alpha,
			float scaleW, float scaleH, byte anchor,int level,int []deg,float []skew){
		int index = group * MAX + imgIndex;
		setDrawData(TYPE_NUM,x,y, index,0,space,frames,level,num,anchor,0,null,0,alpha,scaleW, scaleH
				,deg,skew,null);
	}
	public static void addNum(int num,int group,int imgIndex,int x,int y,int frames,int space,int alpha,
			float scaleW, float scaleH, byte anchor,int level,int []deg,float []skew,int []scalePoint){
		int index = group * MAX + imgIndex;
		setDrawData(TYPE_NUM,x,y, index,0,space,frames,level,num,anchor,0,null,0,alpha,scaleW, scaleH
				,deg,skew,scalePoint);
	}
	public static void addPane(int group,int imgIndex,int x,int y,
			int w,int h,boolean isFill,int level){
		int index = group * MAX + imgIndex;
		setDrawData(TYPE_PANE,x,y, 0,0,w,h,level,index,(byte)0,getIsFill(isFill),null,0,0,0,0,null);
	}
	/**
	 * Positive scales make drawMe build the rectangle through scaleRect, which honours every
	 * anchor of getAnchorXY; otherwise only LEFT_BOTTOM moves it.
	 */
	public static void addRect(int x, int y, int w, int h, 
			float scaleW, float scaleH, boolean isFill, 
			byte anchor, int color, int level){
		if(isDraw(x, y, w , h , anchor)){
			setDrawData(TYPE_RECT,x,y, 0,0, w, h, level,color,anchor,getIsFill(isFill),null,0,0,scaleW, scaleH,null);
		}
	}
	public static void addRect(int x, int y, int w, int h, boolean isFill, 
			byte anchor, int color, int level){
		if(isDraw(x, y, w , h , anchor)){
			setDrawData(TYPE_RECT,x,y, 0,0, w, h, level,color,anchor,getIsFill(isFill),null,0,0,0,0,null);
		}
	}
	/**
	 * w2 and h2 are the corner radii, carried in clipX and clipY.
	 */
	public static void addRoundRect(int x, int y, int w, int h, int w2, int h2,
			boolean isFill, byte anchor, int color, int level){
		if(isDraw(x, y, w , h , anchor)){
			setDrawData(TYPE_ROUND_RECT,x,y, w2,h2, w, h, level,color,anchor,getIsFill(isFill),null,0,0,0,0,null);
		}
	}
	/**
	 * Text is queued without culling; fontSize is in pixels, as given to Paint.setTextSize.
	 */
	public static void addString(String str, int x, int y, 
			byte anchor, int color, int level,int fontSize){
		setDrawData(TYPE_STRING,x,y, 0,0, 0, 0, level,color,anchor,0,str,fontSize,0,0,0,null);
	}
	public static void addString(String str, int x, int y, int alpha, float scaleW, float scaleH,
			byte anchor, int color, int level,int fontSize,int []deg,float []skew){
		setDrawData(TYPE_STRING,x,y, 0,0, 0, 0, level,color,anchor,0,str,fontSize,alpha,scaleW, scaleH,deg
				,skew,null);
	}
	/**
	 * The shadow colour is split into high and low 16-bit halves because clipX and clipY are
	 * shorts; drawMe joins them again.
	 */
	public static void addColorString(String str,int x,int y,byte anchor,
			int shadowColor,int color,int level,int fontSize){
		int color1 = shadowColor>>16 & 0xffff;
		int color2 = shadowColor & 0xffff;
		setDrawData(TYPE_COL_STRING,x,y , (short)color1 , (short)color2, 0,0
				,level,color,anchor,0,str,fontSize,0,0,0,null);
	}
	/**
	 * The angles travel in clipX and clipY, and drawMe draws the arc joined to its centre as a
	 * wedge.
	 */
	public static void addARC(int x, int y, int w, int h, int startAngle,
			int arcAngle, boolean isFill, byte anchor, int color, int level){
		if(isDraw(x, y, w , h , anchor)){
			setDrawData(TYPE_ARC,x,y, startAngle,arcAngle, w, h, level,color,anchor,getIsFill(isFill),null,0,0,0,0,null);
		}
	}
	/**
	 * Queues the whole array: start 0, end the character count, and lineLen in the byte trans
	 * slot, so lineLen must fit in a byte.
	 */
	public static void addChars(char [][]chars,int x ,int y,int charW , int lineH,int lineLen,int fontSize,byte anchor,int level){
		int index = addCharArray(chars);
		setDrawData(TYPE_CHARS,x,y,0,chars[0].length,charW,lineH,level,index,anchor,lineLen,null,fontSize,0,0,0,null);
	}
	/**
	 * Draws characters start to end-1 only, at a fixed font size of 18.
	 */
	public static void addChars(char [][]chars,int x ,int y , int charW , int lineH,int start,int end,int lineLen,byte anchor,int level){
		setDrawData(TYPE_CHARS,x,y,start,end,charW,lineH,level,addCharArray(chars),anchor,lineLen,null,18,0,0,0,null);
	}
	/**
	 * Returns the array's position in arrayV, which the slot keeps instead of the array.
	 */
	private static int addCharArray(char [][]chars){
		arrayV.addElement(chars);
		return arrayV.size() - 1;
	}
	/**
	 * Frame number a goes in clipW, the frame and clip array positions in clipX and clipY, and the
	 * mirror flag in trans as 1 or 0.
	 */
	public static void addFrame(int group,int id,byte [][]frame,byte[][]clip,int x,int y,
			int a,boolean l,byte anchor,int softLevel,int alpha,float scale,int []deg){
		int index = group * MAX + id;
		int imgIndex = addImgArray(frame);
		int imgIndex2 = addImgArray(clip);
		setDrawData(TYPE_FRAME, x, y, imgIndex, imgIndex2, a, 0, softLevel, index, anchor, l?1:0, null, 0, alpha, scale, scale, deg);
	}
	private static int addImgArray(byte [][] frames){
		arrayV.addElement(frames);
		return arrayV.size() - 1;
	}
	private static int addImgArray(short [][] frames){
		arrayV.addElement(frames);
		return arrayV.size() - 1;
	}
	/**
	 * The clip holds for every entry drawn between this one and the matching restoreClip, so the
	 * restore's level must sort after the clipped content; at equal levels entries are drawn in
	 * add order.
	 */
	public static void addClip(int x,int y,int w,int h,int lv){
		setDrawData(TYPE_CLIP,x,y,0,0,w,h,lv,0,(byte)0,0,null,0,0,0,0,null);
	}
	public static void restoreClip(int lv){
		setDrawData(TYPE_RESTORE_CLIP,0,0,0,0,0,0,lv,0,(byte)0,0,null,0,0,0,0,null);
	}
	public static final Bitmap alphaImage(Bitmap img,int alpha){
		return null;
	}
	/**
	 * Clamps value into [min,max]; if min exceeds max the result is max.
	 */
	public static float atArea(float value,float min,float max){
		return Math.min(Math.max(min, value), max);
	}
	public static int atArea(int value,int min,int max){
		return Math.min(Math.max(min, value), max);
	}
	/**
	 * Reads a signed byte as 0..255, so -1 becomes 255.
	 */
	public static int bToi(int b){
		return b < 0 ? b + 256 : b;
	}
	/**
	 * Unpacks a clip rectangle {x, y, w, h}. Four bytes give values 0..255; eight bytes are read
	 * as big-endian pairs, so bytes 1 and 44 give (1<<8)+44 = 300. Any other length returns four
	 * zeros, which drawClipImage then skips.
	 */
	static int[] changeClipData(byte []clip){
		int []data = new int[4];
		if(clip.length == 4){
			for(int i = 0;i < data.length;i++){
				data[i] = bToi(clip[i]);
			}
			return data;
		}
		if(clip.length == 8){
			for(int i = 0;i < data.length;i++){
				data[i] = (bToi(clip[i * 2]) << 8) + bToi(clip[i * 2 + 1]);
			}
		}
		return data;
	}
	/**
	 * Tests one bit of flags chosen by dir: dir 0 reads bit 2, 1 bit 4, 2 bit 0, 3 bit 5, 4 bit 1
	 * and 5 bit 3; any other dir gives false.
	 */
	private static boolean checkAnchor(int flags,int dir){
		boolean result = true;
		switch(dir){
			case 0:
				if((flags >> 2 & 1) != 1){
					result = false;
				}
				break;
			case 1:
				if((flags >> 4 & 1) != 1){
					result = false;
				}
				break;
			case 2:
				if((flags & 1) != 1){
					result = false;
				}
				break;
			case 3:
				if((flags >> 5 & 1) != 1){
					result = false;
				}
				break;
			case 4:
				if((flags >> 1 & 1) != 1){
					result = false;
				}
				break;
			case 5:
				if((flags >> 3 & 1) != 1){
					result = false;
				}
				break;
			default:
				result = false;
				break;
		}
		return result;
	}
	/**
	 * Compares squared distances, so no square root is needed, and touching circles count as a
	 * hit.
	 */
	public static boolean circleAndCircle(int x1,int y1,int r1,int x2,int y2,int r2){
		return (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) <= (r1 + r2) * (r1 + r2);
	}
	/**
	 * Tests the centre point against the rectangle grown by r on every side, so a centre near a
	 * corner can hit even when it is farther than r from the rectangle.
	 */
	public static boolean circleAndRect(int cx,int cy,int r,int x,int y,int w,int h){
		return hit(cx, cy, 1, 1, x - r, y - r, w + r * 2, h + r * 2);
	}
	/**
	 * Integer percentage rounded toward zero and floored at 0: 250 at 30 percent gives 75.
	 */
	public static int conversionRatio(int value,int percent){
		return Math.max(0, value * percent / 100);
	}
	/**
	 * Looks up the drawable id by field name through reflection on R.drawable; any lookup failure
	 * is printed and yields null.
	 */
	public static Bitmap createImage(String name){
		try {
			int id = R.drawable.class.getDeclaredField(name).getInt(name);
			return BitmapFactory.decodeResource(GCanvas.res, id);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Loads bitmaps for up to five named lists from images/tile.pak into the rows after mapGroup,
	 * list i going to row mapGroup+i. Names are deduplicated so each pack entry is decoded once,
	 * then setMapImage puts that bitmap into every list that names it.
	 */
	static void createImage(String [][]names) throws IOException{
		Vector<String> list = new Vector<String>();
		for(int i = 0;i < names.length;i++){
			int len = names[i].length;
			imgGroup[mapGroup + i] = new Bitmap[len];
			for(int j = 0;j < len;j++){
				String name = names[i][j];
				if(!list.contains(name)){
					list.addElement(name);
				}
			}
		}
		String []allNames = new String[list.size()];
		list.copyInto(allNames);
		// openFile throws if the asset is absent; errors after that are printed and leave the
		// remaining slots null.
		DataInputStream dis = openFile("images/tile.pak");
		try {
			Data.openPack(dis);
			int[] order = Data.strOrder(Data.files, allNames);
			int pos = 0;
			// Entries are read forward through one stream: offsetArray holds each entry's end
			// offset, so an entry starts where the previous one ends, and skip(at - pos) passes
			// the unwanted bytes. This needs order to list entries by increasing offset.
			for(int i = 0;i < order.length;i++){
				int fileIndex = order[i];
				int at;
				if(fileIndex == 0){
					at = 0;
				}else{
					at = Data.offsetArray[fileIndex - 1];
				}
				byte[] data = new byte[Data.offsetArray[fileIndex] - at];
				dis.skip(at - pos);
				dis.read(data);
				setMapImage(names, Data.files[order[i]], BitmapFactory.decodeByteArray(data, 0, data.length));
				pos = Data.offsetArray[fileIndex];
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void exchangeArrayValue(short []arr1,byte posArr1,short []arr2,byte posArr2){
		short value = arr1[posArr1];
		arr1[posArr1] = arr2[posArr2];
		arr2[posArr2] = value;
	}
	/**
	 * Returns a copy one shorter without position pos; pos must lie within the array, and an empty
	 * array returns null.
	 */
	public static short[] deleteArray(short []array,byte pos){
		if(array.length>0){
			short [] array2 = new short[array.length-1];
			int last = 0;
			for(int i = 0;i < array.length;i++){
				if(i!=pos){
					array2[last] = array[i];
					last++;
				}
			}
			return array2;
		}
		return null;
	}
	/**
	 * Returns a copy one longer with add inserted at pos, which may range from 0 to the old
	 * length: {5,6,7} with pos 1 and add 9 gives {5,9,6,7}. The last < length checks stop the copy
	 * once the new array is full.
	 */
	public static short[] addArray(short []array,byte pos,short add){
		short [] array2 = new short[array.length+1];
		int last = 0;
		for(int i = 0;i < array2.length;i++){
			if(i == pos){
				array2[last] = add;
				last++;
				if(last < array2.length){
					array2[last] = array[i];
					last++;
				}
			}else{
				if(last < array2.length){
					array2[last] = array[i];
					last++;
				}
			}
		}
		return array2;
	}
	/**
	 * Same insertion, but the length stays the same, so the last element drops off: {5,6,7} with
	 * pos 1 and add 9 gives {5,9,6}.
	 */
	public static short[] addHeroArray(short []array,byte pos,short add){
		short [] array2 = new short[array.length];
		int last = 0;
		for(int i = 0;i < array2.length;i++){
			if(i == pos){
				array2[last] = add;
				last++;
				if(last < array2.length){
					array2[last] = array[i];
					last++;
				}
			}else{
				if(last < array2.length){
					array2[last] = array[i];
					last++;
				}
			}
		}
		return array2;
	}
	/**
	 * Squared distance; compare it with a squared radius.
	 */
	public static int distance(int x1,int y1,int x2,int y2){
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}
	/**
	 * Converts an anchor point into a top-left corner, using the clip size where it is non-zero
	 * and the full size otherwise. HCENTER_VCENTER at (100,50) with a 40x20 clip gives (80,40).
	 * LEFT_TOP and codes without a case leave the point unchanged.
	 */
	public static int[] getAnchorXY(int anchor,int x,int y,int clipW ,int clipH,int w,int h){
		switch (anchor) {
		case LEFT_TOP:
			break;
		case LEFT_VCENTER:
			if(clipH != 0){
				y -= clipH/2;
			}
			else y -= h/2;
			break;
		case LEFT_BOTTOM:
			if(clipH != 0){
				y -= clipH;
			}
			else y -= h;
			break;
		case HCENTER_TOP:
			if(clipW != 0){
				x -= clipW/2;
			}else x -= w/2;
			break;
		case HCENTER_VCENTER:
			if(clipW != 0 && clipH != 0){
				x -= clipW/2;y -= clipH/2;
			}else if(clipW == 0 && clipH != 0){
				x -= w/2;y -= clipH/2;
			}else if(clipW != 0 && clipH == 0){
				x -= clipW/2;y -= h/2;
			}else if(clipW == 0 && clipH == 0){
				x -= w/2;y -= h/2;
			}
			break;
		case HCENTER_BOTTOM:
			if(clipW != 0 && clipH != 0){
				x -= clipW/2;y -= clipH;
			}else if(clipW == 0 && clipH != 0){
				x -= w/2;y -= clipH;
			}else if(clipW != 0 && clipH == 0){
				x -= clipW/2;y -= h;
			}else if(clipW == 0 && clipH == 0){
				x -= w/2;y -= h;
			}
			break;
		case RIGHT_TOP:
			if(clipW != 0){
				x -= clipW;
			}else x -= w;
			break;
		case RIGHT_VCENTER:
			if(clipW != 0 && clipH != 0){
				x -= clipW;y -= clipH/2;
			}else if(clipW == 0 && clipH != 0){
				x -= w;y -= clipH/2;
			}else if(clipW != 0 && clipH == 0){
				x -= clipW;y -= h/2;
			}else if(clipW == 0 && clipH == 0){
				x -= w;y -= h/2;
			}
			break;
		case RIGHT_BOTTOM:
			if(clipW != 0 && clipH != 0){
				x -= clipW;y -= clipH;
			}else if(clipW == 0 && clipH != 0){
				x -= w;y -= clipH;
			}else if(clipW != 0 && clipH == 0){
				x -= clipW;y -= h;
			}else if(clipW == 0 && clipH == 0){
				x -= w;y -= h;
			}
			break;
		case BOTTOM:
			if(clipH != 0){
				y -= clipH;
			}else y -= h;
		}
		return new int []{x,y};
	}
	/**
	 * Renders and clears the frame's queue: sort buckets the slots, each bucket is drawn in level
	 * order, then the bucket counts, the entry count and arrayV are reset for the next frame.
	 */
	static void drawAll(Canvas c, Paint paint){
		sort();
		for(short i = 0; i < group.length; i++){
			for(int j = 0;j < gIndex[i];j++){
				drawMe( c , paint, group[i][j]);
			}
		}
		for(short i = 0; i < gIndex.length; i++){
			gIndex[i] = 0;
		}
		max_obj = 0;
		arrayV.removeAllElements();
	}
	/**
	 * Scans the thresholds from the top so each entry lands in the highest bucket it reaches:
	 * level 1500 goes to the 1000 bucket. A negative level reaches no bucket and is not drawn.
	 */
	static private void sort(){
		for(int i = 0;i < max_obj;i++){
			for(int j = layer.length-1;j >= 0;j--){
				if(drawLevel[drawObj[i]] >= layer[j]){
					group[j][gIndex[j]] = drawObj[i];
					gIndex[j]++;
					break;
				}
			}
		}
		for(int i=0;i<group.length;i++){
			sortIngroup(group[i],gIndex[i]);
		}
	}
	/**
	 * Insertion sort by drawLevel; the strict comparison keeps entries with equal levels in add
	 * order, so later adds are drawn on top.
	 */
	private static void sortIngroup(short [] a,int gIndex){
		for(int i = 1;i<gIndex;i++){
			if(drawLevel[a[i]]<drawLevel[a[i-1]]){
				short temp = a[i];
				int j = i-1;
				do{
					a[j+1] = a[j];
					j--;
				}while(j>=0 && drawLevel[temp] < drawLevel[a[j]]);
				a[j+1] = temp;
			}
		}
	}
	/**
	 * Draws one queued slot; x and y are stored in world coordinates and shifted by the map offset
	 * here into canvas coordinates.
	 */
	public static void drawMe(Canvas c, Paint paint, int index) {
		int x = Tools.x[index]-Map.setOffX;
		int y = Tools.y[index]-Map.setOffY;
		switch(type[index]){
			case TYPE_ROUND_RECT:{
				int clipX = Tools.clipX[index];
				int clipY = Tools.clipY[index];
				int clipW = Tools.clipW[index];
				int clipH = Tools.clipH[index];
				// Only LEFT_BOTTOM is honoured; every other anchor draws from the top-left.
				if(anchor[index] == LEFT_BOTTOM){
					y -= clipH;
				}
				paint.setColor(imgIndex[index]);
				if(trans[index] == ISFILL){
					paint.setStyle(Paint.Style.FILL);
					c.drawRoundRect(new RectF(x,y,x+clipW,y+clipH), clipX, clipY, paint);
				}
				else {
					paint.setStyle(Paint.Style.STROKE);
					c.drawRoundRect(new RectF(x, y, x+clipW,y+clipH), clipX, clipY, paint);
				}
				break;
			}
			case TYPE_RECT:{
				int drawY = y;
				int clipW = Tools.clipW[index];
				int clipH = Tools.clipH[index];
				if(anchor[index] == LEFT_BOTTOM){
					drawY = y - clipH;
				}
				paint.setColor(imgIndex[index]);
				if(trans[index] == ISFILL){
					paint.setStyle(Paint.Style.FILL);
				}
				else {
					paint.setStyle(Paint.Style.STROKE);
				}
				// scaleRect is used only when both scales are positive.
				if(scaleW[index] > 0 && scaleH[index] > 0){
					c.drawRect(scaleRect(x,y,clipW,clipH,scaleW[index],scaleH[index],anchor[index]), paint);
				}else{
					c.drawRect(x, drawY, x + clipW, drawY + clipH, paint);
				}
				break;
			}
			case TYPE_ARC:{
				int clipX = Tools.clipX[index];
				int clipY = Tools.clipY[index];
				int clipW = Tools.clipW[index];
				int clipH = Tools.clipH[index];
				switch(anchor[index]){
				// Every anchor except LEFT_TOP lifts the arc by its height.
				case LEFT_TOP:break;default:y -= clipH;break;
				}
				paint.setColor(imgIndex[index]);
				if(trans[index] == ISFILL){
					paint.setStyle(Paint.Style.FILL);
					c.drawArc(new RectF(x,y,x+clipW,y+clipH), clipX, clipY, true, paint);
				}
				else {
					paint.setStyle(Paint.Style.STROKE);
					c.drawArc(new RectF(x,y,x+clipW,y+clipH), clipX, clipY, true, paint);
				}
				break;
			}
			case TYPE_STRING:
				drawColorString(c,str[index],x,y,
						anchor[index],imgIndex[index],
						paint,fontSize[index]);
				// Releases the string once drawn; the slot's other fields stay until it is reused.
				str[index] = null;
				break;
			case TYPE_IMG:
			case TYPE_DEGREESIMG:
				drawClipImage(c,imgIndex[index],x,y,clipX[index],clipY[index],clipW[index],clipH[index]
					,anchor[index],trans[index],alphas[index],scaleW[index],scaleH[index],degrees[index],
					skew[index],scalePoint[index],xfermode[index]);
				break;
			case TYPE_NUM:
				drawNum(c,imgIndex[index],clipX[index],x,y,clipW[index],clipH[index],anchor[index],
						alphas[index],scaleW[index], scaleH[index],degrees[index],skew[index],scalePoint[index]);
				break;
			case TYPE_FRAME:{
				// Both arrays come from arrayV at the positions addFrame stored.
				byte [][]frames = (byte[][])arrayV.elementAt(clipX[index]);
				byte [][]clip = (byte[][])arrayV.elementAt(clipY[index]);
				short frame = clipW[index];
				// An out-of-range frame is logged with its group and frame and nothing is drawn.
				if(frame < 0 || frame >= frames.length){
					Log.v("drawMe error","gruop = "+imgIndex[index]/MAX+", imgIndex = "+imgIndex[index] % MAX+", frameindex = "+frame);
					break;
				}
				// Frame data starts with its width and height, and the anchor shifts the origin by
				// these; anchors without a case, such as HCENTER_VCENTER, draw from the top-left.
				boolean LR = trans[index] ==1;
				short [] fSize = getFrameSize(frames[frame]);
				int X = 0, Y = 0;
				switch(anchor[index]){
				case LEFT_VCENTER:
					Y = fSize[1]/2;
					break;
				case LEFT_BOTTOM:
					Y = fSize[1];
					break;
				case HCENTER_BOTTOM:
					X = fSize[0]/2;
					Y = fSize[1];
					break;
				case RIGHT_TOP:
					X = fSize[0];
					break;
				case RIGHT_VCENTER:
					X = fSize[0];
					Y = fSize[1]/2;
					break;
				case RIGHT_BOTTOM:
					X = fSize[0];
					Y = fSize[1];
					break;
				}
				drawFrame(c, imgIndex[index],frames,clip,x - X,y-Y,frame, LR,alphas[index],degrees[index],xfermode[index]);
				// The slot's alpha is set back to 0 after drawing.
				alphas[index] = 0;
				break;
			}
			case TYPE_COL_STRING:{
				// Shadow copies go 2 pixels right, right and down, and down, then the main text is
				// drawn on top, all at size 18.
				int newY = y ;
				if(anchor[index] == HCENTER_VCENTER){
					newY += GCanvas.strHeight / 2;
				}
				// This rebuilds the shadow colour split in addColorString; clipY is a short, so its
				// low half is masked to keep it from sign-extending over the high bits.
				int color = clipX[index]<<16 | clipY[index] & 0xffff;
				drawColorString(c,str[index],x + 2,newY,anchor[index],color,paint,18);
				drawColorString(c,str[index],x + 2,newY+2,anchor[index],color,paint,18);
				drawColorString(c,str[index],x    ,newY+2,anchor[index],color,
						paint,18);
				drawColorString(c,str[index],x,newY,anchor[index],imgIndex[index],paint,18);
				str[index] = null;
				break;
			}
			case TYPE_CHARS:{
				char [][]chars = (char [][])arrayV.elementAt(imgIndex[index]);
				int fontSize = Tools.fontSize[index];
				int charW = clipW[index];
				int lineH = clipH[index];
				int start = clipX[index];
				int end = clipY[index];
				int line = trans[index];
				// a line length of -1 means lines are split by '\\'
				int len = Math.min(chars[0].length, line) * charW - (charW - GCanvas.strHeight);
				int row = 0,column = 0;
				paint.setTextSize(fontSize);
				
				switch(anchor[index]){
				case HCENTER_TOP:
					x -= len/2;
					y += fontSize/2;
					break;
				}
				// Each character takes the colour of its letter in chars[1] through getColor.
				for(int i = start;i<end;i++){
					paint.setColor(getColor(chars[1][i]));
					if(line == -1){
						if(chars[0][i] != '\\'){
							c.drawText(String.valueOf(chars[0][i]),column*charW+x,row*lineH+y, paint);
							column++;
						}else{
							row++;
							column = 0;
						}
					}else{
						paint.setTextAlign(Paint.Align.CENTER);
						c.drawText(String.valueOf(chars[0][i]),(i-start)%line*charW+x,(i-start)/line*lineH+y,paint);
					}
				}
				break;
			}
			case TYPE_MASK:{
				paint.setColor(imgIndex[index]);
				paint.setStyle(Paint.Style.FILL);
				Rect rect = new Rect(x,y,x+clipW[index],y+clipH[index]);
				// Canvas state is saved only when a rotation or skew must be undone after this
				// rectangle.
				if(degrees[index] != null || skew[index] != null){
					c.save();
					if(degrees[index] != null){
						c.rotate(degrees[index][0], degrees[index][1], degrees[index][2]);
					}
					if(skew[index] != null){
						skewCanvas(c,skew[index],x,y,clipW[index],clipH[index]);
						skew[index]= null;
					}
					c.drawRect(rect, paint);
					c.restore();
				}else{
					c.drawRect(rect, paint);
				}
				break;
			}
			case TYPE_MASK_CIRCLE:{
				int r = clipW[index];
				paint.setColor(imgIndex[index]);
				paint.setStyle(Paint.Style.FILL);
				c.drawCircle(x+r, y+r, r, paint);
				break;
			}
			// Saves the canvas and narrows its clip; the matching TYPE_RESTORE_CLIP entry restores
			// it, so clips and restores must come in pairs within a frame.
			case TYPE_CLIP:
				c.save();
				c.clipRect(new Rect(x,y,x+clipW[index],y+clipH[index]));
				break;
			case TYPE_RESTORE_CLIP:
				c.restore();
				break;
		}
	}
	/**
	 * Draws the clipped part of a packed-index bitmap with its top-left taken from the anchor. A
	 * zero or negative clip size or a negative clip origin draws nothing, and a clip reaching past
	 * the bitmap is trimmed to its edge.
	 */
	public static void drawClipImage(Canvas c,int imgIndex, int x, int y, int clipX, int clipY
			, int clipW, int clipH, byte anchor, int trans, int alpha, float scaleW, float scaleH
			,int []degrees,float []skew,int []scalePoint,int xfermode) {
		// The shared paint is reset first so alpha and blend mode from the previous image do not
		// carry over.
		paint.reset();
		// A key absent from xfermodes, as before initXfermodes runs, gives null and the paint
		// keeps its default mode.
		if(xfermode >= 0){
			paint.setXfermode(xfermodes.get(xfermode));
		}
		Bitmap img = getImage(imgIndex);
		if(img != null){
			if(clipW > 0 && clipH > 0 && clipX >= 0 && clipY >= 0){
				if(clipX + clipW > img.getWidth()){
					clipW = img.getWidth() - clipX;
				}
				if(clipY + clipH > img.getHeight()){
					clipH = img.getHeight() - clipY;
				}
				Rect rect = new Rect();
				Rect rect2 = new Rect();
				rect.set(clipX,clipY,clipX+clipW,clipY+clipH);
				int imgW = 0,imgH = 0;
				// Without a pivot, positive scales enlarge the destination rectangle and the
				// anchor uses the scaled size; with a scalePoint the destination keeps its natural
				// size and the canvas is scaled instead.
				if(scaleW <= 0 || scaleH <= 0 || scalePoint != null){
					imgW = img.getWidth();
					imgH = img.getHeight();
				}else{
					imgW = (int)(img.getWidth() * scaleW);
					imgH = (int)(img.getHeight() * scaleH);
					clipW *= scaleW;
					clipH *= scaleH;
				}
				int []pos = getAnchorXY(anchor, x, y, clipW, clipH, imgW, imgH);
				x = pos[0];y = pos[1];
				rect2.set(x, y, x + clipW, y + clipH);
				// Alpha 0 leaves the reset paint opaque; otherwise the top byte of alpha is
				// applied, with a zero top byte read as 255 by getAlphaValue.
				if(alpha != 0){
					paint.setAlpha(getAlphaValue(alpha));
				}
				// Each canvas call acts before the earlier ones on drawn coordinates, so the
				// bitmap is flipped first, then skewed, rotated and scaled.
				if(trans != 0 || degrees != null || skew != null || scalePoint != null){
					c.save();
					if(scaleW > 0 && scaleH > 0 && scalePoint != null){
						c.scale(scaleW, scaleH, scalePoint[0],scalePoint[1]);
					}
					if(degrees != null){
						c.rotate(degrees[0], degrees[1], degrees[2]);
					}
					if(skew != null){
						skewCanvas(c,skew,x,y,clipW,clipH);
					}
					switch(trans){
						case TRANS_HORIZONTAL:
							// Mirrors about x, and the translate moves the mirrored image back
							// onto the same rectangle: drawing coordinate x+clipW ends up at x.
							c.scale(-1, 1, x, y);
							c.translate(-clipW, 0);
							break;
						case TRANS_VERTICAL:
							c.scale(1, -1, x, y);
							c.translate(0, -clipH);
							break;
						case TRANS_CENTER:
							c.scale(-1, -1, x, y);
							c.translate(-clipW, -clipH);
							break;
					}
					c.drawBitmap(img,rect,rect2,paint);
					c.restore();
				}else{
					c.drawBitmap(img,rect,rect2,paint);
				}
			}
		}
	}
	/**
	 * Draws text with the baseline moved by half of GCanvas.strHeight for top and bottom anchors.
	 * Anchors without a case keep the alignment left on the paint by earlier calls. A null string
	 * is reported and nothing is drawn.
	 */
	public static void drawColorString(Canvas c,String str,int x,int y,byte anchor,int color,Paint paint,int fontSize){
		if(str == null){
			System.out.println("Tools[drawColorString]: str is null!!!");
		}else{
			paint.setColor(color);
			paint.setTextSize(fontSize);
			switch(anchor){
				case LEFT_TOP:
				case LEFT:
					y += GCanvas.strHeight / 2;
					paint.setTextAlign(Paint.Align.LEFT);
					break;
				case LEFT_BOTTOM:
				case BOTTOM:
					y -= GCanvas.strHeight / 2;
					paint.setTextAlign(Paint.Align.LEFT);
					break;
				case HCENTER_TOP:
					y += GCanvas.strHeight / 2;
					paint.setTextAlign(Paint.Align.CENTER);
					break;
				case HCENTER_VCENTER:
				case CENTER:
					paint.setTextAlign(Paint.Align.CENTER);
					break;
				case HCENTER_BOTTOM:
					y -= GCanvas.strHeight / 2;
					paint.setTextAlign(Paint.Align.CENTER);
					break;
				case RIGHT_BOTTOM:
				case RIGHT:
					y -= GCanvas.strHeight / 2;
					paint.setTextAlign(Paint.Align.RIGHT);
					break;
				case TOP:
					paint.setTextAlign(Paint.Align.LEFT);
					break;
			}
			c.drawText(str, x, y, paint);
		}
	}
	/**
	 * Returns the rectangle scaled and moved to its anchor.
	 */
	private static Rect scaleRect(int x,int y,int clipW,int clipH
			,float scaleW,float scaleH,int anchor){
		Rect rect2 = new Rect();
		// The size changes only when both scales are positive.
		if(scaleW > 0 && scaleH > 0){
			clipW = (int)(clipW * scaleW);
			clipH = (int)(clipH * scaleH);
		}
		int []pos = getAnchorXY(anchor, x, y, clipW, clipH, clipW, clipH);
		x = pos[0];y = pos[1];
		rect2.set(x,y,x + clipW, y + clipH);
		return rect2;
	}
	/**
	 * Skews the canvas and translates it so a chosen point of the w by h box stays in place. The
	 * first translate keeps (x,y) fixed when one skew factor is zero; mode 0 with only skew[0] set
	 * keeps the bottom-left corner (x, y+h) fixed instead, mode 1 with only skew[1] keeps the
	 * top-centre fixed, and mode 4 shifts by half of each side. Other modes add no shift.
	 */
	private static void skewCanvas(Canvas c, float []skew, int x, int y, int w, int h){
		c.skew(skew[0], skew[1]);
		c.translate(skew[0]*(-y), skew[1]*(-x));
		switch((byte)skew[2]){
		case 0:
			c.translate(skew[0]*-h,0);
			break;
		case 1:
			c.translate(0, skew[1]*-w/2f);
			break;
		case 2:
			c.translate(skew[0]>0? skew[0]*-h : 0, skew[1]>0? skew[1]*-w : 0);
			break;
		case 3:
			c.translate(skew[0]*-h/2f, skew[1]<0? skew[1]*-w : 0);
			break;
		case 4:
			c.translate(skew[0]*-h/2f, skew[1]*-w/2f);
			break;
		case 5:
			c.translate(skew[0]*-h/2f, skew[1]>0? skew[1]*-w : 0);
			break;
		}
	}
	/**
	 * Splits num into decimal digits, least significant first, and draws each from a strip of
	 * frames equal cells, digit d being the cell at d*w. Left anchors draw the most significant
	 * digit first moving right; right anchors start from the last digit at x and move left.
	 */
	private static void drawNum(Canvas c,int num,int imgIndex,int x,int y,int space,int frames,byte anchor
			,int alpha,float scaleW,float scaleH, int []degrees,float []skew,int []scalePoint){
		Bitmap img = getImage(imgIndex);
		if(img != null){
			int bit = 0;
			int []digits = new int[10];
			do{
				digits[bit] = num % 10;
				num /= 10;
				bit++;
			}while(num>0);
			int w = img.getWidth()/frames;
			int h = img.getHeight();
			switch(anchor){
				case LEFT_TOP:
				case LEFT_VCENTER:
				case LEFT_BOTTOM:
				for(int j = bit - 1; j >= 0; j--){
					drawClipImage(c,imgIndex, x, y, digits[j]*w,0, w, h, anchor, 0, alpha,scaleW,scaleH,degrees,skew,scalePoint,-1);
					x += space + w;
				}
				break;
				case HCENTER_TOP:
				case HCENTER_VCENTER:
				case HCENTER_BOTTOM:{
				// Centred numbers start half the run to the left: three digits 10 wide with space
				// 2 at x = 100 start at 88, so the digits centre on 88, 100 and 112.
				int startX = x-(w+space)*(bit-1)/2;
				for(int j = bit - 1; j >= 0; j--){
					drawClipImage(c,imgIndex, startX, y, digits[j]*w,0, w, h, anchor, 0, alpha,scaleW,scaleH,degrees,skew,scalePoint,-1);
					startX += space + w;
				}
				break;
				}
				case RIGHT_TOP:
				case RIGHT_VCENTER:
				case RIGHT_BOTTOM:
				for(int j = 0; j <= bit - 1; j++){
					drawClipImage(c,imgIndex, x, y, digits[j]*w,0, w, h, anchor, 0, alpha,scaleW,scaleH,degrees,skew,scalePoint,-1);
					x -= space + w;
				}
				break;
			}
		}
	}
	/**
	 * Queues each digit as a cell of a digit strip, most significant first, spaced w+space apart
	 * and anchored LEFT_BOTTOM. Each digit reads the wave table delay ticks behind the one before
	 * it: with delay 2 and tick 5 the first three digits rise by wave[5], wave[3] and wave[1],
	 * which are -11, -11 and -6. A num of 0 or below has no digits, so nothing is queued.
	 */
	public static void drawWaveNum(int num,int group,int imgIndex,int x,int y,int w,int h,int space,
			int delay,int level,int tick){
		int digit = getDigitCounter(num) - 1;
		int maxDigit = getDigitCounter(num) - 1;
		int offX = 0;
		while(digit >= 0){
			addImage(group, imgIndex, x + offX,
					y + wave[Math.min(Math.max(tick - (maxDigit - digit) * delay, 0), wave.length - 1)],
					num / power(10, digit) * w, 0, w, h, LEFT_BOTTOM, (byte)0, level);
			// Removes the digit just queued, so num / power(10, digit) on the next pass yields the
			// next digit.
			num %= power(10, digit);
			digit--;
			offX += w + space;
		}
	}
	/**
	 * Rounds value to the nearest multiple of unit, halves away from zero: fac(17,5) is 15,
	 * fac(18,5) is 20 and fac(-18,5) is -20.
	 */
	public static int fac(int value,int unit){
		int abs = Math.abs(value);
		int count = abs / unit;
		return (value <= 0 ? -1 : 1) * (((abs % unit * 2 >= unit ? 1 : 0) + count) * unit);
	}
	/**
	 * Splits a packed index: 3205 is group 4, frame 5.
	 */
	private static Bitmap getImage(int imgIndex){
		return getImage(imgIndex / MAX,imgIndex%MAX);
	}
	/**
	 * Returns the cached bitmap, loading it from the group's pack when the row or entry is null.
	 * An out-of-range group or frame prints a message and returns null; the frame is looked up in
	 * the pack by its decimal name.
	 */
	public static Bitmap getImage(int group,int frame){
		if(group<0 || group>=imgGroup.length){
			System.out.println("Tools.getImage group value error!!! group = "+group);
		}else{
			if(imgGroup[group] == null){
				System.out.println("Tools.getImage group is null error!!! group = "+dirNames[group]
										+", index = "+frame);
				try {
					// loadImages allocates the row from the pack's size before reading, so the row
					// exists afterwards when the pack opened.
					loadImages(group,new String[]{new StringBuilder().append(frame).toString()});
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.out.println("Tools.getImage error!!! no image: "+dirNames[group] +", "+frame);
				return imgGroup[group][frame];
			}
			if(frame>=0 && frame<imgGroup[group].length){
				if(imgGroup[group][frame] == null){
					try {
						loadImages(group,new String[]{new StringBuilder().append(frame).toString()});
					} catch (IOException e) {
						e.printStackTrace();
					}
					System.out.println("Tools.getImage error!!! no image: "+dirNames[group] +", "+frame);
					return imgGroup[group][frame];
				}else{
					return imgGroup[group][frame];
				}
			}else{
				System.out.println("Tools.getImage index value error!!! group = "+dirNames[group]
											+", index = "+frame);
			}
		}
		return null;
	}
	 public static Bitmap scaleImage(Bitmap img,int dst_w , int dst_h){
		 return null;
	 }
	/**
	 * Draws one frame of an animation record: after the four size bytes the frame holds five-byte
	 * parts {clip id, x offset, y offset, mirrored x offset, flip}, each clip rectangle coming
	 * from clip through changeClipData. When mirrored, the mirrored offset is used and flip bit 0
	 * is toggled, turning TRANS_NONE into TRANS_HORIZONTAL and TRANS_VERTICAL into TRANS_CENTER.
	 */
	private static void drawFrame(Canvas c,int imgIndex,byte [][]frames,byte [][]clip,int x,int y,int frame,boolean trans,int alpha,int []degrees,int mode){
		byte [] f = frames[frame];
		for(int i = 4;i < f.length;i+=5){
			int offX = bToi(f[(trans ? 3 : 1) + i]);
			int offY = bToi(f[i + 2]);
			int []c2 = changeClipData(clip[f[i]]);
			drawClipImage(c,imgIndex,x+offX,y+offY,c2[0],c2[1],c2[2],c2[3],(byte)0,
					trans?f[i+4]^1:f[i+4],alpha,0,0,degrees,null,null,mode);
		}
	}
	/**
	 * Width and height from the frame's first four bytes, each a big-endian 16-bit value.
	 */
	static short [] getFrameSize(byte []buf){
		return new short[]{(short) (bToi(buf[0])<<8 | bToi(buf[1])), (short)(bToi(buf[2])<<8 | bToi(buf[3]))};
	}
	/**
	 * Maps a colour letter from getChangeString to an ARGB value; 'A' and 'T' keep -1, and any
	 * letter without a case gets the default.
	 */
	public static int getColor(char ch) {
		int color = -1;
		switch (ch) {
		case 'A':
		case 'T':
			break;
		case 'B':
			color = 0xffff0000;
			break;
		case 'C':
			color =	 0xffff6f18;
			break;
		case 'G':
			color = 0xff00ff00;
			break;
		case 'W':
			color = 0xffe6e8fa;
			break;
		case 'Y':
			color = 0xfff6e09d;
			break;
		default:
			color = 0xff6dfffc;
		}
		return color;
	}
	/**
	 * Queues str one character per TYPE_STRING entry on a grid Data.strWidth wide and strHeight
	 * high, starting linePX below topY, and returns the line count: 12 characters with lineLen 5
	 * need 3 lines. '#' codes are removed and every character is drawn in color.
	 */
	public static int drawString(String str, int lineLen, int color, int layer,
			int leftX, int topY, int linePX, int fontSize) {
		char[][] chars = new char[2][];
		getChangeString(str, chars);
		int size = chars[0].length;
		int len = size / lineLen + (size % lineLen == 0 ? 0 : 1);
		for (int i = 0; i < len; i++)
			for (int j = 0; (i * lineLen + j < size) && (j < lineLen); j++) {
				addString(new StringBuilder().append(chars[0][i * lineLen + j])
						.toString(), j * Data.strWidth + leftX, topY + linePX
						+ GCanvas.strHeight * i, (byte) 0, color, layer, fontSize);
			}
		return len;
	}
	// '#' followed by a color letter sets the color of the following characters
	public static void getChangeString(String str, char[][] chars) {
		char color = 'A';
		int len = str.length();
		// Each '#' removes itself and the following letter from the output length, so every '#'
		// must be followed by a character.
		int count = len;
		for (int i = 0; i < len; i++)
			if (str.charAt(i) == '#')
				count -= 2;
		chars[0] = new char[count];
		chars[1] = new char[count];
		int charNum = 0;
		// Characters before any code get colour 'A': "ab#Bcd" yields "abcd" with colours A, A, B,
		// B.
		for (int i = 0; i < len; i++) {
			if (str.charAt(i) == '#') {
				i++;
				color = str.charAt(i);
				continue;
			}
			chars[0][charNum] = str.charAt(i);
			chars[1][charNum] = color;
			charNum++;
		}
	}
	public static void freeTranImage(){
	}
	/**
	 * Builds an ARGB value with alpha*255/max in the top byte and zero colour: alpha 10 of 20
	 * gives 127, so "7f" plus six zeros parses to 0x7f000000. Long.parseLong is used because
	 * values from "80000000" up overflow Integer.parseInt before the cast back to int.
	 */
	public static int getAlphaColor(int alpha,int max){
		int color;
		// Zero yields 0x01000000 rather than 0, which getAlphaValue reads as alpha 1; a zero top
		// byte would be read as opaque.
		if(alpha == 0){
			color = 0x01000000;
		}else{
			int value = alpha * 255 / max;
			color = (int)Long.parseLong(new StringBuilder(String.valueOf(Integer.toHexString(value))).append("000000")
					.toString(), 16);
		}
		return color;
	}
	/**
	 * Top byte of an ARGB value, with 0 treated as 255.
	 */
	public static int getAlphaValue(int color){
		int alpha = color >> 24 & 0xff;
		return alpha == 0 ? 255 : alpha;
	}
	/**
	 * Offset of value within the given phase, where lens holds each phase's length: lens
	 * {10,20,30}, phase 1, value 25 gives 15. A value that ends before the phase gives 0, one
	 * beyond it is capped at the phase length, and a phase past the end returns the last length.
	 */
	public static int getBetweenIndex(int phase,int value,int []lens){
		if(phase < lens.length){
			for(int i = 0;i < phase;i++){
				value -= lens[i];
				if(value < 0){
					return 0;
				}
			}
			return Math.min(value, lens[phase]);
		}
		return lens[lens.length - 1];
	}
	/**
	 * Index of the phase containing value: lens {10,20,30} with 25 gives 1, while exactly 10 still
	 * gives 0 because the test is strict. A value beyond the total returns lens.length.
	 */
	public static int getBetweenPhase(int value,int []lens){
		int phase = 0;
		for(; phase < lens.length && value > lens[phase]; value -= lens[phase], phase++){}
		return phase;
	}
	/**
	 * Fills a 2r by 2r row-major array: entries within r of (r,r) get c, the rest a fixed
	 * constant.
	 */
	private static int[] getCircleAry(int r,int c){
		int []arr = new int[r * 4 * r];
		for(int i = 0;i < r * 4 * r;i++){
			int x = i/(r*2);
			int y = i%(r*2);
			if((r-x)*(r-x) + (r-y)*(r-y) > r*r)
				arr[i] = 0x00ff0000;
			else arr[i] = c;
		}
		return arr;
	}
	/**
	 * Point at angle on a circle of radius r around (x,y); the products with GMath's sin and cos
	 * are divided by GMath.RATIO.
	 */
	public static int[] getCircleXY(int x,int y,int r,int angle){
		return new int[]{x + GMath.cos(angle) * r / GMath.RATIO, y + GMath.sin(angle) * r / GMath.RATIO};
	}
	/**
	 * Angle in whole degrees from point 1 to point 2, clockwise from up on a y-down screen: asin
	 * of the horizontal share gives 0..90, getExactQD's quadrant folds it out, and axis codes 5..8
	 * give 0, 90, 180 and 270. From (0,0), (10,-10) gives 45 and (10,10) gives 135; identical
	 * points give 0.
	 */
	static int getDegrees(int x1,int y1,int x2,int y2){
		int dx = Math.abs(x2 - x1);
		int dy = Math.abs(y2 - y1);
		double len = Math.sqrt(dx * dx + dy * dy);
		byte qd = getExactQD(x1, y1, x2, y2);
		int deg = (int)(180.0 * Math.asin(dx / len) / 3.14f);
		switch(qd){
			case 1:
				break;
			case 2:
				deg = 360 - deg;
				break;
			case 3:
				deg += 180;
				break;
			case 4:
				deg = 180 - deg;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				deg = (qd - 5) * 90;
				break;
			default:
				deg = 0;
				break;
		}
		return deg;
	}
	/**
	 * Same folding as the other getDegrees, but len is taken as the distance instead of being
	 * computed.
	 */
	static int getDegrees(int x1,int y1,int x2,int y2,float len){
		int dx = Math.abs(x2 - x1);
		byte qd = getExactQD(x1, y1, x2, y2);
		int deg = (int)(180.0 * Math.asin(dx / len) / 3.14f);
		switch(qd){
			case 1:
				break;
			case 2:
				deg = 360 - deg;
				break;
			case 3:
				deg += 180;
				break;
			case 4:
				deg = 180 - deg;
				break;
			case 5:
			case 6:
			case 7:
			case 8:
				deg = (qd - 5) * 90;
				break;
			default:
				deg = 0;
				break;
		}
		return deg;
	}
	/**
	 * Offset of length space along bearing angle, clockwise from up: x grows with sin and y with
	 * -cos. A space of 0 returns {0,0} without calling GMath.
	 */
	static int[] getDegreesXYOfSpace(int angle,int space){
		return space == 0 ? new int[2] : new int[]{GMath.sin(angle) * space / GMath.RATIO, -space * GMath.cos(angle) / GMath.RATIO};
	}
	/**
	 * Signed angle in degrees from the vertical, -90 to 90, without quadrant folding; coincident
	 * points give 0 because the NaN from 0/0 casts to 0.
	 */
	static int getDegres(int x1,int y1,int x2,int y2){
		int dx = x2 - x1;
		int dy = y2 - y1;
		return (int)(180.0 * Math.asin(dx / Math.sqrt(dx * dx + dy * dy)) / 3.14f);
	}
	/**
	 * Counts decimal digits of a positive number; 0 and negatives count as 0, unlike
	 * getNumberLength.
	 */
	public static int getDigitCounter(int num){
		int count = 0;
		while(num > 0){
			num /= 10;
			count++;
		}
		return count;
	}
	/**
	 * Codes an angle: exactly 0, 90, 180 and 270 give 5 to 8, the open ranges (0,90), (90,180),
	 * (180,270) and (270,360) give 4, 1, 2 and 3, and anything else 0.
	 */
	static byte getExactQD(int angle){
		int qd;
		switch(angle){
			case 0:
				qd = 5;
				break;
			case 90:
				qd = 6;
				break;
			case 180:
				qd = 7;
				break;
			case 270:
				qd = 8;
				break;
			default:
				qd = angle > 0 && angle < 90 ? 4 : angle > 90 && angle < 180 ? 1 : angle > 180 && angle < 270 ? 2
						: angle > 270 && angle < 360 ? 3 : 0;
				break;
		}
		return (byte)qd;
	}
	/**
	 * Codes the direction from point 1 to point 2 with y down: 1 up-right, 2 up-left, 3 down-left,
	 * 4 down-right, and on an axis 5 up, 6 right, 7 down, 8 left; identical points give 0.
	 */
	static byte getExactQD(int x1,int y1,int x2,int y2){
		byte qd;
		if(x1 != x2 && y1 != y2){
			qd = x2 > x1 ? (byte)(y2 > y1 ? 4 : 1) : (byte)(y2 > y1 ? 3 : 2);
		}else{
			if(x1 == x2){
				if(y2 > y1){
					return 7;
				}
				if(y2 < y1){
					return 5;
				}
			}
			if(y2 == y1){
				if(x2 > x1){
					return 6;
				}
				if(x2 < x1){
					return 8;
				}
			}
			qd = 0;
		}
		return qd;
	}
	/**
	 * Triangle wave repeating every 4*period: the result climbs from period-2*range at time 0 to
	 * period at time 2*period, then falls back. With period 10 and range 1, time 0 gives 8 and
	 * time 20 gives 10.
	 */
	public static int getFloatOff(int time,int period,int range){
		int t = time % (period * 4);
		return (t < period * 2 ? t - period * 2 : period * 2 - t) * range / period + period;
	}
	/**
	 * Stored in the trans slot of shapes; -1 marks an outline.
	 */
	private static byte getIsFill(boolean isFill){
		if(isFill){
			return ISFILL;
		}
		return -1;
	}
	/**
	 * Reads a packed motion record: byte 0 is the id, the low two bits of byte 1 the flip, and its
	 * upper six bits the delay as a sign bit and five-bit magnitude, so byte 1 = 0x8D gives flip 1
	 * and delay -3. An unknown index prints an error and returns Integer.MAX_VALUE.
	 */
	static int getMotionValue(byte []motion,int index){
		int value;
		switch(index){
			case MOTION_ID:
				value = bToi(motion[0]);
				break;
			case MOTION_TRANS:
				value = motion[1] & 3;
				break;
			case MOTION_DELAY:{
				int bits = motion[1] >> 2 & 0x3f;
				value = bits & 0x1f;
				if((bits >> 5 & 1) != 0){
					value = -value;
				}
				break;
			}
			case MOTION_OFF_LEFT:
			case MOTION_OFF_RIGHT:
			case MOTION_OFF_TOP:
			case MOTION_OFF_BOTTOM:{
				// four signed 10-bit offsets packed into bytes 2..6
				long packed = (long)bToi(motion[2]) << 32 | (long)bToi(motion[3]) << 24 | (long)bToi(motion[4]) << 16
						| (long)bToi(motion[5]) << 8 | bToi(motion[6]);
				int bits = (int)((packed >> (30 - (index - MOTION_OFF_LEFT) * 10)) & 0x3ffL);
				value = (bits & 0x200) == 0 ? bits & 0x1ff : -(bits & 0x1ff);
				break;
			}
			default:
				System.out.println("getMotionValue error!");
				value = Integer.MAX_VALUE;
				break;
		}
		return value;
	}
	/**
	 * Digit count in which 0 counts as one digit and a negative number counts its digits without
	 * the sign.
	 */
	static byte getNumberLength(int num){
		byte len;
		if(num == 0){
			len = 1;
		}else{
			len = 0;
			do{
				len++;
				num /= 10;
			}while(num != 0);
		}
		return len;
	}
	/**
	 * Phases past the end reuse the last time.
	 */
	public static int getPhaseTimeMax(int phase,int []times){
		return phase >= times.length ? times[times.length - 1] : times[phase];
	}
	/**
	 * Tests one bit; setProperties is the matching setter.
	 */
	public static boolean getProperties(short properties,byte bit){
		return (properties >> bit & 1) == 1;
	}
	/**
	 * Like getExactQD without axis cases: equal x counts as leftward and equal y as upward, so
	 * (0,0) to (5,0) gives 1.
	 */
	static byte getQD(int x1,int y1,int x2,int y2){
		return x2 > x1 ? (byte)(y2 > y1 ? 4 : 1) : (byte)(y2 > y1 ? 3 : 2);
	}
	static float getSpace(int x1,int y1,int x2,int y2){
		return (float)Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}
	/**
	 * Overlap of two rectangles given as x, y, w, h; edges that only touch, such as (0,0,10,10)
	 * and (10,0,10,10), do not count.
	 */
	public static boolean hit(int x,int y,int w,int h,int xx,int yy,int ww,int hh){
		  return 
		  	x < xx + ww && 
		  	xx < x + w && 
		  	y < yy + hh && 
		  	yy < y +h;
	}
	/**
	 * Strict interior test of point {x, y} in area {x, y, w, h}; points on an edge are outside.
	 */
	public static boolean inArea(int []area,int []point){
		return point[0] > area[0] && point[0] < area[0] + area[2] && point[1] > area[1] && point[1] < area[1] + area[3];
	}
	/**
	 * Must run before ALPHA is read; getAlphaColor gives the values.
	 */
	static void initOverallAlpha(){
		ALPHA = new int[ALPHA_MAX + 1];
		for(int i = 0;i < ALPHA_MAX + 1;i++){
			ALPHA[i] = getAlphaColor(i, ALPHA_MAX);
		}
	}
	/**
	 * Keys follow the array order, so key 0 is SCREEN and key 15 is SRC_OVER; these keys are the
	 * xfermode arguments of the add methods.
	 */
	public static void initXfermodes(){
		PorterDuff.Mode[] modes = {PorterDuff.Mode.SCREEN, PorterDuff.Mode.XOR, PorterDuff.Mode.CLEAR,
				PorterDuff.Mode.DARKEN, PorterDuff.Mode.DST, PorterDuff.Mode.DST_ATOP, PorterDuff.Mode.DST_IN,
				PorterDuff.Mode.DST_OUT, PorterDuff.Mode.DST_OVER, PorterDuff.Mode.LIGHTEN, PorterDuff.Mode.MULTIPLY,
				PorterDuff.Mode.SRC, PorterDuff.Mode.SRC_ATOP, PorterDuff.Mode.SRC_IN, PorterDuff.Mode.SRC_OUT,
				PorterDuff.Mode.SRC_OVER};
		for(int i = 0;i < modes.length;i++){
			xfermodes.put(i, new PorterDuffXfermode(modes[i]));
		}
	}
	/**
	 * Culls against the screen window at the map offset, in world coordinates. Only LEFT_TOP and
	 * LEFT_BOTTOM are tested; other anchors always pass. For LEFT_TOP, x must lie in [setOffX -
	 * size, setOffX + SCREEN_WIDTH] and y in [setOffY - height, setOffY + SCREEN_HEIGHT].
	 */
	public static final boolean isDraw(int x,int y,int size,int height,byte anchor){
		boolean return_ = true;
		switch (anchor){
			case LEFT_TOP:
				if(x < Map.setOffX - size || x > Map.setOffX + GCanvas.SCREEN_WIDTH || y < Map.setOffY - height || y > Map.setOffY + GCanvas.SCREEN_HEIGHT){
					return_ = false;
				}
			break;
			case LEFT_BOTTOM:
				if(x < Map.setOffX - size || x > Map.setOffX + GCanvas.SCREEN_WIDTH || y < Map.setOffY || y > Map.setOffY + GCanvas.SCREEN_HEIGHT + height){
					return_ = false;
				}
			break;
		}
		return return_;
	}
	/**
	 * Tests against the whole map rather than the screen, with four times size as horizontal
	 * margin.
	 */
	public static final boolean isDrawMap(int x,int y,int size,int height,byte anchor){
		boolean return_ = true;
		size = size * 4;
		switch (anchor){
		case LEFT_TOP:
			if(x < -size || x > Map.mapW + size || y < -height || y > Map.mapH){
				return_ = false;
			}
		break;
		case LEFT_BOTTOM:
			if(x < -size || x > Map.mapW + size || y < 0 || y > Map.mapH + height){
				return_ = false;
			}
		break;
		}
		return return_;
	}
	/**
	 * type 3 tests only the left edge horizontally and other types only the right edge; the
	 * vertical tests match isDrawMap.
	 */
	public static final boolean isDrawMap(int x,int y,int size,int height,byte anchor,byte type){
		boolean return_ = true;
		size = size * 4;
		switch (anchor){
			case LEFT_TOP:
				if(type == 3){
					if(x < -size || y < -height || y > Map.mapH){
						return_ = false;
					}
				}else{
					if(x > Map.mapW + size || y < -height || y > Map.mapH){
						return_ = false;
					}
				}
			break;
			case LEFT_BOTTOM:
				if(type == 3){
					if(x < -size || y < 0 || y > Map.mapH + height){
						return_ = false;
					}
				}else{
					if(x > Map.mapW + size || y < 0 || y > Map.mapH + height){
						return_ = false;
					}
				}
			break;
		}
		return return_;
	}
	/**
	 * Horizontal bounds are tested on both sides; type 2 tests only the lower vertical bound and
	 * other types only the upper one.
	 */
	public static final boolean isDrawMap2(int x,int y,int size, int height,
			byte anchor,byte type){
		boolean return_ = true;
		size = size * 4;
		switch (anchor){
			case LEFT_TOP:
				if(type == 2){
					if(x < -size || x > Map.mapW + size || y > Map.mapH + height){
						return_ = false;
					}
				}else{
					if(x < -size || x > Map.mapW + size || y < 0){
						return_ = false;
					}
				}
			break;
			case LEFT_BOTTOM:
				if(type == 2){
					if(x < -size || x > Map.mapW + size || y > Map.mapH){
						return_ = false;
					}
				}else{
					if(x < -size || x > Map.mapW + size || y < -height){
						return_ = false;
					}
				}
			break;
		}
		return return_;
	}
	/**
	 * Same checks as the typed isDrawMap, with the screen size in place of the map size.
	 */
	public static final boolean isDrawScreen(int x,int y,int size,int height,byte anchor,byte type){
		boolean return_ = true;
		size = size * 4;
		switch (anchor){
			case LEFT_TOP:
				if(type == 3){
					if(x < -size || y < -height || y > GCanvas.SCREEN_HEIGHT){
						return_ = false;
					}
				}else{
					if(x > GCanvas.SCREEN_WIDTH + size || y < -height || y > GCanvas.SCREEN_HEIGHT){
						return_ = false;
					}
				}
			break;
			case LEFT_BOTTOM:
				if(type == 3){
					if(x < -size || y < 0 || y > GCanvas.SCREEN_HEIGHT + height){
						return_ = false;
					}
				}else{
					if(x > GCanvas.SCREEN_WIDTH + size || y < 0 || y > GCanvas.SCREEN_HEIGHT + height){
						return_ = false;
					}
				}
			break;
		}
		return return_;
	}
	/**
	 * Clamps to 0..100 before narrowing to a byte.
	 */
	public static byte limit(int value){
		return (byte)Math.max(0, Math.min(value, 100));
	}
	/**
	 * Reads every entry of the group's pack in stream order, decoding those whose slot is null and
	 * skipping the bytes of loaded ones. Entry names are decimal slot numbers, and the row is
	 * sized from Data.getPackLen when first created. Errors after opening are printed.
	 */
	public static void loadImages(int groupIndex) throws IOException{
		DataInputStream dis = Tools.openFile("images/" + Tools.dirNames[groupIndex] + ".pak");
		try {
			Data.openPack(dis);
			if(imgGroup[groupIndex] == null){
				int len = Data.getPackLen(Data.files);
				imgGroup[groupIndex] = new Bitmap[len];
			}
			for(int i = 0;i < Data.files.length;i++){
				int index = Integer.parseInt(Data.files[i]);
				int at = i == 0 ? 0 : Data.offsetArray[i-1];
				int buffLen = Data.offsetArray[i] - at;
				if(imgGroup[groupIndex][index] == null){
					byte[] data = new byte[buffLen];
					dis.readFully(data);
					imgGroup[groupIndex][index] = BitmapFactory.decodeByteArray(data, 0, buffLen);
				}else{
					// Loaded entries are skipped by their byte length to keep the stream aligned
					// with the next entry.
					dis.skip(buffLen);
				}
			}
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Opens a file under the app's assets folder.
	 */
	public static DataInputStream openFile(String path) throws IOException{
		InputStream ins = GCanvas.res.getAssets().open(path);
		if(ins == null) return null;
		return new DataInputStream(ins);
	}
		/**
		 * Loads only the named entries of a group's pack, allocating the row if needed. Returns
		 * false when no name matches and true otherwise, including when reading failed after
		 * opening and the error was printed.
		 */
		public static boolean loadImages(int groupIndex,String[] names) throws IOException{
			DataInputStream dis = Tools.openFile("images/" + Tools.dirNames[groupIndex] + ".pak");
			if(dis == null){
				return false;
			}
			try {
				Data.openPack(dis);
				if(imgGroup[groupIndex] == null){
					int len = Data.getPackLen(Data.files);
					imgGroup[groupIndex] = new Bitmap[len];
				}
				int[] order = Data.strOrder(Data.files,names);
				if(order.length == 0){
					dis.close();
					return false;
				}
				int pos = 0;
				for(int i = 0;i < order.length;i++){
					int index = Integer.parseInt(Data.files[order[i]]);
					if(imgGroup[groupIndex][index] == null){
						// pos moves only when bytes are read, so the next skip also covers entries
						// already loaded; this needs order sorted by offset.
						int at = order[i] == 0 ? 0 : Data.offsetArray[order[i]-1];
						int buffLen = Data.offsetArray[order[i]] - at;
						byte[] data = new byte[buffLen];
						dis.skip(at - pos);
						dis.readFully(data);
						imgGroup[groupIndex][index] = BitmapFactory.decodeByteArray(data, 0, data.length);
						pos = Data.offsetArray[order[i]];
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
	public static Bitmap makeTheImageTransparent(Bitmap oldBitmap,int lastColor){
	    Bitmap newBitmap = Bitmap
	            .createBitmap(50, 50, Bitmap.Config.ARGB_4444);
	    newBitmap.eraseColor(0x00000000);
	    return newBitmap;
	  }
	/**
	 * Steps value toward target and snaps once the gap is under step: from 3 toward 10 with step 4
	 * gives 7, then 10.
	 */
	public static float nearToNum(float value,float target,float step){
		return Math.abs(target - value) < step ? target : value + (value < target ? step : -step);
	}
	public static int nearToNum(int value,int target,int step){
		// Moves value toward target by step and snaps once within step.
		return Math.abs(target - value) >= step ? value + (value >= target ? -step : step) : target;
	}
	/**
	 * Uniform over 0..max inclusive.
	 */
	public static int nextInt(int max){
		return Math.abs(rnd.nextInt()) % (max + 1);
	}
	/**
	 * Inclusive at both ends; reversed bounds are swapped, and equal bounds return min without
	 * drawing a number.
	 */
	public static int nextInt(int min,int max){
		if(min != max){
			if(min > max){
				int temp = min;
				min = max;
				max = temp;
			}
			min += Math.abs(rnd.nextInt()) % (max - min + 1);
		}
		return min;
	}
	/**
	 * True with chance percent probability: 30 accepts 30 of the 100 outcomes 0..99, 0 or less
	 * never, 100 or more always.
	 */
	public static boolean percent(int chance){
		return nextInt(0, 99) < chance;
	}
	/**
	 * Inclusive: a point exactly r away counts.
	 */
	public static boolean pointAndCircle(int cx,int cy,int px,int py,int r){
		return (px - cx) * (px - cx) + (py - cy) * (py - cy) <= r * r;
	}
	/**
	 * Perpendicular distance from p to the infinite line through the two points, by Heron's
	 * formula: twice the triangle's area over the base. For the line (0,0)-(4,0) and p (2,3),
	 * sides 4, 3.606 and 3.606 give area 6 and distance 3. p on an endpoint gives 0, and a
	 * zero-length line returns the distance to (x1,y1).
	 */
	public static float pointToLine(int x1,int y1,int x2,int y2,int px,int py){
		float lineLen = getSpace(x1, y1, x2, y2);
		float dist1 = getSpace(x1, y1, px, py);
		float dist2 = getSpace(x2, y2, px, py);
		if(dist2 <= 1e-6 || dist1 <= 1e-6){
			dist1 = 0;
		}else if(lineLen > 1e-6){
			float half = (lineLen + dist1 + dist2) / 2;
			dist1 = 2 * (float)Math.sqrt((half - lineLen) * half * (half - dist1) * (half - dist2)) / lineLen;
		}
		return dist1;
	}
	/**
	 * Computes the same result as pointToSegment.
	 */
	public static float pointToRay(int x1,int y1,int x2,int y2,int px,int py){
		float lineLen = getSpace(x1, y1, x2, y2);
		float dist1 = getSpace(x1, y1, px, py);
		float dist2 = getSpace(x2, y2, px, py);
		if(dist2 <= 1e-6 || dist1 <= 1e-6){
			dist1 = 0;
		}else if(lineLen > 1e-6 && dist2 * dist2 < lineLen * lineLen + dist1 * dist1){
			if(dist1 * dist1 >= lineLen * lineLen + dist2 * dist2){
				dist1 = dist2;
			}else{
				float half = (lineLen + dist1 + dist2) / 2;
				dist1 = 2 * (float)Math.sqrt((half - lineLen) * half * (half - dist1) * (half - dist2)) / lineLen;
			}
		}
		return dist1;
	}
	/**
	 * Distance from p to the segment: by the law of cosines, when the angle at (x1,y1) is 90
	 * degrees or more the distance to that end is kept, when the angle at (x2,y2) is, the distance
	 * to that end is returned, and otherwise the Heron perpendicular is used.
	 */
	public static float pointToSegment(int x1,int y1,int x2,int y2,int px,int py){
		float lineLen = getSpace(x1, y1, x2, y2);
		float dist1 = getSpace(x1, y1, px, py);
		float dist2 = getSpace(x2, y2, px, py);
		if(dist2 <= 1e-6 || dist1 <= 1e-6){
			dist1 = 0;
		}else if(lineLen > 1e-6 && dist2 * dist2 < lineLen * lineLen + dist1 * dist1){
			if(dist1 * dist1 >= lineLen * lineLen + dist2 * dist2){
				dist1 = dist2;
			}else{
				float half = (lineLen + dist1 + dist2) / 2;
				dist1 = 2 * (float)Math.sqrt((half - lineLen) * half * (half - dist1) * (half - dist2)) / lineLen;
			}
		}
		return dist1;
	}
		/**
		 * Prints the names of groups whose row is loaded; rows past dirNames have no name and are
		 * left out.
		 */
		public static void printImageGroup(){
			String str = "imgGroup =";
			for(int k=0;k<imgGroup.length;k++){
				if(imgGroup[k] != null && k < dirNames.length){
					str += "|"+dirNames[k];
				}
			}
			System.out.println(str);
		}
	/**
	 * True when the point lies strictly inside one of four strips size wide along the left,
	 * bottom, right and top sides of a tile centred at (cx,cy); the corner squares belong to no
	 * strip.
	 */
	public static boolean rectAndRect(int px,int py,int cx,int cy,int size){
		int []point = {px, py};
		int [][]areas = {{cx - Map.tileWidth / 2 - size, cy - Map.tileHeight / 2, size, Map.tileHeight},
				{cx - Map.tileWidth / 2, Map.tileHeight / 2 + cy, Map.tileWidth, size},
				{Map.tileWidth / 2 + cx, cy - Map.tileHeight / 2, size, Map.tileHeight},
				{cx - Map.tileWidth / 2, cy - Map.tileHeight / 2 - size, Map.tileWidth, size}};
		for(int i = 0;i < areas.length;i++){
			if(inArea(areas[i], point)){
				return true;
			}
		}
		return false;
	}
		/**
		 * Puts img into every list naming it, at the first position where that list names it.
		 */
		private static void setMapImage(String [][]names,String name,Bitmap img){
			for(int l = 0;l < names.length;l++){
				for(int k = 0;k < names[l].length;k++){
					if(name.equals(names[l][k])){
						imgGroup[mapGroup + l][k] = img;
						break;
					}
				}
			}
		}
		/**
		 * Drops every row without recycling its bitmaps, then asks for garbage collection.
		 */
		public static void removeAllImage(){
			for(int i = 0;i < imgGroup.length;i++){
				imgGroup[i] = null;
			}
			System.gc();
		}
		/**
		 * Recycles one bitmap and clears its slot, so the next getImage for it reloads from the
		 * pack; indices past the end are logged.
		 */
		public static void removeImage(int groupIndex,int imgIndex){
			if (groupIndex < imgGroup.length && imgIndex < imgGroup[groupIndex].length) {
				if (imgGroup[groupIndex][imgIndex] != null) {
					imgGroup[groupIndex][imgIndex].recycle();
					imgGroup[groupIndex][imgIndex] = null;
					System.gc();
				}
			} else {
				Log.v("removeImage", "removeImage error!");
			}
		}
		/**
		 * Recycles every bitmap of the group and drops the row; the next getImage for the group
		 * rebuilds it from the pack.
		 */
		public static void removeImageGroup(int groupIndex){
			if(imgGroup[groupIndex] != null){
				int len = imgGroup[groupIndex].length;
				for(int i = 0;i < len;i++){
					if(imgGroup[groupIndex][i] != null){
						imgGroup[groupIndex][i].recycle();
						imgGroup[groupIndex][i] = null;
					}
				}
				imgGroup[groupIndex] = null;
				System.gc();
			}
		}
	/**
	 * Returns a new ARGB_8888 copy with every non-zero pixel changed; zero pixels stay as they
	 * are, and 0xff000000 returns img itself. A colour with zero RGB sets alpha by AND: 0x80000000
	 * becomes the mask 0x80ffffff, so 0xff123456 turns into 0x80123456. Any other colour is ORed
	 * into each pixel.
	 */
	public static Bitmap setAlpha(Bitmap img,int color){
		if(color != 0xff000000){
			int []pixels = new int[img.getWidth() * img.getHeight()];
			img.getPixels(pixels, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
			boolean clear = (color & 0xffffff) == 0;
			if(clear){
				color |= 0xffffff;
			}
			for(int i = 0;i < pixels.length;i++){
				if(pixels[i] != 0){
					if(clear){
						pixels[i] &= color;
					}else{
						pixels[i] |= color;
					}
				}
			}
			return Bitmap.createBitmap(pixels, img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);
		}
		return img;
	}
	/**
	 * Appends the slot just written to the queue and advances curIndex, wrapping at MAX.
	 */
	private static void setIndex(){
		drawObj[max_obj++] = (short) curIndex;
		curIndex++;
		if(curIndex == MAX){
			curIndex = 0;
		}
	}
	/**
	 * Writes one entry into slot curIndex, then queues it. This overload clears skew, scalePoint
	 * and the blend key so a reused slot carries nothing over; the casts to short and byte wrap
	 * values outside their range.
	 */
	private static void setDrawData(byte type, int x, int y, int clipX, int clipY
			, int clipW, int clipH , int drawLevel, int imgIndex, byte anchor, int trans, String str,int fontSize,int alphas,float scaleW
			, float scaleH,int []degrees){
		Tools.type[curIndex] = type;
		Tools.clipX[curIndex] = (short)clipX;
		Tools.clipY[curIndex] = (short)clipY;
		Tools.clipW[curIndex] = (short)clipW;
		Tools.clipH[curIndex] = (short)clipH;
		Tools.x[curIndex] = (short)x;
		Tools.y[curIndex] = (short)y;
		Tools.drawLevel[curIndex] = (short)drawLevel;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte)trans;
		Tools.str[curIndex] = str;
		Tools.fontSize[curIndex] = fontSize;
		Tools.alphas[curIndex] = alphas;
		Tools.scaleW[curIndex] = scaleW;
		Tools.scaleH[curIndex] = scaleH;
		Tools.degrees[curIndex] = degrees;
		Tools.skew[curIndex] = null;
		Tools.scalePoint[curIndex] = null;
		Tools.xfermode[curIndex] = -1;
		setIndex();
	}
	/**
	 * Overload that stores skew and scalePoint; the blend key is still reset to -1.
	 */
	private static void setDrawData(byte type, int x, int y, int clipX, int clipY
			, int clipW, int clipH , int drawLevel, int imgIndex, byte anchor, int trans, String str,int fontSize,int alphas,float scaleW
			, float scaleH,int []degrees,float []skews,int[] scalePoints){
		Tools.type[curIndex] = type;
		Tools.clipX[curIndex] = (short)clipX;
		Tools.clipY[curIndex] = (short)clipY;
		Tools.clipW[curIndex] = (short)clipW;
		Tools.clipH[curIndex] = (short)clipH;
		Tools.x[curIndex] = (short)x;
		Tools.y[curIndex] = (short)y;
		Tools.drawLevel[curIndex] = (short)drawLevel;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte)trans;
		Tools.str[curIndex] = str;
		Tools.fontSize[curIndex] = fontSize;
		Tools.alphas[curIndex] = alphas;
		Tools.scaleW[curIndex] = scaleW;
		Tools.scaleH[curIndex] = scaleH;
		Tools.degrees[curIndex] = degrees;
		Tools.skew[curIndex] = skews;
		Tools.scalePoint[curIndex] = scalePoints;
		Tools.xfermode[curIndex] = -1;
		setIndex();
	}
	/**
	 * Overload that stores a blend key but clears skew and scalePoint.
	 */
	private static void setDrawData(byte type, int x, int y, int clipX, int clipY
			, int clipW, int clipH , int drawLevel, int imgIndex, byte anchor, int trans, String str,int fontSize,int alphas,float scaleW
			, float scaleH,int []degrees,int xfermode){
		Tools.type[curIndex] = type;
		Tools.clipX[curIndex] = (short)clipX;
		Tools.clipY[curIndex] = (short)clipY;
		Tools.clipW[curIndex] = (short)clipW;
		Tools.clipH[curIndex] = (short)clipH;
		Tools.x[curIndex] = (short)x;
		Tools.y[curIndex] = (short)y;
		Tools.drawLevel[curIndex] = (short)drawLevel;
		Tools.imgIndex[curIndex] = imgIndex;
		Tools.anchor[curIndex] = anchor;
		Tools.trans[curIndex] = (byte)trans;
		Tools.str[curIndex] = str;
		Tools.fontSize[curIndex] = fontSize;
		Tools.alphas[curIndex] = alphas;
		Tools.scaleW[curIndex] = scaleW;
		Tools.scaleH[curIndex] = scaleH;
		Tools.degrees[curIndex] = degrees;
		Tools.skew[curIndex] = null;
		Tools.scalePoint[curIndex] = null;
		Tools.xfermode[curIndex] = xfermode;
		setIndex();
	}
	/**
	 * Linear value base + step*count.
	 */
	public static int simpleFormula(int base,int step,int count){
		return step * count + base;
	}
	/**
	 * Takes degrees and converts them to radians for Math.cos; sin below does the same.
	 */
	public static double cos(int angle){
		return Math.cos(angle*Math.PI / 180);
	}
	public static double getRadian(double angle){
		return Math.PI*angle / 180;
	}
	public static double sin(int angle){
		return Math.sin(angle*Math.PI / 180);
	}
		/**
		 * Writes digits least significant first; 0 writes nothing, and digits must have room for
		 * every digit, 10 for any int.
		 */
		static void splitDigits(int num, int[] digits) {
			int i = 0;
			while (num > 0) {
				digits[i] = num % 10;
				num /= 10;
				i++;
			}
		}
	/**
	 * Integer Newton iteration on value*10000, so the result is the square root scaled by 100 and
	 * truncated: 2 gives 141. Zero and negative values give 0.
	 */
	public static final long sqrt(long value){
		long result = 0L;
		if(value > 0L){
			long scaled = value * 10000L;
			// scaled is at or above the root, so starting there the steps only shrink next.
			long next = scaled;
			do{
				result = next;
				next = (scaled / next + next) / 2L;
			}while(next < result);
		}
		return result;
	}
	/**
	 * Integer power without an overflow check; power(10,9) is the largest power of 10 that fits.
	 */
	static int power(int base,int exponent){
		int result = 1;
		for(int i = 0;i < exponent;i++){
			result *= base;
		}
		return result;
	}
	/**
	 * Instance method that returns properties with the bit set, leaving its argument unchanged.
	 */
	public short setProperties(short properties,int bit){
		return (short)(1 << bit | properties);
	}
}
