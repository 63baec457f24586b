/*
 * Static gateway between the app's screens and its HTTP back end: most methods pack their
 * arguments into form fields, post them to one fixed endpoint and relay the reply text to a
 * caller-supplied callback. Most requests go through AsyncNetConnection.Post with an anonymous
 * TextHttpResponseHandler that drops the status code and headers and forwards only the body string
 * to HttpResponseHandler.onSuccess or onFailure. GetNickName, SyncFetchContactInfosFromServer and
 * getSingleNickname use SyncNetConnection instead. File uploads and the record-object calls build
 * RequestParams themselves and post on the shared static mHttpClient, which deleteThread can
 * cancel. Many requests add the fixed CHANNEL value, getSingleNickname keeps its parsed result in
 * the shared static mUserName, and getCustomHeaderView builds a banner view rather than making a
 * request.
 */
package com.meltevo.cm.engine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.TextHttpResponseHandler;
import com.meltevo.base.net.AsyncNetConnection;
import com.meltevo.base.net.SyncNetConnection;
import com.meltevo.base.utils.LogUtils;
import com.meltevo.cm.R;
import com.meltevo.cm.bean.FriendModel;
import com.meltevo.cm.bean.Responsedata;
import com.meltevo.cm.bean.ResultInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 数据中心类，负责与服务器交互数据及与APP数据交互
 */
public class DataEngine
{
    /**
     * One static client for the whole process, used by every method here that builds RequestParams
     * itself: UploadFile, both getInstence overloads, setPhotos, matchObject, UploadCommittee,
     * UploadPic and the record-object add/update calls. Because it is shared, cancelling through
     * deleteThread stops requests started by any of them, not just the latest one.
     */
    public static AsyncHttpClient mHttpClient = new AsyncHttpClient();//原始请求客户端
    /**
     * Written only by the callbacks inside getSingleNickname and read back as that method's return
     * value: it becomes the first user's name when the reply status is "1" and an empty string on
     * every failure path. It is static and shared, so two overlapping lookups overwrite each other
     * and the second writer wins.
     */
    public static String mUserName;

    /**
     * Sent as the channel field by registration, friend, block-list, group and typed-group
     * requests. GetVerificationCode does not use it and sends its own literal "2", so changing
     * this constant leaves that request untouched.
     */
    private static final String CHANNEL = "1";

    /**
     *图片上传
     */
    public static void UploadFile(Context p_Context, String p_ImagePath, ResponseHandlerInterface responseHandler)
    {
        // Builds a multipart body with two parts: image_name holds the path string itself and
        // image_data the file at that path. Anything thrown while building or posting the request,
        // for example a path with no file behind it, which the library rejects when the File is
        // put, lands in the catch and is reported to responseHandler as a failure with status 0
        // and no headers or body, so callers still get a callback for local errors.
        try
        {
            RequestParams params = new RequestParams();
            params.put("image_name", p_ImagePath);
            System.out.println(p_ImagePath);
            File file = new File(p_ImagePath);
            params.put("image_data", file);

            mHttpClient.post(p_Context, "http://www.server.example/test_yunxin-app/committee/upload_file", params, responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Status 0 marks a failure that never reached the server; handlers that branch on the
            // status code can use it to tell local errors from HTTP errors.
            responseHandler.sendFailureMessage(0, null, null, e);
        }
    }

    /**
     * Saves raw recorded sound bytes to a fresh .pcm file in the temp recordings folder and
     * uploads that file as voice_file to the voice-file upload endpoint. Errors from creating the
     * file, writing it or posting are all caught and reach responseHandler as a status-0 failure,
     * the same convention UploadFile uses. The String overload further down uploads an existing
     * file instead of writing one.
     */
    public static void getInstence(Context p_Context, byte[] sounds,ResponseHandlerInterface responseHandler)
    {
        try
        {
            // createTempFile throws if the temp directory does not exist yet, so the folder must
            // have been created beforehand. It picks a unique name such as playtemps123.pcm and
            // already creates the file, so the exists check below is true, the file is deleted,
            // and createNewFile recreates it empty under that same unique name.
            File file1=File.createTempFile("playtemps", ".pcm", new File("/sdcard/SoundRecords/temp"));
            if(file1.exists()){
                file1.delete();
            }

            file1.createNewFile();
            // The stream is closed in the finally block so the file handle is released even when
            // write throws; the exception then propagates to the outer catch and becomes a failure
            // callback.
            FileOutputStream fileOutputStream=new FileOutputStream(file1);
            try
            {
                // A null sounds array throws a NullPointerException here, which is caught and
                // reported as a failure; an empty array writes an empty file that is still
                // uploaded.
                fileOutputStream.write(sounds,0,sounds.length);
                fileOutputStream.flush();
            }
            finally
            {
                fileOutputStream.close();
            }
            // The file is put into the request by reference, not read into memory here, so it has
            // to stay on disk until the library has sent the body; nothing in this method removes
            // it afterwards.
            RequestParams params = new RequestParams();
            params.put("voice_file", file1);
            mHttpClient.post(p_Context, "http://voice.server.example/yunxin-antilost/antiLost/uploadVoiceFile", params, responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            responseHandler.sendFailureMessage(0, null, null, e);
        }
    }

    /**
     * 上传图谱
     */
    public static void setPhotos(Context p_Context, String[] path,ResponseHandlerInterface responseHandler)
    {
        // Wraps each path in a File and sends the whole array as one multipart field named
        // voice_file to the same endpoint getInstence uses. The files are not checked here; the
        // library looks at them when the array is put, and any exception from that or the post
        // becomes a status-0 failure callback.
        try
        {
            RequestParams params = new RequestParams();

            // The File array has exactly path.length slots, filled in order, so index i of the
            // request matches path[i]. An empty path array produces an empty file array; a null
            // one throws at path.length and is reported through the catch.
            File[] file=new File[path.length];
            for(int i=0;i<path.length;i++){
                file[i]=new File(path[i]);
            }

            params.put("voice_file", file);
            mHttpClient.post(p_Context, "http://voice.server.example/yunxin-antilost/antiLost/uploadVoiceFile", params, responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            responseHandler.sendFailureMessage(0, null, null, e);
        }
    }

    /**
     * 直接通过声音匹配
     * @param p_Context
     * @param sounds
     * @param responseHandler
     */
    public static void matchObject(Context p_Context, byte[] sounds,ResponseHandlerInterface responseHandler)
    {
        // Same temp-file steps as getInstence(Context, byte[], ...): create a unique .pcm file,
        // recreate it empty, write all the bytes, close, then post it as voice_file. The only
        // difference is the endpoint, which is the voice host's match call rather than the upload
        // call, so the reply is whatever that endpoint returns for the recording.
        try
        {
            // Requires the temp recordings folder to exist already; otherwise createTempFile
            // throws and the caller gets a status-0 failure instead of a request.
            File file1=File.createTempFile("playtemps", ".pcm", new File("/sdcard/SoundRecords/temp"));
            if(file1.exists()){
                file1.delete();
            }

            file1.createNewFile();
            // Closing in finally guarantees the write is flushed and the handle released before
            // the upload reads the file, and on a write error before the outer catch reports it.
            FileOutputStream fileOutputStream=new FileOutputStream(file1);
            try
            {
                fileOutputStream.write(sounds,0,sounds.length);
                fileOutputStream.flush();
            }
            finally
            {
                fileOutputStream.close();
            }

            // The file name sent to the server is the generated temp name, so the server cannot
            // rely on it being stable between calls.
            RequestParams params = new RequestParams();
            params.put("voice_file", file1);
            mHttpClient.post(p_Context, "http://voice.server.example/yunxin-antilost/antiLost/matchObject", params, responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            responseHandler.sendFailureMessage(0, null, null, e);
        }
    }

    /**
     * 登陆
     * @param p_PhoneNum
     * @param p_Password
     * @param p_HttpResponseHandler
     */
    public static void Login(final String p_PhoneNum,final String p_Password,
                             final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends userPhone and password exactly as passed; the parameters are final so the
        // anonymous handler can capture the callback. Only the reply text is forwarded, so callers
        // never see the HTTP status or headers and must judge success from the body they receive.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/loginUser",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        // On failure p_Value is the response body if the server sent one; the
                        // library passes null when no body arrived, such as on a connection error,
                        // so the caller's onFailure must accept null.
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userPhone", p_PhoneNum, "password", p_Password);
    }

    /**
     * 注册账号
     * @param p_PhoneNum 手机号 string
     * @param p_PasswordMd5 密码md5加密后的字符串 string
     * @param p_SessionId 验证码返回的sessionId string
     * @param p_HttpResponseHandler
     */
    public static void Register(String p_PhoneNum, String p_PasswordMd5, String p_SessionId,
                                String userName, String nickname,
                                final HttpResponseHandler p_HttpResponseHandler)
    {
        // Posts userPhone, channel set to CHANNEL, password, sessionId, userName and nickname. The
        // sessionId comes from the reply to GetVerificationCode, so that request has to complete
        // before this one can be built. userName and nickname are sent even though the Javadoc
        // does not list them.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/registerUser",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        // Failure text is forwarded unchanged; registration errors reported by the
                        // server in an HTTP error body reach the caller through this path rather
                        // than onSuccess.
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userPhone", p_PhoneNum, "channel", CHANNEL, "password", p_PasswordMd5, "sessionId", p_SessionId,
                "userName", userName, "nickname", nickname);
    }

    /**
     * 获取验证码
     * @param p_PhoneNum 手机号 string
     * @param p_HttpResponseHandler
     */
    public static void GetVerificationCode(String p_PhoneNum, String type, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Posts mobile, the caller's type value and a literal channel of "2" rather than CHANNEL,
        // so this request's channel does not follow changes to that constant.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/message/verification_code",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);

                        // Logged after the caller's callback has run, so if that callback throws,
                        // this log line is skipped.
                        LogUtils.i(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);

                        // The raw reply is logged on success as well, which puts the full response
                        // body in the log for each code request.
                        LogUtils.i(p_Value);
                    }
                }, "mobile", p_PhoneNum, "type", type, "channel", "2");
    }

