package com.evtara.hmcx.manage;

/**
 * app/updateStatusCWGK.do的数据解析类：撤回、发布、删除的结果，调用方不读取其中的字段
 */
public class BusinessFunctionBean {
}
