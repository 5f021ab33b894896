/*
 * Each constant ties a screen class name to a page key and a Chinese description. getkeyByName
 * turns a class name into its constant, and callers then read the page key or description through
 * the getters. The three fields have public setters and enum constants are single shared
 * instances, so a change made through a setter is seen by every later lookup and getter call in
 * the process.
 */
package com.velrevel.enums;

public enum StatisticsEventEnum
{
    /**
     * UNKNOW is the fallback constant: getkeyByName returns it for any class name that matches no
     * other constant, so its page key "UNKNOW" marks an unrecognised screen.
     */
    UNKNOW("","UNKNOW","没有匹配的情况"),
    
    //影视页面
    VodActivity("VodActivity","filmTab","影视页面"),
    VodDetailActivity("VodDetailActivity","filmDetailPage","影视详情页面"),
    SubCatalogActivity("SubCatalogActivity","moreFilmTypePage","影视栏目下的影视列表页面"),
    FiltrateActivity("FiltrateActivity","filmFilterPage","影视筛选页面"),
    VodHtmlActivity("VodHtmlActivity","baotuanFilmHtmlPage","抱团追剧影视软文页面"),
    VodCommentActivity("VodCommentActivity","baotuanCommentPage","抱团追剧影视评论详情页面"),
    VodCommentListActivity("VodCommentListActivity","baotuanCommentListPage","抱团追剧影视全部评论页面"),
    BaotuanSubCatalogActivity("BaotuanSubCatalogActivity","baotuanFilmSubPage","抱团追剧影视子栏目列表页面"),
    BaotuanShareResourceActivity("BaotuanShareResourceActivity","baotuanShareResourcePage","抱团追剧影视资源分享页面"),
    BaotuanResouceDetailActivity("BaotuanResouceDetailActivity","baotuanResourceDetailPage","抱团追剧影视资源详情页面"),
    BaotuanFiltrateActivity("BaotuanFiltrateActivity","baotuanFilmFilterPage","抱团追剧影视筛选页面"),
    BRecommendListActivity("BRecommendListActivity","baotuanRecommendPage","抱团追剧精选推荐列表页面"),
    VodCommentAddActivity("VodCommentAddActivity","vodAddCommentPahe","影视添加评论页面"),
    
    //直播页面
    LiveActivity("LiveActivity","channelTab","直播页面"),
    TVDetailsActivity("TVDetailsActivity","liveDetailPage","节目详情页面"),

    //应用页面
    AppMainActivity("AppMainActivity","appTab","应用页面"),
    AppDetailActivity("AppDetailActivity","appDetailPage","应用详情页面"),
    AppUpdateActivity("AppUpdateActivity","appUpdatePage","应用更新页面"),
    AppUnInstallActivity("AppUnInstallActivity","appUninstallPage","应用卸载页面"),
    AppSpeedActivity("AppSpeedActivity","appSpeedPage","应用一键清理页面"),
    AppListActivity("AppListActivity","appSubjectPage","应用专题列表页面"),
    
    //发现页面
    DiscoveryActivity("DiscoveryActivity","discoverTab","发现页面"),
    NetWorkHomeActivity("NetWorkHomeActivity","netWorkMenuPage","全网视频首页菜单页面"),
    NetworkVideoActivity("NetworkVideoActivity","networkVideoPage","全网视频页面"),
    NetworkVideoSearchActivity("NetworkVideoSearchActivity","netWorkSearchPage","全网视频搜索页面"),
    BaiduYunActivity("BaiduYunActivity","baiduWangpanPage","百度云页面"),
    CaptureActivity("CaptureActivity","scanPage","扫码页面"),
    
    //大家都在看页面
    TopChannelActivity("TopChannelActivity","everyoneWatchPage","大家都在肯页面"),
    VodHotActivity1("VodHotActivity1","filmChartsPage","影视排行榜页面"),
    VodHotTopActivity("VodHotTopActivity","filmTopNumPage","精选电影榜单页面"),
    
    //我的页面
    SelfActivity("SelfActivity","myTab","我的页面"),
    SelfCollectActivity("SelfCollectActivity","favoritesPage","收藏页面"),
    SelfMsgActivity("SelfMsgActivity","informationCenterPage","消息页面"),
    LoginBindActivity("LoginBindActivity","loginBindPage","登陆绑定页面"),
    NickNameActivity("NickNameActivity","nicknamePage","修改昵称页面"),
    SelfAboutUsActivity("SelfAboutUsActivity","aboutUsPage","关于我们页面"),
    SelfForgetActivity("SelfForgetActivity","findPasswordPage","忘记密码页面"),
    SelfPhotoActivity("SelfPhotoActivity","localHeadPhotoPage","相册页面(设置头像)"),
    SelfProgramActivity("SelfProgramActivity","myReservationPage","我的预约节目页面"),
    SelfRegisterActivity("SelfRegisterActivity","registPage","个人中心注册页面"),
    SelfSettingActivity("SelfSettingActivity","settingPage","设置页面"),
    UniteLoginActivity("UniteLoginActivity","unitedLoginPage","联合登录页面"),
    AccountInfoActivity("AccountInfoActivity","userDetailsPage","账户信息页面"),
    AccountManageActivity("AccountManageActivity","accountManagePage","账号管理页面"),
    PasswordLoginActivity("PasswordLoginActivity","loginPage","密码登录页面"),
    CodeLoginActivity("CodeLoginActivity","codeLoginPage","验证码登录/密码登录页面"),
    NickModifyActivity("NickModifyActivity","nickModifyPage","昵称修改页面"),
    OldModifyPasswordActivity("OldModifyPasswordActivity","modifyPasswordPage","通过旧密码修改密码页面"),
    PhoneBindingActivity("PhoneBindingActivity","modifyPhonePage","绑定手机页面"),
    PhoneModifyPasswordActivity("PhoneModifyPasswordActivity","phoneModifyPasswordPage","通过手机修改密码页面"),
    PhoneRebindingActivity("PhoneRebindingActivity","phoneRebindingPage","换绑手机页面"),
    SetPasswordActivity("SetPasswordActivity","setPasswordPage","设置密码页面"),
    BelneLiaModifyActivity("BelneLiaModifyActivity","belneLiaModifyPage","视客号修改页面"),
    SystemMsgActivity("SystemMsgActivity","systemMsgPage","系统消息页面"),
    UserProtocolActivity("UserProtocolActivity","userProtocolPage","用户协议页面"),

