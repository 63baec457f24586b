/*
 * Holds the app's shared settings as static fields: server endpoint strings (anti-loss, chat,
 * groups, residences, office towers, art orders, addresses, bank cards), request and result codes,
 * key strings, page indices, local database and cache names, and two storage folders. Callers read
 * the fields directly, with no instance needed. Final fields set from literals, including those
 * built on ADRESS, are compile-time constants, so javac copies their text into every class that
 * reads them and an edit takes effect only where those classes are recompiled. The non-final
 * fields are process-wide mutable state read at run time, so any assignment is seen by every later
 * reader.
 */
package com.meltevo.cm.engine;

import android.os.Environment;

import java.io.File;

/**
 * Every member is static; the class keeps no per-instance state, so all readers share one copy of
 * each mutable field.
 */
public class YunXinConfig {

    /**
     * Holds a server root ending in a slash, but the endpoint fields below spell out their host in
     * full rather than appending to this field, so changing this value alone redirects none of
     * them.
     */
    public static final String address = "http://www.appserver.example/";
    /**
     * 图片存储文件目录
     */
    public static String DIRECTORY_AVATAR = Environment
            .getExternalStorageDirectory() + File.separator + "cm/avatar/";
    /**
     * Like the avatar folder above, this is computed once, when the class is initialised: the
     * external storage root's string form, then the platform separator, then a relative path
     * ending in a slash, so a file name can be appended directly. A root of /sdcard gives
     * /sdcard/cm/work/. Neither folder is created here, and since both fields are non-final, any
     * code may reassign them.
     */
    public static String DIRECTORY_WORK = Environment
            .getExternalStorageDirectory() + File.separator + "cm/work/";


    /**
     * The three upload codes are distinct, which is what lets a caller tell camera, local-file and
     * crop results apart by comparing the returned code; any new code must avoid 101 to 103.
     */
    public static final int REQUESTCODE_UPLOAD_CAMERA = 101;
    public static final int REQUESTCODE_UPLOAD_LOCAL = 102;
    public static final int REQUESTCODE_UPLOAD_CROP = 103;


    /**
     * These share the numbers 200 and 400 with the HTTP success and bad-request statuses.
     * RESULT_OK here also differs from Android's Activity.RESULT_OK, which is -1, so a class that
     * uses both must qualify the name to get the one it means.
     */
    public static final int RESULT_OK = 200;
    public static final int RESULT_ERROR = 400;

    // 首页上方的小区或商务楼字眼
    public static String HOME_FRAGMENT_XIAOQU = "我的小区";
    /**
     * HOME_FRAGMENT_XIAOQU, above, is non-final and holds only its starting text, which code may
     * replace at run time. This field is a separate fixed key string, not the label.
     */
    public static String GET_HOME_FRAGMENT_XIAOQU = "firstitemxiaoqu";



    /**
     * 防丢服务
     */
    public static final String ADRESS = "http://antilost.appserver.example/yunxin-antilost/";//防丢服务地址
    /**
     * Each anti-loss endpoint joins ADRESS, which ends in a slash, to a relative path with no
     * leading slash, so exactly one separator falls between them; for example, this one ends in
     * /yunxin-antilost/antiLost/uploadVoiceFile. Because ADRESS is final and set from a literal,
     * each of these sums is still a compile-time constant.
     */
    public static final String UPLOAD_VOICE_FILE = ADRESS + "antiLost/uploadVoiceFile";//上传语音地址
    public static final String PUBLISH_MISSING_INFO = ADRESS + "antiLost/publishMissingInfo";//发布失物信息
    public static final String FETCH_RECORDER_LIST = ADRESS + "antiLost/fetchRecorderList";//搜索记录表
    public static final String RECORD_OBJECT_INFO = ADRESS + "antiLost/recordObjectInfo";//记录物品信息
    public static final String FETCH_MISSING_INFO = ADRESS + "antiLost/fetchMissingInfo";//查询失物信息
    public static final String SET_FOUND_STATUS = ADRESS + "antiLost/setFoundStatus";//设置发现状态
    public static final String DELETE_PUBLISHED_MODEL = ADRESS + "antiLost/deletePublishedModel";//删除已发布信息
    public static final String DELETE_OBJECT_MODEL = ADRESS + "antiLost/deleteObjectModel";//删除物品信息
    public static final String MODIFY_PUBLISHED_OBJECT_INFO = ADRESS + "antiLost/modifyPublishedObjectInfo";//修改已发布信息
    public static final String MODIFY_OBJECTINFO = ADRESS + "antiLost/modifyObjectInfo";//修改物品信息
    public static final String GET_USER_FOR_FANGGUAI = ADRESS + "antiLost/fetchParticipateCount";//获取参与防掉的用户数
    /**
     * This is separate from FETCH_MISSING_INFO: it has the same prefix but the path segment
     * fetchMissingInfoByUserid, so the two resolve to different endpoints despite sharing a note.
     */
    public static final String FETCH_MISSING_INFO_BY_USERID = ADRESS + "antiLost/fetchMissingInfoByUserid";//查询失物信息
    public static final String MATCH_OBJECT = ADRESS + "antiLost/matchObject";//开始防掉

