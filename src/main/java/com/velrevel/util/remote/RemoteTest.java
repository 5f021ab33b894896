/*
 * Instrumentation tests that run RemoteDeviceDBHelper's insert, lookup, update and delete against
 * the app database. Each test calls open() on its own DatabaseManager before reading the static
 * DatabaseManager.mSQLiteDatabase and wrapping it in a new helper.
 */
package com.velrevel.util.remote;

import android.test.AndroidTestCase;

import com.velrevel.util.db.DatabaseManager;
import com.velrevel.util.log.SKLog;

public class RemoteTest extends AndroidTestCase {
	private static final String TAG = "RemoteTest";

	public void testAdd() {
		SKLog.d(TAG, "NIHAO");
		assertEquals(true, true);

		DatabaseManager mdba = new DatabaseManager(getContext());
		mdba.open();
		RemoteDeviceDBHelper remoteDeviceDBHelper = new RemoteDeviceDBHelper(
				DatabaseManager.mSQLiteDatabase);
		// Passes for any result of 0 or more: a new row id, or the 1 reported when insert takes
		// the update path.
		assertEquals(true,
				remoteDeviceDBHelper.insert(new RemoteDevice(2, "123", false,
						"天威视讯", "同洲B型")) >= 0);
	}

	public void testFind() {
		DatabaseManager mdba = new DatabaseManager(getContext());
		mdba.open();
		RemoteDeviceDBHelper remoteDeviceDBHelper = new RemoteDeviceDBHelper(
				DatabaseManager.mSQLiteDatabase);
		assertEquals(true,
				remoteDeviceDBHelper.queryRemoteDeviceList(new RemoteDevice(1,
								"123", false, "天11讯", "同洲A型")) !=null);
	}

	public void testUpdate() {
		DatabaseManager mdba = new DatabaseManager(getContext());
		mdba.open();
		RemoteDeviceDBHelper remoteDeviceDBHelper = new RemoteDeviceDBHelper(
				DatabaseManager.mSQLiteDatabase);
		// Passes whenever no SQLException occurs, because updateRemoteDevice reports 1 even if no
		// row has the given type.
		assertEquals(true,
				remoteDeviceDBHelper.updateRemoteDevice(new RemoteDevice(1,
								"123", false, "天23讯", "同洲A型")) >= 0);
	}

	public void testdelete() {
		DatabaseManager mdba = new DatabaseManager(getContext());
		mdba.open();
		RemoteDeviceDBHelper remoteDeviceDBHelper = new RemoteDeviceDBHelper(
				DatabaseManager.mSQLiteDatabase);
		// deleteByType reports true even when nothing is deleted, so this also passes on an empty
		// table.
		assertEquals(true, remoteDeviceDBHelper.deleteByType(1));
	}
}
