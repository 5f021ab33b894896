/*
 * Persists remote-control records in the remote_device_list SQLite table, using the type column as
 * the key that identifies a record. The constructor creates the table if absent, so every later
 * call can assume it exists. insert looks up rows for the record's type, then either adds a new
 * row or hands off to updateRemoteDevice, which rewrites every row of that type. Reads build fresh
 * RemoteDevice objects from cursor rows, and deletes remove all rows of a type. The caller
 * supplies the database and keeps ownership of it: this class never closes it.
 */
package com.velrevel.util.remote;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.ArrayList;
import java.util.List;

public class RemoteDeviceDBHelper {

    private final static String TAG = RemoteDeviceDBHelper.class.getName();

    SQLiteDatabase sqLiteDatabase;

    public RemoteDeviceDBHelper(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
        // IF NOT EXISTS lets this run on every construction without failing when the table is
        // already there.
        this.sqLiteDatabase.execSQL(RemoteDeviceTable.CREATE_TABLE);
    }

    /**
     * 保存遥控器信息
     */
    public long insert(RemoteDevice remoteDevice) {
        long lRet = -1;
        // The lookup is by type only, so any row sharing the type counts as existing, even with a
        // different name, and is rewritten rather than duplicated. Returns the row id from
        // SQLiteDatabase.insert (-1 on its failure), -1 when SKTextUtil.isNull rejects the name or
        // no database is set, or the result of updateRemoteDevice.
        List<RemoteDevice> remoteDeviceList = queryRemoteDeviceList(remoteDevice);
        if (SKTextUtil.isNull(remoteDeviceList)) {
            // Stored as an INTEGER flag, true as 1 and false as 0; the query methods read any
            // nonzero value back as true.
            int isChoose = 0;
            if (remoteDevice.isChoose()) {
                isChoose = 1;
            } else {
                isChoose = 0;
            }
            //插入
            if (SKTextUtil.isNull(remoteDevice.getName())) {
                return lRet;
            }
            ContentValues cv = new ContentValues();
            cv.put(RemoteDeviceTable.NAME, remoteDevice.getName());
            cv.put(RemoteDeviceTable.MANUFACTURER, remoteDevice.getManufacturer());
            cv.put(RemoteDeviceTable.TYPE, remoteDevice.getType());
            cv.put(RemoteDeviceTable.ISCHOOSE, isChoose);
            cv.put(RemoteDeviceTable.DATA1, remoteDevice.getData1());
            if (this.sqLiteDatabase == null) {
                return lRet;
            }
            Log.i("insert", "insert");
            lRet = this.sqLiteDatabase.insert(RemoteDeviceTable.TABLE_NAME, null, cv);
            Log.i("insert", "row:" + lRet);
        } else {
            lRet = updateRemoteDevice(remoteDevice);
        }
        return lRet;
    }

    /**
     * 更新遥控器
     */
    public long updateRemoteDevice(RemoteDevice remoteDevice) {
        // Returns 1 whenever execSQL completes, however many rows matched the type (none
        // included), and -1 only when an SQLException is caught.
        long lRet = -1;
        try {
            int isChoose = 0;
            if (remoteDevice.isChoose()) {
                isChoose = 1;
            } else {
                isChoose = 0;
            }
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("UPDATE " + RemoteDeviceTable.TABLE_NAME + " SET ");
            stringBuffer.append(RemoteDeviceTable.NAME + "=?,");
            stringBuffer.append(RemoteDeviceTable.MANUFACTURER
                    + "=?,");
            // The flag goes in as a literal 0 or 1, while name, manufacturer and data1 use ?
            // placeholders bound in that same order below; reordering one side without the other
            // writes values into the wrong columns.
            stringBuffer.append(RemoteDeviceTable.ISCHOOSE + "=" + isChoose + ",");
            stringBuffer.append(RemoteDeviceTable.DATA1 + "=? ");
            // WHERE 1=1 lets each following condition begin with AND. type is not in the SET list:
            // it selects the rows, so every row of that type receives the new values.
            stringBuffer.append("WHERE 1=1 ");
            stringBuffer.append(" AND type=" + remoteDevice.getType());

            SKLog.i("updateRemoteDevice:" + stringBuffer.toString());
            // 文本值通过绑定参数传入
            sqLiteDatabase.execSQL(stringBuffer.toString(), new Object[]{
                    remoteDevice.getName(), remoteDevice.getManufacturer(), remoteDevice.getData1()});

            lRet = 1;
        } catch (SQLException e) {
            SKLog.e("updateRemoteDevice:" + e.getMessage());
        }

        return lRet;
    }

