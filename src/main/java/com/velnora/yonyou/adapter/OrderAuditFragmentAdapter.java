/*
 * Supplies ViewPager pages from a fixed list of fragments. Page n is the fragment at index n, and
 * the page count is the list size.
 */
package com.velnora.yonyou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 订单详情的两页: 主单据和商品明细
 */
public class OrderAuditFragmentAdapter extends FragmentPagerAdapter {
    /**
     * List order is page order; the list is kept by reference, not copied.
     */
    private List<Fragment> fragmentList;

    public OrderAuditFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
