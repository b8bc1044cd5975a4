/*
 * Makes the direct children of a LinearLayout act as a single-choice group. Each child is tagged
 * with its index and given a shared touch listener, and the group keeps the chosen child in
 * selectedView, toggling the View selected state as the choice moves. A selection change can come
 * from a finger press or from setSelected. Both report to the optional OnCheckChangeListener,
 * except for the very first selection.
 */
package com.pridalin.mall.show;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutGroup extends LinearLayout {
	private OnCheckChangeListener listener;
	private View selectedView;
	
	public LinearLayoutGroup(Context context) {
		this(context, null);
	}
	
	public LinearLayoutGroup(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Only children present when inflation finishes get the Integer index tag and the touch
		// listener that getSelected and setSelected rely on; views added later get neither.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setOnTouchListener(touchListener);
			child.setTag(i);
		}
	}
	
	public void setOnCheckChangeLinstener(OnCheckChangeListener listener) {
		this.listener = listener;
	}
	
	public int getSelected() {
		if (selectedView == null) {
			// -1 means nothing has been selected yet, by touch or by setSelected.
			return -1;
		}
		
		return ((Integer)selectedView.getTag()).intValue();
	}
	
	public void setSelected(int position) {
		if (selectedView != null) {
			int old = ((Integer)selectedView.getTag()).intValue();
			
			// Re-selecting the current index does nothing and fires no callback.
			if (old != position) {
				View v = getChildAt(position);
				
				selectedView.setSelected(false);
				v.setSelected(true);
				selectedView = v;
				
				if (listener != null) {
					listener.onCheckChanged(v, position);
				}
			}
		} else {
			// A first selection made in code calls no listener, unlike a later change.
			View v = getChildAt(position);
			v.setSelected(true);
			selectedView = v;
		}
	}
	
	private OnTouchListener touchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Touching the child that is already selected is ignored.
				if (selectedView != v) {
					v.setSelected(true);
					
					if (null != selectedView) {
						selectedView.setSelected(false);
					}
					
					// The listener is skipped on the first touch, when no child was selected
					// before.
					if (listener != null && null != selectedView) {
						int position = (Integer)v.getTag();
						listener.onCheckChanged(v, position);
					}
					
					selectedView = v;
				}
				break;
			default:
				break;
			}
			
			// Returning false leaves the event unconsumed, so the child's own touch and click
			// handling still runs.
			return false;
		}
	};
	
	public interface OnCheckChangeListener {
		void onCheckChanged(View v, int position);
	}
}
