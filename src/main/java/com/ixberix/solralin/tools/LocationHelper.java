/*
 * Reads the shared coordinate string in CommonStaticData, expected as "latitude,longitude", and
 * returns one half of it as text. Both getters split it the same way, so "31.2,121.4" gives
 * latitude "31.2" and longitude "121.4". A null, empty or non-two-part value yields null.
 */
package com.ixberix.solralin.tools;

import com.ixberix.solralin.common.CommonStaticData;

/**
 * 从定位坐标字符串（"纬度,经度"）中读取经纬度
 */
public class LocationHelper
{
    /**
     *  获取经度(即东西方向位置)，坐标无效时返回 null
     */
    public static String getLongitude()
    {
        String lonStr = null;
        if (CommonStaticData.LOCATION_COORDINATE == null || CommonStaticData.LOCATION_COORDINATE.equals(""))
        {
            return lonStr;
        }
        // split drops trailing empty parts, so "31.2," gives a single element and is rejected by
        // the length check below.
        String[] str = CommonStaticData.LOCATION_COORDINATE.split(",");
        if (str == null || str.length != 2)
        {
            return lonStr;
        }
        lonStr = str[1];
        return lonStr;
    }
    
    /**
     *  获取纬度(即南北方向位置)，坐标无效时返回 null
     */
    public static String getLatitude()
    {
        String latStr = null;
        if (CommonStaticData.LOCATION_COORDINATE == null || CommonStaticData.LOCATION_COORDINATE.equals(""))
        {
            return latStr;
        }
        String[] str = CommonStaticData.LOCATION_COORDINATE.split(",");
        if (str == null || str.length != 2)
        {
            return latStr;
        }
        latStr = str[0];
        return latStr;
    }
}
