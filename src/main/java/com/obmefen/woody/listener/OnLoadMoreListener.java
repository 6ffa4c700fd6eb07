/*
 * Single no-argument callback that asks its implementer to load more items.
 */
package com.obmefen.woody.listener;

public interface OnLoadMoreListener {
    void onLoadMore();
}
