/*
 * Runs the game as a full-screen Android activity and holds, in static fields, the handles other
 * classes read: the activity, its context, screen size, and the telephony, audio and vibrator
 * services. onCreate sets the context and screen size, installs a GCanvas as the whole content
 * view, then fetches the services and starts the GameInterface billing library. The back key
 * pauses Engine and opens the library's exit prompt, and the volume keys step music volume by two.
 * sendMessage starts a purchase whose outcome reaches billingCallback, and lifecycle callbacks are
 * forwarded to GCanvas.me.
 */
package com.tc.rsdxn2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import java.io.FileNotFoundException;
import java.io.IOException;

public class GMIDlet extends Activity {

    public static TelephonyManager mTelephonyManager;
    public static AudioManager audioManager;
    public static Vibrator vibrator;
    public static int screenWidth;
    public static int screenHeight;
    public static boolean pauseGameFlag = false;
    static Runtime r = Runtime.getRuntime();
    static short sleepTime = 30;
    static GMIDlet me;
    /**
     * Vibration timing in milliseconds, alternating off and on: wait 0, buzz 300, pause 300, buzz
     * 0; vibrate passes -1 so it plays once.
     */
    public static long[] pattern = {0, 300, 300, 0};
    GCanvas displayable;
    static GMIDlet instance;
    Thread thread;
    public static Context context;
    static long delay;
    static long lastDelay;
    long curTime;
    long lastTime;
    long fps;
    static int gameIndex;


    static boolean isExit = false;

    static void vibrate() {
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Records whether Engine was already paused when a dialog opened, so cancelling resumes the
     * game only if the dialog caused the pause.
     */
    static boolean isQXPause = false;

    public static void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
            pattern = null;
        }
    }

    public static void quitApp() {
        System.exit(0);
    }

    public static void sendMessage() {
        // Buys the entry at Message.index: the third argument is true only when its reBuy value is
        // 1, and its PPContext value is passed along; the result arrives later in billingCallback.
        GameInterface.doBilling(context, true, Message.reBuy[Message.index] == 1 ? true : false,
                Message.PPContext[Message.index], null, billingCallback);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before any content is set, so this call has to stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Display dm = getWindow().getWindowManager().getDefaultDisplay();
        screenWidth = dm.getWidth();
        screenHeight = dm.getHeight();
        // Assigned first because GCanvas is built from it just below, and sendMessage and the
        // toasts read it too.
        context = this;
        try {
            this.setContentView(new GCanvas(context));
        } catch (IOException e) {
            e.printStackTrace();
        }


        mTelephonyManager = (TelephonyManager) this
                .getSystemService(Service.TELEPHONY_SERVICE);
        audioManager = (AudioManager) this
                .getSystemService(Service.AUDIO_SERVICE);
        vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
        me = this;


        // 初始化游戏
        GameInterface.initializeApp(this);
        // Sound effects and music start on or off together, following the library's music setting.
        Sound.openSound = Sound.openMusic = isOpenSound();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void ShowSuccess(int num) {
        Toast.makeText(context, "支付成功！", Toast.LENGTH_SHORT).show();

    }

    static GameInterface.IPayCallback billingCallback = new GameInterface.IPayCallback() {
        @Override
        public void onResult(final int resultCode, String billingIndex, Object obj) {
            String result = "";
            // Codes 1, 2 and 3 all count as success; any other code counts as a cancel and goes to
            // sendfaile.
            switch (resultCode) {
                case 1:
                case 2:
                case 3:
                    result = "支付成功！";
                    // A FileNotFoundException from sendSucess is only printed, and the success
                    // toast still appears.
                    try {
                        GCanvas.msg.sendSucess();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    result = "支付取消！";
                    GCanvas.msg.sendfaile();
                    break;
            }
            Toast.makeText(GMIDlet.me, result, Toast.LENGTH_SHORT).show();
        }
    };

    public void download() {
        GameInterface.viewMoreGames(me);
    }

    public void download(int index) {

    }

    public boolean isOpenSound() {
        return GameInterface.isMusicEnabled();
    }

    public void midMenuDialog() {
        // Unlike the back key, this dialog does not pause Engine itself; it only notes the current
        // state for the cancel button.
        isQXPause = Engine.isPause();
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setCancelable(false);
        b.setMessage("是否返回选关界面？");
        b.setTitle("提示");
        b.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GCanvas.clearSystemEvent();
                Engine.me.sourceManager(Engine.SM_RANK_CHOOSERANK, GCanvas.ST_CHOOSERANK);
            }
        });
        b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!isQXPause) {
                    Engine.relievePause();
                }
            }
        });
        b.create().show();
    }

    public void dialog() {
        GameInterface.exit(me, new GameInterface.GameExitCallback() {
            public void onCancelExit() {
                isExit = false;
                if (!isQXPause) {
                    Engine.relievePause();
                }
            }

            public void onConfirmExit() {
                me.finish();
                System.exit(0);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // While Message.sendpp is set the back key is swallowed and no exit prompt opens.
            if (Message.sendpp) {
                return true;
            }
            // Saved before setPause so onCancelExit can restore the earlier state.
            isQXPause = Engine.isPause();
            Engine.setPause();
            dialog();
            isExit = true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Volume moves in steps of 2, clamped at 0 here and at the stream maximum on the way
            // up; e.g. currentVol 1 becomes -1, then 0. CurVol is re-read so it holds the level
            // the system applied.
            GCanvas.currentVol -= 2;
            if (GCanvas.currentVol <= 0)
                GCanvas.currentVol = 0;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
            GCanvas.CurVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            GCanvas.MaxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            GCanvas.currentVol += 2;
            if (GCanvas.currentVol > GCanvas.MaxVol)
                GCanvas.currentVol = GCanvas.MaxVol;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, GCanvas.currentVol, AudioManager.FLAG_PLAY_SOUND);
            GCanvas.CurVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }


        // Every key, handled or not, is reported as consumed, so the system never runs its own
        // back or volume action.
        return true;
    }

    public void startApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void pauseApp() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseGameFlag = true;
        GCanvas.me.hideNotify();
    }

    @Override
    protected void onResume() {
        // GCanvas.me is notified before super.onResume; onStop also hides it, so hideNotify runs
        // twice when onPause is followed by onStop.
        GCanvas.me.showNotify();
        super.onResume();
    }

    @Override
    protected void onStop() {
        GCanvas.me.hideNotify();
        super.onStop();
    }

    /**
     * Built during construction, so the no-argument Handler binds to that thread's looper; what 0
     * shows the same long toast as showToast, other values are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(me, "游戏通关！", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public void showToast() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "游戏通关！", Toast.LENGTH_LONG).show();
            }
        });
    }

    public void run() {

    }
}
