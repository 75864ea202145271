/*
 * Binds a list of SPFListBean items to grid rows, each showing a trimmed name, an icon picked by
 * the item's code, and a marker shown only for names tagged "（中央）". The constructor fills a
 * code-to-drawable map once. onCreateViewHolder inflates adapter_main into a MyViewHolder that
 * caches its three views, and onBindViewHolder reads the bean, looks up the icon and sets the text
 * and visibility. The row count comes from mList, the list handed to the LoadAdapter superclass.
 */
package com.evtara.hmcx.framain;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtara.frame.util.LoadAdapter;
import com.evtara.hmcx.R;
import com.evtara.hmcx.splash.model.SplashBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainGridAdapter extends LoadAdapter<SplashBean.ResultBean.SPFListBean> {
    /**
     * Keys CZJG001 to CZJG025 map to icon drawables, and onBindViewHolder relies on every code it
     * looks up being one of these keys.
     */
    Map<String, Integer> map = new HashMap<>();

    MainGridAdapter(SwipeRefreshLayout swipeRefreshLayout, RecyclerView recyclerView, List<SplashBean.ResultBean.SPFListBean> mList) {
        super(swipeRefreshLayout, recyclerView, mList);
        map.put("CZJG001", R.drawable.content_icon_fupinfazhan);
        map.put("CZJG002", R.drawable.content_icon_laoqufazhanzhongyang);
        map.put("CZJG003", R.drawable.content_icon_yigongdaizhen);
        map.put("CZJG004", R.drawable.content_icon_shaoshuminzuzijin);
        map.put("CZJG005", R.drawable.content_icon_pinkunnongchangfupin);
        map.put("CZJG006", R.drawable.content_icon_pinkunlinchangfupin);
        map.put("CZJG007", R.drawable.content_icon_caipiaogongyijin);
        map.put("CZJG008", R.drawable.content_icon_zaofugongcheng);
        map.put("CZJG009", R.drawable.content_icon_jizhonganzhiqu);
        map.put("CZJG010", R.drawable.content_icon_xiaoexindai);
        map.put("CZJG011", R.drawable.content_icon_shanhaixiezuo);
        map.put("CZJG012", R.drawable.content_icon_zhengcuntuijin);
        map.put("CZJG013", R.drawable.content_icon_yulujihua);
        map.put("CZJG014", R.drawable.content_icon_gongdaizhenzijin);
        map.put("CZJG015", R.drawable.content_icon_weifanggaizao);
        map.put("CZJG016", R.drawable.content_icon_shaoshuminzufazhan);
        map.put("CZJG017", R.drawable.content_icon_nongcundibao);
        map.put("CZJG018", R.drawable.content_icon_yiliaojiuzhu);
        map.put("CZJG019", R.drawable.content_icon_linshijiuzhu);
        map.put("CZJG020", R.drawable.content_icon_laoqufazhan);
        map.put("CZJG021", R.drawable.content_icon_jiaoyubuzhu);
        map.put("CZJG022", R.drawable.content_icon_difangziranzaihaibuzhu);
        map.put("CZJG023", R.drawable.content_icon_shengjitedafangxunkanghan);
        map.put("CZJG024", R.drawable.content_icon_tedafangxunkanghan);
        map.put("CZJG025", R.drawable.content_icon_ziranzaihaibuzhu);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View itemView = layoutInflater.inflate(R.layout.adapter_main, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, SplashBean.ResultBean.SPFListBean spfListBean) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        String name = spfListBean.getJCNAME();
        // Keeps only the text before the first full-width parenthesis, so "X（中央）" shows as "X"; a
        // name without one is shown whole.
        myViewHolder.tv_name.setText(name.split("（", 2)[0]);
        String zxzjbm = spfListBean.getZXZJBM();
        // The code must have at least four characters followed only by digits, or substring or
        // parseInt throws; for example "CZJG007" parses "007" as 7. The prefix itself is not
        // checked.
        int number = Integer.parseInt(zxzjbm.substring(4));
        // codes beyond the known icon set fall back to the first icon
        if (number > 25) {
            zxzjbm = "CZJG001";
        }
        // map.get returns null for a code that is not a key, and unboxing that into the int
        // parameter throws, so any code numbered 25 or below must match a key exactly.
        myViewHolder.iv_icon.setImageResource(map.get(zxzjbm));
        // Checks the full name, before trimming, for the tag.
        myViewHolder.tv_centre.setVisibility(name.contains("（中央）") ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Holds the row's views, found once when the row is created, so that each bind skips
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tv_name;
        private final ImageView iv_icon;
        private final TextView tv_centre;

        MyViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            iv_icon = view.findViewById(R.id.iv_icon);
            tv_centre = view.findViewById(R.id.tv_centre);
        }
    }
}
