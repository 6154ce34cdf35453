/*
 * Parses the game's binary pack files into static arrays and holds the constant tables (layer
 * bases, button rectangles, record field indices) that other classes read. openPack reads a pack
 * header into the shared fields files and offsetArray, and each loader then walks the entries in
 * that header. Per-entry bytes go either to fixed-layout readers (initFish, initAnimal,
 * initGameTool) or through getSpecialData, which picks a section reader by a char tag.
 * readFrameScript leaves its bounding area in tempArea, and loadSpriteData moves it into
 * defaultArea right after each sprite, so those two calls must stay paired. Each loader sets files
 * and offsetArray to null when it finishes.
 */
package com.tc.rsdxn2;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Vector;

public final class Data {
	
	/**
	 * Reads a type byte, a short record count, then count records of raw bytes. Type 0 gives
	 * 4-byte records and any other type gives 8. On a read error it returns whatever was built so
	 * far, which may be null or a partly filled array.
	 */
	static byte[][] readClipData(DataInputStream dis){ //读取精灵剪裁框数据
		byte[][] clipData=null;
		try{
			int i;
			int type=dis.readByte();
			int n;
			if(type==0){
				n=4;
			}else{
				n=8;
			}
			clipData=new byte[dis.readShort()][n];
			for(i=0;i<clipData.length;i++){
				for(int j=0;j<n;j++){
					clipData[i][j]=dis.readByte();
				}
			}
		}catch(Exception e){
			System.out.println("read ClipData error!");
			e.printStackTrace();
		}
		return clipData;
	}
	
	static byte[][] readFrameData(DataInputStream dis){ //读取精灵组合数据
		byte[][] frameData=null;
		try{
			frameData=new byte[dis.readByte()][];
			for(int i=0;i<frameData.length;i++){
				// Record length is (n-4)*5+4 for a stored byte n, so n=4 gives 4 bytes and n=6
				// gives 14. An n below 4 gives a negative size, and the catch below then ends the
				// read.
				frameData[i]=new byte[(dis.readByte()-4)*5+4];
				for(int j=0;j<frameData[i].length;j++){
					frameData[i][j]=dis.readByte();
				}
			}
		}catch(Exception e){
			System.out.println("read frameData error!");
			e.printStackTrace();
		}
		return frameData;
	}
	
	static byte[][][] readMotionData(DataInputStream dis){ //读取精灵动作数据
		byte[][][] motionData=null;
		try{
			int l=dis.readByte();
			// Motion slots are fixed at 20 and addressed by an index byte read from the stream.
			// Slots that are never named stay null, and an index outside 0..19 stops the read
			// through the catch.
			motionData=new byte[20][][];
			for(int i=0;i<l;i++){ 
				int j=dis.readByte();
				// Each motion is a byte count of frames with 7 bytes per frame, and those 7 bytes
				// are addressed by the M_ constants.
				motionData[j]=new byte[dis.readByte()][7];
				for(int m=0;m<motionData[j].length;m++){
					for(int k=0;k<7;k++){
						motionData[j][m][k]=dis.readByte();
					}
				}
			}
		}catch(Exception e){
			System.err.println("read motionData error!");
			e.printStackTrace();
		}
		return motionData;
	}
	
	static final int strWidth=20;
	/**
	 * Returns the positions in str whose numeric value equals some value in dest, sorted
	 * ascending. With str={"3","0","1"} and dest={"0","1","2","3"} it collects 1,2,0 and returns
	 * {0,1,2}. A non-numeric entry throws NumberFormatException, and a duplicated value produces
	 * one position per match.
	 */
	static int[] strOrder(String[] str,String[] dest){
		Vector v=new Vector();
		int i,j;
		for(i=0;i<dest.length;i++){
			for(j=0;j<str.length;j++){
				if(Integer.parseInt(str[j])==Integer.parseInt(dest[i])){
					v.addElement(j+"");
				}
			}
		}
		int[] order=new int[v.size()];
		for(i=0;i<order.length;i++){
			order[i]=Integer.parseInt(v.elementAt(i).toString());
		}
			
		// Exchange sort; the XOR swap is valid here because i and j are always different.
		for(i=0;i<order.length;i++){
			for(j=i+1;j<order.length;j++){
				if(order[i]>order[j]){
					order[i]=order[i]^order[j];
					order[j]=order[i]^order[j];
					order[i]=order[i]^order[j];
				}
			}
		}
		return order;
	}
	
