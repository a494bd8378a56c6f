/*
 * Stable codes and keys: login state ints, news layout type and media mark codes kept as strings,
 * and preference file names and keys for location and guide pages. It also holds mutable static
 * fields with the latest location result and air quality text, shared by any code that reads them.
 * Province, city and district start as empty strings, but coordinate and address start as null, so
 * readers must handle both.
 */
package com.ixberix.solralin.common;

public class CommonStaticData {

    /**
     * 以下是比较稳定的状态，不需要经常设置和修改
     */

    /**
     * 当前登录状态
     */
    public static final int LOGINSTATE_NONE = 0; // 当前没有登录
    /**
     * The login state codes are distinct ints from 0 for "not logged in" to 3.
     */
    public static final int LOGINSTATE_NORMAL = 1; // 普通账号登录
    public static final int LOGINSTATE_SINA = 2; // 新浪账号登录
    public static final int LOGINSTATE_QQ = 3; // QQ账号登录

    /**
     * 新闻类型：1标题新闻 2 普通小图新闻 3 组图新闻 4 单图新闻 5 大图新闻
     */
    public static final String TYPE_NEWS = "1";
    /**
     * Type codes are the strings "1" to "5", so compare them with equals rather than ==.
     */
    public static final String TYPE_SMALLPIC = "2";
    public static final String TYPE_PICS = "3";
    public static final String TYPE_SINGLEPIC = "4";
    public static final String TYPE_BIGPIC = "5";

    /**
     * 标志 0 无 1 图片 2 视频 3音频
     */
    public static final String MARK_NO = "0";
    /**
     * Mark codes are the strings "0" to "3"; compare them with equals.
     */
    public static final String MARK_PICS = "1";
    public static final String MARK_VIDEO = "2";
    public static final String MARK_AUDIO = "3";

    /**
     * 位置信息相关 key名+位置信息
     */
    public static String SP_LOCATION = "location";
    public static String KEY_LOCATION_PROVINCE = "loc_province";
    public static String KEY_LOCATION_CITY = "loc_city";
    public static String KEY_LOCATION_DISTRICT = "loc_district";

    /**
     * Starts false until location code sets it; until then the location strings keep their initial
     * empty or null values.
     */
    public static boolean LOCATION_SUCCESS = false;
    /**
     * 定位信息 省份
     */
    public static String LOCATION_PROVINCE = "";
    /**
     * 定位信息 城市
     */
    public static String LOCATION_CITY = "";
    /**
     * 定位信息 区
     */
    public static String LOCATION_DISTRICT = "";
    /**
     * 定位信息 经纬度
     */
    public static String LOCATION_COORDINATE = null;
    /**
     * 定位信息 具体地址
     */
    public static String LOCATION_ADDRESS = null;
    /**
     * 空气质量 数据
     */
    public static String LOCATION_PM = "暂无数据";

    /**
     * 启动页面图片路径
     */
    public static String SP_LOADURL = "loadurl";

    /**
     * 引导页面是否已显示
     */
    public static String SP_GUIDE_All = "guideall";

    /**
     * 订阅引导页面
     */
    public static String SP_GUIDE_DINGYUE = "guidedingyue";

    /**
     * 手势照片引导页面
     */
    public static String SP_GUIDE_HANDSPHOTO = "guidehandsphoto";

    /**
     * A separate array from CommonData.fontSizes, so changing an element in one leaves the other
     * unchanged.
     */
    public static int[] fontSizes = { 3, 4, 5 }; // 字体大小
}
