/*
 * Touch buttons for the menus, level selection and in-game controls. A button gets its bounds and
 * id from init, answers hit tests through getButtonId, and paint draws it by id, shrinking it
 * while pressed. Touch handling calls pressEvent, then releaseEvent, which dispatches on the id to
 * sounds, screen changes through Engine.me.sourceManager, level start or shop use. getButtonById
 * looks up a live button in the shared UI.buttons array.
 */
package com.tc.rsdxn2;

import android.media.AudioManager;

public  class Button {
	public static final byte BST_NORMAL = 0;
	public static final byte BST_PRESSED = 1;
	public static final byte BST_FREEZE = 2;
	
	
	int px, py;
	int delayMax;
	short x , y ;
	int[] degrees;
	float scaleX;
	float scaleY;
	short w , h;
	short id ;
	short state;
	boolean visible = true;
	
	/**
	 * Linear search that returns the first button with that id, or null when none matches.
	 */
	public static Button getButtonById(int id){
		for(int i = 0; i < UI.buttons.length; i++){
			if(UI.buttons[i].id == id){
				return UI.buttons[i];
			}
		}
		
		return null;
	}
	
	/**
	 * Gives 0.8 while pressed and 1 otherwise. paint applies it only when pressed, so the smaller
	 * scale stays until resetScale is called.
	 */
	private float getScale(){
		float res = 1f;
		
		switch(state){
		case BST_PRESSED:
			res = 0.8f;
			break;
		}
		
		return res;
	}
	
	
	/**
	 * Replaces every slot in Engine.sysBn with a new Button that has no id or size set.
	 */
	static void removeSystemButton(){
		for (int i = 0; i < Engine.sysBn.length; ++i) {
				Engine.sysBn[i] = new Button();
		}

	}
	
	int getButtonId(int x, int y){
		if(GMath.pointHitRect(x, y, this.x, this.y, w, h)){
			return id;
		}
		
		return -1;
	}
	
	/**
	 * Sets the bounds and works out the centre in px, py, but leaves state and scale as they were.
	 */
	void init( int id , int x , int y , int w , int h){
		this.id = (short)id ;
		this.x = (short)x;
		this.y = (short)y ;
		this.w = (short)w ;
		this.h = (short)h ;
		
		px = w/2 + x ;
		py = h/2 + y ;
	}
	
	
	/**
	 * Resets the state, scale and rotation, but does not set px, py.
	 */
	void init(int id, int x, int y, int w, int h, int delayMax){
		this.id = (short)id;
		this.x = (short)x;
		this.y = (short)y;
		this.w = (short)w;
		this.h = (short)h;
		this.state = BST_NORMAL;
		this.delayMax = delayMax;
		
		scaleX = 1f;
		scaleY = 1f;
		degrees = null;
	}
	
