// Stand-in for the chanven "Android-Cube-Ultra-Ptr" (com.chanven.lib.cptr) pull-to-refresh library, not served by any registry.
package com.chanven.lib.cptr;

import android.view.View;

/**
 * Asked whether a pull may start a refresh, and told when one begins.
 */
public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
