package com.ixberix.solralin.common;

/**
 * 公共请求数据类
 * 
 */
public class CommonRequestUrl {

    /**
     * 远程请求ip连接
     */
    public static String IP = System.getProperty("changan.server", "https://news-api.example/");

    /**
     * 远程请求页面连接
     */
    public static String remoteUrl = IP + "ChanganService/";
    /*
     * 开机启动页图片地址
     */
    public static String loadPicUrl = "http://media-files.example/movieupload/welcomepic/welcome.txt";
    /*
     * 关于我们路径地址
     */
    public static String aboutUrl = "http://media-files.example/movieupload/about/about.txt";
    /*
     * 分享文字地址
     */
    public static String sharedTextUrl = "http://media-files.example/movieupload/sharedtext/shared_android.txt";
    /*
     * 分享图标地址
     */
    public static String sharedLogoUrl = "http://news-api.example/dg/sharedpic/logo.jpg";

    /**
     * 客户端下载地址
     */
    public static final String CLIENTDOWNLOADURL = "http://media-files.example/movieupload/apk/share/SLDYJAndroid.apk";

    /**
     * 获取新闻列表服务
     */
    public static String GetCANewslistService = remoteUrl + "GetCANewslistService";

    /**
     * APP帖子点赞服务
     */
    public static String AddCASupportService = remoteUrl + "AddCASupportService";

    /**
     * APP添加帖子/评论
     */
    public static String AddCACommentService = remoteUrl + "AddCACommentService";

    /**
     * APP获取帖子/评论
     */
    public static String GetCACommentService = remoteUrl + "GetCACommentService";

    /**
     * APP获取相关新闻数据
     */
    public static String GetCARelativeNewslistService = remoteUrl + "GetCARelativeNewslistService";

    /**
     * APP用户登录
     */
    public static String CALoginService = remoteUrl + "CALoginService";

    /**
     * APP用户注册
     */
    public static String CARegisterService = remoteUrl + "CARegisterService";

    /**
     * APP更新用户信息
     */
    public static String UpdateCAUserInfoService = remoteUrl + "UpdateCAUserInfoService";

    /**
     * APP获取用户密码
     */
    public static String GetUserPasswordService = remoteUrl + "GetUserPasswordService";

    /**
     * APP获取栏目
     */
    public static String GetNewsclassService = remoteUrl + "GetNewsclassService";

    /**
     * APP获取推送服务器信息
     */
    public static String GetDGPushServerinfoService = remoteUrl + "GetDGPushServerinfoService";

    /**
     * APP获取更新信息
     */
    public static String GetDGUpdateInfoService = remoteUrl + "GetDGUpdateInfoService";

    /**
     * 推送消息记录
     */
    public static String AddDGAndroidtokenService = remoteUrl + "AddDGAndroidtokenService";

}