	void paint(int index){
		int cx = this.x + this.w / 2 + Map.setOffX;
		int cy = this.y + this.h / 2 + Map.setOffY;
		
		if(state == BST_PRESSED){
			scaleX = scaleY = getScale();
		}
		
		
		switch(id){
		
		case 1:
			int addY = 0;
			// The start button bobs while not stopped. UI.index / 4 % 8 gives 0 for y 250 and 1
			// for y 310, and any other value, or a stopped UI, gives 270. For example, index 5
			// gives 5 / 4 = 1, so 310. At 250 the last argument is raised by 2.
			if(UI.index / 4 % 8 == 0 && !UI.stop){
				addY = 320 - 70;
			}else if(UI.index / 4 % 8 == 1 && !UI.stop){
				addY = 320 - 10;
			}else{
				addY = 320 - 50;
			}
			
			Tools.addImage(6, 10, 268, addY, 0, scaleX, scaleY, (byte)4, (byte)0, addY == 250 ? index + 2 : index, null);
			
			break;
			
		case 2:
			Tools.addImage(1, 17, 8, 279, 0, 0, 44, 44, (byte) 0,(byte) 0, index);
			break;
			
		case 3:
			// The arrows show only when there is a page to move to, to the right of windowIndex
			// here and to the left below.
			if(Window.windowIndex < Window.dragWindow[7] - 1){
				Tools.addImage(1, 18, 475, 131, (byte)(0), (byte)0, index);
			}
			break;
			
		case 4:
			if(Window.windowIndex > 0){
				Tools.addImage(1, 18, 27, 131, (byte)(0), (byte)1, index);
			}
			break;
			
		case 17:
			// The pressed state takes the sprite 29 pixels lower in the same image.
			Tools.addImage(6, 7, 20, 280, 0, state == BST_PRESSED ? 29 : 0, 51, 29, (byte) 0,(byte) 0, index);
			break;
			
		case 18:
			Tools.addImage(6, 7, 462, 280, 51, state == BST_PRESSED ? 29 : 0, 51, 29, (byte) 0,(byte) 0, index);
			break;
			
		case 19:
			Tools.addImage(6, 12, cx, cy, 0, scaleX, scaleY, (byte) 0x04, (byte) 0, index, null);
			break;
			
		case 20:
			Tools.addImage(6, 3, 20, 20, 0, scaleX, scaleY, (byte) 0x04, (byte) 0, index, null);
			break;
			
		case 21:
			Tools.addImage(6, 9, cx, cy, 0, scaleX, scaleY, (byte) 0x04, (byte) 0, index, null);
			break;

		case 25:
		case 26:
			Tools.addImage(7, 3, cx, cy, 0, scaleX, scaleY, (byte) 0x04, (byte) 0, index, null);
			break;	
		}
	}
	void pressEvent(){
		state = BST_PRESSED;
	}

	
	void releaseEvent(){
		System.out.println("Button releaseEvent id:" + id);
		switch (id) {
		case 0: // 返回
			Engine.me.sourceManager(Engine.SM_MENU_RANK, GCanvas.ST_PLAY);
		    break;

		case 1: // 開始遊戲按鈕
			GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
			Engine.me.sourceManager(Engine.SM_MENU_CHOOSERANK, GCanvas.ST_CHOOSERANK);
			Effect.removeEff(4);
			break;

		case 2: // 進入商店按鈕
			GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);
			Engine.me.sourceManager(Engine.SM_CHOOSERANK_MENU, GCanvas.ST_MENU);
			break;

		case 3: // 關卡選擇列表（右）
			// Page changes are taken only when mwx is 0, and nextIndex stays clamped between 0 and
			// dragWindow[7] - 1.
			if(Window.mwx == 0){
				GCanvas.sound.playMusicFromSoundPool(R.raw.button);
				Window.nextIndex = Math.min(Window.dragWindow[7] - 1, Window.nextIndex + 1);
			}
		    break;

		case 4: // 關卡選擇列表（左）
			if(Window.mwx == 0){
				GCanvas.sound.playMusicFromSoundPool(R.raw.button);
				Window.nextIndex = Math.max(0, Window.nextIndex - 1);
			}
		    break;

		case 5:
			GCanvas.sound.playMusicFromSoundPool(R.raw.button);
			Engine.initMidMenu();
		    break;

		case 6:
			if(Message.PPData[0] == 0){
				GCanvas.sound.playMusicFromSoundPool(R.raw.button);
				Engine.initShop();
			}
			break;

		case 7: // 關卡按鈕
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
			// A release that ends a drag does nothing.
			if(!Window.isDraggedEvent){
				GCanvas.sound.playMusicFromSoundPool(R.raw.entermenu);

				// Ten level buttons per page. The rank is nextIndex * 10 + id - 6, so page 1, id 9
				// gives rank 13.
				Engine.gameRank = (byte) (Window.nextIndex * 10 + id - 7 + 1);
				
				// A true rankLock entry lets the level start, but rank 2 with a nonzero PPData[0]
				// goes to message state 0 instead.
				if(Engine.gameRank == 2 && Engine.rankLock[Engine.gameRank] && Message.PPData[0] != 0){
					GCanvas.msg.toSendState(0);
				}else if(Engine.rankLock[(int) Engine.gameRank]){
					Engine.me.sourceManager(Engine.SM_CHOOSERANK_GAME, GCanvas.ST_PLAY);
				}else{
					GCanvas.setInfo(new String[]{"请完成上一关卡"});
				}
			}
			break;

		case 17: // 音效打開
			// Both sound buttons set the flags, play the same track, reset the music volume to
			// GCanvas.currentVol, rebuild the menu buttons and return to the menu.
			Sound.openMusic = Sound.openSound = true;
			Sound.playmusic(R.raw.open, true);
			GMIDlet.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
			UI.initMenuButton();
			GCanvas.setST(GCanvas.ST_MENU, 1);
			break;
		
		case 18: // 音效關閉
			Sound.openMusic = Sound.openSound = false;
			Sound.playmusic(R.raw.open, true);
			GMIDlet.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);

			UI.initMenuButton();
			GCanvas.setST(GCanvas.ST_MENU, 1);
			break;

		case 19:
			GCanvas.sound.playMusicFromSoundPool(R.raw.button);
			UI.initMenuStep();
			break;
			
		case 20:
			GCanvas.sound.playMusicFromSoundPool(R.raw.button);
			GMIDlet.me.dialog();
			break;
			
		case 21: 
			GCanvas.sound.playMusicFromSoundPool(R.raw.button);
			GMIDlet.me.download();
			break;
			
		case 22: 
			Sound.reverseMusic();
			GCanvas.sound.playMusicFromSoundPool(R.raw.button);
			break;

		case 23:
			GCanvas.sound.playMusicFromSoundPool(R.raw.button);
			Engine.me.sourceManager(Engine.SM_MENU_HELP, GCanvas.ST_HELP);
			break;
			
		case 24:
			GCanvas.sound.playMusicFromSoundPool(R.raw.button);
			Engine.me.sourceManager(Engine.SM_MENU_ABOUT, GCanvas.ST_ABOUT);
			break;

		case 25:
			GCanvas.sound.playMusicFromSoundPool(R.raw.button);
			Engine.me.sourceManager(Engine.SM_ABOUT_MENU, GCanvas.ST_MENU);
			break;
			
		case 26:
			GCanvas.sound.playMusicFromSoundPool(R.raw.button);
			Engine.me.sourceManager(Engine.SM_HELP_MENU, GCanvas.ST_MENU);
			break;
			
		case 27: // 角色變身
			if(!Engine.showRank){
				GCanvas.sound.playMusicFromSoundPool(R.raw.button);
				
				// Uses one stored item only if the role is below level 3, which sets it to level
				// 3. With no items left and PPData[0] at 0, message state 6 is sent instead.
				if(Engine.shopNum[0] > 0){
					if(Engine.role.level < 3){
						Engine.role.isChangeBody = true;
						Engine.role.changeTime = 0;
						Engine.role.level = 3;
						--Engine.shopNum[0];
						
						Sound.playmusic(R.raw.bgm1, true);
					}
				}else if(Message.PPData[0] == 0){
					GCanvas.msg.toSendState(6);
				}
			}
			
			break;
			
		}
		
	}
	
	void resetScale(){
		scaleX = 1f;
		scaleY = 1f;
	}
}
