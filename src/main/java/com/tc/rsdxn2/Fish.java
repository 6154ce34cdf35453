/*
 * Holds the state and per-tick behaviour of one non-player fish: position, speed, facing,
 * animation frame and the attack and hurt boxes used when a larger fish eats a smaller one. Each
 * tick, run() advances the animation state machine (runCurIndex), moves the fish and sometimes
 * rerolls its AI (runAi), handles leaving the screen or map (remove), and then tests it against
 * the other fish in Engine.fishes (bigEatSmall). paint() draws from sx and sy, which runCurIndex
 * resets and refills, so paint expects one run() before each call. The fish also reads shared
 * state from Engine, Role, GCanvas and Map.
 */
package com.tc.rsdxn2;

//非角色类
public class Fish {
    // 默认水平向右
    byte dir = 4;
    // 区域
    int dbLine;
    // 等级
    byte level;
    // 类型
    short mode;
    // 类动画相关
    // 索引
    byte curIndex;
    // 翻转
    byte trans;
    // 帧时间
    byte frameTimes;
    // 当前坐标
    int x, y;
    // 宽高
    int w, h;
    // 图标、分数金币
    int icon, score;
    // 死亡状态
    int dieState;
    // 图片原点
    int sx, sy;

    /** 状态类型 */
    // 默认无状态，停止状态
    byte curStatus = -1, nextStatus = -1;
    public static final byte RUN_LINE_ALL = 6;
    public static final byte RUN_END_SPEED = 5;
    public static final byte RUN_ADD_SPEED = 4;
    public static final byte RUN_TURN_ROUND = 3;
    public static final byte RUN_DOWNWARD = 2;
    public static final byte RUN_UPWARD = 1;
    public static final byte RUN_LINE = 0;
    // ai
    int ai;
    /**
     * Position inside the current motion's frame list; runCurIndex advances it, and setStatus or a
     * status change sets it back to 0.
     */
    int index;
    // ai数组编号
    short initAi;
    // ai切换时间
    int changeAiTimeMin = 200;
    // 速度
    int speedX, speedY;
    // 伤害类型
    int attack;
    // 攻击、被伤害
    short attX, attY, attW = 30, attH = 30, hurtX, hurtY, hurtW = 200, hurtH = 200;
    // 当前动作相关
    private int motionLen;
    int[][] fishAI = { { 20, 100, 100 }, {}, {} };

    /**
     * Set to half the width and height in init, so w = 120 gives eatW = 60.
     */
    int eatW, eatH;

    // 二进制开关记录状态
    // 删除
    boolean isRemove;
    // 是否被吃
    boolean isEatByFish, isEatByRole;
    int returnX, returnY;
    /**
     * Set by remove() when a mode 14/15 fish is turned back into the map; paint() shows an
     * indicator while it is set and clears it once the fish is back in view.
     */
    boolean isReturn = false;
    // 缩放
    float scale;
    // 透明度
    int alf;

    /**
     * Fields get their values from init, initLoca and initRange.
     */
    Fish() {
    }

    // 大鱼吞小鱼
    void bigEatSmall() {
        // Only fish with level above -1 and below this fish's level can be eaten, and a fish never
        // tests itself.
        for (int i = 0; i < Engine.fishes.size(); i++) {
            Fish f = Engine.fishes.elementAt(i);
            if (this != f && f.level > -1 && level > f.level) {
                // Status -3 is the bitten state; a fish in that state eats nothing.
                if (curStatus == -3) {
                    return;
                }
                boolean isBigEat;
                // The attack box sits in front of the facing side. For example, x = 100, attX =
                // 20, attW = 30 spans 120..150 facing right (dir 4) and 50..80 facing left. In
                // both boxes the y offset marks the bottom edge, so the top is at y + attY - attH.
                if (dir == 4) {
                    isBigEat = Tools.hit(x + attX, y + attY - attH, attW, attH, f.x + f.hurtX,
                            f.y + f.hurtY - f.hurtH, f.hurtW, f.hurtH);
                } else {
                    isBigEat = Tools.hit(x - attX - attW, y + attY - attH, attW, attH, f.x + f.hurtX,
                            f.y + f.hurtY - f.hurtH, f.hurtW, f.hurtH);
                }
                if (isBigEat) {
                    // The loop keeps going after a hit, so one tick can flag several victims.
                    // Status -2 plays motion 1 once and then goes back to -1.
                    Engine.fishes.elementAt(i).isEatByFish = true;
                    setStatus((byte) -2);
                }
            }
        }
    }

