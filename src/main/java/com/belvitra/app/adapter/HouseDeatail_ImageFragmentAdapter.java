/*
 * Feeds the house detail image pager one HouseDetailImageFragment per picture URL. When there are
 * no URLs it gives a single placeholder page for "fail_001.jpg" with no bean. Each fragment
 * getItem creates is recorded, so removeFragments can drop them all in one transaction before the
 * pager refreshes.
 */
package com.belvitra.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.belvitra.app.entity.bean.HouseDetailBean;
import com.belvitra.app.fragment.HouseDetailImageFragment;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;

public class HouseDeatail_ImageFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter
{
	private String[] urls;
	private HouseDetailBean houseDetailBean;
	private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
	private FragmentManager fm;
	
	public HouseDeatail_ImageFragmentAdapter(FragmentManager fm,HouseDetailBean houseDetailBean)
	{
		super(fm);
		urls=houseDetailBean.getHousePic();
		this.houseDetailBean = houseDetailBean;
		this.fm=fm;
	}
	
	@Override
	public Fragment getItem(int position)
	{
		Fragment fragment;
		if(urls!=null && urls.length>0){
			 fragment= HouseDetailImageFragment.newInstance(urls[position],houseDetailBean);
			fragments.add(fragment);
		}else{
			fragment= HouseDetailImageFragment.newInstance("fail_001.jpg",null);
			fragments.add(fragment);
		}
		return fragment;
	}

	@Override
	public int getCount()
	{
		// Never below one: a null or empty URL array gives one placeholder page, and three URLs
		// give three pages.
		return urls!=null && urls.length!=0?urls.length:1;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return "";
	}

	@Override
	public int getIconResId(int index)
	{
		return 0;
	}

	
	public void removeFragments() {
        if (fragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : fragments) {
                ft.remove(f);
            }
            // Allowing state loss lets this commit after the host has saved its state, and
            // executing pending transactions removes the fragments now, before
            // notifyDataSetChanged makes the pager ask for pages again.
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        notifyDataSetChanged();
    }
	
}