	/**
	 * Clears every element in place and does nothing when the array is null.
	 */
	private static void freeData(Object[] data){
		if(data!=null){
			for(int i=0;i<data.length;i++){
				data[i]=null;
			}
		}
	}
	
	/**
	 * Header of the most recently opened pack. offsetArray[i] is the end of entry i, counted from
	 * the first byte after the header. Both fields are overwritten by each openPack call.
	 */
	static String[] files;
	static int[] offsetArray;
	
	public final static byte PERFRAME=24;
	
	public static final byte DIR_DOWN=2;
	public static final byte DIR_LEFT=3;
	public static final byte DIR_RIGHT=4;
	public static final byte DIR_UP=1;
	
	public static final byte ST_BE_ATTACK = -3;
	public static final byte ST_CHANGE_BODY = -4;
	public static final byte ST_EAT = -2;
	public static final byte ST_FLY = -1;
	public static final byte ST_MOTION_BE_ATTACK =2;//被攻击
	public static final byte ST_MOTION_EATE = 1;//吃东西
	public static final byte ST_MOTION_FLY = 0;//巡行

	static int spriteIndex;//当前正在读取的精灵索引
	
	public static final byte FE_AREA=0;
	public static final byte FE_DEFAREA=1;
	public static final byte FE_ATTACKAREA=2;
	
	/**
	 * Indexed by an entry's numeric pack name, not by its position in the pack. The first load
	 * sizes these arrays with getPackLen.
	 */
	static byte[][][] spriteClipData;
	static byte[][][] spriteFrameData;
	static byte[][][][] spriteMotionData;
	static byte[][][] effectClipData;
	static byte[][][] effectFrameData;
	static byte[][][][] effectMotionData;
	
	/**
	 * Field indices into each 7-byte motion frame produced by readMotionData.
	 */
	public static final byte M_CURINDEX=0;
	public static final byte M_TRANS=1;
	public static final byte M_FRAMETIMES=2;
	public static final byte M_ADJUSTX=3;
	public static final byte M_ADJUSTXDGX=4;
	public static final byte M_ADJUSTY=5;
	public static final byte M_ADJUSTYDGX=6;
	
	public static final byte B_MENU_GAME=0;
	public static final byte B_MENU_CHOOSERANK=1;
	
	public static final byte B_CHOOSERANK_MENU=2;
	public static final byte B_CHOOSERANK_LEFT=4;
	public static final byte B_CHOOSERANK_RIGHT=3;
	
	public static final byte B_RANK_MIDMENU=5;
	public static final byte B_RANK_SHOP=6; 
	
	public static final byte B_CHOOSERANK0=7;
	public static final byte B_CHOOSERANK1=8;
	public static final byte B_CHOOSERANK2=9;
	public static final byte B_CHOOSERANK3=10;
	public static final byte B_CHOOSERANK4=11;
	public static final byte B_CHOOSERANK5=12;
	public static final byte B_CHOOSERANK6=13;
	public static final byte B_CHOOSERANK7=14;
	public static final byte B_CHOOSERANK8=15;
	public static final byte B_CHOOSERANK9=16;
	
	public static final byte B_SOUND_OPEN=17;
	public static final byte B_SOUND_CLOSE=18;
	
	public static final byte B_MENU_STEP=19;
	public static final byte B_MENU_EXIT=20;
	public static final byte B_MENU_MORE=21;
	public static final byte B_MENU_SOUND=22;
	public static final byte B_MENU_HELP=23;
	public static final byte B_MENU_ABOUT=24;
	
	public static final byte B_ABOUT_MENU=25;
	public static final byte B_HELP_MENU=26;
	
	public static final byte B_RANK_BUYBOSS=27;
	
	
	public static final float PI=3.14f;
	
