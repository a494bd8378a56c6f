/*
 * Finds a device position through the Android LocationManager, choosing the best enabled provider
 * for coarse accuracy and returning its cached fix. When nothing is cached, it registers the
 * caller's listener for updates, so a fresh position may arrive only later through that callback.
 */
package com.ixberix.solralin.tools;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

public class LocationTools
{
    private LocationManager mLocationManager;
    
    public LocationTools(Context context)
    {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
    
    public Location getLocation(LocationListener locationListener)
    {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setBearingRequired(false);
        criteria.setBearingRequired(false);// 方向
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_HIGH);// 耗电
        criteria.setSpeedRequired(false);// 速度
        // enabledOnly is true, so only providers that are switched on are considered, which is why
        // null here means none is available.
        String currentProvider = mLocationManager.getBestProvider(criteria, true);
        
        Log.d("Location", "currentProvider: " + currentProvider);
        if (currentProvider == null)
        {
            // 定位服务全部关闭：没有可用的位置
            return null;
        }
        Location currentLocation;
        
        currentLocation = mLocationManager.getLastKnownLocation(currentProvider);
        if (currentLocation == null)
        {
            // 没有缓存位置时请求更新
            mLocationManager.requestLocationUpdates(currentProvider, 0, 0, locationListener);
        }
        // The cache is read again after the request, but this can still be null because updates
        // arrive asynchronously through the listener.
        currentLocation = mLocationManager.getLastKnownLocation(currentProvider);
        return currentLocation;
    }
}
