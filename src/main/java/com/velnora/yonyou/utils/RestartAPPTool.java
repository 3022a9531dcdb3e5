/*
 * Relaunches the app by starting the package's launch intent in a fresh task and then killing the
 * current process.
 */
package com.velnora.yonyou.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 重启应用: 以新任务打开启动页, 再结束当前进程, 下次启动时 BaseApplication 重新读取服务器设置
 */
public class RestartAPPTool {

    public static void restartAPP(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TASK works only together with NEW_TASK, and it removes every existing activity so
        // the launch screen opens alone.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