    //连接设备
    ConnectDeviceActivity("DeviceConnectActivity","connectPage","连接设备页面"),
    ConnectDeviceSuccess("ConnectDeviceSuccess","connectSuccessPage","连接设备成功页面"),
    ConnectDeviceFail("ConnectDeviceFail","connectFailPage","连接设备失败页面"),
    
    //帮助中心
    HelpConsultActivity("HelpConsultActivity","consultPage","在线咨询页面"),
    HelpCourseActivity("HelpCourseActivity","userGuidePage","使用教程页面"),
    WebViewActivity("WebViewActivity","helpH5Page","帮助中的H5页面"),
    HelpFeedbackActivity("HelpFeedbackActivity","helpPage","帮助反馈页面"),
    /**
     * The lookup name here is "DeviceHelpMethodActivity", not the constant name, so
     * getkeyByName("HelpMethodActivity") yields UNKNOW.
     */
    HelpMethodActivity("DeviceHelpMethodActivity","TVInstallationMethodsPage","电视端安装页面"),
    HelpTweetActivity("HelpTweetActivity","complainPage","我要吐槽页面"),
    
    //设备诊断
    DeviceCheckCodeActivity("DeviceCheckCodeActivity","deviceCheckCodePage","设备诊断输入连接码页面"),
    DeviceCheckOnlineActivity("DeviceCheckOnlineActivity","deviceCheckingPage","设备正在诊断页面"),
    DeviceCheckResultActivity("DeviceCheckResultActivity","deviceCheckResultPage","设备诊断结果页面"),
    DeviceCheckLogActivity("DeviceCheckLogActivity","deviceCheckLogReportPage","设备诊断结果日志上报页面"),
    
    //本地资源部分页面
    SelfFileActivity("SelfFileActivity","localFilePage","本地文件投屏页面"),
    LocalPhotoActivity("LocalPhotoActivity","localPhotoListPage","本地相册列表页面"),
    LocalPhotoShowActivity("LocalPhotoShowActivity","localPhotoShowPage","本地相册图片展示页面(投屏)"),
    LocalVideoActivity("LocalVideoActivity","localVideoListPage","本地视频页面"),
    /**
     * This constant and LocalVideoPlayActivity share the page key "localVideoShowPage" and the
     * same description, so code that reads only the page key cannot tell the two screens apart.
     */
    LocalVideoShowActivity("LocalVideoShowActivity","localVideoShowPage","本地视频展示页面(投屏)"),
    LocalVideoPlayActivity("LocalVideoPlayActivity","localVideoShowPage","本地视频展示页面(投屏)"),
    
    //搜索
    SearchMainActivity("SearchMainActivity","searchPage","搜索页面"),
    HistoryRecordActivity("HistoryRecordActivity","historyPage","历史记录页面"),
    
    //其他
    TvRemoterActivity("TvRemoterActivity","remoteControlPage","遥控器页面"),
    TvRemoteH5Activity("TvRemoteH5Activity","remoteH5Page","自定义H5遥控器页面"),
    //configureServerAddressPage
    SystemSettingActivity("SystemSettingActivity","configureServerAddressPage","配置服务器页面");
    
    
    /**
     * These fields are not final and each has a public setter, so the values given in the
     * constructor hold only until a setter runs.
     */
    private String className;
    private String pageKey;
    private String desc;
    /**
     * The arguments are class name, page key and description, in that order; className is the only
     * one getkeyByName compares against.
     */
    StatisticsEventEnum(String className,String pageKey,String desc)
    {
        this.className = className;
        this.pageKey = pageKey;
        this.desc = desc;
    }
    
    /**
     * Compares the argument with each constant's class name in declaration order and returns the
     * first match, or UNKNOW if there is none; for example "VodActivity" gives VodActivity, whose
     * page key is "filmTab", while "Foo" gives UNKNOW. A null argument throws
     * NullPointerException, because equals is called on the argument. The result depends on the
     * current className values, not only the declared ones.
     */
    public static StatisticsEventEnum getkeyByName(String className)
    {
        for(StatisticsEventEnum see : StatisticsEventEnum.values())
        {
            if(className.equals(see.getClassName()))
            {
                return see;
            }
        }
        return UNKNOW;
    }
    /**
     * 获取 className
     *
     * @return className
     */
    public String getClassName()
    {
        return className;
    }
    /**
     * 设置 className
     *
     * @param className
     */
    public void setClassName(String className)
    {
        this.className = className;
    }
    /**
     * 获取 pageKey
     *
     * @return pageKey
     */
    public String getPageKey()
    {
        return pageKey;
    }
    /**
     * 设置 pageKey
     *
     * @param pageKey
     */
    public void setPageKey(String pageKey)
    {
        this.pageKey = pageKey;
    }
    /**
     * 获取 desc
     *
     * @return desc
     */
    public String getDesc()
    {
        return desc;
    }
    /**
     * 设置 desc
     *
     * @param desc
     */
    public void setDesc(String desc)
    {
        this.desc = desc;
    }
     
}
