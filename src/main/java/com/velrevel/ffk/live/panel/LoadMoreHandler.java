/*
 * Callback the load-more container fires to request the next page.
 */
package com.velrevel.ffk.live.panel;

public interface LoadMoreHandler {
	void onLoadMore(final LoadMoreContainer loadMoreContainer);
}
