/*
 * Logs messages at Android priority levels to logcat and, when the level is at or above mLever,
 * appends them to a daily file under mLogLocation and can forward them to a remote chat. The
 * public v/d/i/w/e/a methods take an explicit tag or build one from the caller's file and line,
 * then feed the private print overloads, which dispatch on the message type. String messages reach
 * the file on a ThreadPoolManager thread, exception traces on the calling thread. logcat_begin
 * lowers the level to DEBUG and sets the chat; logcat_end or a three-minute timer undoes both.
 */
package com.velrevel.util.log;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velrevel.util.CheckPermission;
import com.velrevel.util.FileUtils;
import com.velrevel.util.MessageBody;
import com.velrevel.util.ThreadPoolManager;
import com.velrevel.util.WKUtilConfig;
import com.yanzhenjie.permission.Permission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.packet.Message;

/**
 * 功能描述：本地Log打印类
 * 日志打印格式：引用JAVA原生接口打印日志的格式
 * SKLog.v(), SKLog.d(), SKLog.i(), SKLog.w(), SKLog.e()
 */
public final class SKLog
{
	// 日志文件存储目录(若没有设置默认存在sd根目录下的Log文件夹)
	private static String mLogLocation = FileUtils.getExternalStoragePath() + "/Log/";
	// 是否打印控制台日志
	private static boolean mLogCatOn = true;
	// 日志级别(LevelLog)
	private static int mLever = Log.ERROR;
	/**
	 * Reassigned by addLog to "log-" plus the day, so each day's lines go to a file of their own;
	 * removeLogByDate relies on that prefix.
	 */
	private static String mFileName = "log.txt";
	/**
	 * Level-to-label table built on the first file write; volatile publishes the filled map to
	 * pool threads, and concurrent first calls just build identical copies.
	 */
	private static volatile Map<Integer, String> map = null;
	
	/**
	 * Non-null only during a remote logcat session; every line that reaches the file is also sent
	 * here.
	 */
	private static Chat mChat = null;
	/**
	 * Counts logcat_begin calls so the timer from an earlier call can tell that a newer session
	 * has replaced it.
	 */
	private static int mChatSession = 0;
	
	public static void setLogCatOn(boolean logOn)
	{
		mLogCatOn = logOn;
	}

	public static void setLever(int level)
	{
		mLever = level;
	}

	/**
	 * @param logCat 是否打印控制台log
	 * @param level 日志级别
	 * @param logLocation 日志位置
	 * @param delete_date 删除date天前的日志
	 */
	public static void configure(boolean logCat, int level, String logLocation, int delete_date)
	{
		mLogCatOn = logCat;
		mLever = level;
		mLogLocation = logLocation;
		removeLogByDate(delete_date);
	}

	/**
	 * @param level 日志级别
	 * @param logLocation 日志位置
	 * @param delete_date 删除date天前的日志
	 */
	public static void configure(int level, String logLocation, int delete_date)
	{
		mLogCatOn = true;
		mLever = level;
		mLogLocation = logLocation;
		removeLogByDate(delete_date);
	}

	/**
	 * 启动捕获未知异常监听，并记录日志
	 * @param application
	 */
	public static void processGlobalException(Application application)
	{
		if (application != null)
		{
			//正常格式输出，用以跟踪查看[等级DEBUG]
			print(Log.DEBUG, getTAG()," == 启动捕获未知异常监听，并记录日志 == ");

			// 设置全局异常监听，捕获未知异常，并记录日志
			GlobalExceptionHandler appException = new GlobalExceptionHandler(application);// 创建全局未知异常监听的句柄
			// Replaces any default handler set before, for every thread without a handler of its
			// own.
			Thread.setDefaultUncaughtExceptionHandler(appException);// 设置监听
		}
	}

