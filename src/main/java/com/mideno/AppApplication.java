/*
 * Sets up process-wide behaviour at startup: log4j file logging under Constants.LOG_PATH, and a
 * crash handler that logs the error, shows a toast, schedules SplashActivity to start again and
 * kills the process. Activities can be kept in a shared list through addActivity and
 * removeActivity, and finishActivity finishes each of them before killing the process. The crash
 * handler calls finishActivity as its last step. The handler is built before it is installed, so
 * its initializer captures whatever default handler existed until then.
 */
package com.mideno;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.mideno.activity.SplashActivity;
import com.mideno.common.Constants;
import com.mideno.util.LogUtil;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Level;

public class AppApplication extends Application
{

    /**
     * Holds only the activities passed to addActivity and not yet removed; finishActivity walks it
     * in insertion order.
     */
    private ArrayList<Activity> list = new ArrayList<Activity>();

    @Override
    public void onCreate()
    {
        super.onCreate();

        initLog4j();

        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(new MyUncaughtExceptionHandler());

    }

    private void initLog4j()
    {
        try
        {
            File logPath = new File(Constants.LOG_PATH);
            if (!logPath.exists())
            {
                FileUtils.forceMkdir(logPath);
            }
            final LogConfigurator logConfig = new LogConfigurator();
            // The file name is appended directly, so LOG_PATH needs its own trailing separator.
            logConfig.setFileName(Constants.LOG_PATH + "mideno.log");
            logConfig.setRootLevel(Level.DEBUG);
            // 日志输出格式
            logConfig.setFilePattern("%-5p %d{MM-dd HH:mm:ss} [%m] [%l] %n");
            // 单个日志文件最大5M
            logConfig.setMaxFileSize(1024 * 1024 * 5);
            logConfig.setImmediateFlush(true);
            logConfig.configure();
        }
        catch (Exception e)
        {
            // Any failure here, including directory creation, is only logged and startup
            // continues.
            LogUtil.error(e);
        }
    }

    public class MyUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
    {

        // 系统默认的UncaughtException处理类
        private Thread.UncaughtExceptionHandler mDefaultHandler;

        {
            // Runs when the handler is constructed in onCreate, before
            // setDefaultUncaughtExceptionHandler replaces the default, so it keeps the previous
            // handler.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }

        @Override
        public void uncaughtException(Thread thread, Throwable ex)
        {
            // handleException returns false only for a null throwable, and even then the restart
            // branch runs when no previous handler exists.
            if (!handleException(ex) && mDefaultHandler != null)
            {
                // 如果用户没有处理则让系统默认的异常处理器来处理
                mDefaultHandler.uncaughtException(thread, ex);
            }
            else
            {
                try
                {
                    // The two-second pause gives the toast from handleException time to appear
                    // before the process is killed.
                    Thread.sleep(2000);
                }
                catch (InterruptedException e)
                {
                    LogUtil.error(e);
                }

                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                // The alarm fires one second later in wall-clock time, so SplashActivity starts in
                // a new process after this one has died.
                PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用

                finishActivity();
            }
        }

        /**
         * 自定义错误处理,记录错误日志并提示用户.
         * 
         * @param ex
         * @return true:如果处理了该异常信息;否则返回false.
         */
        private boolean handleException(Throwable ex)
        {
            if (ex == null)
            {
                return false;
            }
            LogUtil.error(ex);
            // 使用Toast来显示异常信息
            new Thread()
            {
                @Override
                public void run()
                {
                    // Toast needs a thread with a Looper, so a fresh thread prepares one and loops
                    // rather than using the crashing thread.
                    Looper.prepare();
                    Toast.makeText(getApplicationContext(), "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }
            }.start();
            return true;
        }
    }

    public void removeActivity(Activity a)
    {
        list.remove(a);
    }

    public void addActivity(Activity a)
    {
        list.add(a);
    }

    public void finishActivity()
    {
        // Null entries are skipped; the list is never cleared because the process is killed right
        // after.
        for (Activity activity : list)
        {
            if (null != activity)
            {
                activity.finish();
            }

        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