    // 改变速度
    void changeSpeed() {
        // Before this runs, speedX holds a speed tier copied from the template; tiers 0 to 3
        // become a random pixel speed and any other value stays as it is. Game status 2 then
        // overrides the speed with 3..5, and the sign follows dir as it stands at this call.
        if (Engine.showRank) {
            speedX = 15;
        } else {
            switch (speedX) {
            case 0:
                speedX = Tools.nextInt(6, 8);
                break;

            case 1:
                speedX = Tools.nextInt(9, 10);
                break;

            case 2:
                speedX = Tools.nextInt(12, 14);
                break;

            case 3:
                speedX = Tools.nextInt(10, 12);
                break;
            }
        }

        if (GCanvas.gameStatus == 2) {
            speedX = Tools.nextInt(3, 5);
        }
        if (dir == 3) {
            speedX = -speedX;
        }
    }

    // 根据速度决定方向
    void decideDir() {
        // A speed of 0 counts as facing left (dir 3).
        if (speedX > 0) {
            dir = 4;
        } else {
            dir = 3;
        }
    }

    // 掉落的道具的种类
    int getDropItem(int[] param) {
        // Weighted random pick: the weights are summed, one roll is made, and each weight is
        // subtracted until the roll falls inside one. With {50, 30, 20} and a roll of 70, the roll
        // skips index 0 (70 - 50 = 20) and lands in index 1 because 20 < 30.
        int total = 0;
        for (int i = 0; i < param.length; i++) {
            total += param[i];
        }
        int tmp = Tools.nextInt(total);
        for (int i = 0; i < param.length; i++) {
            if (tmp < param[i]) {
                return i;
            }
            tmp -= param[i];
        }
        return 0;
    }

    // 初始化鱼信息
    void init(Fish fish, byte aiValue) {
        dbLine = fish.dbLine;
        level = fish.level;
        mode = fish.mode;
        w = fish.w;
        h = fish.h;
        eatW = (w / 2);
        eatH = (h / 2);
        speedX = fish.speedX;
        changeAiTimeMin = fish.changeAiTimeMin;
        score = fish.score;
        attack = fish.attack;
        dieState = fish.dieState;
        // Has to come after speedX is copied, because it turns the copied tier into a real speed.
        changeSpeed();

        // 设置Ai,给定上下走动的范围
        initAi = aiValue;
        // initAI divides speedX, so it has to run after changeSpeed.
        initAI(aiValue);
    }

    // 设置上下浮动的范围
    void initAI(int fishAi) {
        // AI 0 swims level, 2 takes speedY = speedX / 2..4 and 1 takes the negative of that.
        // Because speedX is negative when facing left, with speedX = -12 and a divisor of 3, AI 2
        // gives -4. Any other value leaves speedY unchanged.
        if (fishAi == 0) {
            speedY = 0;
        }
        if (fishAi == 2) {
            speedY = speedX / Tools.nextInt(2, 4);
        }
        if (fishAi == 1) {
            speedY = -speedX / Tools.nextInt(2, 4);
        }
    }

    // 记录鱼初始化的坐标
    void initLoca(int x, int y) {
        this.x = x;
        this.y = y;
        // A fish spawned at or left of x = 0 faces right; any other spawn faces left.
        if (x <= 0) {
            dir = 4;
        } else {
            dir = 3;
        }
        // 出现状态
        curStatus = -1;
    }

