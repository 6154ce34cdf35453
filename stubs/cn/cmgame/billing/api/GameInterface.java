package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the billing SDK's GameInterface, which cannot be had here: no billing service is
 * reached. Purchases always answer unpaid, unless a test's own call sets answerPaid; exit and more
 * games show plain dialogs.
 */
public class GameInterface {

    /** The result code of a purchase that went through. */
    public static final int PAID = 1;
    /** The result code of a purchase that did not. */
    public static final int NOT_PAID = 0;

    /** Whether doBilling answers paid: for tests only; no start or setting changes it. */
    public static boolean answerPaid = false;

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static void initializeApp(Activity activity) {
    }

    /** The player's music setting: on unless the system property gameinterface.music is false. */
    public static boolean isMusicEnabled() {
        return Boolean.parseBoolean(System.getProperty("gameinterface.music", "true"));
    }

    /** Answers on the main thread, as the SDK does once its own payment screen closes. */
    public static void doBilling(Context context, boolean useSms, boolean repeated, final String billingIndex,
            String cpParam, final IPayCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onResult(answerPaid ? PAID : NOT_PAID, billingIndex, null);
            }
        });
    }

    public static void exit(Context context, final GameExitCallback callback) {
        new AlertDialog.Builder(context).setCancelable(false).setMessage("确认退出游戏？")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                }).show();
    }

    public static void viewMoreGames(Context context) {
        new AlertDialog.Builder(context).setMessage("暂无更多游戏").setPositiveButton("确认", null).show();
    }
}