	static short[][][][][] frameScript;
	
	/**
	 * getMIndex compares this against each short key stored in tileIndices.dat.
	 */
	static short curMapFileName;//当前地图文件名
	
	static final short L_BG0=0;
	static final short L_BG=100;	//动画背景层
	static final short L_ROLE=1000;	//游戏中角色
	static final short L_EFFECT=2000;//部分游戏效果（如爆炸等）
	static final short L_FG=3000;	//前景
	static final short L_MASK=4000;	//layerMask前景遮罩
	static final short L_INTERFACE=5000;//界面图片
	static final short L_TALK=6000;	//对话框动画等
	static final short L_INFO=7000;	//功能说明文字
	static final short L_MAX=8000;	
	
	static GameTool[] gameTools;
	static Fish[] fishes;
	static Animal[] animals;
	//读取db.pak,并分解之后读取,并初始化,
	static void loadDB() throws IOException{
		System.out.println("load db");
		// Goes through db.pak in header order and hands the "fish", "animal" and "tool" entries to
		// their parsers. Any other entry is skipped by its length. A failure part-way is dropped
		// without a message, and the stream is closed either way.
		DataInputStream dis=Tools.openFile("data/db.pak");
		try {
			openPack(dis);
			for(int i=0;i<files.length;i++){
				if(files[i].equals("fish")){
					initFish(dis);
				}else if(files[i].equals("animal")){
					initAnimal(dis);
				}else if(files[i].equals("tool")){
					initGameTool(dis);
				}else{
					// Entry length is offsetArray[i] minus the previous entry's end. With offsets
					// {40,90}, entry 1 skips 50 bytes. The parsers above do not skip, so they must
					// consume their entry exactly.
					int tempLenTotal=(i==0?0:offsetArray[i-1]);
					dis.skip(offsetArray[i]-tempLenTotal);
				}
			}
		} catch (Exception e) {
		} finally {
			dis.close();
		}
		Data.files=null;
		Data.offsetArray=null;
	}
	
