// Stand-in for the SwipeMenuListView fork (com.pulltorefresh.swipemenu): fills each row's menu.
package com.pulltorefresh.swipemenu;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
