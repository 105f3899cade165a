/*
 * Holds the app's server request paths as string constants. Many are built by joining private
 * prefixes such as /user, /item, /system, /userItems, /credits and /activity with endpoint
 * suffixes. None of them contains a host or scheme, only a path starting with a slash. Most are
 * final constants; ITEM_CAT_CHILD, ITEM_DETAIL and ITEM are non-final statics.
 */
package com.norrotix.fingertipapp.app;

public final class RequestURLDef {

    /*--------------------------------系统级别-----------------------------------*/
    /** 初始化请求url */
    public static final String FEEDBACK = "/feedback";

    /** 获取APP升级信息的url */
    public static final String UPDATE_REQUEST_URL = FEEDBACK + "/getAppUpdateInfo";

    /** app提交反馈信息的url */
    public static final String FEEDBACK_REQUEST_URL = FEEDBACK + "/commitSuggestion";

    /** 获取特殊引导页的url */
    public static final String USER_PUBLICITY_PAGE = FEEDBACK + "/getAdPage";

    /** 建议热门搜索词请求url */
    public static final String HOT_WORD_REQUEST_URL = "/search/suggestWords";

    /**
     * Singular prefix for single-item paths, e.g. ITEM_PATH + "/detail" gives "/item/detail". It
     * is distinct from ITEMS, "/items", further down.
     */
    private static final String ITEM_PATH = "/item";

    /**
     * Used only through SYSTEM_CATS, SYSTEM_STYLES and SYSTEM_MENUS. SYSTEM_MESSAGE_LIST and
     * SPECIAL_EVENT_LIST write "/system" out literally instead.
     */
    private static final String SYSTEM = "/system";

    /**
     * Prefix for the user endpoints. Prefixes can chain: USER + "/checkin" + "/query" gives
     * "/user/checkin/query".
     */
    private static final String USER = "/user";

    // 登陆
    private static final String LOGIN = "/login";

    // 获取消息
    public static final String USER_NOTICE = "/message/page";

    // 用户收到的通知
    public static final String USER_TOPICS = USER + "/topics";

    // 用户信息
    public static final String USER_INFO = USER + "/info";
    
    // 注册
    public static final String USER_REGISTER = USER + "/register";
    
    // 修改密码
    public static final String USER_EDIT = USER + "/edit";
    
    // 登陆
    public static final String USER_LOGIN = USER + "/login";
    
    // 更新token
    public static final String USER_UPDATETOKEN = USER + "/updateToken";

    // 常规登陆
    public static final String LOGIN_URL = LOGIN + "/taobao";

    // 修改消息为已读
    public static final String REPLAY_MESSAGE_LIST = "/replymessage/list";

    // 系统消息列表
    public static final String SYSTEM_MESSAGE_LIST = "/system/message/list";

    // 特卖活动列表
    public static final String SPECIAL_EVENT_LIST = "/system/activity/list";

    // 查看有关商品分类
    public static final String ITEM_CATID = ITEM_PATH + "/catId";

    // 获取特卖活动商品
    public static final String SPECIAL_EVENT_ITEM = "/items/activity";

    // 获取活动信息
    public static final String ACTIVITYS = "/active/actives";

    // 获取活动中商品
    public static final String ACTIVE_ITEM_ITEMS = "/active/item/items";

    // 查看根分类
    public static final String ITEM_CAT_ROOT = "/item/cat/root";

    // 查看商品列表
    public static final String ITEM_LIST = "/item/list";
    
    // 查看相关商品
    public static final String ITEM_RELATION_ITEMS = "/item/relation/items";

    // 搜索商品
    public static final String ITEM_SEARCH = "/item/search";

    // 获取逛逛消息
    public static final String MESSAGE_LIST = "/message/list";

    // 获取用户头像信息
    public static final String MESSAGE_CONTACT_LIST = "/message/contact/list";

    // 聊天
    public static final String MESSAGE_SEND = "/message/send";

    // 获取广告
    public static final String AD_POSITION = "/ad/positionId";

    // 获取特卖中商品
    public static final String POSITIONID_ITEMS = "/ad/positionId/items";

    // 版本
    public static final String APPVERESION_GETAPPUPDATEINFO = "/appversion/getAppUpdateInfo";
    /**
     * Both /appversion paths are literal strings, not built from a shared prefix.
     */
    public static final String APPVERSION_ADDAPPVERSION = "/appversion/addAppVersion";

