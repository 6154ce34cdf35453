/*
 * Loads the pay-point table from payPoint.txt and runs each purchase from request to reward,
 * keeping the remaining purchase count of every item in the static PPData array. toSendState
 * checks that an item still has a count, sets sendpp and the shared static index, pauses the music
 * and calls send, which passes the request to GMIDlet.sendMessage. The result comes back through
 * smsOK, smsFail or smsCancel, or through the buttons of the dialog opened by showMsgDialog.
 * Success goes to sendSucess, which applies the reward to Engine and Role, updates the count and
 * saves it with Record; failure goes to sendfaile. Both paths clear sendpp and resume the music.
 */
package com.tc.rsdxn2;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.FileNotFoundException;
import java.io.IOException;

	public class Message
	{
		
		/**
		 * These index the pay-point arrays and select the cases in sendSucess and sendfaile;
		 * PP_BIG_BIRD and PP_INFO share the value 3, so a switch on 3 takes the PP_BIG_BIRD
		 * branch.
		 */
		public static final byte PP_CONTEXT = 0;
		public static final byte PP_DOUBLE_GROWUP = 1;
		public static final byte PP_SKY_BOSS = 2;
		public static final byte PP_BIG_BIRD = 3;//变成大的
		public static final byte PP_INFO = 3;
		public static final byte PP_CLOCK_BODY = 4;
		public static final byte PP_DEGREE = 5;
		public static final byte PP_RELIVE = 6;
        public static final byte PP_RANK = 0;
        public static final byte PP_REBUY = 1;
        public static final byte PP_NAME = 2;

		/**
		 * Each row is x, y, width, height for one button; drawButton uses row 0 for the first
		 * label and row 1 for the second.
		 */
		private final int[][] POSITION_ST_PAY = {
				{162,205,50,46},{320,205,50,46}//按钮位置
			};

		private int rowMax = 20,
		
		charLineMax = 20;
		/**
		 * True from the moment toSendState starts a request until sendSucess or sendfaile clears
		 * it.
		 */
		static boolean sendpp = false;
        /**
         * Remaining purchase count per pay point: initPPData sets each to 1, Record.readSmsDB
         * overwrites them with the saved counts, and Record.writeSmsDB stores them; canSendAgian
         * allows a request only while the count is above zero.
         */
        static byte[] PPData = null;
		static String[] PPContext ;
		/**
		 * Zero marks a one-time item whose count stays used up; any other value lets reSetPP
		 * restore the count to 1 after each success.
		 */
		static byte[] reBuy;
		static String[] PPName ;
		static String[] PPInfo;//描述

		static final String filename_pp = "td_ppdata";
		public static boolean isSendProps1 = true;
		public static boolean isSendProps2 = true;
		
		
		int pages,pageIndex;
		static Message me;
		
		boolean isKey;
		
		private byte ppctrlindex = -1;
		/**
		 * Pay point of the request in progress, shared by the static send path and the instance
		 * callbacks, so it must be set before sendSucess or sendfaile runs.
		 */
		static int index ;
		public Message() throws IOException 
		{	
			// The instance is published through the static me before the table is loaded.
			me = this;
			initPPData();
		}
		
		 static boolean canSendAgian(int index){
	        return PPData[index] > 0;
	     }
	
			public void getErrorCode()
			{
			}
			
			
		/**
		 * Centres the label in its button box and shifts it by the map offset; for i = 0 the
		 * anchor is (162 + 50/2, 205 + 46/2) = (187, 228) plus Map.setOffX and Map.setOffY.
		 */
		private void drawButton(int i,int selectI){
			Tools.addString(i == 0?"确定":"返回", POSITION_ST_PAY[i][0]+POSITION_ST_PAY[i][2]/2+Map.setOffX,
					POSITION_ST_PAY[i][1]+POSITION_ST_PAY[i][3]/2+Map.setOffY, (byte) 4, 0xffffffff, selectI, 20);
			
		}
		
		private void initPPData() throws IOException{
			String[] st= Variable.splitString(Script.loadTxt("payPoint.txt"), "\n");
			int length = st.length-1;
			PPData = new byte[length];
			 PPContext = new String[length];
			 reBuy = new byte[length];
			 PPName = new String[length];
			 PPInfo = new String[length];
			 StringBuffer strB = null;
			for(int i=0;i<length;i++){
				strB = new StringBuffer(st[i+1]);
				PPContext[i] = Variable.splitString(strB.toString(), "#")[0];
				reBuy[i] = Byte.parseByte(Variable.splitString(strB.toString(), "#")[1]);
				PPName[i] = Variable.splitString(strB.toString(), "#")[2];
				PPInfo[i] = Variable.splitString(strB.toString(), "#")[3];
				// Each item starts with one purchase available until saved counts replace it.
				PPData[i] = 1;
			}
		}
		
		private void loadSendRes(){
			try {
				Tools.loadImages(1,  new String[]{"0"});
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		public void paint(int gam) throws FileNotFoundException
		{

		}
		
		private void reSetPP(){
            // A one-time item keeps its decremented count, so after one success it stays at 0 and
            // canSendAgian refuses it; a rebuyable item goes back to 1.
            if(reBuy[index] == 0){
            }else{
                PPData[index] = 1;
            }
			System.out.println("reSetPP PPData["+index+"]:"+PPData[index]);
		}
		
		public void ctrl_pressed(int[] events) 
		{

			
		}
		public  void ctrl_released(int[] events) 
		{
			
		}
		
		void sendSucess() throws FileNotFoundException
		{
			
			sendpp = false;
			// The decrement comes before reSetPP, so a one-time item ends at 0 while a rebuyable
			// one is restored.
			PPData[index]--;
			// With rank 3, the unlock below sets rankLock[2].
			int rank = 3;
			switch(index){
			case PP_CONTEXT:
				// The pay-point state is released and gameRank is switched to 2 only when
				// pickUpStart is false.
				if(!Engine.pickUpStart){
					Engine.freePayPoint();
					Engine.gameRank = 2;
					Engine.me.sourceManager((byte)8, (byte)7);
				}
				
				Engine.rankLock[rank-1] = true;
				
				Engine.shopNum[0]+=5;
				break;
				
			case PP_DOUBLE_GROWUP:
				Role.doubleGrowUp = true;
				break;
			case PP_SKY_BOSS:
				Engine.shopNum[0]+=4;
				break;
		
			case PP_BIG_BIRD:
				Role.bigBird = true;
				Engine.role.isChangeBody = true;
				Engine.role.changeTime = 0;
				Engine.role.level = 2;
				isSendProps1 = false;
				break;
				
			case PP_CLOCK_BODY:
				Role.notShinkBody = true;
				isSendProps2 = false;
				break;
		
			case PP_DEGREE:
				UI.initEvolutionButton2();
				Role.bigBird = true;
				Engine.role.isChangeBody = true;
				Engine.role.changeTime = 0;
				Engine.role.level = 2;
				Engine.shopNum[0]+=10;
				// Every evolution degree becomes 3 and is applied at once: hurtDegree becomes 1 -
				// 3 * 0.2 = 0.4, attW and attH each grow by 60 percent (30 becomes 48), and
				// speedMax gains 30.
				for(int i=0;i<Engine.evoDegree.length;i++){
					Engine.evoDegree[i] = 3; 
					if(i==0){
						Role.hurtDegree = (float) (1-Engine.evoDegree[i]*0.2);
						System.out.println("hurtDegree:"+Role.hurtDegree);
					}
					if(i==1){
						Engine.role.attW += Engine.role.attW*(1*Engine.evoDegree[i]*0.2);
						Engine.role.attH += Engine.role.attH*(1*Engine.evoDegree[i]*0.2);
						System.out.println("attH:"+Engine.role.attH);
					}
					if(i==2){
						Engine.role.speedMax += Engine.evoDegree[i]*10;
						System.out.println("speedMax:"+Engine.role.speedMax);
					}
				}
				break;
				
			case PP_RELIVE:
				Engine.shopNum[0]+=20;
				Engine.lifeVaue = 6;
				break;
			}
			
			// writeSmsDB runs after reSetPP, so the saved count is the value after the reset;
			// writeDB then saves the shopNum and rankLock changes made above.
			reSetPP();
			
			Record.writeSmsDB();
			
			Record.writeDB();
			// Resumes the music that toSendState paused.
			if(Sound.openSound){
    			Sound.playCurMusic();
    		}

		}
		
		void sendfaile()
		{
			// Only PP_CONTEXT and PP_RELIVE need extra handling on failure; the PPData count is
			// left unchanged, so the item can be requested again.
			switch(index){
			case PP_CONTEXT:
				GCanvas.clearSystemEvent();
				Engine.me.sourceManager((byte)6, (byte)15);
				Engine.payIndex = 0;
				Engine.stopTime = 0;
				Engine.stpe = 0;
				break;
			case PP_RELIVE:
				// When teachIndex is 7, a declined revive calls Engine.initFailPass.
				if(Engine.teachIndex == 7){
                    Engine.initFailPass();
                }
				break;
			}
			
			sendpp = false;
			if(Sound.openSound){
    			Sound.playCurMusic();
    		}
		}
		public void showMsgDialog(int index){
			String context1 = PPName[index];
			String context2 = PPInfo[index];
			// The index is stored before the dialog opens because both button handlers read it
			// rather than taking it as a parameter.
			Message.index = index;
			dialog(context1,context2);
		}
		
		
		private void dialog(String name,String description){
	        AlertDialog.Builder builder=new AlertDialog.Builder(GMIDlet.me);
	        // The dialog cannot be cancelled, so it closes only through a button, and every
	        // outcome reaches either sendSucess or sendfaile.
	        builder.setCancelable(false);
	        builder.setTitle(name);
	        builder.setMessage(description);
	        
	        builder.setPositiveButton("购买", new DialogInterface.OnClickListener()
	        {
				@Override
				public void onClick(DialogInterface arg0, int arg1) 
				{
					arg0.dismiss();
					
					try 
					{
					
						sendSucess();
					} 
					catch (FileNotFoundException e) 
					{
						e.printStackTrace();
					}
				}
			});
	        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
	        {
				public void onClick(DialogInterface arg0, int arg1)
				{
					arg0.dismiss();
					sendfaile();
				}
			});
	        builder.create().show();
		}
			
		//发出计费请求
		public static void send(int payIndex)
		{
			// The request goes to GMIDlet.sendMessage, and its outcome returns later through
			// smsOK, smsFail or smsCancel; a PPContext entry shorter than three characters makes
			// the substring throw StringIndexOutOfBoundsException.
			index = payIndex;
			byte rebuy = reBuy[index];
			String name = PPName[index];
			String context = PPContext[index];
			String describe = PPInfo[index];
			String price = PPContext[index].substring(PPContext[index].length()-3, PPContext[index].length());
			GMIDlet.sendMessage();
		}
		public void toSendState(int payIndex)
		{
			loadSendRes();
			// A PP_BIG_BIRD request is ignored once the PP_DEGREE count is 0. A payIndex of -1 or
			// an item with no count left is also ignored, which leaves sendpp false and the music
			// playing.
			if(payIndex == PP_BIG_BIRD && PPData[PP_DEGREE] == 0){
			}else{
				if(payIndex != -1){
					if(canSendAgian(payIndex)){
						sendpp = true;
						System.out.println("Message toSendState payIndex:"+payIndex);
						index = payIndex;
						send(payIndex);
						Sound.pauseCurMusic();
					}
				}
			}
		}
		
		/**
		 * The transaction ID and error code are ignored; success or failure depends only on which
		 * callback runs.
		 */
		public void smsOK(String transactionID)
		{
			try {
				sendSucess();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			getErrorCode();
		}
		public void smsFail(String transactionID,int errorResult)
		{
			sendfaile();
			getErrorCode();
		}
		public void smsCancel(String transactionID,int errorResult)
		{
			sendfaile();
			getErrorCode();
		}
	}
