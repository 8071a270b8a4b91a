/*
 * Shows a fixed list of prebuilt views as ViewPager pages: each page adds the list's view at that
 * position to the container and returns that same view as its page key, so identity comparison
 * matches pages to views and removal looks the view up again by position.
 */
package com.ixvivik.txq.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;

    /**
     * The list is kept by reference, so pages reflect the caller's list as it is at each call.
     */
    public ViewListPagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    /**
     * 1：判断是否由对象生成界面
     * 2：是，返回true，否则返回false
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 返回要滑动的VIew的个数
     */
    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    /**
     * 1:销毁view，2：从集合中获取要销毁的view，3：从指定position销毁
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    /**
     * 1:实例化加载界面。2：从集合中获取对应的view对象进行界面加载
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));

        return views.get(position);
    }
}
