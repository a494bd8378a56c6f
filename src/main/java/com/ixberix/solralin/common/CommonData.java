/*
 * Central store of shared constants: Intent extra keys, storage directory paths, preference file
 * names and keys for settings and the signed-in user, font size tables, and one mutable reference
 * to the current screen. Every field is public static and most are not final, so any code can read
 * or reassign them at runtime. The path constants are built once, when the class is initialised,
 * from the root data directory. The Intent keys are what JumpTools writes, so any screen reading
 * those extras must use the same fields.
 */
package com.ixberix.solralin.common;

import android.app.Activity;

public class CommonData {

    /**
     * Three values held by index 0 to 2; the same values are also kept in a separate array in
     * CommonStaticData.
     */
    public static int[] fontSizes = { 3, 4, 5 };
    /**
     * Three values, 16, 20 and 24, also indexed 0 to 2.
     */
    public static int[] fontSize = { 16, 20, 24 };
    /**
     * Keys for Intent extras; JumpTools puts the news id, title and topic id under these.
     */
    public static String INTENT_NEWS_BEAN = "newsbean";
    public static String INTENT_NEWS_ID = "newsid";
    public static String INTENT_NEWS_TITLE = "newstitle";
    public static String INTENT_NEWS_TOPIC = "newstopicid";
    public static String INTENT_VIDEO_URL = "newsvideo";
    public static String INTENT_PHOTOPATH = "photopath";
    public static String INTENT_BROKEN_SDCARD = "sdcard";
    public static String INTENT_BROKEN_CAMERA = "camera";

    public static String BASE_DIR = "changan";
    public static String IMAGES = "images";
    /**
     * Derived paths are fixed at class load: the cache path resolves to
     * "/gdwx/solralin/changan/data/cache" and the user image path to
     * "/gdwx/solralin/changan/data/userimages".
     */
    public static final String ROOT_DIR_PATH = "/gdwx/solralin/changan/data";
    public static final String CACHE_DIR_PATH = ROOT_DIR_PATH + "/cache";
    public static String USERIMAGES = ROOT_DIR_PATH + "/userimages";
    /**
     * Holds the application package name, which differs from the Java package of this class.
     */
    public static final String PACKEAGENAME_APP = "com.ixberix.changan";
    /**
     * Defaults to false; it is mutable, so any code may switch it.
     */
    public static boolean isTest = false;

    public static String SPWELCOME = "welcome";
    public static String SPVERSION = "VERSION"; // SharedPreferences版本更新

    /**
     * 最后刷新时间 id：refreshtime
     */
    public static String SPREFRESHTIME = "refreshtime";

    /**
     * 用户坐标位置 id：user_coordinate
     */
    public static String SPCOORDINATE = "user_coordinate";

    /**
     * 用户地址信息 省市区域 id：user_location
     */
    public static String SPLOCATION = "user_location";

    /**
     * Feed点赞记录 id：feedsrecord
     */
    public static String SPFEEDSRECORD = "feedsrecord";

    /**
     * 评论信息 id：commentinfo
     */
    public static String SPCOMMENTINFO = "commentinfo";

    /**
     * 新闻评论记录信息 id：commentid
     */
    public static String SPCOMMENTID = "commentid";

    /**
     * 设置 设置列表 id：setting
     */
    public static String SPSETTINGNAME = "setting";

    /**
     * 无图模式 id：showpic
     */
    public static String SPSHOWPICTURE = "showpic";

    /**
     * 字体大小 id： fontsize
     */
    public static String SPFONTSIZE = "fontsize";

    /**
     * 字体大小id
     */
    public static String SPFONTSIZEID = "fontsizeid";

    /**
     * 获取Feed模式 id：isfeeds
     */
    public static String SPFEEDSMODE = "isfeeds";

    /**
     * 推送公告记录 id：notifiedid
     */
    public static String SPNOTIFIEDID = "notifiedid";

    /**
     * 个人信息登录信息
     */
    public static String SP_USERINFO = "userinfo";

    /**
     * Keys for the individual stored user profile values; each string is distinct, so no two
     * fields overwrite each other.
     */
    public static String KEY_USERUID = "user_uid";
    public static String KEY_USERNAME = "user_name";
    public static String KEY_USERPASSWORD = "user_password";
    public static String KEY_USERPOINT = "user_point";
    public static String KEY_USERNICKNAME = "user_nickname";
    public static String KEY_USERREALNAME = "user_realname";
    public static String KEY_USEREMAIL = "user_email";
    public static String KEY_USERSTREET = "user_street";
    public static String KEY_USERADDRESS = "user_address";
    public static String KEY_USERSEX = "user_sex";
    public static String KEY_USERBIRTHDAY = "user_birthday";
    public static String KEY_USERPHONENUM = "user_phonenum";
    public static String KEY_USERFACEPICURL = "user_facepicurl";
    public static String KEY_USERSUPPORTNUM = "user_supportnum";
    public static String KEY_USERATTENTIONNUM = "user_attentionnum";
    public static String KEY_USERPRONUM = "user_pronum";

    /**
     * 当前界面
     */
    public static Activity currentActivity;

}
