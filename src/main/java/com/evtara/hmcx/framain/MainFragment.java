/*
 * Shows the home page either as a remote web page in a WebView or as a native four-column grid of
 * regions, chosen by the web-URL presenter's answer. onCreateView requests that answer and opens a
 * loading dialog. The web path dismisses the dialog through the page's JavaScript bridge or the
 * web client, and the grid path dismisses it at once and loads regions through MainPresenter on
 * refresh. Region data is cached in the shared static Constant.bean. A click that arrives before
 * that cache is filled is parked while CoverActivity covers the screen, then replayed when data
 * arrives. The query button validates a name or ID number before opening the result screen.
 */
package com.evtara.hmcx.framain;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.evtara.frame.util.AndroidDeviceTools;
import com.evtara.frame.util.LoadAdapter;
import com.evtara.frame.util.VersionTools;
import com.evtara.hmcx.R;
import com.evtara.hmcx.area.AreaLookEndActivity;
import com.evtara.hmcx.area.AreaThreeLevelActivity;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.BaseFragment;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.city.CityActivity;
import com.evtara.hmcx.splash.model.LookNumberBean;
import com.evtara.hmcx.splash.model.SplashBean;
import com.evtara.hmcx.splash.model.WebUrlBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainFragment extends BaseFragment implements View.OnClickListener, MainContract.View, LoadAdapter.OnItemClickListener<SplashBean.ResultBean.SPFListBean>, WebContract.View {
    private TextView title_tv;
    private RecyclerView rv_list;
    private SwipeRefreshLayout swipe_refresh_layout;
    private EditText et_name;

    private TextView search_count_tv;
    /**
     * Holds a click that arrived before Constant.bean was set. onSuccess(SplashBean) replays it,
     * and onFailure drops it.
     */
    private View pendingClickView;
    private LinearLayout version_ll;
    private NestedScrollView nested_scroller_view;
    private WebView loadProgressWebview;
    private RelativeLayout main_title;
    private ProgressDialog mProgressDialog;
    private View view;
    /**
     * Starts empty and is handed to the grid adapter, which fills it from adapter.end results.
     */
    private List<SplashBean.ResultBean.SPFListBean> dataList = new ArrayList<>();
    private MainPresenter mainPresenter = new MainPresenter(this);

    public static Fragment newInstance() {
        return new MainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);
        initView();
        // The web-URL request goes out first because its result decides between web mode and grid
        // mode.
        webUrlPresenter.loadWebUrl();
        // This loading dialog stays up until the chosen mode dismisses it.
        mProgressDialog = ProgressDialog.show(getActivity(), null, "正在加载…");
        dialog = new MainDialog(getContext());
        return view;
    }

    private void initView() {
        title_tv = view.findViewById(R.id.title_tv);
        setTitleName(title_tv, "首 页");
        nested_scroller_view = view.findViewById(R.id.nested_scroller_view);
        loadProgressWebview = view.findViewById(R.id.load_webview);
        main_title = view.findViewById(R.id.main_title);
        view.findViewById(R.id.tv_local).setOnClickListener(this);
        rv_list = view.findViewById(R.id.recycler_view);
        swipe_refresh_layout = view.findViewById(R.id.swipe_refresh_layout);
        ((ImageView) view.findViewById(R.id.iv_person)).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.iv_project)).setOnClickListener(this);
        et_name = view.findViewById(R.id.et_name);
        view.findViewById(R.id.btn_query).setOnClickListener(this);
        rv_list.setNestedScrollingEnabled(true);
        rv_list.setHasFixedSize(false);
        rv_list.setFocusableInTouchMode(false);
        search_count_tv = view.findViewById(R.id.search_count_tv);
        version_ll = view.findViewById(R.id.version_ll);
        // The grid uses four columns.
        rv_list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // The cursor is visible only while the field has focus.
        et_name.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                et_name.setCursorVisible(true);
            } else {
                et_name.setCursorVisible(false);
            }
        });
        // These helpers need the hosting activity, so they are created here rather than at field
        // initialisation, and they are used only by the web-mode methods.
        reloadWeb = new ReloadWeb();
        webViewControl = new WebViewControl(loadProgressWebview, getActivity());
        androidDeviceTools = new AndroidDeviceTools(getActivity());
    }


    @Override
    public void onClick(View view) {
        // When Constant.bean is null the region data has not arrived yet. The click is parked, the
        // cover screen blocks input, and a refresh is started whose success replays the click.
        if (Constant.bean == null) {
            /*稍等*/
            pendingClickView = view;
            startActivity(new Intent(getContext(), CoverActivity.class));
            adapter.beginRefresh();
            return;
        }
        switch (view.getId()) {
            case R.id.btn_query:
                String queryKey = et_name.getText().toString();
                // Checks run in order: empty, then the format must be either a full ID number or
                // all Chinese characters, then the length must be at least 2. For example, "张"
                // passes the format check but fails the length check.
                if (queryKey.isEmpty()) {
                    showMyToast("请输入姓名或身份证号", 500);
                    return;
                }
                if (!(isIdCardNumber(queryKey)) && !(isChinese(queryKey))) {
                    showMyToast("格式不正确", 500);
                    return;
                }
                if (queryKey.length() < 2) {
                    showMyToast("请输入最少2个汉字", 500);
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("queryKey", queryKey);
                intent.setClass(getContext(), AreaLookEndActivity.class);
                intent.putExtra("type", "main");
                startActivity(intent);
                break;
            case R.id.iv_person:
                // The person and project icons open the shared dialog with different title and
                // message arrays.
                dialog.show(R.array.explain_person);
                break;
            case R.id.iv_project:
                dialog.show(R.array.explain_project);
                break;
            case R.id.tv_local:
                AreaThreeLevelActivity.startActivity();
                break;
        }
    }

    @Override
    public void onSuccess(SplashBean bean) {
        // A null bean is ignored. A bean with no result is turned into a failure so the adapter
        // still ends its refresh.
        if (bean == null) return;
        if (bean.getResult() == null) {//后台返回失败
            onFailure("服务器异常");
            return;
        }
        adapter.end(bean.getResult().getSPFList(), null);
        // The bean is cached only after the adapter has its list, so later clicks see data and
        // skip the parking path.
        Constant.bean = bean;
        if (pendingClickView != null) {
            // The finish is posted to the view's queue, so it runs after the replayed onClick
            // below has already started its navigation.
            pendingClickView.post(() -> BaseActivity.getActivity().finish());
            // Constant.bean is now set, so this replay goes through the switch instead of parking
            // again. The field is cleared afterwards so the click is replayed once.
            onClick(pendingClickView);
            pendingClickView = null;
        }
        if (Constant.bean != null) {
            if (Constant.bean.getResult() != null)
                updateVersion(Constant.bean.getResult().getAppVersion());
        } else showMyToast("服务器异常，无法更新版本", 2000);
    }

    @Override
    public void onSuccess(LookNumberBean bean) {
        // The count row is shown only when a result exists. onFailure hides it again.
        if (bean.result != null) {
            version_ll.setVisibility(View.VISIBLE);
            search_count_tv.setText("总查询量： " + bean.result.allcounts + "次  闽ICP备09021177号");
        }
    }

    /**
     * An update is offered only for a non-null server version that VersionTools reports as newer
     * than the installed one.
     */
    private void updateVersion(String serverVersion) {
        if (serverVersion != null) {
            if (VersionTools.haveNewVersion(serverVersion))
                VersionTools.onUpdate(getContext(), true);
        }
    }

    @Override
    public void onFailure(String msg) {
        // On failure the adapter ends its refresh with the message, and a parked click is
        // discarded while the blocking screen is still closed.
        adapter.end(null, msg);
        version_ll.setVisibility(View.GONE);
        if (pendingClickView != null) {
            pendingClickView.post(() -> BaseActivity.getActivity().finish());
            pendingClickView = null;
        }
    }

    public boolean isIdCardNumber(String str) {
        // Matches an 18-character ID: a first digit 1-9, five digits, a four-digit year starting
        // 1-9, a month from 0x or 10-12, a day from 00-31, three digits, then a digit or X/x.
        String regEx = "^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0-2]\\d)|3[01])\\d{3}(\\d|X|x)$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /*是否汉字判断*/
    public boolean isChinese(String string) {
        int n;
        // Every UTF-16 unit must lie from 19968 (U+4E00) up to but not including 40869 (U+9FA5). A
        // single Latin letter or space returns false, and an empty string returns true.
        for (int i = 0; i < string.length(); i++) {
            n = string.charAt(i);
            if (!(n >= 19968 && n < 40869)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onItemClick(LoadAdapter adapter, List list, View itemView, int pos) {
        SplashBean.ResultBean.SPFListBean bean = (SplashBean.ResultBean.SPFListBean) list.get(pos);
        // A region whose STPCOUNT is 0 only gets a toast and does not open the city screen.
        if (bean.getSTPCOUNT() == 0) {
            showMyToast("当前地区的资金还未下达", 500);
            return;
        }
        CityActivity.startActivity(bean.getSPFNAME(),bean.getSPFID());
    }


    /*当前页显示时候的回调*/
    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the page becomes visible, the shared year is reset to the server default,
        // provided data is loaded.
        if (Constant.bean != null && Constant.bean.getResult() != null) {
            Constant.sYear = Constant.bean.getResult().getDefaultYear();
        }
    }

    private ReloadWeb reloadWeb;
    private WebViewControl webViewControl;
    private WebUrlPresenter webUrlPresenter = new WebUrlPresenter(this);
    private AMapLocationClient mLocationClient = null;
    private AMapLocationClientOption mLocationOption;
    private MainDialog dialog, dialogLocation;
    private String locatedArea = "";
    private boolean locationPrompted = false;
    private AndroidDeviceTools androidDeviceTools;
    private PromptDialog.Builder builder;
    private WebUrlBean webUrlBean;
    /**
     * This is the base page for web mode. onLoadWebViewRefresh appends phone parameters to it,
     * while other loads use it as is.
     */
    private String WEB_URL = "https://finance.example/fp/app/";
    private MainGridAdapter adapter;

    private void initLocation() {
        //初始化client
        mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mLocationOption = new AMapLocationClientOption();
        /*
         * 设置高精度定位模式
         */
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
    }

    AMapLocationListener mAMapLocationListener = aMapLocation -> {
        if (aMapLocation != null) {
            aMapLocation.getErrorCode();
        }
    };

    @Override
    public void onSuccess(WebUrlBean bean) {
        // Web mode is chosen only for a non-null bean whose result reports mobile status; anything
        // else falls back to the grid. The version check is repeated here because web mode never
        // reaches onSuccess(SplashBean).
        if (bean != null && bean.getResult().isMobileStatus()) {
            if (Constant.bean != null) {
                if (Constant.bean.getResult() != null)
                    updateVersion(Constant.bean.getResult().getAppVersion());
            } else showMyToast("服务器异常，无法更新版本", 2000);
            onShowWebViewData();
        } else {/*不用网页版或后台出现异常时显示宫格*/
            onShowGridData();
        }
    }

    private void onShowWebViewData() {
        // The native scroller and title are hidden, and WebView features are set before the page
        // loads.
        nested_scroller_view.setVisibility(View.GONE);
        loadProgressWebview.setVisibility(View.VISIBLE);
        webViewControl.setFeatures();
        main_title.setVisibility(View.GONE);
        loadWebview();
        // The web client receives the loading dialog and the reload bridge so it can dismiss the
        // dialog and offer a reload.
        webViewControl.setWebViewWebClient(main_title, mProgressDialog, reloadWeb);
    }

    private void loadWebview() {
        // The bridge is registered as "webUrl" before loadUrl so page scripts can call
        // loadingComplete, callPhoneNumber and openWebUrl.
        loadProgressWebview.addJavascriptInterface(new CompleteWebLoad(), "webUrl");
        loadProgressWebview.loadUrl(WEB_URL);
    }

    private void onShowGridData() {
        // Grid mode has no page to wait for, so the loading dialog closes immediately.
        mProgressDialog.dismiss();
        nested_scroller_view.setVisibility(View.VISIBLE);
        loadProgressWebview.setVisibility(View.GONE);
        adapter = new MainGridAdapter(swipe_refresh_layout, rv_list, dataList);
        adapter.setOnRefreshListener(() -> {
            /*第一次的时候直接获取过来的数据*/
            if (getArguments() != null && getArguments().getBoolean("isInit")) {
                getArguments().putBoolean("isInit", false);
                onSuccess(Constant.bean);
                return;
            }
            mainPresenter.loadData();
        });
        adapter.setOnItemClickListener(this);
        rv_list.setAdapter(adapter);
        // The total query count is requested once, when the grid is built.
        mainPresenter.loadLookNumber();
    }


    @Override
    public void onWebFailure(String msg) {
        // If the web URL cannot be fetched, the fragment still falls back to web mode using the
        // built-in WEB_URL.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        onShowWebViewData();
    }


    /**
     * Methods exposed to page JavaScript run on a WebView thread rather than the UI thread, which
     * is why the handlers they call post their UI work to the WebView.
     */
    public class CompleteWebLoad {
        @JavascriptInterface
        public void loadingComplete(String msg) {
            onLoadWebViewFinish(msg);
        }

        @JavascriptInterface
        public void callPhoneNumber(String phoneNumber) {
            callPhone(phoneNumber);
        }

        @JavascriptInterface
        public void openWebUrl(String webUrl) {
            callWebBrowser(webUrl);
        }

        @JavascriptInterface
        public String getString() {
            // This always returns the fixed number shown in the toast.
            Toast.makeText(getActivity(), "拿到手机号13800000000", Toast.LENGTH_SHORT).show();
            return "13800000000";
        }

        @JavascriptInterface
        public void setString(String value) {

        }
    }

    /**
     * Passed to the web client, which lets the page ask for a reload.
     */
    public class ReloadWeb {
        @JavascriptInterface
        public void reloadWeb(String str) {
            onLoadWebViewRefresh();
        }
    }

    private void onLoadWebViewFinish(String msg) {
        loadProgressWebview.post(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss();
                // An empty message only dismisses the loading dialog, and a non-empty one is also
                // shown as a toast.
                if (!msg.isEmpty()) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void onLoadWebViewRefresh() {
        loadProgressWebview.post(new Runnable() {
            @Override
            public void run() {
                // An empty URL is requested again under a fresh loading dialog. Otherwise the page
                // is reloaded as WEB_URL?phoneNum=<number>&phoneId=<device id>, and the client is
                // reattached.
                if (TextUtils.isEmpty(WEB_URL)) {
                    webUrlPresenter.loadWebUrl();
                    mProgressDialog = ProgressDialog.show(getActivity(), null, "正在加载…");
                } else {
                    loadProgressWebview.loadUrl(WEB_URL + "?" + "phoneNum=" + androidDeviceTools.getPhoneNum() + "&phoneId=" + androidDeviceTools.getDeviceNum());
                    webViewControl.setWebViewWebClient(main_title, mProgressDialog, reloadWeb);
                }
            }
        });
    }


    private void onLocationShowDialog(AMapLocation aMapLocation) {
        // Builds "province,city,district" from the non-null parts; for example, province A, city B
        // and a null district give "A,B,". Assigning from the province restarts the string.
        if (aMapLocation.getProvince() != null) {
            locatedArea = aMapLocation.getProvince() + ",";
        }
        if (aMapLocation.getCity() != null) {
            locatedArea = locatedArea + aMapLocation.getCity() + ",";
        }
        if (aMapLocation.getDistrict() != null) {
            locatedArea = locatedArea + aMapLocation.getDistrict();
        }
        // A prompt is shown, and location stopped, only when a mobile URL exists and some area was
        // found.
        if (webUrlBean.getResult().getMobileUrl() == null) return;
        if (TextUtils.isEmpty(locatedArea)) return;
        showDialog();
        mLocationClient.stopLocation();
    }

    private void showDialog() {
        // The flag is set at once rather than after the 5-second delay, so repeated calls within
        // that delay schedule only one prompt. Confirming reloads the web view.
        if (!locationPrompted) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    builder = new PromptDialog.Builder(getActivity())
                            .setMessage("定位到您在\n" + locatedArea + "\n是否切换至该城市?")
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    onRefreshWebView();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    locationPrompted = true;
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.create().show();
                    locationPrompted = true;
                }
            }, 5000);
            locationPrompted = true;
        }
    }

    /**
     * The bridge is registered again and the base URL reloaded, and a new loading dialog is handed
     * to the client so the page can dismiss it.
     */
    private void onRefreshWebView() {
        loadProgressWebview.addJavascriptInterface(new CompleteWebLoad(), "webUrl");
        loadProgressWebview.loadUrl(WEB_URL);
        mProgressDialog = ProgressDialog.show(getActivity(), null, "正在加载…");
        webViewControl.setWebViewWebClient(main_title, mProgressDialog, reloadWeb);
        locationPrompted = true;
    }

    private void callPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        // NEW_TASK lets the start work from the bridge callback.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void callWebBrowser(String webUrl) {
        // Opens the page's requested URL in an outside app that handles ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
