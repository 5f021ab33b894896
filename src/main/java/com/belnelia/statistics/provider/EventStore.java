/*
 * Keeps an in-memory list of event rows, each a ContentValues with _id, event and reported keys,
 * in the order they were added. Every public method is synchronized on the single instance, so
 * calls from the provider's background thread and from callers such as NetReport do not
 * interleave. Pending rows are those with reported "0"; the queries return only those, parsing
 * each stored event text with Gson.
 */
package com.belnelia.statistics.provider;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.belnelia.statistics.database.EventDatabaseHelper;
import com.belnelia.statistics.json.StatisticalInfo;
import com.belnelia.statistics.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventStore {
    private static final String TAG = "EventStore";

    private static volatile EventStore sInstance;

    private List<ContentValues> mEvents = new ArrayList<ContentValues>();

    private EventStore() {

    }

    public static EventStore getInstance() {
        if (null == sInstance) {
            synchronized (EventStore.class) {
                if (null == sInstance) {
                    sInstance = new EventStore();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only state "0" rows are read, and they are appended to the current list in the order the
     * query returns them.
     */
    public synchronized void load(EventDatabaseHelper helper) {
        Cursor cursor = null;
        try {
            cursor = helper.getReadableDatabase().query("EVENT_INFO",
                    null,
                    "reported = ?",
                    new String[]{"0"},
                    null,
                    null,
                    null);
            while (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("_id"));
                String event = cursor.getString(cursor.getColumnIndex("event"));
                String state = cursor.getString(cursor.getColumnIndex("reported"));
                ContentValues cv = new ContentValues();
                cv.put("_id", id);
                cv.put("event", event);
                cv.put("reported", state);
                mEvents.add(cv);
            }

            LogUtil.d(TAG, "load " + mEvents.size() + " records");

            if (null != cursor) {
                cursor.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
    }

    public synchronized int size() {
        return mEvents.size();
    }

    public synchronized void insert(ContentValues cv) {
        // A row matching an existing one by _id, or by all its values, is not added again, so
        // inserting an event already present changes nothing.
        if (search(cv) == -1) {
            mEvents.add(cv);
        }
    }

    public synchronized void deleteAllReported() {
        Iterator<ContentValues> iterator = mEvents.iterator();
        while (iterator.hasNext()) {
            ContentValues cv = iterator.next();
            String reported = (String) cv.get("reported");
            if ("1".equals(reported)) {
                iterator.remove();
            }
        }
    }

    public synchronized void deleteExpireData(int delta) {
        // The list becomes a view of the old one from index delta to the end, dropping the first
        // delta entries; 503 entries with delta 3 leave the last 500.
        mEvents = mEvents.subList(delta, mEvents.size());
    }

    public synchronized void update(ContentValues cv, String state) {
        int i = search(cv);
        if (i != -1) {
            mEvents.get(i).put("reported", state);
        }
    }

    /**
     * Example: with count 2 and states 0, 1, 0, 0, the result holds the first and third entries.
     * The size check follows the add, so a count of 0 or less still returns one event when any is
     * pending; a parse failure stops the scan and returns what was collected.
     */
    public synchronized List<StatisticalInfo.EventInfo> queryRaw(int count) {
        List<StatisticalInfo.EventInfo> list = new ArrayList<>();

        try {
            for (ContentValues cv : mEvents) {

                String reported = (String) cv.get("reported");
                String eventJson = (String) cv.get("event");
                if ("0".equals(reported)) {
                    StatisticalInfo.EventInfo event = new Gson().fromJson(eventJson, StatisticalInfo.EventInfo.class);
                    list.add(event);
                    if (list.size() >= count) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        return list;
    }

    public synchronized List<StatisticalInfo.EventInfo> queryRaw() {
        List<StatisticalInfo.EventInfo> list = new ArrayList<>();

        try {

            for (ContentValues cv : mEvents) {
                String reported = (String) cv.get("reported");
                String eventJson = (String) cv.get("event");
                if ("0".equals(reported)) {
                    StatisticalInfo.EventInfo event = new Gson().fromJson(eventJson, StatisticalInfo.EventInfo.class);
                    list.add(event);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }

        return list;
    }

    /**
     * This is the pending count, not the list size that EventProvider checks against its 500-entry
     * cap.
     */
    public synchronized int getCount() {
        int count = 0;
        for (ContentValues cv : mEvents) {
            String reported = (String) cv.get("reported");
            if ("0".equals(reported)) {
                count++;
            }
        }
        return count;
    }

    /**
     * A linear scan returning the first matching index, or -1; a null _id on the given row leaves
     * only the comparison of all its values.
     */
    private int search(ContentValues contentValues) {
        int index = -1;
        String t_id = (String) contentValues.get("_id");
        for (int i = 0; i < mEvents.size(); i++) {
            ContentValues cv = mEvents.get(i);
            String id = (String) cv.get("_id");
            if ((t_id != null && t_id.equals(id)) || contentValues.equals(cv)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
