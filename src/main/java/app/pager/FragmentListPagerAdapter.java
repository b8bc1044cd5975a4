/*
 * Pager adapter backed directly by the caller's fragment list: page i is list item i, and the page
 * count is the list size.
 */
package app.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.wellavik.livebroadcast.common.BaseFragment;

import java.util.List;

/**
 * One page per fragment of the list, in list order.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied, so later edits to it change what the pager
        // reports.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