    // 签到
    public static final String USER_CHECKIN = USER + "/checkin";
    
    // 查询签到信息
    public static final String USER_CHECKIN_QUERY = USER_CHECKIN + "/query";
    
    // 获取用户信息
    public static final String USER_INFO_SHOW_REQUEST_URL = USER_INFO + "/show";
    
    // 获取用户信息和设置新用户信息
    public static final String USER_INFO_EDIT_REQUEST_URL = USER + "/info/edit";
    
    // 用户更新昵称,性别
    public static final String USER_INFO_UPDATE_REQUEST_URL = USER_INFO + "/update";
    
    // 用户更新描述
    public static final String USER_ADD_REQUEST_URL = USER_INFO + "/add";
    
    // 用户上传图像
    public static final String USER_PROFILE_UPLOAD_IMAGE = USER_INFO + "/updateImage";
    
    // 用户资料中用户时尚风格标签
    public static final String USER_PROFILE_STYLE_REQUEST_URL = USER + "/styles/list";
    
    // 用户资料中用户常年分类风格标签
    public static final String USER_PROFILE_CATEGORY_REQUEST_URL = USER + "/cats/list";

    // 竞标首页 OFFER接口
    // 推荐产品，"猜您喜欢"
    public static final String USER_HOME_REQUEST_URL = "/items/home";

    // 分类列表查询
    private static final String SYSTEM_CATS = SYSTEM + "/cats";
    /**
     * Resolves to "/system/cats/list"; the private prefix above is used only here.
     */
    public static final String USER_CATEGORY_REQUEST_URL = SYSTEM_CATS + "/list";

    // 风格标签列表查询
    private static final String SYSTEM_STYLES = SYSTEM + "/styles";
    /**
     * Resolves to "/system/styles/list".
     */
    public static final String USER_STYLE_REQUEST_URL = SYSTEM_STYLES + "/list";

    // 获取分类菜单的子分类列表
    private static final String SYSTEM_MENUS = SYSTEM + "/menus";
    /**
     * Resolves to "/system/menus/children".
     */
    public static final String SEARCH_CATEGORY_REQUEST_URL = SYSTEM_MENUS + "/children";

    // 根据关键字搜索商品
    private static final String ITEMS = "/items";
    /**
     * Resolves to "/items/search". It uses the plural ITEMS prefix, unlike ITEM_SEARCH's
     * "/item/search".
     */
    public static final String OFFER_SEARCH_REQUEST_URL = ITEMS + "/search";

    // 查询商品详情
    public static final String OFFER_DETAIL_REQUEST_URL = ITEM_PATH + "/detail";

    // 添加到我的咨询信息
    public static final String ADD_ITEM_REQUEST_URL = "/userItems/add";

    // 移除我的相同信息，点击添加信息按钮
    public static final String REMOVE_ITEM_REQUEST_URL = "/userItems/removeByItemId";

    // 分页查询，我的咨询信息
    private static final String userItems = "/userItems";
    /**
     * Resolves to "/userItems/listByUser". The add and remove paths above write the same prefix as
     * literals.
     */
    public static final String MY_ITEMS_REQUEST_URL = userItems + "/listByUser";

    // 获取所有商品咨询索引
    public static final String LIST_ITEM_INFO_REQUEST_URL = userItems + "/listByItem";

    // 信用
    private static final String credits = "/credits";
    /**
     * Resolves to "/credits/getUserCredits"; the record and exchange paths below share this
     * prefix.
     */
    public static final String USER_CREDITS_REQUEST_URL = credits + "/getUserCredits";

    // 用户积分记录
    public static final String USER_CREDIT_RECORD_REQUEST_URL = credits + "/findCreditsRecord";

    // 用户积分兑换代金券
    public static final String USER_EXCHANGE_URL = credits + "/exchange";

    // 获取用户关注列表
    private static final String userFollowings = USER + "/followings";
    /**
     * Resolves to "/user/followings/list". USER_ADD_FOLLOW, USER_REMOVE_FOLLOW and
     * USER_FRIENDS_TRENDS write the same /user/followings prefix inline.
     */
    public static final String USER_FOLLOWING_REQUEST_URL = userFollowings + "/list";

    // 获取粉丝列表
    private static final String userFollowers = USER + "/followers";
    /**
     * Resolves to "/user/followers/list".
     */
    public static final String USER_FOLLOWER_REQUEST_URL = userFollowers + "/list";

