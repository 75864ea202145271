/*
 * Provides one ViewPager page per picture path, each inflated fresh with a zoomable view and
 * loaded through FrescoUtils at full screen size. Paths without Constant.BASE_URL are turned into
 * file URIs first. Because getItemPosition always returns POSITION_NONE, notifyDataSetChanged
 * recreates every page, which is how deletions show up.
 */
package com.evtara.hmcx.release;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.evtara.hmcx.R;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.details.ZoomableDrawView;

import java.util.List;

/**
 * ViewPager的适配器
 */

public class PicturePagerAdapter extends PagerAdapter {
    private final List<String> data;//数据源
    private final Context context;//上下文对象

    PicturePagerAdapter(Context context, List<String> data) {
        this.data = data;
        this.context = context;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.adapter_picture, null);
        //大图的dv
        ZoomableDrawView sdv_picture = (ZoomableDrawView) view.findViewById(R.id.sdv_picture);//获取dv
        String path = data.get(position);
        if (!path.contains(Constant.BASE_URL)) {
            path = "file:///" + path;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        FrescoUtils.loadCompress(Uri.parse(path), sdv_picture, metrics.widthPixels, metrics.heightPixels);//填充图片
        //为了防止OOM采用屏幕的大小作为加载参数
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as gone, so each data change rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so identity is enough.
        return view == object;
    }
}
