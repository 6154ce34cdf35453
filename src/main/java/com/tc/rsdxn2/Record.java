/*
 * Saves game progress in app-private files through GMIDlet.context. writeDB writes the Engine
 * arrays in a fixed order, and readDB reads them back in that same order, so the order and the
 * array lengths must match between the two methods. Purchase counts from Message.PPData are kept
 * in a separate file as raw bytes by writeSmsDB and readSmsDB. writeArray and readArray share a
 * byte-length-prefixed format for short matrices.
 */
package com.tc.rsdxn2;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Vector;

/**
 * 数据库存储
 */
public final class Record
{
	final static String filename = "songgeaotemanrecord"; //存储名
	static byte RECORDMAX = 2;
	static byte[][] saveTime = new byte[RECORDMAX][4];			//存档时间
	static String[] saveMapName = new String[RECORDMAX];		//存档地图名称

	/**
	 * 删除记录文件 
	 */
	public static void deleteFile()
	{
		File file = GMIDlet.context.getFileStreamPath(filename);
		if(file.exists()){
			file.delete();
		}
	}

	/**
	 * 创建记录文件 
	 */
	public static void createFile() throws IOException
	{
		File file = GMIDlet.context.getFileStreamPath(filename);
		if(!file.exists()){
			// Creates an empty file only when none exists; an existing file keeps its contents.
			file.createNewFile();
		}
	}
	
	public static boolean fileIsExists(){
		File file = GMIDlet.context.getFileStreamPath(filename);
		return file.exists();
	}
	
	/**
	 * An empty vector yields null rather than a zero-length array; each element must be a short[]
	 * or copyInto throws ArrayStoreException.
	 */
	public static short[][] getVector(Vector items) 
	{
		int size = items.size();
		if (size == 0) {
			return null;
		}
		short[][] tmp=new short[size][];
		items.copyInto(tmp);
		return tmp;
	}

	public static void initDB() 
	{
		openDB();
		closeDB();
	}

	 /**
	  * Writes the outer length as one byte, then for each row its length byte and its shorts. Both
	  * a null row and an empty row are written as 0, so readArray returns null for either.
	  */
	 static void writeArray(DataOutputStream outStream, short[][] array) throws IOException 
	 {
		if (array == null) 
		{
			outStream.writeByte(0);
		} 
		else 
		{
			outStream.writeByte(array.length);
			for (int i = 0; i < array.length; i++) 
			{
				if (array[i] == null) 
				{
					outStream.writeByte(0);
				} 
				else 
				{
					outStream.writeByte(array[i].length);
					for (int j = 0; j < array[i].length; j++)
					{
						outStream.writeShort(array[i][j]);
					}
				}
			}
		}
	}
	 
	 static short[][] readArray(DataInputStream inputStream) throws IOException {
		// readByte is signed, so a length above 127 written by writeArray reads back negative; for
		// example, 200 becomes -56, and new short[-56] throws NegativeArraySizeException.
		int num = inputStream.readByte();
		short[][] array = null;
		if (num == 0) 
		{
			return array;
		} 
		else 
		{
			array = new short[num][];
		}
		for (int i = 0; i < array.length; i++) 
		{
			num = inputStream.readByte();
			if (num==0) 
			{
				continue;
			} 
			else 
			{
				array[i] = new short[num];
			}
	 
			for (int j = 0; j < array[i].length; j++) {
				array[i][j] = inputStream.readShort();
			}
		}
		return array;
	}

	private static void openDB() 
	{
	}

	private static void closeDB()
	{
	}
	
	static void readSmsDB(){
		try 
		{
			 FileInputStream ins = GMIDlet.context.openFileInput(Message.filename_pp);
			 DataInputStream dis_mailbox = new DataInputStream(ins);
			 // A missing file or a read error is silently ignored and leaves the counts as
			 // initPPData set them; a shorter file fills only the leading entries.
			 dis_mailbox.read(Message.PPData);
			 dis_mailbox.close();
		} 
		catch (Exception e) 
		{
		}
	}
	
