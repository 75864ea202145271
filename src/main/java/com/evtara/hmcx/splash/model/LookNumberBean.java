/*
 * Holds the visit-count response of SplashService.loadLookNumber, with the count kept as a string.
 */
package com.evtara.hmcx.splash.model;

public class LookNumberBean {

    public LookPeopeo result;
    public boolean successFlag;
    public Object errCode;
    public Object errMsg;

    public static class LookPeopeo {

        public String allcounts;

    }
}
