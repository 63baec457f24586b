/*
 * Keeps the signed-in user's profile and fetches the contact list from the server. init must run
 * first: it creates the listener list that the add, remove and notify methods use without a null
 * check. A fetch sets a busy flag, sends the request through DataEngine, turns the JSON reply into
 * User objects and answers through the callback, clearing the flag either way. The current user is
 * cached in memory, built lazily from the chat manager's current user name and from preferences;
 * the setters update both, and reset clears both.
 */
package com.meltevo.cm.logic;

import android.content.Context;

import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.utils.PreferenceManager;
import com.easemob.easeui.domain.User;
import com.google.gson.Gson;
import com.meltevo.base.utils.LogUtils;
import com.meltevo.cm.bean.FetchBuddyListBean;
import com.meltevo.cm.engine.DataEngine;
import com.meltevo.cm.engine.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户 管理类
 */
public class UserProfileManager {

    /**
     * application context
     */
    protected Context appContext = null;

    /**
     * 数据同步监听
     */
    private List<DemoHelper.DataSyncListener> syncContactInfosListeners;

    /**
     * Only the first init creates the listener list; later calls return true at once.
     */
    private boolean sdkInited = false;

    private boolean isSyncingContactInfosWithServer = false;

    /**
     * Null means getCurrentUserInfo rebuilds the profile on its next call.
     */
    private User currentUser = null;

    public synchronized boolean init(Context context){
        if(sdkInited){
            return true;
        }
        syncContactInfosListeners = new ArrayList<>();
        sdkInited = true;
        return true;
    }

    public void addSyncContactInfoListener(DemoHelper.DataSyncListener listener){
        if(listener == null){
            return;
        }
        if(!syncContactInfosListeners.contains(listener)){
            syncContactInfosListeners.add(listener);
        }
    }

    public void removeSyncContactInfoListener(DemoHelper.DataSyncListener listener){
        if(listener == null){
            return;
        }
        if(syncContactInfosListeners.contains(listener)){
            syncContactInfosListeners.remove(listener);
        }
    }

    /**
     * While a fetch is pending, further calls return at once and their callbacks are never called.
     * Errors: 100 with the response text on failure, 101 with the exception message when parsing
     * or mapping throws.
     */
    public void asyncFetchContactInfosFromServer(String p_UserId, final EMValueCallBack<List<User>> callback){
        if(isSyncingContactInfosWithServer){
            return;
        }

        isSyncingContactInfosWithServer = true;

        DataEngine.SyncFetchContactInfosFromServer(p_UserId, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    // Cleared before parsing so an exception below still lets the next fetch
                    // start.
                    isSyncingContactInfosWithServer = false;
                    // If the SDK is not logged in when the reply arrives, the callback gets
                    // neither success nor error.
                    if(EMChat.getInstance().isLoggedIn()){//处于登录成功的状态

                        LogUtils.i("获取好友列表：" + content);

                        FetchBuddyListBean _model = new Gson().fromJson(content, FetchBuddyListBean.class);

                        List<User> uList = new ArrayList<>();
                        List<FetchBuddyListBean.ResponseDataEntity.UsersEntity> entityList = _model.getResponse_data().getUsers();

                        for (FetchBuddyListBean.ResponseDataEntity.UsersEntity entity:entityList) {
                            // user_hxid becomes the User name; concatenation turns user_id into a
                            // String, e.g. 42 becomes "42".
                            User _User = new User(entity.getUser_hxid());
                            _User.setAvatar(entity.getProfile_image_url());
                            _User.setRemark(entity.getRemark());
                            _User.setUser_hxid(entity.getUser_hxid());
                            _User.setUser_id(entity.getUser_id()+"");
                            _User.setNick(entity.getNickname());
                            uList.add(_User);
                        }

                        if(callback != null){
                            // This call is inside the try, so an exception from the callback's own
                            // onSuccess leads to onError(101) as well.
                            callback.onSuccess(uList);
                        }
                    }

                } catch (Exception e) {
                    LogUtils.e("错误信息:"+e.getMessage());
                    if(callback != null){
                        callback.onError(101,e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(String content) {
                isSyncingContactInfosWithServer = false;
                if(callback != null){
                    callback.onError(100,content);
                }
            }
        });

    }

    /**
     * Needs init first; the fetch never calls this, so callers report completion themselves.
     */
    public void notifyContactInfosSyncListener(boolean success){
        for (DemoHelper.DataSyncListener listener: syncContactInfosListeners) {
            listener.onSyncComplete(success);
        }
    }

    public boolean isSyncingContactInfoWithServer(){
        return isSyncingContactInfosWithServer;
    }

    /**
     * Also lets a new fetch start while an older request is still outstanding.
     */
    synchronized public void reset(){
        isSyncingContactInfosWithServer = false;
        currentUser = null;
        PreferenceManager.getInstance().removeCurrentUserInfo();
    }

    /**
     * Example: stored nick null and current user name u1 gives nick u1; the same object is
     * returned until reset.
     */
    synchronized public User getCurrentUserInfo(){
        if (currentUser == null) {
            String username = EMChatManager.getInstance().getCurrentUser();
            currentUser = new User(username);
            String nick = getCurrentUserNick();
            currentUser.setNick((nick != null) ? nick : username);
            currentUser.setAvatar(getCurrentUserAvatar());
        }
        return currentUser;
    }

    public void setCurrentUserNick(String nickname){
        getCurrentUserInfo().setNick(nickname);
        PreferenceManager.getInstance().setCurrentUserNick(nickname);
    }

    public void setCurrentUserAvatar(String avatar){
        getCurrentUserInfo().setAvatar(avatar);
        PreferenceManager.getInstance().setCurrentUserAvatar(avatar);
    }

    public String getCurrentUserNick() {
        return PreferenceManager.getInstance().getCurrentUserNick();
    }

    public String getCurrentUserAvatar() {
        return PreferenceManager.getInstance().getCurrentUserAvatar();
    }
}
