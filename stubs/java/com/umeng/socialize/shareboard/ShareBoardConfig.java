// Stand-in for Umeng Share 6.x (com.umeng.socialize.shareboard.ShareBoardConfig): share board look.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_NONE = 0;
    public static final int BG_SHAPE_CIRCULAR = 1;
    public static final int BG_SHAPE_ROUNDED_SQUARE = 2;

    private int mMenuBgShape = BG_SHAPE_CIRCULAR;
    private String mTitle = "分享到";

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        mMenuBgShape = shape;
        return this;
    }

    public int getMenuItemBackgroundShape() {
        return mMenuBgShape;
    }

    public ShareBoardConfig setTitleText(String title) {
        mTitle = title;
        return this;
    }

    public String getTitleText() {
        return mTitle;
    }
}