    public static final String VERIFICATION_CODE = "http://www.appserver.example/yunxin_ysdt/ysdt/verification_code";// 获取验证码

    public static final String UPLOADBITMAP = "http://www.appserver.example//yunxin-manager/rest/images";//用户上传图片

    /**
     * This and VERIFICATION_CODE both end in verification_code but sit under different service
     * directories (yunxin_common/message versus yunxin_ysdt/ysdt), so the two are not
     * interchangeable.
     */
    public static final String GETCATIONCODE = "http://www.appserver.example/yunxin_common/message/verification_code";//一审获取验证码


    /**
     * These are plain key strings, not endpoints. Only their text matters to a reader, so renaming
     * a field is harmless, but editing a value makes it differ from anything written under the old
     * text.
     */
    public static final String MENBER_HEAD = "menber_head";
    public static final String MENBER_NAME = "menber_name";

    public static final String GROUP_NAME = "group_name";


    public static final String CREAT_RESIDENCE_GROUP = "http://www.appserver.example/yunxin-app/residence/addResidenceGroup";// 创建小区群聊

    public static final String ACCEPT_BUDDY_REQUEST = "http://www.appserver.example/yunxin_common/user/acceptBuddyRequest";// 同意添加好友请求

    public static final String ARTIST_INTRODUCTION = "http://www.appserver.example/yunxin_ysdt/ysdt/art/artist_info";// 艺术家介绍

    public static final String ADD_BLOCK_MEMBERS = "http://www.appserver.example/yunxin_common/user/addBlockMembers";//添加到黑名单列表
    public static final String DELETE_BLOCK_MEMBERS = "http://www.appserver.example/yunxin_common/user/deleteBlockMembers";//移除黑名单列表
    public static final String GET_BLOCK_LIST = "http://www.appserver.example/yunxin_common/user/fetchBlockMembers";//获取黑名单列表

    // 接口列表
    public static final String BANK_CARD_INFO = "http://www.appserver.example//yunxin-managent/allinPayController/qurycardmassage";// 查询银行卡信息
    public static final String BANK_CARD_LIST = "http://www.appserver.example/yunxin_ysdt/ysdt/bank/query_Bank_Card";// 银行卡列表
    public static final String BANGDING_CARD = "http://www.appserver.example/yunxin_ysdt/ysdt/bank/add_Bank_Card";// 绑定银行卡
    public static final String UNBANGDING_CARD = "http://www.appserver.example/yunxin_ysdt/ysdt/bank/delete_Bank_Card";// 解绑银行卡
    public static final String UPDATE_DEFULT_BANKCARD = "http://www.appserver.example/yunxin_ysdt/ysdt/bank/update_Bank_Card";// 修改默认银行卡
    public static final String LOGIN = "http://www.appserver.example/yunxin_common/user/loginUser";// 登录接口
    public static final String SEARCH_USER= "http://www.appserver.example/yunxin_common/user/searchUser";//搜索用户
    public static final String ADD_PHOTOS_INTRODUCTION = "http://www.appserver.example/yunxin-app/pic/addPics";// 上传照片以及个人介绍
    public static final String FETCH_PICS = "http://www.appserver.example/yunxin-app/pic/fetchPics";//查看照片
    public static final String DELETE_PICS = "http://www.appserver.example/yunxin-app/pic/deletePic";//删除照片
    public static final String UPLOAD_PICS = "http://www.appserver.example/yunxin-app/pic/upload";//上传照片
    public static final String GET_USER_PHOTOALBUM = "http://www.appserver.example/yunxin_common/userInfo/fetchAlbums";//获取用户相册
    public static final String UPLOAD_PHOTOS = "http://www.appserver.example/yunxin_common/userInfo/addAlbums";//上传相册照片
    public static final String DELETE_PHOTOS = "http://www.appserver.example/yunxin_common/userInfo/deletePhoto";//删除相册照片