    // 初始化攻击和受伤范围
    void initRange(short atX, short atY, short atW, short atH, short hurtX, short hurtY, short hurtW, short hurtH) {
        // The attack offsets are added to this fish's x and y, and the hurt offsets to the
        // victim's, both in bigEatSmall.
        attX = atX;
        attY = atY;
        attW = atW;
        attH = atH;
        this.hurtX = hurtX;
        this.hurtY = hurtY;
        this.hurtW = hurtW;
        this.hurtH = hurtH;
    }

    // 是否掉落
    boolean isDrop(int random) {
        // random is a percentage threshold compared against a roll from Tools.nextInt(1, 100).
        return Tools.nextInt(1, 100) <= random;
    }

    // 绘制
    void paint(int index) {
        // A bitten fish (-3) is skipped on even game ticks, so it blinks.
        if (curStatus == -3 && (GMIDlet.gameIndex % 2) == 0) {
            return;
        }
        byte flipValue = 0;
        if (dir == 3) {
            flipValue ^= 1;
        }

        // sx and sy hold the negated motion offsets from setMotionValues; adding x and y turns
        // them into the draw anchor. A second paint without a run() in between would add x and y
        // twice.
        if (Engine.runFish) {
            sx += x;
            sy += y;

            // There are three drawing paths: with no clip data the whole image is drawn with alpha
            // and scale, with clip data only a single clip is drawn, and with both a composed
            // frame is drawn.
            if (Data.spriteClipData[mode] == null) {
                Tools.addImage(8, mode, sx + w / 2, sy + 3, alf, scale, scale, (byte) 5, (byte) 0,
                        index, null);
            } else {
                if (Data.spriteFrameData[mode] == null) {
                    int[] temp = Tools.changeClipData(Data.spriteClipData[mode][curIndex]);
                    Tools.addImage(8, mode, sx + temp[2] / 2, sy, temp[0], temp[1], temp[2], temp[3],
                            (byte) 5, flipValue, index);

                } else {
                    short[] temp = Tools.getFrameSize(Data.spriteFrameData[mode][curIndex]);
                    Tools.addFrame(8, mode, Data.spriteFrameData[mode], Data.spriteClipData[mode], sx + temp[0] / 2,
                            sy + 3, curIndex, (flipValue == 0) ? false : true, (byte) 5, index,
                            alf, scale, null);
                }
            }

            // The indicator is drawn at screen x 50 or 483 plus Map.setOffX and alternates between
            // scale 1 and 1.2 every 4 ticks. With w = 200 moving right, it clears once x passes
            // 100.
            if (isReturn && Engine.role.level != 3) {
                float s = 1;
                if ((GMIDlet.gameIndex / 4 % 2) == 0) {
                    s = 1;
                } else {
                    s = (float) 1.2;
                }
                int fx = (dir == 4) ? 50 : 483;
                Tools.addGridImage(4, 5, fx + Map.setOffX, y, 2, 1, (GMIDlet.gameIndex / 4 % 2), 0, s, s, (byte) 4,
                        (byte) 0, 3000, null);
                if (x > w / 2 && dir == 4) {
                    isReturn = false;
                }
                if (x < Map.mapW - w / 2 && dir == 3) {
                    isReturn = false;
                }
            }
            // 召唤球
            if (Engine.role.level == 3 && (mode == 14 || mode == 15)) {
                // The ball is drawn 40 pixels behind the fish's facing side.
                int tx = x + ((dir == 4) ? -40 : 40);
                Tools.addImage(0, 37, tx, y, (byte) 4, (byte) 0, index);
            }

            // 吃到一半不动画
            if (Role.eatStop && mode != 14 && mode != 15) {
                // The overlay cycles through 4 grid frames using gameIndex % 4.
                Tools.addGridImage(4, 8, x, y, 1, 4, 0, GMIDlet.gameIndex % 4, (byte) 5, (byte) 0, index);
            }
        }
    }

