/*
 * Runs one scripted event as a tree of command groups, advanced a step per call. init turns a flat
 * list of short[] orders into nested Vectors, splitting them at paired block markers (if/endif,
 * loop/endloop, left/right, sync/endsync). Each stored order gets a state slot and the ID of a
 * path string that locates it in the tree. run or runInitEvent walks the tree via runOrder, and
 * parseOrder executes the orders that are ready. Finishing an order calls setEnd with its path ID,
 * and getOrderEnd then walks that path from the root, marking the order ended and advancing or
 * closing each enclosing group. The shared state is the per-group index and state strings, the
 * per-order state in element 0, and the static Script, Variable and Engine tables.
 */
package com.tc.rsdxn2;

import java.util.Vector;

public class Event {
	public static final int OCCUR_ERROR = -1;
	public static final int OCCUR_EXPRESSION = 0;
	/**
	 * Index into Variable.scriptVar that gates run; the event only runs while that slot is 0, and
	 * a negative value turns the gate off.
	 */
	public int sVar;
	public boolean isKeyAlive;
	private int occurType;
	private String expression;
	/**
	 * Path strings such as "|4|5", where each number is an element index in successive nested
	 * groups; a string's position here is the ID stored in order[1].
	 */
	Vector path = new Vector();
	/**
	 * Root group built by init; it must be set before run, runInitEvent or setEnd is used.
	 */
	private Vector vRoot = new Vector();
	/**
	 * Set once the start condition holds, and cleared when the tree finishes or isOver is raised.
	 */
	boolean eventIsAlive;
	boolean isOver = false;
	boolean inEventArea = true;
	
	/**
	 * Raw property indices; endInit reads positions 1 to 3 and then drops the array.
	 */
	short[] prop;
	/**
	 * Selects which Script value tables the getters read: DT_0 selects the plain tables, DT_1 the
	 * g-prefixed ones, and any other value yields null.
	 */
	byte dataType;
	
	/**
	 * Order states kept in element 0 of each stored order; group states use the same values as
	 * strings in element 1.
	 */
	static final byte ORDER_READY = 0;
	static final byte ORDER_GO = 1;
	static final byte ORDER_END = 2;
	
	static final int BLOCK_SYNC = 0;
	static final int BLOCK_STEP = 1;
	
	/**
	 * Block markers; each opener is paired with its closer by getEndIndex, and L_ELSE splits an if
	 * block.
	 */
	static final short L_IF = 0xff;
	static final short L_ENDIF = 0xfe;
	static final short L_LOOP = 0xfd;
	static final short L_ENDLOOP = 0xfc;
	static final short L_LEFT = 0xfb;
	static final short L_RIGHT = 0xfa;
	static final short L_ELSE = 0xf7;
	static final short L_SYNC = 0xf9;
	static final short L_ENDSYNC = 0xf8;

	static final short s_complete = 32;
	static final short s_text = 33;
	static final short s_ctrl = 34;
	static final short s_set = 35;
	static final short s_wait = 36;
	static final short s_choose = 37;
	static final short s_over = 38;
	static final short s_random = 39;
	static final short s_aside = 40;
	static final short s_payPoint = 41;
	static final short s_reset = 42;
	static final short s_textArea = 43;
	static final short s_takeCard = 44;
	static final short s_useCard = 45;
	static final short s_fruitHelp = 46;
	static final short s_checkPath = 47;
	 
	static final short g_newPath = 64;
	static final short g_setPath = 65;
	static final short g_initEnemys = 66;
	static final short g_createEnemys = 67;
	static final short g_setPosXY = 68;
	static final short g_showMovePath = 69;
	static final short g_showEnemyInfo = 70;
	static final short g_run = 71;
	static final short g_rankEnd = 72;
	static final short g_showRankName = 73;
	static final short g_showTower = 74;
	static final short g_addSkillNum = 75;
	static final short g_createTower = 76;
	static final short g_initFish = 77;
	
	static final short t_showDialogue = 97;
	static final short t_showDialogueHead = 98;
	static final short t_gesture = 99;
	static final short t_checkCreate = 100;
	static final short t_setCreatePoint = 101;
	static final short t_showLabel = 102;
	static final short t_checkRelated = 103;
	static final short t_addRes = 104;
	static final short t_setButtonHold = 105;
	static final short t_setButtonVisible = 96;
	static final short t_setSelectPos = 106;
	static final short t_checkSelected = 107;
	static final short t_checkRes = 108;
	static final short t_setSoldier = 109;
	static final short t_teach = 110;
	