	public static void writeSmsDB() throws FileNotFoundException{
		// FileNotFoundException from opening the file reaches the caller, but errors during the
		// write are swallowed.
		FileOutputStream fos = GMIDlet.context.openFileOutput(Message.filename_pp, Context.MODE_PRIVATE);
        DataOutputStream os = new DataOutputStream(fos);
        try {
			os.write(Message.PPData);
			os.close();
		} catch (Exception e) {
		}
        closeDB();
        
	}
	
	/**
	 * 读取记录 
	 */
	static boolean readDB() 
	{
		openDB();
		FileInputStream fis = null;
		try 
		{
			fis = GMIDlet.context.openFileInput(filename);
	        DataInputStream dis = new DataInputStream(fis);
			
			// The read order must mirror writeDB exactly; if the file is shorter, an EOFException
			// ends the read, and the arrays already filled keep their new values.
			for(int i=0;i<Engine.highScore.length;i++){
				Engine.highScore[i] = dis.readInt();
			}
			for(int i=0;i<Engine.rankScore.length;i++){
				Engine.rankScore[i] = dis.readInt();
			}
			for(int i=0;i<Engine.rankLock.length;i++){
				Engine.rankLock[i] = dis.readBoolean();
			}
			
			for(int i=0;i<Engine.teachGameTool.length;i++){
				Engine.teachGameTool[i] = dis.readBoolean();
			}
			for(int i=0;i<Engine.takeBossCard.length;i++){
				Engine.takeBossCard[i] = dis.readBoolean();
			}
			
			for(int i=0;i<Engine.evoDegree.length;i++){
				Engine.evoDegree[i] = dis.readInt();
			}
			for(int i=0;i<Engine.shopNum.length;i++){
				Engine.shopNum[i] = dis.readInt();
			}
			
			fis.close();
			dis.close();//关闭dis
			
			return true;
		} 
		catch (Exception e) 
		{
			// On any failure the stream is closed and false is returned, so callers can fall back
			// to defaults.
			e.printStackTrace();
			try { if (fis != null) fis.close(); } catch (IOException e1) {}
			return false;
		} 
	}
	/**
	 * 保存记录 
	 */
	static boolean writeDB() 
	{
		FileOutputStream fos = null;
		try 
		{
			// MODE_PRIVATE replaces the previous file, so every call rewrites the whole record.
			fos = GMIDlet.context.openFileOutput(filename, Context.MODE_PRIVATE);
	        DataOutputStream dos = new DataOutputStream(fos);
			
			for(int i=0;i<Engine.highScore.length;i++){
				dos.writeInt(Engine.highScore[i]);
			}
			for(int i=0;i<Engine.rankScore.length;i++){
				dos.writeInt(Engine.rankScore[i]);
			}
			for(int i=0;i<Engine.rankLock.length;i++){
				dos.writeBoolean(Engine.rankLock[i]);
			}
			
			for(int i=0;i<Engine.teachGameTool.length;i++){
				dos.writeBoolean(Engine.teachGameTool[i]);
			}
			for(int i=0;i<Engine.takeBossCard.length;i++){
				dos.writeBoolean(Engine.takeBossCard[i]);
			}
			for(int i=0;i<Engine.evoDegree.length;i++){
				dos.writeInt(Engine.evoDegree[i]);
			}
			for(int i=0;i<Engine.shopNum.length;i++){
				dos.writeInt(Engine.shopNum[i]);
			}

			fos.close();
			dos.close();
			
			return true;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			try { if (fos != null) fos.close(); } catch (IOException e1) {}
			return false;
		}
	}
	
	static void setRecordInfo(int index){
		Calendar calendar = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added to store March as 3; index must be below
		// RECORDMAX, which is 2.
		saveTime[index][0] = (byte)(calendar.get(Calendar.MONTH)+1); //月
		saveTime[index][1] = (byte)(calendar.get(Calendar.DAY_OF_MONTH));//日
		saveTime[index][2] = (byte)(calendar.get(Calendar.HOUR_OF_DAY));//时
		saveTime[index][3] = (byte)(calendar.get(Calendar.MINUTE));//分
	}
		
		

}