    // 删除
    void remove() {
        // In game statuses 2 and 4, a fish that leaves the screen is recycled rather than removed.
        // It is reversed, slowed to 3..5, repositioned by Engine.initFishXYScreenDir, given a
        // 50-tick AI timer and a random AI of 0..2.
        if (GCanvas.gameStatus == 2 || GCanvas.gameStatus == 4) {
            if (!Tools.isDrawScreen(x, y, w, h, (byte) 2, dir)) {
                speedX = Tools.nextInt(3, 5);
                if (dir == 3) {
                    dir = 4;
                    speedX = Math.abs(speedX);
                } else {
                    dir = 3;
                    speedX = -Math.abs(speedX);
                }
                int[] initPoit = Engine.initFishXYScreenDir(this, dir);
                x = initPoit[0];
                y = initPoit[1];
                changeAiTimeMin = 50;
                initAi = (short) Tools.nextInt(0, 2);
                initAI(initAi);
            }
        } else if (!Tools.isDrawMap(x, y, w, h, (byte) 2, dir)) {
            // Once off the map, modes 14 and 15 turn back with the indicator and a sound unless
            // Engine.rankEnd is set; every other fish is only flagged with isRemove.
            if ((mode == 14 || mode == 15) && !Engine.rankEnd) {
                if (dir == 3) {
                    dir = 4;
                    speedX = Math.abs(speedX);
                } else {
                    dir = 3;
                    speedX = -Math.abs(speedX);
                }
                isReturn = true;
                int[] initPoit = Engine.initFishXYBoss(this, dir);
                x = initPoit[0];
                y = initPoit[1];
                GCanvas.sound.playMusicFromSoundPool(R.raw.bosstip);
            }else{
                isRemove = true;
            }
        }
    }

    // 运动规律
    void run() {
        // The order matters: runCurIndex resets sx and sy and applies pending status, the bounds
        // check uses the position after moving, and eating is tested at that new position.
        runCurIndex();
        runAi();
        remove();
        bigEatSmall();
    }

    // AI
    void runAi() {
        // Only the tick on which the counter reaches exactly 0 rerolls the AI. The counter isn't
        // reloaded here and keeps falling below zero, so any later reroll depends on init or
        // remove setting it again.
        if (--changeAiTimeMin == 0) {
            // AI 6 is never rerolled.
            if (initAi != 6) {
                short random = (short) Tools.nextInt(0, 4);
                // Modes 14 and 15 always roll 0, so they swim level.
                if (mode == 14 || mode == 15) {
                    random = 0;
                }
                initAi = random;
                switch (initAi) {
                case 0:
                    speedY = 0;
                    break;

                case 1:
                    speedY = -speedX / Tools.nextInt(2, 4);
                    break;

                case 2:
                    speedY = speedX / Tools.nextInt(2, 4);
                    break;

                // Reverses both speed and facing.
                case 3:
                    speedX = -speedX;
                    if (dir == 3) {
                        dir = 4;
                    } else {
                        dir = 3;
                    }
                    break;

                case 4:
                    // For example, a speed of 8 becomes 16.
                    speedX *= 2;
                    break;
                }
            }
        }

        // A bitten fish doesn't move. While Role.eatStop is set, only modes 14 and 15 keep moving.
        if (curStatus != -3 && (!Role.eatStop || mode == 14 || mode == 15)) {
            x += speedX;
            y += speedY;
        }
    }

