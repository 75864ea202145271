/*
 * Holds mutable global state: server URLs that initIp overwrites from saved settings, cached login
 * and splash data, and values shared across screens.
 */
package com.evtara.hmcx.base;

import com.evtara.hmcx.login.LoginModel;
import com.evtara.hmcx.splash.model.SplashBean;

public class Constant {
  /**
   * url地址
   */
  public static String BASE_URL = "http://portal.example/yscms/";
  public static String LOGIN_URL = "http://portal.example/fportal/login/httpServer";
  public static String WEB_URL = "http://portal.example/moserver/";


  /**
   * Sp缓存
   */
  public static LoginModel sLoginModel;//登录缓存
  public static SplashBean bean;//广告缓存
  /**
   * 全局变量
   */
  public static String sYear; //主页面扶贫任务所载的年份
  public static String DISTRICT_ID = "6B9E6B70C8784DB381AFAAD16EE82505"; //扶贫任务所属区域

  /**
   * Seven level labels, indexed 0 to 6.
   */
  public static String[] LEVELNO_ARRAY = {"中央", "省", "市", "区/县", "乡/镇", "村", "企业"};
}
