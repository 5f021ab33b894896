/*
 * Installed as the default uncaught-exception handler, it turns the crash's stack trace into text,
 * logs it through SKLog, stores it in SKSharePerfance under "errorLog" and then exits the process.
 * A failure along the way is logged and still ends in killApp(true).
 */
package com.velrevel.util.log;

import android.app.Application;

import com.velrevel.util.SKSharePerfance;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * 功能描述：捕获未知异常
 */
public class GlobalExceptionHandler implements Thread.UncaughtExceptionHandler
{
	/**
	 * Application
	 */
	private Application mApplication;

	/**
	 * @param application
	 *            Application.
	 */
	public GlobalExceptionHandler(Application application)
	{
		mApplication = application;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		ByteArrayOutputStream bos = null;
		PrintStream printStream = null;
		try
		{
			bos = new ByteArrayOutputStream();
			printStream = new PrintStream(bos);
			// Printing into a byte buffer captures the full trace, causes included, which
			// getMessage alone would miss.
			ex.printStackTrace(printStream);
			byte[] data = bos.toByteArray();
			String info = new String(data);
			SKLog.e(SKLog.getTAG(), info);

			// 存入错误日志
			if (info != null
					&& !info.contains("(port 3988) after 90000ms"))//字符串不能为null
				SKSharePerfance.getInstance().putString("errorLog", info);

			try
			{
				// Gives the log and the stored value a moment to be written before the process
				// exits.
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
			}

			// 试图主动结束应用
			killApp(true);
		}
		catch (Exception e)
		{
			// 打印错误信息至控制台
			SKLog.e(SKLog.getTAG(), e);
			// 主动结束应用
			killApp(true);
		}
		finally
		{
			try
			{
				if (printStream != null)
				{
					printStream.close();
				}
				if (bos != null)
				{
					bos.close();
				}
			}
			catch (Exception e)
			{
				killApp(true);
			}
		}
	}

	/**
	 * 试图主动结束应用
	 * @param killSafely true：安全结束进程，使用System.exit(0); 其它：立即杀死进程，使用Process.killProcess(Process.myPid());
	 */
	public static void killApp(boolean killSafely)
	{
		if (killSafely)
		{
			System.exit(0);
		}
		else
		{
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
