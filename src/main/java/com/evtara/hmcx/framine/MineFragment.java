/*
 * Builds the profile ("mine") screen. onCreateView inflates the layout, and initView routes most
 * rows' clicks to onClick, which opens an activity per row or starts a WeChat share through
 * JShare. Each onVisible compares what the screen shows with the shared Constant.sLoginModel and
 * switches between the logged-in and logged-out layouts. Share results come back through
 * mPlatActionListener as String messages to handler, which turns them into toasts. onVisible uses
 * the views that initView assigned, so it needs onCreateView to have run first.
 */
package com.evtara.hmcx.framine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;

import com.evtara.frame.util.Screen7Util;
import com.evtara.hmcx.R;
import com.evtara.hmcx.base.BaseActivity;
import com.evtara.hmcx.base.BaseFragment;
import com.evtara.hmcx.base.Constant;
import com.evtara.hmcx.column.ColumnBean;
import com.evtara.hmcx.columnsub.ColumnSubActivity;
import com.evtara.hmcx.login.LoginActivity;
import com.evtara.hmcx.login.LoginModel;
import com.evtara.hmcx.manage.BusinessManageActivity;
import com.evtara.hmcx.mine.AboutUsActivity;
import com.evtara.hmcx.mine.LoadHtmlActivity;
import com.evtara.hmcx.mine.MessageRemindActivity;
import com.evtara.hmcx.mine.SettingActivity;

import java.util.HashMap;

