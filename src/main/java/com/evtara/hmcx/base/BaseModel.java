/*
 * Holds a response's error code, message, result string and success flag.
 */
package com.evtara.hmcx.base;

public class BaseModel {

  public String errCode;
  public String errMsg;
  public String result;
  public boolean successFlag;


}
