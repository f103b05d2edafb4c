// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout.api.RefreshLayout): what the
// refresh and load-more listeners may do with the layout that called them.
package com.scwang.smartrefresh.layout.api;

/**
 * The stub declares only three of the many methods of the library's RefreshLayout interface.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableLoadMore(boolean enabled);
}
