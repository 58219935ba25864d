package com.norlario.smarthome.adapter;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages for a ViewPager, one fragment per added page, with the page titles shown as the tabs of
 * the linked TabLayout.
 */
public class TabLayoutAdapter extends FragmentPagerAdapter {
    private final ViewPager viewPager;
    private final List<String> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public TabLayoutAdapter(FragmentManager fm, TabLayout tabLayout, ViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    /** Adds a page showing a new instance of the fragment class, with args as its arguments. */
    public void addFragment(String title, Class<? extends Fragment> fragmentClass, Bundle args) {
        titles.add(title);
        fragments.add(Fragment.instantiate(viewPager.getContext(), fragmentClass.getName(), args));
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