    /**
     * 获取某些用户的昵称
     *
     * @param p_FriendsStr
     * @param p_HttpResponseHandler
     */
    public static void GetNickName(String p_FriendsStr, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Same endpoint and friendIds field as GetNickNameAsync and getSingleNickname, but issued
        // through SyncNetConnection instead of AsyncNetConnection. p_FriendsStr is sent unchanged;
        // getSingleNickname wraps a single id as "[" + id + "]", which shows the bracketed list
        // form this field carries, so callers here must format the string themselves.
        SyncNetConnection.Post("http://www.server.example/yunxin_ysdt/ysdt/contact/getMyfriends",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "friendIds", p_FriendsStr);
    }

    /**
     * Twin of GetNickName: identical endpoint, field and callback forwarding, differing only in
     * going through AsyncNetConnection, so the two can be swapped by a caller that needs the other
     * connection style.
     */
    public static void GetNickNameAsync(String p_FriendsStr, final HttpResponseHandler p_HttpResponseHandler)
    {
        AsyncNetConnection.Post("http://www.server.example/yunxin_ysdt/ysdt/contact/getMyfriends",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "friendIds", p_FriendsStr);
    }

    /**
     * 编辑个人信息
     *
     * @param p_UserId
     * @param p_ParamKey
     * @param p_ParamValue
     * @param p_HttpResponseHandler
     */
    public static void EditUserInfo(String p_UserId, String p_ParamKey, String p_ParamValue, final HttpResponseHandler p_HttpResponseHandler)
    {
        // One call changes one attribute: the server receives the attribute name in paramKey and
        // its new value in paramValue. Changing two attributes takes two calls, and nothing here
        // orders them, so their replies may arrive in either order.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/yunxin/user/edit_user_info",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", p_UserId, "paramKey", p_ParamKey, "paramValue", p_ParamValue);
    }

    public static void SearchUser(String user_account, final HttpResponseHandler p_HttpResponseHandler)
    {
        // The search text goes out under the snake_case key user_account, unlike the camelCase
        // userId used by neighbouring user calls, so the key must be kept as written.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/searchUser",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_account", user_account);
    }

	/*
         * 同意加好友申请
	 * @param p_UserId 当前用户id
	 * @param p_RequestBuddyId 申请好友用户id
	 * @param p_HttpResponseHandler
	 */

    public static void AcceptBuddyRequest(String p_UserId, String p_RequestBuddyId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // userId is the accepting user and requestBuddyId the user who sent the request; swapping
        // them would accept the request in the wrong direction. CHANNEL is appended.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/acceptBuddyRequest",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", p_UserId, "requestBuddyId", p_RequestBuddyId, "channel", CHANNEL);
    }

    /**
     * 获取好友详细信息
     *
     * @param p_FriendId            好友id
     * @param p_HttpResponseHandler
     */

    public static void FetchFriendDetail(String p_FriendId, String userId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends friendId, userId and CHANNEL; userId is not in the Javadoc but is always part of
        // the request, so callers must supply the current user as well as the friend.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/friendDetail",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "friendId", p_FriendId, "userId", userId, "channel", CHANNEL);
    }

    /**
     * 获取我的好友
     *
     * @param p_UserId              当前用户id
     * @param p_HttpResponseHandler
     */
    public static void FetchContactList(String p_UserId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Same endpoint and fields (userId, CHANNEL) as SyncFetchContactInfosFromServer; this
        // variant goes through AsyncNetConnection, so both return the same list text through their
        // callbacks.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/fetchBuddyList",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", p_UserId, "channel", CHANNEL);
    }

    /**
     * 创建群组
     *
     * @param p_UserId              当前用户id
     * @param members               群成员id
     * @param p_HttpResponseHandler
     */
    public static void CreatGroup(String p_UserId, String groupName, String groupDescription, String members, final HttpResponseHandler p_HttpResponseHandler)
    {
        // members is passed through as one preformatted string; nothing here joins, validates or
        // de-duplicates the ids, so the caller decides the list format. groupName and
        // groupDescription use camelCase keys, unlike creat_specific_group's snake_case group_name
        // and group_description.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/group/addGroup",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", p_UserId, "groupName", groupName, "groupDescription", groupDescription, "members", members, "channel", CHANNEL);
    }

    /**
     * 无初始群成员创建群组
     *
     * @param p_UserId              当前用户id
     * @param p_HttpResponseHandler
     */
    public static void CreatGroupNomembers(String p_UserId, String groupName, String groupDescription, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Differs from CreatGroup only by endpoint and by leaving the members field out entirely;
        // use this when the group starts with no member list and add members later through
        // addGroupMembers.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/group/addGroupNobody",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", p_UserId, "groupName", groupName, "groupDescription", groupDescription, "channel", CHANNEL);
    }

    /**
     * 获取用户的群组列表
     *
     * @param p_UserId              当前用户id
     * @param p_HttpResponseHandler
     */
    public static void getAllGroups(String p_UserId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Lists the groups userId belongs to, sending userId and CHANNEL to the group-member
        // query.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/groupmember/queryMyGroups",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", p_UserId, "channel", CHANNEL);
    }

