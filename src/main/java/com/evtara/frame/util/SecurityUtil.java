/*
 * Hex-encodes MD5 or SHA-1 digests of byte arrays as uppercase strings, two characters per byte.
 */
package com.evtara.frame.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SecurityUtil
{

    private char[] hexChar=
    {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};


    public String getMD5(byte[] data)
    {

        return digest("MD5",data);


    }

    public String getSHA1(byte[] data)
    {
        // "SHA" is the standard Java algorithm name for SHA-1.
        return digest("SHA",data);
    }

    private String digest(String algorithm,byte[] data)
    {
        MessageDigest md=null;

        try
        {
            md=MessageDigest.getInstance(algorithm);



        }
        catch (NoSuchAlgorithmException e) {e.printStackTrace();}


        return hashString(md.digest(data));
    }


    private String hashString(byte[] data)
    {
        // Capacity is two characters per byte, for example 32 for a 16-byte MD5 digest.
        StringBuilder sb=new StringBuilder(data.length<<1);


        for (byte item: data)
        {

            // Masking before the unsigned shift keeps negative bytes in range: byte 0xAB (-85)
            // gives 0xA0 >>> 4 = 10, so 'A', then 0x0B gives 'B'.
            sb.append(hexChar[(item & 0xF0)>>> 4]);
            sb.append(hexChar[item & 0x0F]);
        }
    return sb.toString();
    }

}
