/*
 * Feeds the intro ViewPager one IntroFragment per entry in the pages list. getCount follows the
 * list's current size, and getItem builds each fragment from its position and the whole list.
 * FragmentPagerAdapter keeps fragments in the given FragmentManager as it sees fit.
 */
package com.cyvelia.big.keyboard.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.intro.IntroFragment;
import app.model.IntroItem;

import java.util.ArrayList;
import java.util.List;

public class IntroPagerAdapter extends FragmentPagerAdapter {

    private List<IntroItem> pages;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public IntroPagerAdapter(FragmentManager fm, List<IntroItem> pages) {
        super(fm);
        this.pages = pages;
        // One null slot per page lets getItem call set(position) without an index error. Pages added
        // to the list later have no slot.
        for (int i = 0; i < pages.size(); i++) {
            fragments.add(null);
        }
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions are zero-based, so the first page's title is "Page 0".
        return "Page " + position;
    }

    // fragments are created lazily and cached per position
    @Override
    public Fragment getItem(int position) {
        // A fragment, once created, is reused. It is built from its position and the full page
        // list.
        if (fragments.get(position) == null) {
            fragments.set(position, IntroFragment.newInstance(position, pages));
        }
        return fragments.get(position);
    }

}
