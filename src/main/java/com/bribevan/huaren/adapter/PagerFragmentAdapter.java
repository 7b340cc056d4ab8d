/*
 * Feeds a ViewPager2 inside a parent fragment with a fixed list of fragments copied at
 * construction; pages use that fragment's child fragment manager and lifecycle.
 */
package com.bribevan.huaren.adapter;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import androidx.annotation.NonNull;

import com.bribevan.huaren.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PagerFragmentAdapter extends FragmentStateAdapter {
    private final ArrayList<BaseFragment> fragments = new ArrayList<>();

    public PagerFragmentAdapter(@NonNull Fragment fragment, List<BaseFragment> items) {
        super(fragment);
        fragments.addAll(items);
    }

    /**
     * Returns the stored instance for each position instead of creating one.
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