public class MineFragment extends BaseFragment implements View.OnClickListener{
    private View view;
    private TextView tv_login;
    private TextView tv_username;
    private View tv_setting;
    private View tv_share;
    private View tv_about_us;
    private TextView tv_manage;  //村长管理
    private TextView title_tv;
    private View manager_line;
    private View tv_report;
    private TextView tv_document;
    private TextView tv_message;
    private View message_line;
    private TextView tv_online_train_tv;
    /**
     * Row height passed to Screen7Util.setViewHeight for six rows, and only when the host activity
     * reports isSevenSize.
     */
    private int height=63;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the fragment, so share
     * results are shown as toasts on that thread whichever thread the callback runs on; msg.obj
     * must be a String or the cast fails.
     */
    private Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            String text=(String) msg.obj;
            // 500 is the duration handed to showMyToast, the same value the install check in
            // onClick uses.
            showMyToast(text,500);
        };
    };
    //这是分享操作的委托方法
    private PlatActionListener mPlatActionListener= new PlatActionListener() {
        // Each callback only posts one outcome text to handler; none of them reads the platform,
        // action code or result map.
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            if(handler!=null){
                Message msg=handler.obtainMessage();
                msg.obj="分享成功";
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onError(Platform platform, int i, int i1, Throwable throwable) {
            if(handler!=null){
                Message msg=handler.obtainMessage();
                // With a null throwable the text ends right after the colon.
                msg.obj="分享失败:"+(throwable!=null?throwable.getMessage():"");
                handler.sendMessage(msg);
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if(handler!=null){
                Message msg=handler.obtainMessage();
                msg.obj="分享取消";
                handler.sendMessage(msg);
            }
        }
    };


    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to
        // container; initView then looks up every row through this field.
        view = inflater.inflate(R.layout.fragment_mine, container, false);

        initView();

        return view;
    }

    private void initView() {
        tv_login = view.findViewById(R.id.login);
        tv_login.setOnClickListener(this);

        tv_manage = view.findViewById(R.id.tv_manage);//村长管理

        tv_setting = view.findViewById(R.id.tv_setting);//设置点击消息

        tv_share = view.findViewById(R.id.tv_share);

        tv_about_us = view.findViewById(R.id.tv_about_us);

        tv_manage.setOnClickListener(this);
        tv_report=view.findViewById(R.id.tv_report);//举报的布局

        tv_username = (TextView)view.findViewById( R.id.login_username );

        tv_report.setOnClickListener(this);
        tv_about_us.setOnClickListener(this);

        tv_share.setOnClickListener(this);

        tv_setting.setOnClickListener(this);
        title_tv =view.findViewById(R.id.title_tv);

        tv_document=view.findViewById(R.id.tv_document);//帮助文档布局
        tv_document.setOnClickListener(this);

        manager_line = view.findViewById(R.id.manager_line);

        tv_message=view.findViewById(R.id.tv_message);//消息提醒

        message_line=view.findViewById(R.id.message_line);

        tv_online_train_tv=view.findViewById(R.id.tv_online_train_tv);//在线培训

        tv_message.setOnClickListener(this);

        tv_online_train_tv.setOnClickListener(this);

        // The cast requires the host to be a BaseActivity, or it throws ClassCastException.
        if(((BaseActivity)getActivity()).isSevenSize()){
          Screen7Util.setViewHeight(getContext(), tv_setting,height);
          Screen7Util.setViewHeight(getContext(), tv_share,height);
          Screen7Util.setViewHeight(getContext(), tv_about_us,height);
          Screen7Util.setViewHeight(getContext(), tv_manage,height);
          Screen7Util.setViewHeight(getContext(), tv_report,height);
          Screen7Util.setViewHeight(getContext(), tv_message,height);
          // Text size 15 goes to the same six rows; tv_document and tv_online_train_tv keep their
          // layout sizes and heights.
          Screen7Util.setTextSize(tv_setting,15);
          Screen7Util.setTextSize(tv_share,15);
          Screen7Util.setTextSize(tv_about_us,15);
          Screen7Util.setTextSize(tv_manage,15);
          Screen7Util.setTextSize(tv_report,15);
          Screen7Util.setTextSize(tv_message,15);
        }

        setTitleName(title_tv,"我 的");

    }

    @Override
    public void onVisible() {
        super.onVisible() ;
        // Login state is read from the view, not the model. showsLoggedOut is true exactly when the
        // username is hidden, which means the screen still shows the logged-out layout.
        boolean showsLoggedOut= tv_username.getVisibility()==View.GONE;
       // Example: after a login that sets result to "success", the first onVisible shows the name,
       // hides the login button and shows the message row; later calls skip this branch because
       // the username is no longer GONE.
       if(showsLoggedOut && Constant.sLoginModel!=null && "success".equals(Constant.sLoginModel.result)){
           tv_username.setText(Constant.sLoginModel.name);
           tv_username.setVisibility(View.VISIBLE);
           tv_login.setVisibility(View.GONE);
           tv_message.setVisibility(View.VISIBLE);
           message_line.setVisibility(View.VISIBLE);

           // This assumes datas is non-null whenever result is "success"; only datas.result may be
           // null here.
           LoginModel.result result=Constant.sLoginModel.datas.result;
           Log.i("TAG",(result!=null?result.isVillageLeader:null)+"isVillageLeader");
           // Only the exact string "1" reveals the manage row; null or any other value leaves its
           // visibility as it was.
           if(tv_manage.getVisibility()==View.GONE && result!=null && "1".equals(result.isVillageLeader)){ //村长
               tv_manage.setVisibility(View.VISIBLE);
           }
       }else if(!showsLoggedOut &&   Constant.sLoginModel==null){
           //已退出登录，恢复未登录状态
           tv_username.setVisibility(View.GONE);
           // Only when the name is shown and the model has been cleared; a non-null model that
           // lacks "success" leaves the screen unchanged. Hiding tv_manage here means the next
           // login decides isVillageLeader again.
           tv_login.setVisibility(View.VISIBLE);
           tv_manage.setVisibility(View.GONE);//村长
           tv_message.setVisibility(View.VISIBLE);
           message_line.setVisibility(View.VISIBLE);

       }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        // Ids with no case here do nothing; tv_username has no listener, so it never reaches this
        // method.
        switch (v.getId()){
            case R.id.login://登陆事件
                LoginActivity.startActivity();
                break;
            case R.id.tv_setting://设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.tv_about_us://关于我们
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.tv_share://分享

                // Without a valid WeChat client the share is abandoned before any parameters are
                // built, and only the toast is shown.
                if ( !JShareInterface.isClientValid( Wechat.Name ) ) {
                    showMyToast( "系统检测到您没有安装微信",500 );
                    return;
                }
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle( "福建扶贫");
                shareParams.setText("福建扶贫项目下载");
                shareParams.setShareType(3);
                shareParams.setUrl("http://cms.example/yscms/cms/app/main.do");

                // The outcome arrives later on mPlatActionListener, not as a return value.
                JShareInterface.share(Wechat.Name, shareParams, mPlatActionListener);

                break;
            case R.id.tv_report://在线举报：打开举报页面
                       // The "report" extra set to true is the only difference from the
                       // online-training row, which opens the same LoadHtmlActivity without it.
                       startActivity(new Intent(getContext(), LoadHtmlActivity.class).putExtra("report", true));

                break;
            case R.id.tv_manage://村长管理
                startActivity(new Intent(getContext(), BusinessManageActivity.class));//进入业务管理
                break;
            case R.id.tv_document://帮助文档
                 // The help-document column is built by hand from fixed module fields, not taken
                 // from a fetched column list, and passed under the "bean" key.
                 Intent intent=new Intent(getContext(), ColumnSubActivity.class);
                 Bundle bundle=new Bundle();
                 ColumnBean.ResultBean bean=new ColumnBean.ResultBean();
                 bean.setMODULEID("5FADA8FCFCB607D8E053C138A8C0311E");
                 bean.setMODULENAME("帮助文档");
                 bean.setTABLENAME("CMS_T_INFORMATION");
                 bean.setTYPECODE("CMS_PAGEMENU");
                 bundle.putSerializable("bean",bean);
                 intent.putExtras(bundle);
                 startActivity(intent);
                 break;
            case R.id.tv_message://消息提醒
                Intent messageIntent=new Intent(getContext(), MessageRemindActivity.class);
                  // With no login model or no user data the tap does nothing. Otherwise the ID
                  // card number is passed in the "cardId" extra.
                  if(Constant.sLoginModel!=null&&Constant.sLoginModel.datas!=null&&Constant.sLoginModel.datas.result!=null){
                      // The ID card number is read only after all three null checks pass; if any
                      // fails, the intent is built but never started.
                      messageIntent.putExtra("cardId",Constant.sLoginModel.datas.result.IDCARD);//身份证号
                      startActivity(messageIntent);
                  }
                break;
            case R.id.tv_online_train_tv://在线培训
                startActivity(new Intent(getContext(), LoadHtmlActivity.class));

                break;
        }
    }

}
