/*
 * Holds a two-level district tree: a title, the first-level list shi, and xianArray, where
 * xianArray[i] lists the children of shi.get(i). The two-argument constructor marks a failure
 * through errMsg.
 */
package com.evtara.hmcx.area;

import com.evtara.hmcx.base.BaseModel;

import java.util.ArrayList;

public class AreaModel extends BaseModel {


    public String title;
    public ArrayList<Data> shi;
    public ArrayList[] xianArray;



    public AreaModel() {
        super();
    }

    /**
     * A non-null errMsg is what AreaPresenter's onNext treats as failure.
     */
    public AreaModel(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public AreaModel(String title, ArrayList<Data> shi, ArrayList[] xianArray) {
        this.title = title;
        this.shi = shi;
        this.xianArray = xianArray;
    }

    public static class Data {

        public String NAME;
        public String DISTRICTID;

        public Data(String NAME, String DISTRICTID) {
            this.NAME = NAME;
            this.DISTRICTID = DISTRICTID;
        }
    }


}
