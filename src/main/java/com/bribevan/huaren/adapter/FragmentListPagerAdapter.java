/*
 * Feeds a ViewPager2 from a fixed list of already built fragments: the constructor copies them in,
 * and each position returns the fragment at that index.
 */
package com.bribevan.huaren.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.annotation.NonNull;

import com.bribevan.huaren.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentListPagerAdapter extends FragmentStateAdapter {

    private final ArrayList<BaseFragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(@NonNull FragmentActivity fragmentActivity, List<BaseFragment> fragments) {
        super(fragmentActivity);
        this.fragments.addAll(fragments);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance itself, so position must be below the list size.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
