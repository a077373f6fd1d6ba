/*
 * Pager adapter for the five tabs: favourites, statistics, position, fragment and name. It owns
 * one instance of each page fragment, and getItem returns those same instances by tab index. Tab
 * titles come from MainActivity.strings, and public getters let other code reach the live
 * fragments directly.
 */
package com.QuaroLia.GoMoves;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class CustomPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentFavorites fragmentFavorites = new FragmentFavorites();
    private FragmentStatistic fragmentStatistic = new FragmentStatistic();
    private FragmentPosition fragmentPosition = new FragmentPosition();
    private FragmentFragment fragmentFragment = new FragmentFragment();
    private FragmentName fragmentName = new FragmentName();

    /**
     * Replaces the fragments made by the field initialisers with fresh ones, so every getter
     * returns an instance made here.
     */
    CustomPagerAdapter(FragmentManager fragmentManager, Context context){
        super(fragmentManager);
        fragmentFavorites = new FragmentFavorites();
        fragmentStatistic = new FragmentStatistic();
        fragmentPosition = new FragmentPosition();
        fragmentFragment = new FragmentFragment();
        fragmentName = new FragmentName();
    }

    /**
     * Field initialisers run before the constructor body, so MainActivity.strings must already be
     * set when an adapter is created.
     */
    private String[] fragments = {
            MainActivity.strings.getString(R.string.tab_review),
            MainActivity.strings.getString(R.string.tab_statistics),
            MainActivity.strings.getString(R.string.tab_position),
            MainActivity.strings.getString(R.string.tab_fragment),
            MainActivity.strings.getString(R.string.tab_name)
    };

    @Override
    public int getCount() {
        // The title array fixes the tab count at five, matching switch cases 0 to 4 in getItem.
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {

        // Any position outside 0 to 4 falls through to null.
        switch (position){
            case 0:
                return fragmentFavorites;
            case 1:
                return fragmentStatistic;
            case 2:
                return fragmentPosition;
            case 3:
                return fragmentFragment;
            case 4:
                return fragmentName;
        }

        return null;
    }

    /**
     * These getters return the instances getItem gives the pager, so other code can reach the live
     * pages.
     */
    public FragmentFavorites getFragmentFavorites() {
        return fragmentFavorites;
    }

    public FragmentStatistic getFragmentStatistic() {
        return fragmentStatistic;
    }

    public FragmentPosition getFragmentPosition() {
        return fragmentPosition;
    }

    public FragmentFragment getFragmentFragment() {
        return fragmentFragment;
    }

    public FragmentName getFragmentName() {
        return fragmentName;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 4 throw ArrayIndexOutOfBoundsException, as the title array has
        // five entries.
        return fragments[position];
    }
}
