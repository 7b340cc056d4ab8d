/*
 * Supplies a ViewPager2 hosted by an activity with a fixed set of fragments, copied from the given
 * list at construction so later changes to the caller's list do not reach the pager.
 */
package com.bribevan.huaren.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.annotation.NonNull;

import com.bribevan.huaren.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends FragmentStateAdapter {

    private final ArrayList<BaseFragment> fragments = new ArrayList<>();

    public FragmentPagerAdapter(@NonNull FragmentActivity activity, List<BaseFragment> items) {
        super(activity);
        fragments.addAll(items);
    }

    /**
     * Hands back the stored instance for each position rather than building a new fragment.
     */
    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
