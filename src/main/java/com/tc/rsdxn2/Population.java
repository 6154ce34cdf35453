/*
 * Holds the spawn settings of one population: init copies a table row index, the refresh timing
 * and the AI script, and reads the mode from Data.fishes. setDefaultArea then replaces the attack
 * and hurt boxes with the defaults for that mode. init must run first, because setDefaultArea
 * indexes by mode.
 */
package com.tc.rsdxn2;

public class Population
	{
		int dbLine;
		int mode,maxCount,beginRefreshTime,refreshSpan,refreshCountMax = 10,refreshCountMin = 5,time;
		int speedX,speedY;
		short[] ai;
		short attX,attY,attW = 30,attH = 30,hurtX,hurtY,hurtW = 200,hurtH = 200,initAi;
		Population()
		{
			
		}
		void init(int dbLine,int maxCount,int beginRefreshTime,int refreshSpan,int refreshCountMax,int refreshCountMin,short aiScript[])
		{
			this.dbLine=dbLine;
			mode=Data.fishes[this.dbLine].mode;
			this.maxCount=maxCount;
			this.beginRefreshTime=beginRefreshTime;
			this.refreshSpan=refreshSpan;
			this.refreshCountMax=refreshCountMax;
			this.refreshCountMin=refreshCountMin;
			this.ai=aiScript;
		}
		void setDefaultArea()
		{
			// With no default entry for the mode, the boxes keep their field values: a 30 by 30
			// attack box and a 200 by 200 hurt box.
			if(Data.defaultArea[mode]!= null)
			{
				attX=Data.defaultArea[mode][0][0];
				attY=Data.defaultArea[mode][0][1];
				attW=Data.defaultArea[mode][0][2];
				attH=Data.defaultArea[mode][0][3];
				hurtX=Data.defaultArea[mode][1][0];
				hurtY=Data.defaultArea[mode][1][1];
				hurtW=Data.defaultArea[mode][1][2];
				hurtH=Data.defaultArea[mode][1][3];
			}
		}
	}