    public static final String REGISTUTL = "http://www.appserver.example/yunxin_common/user/registerUser";//一审注册
    public static final String ADDHOUSE = "http://www.appserver.example/yunxin-app/house/addhouse";//添加房产

    public static final String HOUSE_INFO = "http://www.appserver.example/yunxin-app/house/getPropertyMessage";//获取房产信息房产信息
    public static final String MYWALLET = "http://www.appserver.example//wendexuan/art_palace/wallet_info";// 我的钱包

    public static final String GETARTALL = "http://www.appserver.example/yunxin_ysdt/ysdt/art/artwork_list_by_user";

    //第三方服务获取小区名称接口
    public static final String GETMYHOUSE = "http://www.appserver.example/yunxin-app/yunxin/house/MyHouseProperty";

    //用户注册信息获取小区接口
    public static final String SEARCH_RESIDERCES = "http://www.appserver.example/yunxin-app/house/queryResidence";

    public static final String DELETE_HOUSE = "http://www.appserver.example/yunxin-app/house/delProperty";//删除房产

    public static final String MODIFY_HOUSE = "http://www.appserver.example/yunxin-app/house/modifyProperty";//修改房产

    public static final String GETARTBYPRO = "http://www.appserver.example/yunxin_ysdt/ysdt/art/artist_list";
    public static final String GETPROVINCES = "http://www.appserver.example/yunxin_ysdt/ysdt/user/user_provinces";//获取省份
    public static final String ORDERLIST = "http://www.appserver.example/yunxin_ysdt/ysdt/order/order_list_user_id";//订单列表
    public static final String GETARTINFO = "http://www.appserver.example/yunxin_ysdt/ysdt/art/artwork_detail_info";//获取作品详情
    public static final String ORDERINFO = "http://www.appserver.example/yunxin_ysdt/ysdt/order/order_detail_info";//订单详情
    public static final String BOOK_ARTWORK = "http://www.appserver.example/yunxin_ysdt/ysdt/order/book_artwork";//预定作品
    public static final String AFTER_PAY_STATUS = "http://www.appserver.example/yunxin_ysdt/ysdt/order/pay_order";//支付订单
    public static final String FRIENDINFO_HXID = "http://www.appserver.example/yunxin_common/user/getFriendMessage";//获取好友信息

    // 删除订单
    public static final String DELETORDER = "http://www.appserver.example/yunxin_ysdt/ysdt/order/delete_order";

    //修改昵称
    public static final String MODIFY_PERSONAL_INFO = "http://www.appserver.example/yunxin-app/yunxin/user/edit_user_info";
    //收货地址
    public static final String ADDRESS_LIST = "http://www.appserver.example/yunxin_ysdt/ysdt/consignee/consignee_list";//查询地址
    public static final String ADD_ADDRESS = "http://www.appserver.example/yunxin_ysdt/ysdt/consignee/addconsignee";//添加地址
    public static final String FIX_ADDRESS = "http://www.appserver.example/yunxin_ysdt/ysdt/consignee/updateconsignee";//修改地址
    public static final String DELETE_ADDRESS = "http://www.appserver.example/yunxin_ysdt/ysdt/consignee/deleteconsignee";//删除地址
    public static final String DEFULT_ADDRESS = "http://www.appserver.example/yunxin_ysdt/ysdt/consignee/defaultconsignee";//设置默认地址
    public static final String GET_ALL_GROUP = "http://www.appserver.example/yunxin_common/groupmember/queryMyGroups";//查询自己所有的群