    /**
     * 从服务器同步好友列表
     *
     * @param p_UserId              当前用户id
     * @param p_HttpResponseHandler
     */
    public static void SyncFetchContactInfosFromServer(String p_UserId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Identical request to FetchContactList, issued through SyncNetConnection; the reply text
        // is forwarded unchanged to the callback.
        SyncNetConnection.Post("http://www.server.example/yunxin_common/user/fetchBuddyList",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", p_UserId, "channel", CHANNEL);
    }

    public static void getGroupMembers(String p_GroupId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Only groupId is sent; unlike most group calls there is no channel field here.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/groupmember/queryGroupMember",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "groupId", p_GroupId);
    }

    public static void addGroupMembers(String p_GroupId, String members, final HttpResponseHandler p_HttpResponseHandler)
    {
        // members is a preformatted string, the same form CreatGroup takes; groupId and CHANNEL go
        // with it.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/group/addGroupMembers",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "groupId", p_GroupId, "members", members, "channel", CHANNEL);
    }

    public static void deleteMembers(String p_GroupId, String members, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Same three fields as addGroupMembers, but posted to the group-member path's delete call,
        // so the only thing separating adding from removing is the endpoint.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/groupmember/delGroupMembers",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "groupId", p_GroupId, "members", members, "channel", CHANNEL);
    }

    public static void ModifyGroupInfo(String p_GroupId, String groupName, String description, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends groupName and description without a channel; the key is description here, while
        // the create calls use groupDescription, so each request must keep its own spelling.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/group/modifyGroup",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "groupId", p_GroupId, "groupName", groupName, "description", description);
    }

    public static void deleteGroup(String p_GroupId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Deletes the whole group identified by groupId, with CHANNEL appended; members are not
        // listed.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/group/delGroup",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "groupId", p_GroupId, "channel", CHANNEL);
    }

    public static void changeGroupOwner(String p_GroupId, String newOwnerId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Hands ownership to newOwnerId through the endpoint whose name marks that the current
        // owner does not quit. changeGroupOwner_Out posts exactly the same fields to the endpoint
        // without that suffix, so callers choose the behaviour by picking the method.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/groupmember/changeGroupOwnerNoQuit",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "groupId", p_GroupId, "newOwnerId", newOwnerId, "channel", CHANNEL);
    }

    public static void changeGroupOwner_Out(String p_GroupId, String newOwnerId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Same fields as changeGroupOwner (groupId, newOwnerId, CHANNEL) but posted to the plain
        // owner-change endpoint, the counterpart of the no-quit variant.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/groupmember/changeGroupOwner",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "groupId", p_GroupId, "newOwnerId", newOwnerId, "channel", CHANNEL);
    }

    public static void changeGroupRemark(String p_GroupId, String userId, String remark, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sets the remark for userId inside groupId; no channel field is sent.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/groupmember/setRemark",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "groupId", p_GroupId, "userId", userId, "remark", remark);
    }

    public static void getUserImage(String userhxid, final HttpResponseHandler p_HttpResponseHandler)
    {
        // The lookup key is the userhxid string as given; the same field name is used in the
        // request.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/getUserImage",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userhxid", userhxid);
    }

    public static void deleteFriend(String userId, String friendId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends userId, friendId and CHANNEL; addBlockMembers and removeUser send exactly the same
        // three fields, so only the endpoint decides whether a friend is deleted, blocked or
        // unblocked.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/deleteFriend",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", userId, "friendId", friendId, "channel", CHANNEL);
    }

    public static void addBlockMembers(String userId, String friendId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Adds friendId to userId's block list; field set identical to deleteFriend.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/addBlockMembers",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", userId, "friendId", friendId, "channel", CHANNEL);
    }

    public static void getBlackList(String userId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Reads userId's block list; CHANNEL is appended as in the other block-list calls.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/fetchBlockMembers",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", userId, "channel", CHANNEL);
    }

    public static void removeUser(String userId, String friendId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Takes friendId off userId's block list, the reverse of addBlockMembers with the same
        // fields.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/deleteBlockMembers",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", userId, "friendId", friendId, "channel", CHANNEL);
    }

    public static void searchFriendby_hxid(String friends_hxid, String userid, final HttpResponseHandler p_HttpResponseHandler)
    {
        // The friends_hxid string goes out under friendIds, the same key GetNickName uses,
        // together with userId and CHANNEL; its format is the caller's choice.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/getFriendMessage",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "friendIds", friends_hxid, "userId", userid, "channel", CHANNEL);
    }

    public static void changeFriendRemark(String userId, String friendId, String remark, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sets userId's remark for friendId; the remark is sent as given, so an empty string is
        // forwarded like any other value.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/user/updateRemark",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", userId, "friendId", friendId, "remark", remark, "channel", CHANNEL);
    }

    public static void getMyhouse(String userid, final HttpResponseHandler p_HttpResponseHandler)
    {
        // The key is user_id with an underscore, while other house calls such as getHouseInfo send
        // userid; each endpoint gets its own spelling, so the keys must not be unified.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/yunxin/house/MyHouseProperty",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", userid);
    }

    /**
     * 获取单个用户信息
     */
    public static String getSingleNickname(String p_friendId)
    {
        // Looks up one friend's name. The id is wrapped as a one-element list, so an id of 42 goes
        // out as friendIds "[42]". The body is parsed with Gson into ResultInfo and the first user
        // model's name is stored in mUserName; the method then returns mUserName as it stands when
        // SyncNetConnection.Post returns, which is this request's value only if the callback has
        // run by then.
        SyncNetConnection.Post("http://www.server.example/yunxin_ysdt/ysdt/contact/getMyfriends", new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int p_statusCode, Header[] p_headers, String p_s, Throwable p_throwable)
            {
                // The failure text is ignored; an unreachable server and an unknown id both end in
                // an empty name.
                mUserName = "";
            }

            @Override
            public void onSuccess(int p_statusCode, Header[] p_headers, String p_content)
            {
                try
                {
                    Gson gosn = new Gson();
                    // Invalid JSON, a missing response_status (equals on null throws) or an empty
                    // user list (get(0) throws) all fall to the catch below, which also leaves an
                    // empty name.
                    ResultInfo info = gosn.fromJson(p_content, ResultInfo.class);
                    // Only the exact string "1" counts as success; any other status sets the name
                    // to an empty string without reading the data.
                    if (info.getResponse_status().equals("1"))
                    {
                        Responsedata responsedata = info.getResponse_data();
                        mUserName = responsedata.getUserModel().get(0).getUserName();
                    }
                    else
                    {
                        mUserName = "";
                    }
                }
                catch (Exception ex)
                {
                    LogUtils.e(ex.getMessage());
                    mUserName = "";
                }
            }
        }, "friendIds", "[" + p_friendId + "]");