    // 获得当前图片帧
    void runCurIndex() {
        // sx and sy are reset every frame because setMotionValues adds the frame offsets to them,
        // and paint later adds x and y to them.
        sx = 0;
        sy = 0;
        // 状态改变
        if (curStatus != nextStatus) {
            curStatus = nextStatus;
            frameTimes = 0;
            index = 0;
        }
        byte r_l = 4;
        switch (dir) {
        case 4:
            r_l = 4;
            break;

        default:
            r_l = 3;
            break;
        }
        // -1 loops motion 0; -2 plays motion 1 once and goes back to -1; -3 plays motion 2 once
        // and then handles the bite.
        switch (curStatus) {
        case -1:
            setMotionValues((byte) 0, r_l == 4);
            // setMotionValues reloads the delay when the counter is at 0, and then it counts down.
            // With a delay of 3 the counter goes 3→2, 1, 0, so each frame shows for 3 ticks; a
            // delay of 0 or 1 advances every tick.
            if (--frameTimes <= 0) {
                if (++index >= motionLen) {
                    index = 0;
                    frameTimes = 0;
                }
            }
            break;

        case -2:
            setMotionValues((byte) 1, r_l == 4);
            if (--frameTimes <= 0) {
                if (++index >= motionLen) {
                    index = 0;
                    frameTimes = 0;
                    setStatus((byte) -1);
                }
            }
            break;

        case -3:
            setMotionValues((byte) 2, r_l == 4);
            if (--frameTimes <= 0) {
                if (++index >= motionLen) {
                    index = 0;
                    frameTimes = 0;
                    // Engine.beEatTime counts bites up to 3. After the first two bites the fish
                    // goes back to idle and reverses at double speed, so 6 becomes -12. On the
                    // third bite it stops and records its position in Engine.startX and
                    // Engine.startY. It is removed from Engine.fishes only when Engine.starsI is
                    // between 8 and 16; otherwise it stays in -3 and this branch runs again at the
                    // end of each loop.
                    if(Engine.beEatTime<3){
                        Engine.beEatTime++;
                    }
                    if(Engine.beEatTime<3){
                        setStatus((byte) -1);
                        if (dir == 3) {
                            dir = 4;
                            speedX *= -2;
                        } else {
                            dir = 3;
                            speedX *= -2;
                        }
                        System.out.println("boss被咬了，调转方向");
                        System.out.println("speedX:"+speedX);
                    }else{
                        Engine.startX=x;
                        Engine.startY=y;
                        speedX=0;
                        System.out.println("speedX:"+speedX);
                        System.out.println("Engine.starsI:"+Engine.starsI);
                        if(Engine.starsI>=8&&Engine.starsI<=16){
                            Effect.addEffect(x, y, 13, -1, 2000);
                            Engine.fishes.remove(this);
                            System.out.println("被咬死");
                        }
                    }


                }
            }
            break;
        }
    }

    // 获取设置值
    void setMotionValues(byte mIndex, boolean f_r) {
        // Every motion value is looked up by mode, motion index (0 idle, 1 eat, 2 bitten) and the
        // current frame index.
        curIndex = Engine.getMotionValue(mode, mIndex, Tools.MOTION_ID, index);
        // Facing right (f_r true) flips the table's transform bit.
        trans = (byte) (f_r ? (Engine.getMotionValue(mode, mIndex, Tools.MOTION_TRANS, index) ^ 1)
                : Engine.getMotionValue(mode, mIndex, Tools.MOTION_TRANS, index));
        // The offsets are negated and added to sx and sy, which is why runCurIndex zeroes them
        // first; the right offset column is used when facing right.
        sx += Tools.bToi(Engine.getMotionValue(mode, mIndex, (f_r ? Tools.MOTION_OFF_RIGHT : Tools.MOTION_OFF_LEFT), index)) * -1;
        sy += Engine.getMotionValue(mode, mIndex, Tools.MOTION_OFF_TOP, index) * -1;
        // The delay is only reloaded once the countdown has run out, so calling this every tick
        // doesn't restart a frame.
        if (frameTimes <= 0) {
            frameTimes = Engine.getMotionValue(mode, mIndex, Tools.MOTION_DELAY, index);
        }
        motionLen = Engine.getMotionLength(mode, mIndex);
    }

    // 设置状态
    void setStatus(byte nextStatus) {
        // Only records the request; runCurIndex applies it at the start of the next tick.
        this.nextStatus = nextStatus;
        frameTimes = 0;
        index = 0;
    }
}