    public static final String SEARCH_OFFICE_TOWER = "http://www.appserver.example/yunxin-app/office/fetchOfficeTowerByCity";//查询商务楼
    public static final String GET_COMPANYS_IN_HEADER = "http://www.appserver.example/yunxin-app/office/fetchSubcompanies";//总公司下的分公司
    public static final String GET_CONTACTS_BYRESID = "http://www.appserver.example/yunxin-app/yunxin/contact/getBuildingContacts";//首页通讯录（查询当前小区）
    public static final String GET_COMPANYS_CONTACTS = "http://www.appserver.example/yunxin-app/office/fetchCompanyContact";//公司下的通讯录
    public static final String GET_FLOOR_CONTACTS = "http://www.appserver.example/yunxin-app/office/fetchFloorContact";//楼层下的通讯录
    public static final String GET_OFFICE_LIST = "http://www.appserver.example/yunxin-app/office/queryMyOfficeByUserId";//我的商务楼
    public static final String GET_OFFICE_INFO = "http://www.appserver.example/yunxin-app/office/fetchOfficeInfo";//商务楼简介
    public static final String ADD_OFFICE = "http://www.appserver.example/yunxin-app/office/addOffice";//添加商务楼
    public static final String DELETE_OFFICE = "http://www.appserver.example/yunxin-app/office/deleteOffice";//删除商务楼
    public static final String GET_OFFICE_TOWER_INFO = "http://www.appserver.example/yunxin-app/office/fetchOfficeAndFloor";//商务楼的基本信息
    public static final String SEARCH_COMPANY_BYTOWER = "http://www.appserver.example/yunxin-app/office/queryCompanyBytowerId";//查询商务楼的公司
    public static final String MODIFY_OFFICE_INFO = "http://www.appserver.example/yunxin-app/office/modifyOfficeInfo";//修改商务楼信息
    public static final String GET_OFFICE_CONTACTS = "http://www.appserver.example/yunxin-app/office/fetchOfficeContact";//查询商务楼联系人

    public static final String GET_OFFICE_TOWER = "http://www.appserver.example/yunxin-app/office/fetchOfficeTowerList";//查询所有的商务大厦信息
    public static final String RESET_PASSWORD = "http://www.appserver.example/yunxin_common/user/mergePassword";// 重置密码
    public static final String CREAT_SPECIFIC_GROUP = "http://www.appserver.example/yunxin_common/group/addGroupByType";// 创建指定群
    public static final String GET_GROUPLIST_BY_TYPE = "http://www.appserver.example/yunxin_common/group/fetchGroupListByType";// 根据type查询该类型群信息
    public static final String SEARCH_FRIEND = "http://www.appserver.example/yunxin_ysdt/ysdt/contact/queryfriend";//查询要添加好友的信息
    public static final String FRIEND_DETAIL = "http://www.appserver.example/yunxin_common/user/friendDetail";// 查看好友详情
    public static final String FRIEND_REMARK = "http://www.appserver.example/yunxin_common/user/updateRemark";// 备注
    public static final String DELETE_FRIEND = "http://www.appserver.example/yunxin_common/user/deleteFriend";// 删除好友
    /**
     * Each of these profile keys has text equal to its own field name; editing the text while
     * keeping the name breaks that one-to-one match for any code that pairs the two.
     */
    public static final String nickname = "nickname";
    public static final String sex = "sex";
    public static final String age = "age";
    public static final String job = "job";
    public static final String signature = "signature";
    public static final String portraitUri = "portraitUri";
    public static final String GET_NICKNAME = "http://www.appserver.example/yunxin_ysdt/ysdt/contact/getMyfriends";//查询单个好友
    public static final String GET_CLUB = "http://www.appserver.example/yunxin_ysdt/ysdt/chat/allGroup"; // 查询我所加入的所有俱乐部
    public static final String GET_COMPANYS = "http://www.appserver.example/yunxin-app/office/fetchCompanyList";//商务楼的所有公司
    public static final String GET_BUILDING = "http://www.appserver.example/yunxin-app/yunxin/contact/getContacts";//商务楼（查询商务中心）
    public static final String GET_RESIDENCES = "http://www.appserver.example/yunxin-app/yunxin/contact/getResidence";//通讯录（查询小区）
    public static final String GET_RESIDENCESANDOFFICETOWER = "http://www.appserver.example/yunxin-app/home/fetchResidenceAndOfficeTower";//首页（查询商务中心、小区）
    /**
     * HX_TOKEN and HT_TOKEN differ by one letter in both name and value, and they are separate
     * keys, so swapping them reads or writes the other token.
     */
    public static final String USER_NAME = "user_name";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String HX_TOKEN = "hx_token";
    public static final String HT_TOKEN = "ht_token";
    //新接口
    public static final String GET_ALLOW_INVITE_CONTACTS = "http://www.appserver.example/yunxin-app/groupType/fetchContactByType";//获取可以邀请的人或群列表
    public static final String TO_BE_SERVICE = "http://www.appserver.example/yunxin-app/serviceprovider/serviceProviderApply"; // 成为服务商申请

    public static final String PUSH_MESSAGE = "http://www.appserver.example/yunxin_common/push/pushMessage";//推送消息
    public static final String CHANGE_MESSAGE_STATUS = "http://www.appserver.example/yunxin_common/push/changeMessageStatus";//修改状态
    public static final String FETCH_MESSAGE_LIST = "http://www.appserver.example/yunxin_common/push/fetchMessageList";//查询推送消息