	public static void removeLogByDate(final int date)
	{
		// Cleanup runs on a low-priority background thread, so configure returns before any file
		// is deleted.
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				//正常格式输出，用以跟踪查看[等级DEBUG]
				print(Log.DEBUG, getTAG(), "清除过期的日志文件");

				File dir = new File(mLogLocation);
				File[] mFileName = dir.listFiles();
				if (mFileName != null)
				{
					SimpleDateFormat formatDD = new SimpleDateFormat("yyyy-MM-dd");

					GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
					gc.setTime(new Date());
					// Moves the cutoff back date days; with date 0 the cutoff is today, so only
					// files from earlier days go.
					gc.add(Calendar.DATE, -date);

					String strTime = "log-" + formatDD.format(gc.getTime());
					int len = mFileName.length;
					for (int i = 0; i < len; i++)
					{
						String lastModified = mFileName[i].getName();

						// Plain string comparison: with date 7, the cutoff day's file
						// "log-<day>.txt" is longer than "log-<day>" and sorts after it, so it
						// stays, while earlier days sort before it and are deleted. Any other file
						// in the folder whose name sorts before the cutoff is deleted too.
						if (lastModified.compareTo(strTime) < 0)
						{
							//正常格式输出，用以跟踪查看[等级DEBUG]
							print(Log.DEBUG, "DeleteFile", "delete file:" + mFileName[i].getName());
							mFileName[i].delete();
						}
					}
				}
			}
		};
		thread.setPriority(Thread.MIN_PRIORITY);

		thread.start();
	}

	/**
	 * 打印日志的地方
	 * @param str_tag 日志TAG
	 * @param msg 内容
	 */
	private static void print(int type,String str_tag, Object msg)
	{
		// Only Integer, String and Exception are handled; any other type, null included, prints
		// nothing.
		if (msg instanceof Integer)
		{
			print(type,str_tag, (Integer) msg);
		}
		else if (msg instanceof String)
		{
			print(type,str_tag, (String) msg);
		}
		else if (msg instanceof Exception)
		{
			print(type,str_tag, (Exception) msg);
		}
	}

	/**
	 * 打印整型日志
	 * @param str_tag 日志TAG
	 * @param msg 内容
	 */
	private static void print(final int type,final String str_tag, Integer msg)
	{
		print(type,str_tag, String.valueOf(msg));
	}
	
	/**
	 * 打印字符串日志
	 * @param str_tag 日志TAG
	 * @param msg 内容
	 */
	private static void print(final int type,final String str_tag, final String msg)
	{
		if (mLogCatOn)
		{
			// Logcat output ignores mLever; only the file write is filtered by level.
			switch (type) 
			{
			case Log.VERBOSE:
				Log.v(str_tag, msg);
				break;
			case Log.DEBUG:
				Log.d(str_tag, msg);
				break;
			case Log.INFO:
				Log.i(str_tag, msg);
				break;
			case Log.WARN:
				Log.w(str_tag, msg);
				break;
			case Log.ERROR:
				Log.e(str_tag, msg);
				break;
				
			case Log.ASSERT:
				Log.e(str_tag, msg);
			default:
					break;
			}
			//逻辑匹配并存入文件
			try
			{
				// File and chat output run on a pool thread so the caller does not wait for disk;
				// if the submit throws, only that line's file copy is lost.
				ThreadPoolManager.getInstance().getThreadPool().execute(new Runnable()
					{	
						public void run()
						{								
							addLog(type,str_tag, msg);
						}
					});
			}catch(Exception e)
			{
			}
		}
	}
	
	/**
	 * 打印错误日志
	 * @param str_tag 日志TAG
	 * @param e 异常内容
	 */
	private static void print(int type, String str_tag, Exception e)
	{
		if (mLogCatOn)
		{
			// A null exception is reported at verbose in logcat but written at the requested type,
			// which addLog still filters.
			if (e == null)
			{
				Log.v(str_tag, "未知异常");
				addLog(type,str_tag, "未知异常");
			}
			else
			{
				// ASSERT has no case here, so asserted exceptions skip logcat and reach only the
				// file, when mLever allows.
				switch (type) 
				{
				case Log.VERBOSE:
						Log.v(str_tag, e.getMessage(), e);
						break;
				case Log.DEBUG:
						Log.d(str_tag, e.getMessage(), e);
						break;
				case Log.INFO:
						Log.i(str_tag, e.getMessage(), e);
						break;
				case Log.WARN:
						Log.w(str_tag, e.getMessage(), e);
						break;
				case Log.ERROR:
						Log.e(str_tag, e.getMessage(), e);
						break;
				default:
						break;
				}
				
				//逻辑判断输入文档
				if (mLever <= type)
				{
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					PrintStream printStream = new PrintStream(bos);
				    e.printStackTrace(printStream);
				    byte [] data = bos.toByteArray();
				    String info = new String(data);
				    addLog(type,str_tag, info);
				}
					
				
			}

		}
	}
	
	/**
	 * 逻辑匹配打印日志的文件输出
	 * @param str_tag 日志TAG
	 * @param str 日志内容
	 */
	private static boolean addLog(int type,String str_tag, String str)
	{
		if(TextUtils.isEmpty(str))
		{
			str = "未知异常";
		}
		
		//逻辑判断输入文档
		if (mLever <= type)
		{
			// Returns false only when external storage is not mounted; every other path returns
			// true, even when the file write fails.
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				return false;
			}
			if(map == null)
			{
				Map<Integer, String> levels = new HashMap<Integer, String>();
				levels.put(Log.VERBOSE, " VERBOSE ");
				levels.put(Log.DEBUG, " DEBUG ");
				levels.put(Log.INFO, " INFO ");
				levels.put(Log.WARN, " WARN ");
				levels.put(Log.ERROR, " ERROR ");
				levels.put(Log.ASSERT, " ASSERT ");
				map = levels;
			}
			
			// Each entry starts on a new line with "\r\n", then "yyyy-MM-dd HH:mm:ss", the padded
			// level label, the tag, "-> " and the text.
			str = "\r\n" + getDateSS(new Date()) + map.get(type) + str_tag + "-> " + str;
			
			// logcat 开启时同时把日志发送给远端
			try
			{
				// The chat gets the same formatted line, wrapped in a MessageBody with result "0"
				// and turned into JSON by Gson.
				if(mChat != null)
				{
					MessageBody result = new MessageBody();
					result.setResult("0");
					result.setErrInfo("");
					result.setCommandResult(str);
					Message stanza = new Message();
					stanza.setBody(new Gson().toJson(result));
					stanza.setType(Message.Type.chat);
					mChat.send(stanza);
				}
			}catch(Exception e)
			{
				// A failed chat send does not stop the file write below.
			}
			mFileName = "log-" + getDateDD(new Date()) + ".txt";
			recordLog(mLogLocation,mFileName, str, true);
		}
		return true;
	}

    private static void recordLog(String savePathStr, String saveFileNameS, String saveDatarStr, boolean saveTypeStr) 
    {
    	// When permissionSet reports true for the storage group, the method logs a notice to
    	// logcat and writes nothing.
    	if(CheckPermission.getInstance().permissionSet(Permission.Group.STORAGE))
    	{
    		Log.e("SKLog","无\"读写存储卡\"权限");
			return;
		}
	    String savePath = savePathStr;
	    String saveFileName = saveFileNameS;
	    String saveData = saveDatarStr;
	    boolean saveType = saveTypeStr;
		try
		{
		    createSDDir(savePath);
		    
		    File saveFile = new File(savePath + "/" + saveFileName);
		    // saveType chooses between overwrite and append; addLog always passes true, so entries
		    // go to the end of the file and a missing file is created first.
		    if (saveType == false && saveFile.exists()) 
		    {  
		    	saveFile.delete(); 
		    	saveFile.createNewFile(); 
			    FileOutputStream fos = new FileOutputStream(saveFile, saveType);
			    try
			    {
			    	fos.write(saveData.getBytes());
			    }
			    finally
			    {
			    	fos.close();
			    }
		    }
		    else if(saveType == true && saveFile.exists())
		    {
		    	FileOutputStream fos = new FileOutputStream(saveFile, saveType);
			    try
			    {
			    	fos.write(saveData.getBytes());
			    }
			    finally
			    {
			    	fos.close();
			    }
		    }
		    else if(saveType == true && !saveFile.exists())
		    {
		    	saveFile.createNewFile();
		    	FileOutputStream fos = new FileOutputStream(saveFile, saveType);
			    try
			    {
			    	fos.write(saveData.getBytes());
			    }
			    finally
			    {
			    	fos.close();
			    }
		    }
		}
		catch(Exception e)
		{
			
		}
    }
    
    private static File createSDDir(String dir) 
	{
	    File folder = new File(dir);
	    if (!folder.exists())
	    {
	        folder.mkdirs();
	    }
	    return folder;
	}
    
    private static String getDateSS(Date date) 
    {
    	long datess = date.getTime();
    	SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return dateformat.format(new Date(datess));
    }
    
    private static String getDateDD(Date date) 
    {
    	SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
    	return dateformat.format(date); 
    }
	
	/**
	 * 以调用处文件名和行号为TAG打印VERBOSE日志
	 */
	public static void v(Object msg)
	{
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = stacks[1].getFileName().replace(".java", "");
		tagBuffer.append(fileName).append(" 行:").append(stacks[1].getLineNumber() + "  ");

		print(Log.VERBOSE,tagBuffer.toString(), msg);
	}
	
	public static void v( final String str_tag, Object msg)
	{
		print(Log.VERBOSE,str_tag, msg);
	}

	/**
	 * 以调用处文件名和行号为TAG打印DEBUG日志
	 */
	public static void d(Object msg)
	{
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = stacks[1].getFileName().replace(".java", "");
		tagBuffer.append(fileName).append(" 行:").append(stacks[1].getLineNumber() + "  ");

		print(Log.DEBUG,tagBuffer.toString(), msg);
	}

	public static void d( final String str_tag, Object msg)
	{
		print(Log.DEBUG,str_tag, msg);
	}
	
	/**
	 * 以调用处文件名和行号为TAG打印INFO日志
	 */
	public static void i(Object msg)
	{
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = stacks[1].getFileName().replace(".java", "");
		tagBuffer.append(fileName).append(" 行:").append(stacks[1].getLineNumber() + "  ");

		print(Log.INFO,tagBuffer.toString(), msg);
	}
	
	public static void i( final String str_tag, Object msg)
	{
		print(Log.INFO,str_tag, msg);
	}
	
	/**
	 * 以调用处文件名和行号为TAG打印WARN日志
	 */
	public static void w( Object msg)
	{
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = stacks[1].getFileName().replace(".java", "");
		tagBuffer.append(fileName).append(" 行:").append(stacks[1].getLineNumber() + "  ");

		print(Log.WARN, tagBuffer.toString(), msg);
	}
	
	public static void w(final String str_tag, Object msg)
	{
		print(Log.WARN, str_tag, msg);
	}

	/**
	 * 以调用处文件名和行号为TAG打印ERROR日志
	 */
	public static void e(Object msg)
	{
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = stacks[1].getFileName().replace(".java", "");
		tagBuffer.append(fileName).append(" 行:").append(stacks[1].getLineNumber() + "  ");

		print(Log.ERROR,tagBuffer.toString(), msg);
	}
	
	public static void e(final String str_tag, Object msg)
	{
		print(Log.ERROR, str_tag, msg);
	}
	
	/**
	 * 以调用处文件名和行号为TAG打印ASSERT日志
	 */
	public static void a( Object msg)
	{
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = stacks[1].getFileName().replace(".java", "");
		tagBuffer.append(fileName).append(" 行:").append(stacks[1].getLineNumber() + "  ");

		print(Log.ASSERT, tagBuffer.toString(), msg);
	}
	
	public static void a(final String str_tag, Object msg)
	{
		print(Log.ASSERT, str_tag, msg);
	}
	
	public static String getTAG()
	{
		// The tag names the method that calls getTAG, not that method's caller, so call it where
		// the log should point.
		StringBuffer tagBuffer = new StringBuffer();
		StackTraceElement[] stacks = new Throwable().getStackTrace();
		String fileName = stacks[1].getFileName().replace(".java", "");
		tagBuffer.append(fileName).append(" 行:").append(stacks[1].getLineNumber() + "  ");
		return tagBuffer.toString();
	}
	
	public static void logcat_begin(final Chat chat)
	{
		// Runs on its own thread so the three-minute wait does not block the caller.
		new Thread(){
			@Override
			public void run() {
				final int session;
				synchronized (SKLog.class)
				{
					// Locks on SKLog.class, the same lock as logcat_end, so the session number,
					// level and chat change together.
					session = ++mChatSession;
					setLever(Log.DEBUG);
					mChat = chat;
				}
				try
				{
					long l = 3*60*1000;
					int sleep = (int)l;
					Thread.sleep(sleep);
					Chat current;
					synchronized (SKLog.class)
					{
						// A newer logcat_begin raises mChatSession and logcat_end clears mChat;
						// either way this timer's session is over, so it leaves the state alone.
						if (session != mChatSession || mChat == null)
						{
							return;
						}
						// Copied under the lock so the closing notice still reaches this session's
						// chat after mChat is cleared.
						current = mChat;
						mChat = null;
						setLever(WKUtilConfig.mLever);
					}
					String str = "logcat_begin命令已执行3分钟没有收到logcat_end命令自动关闭";
					MessageBody result = new MessageBody();
					result.setResult("0");
					result.setErrInfo("");
					result.setCommandResult(str);
					Message stanza = new Message();
					stanza.setBody(new Gson().toJson(result));
					stanza.setType(Message.Type.chat);
					current.send(stanza);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	public static synchronized void logcat_end()
	{
		// Ends the session at once; the pending timer then finds mChat null and sends nothing.
		mChat = null;
		setLever(WKUtilConfig.mLever);
	}
}
