// Stand-in for the chanven "Android-Cube-Ultra-Ptr" (com.chanven.lib.cptr) pull-to-refresh library, not served by any registry.
package com.chanven.lib.cptr;

import android.view.View;

/**
 * Allows a refresh when the content cannot scroll up any further.
 */
public abstract class PtrDefaultHandler implements PtrHandler {

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }
}
