/*
 * Holds one district-list response: a success flag and a result whose districtInfo entries each
 * carry an id and a name. DistrictPresenter overwrites the result's levelNO and index with the
 * requested level and request counter. The picker uses those two values to route clicks and to
 * drop stale replies.
 */
package com.evtara.hmcx.business;

import java.util.List;

/**
 * 获取地区列表实体类
 *
 */
public class DistrictBean {

    private ResultBean result;
    private boolean successFlag;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public boolean isSuccessFlag() {
        return successFlag;
    }

    public void setSuccessFlag(boolean successFlag) {
        this.successFlag = successFlag;
    }

    public static class ResultBean {

        /**
         * Request counter copied from the call that produced this result; compared against the
         * picker's latest counter.
         */
        private int index;
        /**
         * Level the result was requested for; the picker switches on it to decide which pick a
         * tapped row sets.
         */
        private int levelNO;
        private List<DistrictInfoBean> districtInfo;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getLevelNO() {
            return levelNO;
        }

        public void setLevelNO(int levelNO) {
            this.levelNO = levelNO;
        }

        public List<DistrictInfoBean> getDistrictInfo() {
            return districtInfo;
        }

        public void setDistrictInfo(List<DistrictInfoBean> districtInfo) {
            this.districtInfo = districtInfo;
        }

        public static class DistrictInfoBean {

            /**
             * Id of the district, sent as superId when loading the next level down.
             */
            private String GUID;
            private String NAME;

            public String getGUID() {
                return GUID;
            }

            public void setGUID(String GUID) {
                this.GUID = GUID;
            }

            public String getNAME() {
                return NAME;
            }

            public void setNAME(String NAME) {
                this.NAME = NAME;
            }
        }
    }
}