    /**
     * 遥控器信息查询
     */
    public List<RemoteDevice> queryRemoteDeviceList() {
        // Returns an empty list when the table has no rows and null when any exception is caught,
        // so callers must check for null separately from emptiness.
        List<RemoteDevice> tempList = new ArrayList<RemoteDevice>();
        Cursor cur = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("SELECT * FROM " + RemoteDeviceTable.TABLE_NAME + " WHERE 1=1 ");

            stringBuffer.append(" ORDER BY " + RemoteDeviceTable.TYPE + " ASC");

            SKLog.i("queryRemoteDeviceList:" + stringBuffer.toString());
            cur = this.sqLiteDatabase.rawQuery(stringBuffer.toString(), null);
            if (!SKTextUtil.isNull(cur) && cur.getCount() > 0) {
                // Column indexes are resolved once before the loop and reused for every row; _id
                // is the INTEGER PRIMARY KEY column.
                int columnID = cur.getColumnIndex("_id");
                int columnName = cur.getColumnIndex(RemoteDeviceTable.NAME);
                int columnManufacturer = cur.getColumnIndex(RemoteDeviceTable.MANUFACTURER);
                int columnType = cur.getColumnIndex(RemoteDeviceTable.TYPE);
                int columnIsChoose = cur.getColumnIndex(RemoteDeviceTable.ISCHOOSE);
                int columnData1 = cur.getColumnIndex(RemoteDeviceTable.DATA1);

                while (cur.moveToNext()) {
                    RemoteDevice struRemo = new RemoteDevice();

                    struRemo.setId(cur.getInt(columnID));
                    struRemo.setName(cur.getString(columnName));
                    struRemo.setManufacturer(cur.getString(columnManufacturer));
                    struRemo.setType(cur.getInt(columnType));
                    if (cur.getInt(columnIsChoose) == 0) {
                        struRemo.setChoose(false);
                    } else {
                        struRemo.setChoose(true);
                    }
                    struRemo.setData1(cur.getString(columnData1));
                    tempList.add(struRemo);
                }
            }
            cur.close();
        } catch (Exception e) {
            SKLog.e(e.getMessage());
            if (cur != null) cur.close();
            tempList = null;
        }

        return tempList;
    }

    /**
     * 遥控器信息查询
     */
    public List<RemoteDevice> queryRemoteDeviceList(int type) {
        // Same row mapping as the no-argument overload, limited to one type; for example, type 2
        // adds the clause AND type='2'. Returns null on any exception and an empty list when no
        // row matches.
        List<RemoteDevice> tempList = new ArrayList<RemoteDevice>();
        Cursor cur = null;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("SELECT * FROM " + RemoteDeviceTable.TABLE_NAME + " WHERE 1=1 ");

            stringBuffer.append(" AND " + RemoteDeviceTable.TYPE + "='" + type + "' ");

            stringBuffer.append(" ORDER BY " + RemoteDeviceTable.TYPE + " ASC");

            SKLog.i("queryRemoteDeviceList:" + stringBuffer.toString());
            cur = this.sqLiteDatabase.rawQuery(stringBuffer.toString(), null);
            if (!SKTextUtil.isNull(cur) && cur.getCount() > 0) {
                int columnID = cur.getColumnIndex("_id");
                int columnName = cur.getColumnIndex(RemoteDeviceTable.NAME);
                int columnManufacturer = cur.getColumnIndex(RemoteDeviceTable.MANUFACTURER);
                int columnType = cur.getColumnIndex(RemoteDeviceTable.TYPE);
                int columnIsChoose = cur.getColumnIndex(RemoteDeviceTable.ISCHOOSE);
                int columnData1 = cur.getColumnIndex(RemoteDeviceTable.DATA1);

                while (cur.moveToNext()) {
                    RemoteDevice struRemo = new RemoteDevice();

                    struRemo.setId(cur.getInt(columnID));
                    struRemo.setName(cur.getString(columnName));
                    struRemo.setManufacturer(cur.getString(columnManufacturer));
                    struRemo.setType(cur.getInt(columnType));
                    if (cur.getInt(columnIsChoose) == 0) {
                        struRemo.setChoose(false);
                    } else {
                        struRemo.setChoose(true);
                    }
                    struRemo.setData1(cur.getString(columnData1));
                    tempList.add(struRemo);
                }
            }
            cur.close();
        } catch (Exception e) {
            SKLog.e(e.getMessage());
            if (cur != null) cur.close();
            tempList = null;
        }

        return tempList;
    }

    /**
     * 获取遥控器信息
     */
    public List<RemoteDevice> queryRemoteDeviceList(RemoteDevice remoteDevice) {
        // A null device yields null rather than an empty list.
        if (remoteDevice != null) {
            return queryRemoteDeviceList(remoteDevice.getType());
        } else {
            return null;
        }
    }

    /**
     * 删除遥控器信息
     */
    public boolean delete(RemoteDevice remoteDevice) {
        // Returns false without touching the database for a null device; otherwise removes every
        // row sharing the device's type, not only one matching its id.
        boolean bRet = false;
        if (remoteDevice != null) {
            bRet = deleteByType(remoteDevice.getType());
        }
        return bRet;
    }

    /**
     * 通过类型删除遥控器信息
     */
    public boolean deleteByType(int type) {
        // Starts true and turns false only if execSQL throws, so deleting a type that has no rows
        // still reports true.
        boolean bRet = true;
        try {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("DELETE FROM " + RemoteDeviceTable.TABLE_NAME + " WHERE 1=1 ");

            stringBuffer.append(" AND type=" + type);

            SKLog.i("delete:" + stringBuffer.toString());

            sqLiteDatabase.execSQL(stringBuffer.toString());
        } catch (Exception e) {
            SKLog.e("cleanCacheByDate:" + e.getMessage());
            bRet = false;
        }

        return bRet;
    }
}