    public static final String FLAG_USER = "user";
    /**
     * This holds the same string as GET_FRIENDS further down. They are two separate constants, so
     * an edit to one leaves the other pointing at the old path.
     */
    public static final String FETCH_BUDDY_LIST = "http://www.appserver.example/yunxin_common/user/fetchBuddyList";//获取好友列表
    public static final String GET_USER_IMAGE = "http://www.appserver.example/yunxin_common/user/getUserImage";//获取头像
    public static final String GET_GROUP_PIC = "http://www.appserver.example/yunxin_common/group/getGroupPic";//获取群头像
    /**
     * According to the notes beside them, this endpoint hands over group ownership while the
     * caller stays in the group, whereas CHANGE_GROUP_OWNER_AUTOMATIC below also makes the caller
     * leave.
     */
    public static final String CHANGE_GROUP_OWNER = "http://www.appserver.example/yunxin_common/groupmember/changeGroupOwnerNoQuit";//改群主不退群
    public static final String DELETE_MEMBERS = "http://www.appserver.example/yunxin_common/groupmember/delGroupMembers";//踢人出群
    public static final String SET_GROUP_AVATER = "http://www.appserver.example/yunxin_common/group/setGroupAvatar";//设置群头像

    public static final String GET_GROUP_MEMBERS = "http://www.appserver.example/yunxin_common/groupmember/queryGroupMember";//查询群成员

    public static final String CHANGE_GROUP_REMARK = "http://www.appserver.example/yunxin_common/groupmember/setRemark";//修改群备注或群名称
    public static final String ADD_GROUP_MEMBERS = "http://www.appserver.example/yunxin_common/group/addGroupMembers";//添加群成员
    public static final String DELETE_GROUP = "http://www.appserver.example/yunxin_common/group/delGroup"; // 删除群组
    public static final String CHANGE_GROUP_OWNER_AUTOMATIC = "http://www.appserver.example/yunxin_common/groupmember/changeGroupOwner"; // 修改群组所有者并退群
    public static final String CREAT_GROUP_WITHOUTMEMBER = "http://www.appserver.example/yunxin_common/group/addGroupNobody"; //创建群聊，无成员
    public static final String MODIFY_GROUP_INFO = "http://www.appserver.example/yunxin_common/group/modifyGroup"; // 修改群信息

    public static final String CREAT_NEW_GROUP = "http://www.appserver.example/yunxin_common/group/addGroup";//创建新群
    /**
     * This holds the same text as FETCH_BUDDY_LIST, so the two must be changed together if both
     * are meant to move.
     */
    public static final String GET_FRIENDS = "http://www.appserver.example/yunxin_common/user/fetchBuddyList";//好友列表

    /**
     * 首页切换Fragment的位置
     */
    public static final int HOME_FRAGMENT_INDEX = 0;
    /**
     * The page indices run consecutively from HOME_FRAGMENT_INDEX at 0 to 3 with no gaps, so code
     * that indexes four pages by them relies on this exact order, and a new page would take 4.
     */
    public static final int CATEGORY_FRAGMENT_INDEX = 1;
    public static final int COLLECT_FRAGMENT_INDEX = 2;
    public static final int SETTING_FRAGMENT_INDEX = 3;

    /**
     * These two have no initialiser and are not final, so both are null until some code assigns
     * them; a reader that runs first sees null and must handle it.
     */
    public static String JIGUANG_JSON;
    public static String JIGUANG_NAME;

    /**
     * 签约后提交版本号
     */
    public static final String COMMIT_VERSION = "1.0.0";

    /********************************** 好友 ***************************/
    /**
     * 错误码
     */
    public static final String ACCOUNT_REMOVED = "account_removed";

