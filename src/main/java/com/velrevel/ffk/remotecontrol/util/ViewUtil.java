package com.velrevel.ffk.remotecontrol.util;

import android.graphics.Point;
import android.view.View;
import android.view.ViewParent;

/**
 * View helpers of the remote-control screens.
 */
public class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Maps pt, given in view's coordinates, up into ancestor's coordinates by adding each view's
     * position (left/top minus scroll) on the way up. pt is changed and returned. If ancestor is
     * not an ancestor of view, the point ends in the root's coordinates.
     */
    public static Point convertViewCoordinate_up(Point pt, View view, View ancestor) {
        View cur = view;
        while (cur != null && cur != ancestor) {
            pt.x += cur.getLeft() - cur.getScrollX();
            pt.y += cur.getTop() - cur.getScrollY();
            ViewParent parent = cur.getParent();
            cur = parent instanceof View ? (View) parent : null;
        }
        return pt;
    }

    /** A short description of a view for logs: class, id name and size. */
    public static String easyViewStr(View view) {
        if (view == null) {
            return "null";
        }
        String idName = "no-id";
        if (view.getId() != View.NO_ID) {
            try {
                idName = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                idName = String.valueOf(view.getId());
            }
        }
        return view.getClass().getSimpleName() + "[" + idName + ", " + view.getWidth() + "x" + view.getHeight() + "]";
    }
}
