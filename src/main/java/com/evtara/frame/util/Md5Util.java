/*
 * Hashes a string with MD5 and returns the digest as 32 lowercase hex digits.
 */
package com.evtara.frame.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5(String text){

        byte[] digest=null;
        try {
            MessageDigest md5=MessageDigest.getInstance("md5");

            // getBytes() encodes with the platform default charset.
            md5.update(text.getBytes());
            digest=md5.digest();

        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有md5这个算法！");
        }

        // 转为16进制字符串，并在前面补0到32位
        BigInteger bigInteger =new BigInteger(1,digest);
        // toString(16) drops leading zeros, so a digest whose first byte is 0x0A yields 31 digits
        // before padding.
        String md5code=bigInteger.toString(16);

        while (md5code.length()<32){
            md5code="0"+md5code;
        }
        return  md5code;

    }

}