    /**************************** 业主委员会 *********************************/
    public static final String OWNER_COMMITTEE_APPLY = "http://www.appserver.example/yunxin-app/committee/ownersCommitteeApply"; // 申请业主委员会
    /**
     * This path ends in ownersCommitteeApply, the same last segment as OWNER_COMMITTEE_APPLY, but
     * it sits under spannouncement rather than committee, so the two are different endpoints.
     */
    public static final String RELEASE_COMMITTEE_BULLETIN = "http://www.appserver.example/yunxin-app/spannouncement/ownersCommitteeApply"; // 发布公告
    public static final String GET_COMMITTEE_BULLETIN_LIST = "http://www.appserver.example/yunxin-app/spannouncement/fetchSpannouncement"; // 查询公告列表
    public static final String COMMITTEE_BULLETIN_INFO = "http://www.appserver.example/yunxin-app/spannouncement/fetchSpannouncementDetil"; // 查询公告详情
    public static final String FIX_COMMITTEE_BULLETIN = "http://www.appserver.example/yunxin-app/spannouncement/updateSpannouncement"; // 编辑公告
    public static final String DELETE_COMMITTEE_BULLETIN = "http://www.appserver.example/yunxin-app/spannouncement/delpic"; // 删除公告
    public static final String COMMITTEE_UPLOAD_IMAGE = "http://www.appserver.example/yunxin-app/committee/upload_file"; // 上传图片
    public static final String UPLOAD_FILE = "http://www.appserver.example/test_yunxin-app/committee/upload_file"; // 上传文件


    /**************************** 小区 *********************************/
    public static final String GET_USER_MESSAGE = "http://www.appserver.example/yunxin-app/yunxin/user/getUserMessage"; // 获取用户介绍
    public static final String GET_RESIDENCE_BY_CITY = "http://www.appserver.example/yunxin-app/house/fetchResidenceByCityAndDistrict";//根据城市和区查询小区
    public static final String RESIDENCE_DETAILS = "http://www.appserver.example/yunxin-app/residence/fetchResidenceBrief"; // 查询小区简介
    public static final String MODIFY_RESIDENCE_DETAILS = "http://www.appserver.example/yunxin-app/residence/modifyResidenceBrief"; // 修改小区简介
    public static final String MODIFY_RESID_LOGO = "http://www.appserver.example/yunxin-app/residence/setResidenceLogo"; // 修改小区logo
    public static final String GET_HEADERCOMPANY_BY_CITY = "http://www.appserver.example/yunxin-app/office/fetchHeaderCompanyByCity"; // 根据城市查询总公司

    /**************************** 商务楼 *********************************/
    public static final String MODIFY_OFFICETOWER_LOGO = "http://www.appserver.example/yunxin-app/officeTower/updateOfficeBuildingLogo"; // 设置商务大楼logo
    public static final String MODIFY_OFFICETOWER_DETAILS = "http://www.appserver.example/yunxin-app/officeTower/modifyOfficeTowerBrief"; // 修改商务大楼信息
    public static final String OFFICETOWER_DETAILS = "http://www.appserver.example/yunxin-app/officeTower/fetchOfficeTowerBrief"; // 查询商务大楼信息

    /**************************** 公司*********************************/
    public static final String MODIFY_COMPANY_DETAILS = "http://www.appserver.example/yunxin-app/company/modifyCompanyBrief"; // 修改公司信息
    public static final String COMPANY_DETAILS = "http://www.appserver.example/yunxin-app/company/fetchCompanyBrief"; // 查询公司简介


    /**
     * This name has no file extension, unlike LOCATION_DB_NAME below, which ends in .db, so the
     * two name separate stores. DATABASE_VERSION starts at 1.
     */
    public static final String DATABASE_NAME = "yunxinkeji";//数据库名称

    public static final int DATABASE_VERSION = 1; //数据库版本

    /**
     * This table name and TABLE_AREA are plain identifiers. Because only their text reaches the
     * database, changing either one stops it from matching a table created under the old name.
     */
    public static final String TABLE_CITY = "city"; // 市区域表

    public static final String LOCATION_DB_NAME = "location.db"; // 城市地址信息库

    public static final String TABLE_AREA = "area"; // 区域表

    /**
     * This is a key string whose value marks database updates. Like the other keys here, only its
     * exact text counts when it is matched.
     */
    public static final String DB_UPDATE_TAG = "db_update_tag";

    // 缓存到本地相关
    public static final String TAG_CHACHE_CITY = "cache_city";

    /**
     * The tour-guide flag stored under CACHE_KEY_TOUR_GUIDE takes one of two values, "not_load" or
     * "load". They are strings, so a check must use equals, and a missing entry matches neither
     * value.
     */
    public static final String CACHE_VALUE_TOUR_GUIDE_NOT_LOAD = "not_load";

    public static final String CACHE_KEY_TOUR_GUIDE = "tour_guide_flag";

    public static final String CACHE_VALUE_TOUR_GUIDE_LOAD = "load";

    /******************************************************************************************************/

    public static String DIALOG_BACK ="dialog_back" ;
    /**
     * Any check for this message attribute must use exactly this snake-case text; a different
     * spelling or case looks up a different attribute.
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
}