	static final short e_camera = 1;
	static final short e_addEff = 2;
	static final short e_removeEff = 3;
	static final short e_addSEff = 4;
	static final short e_showLayer = 5;
	static final short e_mask = 6;
	static final short e_flash = 7;
	static final short e_shake = 8;
	static final short e_weather = 9;
	static final short e_setBGM = 10;
	
	static final byte up = 0;
	static final byte right = 1;
	static final byte down = 2;
	static final byte left = 3;
	static final byte add = 9;
	static final byte reduce = 10;
	
	static final byte DT_0 = 0;
	static final byte DT_1 = 1;
	
	
	static final short p_0 = 3;
	static final short p_1 = 4;
	static final short p_2 = 5;
	static final short p_3 = 6;
	static final short p_4 = 7;
	static final short p_5 = 8;
	static final short p_6 = 9;
	static final short p_7 = 10;
	static final short p_8 = 11;
	/**
	 * Map-change request stored by toMap.
	 */
	static boolean isChangeMap;
	static int mapID;
	static int posX;
	static int posY;
	static int dir;
	static int waitTime;
	/**
	 * Stored form is [state, pathID, original order...], so the command code sits at index 2 and
	 * the original arguments start at index 3.
	 */
	private void addElement(Vector vector, short state, String path, short[] order) {
		short[] tmp = new short[order.length + 2];
		tmp[0] = state;
		tmp[1] = setPath(path);
		System.arraycopy(order, 0, tmp, 2, order.length);
		vector.addElement(tmp);
	}
	/**
	 * Reads index 2 because addElement shifted the original command code there.
	 */
	private int getCommand(short[] order) {
		return getOrder(order[2]);
	}
	
	/**
	 * Searches only this group's own orders from index 3, skipping nested groups, so an else
	 * inside a nested block is never matched.
	 */
	private int getElseIndex(Vector vector) {
		for (int i = 3; i < vector.size(); i++) {
			Object tmp = vector.elementAt(i);
			if (!(tmp instanceof Vector)) {
				short[] order = (short[]) tmp;
				int command = getCommand(order);
				if (command == L_ELSE) {
					return i;
				}
			}
		}
		return -1;
	}
	/**
	 * Tracks nesting depth from the opener at index, and returns the closer that brings it back to
	 * zero. Example: for [IF, IF, ENDIF, ENDIF] from 0, the depth goes 1, 2, 1, 0, so it returns
	 * 3; it returns -1 when no closer matches.
	 */
	private int getEndIndex(short[][] orderList, int index
			, short state, short end) {
		int num = 0;
		for (int i = index; i < orderList.length; i++) {
			int order = getOrder(orderList[i][0]);
			if (order == state) {
				num++;
			} else if (order == end) {
				if (--num == 0) {
					return i;
				} 
			}
		}
		return -1;
	}
		/**
		 * Follows one step of path per recursion level, marking the target order ended and
		 * updating this group's index and state on the way back; returns END when the group is
		 * finished.
		 */
		private short getOrderEnd(Vector vector, String path) {		
		if (vector.size() <= 0) {
			return ORDER_END;
		}
		byte state = ORDER_END;
		// Splits off the first index; for "|4|5", index is 2, sub is 4 and "|5" is passed down.
		int index = path.indexOf('|', 1);
		if (index == -1) {
			index = path.length();
		}		
		int type = Variable.getIntValue((String) vector.elementAt(0));
		int sub = Variable.getIntValue(path.substring(1, index));
		switch (type) {
			case BLOCK_SYNC :
				// Elements 3 and size-1 are the block's opener and closer, so a sync group only
				// waits on the orders between them.
				for (int i = 4; i < vector.size() - 1; i++) {
					Object tmp = vector.elementAt(i);
					if (tmp instanceof Vector) {
						if (i == sub) {
							if (getOrderEnd((Vector) tmp, 
									path.substring(index, path.length())) == ORDER_END) {
								continue;
							}
						} else if (Variable.getIntValue((String) 
								((Vector) tmp).elementAt(1)) == ORDER_END) {
							continue;
						}
					} else {
						short[] order = (short[]) tmp;
						if (i == sub) {
							order[0] = ORDER_END;
						}						
						if (order[0] == ORDER_END) {
							continue;
						}
					}
					// Any unfinished member keeps the whole sync group READY; it becomes END only
					// when all members have ended.
					state = ORDER_READY;					
				}
				vector.setElementAt("" + state, 1);
				break;
			case BLOCK_STEP :
				// A step group only finishes the element the path points to, then moves its cursor
				// in element 2 forward by one.
				Object tmp = vector.elementAt(sub);				
				if (tmp instanceof Vector) {
					if (getOrderEnd((Vector) tmp, path.substring(index, path.length())) 
							== ORDER_END) {
						vector.setElementAt("" + (1 + 
								Variable.getIntValue((String) vector.elementAt(2))), 2);
					} else {
						// An unfinished nested group leaves this group's cursor unchanged, so the
						// same child runs again next tick.
						state = ORDER_READY;
						break;
					}
				} else {
					vector.setElementAt("" + (1 + 
							Variable.getIntValue((String) vector.elementAt(2))), 2);
					((short[]) vector.elementAt(sub))[0] = ORDER_END;
				}
				// Reaching the last element ends the group; for nested groups, that element is the
				// closing marker.
				if (sub == vector.size() - 1) {
					state = ORDER_END;
					vector.setElementAt("" + state, 1);
				} else {
					state = ORDER_READY;
				}				
				break;
		}
		return state;
	}

