/*
 * Persists statistics events in the EVENT_INFO SQLite table and mirrors them in the EventStore
 * singleton, which answers all queries and counts. Database writes run as tasks posted to one
 * background HandlerThread, so they execute one at a time in posting order, while the memory copy
 * changes under EventStore's own lock. Each row carries a reported state: "0" pending, "2" being
 * sent, "1" delivered, as set by NetReport. After each insert, observers of this Observable are
 * told from the background thread, with the force flag as argument.
 */
package com.belnelia.statistics.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;

import com.belnelia.statistics.database.EventDatabaseHelper;
import com.belnelia.statistics.json.StatisticalInfo;
import com.belnelia.statistics.utils.LogUtil;

import java.util.List;
import java.util.Observable;

public class EventProvider extends Observable {
    private static final String TAG = "EventProvider";

    private static volatile EventProvider sInstance;

    /**
     * Started in the static block so its looper exists before any instance builds mHandler from
     * it.
     */
    private static HandlerThread mHandlerThread = new HandlerThread(TAG);

    static {
        mHandlerThread.start();
    }

    private EventDatabaseHelper mDatabaseHelper;

    private EventStore mEvents;
    private Handler mHandler = new Handler(mHandlerThread.getLooper());

    /**
     * Construction loads pending rows from the database, so the first getInstance call reads from
     * disk on the calling thread.
     */
    private EventProvider(Context context) {
        mEvents = EventStore.getInstance();
        mDatabaseHelper = new EventDatabaseHelper(context, null);
        loadEvents();
    }

    public static EventProvider getInstance(Context context) {
        if (null == sInstance) {
            synchronized (EventProvider.class) {
                if (null == sInstance) {
                    sInstance = new EventProvider(context);
                }
            }
        }
        return sInstance;
    }

    public void insert(final StatisticalInfo.EventInfo eventInfo, final boolean force) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ContentValues cv = new ContentValues();
                cv.put("_id", eventInfo.getId());
                cv.put("event", eventInfo.toString());
                cv.put("reported", "0");

                try {
                    mEvents.insert(cv);
                    // A forced event can be queried from the store but is not written to the
                    // database, so it is gone after the process restarts.
                    if(!force){
                        mDatabaseHelper.getWritableDatabase().insert("EVENT_INFO", null, cv);
                    }

                    // Example: with 501 events in memory the trim task computes delta 1 and drops
                    // the first memory entry and the first table row; it is posted, so it runs
                    // after this task, and observers are notified before the trim.
                    if (mEvents.size() > 500) {
                        deleteExpireDate(500);
                    }
                    notifyChanges(force);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    public void deleteAllReported() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mEvents.deleteAllReported();
                    SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                    // Only delivered rows are removed; pending and in-flight rows stay.
                    db.delete("EVENT_INFO", "reported = ?", new String[]{"1"});
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public void deleteExpireDate(final int max) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // delta is computed when the task runs, not when it is posted, so each queued
                    // trim sees the size current at that moment.
                    int delta = mEvents.size() - max;
                    mEvents.deleteExpireData(delta);
                    // The subquery picks the first delta rows in the table's default order, which
                    // the memory trim mirrors by dropping its first delta entries.
                    String SQL = "delete from EVENT_INFO where _id in(select _id from EVENT_INFO"
                            + " " + "limit " + delta + " offset 0);";
                    SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                    db.execSQL(SQL);
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    private void deleteUselessData() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                    // Clearing every row not in state "0" at start-up drops both delivered rows
                    // and rows left in flight by an earlier run.
                    db.delete("EVENT_INFO", "reported != ?", new String[]{"0"});
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Memory is updated at once on the caller's thread so queries see the new state immediately;
     * the database follows later on the background thread.
     */
    public void update(List<StatisticalInfo.EventInfo> eventInfoList, String state) {
        updateMemState(eventInfoList, state);
        updateDBState(eventInfoList, state);
    }

    private void updateDBState(final List<StatisticalInfo.EventInfo> eventInfoList, final String state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (StatisticalInfo.EventInfo eventInfo : eventInfoList) {
                    ContentValues cv = new ContentValues();
                    cv.put("_id", eventInfo.getId());
                    cv.put("event", eventInfo.toString());
                    cv.put("reported", state);

                    try {
                        SQLiteDatabase db = mDatabaseHelper.getWritableDatabase();
                        db.update("EVENT_INFO", cv,
                                "_id = ?",
                                new String[]{eventInfo.getId()});
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage());
                    }
                }
            }
        });
    }

    private void updateMemState(List<StatisticalInfo.EventInfo> eventInfoList, String state) {
        for (StatisticalInfo.EventInfo eventInfo : eventInfoList) {
            ContentValues cv = new ContentValues();
            cv.put("_id", eventInfo.getId());
            cv.put("event", eventInfo.toString());
            cv.put("reported", state);
            mEvents.update(cv, state);
        }
    }

    private void loadEvents() {
        // The delete is only posted, but load reads only state "0" rows, so the rows it removes
        // would not be loaded anyway.
        deleteUselessData();
        mEvents.load(mDatabaseHelper);
    }

    public List<StatisticalInfo.EventInfo> queryRaw(int max) {
        return mEvents.queryRaw(max);
    }

    public List<StatisticalInfo.EventInfo> queryRaw() {
        return mEvents.queryRaw();
    }

    public int getCount() {
        return mEvents.getCount();
    }

    private void notifyChanges(Boolean force) {
        setChanged();
        notifyObservers(force);
    }
}