        // Every failure produces an empty string, so callers cannot tell a failed lookup from a
        // user whose stored name is empty.
        return mUserName;
    }

    public static void getSingleNicknameUnHandle(String p_friendId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Asynchronous counterpart of getSingleNickname that reports through the callback instead
        // of mUserName: onSuccess receives the bare user name, not the JSON reply, and every
        // failure path sends the fixed text "failed". The id is bracketed the same way, so "42"
        // goes out as "[42]".
        AsyncNetConnection.Post("http://www.server.example/yunxin_ysdt/ysdt/contact/getMyfriends", new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int p_statusCode, Header[] p_headers, String p_s, Throwable p_throwable)
            {
                // The server's own failure text is dropped; callers only ever see "failed".
                p_HttpResponseHandler.onFailure("failed");
            }

            @Override
            public void onSuccess(int p_statusCode, Header[] p_headers, String p_content)
            {
                try
                {
                    Gson gosn = new Gson();
                    ResultInfo info = gosn.fromJson(p_content, ResultInfo.class);
                    // A status other than "1" is treated as failure even though the HTTP request
                    // succeeded.
                    if (info.getResponse_status().equals("1"))
                    {
                        Responsedata responsedata = info.getResponse_data();
                        // If the caller's onSuccess throws, that exception is caught below and
                        // turned into an onFailure call, so a caller can receive both callbacks
                        // for one request.
                        p_HttpResponseHandler.onSuccess(responsedata.getUserModel().get(0).getUserName());
                    }
                    else
                    {
                       p_HttpResponseHandler.onFailure("failed");
                    }
                }
                catch (Exception ex)
                {
                    LogUtils.e(ex.getMessage());
                    p_HttpResponseHandler.onFailure("failed");
                }
            }
        }, "friendIds", "[" + p_friendId + "]");
    }

    public static void AddHouse(String residence_name, String residence_address, String building_name, String house_roomnumber, String house_bedroom, String house_lobby,
                                String house_restroom, String house_acreage, String property_ownmark, String userid, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends ten house fields plus the owner under userid, each key spelled exactly like its
        // parameter; house_bedroom, house_lobby, house_restroom and house_acreage travel as
        // strings, so no number checks happen here.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/house/addhouse", new TextHttpResponseHandler()
        {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
            {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
            {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        }, "residence_name", residence_name, "residence_address", residence_address, "building_name", building_name, "house_roomnumber", house_roomnumber,
                "house_bedroom", house_bedroom, "house_lobby", house_lobby, "house_restroom", house_restroom, "house_acreage", house_acreage, "property_ownmark", property_ownmark, "userid", userid);
    }

    /**
     * Builds a list header holding a three-page BGABanner: inflates view_custom_header, inflates
     * one view_image per page, hands the pages to the banner and assigns each a fixed mipmap
     * image. Each page root is cast to ImageView, so view_image's root element must be an
     * ImageView or the cast throws ClassCastException. The images are set after banner.setData,
     * which works because the banner keeps the same View objects, so later changes show on its
     * pages.
     */
    public static View getCustomHeaderView(Context context)
    {
        // Inflated with a null parent, so the caller is responsible for attaching the returned
        // view, for example as a list header.
        View headerView = View.inflate(context, R.layout.view_custom_header, null);

        BGABanner banner = (BGABanner) headerView.findViewById(R.id.banner);

        List<View> views = new ArrayList<>();
        // The count 3 must match the three setImageResource calls below, which read indexes 0 to
        // 2; raising the count without adding images leaves blank pages, lowering it makes get(2)
        // throw.
        for (int i = 0; i < 3; i++)
        {
            views.add(View.inflate(context, R.layout.view_image, null));
        }
        banner.setData(views);

        ((ImageView) views.get(0)).setImageResource(R.mipmap.advertising_language_12x);
        ((ImageView) views.get(1)).setImageResource(R.mipmap.advertising_language_2x);
        ((ImageView) views.get(2)).setImageResource(R.mipmap.advertising_language_3);

        // Returns the outer header view, not the banner; callers that need the banner must find it
        // by R.id.banner.
        return headerView;
    }

    // 个人信息获取
    public static void GetUserMessage(String p_UserId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Fetches one user's profile by userId; the reply text is forwarded unparsed.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/yunxin/user/getUserMessage",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", p_UserId);
    }

    /**获取小区列表*/
    public static void GetResidences(String p_UserId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // The key is userid without an underscore, matching GetBuilding but not getMyhouse.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/yunxin/contact/getResidence",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userid", p_UserId);
    }

    /**获取楼栋列表*/
    public static void GetBuilding(String p_UserId, String resId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends userid and residenceId; the residence chosen from GetResidences supplies
        // residenceId, so that list has to be loaded first.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/yunxin/contact/getContacts",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userid", p_UserId, "residenceId", resId);
    }

    /**创建小区群*/
    public static void creatResi_group(String residenceId,String groupId,String ownmark, final HttpResponseHandler p_HttpResponseHandler){
        // Posts residenceId, groupId and ownmark only, with no channel field; groupId refers to a
        // group that must already exist, as this request creates none.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/residence/addResidenceGroup",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "residenceId", residenceId, "groupId", groupId,"ownmark",ownmark);
    }

    /*
    通过小区ID和楼宇ID获取联系人列表
     */
    public static void getcontacts_byresid(String residenceId,String buildingId,String ownmark,final HttpResponseHandler p_HttpResponseHandler){
        // Sends residenceId, buildingId and ownmark; the building id pairs with the residence it
        // belongs to, as returned by GetBuilding.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/yunxin/contact/getBuildingContacts",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "residenceId", residenceId, "buildingId", buildingId,"ownmark",ownmark);
    }

    public static void searchResidence(String content, String city, final HttpResponseHandler p_HttpResponseHandler)
    {
        // content is the search text and city narrows it; both are sent verbatim, so an empty
        // content string is forwarded as is.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/house/queryResidence",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "content", content, "city", city);
    }

    public static void deleteHouse(String houseid, String userid, String last, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends houseid, userid and last as strings with no checks; the meaning of last is decided
        // by the server.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/house/delProperty",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "houseid", houseid, "userid", userid, "last", last);
    }

    // modifyProperty
    public static void modifyHouse(String residence_name, String province, String area, String address, String building_name, String house_roomnumber,
                                   String property_ownmark, String propertyid, String residenceid, String buildingid, String houseid, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Every parameter is forwarded under its own name: descriptive fields (residence_name,
        // province, area, address, building_name, house_roomnumber, property_ownmark) plus four
        // ids (propertyid, residenceid, buildingid, houseid). Unlike AddHouse there are no
        // bedroom, lobby, restroom or acreage fields.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/house/modifyProperty",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "residence_name", residence_name, "province", province, "area", area, "address", address, "building_name",
                building_name, "house_roomnumber", house_roomnumber,"property_ownmark",property_ownmark, "propertyid", propertyid, "residenceid", residenceid, "buildingid", buildingid,
                "houseid", houseid);
    }

    public static void getHouseInfo(String houseid, String userid, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Requires both houseid and userid; the reply text is forwarded unparsed.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/house/getPropertyMessage",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "houseid", houseid, "userid", userid);
    }

    //获得我的办公室列表
    public static void getOfficeList(String userid, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Key is user_id, the spelling the office endpoints use.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/queryMyOfficeByUserId",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", userid);
    }

    //添加办公室
    public static void addOffice(String office_tower_name, String office_tower_city, String office_floor, String company_name, String company_headquarters,
                                 String office_room_number, String office_tower_detail_address, String company_headquarters_id, String company_id, String office_tower_districtL,
                                 String user_id, String office_tower_id, String company_headquarters_city, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends thirteen office fields. office_tower_districtL is sent under the key
        // office_tower_district, the only parameter whose key differs from its name, so renaming
        // the parameter is harmless but changing the string is not.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/addOffice",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "office_tower_name", office_tower_name, "office_tower_city", office_tower_city, "office_floor", office_floor, "company_name",
                company_name, "company_headquarters", company_headquarters, "office_room_number", office_room_number, "office_tower_detail_address", office_tower_detail_address,
                "company_headquarters_id", company_headquarters_id, "company_id", company_id, "office_tower_district", office_tower_districtL, "user_id", user_id,
                "office_tower_id", office_tower_id, "company_headquarters_city", company_headquarters_city);
    }

    //搜索办公楼
    public static void searchOfficeTower(String content, String city, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Argument order is content then city, but the city goes out first under the key
        // city_name; getHeaderCompany takes city_name first, so callers moving between the two
        // must not swap arguments.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/fetchOfficeTowerByCity",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "city_name", city, "content", content);
    }

    //搜索办公楼中的公司
    public static void searchCompanyByTower(String office_tower_id, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Lists the companies in one tower by office_tower_id; the id normally comes from a
        // searchOfficeTower reply.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/queryCompanyBytowerId",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "office_tower_id", office_tower_id);
    }

    public static void getOfficeInfo(String officeId, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Key is camelCase officeId, unlike the office_id key used by deletOffice and
        // getOfficeContacts for the same kind of id.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/fetchOfficeInfo",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "officeId", officeId);
    }

    //修改办公室
    public static void modifyOffice(String office_tower_name, String office_tower_city, String office_floor, String company_name, String company_headquarters,
                                    String office_room_number, String office_tower_detail_address, String company_headquarters_id, String company_id, String office_tower_districtL,
                                    String user_id, String office_tower_id, String office_id, String company_headquarters_city, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Same fields as addOffice plus office_id, which picks the record to change;
        // office_tower_districtL again maps to office_tower_district.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/modifyOfficeInfo",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "office_tower_name", office_tower_name, "office_tower_city", office_tower_city, "office_floor", office_floor, "company_name",
                company_name, "company_headquarters", company_headquarters, "office_room_number", office_room_number, "office_tower_detail_address", office_tower_detail_address,
                "company_headquarters_id", company_headquarters_id, "company_id", company_id, "office_tower_district", office_tower_districtL, "user_id", user_id,
                "office_id", office_id,"office_tower_id",office_tower_id, "company_headquarters_city", company_headquarters_city);
    }

    /**
     * 删除办公室
     */
    public static void deletOffice(String officeId, String userid, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends user_id and office_id; the method's own argument order is officeId first, the
        // reverse of the order the fields are added.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/deleteOffice",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", userid, "office_id", officeId);
    }

    /**
     * 获取住宅和写字楼
     */
    public static void getResidenceAndOfficeTower(String userid, final HttpResponseHandler p_HttpResponseHandler)
    {
        // One request returns both residences and office towers for userid; the reply text is
        // forwarded unparsed.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/home/fetchResidenceAndOfficeTower",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userid", userid);
    }

    /*获取办公楼列表*/
    public static void getOfficeTower(String userid,final HttpResponseHandler p_HttpResponseHandler){
        // Key is user_id here, while getResidenceAndOfficeTower sends userid for the same user.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/fetchOfficeTowerList",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", userid);
    }

    /*获取办公楼和楼层，按楼层显示公司*/
    public static void getOfficeTowerInfo(String office_tower_id,String user_id,final HttpResponseHandler p_HttpResponseHandler){
        // Sends the tower id with user_id; the reply groups companies by floor according to the
        // method's own description.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/fetchOfficeAndFloor",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "office_tower_id", office_tower_id,"user_id",user_id);
    }

    /*获取办公室同事*/
    public static void getOfficeContacts(String office_id,final HttpResponseHandler p_HttpResponseHandler){
        // Colleagues are looked up by office_id alone.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/fetchOfficeContact",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "office_id", office_id);
    }

    /*获取楼层同事*/
    public static void getfloorContacts(String office_tower_id,String office_floor,final HttpResponseHandler p_HttpResponseHandler){
        // Sends the tower id together with the floor, so the same floor value in different towers
        // makes a different request.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/fetchFloorContact",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "office_tower_id", office_tower_id,"office_floor",office_floor);
    }

    /*企业列表页*/
    public static void getCompanyList(String user_id,final HttpResponseHandler p_HttpResponseHandler){
        // Lists companies for user_id; getCompanyInHeader then drills into one of them.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/fetchCompanyList",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id);
    }

    /*企业列表进入的子企业列表*/
    public static void getCompanyInHeader(String header_company_id,final HttpResponseHandler p_HttpResponseHandler){
        // header_company_id names the parent company whose subcompanies are fetched.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/fetchSubcompanies",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "header_company_id", header_company_id);
    }

    /*获取公司里的同事*/
    public static void getCompanyContacts(String company_id,final HttpResponseHandler p_HttpResponseHandler){
        // Colleagues are selected by company_id alone.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/fetchCompanyContact",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "company_id", company_id);
    }

    /**
     * Creates a group tied to a category: type_id and specific_id name the category and the object
     * in it, members is a preformatted string, group_mark is the same field getGroupListbyType
     * filters on, and CHANNEL is appended. Keys are snake_case (group_name, group_description),
     * unlike CreatGroup's camelCase.
     */
    public static void creat_specific_group(String user_id, String type_id, String specific_id, String group_name, String group_description, String members, String group_mark, final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/group/addGroupByType",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id,"type_id",type_id,"specific_id",specific_id,"group_name",group_name,"group_description",group_description,"members",
                members,"group_mark",group_mark,"channel", CHANNEL);
    }

    /**
     * Searches headquarters companies by city_name and content; the argument order here is city
     * first, the reverse of searchOfficeTower.
     */
    public static void getHeaderCompany(String city_name,String content,final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/office/fetchHeaderCompanyByCity",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "city_name", city_name,"content",content);
    }

    /*获取某类里面允许开群的群成员*/
    public static void getContactsAllow(String type_id,String specific_id,String user_id,final HttpResponseHandler p_HttpResponseHandler){
        // Sends type_id, specific_id and user_id, the same pair of category ids
        // creat_specific_group takes, so its reply lists the members that request can be built
        // from.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/groupType/fetchContactByType",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "type_id", type_id,"specific_id",specific_id,"user_id",user_id);
    }

    /*
    根据群类别获取普通群列表或者管理群列表
     */
    public static void getGroupListbyType(String type_id,String specific_id,String group_mark,final HttpResponseHandler p_HttpResponseHandler){
        // group_mark selects which kind of list comes back, matching the value given to
        // creat_specific_group; CHANNEL is sent between specific_id and group_mark.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/group/fetchGroupListByType",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "type_id", type_id,"specific_id",specific_id,"channel",CHANNEL,"group_mark",group_mark);
    }

    /**
     * 创建直观对象
     */
    public static void addRecordObjectInfo(Context p_Context,String user_id,String avatar,String photos,String real_name,String voice_file_paths,
                                           String birthday,String located_city,String detail_address,String gender,String character,ResponseHandlerInterface responseHandler){
        // All ten values are plain strings, so photos and voice_file_paths must already be in the
        // list text the server reads; the array overload further down builds that text itself. If
        // an exception occurs it is only printed and responseHandler receives no callback, unlike
        // UploadFile, so a caller waiting on the handler would wait forever.
        try
        {
            RequestParams params = new RequestParams();
            params.put("user_id", user_id);
            params.put("avatar", avatar);
            params.put("photos", photos);
            params.put("real_name", real_name);
            params.put("voice_file_paths", voice_file_paths);
            params.put("birthday", birthday);
            params.put("located_city", located_city);
            params.put("detail_address", detail_address);
            params.put("gender", gender);
            params.put("character", character);

            // Posted on mHttpClient, so deleteThread can cancel it.
            mHttpClient.post(p_Context, "http://voice.server.example/yunxin-antilost/antiLost/recordObjectInfo", params, responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /***
     * 修改直观对象信息
     */
    public static void updateRecordObjectInfo(Context p_Context,String object_id,String avatar,String photos,String real_name,String voice_file_paths,
                                              String birthday,String located_city,String detail_address,String gender,String character,ResponseHandlerInterface responseHandler){
        // Keyed by object_id instead of user_id; otherwise the same ten fields and the same
        // exception handling as the matching addRecordObjectInfo, so a failure here also leaves
        // responseHandler without a callback.
        try
        {
            RequestParams params = new RequestParams();
            params.put("object_id", object_id);
            params.put("avatar", avatar);
            params.put("photos", photos);
            params.put("real_name", real_name);
            params.put("voice_file_paths", voice_file_paths);
            params.put("birthday", birthday);
            params.put("located_city", located_city);
            params.put("detail_address", detail_address);
            params.put("gender", gender);
            params.put("character", character);

            mHttpClient.post(p_Context, "http://voice.server.example/yunxin-antilost/antiLost/modifyObjectInfo", params, responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static void deleteRecordObjectInfo(String user_id,String object_id, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Both user_id and object_id are sent, so the server can match the object to its owner.
        AsyncNetConnection.Post("http://voice.server.example/yunxin-antilost/antiLost/deleteObjectModel",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id,"object_id",object_id);
    }

    /**
     * Sends the applicant's user id, real name, mobile, residence id and name, and an
     * effective_instrument string; no file travels here, so any document must already have been
     * uploaded separately, for example through UploadCommittee.
     */
    public static void committee_Apply(String user_id,String real_name,String mobile,String residence_id,String residence_name,
                                       String effective_instrument,final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/committee/ownersCommitteeApply", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id, "real_name", real_name, "mobile", mobile, "residence_id", residence_id,
                "residence_name", residence_name, "effective_instrument", effective_instrument);
    }

    /**
     * 上传图片
     */
    public static void UploadCommittee(Context p_Context, String p_ImagePath, ResponseHandlerInterface responseHandler)
    {
        // Like UploadFile, image_name carries the path string and the post is multipart, but the
        // file part is named test.JPEG whatever the real file is called, and the target is the
        // committee upload under the app path. Exceptions still reach responseHandler as a
        // status-0 failure.
        try
        {
            RequestParams params = new RequestParams();
            params.put("image_name", p_ImagePath);
            System.out.println(p_ImagePath);
            File file = new File(p_ImagePath);
            // The server sees the file under this literal part name; changing it changes which
            // field the server receives.
            params.put("test.JPEG", file);

            mHttpClient.post(p_Context, "http://www.server.example/yunxin-app/committee/upload_file", params, responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            responseHandler.sendFailureMessage(0, null, null, e);
        }
    }

    /**
     * 直观对象列表
     */
    public static void getFetchRecorderList(String user_id, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Lists the recorded objects owned by user_id.
        AsyncNetConnection.Post("http://voice.server.example/yunxin-antilost/antiLost/fetchRecorderList",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id);
    }
    /**
     * 发布SOS
     */
    public static void addReleaseSOS(String user_id,String object_id,String emergency_contact,String emergency_mobile,String description,final HttpResponseHandler p_HttpResponseHandler)
    {
        // Publishes a missing-person notice for object_id, with the emergency contact, their
        // mobile and a description; user_id identifies the publisher.
        AsyncNetConnection.Post("http://voice.server.example/yunxin-antilost/antiLost/publishMissingInfo",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id,"object_id",object_id,"emergency_contact",emergency_contact,"emergency_mobile",emergency_mobile,"description",description);
    }

    /**
     * 发布SOS列表
     */
    public static void getFetchMissingInfoByUserid(String user_id,final HttpResponseHandler p_HttpResponseHandler){
        // Lists the notices published by user_id, as opposed to getFetchMissingInfo, which sends
        // no user.
        AsyncNetConnection.Post("http://voice.server.example/yunxin-antilost/antiLost/fetchMissingInfoByUserid",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id);
    }

    /**
     * 修改已发布的SOS
     */
    public static void updateReleaseSOS(String object_id,String emergency_contact,String emergency_mobile,String description,final HttpResponseHandler p_HttpResponseHandler){
        // The notice is identified by object_id alone; no user_id is sent, unlike
        // deleteReleaseSOS.
        AsyncNetConnection.Post("http://voice.server.example/yunxin-antilost/antiLost/modifyPublishedObjectInfo", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "object_id", object_id,"emergency_contact",emergency_contact,"emergency_mobile",emergency_mobile,"description",description);
    }

    public static void deleteReleaseSOS(String user_id,String object_id, final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends user_id with object_id, the same pair deleteRecordObjectInfo uses but posted to
        // the published-notice delete call.
        AsyncNetConnection.Post("http://voice.server.example/yunxin-antilost/antiLost/deletePublishedModel",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id,"object_id",object_id);
    }
    /**
     * 获取SOS列表
     */
    public static void getFetchMissingInfo(final HttpResponseHandler p_HttpResponseHandler){
        // The varargs list is empty, so the post carries no form fields at all.
        AsyncNetConnection.Post("http://voice.server.example/yunxin-antilost/antiLost/fetchMissingInfo",
                new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                });
    }

    /**
     * 获取业委会的公告列表
     */
    public static void getCommitteeBulletinList(String residence_id,String pageSize,String pageNumber,final HttpResponseHandler p_HttpResponseHandler){
        // pageSize and pageNumber are strings forwarded as given; the caller picks the page size
        // and the numbering base, and nothing here checks them.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/spannouncement/fetchSpannouncement", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "residence_id", residence_id,"pageSize",pageSize,"pageNumber",pageNumber);
    }

    /**发布公告*/
    public static void release_bulletin(String user_id,String residence_id,String notice_title,String notice_content,
                                        String commercial_instrument,String type,final HttpResponseHandler p_HttpResponseHandler){
        // Sends six fields; commercial_instrument and type are forwarded unchecked. The endpoint
        // sits under the announcement path even though its name matches the committee application
        // call.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/spannouncement/ownersCommitteeApply", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id, "residence_id", residence_id, "notice_title", notice_title, "notice_content", notice_content,"commercial_instrument",commercial_instrument,
                "type",type);
    }

    /*获取公告详情*/
    public static void bulletin_info(String id,final HttpResponseHandler p_HttpResponseHandler){
        // The key is the bare id; the value normally comes from a getCommitteeBulletinList reply.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/spannouncement/fetchSpannouncementDetil", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "id", id);
    }

    /*删除已发布的公告*/
    public static void delete_bulletin(String notice_id,final HttpResponseHandler p_HttpResponseHandler){
        // Removes one announcement by notice_id.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/spannouncement/delpic", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "notice_id", notice_id);
    }

    /**
     * Same six fields as release_bulletin plus notice_id, which picks the announcement to update;
     * all fields are sent, not just changed ones.
     */
    public static void fix_bulletin(String notice_id,String user_id,String residence_id,String notice_title,String notice_content,
                                    String commercial_instrument,String type,final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/spannouncement/updateSpannouncement", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "notice_id", notice_id,"user_id", user_id, "residence_id", residence_id, "notice_title", notice_title, "notice_content", notice_content,
                "commercial_instrument",commercial_instrument,
                "type",type);
    }

    /**
     * 设置群组头像
     * @param groupId
     * @param groupAvatar
     */
    public static void setGroupAvater(String groupId,String groupAvatar,final HttpResponseHandler p_HttpResponseHandler){
        // No file is uploaded here; groupAvatar travels as a plain form string next to groupId.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/group/setGroupAvatar", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "groupId", groupId,"groupAvatar",groupAvatar);
    }

    /**
     * Sends city and district; an empty district string is forwarded as is.
     */
    public static void getResidbycity(String city,String district,final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/house/fetchResidenceByCityAndDistrict", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "city", city,"district",district);
    }

    /**
     * 申请成为服务商
     */
    public static void tobeService(String user_id,String service_provider_name,String service_address,String office_telephone,String applier_realname,
                                   String applier_mobile,String service_description,String commercial_instrument,final HttpResponseHandler p_HttpResponseHandler){
        // Eight application fields, each sent under its own parameter name; commercial_instrument
        // is a string, so any licence image has to be uploaded beforehand.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/serviceprovider/serviceProviderApply", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id,"service_provider_name",service_provider_name,"service_address",service_address,"office_telephone",office_telephone,"applier_realname"
                ,applier_realname,"applier_mobile",applier_mobile,"service_description",service_description,"commercial_instrument",commercial_instrument);
    }

    /**
     * Uploads an existing file at path as voice_file to the same endpoint as the byte-array
     * overload, without writing a temp file. Exceptions here are only printed, so responseHandler
     * gets no callback on a local error, unlike the byte-array version.
     */
    public static void getInstence(Context p_Context, String path,ResponseHandlerInterface responseHandler)
    {
        try
        {
            // The file is not checked here; a missing file makes the library reject the put, which
            // ends in the catch below.
            File file1=new File(path);
            RequestParams params = new RequestParams();
            params.put("voice_file", file1);
            mHttpClient.post(p_Context, "http://voice.server.example/yunxin-antilost/antiLost/uploadVoiceFile", params,
                    responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 获取上传的图片
     * @param userId
     * @param objectId
     * @param p_HttpResponseHandler
     */
    public static void getphotoalbum(String userId,String objectId,final HttpResponseHandler p_HttpResponseHandler)
    {
        // Sends userId and objectId together, so an album belongs to a user and object pair.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/userInfo/fetchAlbums", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", userId,"objectId",objectId);
    }

    /**
     * 上传照片
     * @param userId
     * @param p_HttpResponseHandler
     */
    public static void uploadPhoto(String userId,String objectId,String photos,final HttpResponseHandler p_HttpResponseHandler){
        // photos is one string carrying every photo reference; its format is the caller's
        // responsibility.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/userInfo/addAlbums", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "userId", userId,"objectId",objectId,"photos",photos);
    }

    /**
     * 删除图片
     * @param photo_id
     * @param p_HttpResponseHandler
     */
    public static void deletePhoto(String photo_id,final HttpResponseHandler p_HttpResponseHandler){
        // Same endpoint and photo_id field as deletPhoto, so either method deletes a photo the
        // same way.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/userInfo/deletePhoto", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "photo_id", photo_id);
    }

    /**
     * Sends user_id with a fixed empty object_id, so callers cannot narrow the list through this
     * method.
     */
    public static void getFetchMessageList(String user_id,final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/push/fetchMessageList", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id,"object_id","");
    }

    /**
     * 发送消息
     * @param user_id
     * @param object_id
     * @param p_HttpResponseHandler
     */
    public static void pushMessage(String user_id,String object_id,final HttpResponseHandler p_HttpResponseHandler){
        // Sends user_id and object_id; the reply is forwarded unparsed.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/push/pushMessage", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "user_id", user_id,"object_id",object_id);
    }

    /**
     * 改变消息状态
     * @param message_id
     * @param messaeg_status
     * @param p_HttpResponseHandler
     */
    public static void changeMessageStatus(String message_id,String messaeg_status,final HttpResponseHandler p_HttpResponseHandler){
        // The status key is spelled messaeg_status, exactly as the parameter; the server receives
        // that spelling, so correcting it in the string would change the field sent.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/push/changeMessageStatus", new TextHttpResponseHandler()
                {
                    @Override
                    public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable)
                    {
                        p_HttpResponseHandler.onFailure(p_Value);
                    }

                    @Override
                    public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value)
                    {
                        p_HttpResponseHandler.onSuccess(p_Value);
                    }
                }, "message_id", message_id,"messaeg_status",messaeg_status);
    }


    /**
     * 创建直观对象
     * 处理多图片
     */
    public static void addRecordObjectInfo(Context p_Context,String user_id,String avatar,String[] photos,String real_name,String[] voice_file_paths,
                                           String birthday,String located_city,String district,String detail_address,String gender,String character,ResponseHandlerInterface responseHandler){
        // Array overload: builds list text from photos and voice_file_paths and adds a district
        // field that the string version lacks. As in that version, an exception is only printed
        // and responseHandler is never called.
        try
        {
            RequestParams params = new RequestParams();
            params.put("user_id", user_id);
            params.put("avatar", avatar);
            // Each path is wrapped in double quotes and List.toString joins the items with ", "
            // inside brackets, so {"a.jpg","b.jpg"} becomes ["a.jpg", "b.jpg"] and an empty array
            // becomes []. A null array throws here, is printed by the catch, and nothing is
            // posted.
            List photo=new ArrayList<>();
            for(int i=0;i<photos.length;i++){
                photo.add("\""+photos[i]+"\"");
            }
            params.put("photos", photo.toString());
            params.put("real_name", real_name);
            List voice = new ArrayList<>();
            // Same quoting as photos: {"v1.pcm"} yields ["v1.pcm"].
            for(int j=0;j<voice_file_paths.length;j++){
                voice.add("\""+voice_file_paths[j]+"\"");
            }
            params.put("voice_file_paths", voice.toString());
            params.put("birthday", birthday);
            params.put("located_city", located_city);
            params.put("district",district);
            params.put("detail_address", detail_address);
            params.put("gender", gender);
            params.put("character", character);

            // Same endpoint as the string overload, so the server sees the same field names apart
            // from the added district.
            mHttpClient.post(p_Context, "http://voice.server.example/yunxin-antilost/antiLost/recordObjectInfo", params, responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /***
     * 修改直观对象信息
     * 处理多图片
     */
    public static void updateRecordObjectInfo(Context p_Context,String object_id,String avatar,List photos,String real_name,String[] voice_file_paths,
                                              String birthday,String located_city,String district,String detail_address,String gender,String character,ResponseHandlerInterface responseHandler){
        // photos is a List here rather than an array, so a caller can pass a list it has edited;
        // voice_file_paths stays an array. Exceptions are only printed and responseHandler gets no
        // callback.
        try
        {
            RequestParams params = new RequestParams();
            params.put("object_id", object_id);
            params.put("avatar", avatar);
            // Each element is joined with + before quoting, so a non-string element contributes
            // its toString text; a list holding "x.jpg" yields ["x.jpg"], an empty list [].
            List photo=new ArrayList();
            for(int i=0;i<photos.size();i++){
                photo.add("\""+photos.get(i)+"\"");
            }
            params.put("photos", photo.toString());
            params.put("real_name", real_name);
            List voice = new ArrayList<>();
            // Quoted the same way as the photos list; a null array throws and stops the request.
            for(int j=0;j<voice_file_paths.length;j++){
                voice.add("\""+voice_file_paths[j]+"\"");
            }
            params.put("voice_file_paths", voice.toString());
            params.put("birthday", birthday);
            params.put("located_city", located_city);
            params.put("district",district);
            params.put("detail_address", detail_address);
            params.put("gender", gender);
            params.put("character", character);

            // Posted on mHttpClient, so deleteThread can cancel it.
            mHttpClient.post(p_Context, "http://voice.server.example/yunxin-antilost/antiLost/modifyObjectInfo", params, responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除照片
     * @param photo_id
     * @param p_HttpResponseHandler
     */
    public static void deletPhoto(String photo_id,final HttpResponseHandler p_HttpResponseHandler){
        // Duplicate of deletePhoto: same endpoint, same photo_id field, same forwarding.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/userInfo/deletePhoto", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        }, "photo_id", photo_id);
    }

    /**
     * 找回成功/失败
     * @param object_id
     * @param object_status
     * @param p_HttpResponseHandler
     */
    public static void updateFoundStatus(String object_id,String object_status,final HttpResponseHandler p_HttpResponseHandler){
        // Sends object_id and object_status; the status string is forwarded as given.
        AsyncNetConnection.Post("http://voice.server.example/yunxin-antilost/antiLost/setFoundStatus", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        }, "object_id", object_id,"object_status",object_status);
    }

    /**
     * 取消所有网络请求
     */
    public static void deleteThread(){
        // Calls cancelAllRequests(true) on mHttpClient, which covers the requests this class
        // starts on that client, such as the uploads and record-object posts; true asks the
        // library to interrupt requests already running.
        mHttpClient.cancelAllRequests(true);
    }

    /**
     * Fetches a company profile by company_id.
     */
    public static void get_company_details(String company_id,final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/company/fetchCompanyBrief", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"company_id",company_id);
    }

    /**
     * Sends all eight profile fields, so fields the caller does not mean to change still have to
     * be passed with their current values.
     */
    public static void modify_company_details(String company_id,String company_logo,String company_name,String company_introduction,
                                              String company_telephone,String company_email,String company_website,String company_address,final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/company/modifyCompanyBrief", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"company_id",company_id,"company_logo",company_logo,"company_name",company_name,"company_introduction",company_introduction,
                "company_telephone",company_telephone,"company_email",company_email,"company_website",
                company_website,"company_address",company_address);
    }

    /**
     * Sends residence_id to the voice host's participation-count call.
     */
    public static void getNumForfangguai(String residence_id,final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://voice.server.example/yunxin-antilost/antiLost/fetchParticipateCount", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"residence_id",residence_id);
    }


    /*根据办公楼id获取简介*/
    public static void getOfficetowerIntroduction(String office_tower_id,final HttpResponseHandler p_HttpResponseHandler){
        // Fetches a tower profile by office_tower_id.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/officeTower/fetchOfficeTowerBrief", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"office_tower_id",office_tower_id);
    }

    /**
     * The office_manage_commany parameter is sent under the key office_manage_company; every other
     * field keeps its parameter name, so that is the one place where key and parameter differ.
     */
    public static void modifyOfficetowerIntroduction(String office_tower_id,String office_tower_address,String office_manage_commany,String office_manage_cost
    ,String build_year,String total_area,String occupy_area,String parking_space,String estate_developer,String search_keyword,String subway_line,String bus_line
    ,String office_tower_introduction,final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/officeTower/modifyOfficeTowerBrief", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"office_tower_id",office_tower_id,"office_tower_address",office_tower_address,"office_manage_company",office_manage_commany,"office_manage_cost",office_manage_cost
        ,"build_year",build_year,"total_area",total_area,"occupy_area",occupy_area,"parking_space",parking_space,"estate_developer",estate_developer,"search_keyword",search_keyword,"subway_line",subway_line
        ,"bus_line",bus_line
                ,"office_tower_introduction",office_tower_introduction);
    }



    /*添加简介照片*/
    public static void addIntroductionphotos(String owerid,String picurls,String type,final HttpResponseHandler p_HttpResponseHandler){
        // picurls carries every picture reference in one string; owerid together with type names
        // what owns them, and fetch_pics reads them back with the same owerid and type pair.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/pic/addPics", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"owerid",owerid,"picurls",picurls,"type",type);
    }
    /*根据小区id获取小区简介*/
    public static void get_residence_details(String residence_id,final HttpResponseHandler p_HttpResponseHandler){
        // Fetches a residence profile by residence_id.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/residence/fetchResidenceBrief", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"residence_id",residence_id);
    }
    /**
     * 修改小区简介
     * @param residence_id
     * @param residence_introduction
     * @param residence_address
     * @param housing_type
     * @param architect_type
     * @param green_percentage
     * @param volume_fraction
     * @param total_house
     * @param nearby_school
     * @param nearby_business
     * @param residence_manage_cost
     * @param residence_manage_company
     * @param build_year
     * @param total_area
     * @param occupy_area
     * @param parking_space
     * @param estate_developer
     * @param search_keyword
     * @param subway_line
     * @param bus_line
     * @param p_HttpResponseHandler
     */
    public static void modify_residence_details(String residence_id,String residence_introduction,String residence_address,String housing_type,String architect_type,
                                                String green_percentage,String volume_fraction,String total_house,String nearby_school,String nearby_business
    ,String residence_manage_cost,String residence_manage_company,String build_year,String total_area,String occupy_area,String parking_space,String estate_developer,
    String search_keyword,String subway_line,String bus_line,final HttpResponseHandler p_HttpResponseHandler){
        // Sends all twenty fields, each under its own parameter name, including residence_id;
        // every field is sent even if unchanged.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/residence/modifyResidenceBrief", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"residence_id",residence_id,"residence_introduction",residence_introduction,"residence_address",residence_address,"housing_type",housing_type,"architect_type",architect_type
        ,"green_percentage",green_percentage,"volume_fraction",volume_fraction,"total_house",total_house,"nearby_school",nearby_school,"nearby_business",nearby_business,
        "residence_manage_cost",residence_manage_cost,"residence_manage_company",residence_manage_company,"build_year",build_year,"total_area",total_area,"occupy_area",occupy_area,
        "parking_space",parking_space,"estate_developer",estate_developer,"search_keyword",search_keyword,"subway_line",subway_line,"bus_line",bus_line);
    }

    /*修改办公楼logo*/
    public static void modify_officetower_logo(String office_tower_logo,String office_tower_id,final HttpResponseHandler p_HttpResponseHandler){
        // Sends the logo string first and the tower id second, as in the parameter order.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/officeTower/updateOfficeBuildingLogo", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"office_tower_logo",office_tower_logo,"office_tower_id",office_tower_id);
    }

    /*修改小区logo*/
    public static void modify_resid_logo(String residence_logo,String residence_id,final HttpResponseHandler p_HttpResponseHandler){
        // Same shape as modify_officetower_logo but for a residence.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/residence/setResidenceLogo", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"residence_logo",residence_logo,"residence_id",residence_id);
    }

    /**
     * 取出图片集合
     * @param owerid
     * @param type
     * @param p_HttpResponseHandler
     */
    public static void fetch_pics(String owerid,String type,final HttpResponseHandler p_HttpResponseHandler){
        // Reads back pictures stored by addIntroductionphotos with the same owerid and type.
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/pic/fetchPics", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"owerid",owerid,"type",type);
    }

    /**
     * The picture id goes out under the key postos_id, spelled as the parameter.
     */
    public static void delete_pics(String postos_id,final HttpResponseHandler p_HttpResponseHandler){
        AsyncNetConnection.Post("http://www.server.example/yunxin-app/pic/deletePic", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"postos_id",postos_id);
    }

    /**
     * 上传图片
     */
    public static void UploadPic(Context p_Context, String p_ImagePath, ResponseHandlerInterface responseHandler)
    {
        // Like UploadCommittee, the file goes under test.JPEG and image_name carries the path
        // string, plus a urlpath field naming a server-side directory. Unlike it, an exception is
        // only printed and responseHandler gets no callback.
        try
        {
            RequestParams params = new RequestParams();
            params.put("image_name", p_ImagePath);
            System.out.println(p_ImagePath);
            File file = new File(p_ImagePath);
            params.put("test.JPEG", file);
            // The target directory is fixed here, so every upload through this method asks for
            // that same folder.
            params.put("urlpath","/var/www/html/test_image/");

            mHttpClient.post(p_Context, "http://www.server.example/yunxin-app/pic/upload", params, responseHandler);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*获取群图片*/
    public static void getGrouppic(String groupId,final HttpResponseHandler p_HttpResponseHandler){
        // Fetches a group's picture by groupId; the reply text is forwarded unparsed.
        AsyncNetConnection.Post("http://www.server.example/yunxin_common/group/getGroupPic", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int p_StatusCode, Header[] p_Headers, String p_Value, Throwable p_Throwable) {
                p_HttpResponseHandler.onFailure(p_Value);
            }

            @Override
            public void onSuccess(int p_StatusCode, Header[] p_Headers, String p_Value) {
                p_HttpResponseHandler.onSuccess(p_Value);
            }
        },"groupId",groupId);
    }

}