	/**
	 * Each tool is six consecutive ints following a short count.
	 */
	static void initGameTool(DataInputStream dis){
		try {
			short cnt=dis.readShort();
			gameTools=new GameTool[cnt];
			for(int i=0;i<cnt;i++){
				gameTools[i]=new GameTool();
				gameTools[i].type=dis.readInt();	
				gameTools[i].speed=dis.readInt();	
				gameTools[i].frameLen=dis.readInt();		
				gameTools[i].imageIndex=dis.readInt();		
				gameTools[i].appearTime=dis.readInt();	
				gameTools[i].effectTime=dis.readInt();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("initGameTool data error!");
		}
	}
	
	static void initFish(DataInputStream dis){
		try {
			short cnt=dis.readShort();
			fishes=new Fish[cnt];
			for(int i=0;i<cnt;i++){
				fishes[i]=new Fish();
				// A short-prefixed block that is read only to move past it.
				byte[] buffer=new byte[dis.readShort()];//无用但是必须读取的数据
				dis.readFully(buffer);
				
				fishes[i].dbLine=i;
				// Stored as ints in the file; level is narrowed to a byte and mode to a short.
				fishes[i].level=(byte)dis.readInt();		
				fishes[i].mode=(short)dis.readInt();		
				fishes[i].w=dis.readInt();		
				fishes[i].h=dis.readInt();		
				fishes[i].speedX=dis.readInt();
				fishes[i].changeAiTimeMin=dis.readInt();	
				fishes[i].score=dis.readInt();
				fishes[i].attack=dis.readInt();
				fishes[i].icon=dis.readInt();
				fishes[i].dieState=dis.readInt();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("initFish data error!");
		}
	}
	static void initAnimal(DataInputStream dis){
		try {
			short cnt=dis.readShort();
			animals=new Animal[cnt];
			for(int i=0;i<cnt;i++){
				animals[i]=new Animal();
				byte[] buffer=new byte[dis.readShort()];//无用但是必须读取的数据
				dis.readFully(buffer);
				
				animals[i].type=i;
				animals[i].imageIndex=dis.readInt();		
				animals[i].mapLayer=dis.readInt();		
				animals[i].appearTime=dis.readInt();		
				animals[i].moveType=dis.readInt();		
				animals[i].addScore=dis.readInt();
				animals[i].moveSpan=dis.readInt();	
				animals[i].frameLen=dis.readInt();
				animals[i].w=dis.readInt();
				animals[i].h=dis.readInt();
				animals[i].x=dis.readInt();
				animals[i].y=dis.readInt();
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("initAnimal data error!");
		}
	}
	
	/**
	 * Reads every entry of effect.pak back to back in header order, with no skipping. Each entry's
	 * section data must therefore end exactly where the next entry starts.
	 */
	static void loadEffData() throws IOException{
		DataInputStream dis=Tools.openFile("data/effect.pak");
		System.out.println("loadEffData()...................");
		try {
			int fileLen;
			int fileIndex;
			Object[] objs;
			openPack(dis);
			// Only the first call allocates, so a later pack whose largest name exceeds the
			// existing size would index past these arrays.
			if(effectClipData==null){
				fileLen=getPackLen(files);
				effectClipData=new byte[fileLen][][];
				effectFrameData=new byte[fileLen][][];
				effectMotionData=new byte[fileLen][][][];
			}
			for(int i=0;i<files.length;i++){
				objs=getSpecialData(dis);
				fileIndex=Integer.parseInt(files[i]);
				effectClipData[fileIndex]=(byte[][])objs[0];
				effectFrameData[fileIndex]=(byte[][])objs[1];
				effectMotionData[fileIndex]=(byte[][][])objs[2];
			}
			
			dis.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("Data loadEffData() error!");
		}
		Data.files=null;
		Data.offsetArray=null;
	}
	
	
	//按文件编号顺序读取sprite.pak中的精灵数据
	static void loadSpriteData() throws IOException{
		System.out.println("Data.loadSpriteData()****************");
		// Loads sprite.pak entries whose numeric names fall in 0..size-1, visiting them in
		// ascending pack position so the stream only ever moves forward.
		DataInputStream dis=Tools.openFile("data/sprite.pak");
		try {
			int fileLen;
			String[] tempStr;
			int[] order=null;
			int posTemp = 0;
			int start;
			int fileIndex;
			Object[] objs;
			openPack(dis);
			if(spriteClipData==null){
				fileLen=getPackLen(files);
				spriteClipData=new byte[fileLen][][];
				spriteFrameData=new byte[fileLen][][];
				spriteMotionData=new byte[fileLen][][][];
				defaultArea=new short[fileLen][][];
			}
			// tempStr holds "0".."size-1", so strOrder returns the pack positions of every sprite
			// that has a slot.
			tempStr=new String[spriteClipData.length];
			for(int i=0;i<tempStr.length;i++){
				tempStr[i]=i+"";
			}
			order=strOrder(files,tempStr);
			for(int i=0;i<order.length;i++){
				start=order[i];
				fileIndex=Integer.parseInt(files[start]);
				// spriteIndex is set before getSpecialData so the per-sprite reads can see which sprite
				// index is being loaded.
				spriteIndex=fileIndex;
				System.out.println("pos = "+fileIndex);
				// posTemp is the end offset of the entry read last, so this skips any gap up to
				// the next entry's start. Example: offsets {100,250}, reading entry 1 after entry
				// 0 skips 100-100 = 0.
				dis.skip((start==0?0:offsetArray[start-1])-posTemp);
				objs=getSpecialData(dis);
				spriteClipData[fileIndex]=(byte[][])objs[0];
				spriteFrameData[fileIndex]=(byte[][])objs[1];
				
				spriteMotionData[fileIndex]=(byte[][][])objs[2];
				
				// Takes the area that readFrameScript left for this sprite and clears it so the
				// next sprite does not inherit it.
				defaultArea[fileIndex]=tempArea;
				tempArea=null;
				// Assumes getSpecialData consumed exactly up to this entry's end offset.
				posTemp=offsetArray[start];
			}
			dis.close();
		} catch (Exception e) {
			System.out.println("read sprite.pak error!!!!!");
			e.printStackTrace();
		}
		Data.files=null;
		Data.offsetArray=null;
	}
	
	/**
	 * Reads a byte section count, then for each section a 2-byte char tag followed by its payload.
	 * Only the tags c, f, m, o and s read a payload. Result slots follow the DATA_ constants, and
	 * a slot whose tag is absent stays null. Tag 'o' uses the clip format.
	 */
	public static Object[] getSpecialData(DataInputStream dis) throws Exception{
		char tag;
		int i=0;
		int count=dis.readByte();
		Object[] objs=new Object[5];
		for(i=0;i<count;i++){
			tag=dis.readChar();
			switch(tag){
				case 'c':
					objs[DATA_CLIP]=readClipData(dis);
					break;
				case 'f':
					objs[DATA_FRAME]=readFrameData(dis);
					break;
				case 'm':
					objs[DATA_MOTION]=readMotionData(dis);
					break;
				case 'o':
					objs[DATA_OFFSET]=readClipData(dis);
					break;
				case 's':
					objs[DATA_SCRIPT]=readFrameScript(dis);
					break;
				default:
					break;
			}
		}
		return objs;
	}
	
	static final byte DATA_CLIP=0;//剪裁框数据
	static final byte DATA_FRAME=1;//帧
	static final byte DATA_MOTION=2;//动作
	static final byte DATA_OFFSET=3;//绘图偏移
	static final byte DATA_SCRIPT=4;//脚本
	
	//读取帧动画脚本
	static short[][][][] readFrameScript(DataInputStream dis){
		// Returns null without a stack trace on a bad header or a read error. Its bounding area is
		// reported through tempArea rather than the return value.
		short[][][][] script=null;
		try{
			char c=dis.readChar();
			short offsetX,offsetY;
			int j,k,l,m;
			int cnt=0;
			if(c=='A'){
				 offsetX=dis.readShort();
				 offsetY=dis.readShort();
				dis.readShort();
				dis.readShort();
				// Four rows of four shorts. Column 0 is shifted by offsetX, and column 1 is
				// rebased by offsetY less column 3. Row {30,60,20,15} with offsets 10 and 50
				// becomes {20,25,20,15}.
				tempArea=new short[4][4];
				for(j=0;j<tempArea.length;j++){
					for(k=0;k<tempArea[j].length;k++){
						tempArea[j][k]=dis.readShort();
					}
					tempArea[j][0]-=offsetX;
					tempArea[j][1]-=(offsetY-tempArea[j][3]);
				}
				cnt=dis.readByte();
				// Action slots are fixed at 38 and addressed by the stored byte a. Actions not
				// listed stay null.
				script=new short[38][][][];
				for(l=0;l<cnt;l++){
					int a=dis.readByte();
					m=dis.readByte();
					script[a]=new short[m][][];
					for(j=0;j<m;j++){
						int d=dis.readShort();
						// A frame with zero commands stays null.
						if(d==0){
							continue;
						}
						script[a][j]=new short[d][];
						for(k=0;k<d;k++){
							int e=dis.readShort();
							script[a][j][k]=new short[e];
							for(int n=0;n<e;n++){
								int f=dis.readShort();
								// The first short of a command is its type and is kept raw. Every
								// other short is passed through Variable.getInt.
								script[a][j][k][n]=(short)(n==0?f:Variable.getInt((short)f));
							}
							// Types 0, 1 and 2 get the same coordinate rebase as tempArea, with
							// element 4 as the height, so their commands need at least 5 values.
							switch(script[a][j][k][0]){
								case 0:
									script[a][j][k][1]-=offsetX;
									script[a][j][k][2]-=(offsetY-script[a][j][k][4]);
									break;
								case 1:
									script[a][j][k][1]-=offsetX;
									script[a][j][k][2]-=(offsetY-script[a][j][k][4]);
									break;
								case 2:
									script[a][j][k][1]-=offsetX;
									script[a][j][k][2]-=(offsetY-script[a][j][k][4]);
									break;
							}
						}
					}
				}
				// Three trailing shorts are consumed so the stream ends at the section boundary.
				dis.readShort();
				dis.readShort();
				dis.readShort();
			}else{
				System.out.println("错误的数据格式");
				return null;
			}
		}catch(Exception e){
			System.out.println("动作脚本载入错误!");
			return null;
		}
		return script;
	}
	
	static short[][] readArray(String file)throws IOException{
		DataInputStream dis=Tools.openFile(file);
		short[][] array2=null;
		try {
			if(dis!=null){
				byte b=dis.readByte();
				byte c=dis.readByte();
				// Layout: a byte row count, a byte column count, then rows*cols shorts in row
				// order.
				array2=new short[b][c];
				for(byte i=0;i<b;i++){
					for(byte j=0;j<c;j++){
						array2[i][j]=dis.readShort();
					}
				}
				dis.close();
			}else{
				return null;
			}
		} catch (IOException e) {
			array2=null;
			dis.close();
			return null;
		} 
		return array2;
	}
	static short[][] readArray(String sysPackName,String fileName)throws IOException{
		short[][] array=null;
		DataInputStream dis=Tools.openFile(sysPackName);
		if(dis==null){
			return null;
		}else{
			// searchFile returns the entry length, not an index; -1 means not found. On success
			// the stream sits at the entry's start, where a short row count is followed by rows
			// that each carry a byte length.
			int index=searchFile(dis,fileName);
			if(index==-1){
				dis.close();
				return null;
			}
			try {
				int len=dis.readShort();
				array=new short[len][];
				for(int i=0;i<len;i++){
					byte len2=dis.readByte();
					array[i]=new short[len2];
					for(int j=0;j<len2;j++){
						array[i][j]=dis.readShort();
					}
				}
				dis.close();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return array;
	}
	
	/**
	 * Returns the tile indices of the map named curMapFileName. The file holds a short count, then
	 * (name, end index) short pairs, then all indices as shorts.
	 */
	public static short[] getMIndex() throws IOException{
		short[] mIndex=null;
		int indexPos=0,tempPos=0;
		DataInputStream dis=Tools.openFile("data/tileIndices.dat");
		try {	
			short len=dis.readShort();//dat中含有索引数据的关卡总数
			int curLen=0;
			// The start of the matching map is taken as the end index of the pair just before it,
			// so the pairs must be in ascending order. With pairs (5,10),(7,25) and name 7,
			// curLen=15.
			for(int i=0;i<len;i++){
				short fileName=dis.readShort();//读取文件名
				if(curMapFileName==fileName){
					indexPos=dis.readShort();//读取该地图索引数据的终止索引
					curLen=indexPos-tempPos;//计算该关卡的当前索引数据的总长度
				}else{
					tempPos=dis.readShort();//保存该关卡的起始索引
				}
			}
			// indexPos-curLen is the map's first index, so in the example this skips 10*2 bytes
			// and reads 15 shorts. With no matching name, nothing is skipped and the array is
			// empty.
			dis.skip((indexPos-curLen)*2);//跳过之前的索引数据；curLen是该关卡索引数据个数；
			mIndex=new short[curLen];
			for(int i=0;i<mIndex.length;i++){
				mIndex[i]=dis.readShort();
			}
			dis.close();
		} catch (Exception e) {
			System.out.println("tileIndices error!!!!!");
			e.printStackTrace();
			dis.close();
		}
		return mIndex;
	}
	
	/**
	 * 游戏按钮方位数据：x坐标, y坐标, 宽度, 高度
	 */
	
	static short[][] buttonData ={	
		/*开始*/{193,206,149,48,0},
		/*选择关卡*/{175,237,174,63,0},
		/*选关返回*/{0,275,55,48,0},
		/*难易右边按钮*/{467,122,57,69,0},
		/*难易左边按钮*/{14,122,56,69,0},
		/*返回*/{0,0,40,46,0},
		/*商店*/{473,0,60,65,0},
		
		/*简单第1关 */{82,80,60,60,0},
		/*简单第2关 */{162,80,60,60,0},
		/*简单第3关 */{242,80,60,60,0},
		/*简单第4关 */{322,80,60,60,0},
		/*简单第5关 */{402,80,60,60,0},
		/*困难第1关  */{82, 180,60,60,0},
		/*困难第2关 */{162, 180,60, 60,0},
		/*困难第3关 */{242, 180,60, 60,0},
		/*困难第4关 */{322, 180,60, 60,0},
		/*困难第5关 */{402, 180,60, 60,0},

		/*音乐开按钮*/{0,280,100,40,0},
		/*音乐关按钮*/{433,280,100,40,0},
		/*步进按钮*/{478,0,55,55,0},
		/*退出按钮*/{0,0,50,50,0},
		/*更多按钮*/{473,260,55,55,0},
		
		/*声音按钮*/{423,4,46,46,0},
		/*帮助按钮*/{438,49,46,46,0},
		/*关于按钮*/{483,64,46,46,0},
		
		/*退.回按钮*/{473,260,60,60,0},
		/*退.回按钮*/{473,260,60,60,0},
		/*买boss按钮*/{257,0,58,41,0}
	};
	
	/**
	 * 从文件中取得pak文件的注册表，以确定其所含文件，并跳到该文件数据的开始处
	 * 在调用本方法之前要有一个DataInputStream，而这个DataInputStream的开始是pak文件注册表的头，否则满足
	 * 条件返回-1也不会找到文件的索引
	 * @param dis pak文件的输入流
	 * @param fileName 要查找的文件名
	 * @return 如果找到文件就返回该文件的长度，否则返回-1
	 */
	public static int searchFile(DataInputStream dis ,String fileName){//返回文件长度，否则返回-1
		// Calls openPack itself, so the stream must be at a pack header. With offsets
		// {100,250,400} and a match at position 1, it skips 100 bytes and returns 150. Any
		// exception returns -1.
		int fileIndex=-1;
		int fileLen=-1;
		int posTemp=-1;
		int tempLenTotal;
		try {
			openPack(dis);
			for(int i=0;i<files.length;i++){
				if(files[i].equals(fileName)){//str[k]为数据pak的索引解释
					fileIndex=i;
					break;
				}
			}
			if(fileIndex==-1){
				return -1;
			}
			tempLenTotal=(fileIndex==0?0:offsetArray[fileIndex-1]);
			posTemp=offsetArray[fileIndex];
			fileLen=posTemp-tempLenTotal;
			dis.skip(tempLenTotal);
		} catch (Exception e) {
			return -1;
		} 
		return fileLen;//要开始读取了
	}
	
	public static int openPack(DataInputStream dis) throws Exception{
		int cnt=0;
		// The flag is read as a short and must equal 'A'. Otherwise the method returns -1 and
		// leaves files and offsetArray as they were.
		char flag=(char) dis.readShort();
		if(flag=='A'){
			cnt=dis.readShort();
			files=new String[cnt];
			offsetArray=new int[cnt];
			for(int i=0;i<cnt;i++){
				// The name length is one unsigned byte (0..255), followed by that many UTF-8
				// bytes.
				int n=dis.read();
				byte[] temp=new byte[n];
				dis.readFully(temp);
				files[i]=new String(temp,"UTF-8");
			}
			for(int i=0;i<cnt;i++){
				// Cumulative end offsets are read as ints, one per name, after all the names.
				offsetArray[i]=dis.readInt();
			}
		}else{
			System.out.println("file format error");
			return -1;
		}
		return cnt;
	}
	
	/**
	 * Largest numeric name plus one, so {"3","0","7"} gives 8. An empty array gives 1, and
	 * negative names never raise the result.
	 */
	static int getPackLen(String[] str){
		int max=0,tempMax;
		for(int i=0;i<str.length;i++){
			tempMax=Integer.parseInt(str[i]);
			if(tempMax>max){
				max=tempMax;
			}
		}
		return max+1;
	}

	/**
	 * Set by readFrameScript and consumed and cleared by loadSpriteData for each sprite.
	 */
	private static short[][] tempArea;
	/**
	 * Per-sprite 4x4 area rows in the rebased coordinates from readFrameScript, indexed like
	 * spriteClipData.
	 */
	static short[][][] defaultArea;
	
}
