/*
 * Reads scene and global script data from binary asset files into static tables and then runs the
 * scene's events once per tick. loadScript and loadGlobalScript both call loadScriptDat, which
 * fills the tmp* fields (plus rankInfo and enemyInfo) from the stream. Each caller then copies
 * those into its own set of fields (scene: exp, bInt, array, events, eventIndex; global: the g*
 * fields) and calls freeTemp, so the copy must happen before the clear. runScript is the per-tick
 * entry: it honors Event.waitTime, then runs the indexed scene events through runRankScript.
 */
package com.tc.rsdxn2;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Script
{
	/**
	 * Scene string, int and short-array tables read at the end of a script block; the tmp* twins
	 * hold them only between loadScriptDat and the copy done by the loader.
	 */
	static String[] exp, tmpExp;

	static int[] bInt, tmpBInt;

	static short[][] array, tmpArray;

	/**
	 * Removes duplicates while keeping first-seen order, using Vector.contains (equals); for
	 * example {"a","b","a"} gives {"a","b"}.
	 */
	public static String[] filter(String[] wData)
	{
		Vector words = new Vector();
		for (int i = 0; i < wData.length; i++)
			if (!words.contains(wData[i]))
				words.addElement(wData[i]);
		String[] ws = new String[words.size()];
		words.copyInto(ws);
		return ws;
	}

	/**
	 * Drops the scene events and the temporary buffers; the global g* tables and gEvents are kept.
	 */
	public static void free()
	{
		freeTemp();
		eventIndex = null;
		events = null;
	}

	static short[][] resData;

	static short[][] enemyInfo;

	static short[] rankInfo;

	/**
	 * Position in events of the type 0 event, or -1 when the scene has none, in which case
	 * runInitEvent returns true.
	 */
	static int initEventIndex = -1;

	static boolean isUserCtrl = true;

	static String[] gExp;

	static int[] gBInt;

	static short[][] gArray;

	static short[] gEventIndex;

	/**
	 * Clears only the load buffers; the scene and global fields still hold their own references to
	 * the arrays that were copied out.
	 */
	private static void freeTemp()
	{
		rankInfo = null;
		enemyInfo = null;
		tmpEvent = null;
		tmpIndex = null;
		tmpExp = null;
		tmpBInt = null;
		tmpArray = null;
	}

	static Event[] tmpEvent, events, gEvents;

	static short[] tmpIndex, eventIndex;

	public static void initScriptVar()
	{
		for (int i = 0; i < Variable.scriptVar.length; i++)
			Variable.scriptVar[i] = 0;
	}

	public static void loadGlobalScript() throws Exception
	{
		// Nothing is loaded when openFile gives null; each flag byte counts as set only when it
		// equals exactly 1.
		DataInputStream inpgame = Tools.openFile("scene/global.dat");
		if (inpgame != null)
		{
			// flags: rank info, enemy info, events
			boolean rank = (inpgame.readByte() == 1 ? true : false);
			boolean enemy = (inpgame.readByte() == 1 ? true : false);
			boolean event = (inpgame.readByte() == 1 ? true : false);

			// The flags must match the sections actually present, because loadScriptDat reads
			// strictly in sequence and a mismatch shifts every later read.
			loadScriptDat(inpgame, rank, enemy, event);

			// Taken before freeTemp at the end nulls the tmp fields.
			gExp = tmpExp;
			gBInt = tmpBInt;
			gArray = tmpArray;

			if (rank)
				Engine.initGame(rankInfo);

			if (enemy)
			{
				String[] name = new String[enemyInfo.length];
				short[] maxHp = new short[name.length];
				for (int i = 0; i < name.length; i++)
				{
					name[i] = Variable.getString(enemyInfo[i][0], gExp);
					maxHp[i] = (short) Variable.getInt(enemyInfo[i][1], gExp,
							gBInt);
				}

			}

			if (event)
			{
				gEvents = tmpEvent;
				for (int i = 0; i < gEvents.length; i++)
				{
					// dataType 1 marks global events (scene events get 0) and is set before
					// endInit runs.
					gEvents[i].dataType = 1;
					gEvents[i].endInit();
				}
				gEventIndex = tmpIndex;
			}

			inpgame.close();

			freeTemp();
		}
	}

	public static void loadRes() throws IOException
	{
		// Each resData row holds a type in element 0 followed by resource ids, which are turned
		// into strings.
		for (int i = 0; i < resData.length; i++)
		{
			String[] name = new String[resData[i].length - 1];
			for (int j = 0; j < name.length; j++)
			{
				name[j] = "" + resData[i][j + 1];
			}
			short type = resData[i][0];
		}
	}

	public static void loadScript(int sid) throws Exception
	{
		// State is reset before the search, so if the id is missing eventIndex stays null and
		// runRankScript does nothing.
		isUserCtrl = true;
		eventIndex = null;
		initEventIndex = -1;

		DataInputStream inp = Tools.openFile("scene/sPackage.dat");

		if (Data.searchFile(inp, "" + sid) == -1)
		{
			inp.close();
			return;
		}

		// Resource table: a count byte, then rows that each start with their own length byte. Both
		// counts are signed bytes.
		byte num = inp.readByte();

		resData = new short[num][];

		for (int i = 0; i < num; i++)
		{
			byte num2 = inp.readByte();
			resData[i] = new short[num2];

			for (int j = 0; j < num2; j++)
				resData[i][j] = inp.readShort();
		}

		// Scene blocks always carry all three optional sections.
		loadScriptDat(inp, true, true, true);

		eventIndex = tmpIndex;
		exp = tmpExp;
		bInt = tmpBInt;
		array = tmpArray;
		// rankInfo is handed over before freeTemp nulls it.
		Engine.initRank(rankInfo);
		events = tmpEvent;

		for (int i = 0; i < events.length; i++)
		{
			events[i].dataType = 0;
			events[i].endInit();
		}

		inp.close();

		freeTemp();

		System.out.println("loadScript sPackage.dat complete!");
	}

	/**
	 * Stream layout: optional rank, enemy and event sections in that order, then always the
	 * string, int and short-array tables. Every count is a short.
	 */
	private static void loadScriptDat(DataInputStream inp, boolean rank,
			boolean enemy, boolean event) throws Exception
	{

		if (rank)
		{
			int num = inp.readShort();
			rankInfo = new short[num];
			for (int i = 0; i < num; i++)
				rankInfo[i] = inp.readShort();
		}

		if (enemy)
		{
			enemyInfo = new short[inp.readShort()][];
			for (int i = 0; i < enemyInfo.length; i++)
			{
				int num = inp.readShort();
				enemyInfo[i] = new short[num];
				for (int j = 0; j < enemyInfo[i].length; j++)
				{
					enemyInfo[i][j] = inp.readShort();
				}
			}
		}

		if (event)
		{
			short num = inp.readShort();
			Vector indexVec = new Vector();
			// Each event record is a prop array, then rows of init info. init must run before
			// getInt, because the type comes from prop[0] through the event.
			tmpEvent = new Event[num];
			for (int i = 0; i < num; i++)
			{
				tmpEvent[i] = new Event();
				// 1.prop
				tmpEvent[i].prop = new short[inp.readShort()];
				for (int j = 0; j < tmpEvent[i].prop.length; j++)
				{
					tmpEvent[i].prop[j] = inp.readShort();
				}
				// 2.init info
				short[][] initInfo = new short[inp.readShort()][];
				for (int j = 0; j < initInfo.length; j++)
				{
					initInfo[j] = new short[inp.readShort()];
					for (int k = 0; k < initInfo[j].length; k++)
					{
						initInfo[j][k] = inp.readShort();
					}
				}
				tmpEvent[i].init(initInfo);
				// type 0 is the init event, types 1 and 3 are indexed for running
				int eType = tmpEvent[i].getInt(tmpEvent[i].prop[0]);
				switch (eType)
				{
				case 0:
					initEventIndex = i;
					break;
				case 1:
					indexVec.addElement("" + i);
					break;
				case 2:
					break;
				case 3:
					indexVec.addElement("" + i);
					break;
				case 4:
					break;
				case 5:
					break;
				case 6:
					break;
				}
			}
			// With no type 1 or 3 event, tmpIndex stays null (freeTemp cleared it), so eventIndex
			// becomes null.
			if (!indexVec.isEmpty())
			{
				tmpIndex = new short[indexVec.size()];
				for (int i = 0; i < tmpIndex.length; i++)
					tmpIndex[i] = Short.parseShort(indexVec.elementAt(i)
							.toString());
			}
		}

		short tmp = inp.readShort();
		tmpExp = new String[tmp];
		for (int i = 0; i < tmp; i++)
		{
			// Each string is a short byte length followed by UTF-8 bytes; readFully throws
			// EOFException if the stream ends early.
			byte[] data = new byte[inp.readShort()];
			inp.readFully(data);
			tmpExp[i] = new String(data, "UTF-8");
		}

		tmp = inp.readShort();
		tmpBInt = new int[tmp];
		for (int i = 0; i < tmp; i++)
		{
			tmpBInt[i] = inp.readInt();
		}

		tmp = inp.readShort();
		tmpArray = new short[tmp][];
		for (int i = 0; i < tmp; i++)
		{
			tmpArray[i] = new short[inp.readShort()];
			for (int j = 0; j < tmpArray[i].length; j++)
			{
				tmpArray[i][j] = inp.readShort();
			}
		}
	}

	/**
	 * Reads a whole asset in 2048-byte chunks and decodes it as UTF-8. A failure while reading is
	 * printed and gives null, but an exception from am.open propagates.
	 */
	static String loadTxt(String filePath) throws IOException
	{
		AssetManager am = GCanvas.res.getAssets();
		InputStream is = am.open(filePath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		String txtInfo = null;
		try
		{
			byte[] b = new byte[2048];
			while (true)
			{
				int len = is.read(b);
				if (len <= 0)
					break;
				dos.write(b, 0, len);
			}
			txtInfo = new String(baos.toByteArray(), "UTF-8");
			is.close();
			is = null;
			dos.close();
			dos = null;
			baos.close();
			baos = null;
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return txtInfo;
	}

	private static void runGlobalScript() throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException
	{
	}

	public static boolean runInitEvent() throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException
	{
		if (initEventIndex == -1)
			return true;
		return events[initEventIndex].runInitEvent();
	}

	/**
	 * Position within eventIndex (not an event number) of the running scene event, or -1.
	 */
	static int curEvent = -1;

	static int curGEvent = -1;

	/**
	 * Only the first alive indexed event runs, so a running event blocks all others until it ends.
	 * eventIndex is null when the scene has no type 1 or 3 event or none is loaded; then nothing
	 * runs.
	 */
	private static void runRankScript() throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException
	{
		// Reset on each call, so runScript sees -1 whenever no indexed event is alive.
		curEvent = -1;
		if (eventIndex == null)
			return;
		// For example, eventIndex {2,5,7} with only events[5] alive gives curEvent 1, and only
		// events[5] runs.
		for (int i = 0; i < eventIndex.length; i++)
		{
			if (events[eventIndex[i]].eventIsAlive)
			{
				curEvent = i;
				break;
			}
		}
		// no event is currently running: run them all, otherwise only the running one
		if (curEvent == -1)
		{
			for (int i = 0; i < eventIndex.length; i++)
			{
				events[eventIndex[i]].run();
			}
		} else
		{
			events[eventIndex[curEvent]].run();
		}
	}

	public static void runScript() throws IllegalArgumentException,
			SecurityException, IllegalAccessException, NoSuchFieldException
	{
		// A waitTime of 3 skips three calls, and the fourth call runs the scripts.
		if (Event.waitTime > 0)
		{
			Event.waitTime--;
			return;
		}
		// Scene events run only while curGEvent is -1, and the global script only when no scene
		// event is running.
		if (curGEvent == -1)
		{
			runRankScript();
		}

		if (curEvent == -1)
		{
			runGlobalScript();
		}
	}
}
