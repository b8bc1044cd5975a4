// Stand-in for the chanven "Android-Cube-Ultra-Ptr" (com.chanven.lib.cptr) pull-to-refresh library, not served by any registry.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/**
 * The frame with the served ultra-ptr classic header (arrow, text, last update time).
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader header;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        header = new PtrClassicDefaultHeader(getContext());
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