    // 新手首单礼包
    private static final String activity = "/activity";
    /**
     * Resolves to "/activity/getFirstGift". This is separate from SPECIAL_EVENT_LIST, which sits
     * under "/system/activity".
     */
    public static final String USER_NEWS_GIFTS = activity + "/getFirstGift";

    // 领取新手首单礼包
    public static final String USER_RECEIVER_FIRST_GIFTS = activity + "/receiveFirstGift";

    /**
     * Prefix for the topic favourite paths, e.g. USER_TOPIC + "/favorite/insert" gives
     * "/user/topic/favorite/insert".
     */
    private static final String USER_TOPIC = USER + "/topic";

    // 收藏相关接口
    // 添加对商品的收藏
    public static final String USER_ITEM_FAVORITE_INSERT = USER + "/item/favorite/insert";

    // 根据分类请求商品
    public static String ITEM_CAT_CHILD = ITEM_PATH + "/cat/child/";

    // 根据商品请求商品详情
    public static String ITEM_DETAIL = ITEM_PATH + "/desc/";
    
    /**
     * ITEM, ITEM_CAT_CHILD and ITEM_DETAIL end in a slash, so an appended value becomes the last
     * path segment: ITEM_DETAIL + 42 gives "/item/desc/42". Because they are not final, any code
     * can reassign them at run time.
     */
    public static String ITEM = ITEM_PATH + "/";
    
    //获取商品评论信息
    public static final String ITEM_COMMENT_LIST = ITEM_PATH + "/comment/itemId";
    
    //添加评论
    public static final String ITEM_COMMENT_INSERT = ITEM_PATH + "/comment/insert";
    
    // 添加对话题的收藏
    public static final String USER_TOPIC_FAVORITE_INSERT = USER_TOPIC + "/favorite/insert";

    // 取消对话题的收藏
    public static final String USER_TOPIC_FAVORITE_DELETE = USER_TOPIC + "/favorite/delete";

    // 查询收藏列表
    public static final String USER_TOPIC_FAVORITE = USER_TOPIC + "/favorite";
    
    // 查询我浏览的信息
    public static final String USER_ITEM_HISTORY = USER + "/item/history";

    // 查询用户收藏的商品列表
    public static final String USER_ITEM_FAVORITE = USER + "/item/favorite";

    // 图片上传请求地址
    public static final String AVATAR_IAMGE = "/f/upload";
    
    // 用户添加对人的关注
    public static final String USER_ADD_FOLLOW = USER + "/followings/add";
    
    // 用户删除对人的关注
    public static final String USER_REMOVE_FOLLOW = USER + "/followings/remove";
    
    // 用户获取动态
    public static final String USER_FRIENDS_TRENDS = USER + "/followings/timeline";
    
    // 获取淘宝登录之后的信息
    public static final String LOGIN_FORWARD_URL = LOGIN + "/tbForward";
    
    // 获取淘宝登录之后的信息
    public static final String LOGIN_UPDATE_URL = LOGIN + "/tbUpdate";
    
    //获取论坛类型的现有列表
    public static final String FORUM_TOPIC_LIST = "/forum/topic/list";

    //论坛发帖
    public static final String FORUM_TOPIC_POST = "/forum/topic/post";
    
    //获取论坛回复列表
    public static final String FORUM_REPLAY_LIST = "/forum/reply/list";

    //论坛回复
    public static final String FORUM_REPLAY_POST = "/forum/reply/post";
    /**
     * The four comment paths follow the same /forum/kind/action shape as the topic and reply paths
     * above.
     */
    public static final String FORUM_COMMENT_LIST = "/forum/comment/list";
    public static final String FORUM_COMMENT_POST = "/forum/comment/post";
    public static final String FORUM_COMMENT_DELETE = "/forum/comment/delete";
    public static final String FORUM_COMMENT_GOOD = "/forum/comment/good";
    
    //论坛首页显示
    public static final String FORUM_TOPIC_SINGLE = "/forum/topic/query/single";
    /**
     * Sits beside FORUM_TOPIC_SINGLE under "/forum/topic/query", differing only in its last
     * segment.
     */
    public static final String FORUM_TOPIC_QUERY_WHOLE = "/forum/topic/query/whole";
    
    //论坛点赞网络请求
    public static final String FORUM_TOPIC_GOOD = "/forum/topic/good";
    
    //论坛删除帖子网络请求
    public static final String FORUM_TOPIC_DELETE = "/forum/topic/delete";
}
