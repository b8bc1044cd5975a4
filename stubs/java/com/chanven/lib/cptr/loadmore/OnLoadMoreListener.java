// Stand-in for the chanven "Android-Cube-Ultra-Ptr" (com.chanven.lib.cptr) pull-to-refresh library, not served by any registry.
package com.chanven.lib.cptr.loadmore;

/**
 * Told when the list has been scrolled to its end and more items should be loaded.
 */
public interface OnLoadMoreListener {

    void loadMore();
}