	/**
	 * Resets the group and all its children for another pass: each state becomes READY and each
	 * cursor goes back to 3; the block type in element 0 is kept.
	 */
	private void initVector(Vector vector) {
		for (int i = 0; i < vector.size(); i++) {
			Object tmp = vector.elementAt(i);
			switch (i) {
				case 0 :
					break;
				case 1 :
					vector.setElementAt("" + ORDER_READY, 1);
					break;
				case 2 :
					vector.setElementAt("" + 3, 2);
					break;
				default :
					if (tmp instanceof Vector) {
						initVector((Vector) tmp);
					} else {
						((short[]) tmp)[0] = ORDER_READY;
					}
					break;
			}
		}
	}
	/**
	 * Only READY orders run, and each is moved to GO first, so a command fires once per pass. Most
	 * cases then call setEnd on their own path, which advances the enclosing group.
	 */
	private void parseOrder(short[] order) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (order[0] == ORDER_READY) {
			order[0] = ORDER_GO;
			int command = getCommand(order);
			switch (command) {	
			
				case s_set :
					getString(order[3]);
					getString(order[4]);
					setEnd(order[1]);
					break;
				case s_wait :
					waitTime = getInt(order[3]);
					setEnd(order[1]);
					break;
				case s_ctrl :
					Script.isUserCtrl = getBool(order[3]);
					setEnd(order[1]);
					break;
				
				case s_complete :
					getInt(order[3]);
					// Makes run reset the whole event after this tick, even if orders remain.
					isOver = true;
					setEnd(order[1]);
				
					break;
					
					
				case s_text:	
					getInt(order[3]);
					getInt(order[4]);
					getInt(order[5]);
					getString(order[6]);
					getString(order[7]);					
					setEnd(order[1]);
					break;
				case s_choose:							
					getBool(order[3]);
					getString(order[4]);
					setEnd(order[1]);
					break;	
					
				case s_random:
					Tools.nextInt(getInt(order[4]), getInt(order[5]));
					setEnd(order[1]);
					break;
				case s_aside:
					setEnd(order[1]);
					break;
				case s_payPoint:
					getInt(order[3]);
					setEnd(order[1]);
					break;
				case s_reset:
					getInt(order[3]);
					setEnd(order[1]);
					break;	
				case s_textArea:
					getString(order[3]);
					getInt(order[4]);
					setEnd(order[1]);
					break;	
				case g_newPath:
					getInt(order[3]);
					setEnd(order[1]);
					break;
				case g_setPath:
					getInt(order[3]);
					getArray(order[4]);
					setEnd(order[1]);
					break;
				case g_initEnemys:
					getInt(order[3]);
					getInt(order[4]);
					getInt(order[5]);
					setEnd(order[1]);
					break;
				case g_createEnemys:
					// Cases that return without setEnd leave the order in GO, so their group stays
					// on them until setEnd is called with their path ID.
					return;
				case g_createTower:
					getInt(order[3]);
					getArray(order[4]);
					setEnd(order[1]);
					break;	
				case g_setPosXY:
					getArray(order[3]);
					setEnd(order[1]);
					break;	
			
				case g_showEnemyInfo:
					getInt(order[3]);
					setEnd(order[1]);
					break;	
				case g_run:
					return;
				case g_rankEnd:
					setEnd(order[1]);
					break;
				case g_showTower:
					getInt(order[3]);
					setEnd(order[1]);				
					break;	
				case g_addSkillNum:
					setEnd(order[1]);
					break;
				case g_initFish:
					int skillID = getInt(order[3]);
					int skillPower = getInt(order[4]);
					int posX = getInt(order[5]);
					int posY = getInt(order[6]);
					int speed = getInt(order[7]);
					int precision = getInt(order[8]);
					short[] tp = getArray(order[9]);

					Engine.setFish(skillID, skillPower, posX, posY, speed, precision, tp);
					setEnd(order[1]);
					break;	
				case g_showMovePath:
					setEnd(order[1]);
					break;	
					
				case t_addRes:
					getArray(order[3]);
					setEnd(order[1]);
					break;
					
				case t_setButtonHold :
					getBool(order[3]);
					getArray(order[4]);
					setEnd(order[1]);	
					break;
					
				case t_setButtonVisible :
					getBool(order[3]);				
					getArray(order[4]);		
					setEnd(order[1]);
					break;
					
				case t_showDialogue :
					getArray(order[4]);		
					setEnd(order[1]);	
					break;
					
				case t_setSoldier :
					getInt(order[3]);
					getInt(order[4]);
					setEnd(order[1]);
					break;
					
				case t_teach :
					getInt(order[3]);
					getInt(order[4]);
					return;					
				case t_showLabel :
					setEnd(order[1]);	
					break;
				
				case t_setCreatePoint :
					int len = getArray(order[3]).length / 2;
					setEnd(order[1]);
					break;
					
				case t_checkCreate :		
					return;
					
				case	t_gesture:
					setEnd(order[1]);
					break;
				case	t_checkRelated:
					return;
				case	t_checkSelected:
					return;
				case	t_checkRes:			
					return;
				
				case e_camera :
					getArray(order[3]);
					return;
				case e_addEff :
					getInt(order[3]);
					getInt(order[4]);
					getInt(order[5]);
					getInt(order[6]);
					getInt(order[7]);
					getInt(order[8]);
					getInt(order[9]);
					getInt(order[10]);
					setEnd(order[1]);
					break;
				case e_removeEff :
					getInt(order[3]);
					setEnd(order[1]);
					break;
				case e_addSEff :
					getInt(order[3]);
					getInt(order[5]);
					getInt(order[6]);
					getInt(order[7]);
					getInt(order[8]);
					getInt(order[9]);
					getInt(order[10]);
					getInt(order[11]);
					setEnd(order[1]);
					break;
				case e_showLayer :
					// Clears every Engine layer flag, then sets only the listed ones. Example:
					// with four layers and a list of {0, 2}, the flags become true, false, true,
					// false; values outside the range are ignored.
					short[] layer = getArray(order[3]);
					for (int i = 0; i < Engine.layer.length; i++) {
						Engine.layer[i] = false;
					}
					if (layer != null) {
						for (int i = 0; i < layer.length; i++) {
							for (int j = 0; j < Engine.layer.length; j++) {
								if (layer[i] == j) {
									Engine.layer[j] = true;
									break;
								}
							}
						}
					}
					setEnd(order[1]);
					break;
				case e_mask :
					getInt(order[4]);
					getInt(order[5]);
					setEnd(order[1]);
					break;
				case e_flash :
					Engine.setScreenFlash(getInt(order[3]), getInt(order[4]));
					setEnd(order[1]);
					break;
				case e_shake :
					Engine.shakeTime = getInt(order[3]);
					setEnd(order[1]);
					break;
				case e_weather :
					setEnd(order[1]);
					break;
				case e_setBGM:
					setEnd(order[1]);
					break;
				default :
					setEnd(order[1]);
					break;
			}
		}
	}
	
	// Each group holds its block type, its state and the index of the current element, followed by the orders
	private Vector parseOrderGroup(short[][] orderList, int begin, 
			int end, String path, int type) {
		Vector vector = new Vector();
		vector.addElement("" + type);
		vector.addElement("" + ORDER_READY);
		vector.addElement("" + 3);
		int next = 3;
		// A nested group stores its own opening marker (the order just before begin) at index 3,
		// so its body starts at 4; the root has no opener and starts at 3.
		if (begin > 0) {
			next = 3 + 1;
			addElement(vector, (short) 0, 
					path + "|" + 3, orderList[begin - 1]);
		}
		// next is the element index this entry will occupy, and it becomes the last number in the
		// entry's path.
		for (int i = begin; i < end; i++, next++) {
			String subPath = path + "|" + next;
			switch (getOrder(orderList[i][0])) {	
				case L_LEFT :
					// The range passed down ends at closer+1, so the closing marker becomes the
					// nested group's last element; i then jumps past the block.
					int rightIndex = getEndIndex(orderList, i, L_LEFT, L_RIGHT);
					vector.addElement(parseOrderGroup(orderList, i + 1, 
							rightIndex + 1, subPath, BLOCK_STEP));
					i = rightIndex;
					break;
				case L_IF :
					int endIndex = getEndIndex(orderList, i, L_IF, L_ENDIF);
					vector.addElement(parseOrderGroup(orderList, i + 1,
							endIndex + 1, subPath, BLOCK_STEP));
					i = endIndex;
					break;
				case L_SYNC :
					int endsyn = getEndIndex(orderList, i, L_SYNC, L_ENDSYNC);
					vector.addElement(parseOrderGroup(orderList, i + 1, 
							endsyn + 1, subPath, BLOCK_SYNC));
					i = endsyn;	
					break;
				case L_LOOP :
					endIndex = getEndIndex(orderList, i, L_LOOP, L_ENDLOOP);
					vector.addElement(parseOrderGroup(orderList, i + 1,
							endIndex + 1, subPath, BLOCK_STEP));
					i = endIndex;
					break;
				default :
					addElement(vector, (short) 0, subPath, orderList[i]);
			}
		}
		return vector;
	}
	
	/**
	 * Advances one tick: a sync group runs all its members, while a step group runs only the
	 * element at its cursor. Control markers move the cursor and recurse, so several markers can
	 * be passed in one call.
	 */
	private void runOrder(Vector vector) throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		if (vector.size() <= 0 
				|| Variable.getIntValue((String) vector.elementAt(1)) == ORDER_END) {
			return;
		}
		switch (Variable.getIntValue((String) vector.elementAt(0))) {
			case BLOCK_SYNC :
				// parseOrder ignores members already in GO or END, so calling this every tick
				// starts each member once.
				for (int i = 4; i < vector.size() - 1; i++) {
					Object tmp = vector.elementAt(i);
					if (tmp instanceof Vector) {
						runOrder((Vector) tmp);
					} else {
						parseOrder((short[]) tmp);
					}
				}
				break;
			case BLOCK_STEP :
				int index = Variable.getIntValue((String) vector.elementAt(2));
				Object tmp = vector.elementAt(index);
				if (tmp instanceof Vector) {
					runOrder((Vector) tmp);
				} else {
					short[] order = (short[]) tmp;
					int command = getCommand(order);
					switch (command) {	
					case L_IF :
						// A true condition enters the body. A false one jumps past L_ELSE, or,
						// when there is no else, ends the block through its closer's path.
						if (getBool(order[3])) {
							index++;
						} else {
							index = getElseIndex(vector);
							if (index == -1) {
								index = vector.size() - 1;
								vector.setElementAt("" + index, 2);
								setEnd(((short[]) vector.elementAt(index))[1]);
								return;
							} else {
								index++;
							}
						}
						vector.setElementAt("" + index, 2);
						runOrder(vector);
						break;
					case L_LOOP :
						// Each true test resets the whole loop group, then steps into the body; a
						// false test ends the group through the closer's path.
						if (getBool(order[3])) {
							initVector(vector);
							index++;
							vector.setElementAt("" + index, 2);
							runOrder(vector);
						} else {
							index = vector.size() - 1;
							vector.setElementAt("" + index, 2);
							setEnd(((short[]) vector.elementAt(index))[1]);
						}
						break;
					case L_ELSE :
						// Reaching else means the if branch has finished, so the block skips to
						// its closer and ends.
						index = vector.size() - 1;
						vector.setElementAt("" + index, 2);
						setEnd(((short[]) vector.elementAt(index))[1]);
						break;
					case L_ENDIF :
					case L_RIGHT :
						vector.setElementAt("" + (1 + 
								Variable.getIntValue((String) vector.elementAt(2))), 2);
						setEnd(order[1]);
						break;
					case L_LEFT :
					case L_SYNC :
						vector.setElementAt("" + (1 + 
								Variable.getIntValue((String) vector.elementAt(2))), 2);
						runOrder(vector);
						break;
					case L_ENDLOOP :
						// Moves the cursor back to the L_LOOP opener at index 3, so its condition
						// is tested again.
						vector.setElementAt("" + 3, 2);
						runOrder(vector);
						break;
					case L_ENDSYNC :
						vector.setElementAt("" + (1 + 
								Variable.getIntValue((String) vector.elementAt(2))), 2);
						setEnd(order[1]);
						break;
						
					default :
						parseOrder(order);
					}
				}
				break;
		}
	}

	/**
	 * Drops everything up to the first space and splits the rest on commas. Only a leading
	 * "expression" field is recognised; its second field becomes the condition text, and any other
	 * value gives OCCUR_ERROR.
	 */
	private void setCondition(String condition) {
		condition = condition.substring(condition.indexOf(' ') + 1, condition.length());
		String[] temp = Variable.splitString(condition, ",");
		if (temp[0].equals("expression")) {
			occurType = OCCUR_EXPRESSION;
			expression = temp[1];
		} else {
			occurType = OCCUR_ERROR;
		}
	}
	
	/**
	 * Only records the target and raises isChangeMap.
	 */
	public static void toMap(int mapID, int posX, int posY, int dir) {
		Event.mapID = mapID;
		Event.posX = posX;
		Event.posY = posY;
		Event.dir = dir;
		isChangeMap = true;
	}

	/**
	 * Must run after prop is set and before run, since it reads the gate index, the start
	 * condition and the key flag from prop.
	 */
	public void endInit() {
		sVar = getInt(prop[1]);
		setCondition(getString(prop[2]));
		isKeyAlive = getBool(prop[3]);
		prop = null;
	}
	public static void changeMap() {
	}
	int getInt(short index) {
		return Variable.getInt(index, getExp(), getBInt());
	}
	short[] getArray(short index) {
		return Variable.getArray(index, getArray());
	}
	boolean getBool(short index) {
		return Variable.getBool(index, getExp());
	}
	String getString(short index) {
		return Variable.getString(index, getExp());
	}
	int[] getBInt() {
		switch (dataType) {
			case DT_0 :
				return Script.bInt;
			case DT_1 :
				return Script.gBInt;
			default :
				return null;
		}
	}
	String[] getExp() {
		switch (dataType) {
			case DT_0 :
				return Script.exp;
			case DT_1 :
				return Script.gExp;
			default :
				return null;
		}
	}
	short[][] getArray() {
		switch (dataType) {
			case DT_0 :
				return Script.array;
			case DT_1 :
				return Script.gArray;
			default :
				return null;
		}
	}
	
	/**
	 * Returns the new string's position as its ID; IDs above the short range would wrap.
	 */
	short setPath(String path) {
		this.path.addElement(path);
		return (short) (this.path.size() - 1);
	}
	public void init(short[][] orderList) {
		// Builds the root as a step group with no opener, so execution starts at index 3.
		vRoot = parseOrderGroup(orderList, 0, orderList.length, "", BLOCK_STEP);
	}
	
	int getOrder(final short order) {
		return order;
	}
	
	/**
	 * Keeps the low 8 bits; for example, 0x1fe gives 0xfe.
	 */
	int getOrderLen(final short order) {
		return order & 0xff;
	}
	public void run() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
			// Does nothing while the gating script variable is nonzero.
			if(sVar < 0 || Variable.scriptVar[sVar] == 0){
				if (!eventIsAlive) {
					checkEventCondition();
				}
				if (eventIsAlive) {
					runOrder(vRoot);
					if (isOver || Variable.getIntValue((String) vRoot.elementAt(1)) == ORDER_END) {
						// Rechecks the gate, so the tree is reset only if the gate is still open
						// after this tick.
						if(sVar < 0 || Variable.scriptVar[sVar] == 0){
							initVector(vRoot);
						}
						eventIsAlive = false;
						isOver = false;
					}
				}
			}
	}
	
	/**
	 * Runs one tick without the gate or start condition, and reports whether the root has
	 * finished; the tree is not reset afterwards.
	 */
	public boolean runInitEvent() throws IllegalArgumentException, SecurityException, IllegalAccessException, NoSuchFieldException {
		runOrder(vRoot);
		return Variable.getIntValue((String) vRoot.elementAt(1)) == ORDER_END;
	}
	
	/**
	 * OCCUR_ERROR never starts the event.
	 */
	private void checkEventCondition() {
		switch (occurType) {
			case OCCUR_EXPRESSION :
				if (Variable.conditionIsTrue(expression)) {
					eventIsAlive = true;
				}
				break;
		}
	}
	
	/**
	 * Resolves the ID to its path and walks it from the root, which marks the order ended and
	 * advances or closes each group above it.
	 */
	public void setEnd(int pathID) {
		String path = (String) this.path.elementAt(pathID);
		getOrderEnd(vRoot, path);
	}
	
}
