package com.velrevel.ffk.usercenter.testsupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store as a test fills it: photo paths, and videos as {path, duration in ms, title}.
 * Register it with Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY).
 */
public class PhoneMedia extends ContentProvider {
    public static final List<String> photos = new ArrayList<String>();
    public static final List<Object[]> videos = new ArrayList<Object[]>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        if (uri.getPath().contains("video")) {
            MatrixCursor v = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION, MediaStore.Video.Media.TITLE});
            for (int i = 0; i < videos.size(); i++) {
                v.addRow(new Object[]{i + 1L, videos.get(i)[0], videos.get(i)[1], videos.get(i)[2]});
            }
            return v;
        }
        MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA});
        for (int i = 0; i < photos.size(); i++) {
            c.addRow(new Object[]{i + 1L, photos.get(i)});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
