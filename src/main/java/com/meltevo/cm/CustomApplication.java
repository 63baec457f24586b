/*
 * Application that sets up the chat helper, xUtils, the GalleryFinal photo picker and JPush at
 * startup. It also keeps the current user, city, selected XQ and invite info, each cached in a
 * field and saved in preferences as Gson JSON under its own key. Each getter parses the stored
 * JSON only while its field is null. Each setter updates the field and the stored JSON together.
 * logout clears every field and stored key before it hands off to the chat helper's logout.
 */
package com.meltevo.cm;

import android.content.Context;
import android.support.multidex.MultiDex;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHelper;
import com.google.gson.Gson;
import com.meltevo.base.common.AppContext;
import com.meltevo.base.utils.PreferencesUtils;
import com.meltevo.cm.bean.SelectXQ;
import com.meltevo.cm.bean.UserModel;
import com.meltevo.cm.model.City;
import com.meltevo.cm.utils.XUtilsImageLoader;

import org.xutils.x;

/**
 * 自定义Application
 *
 */
public class CustomApplication extends AppContext {
    private UserModel mPersonalInfo;
    private City cityInfo;
    private SelectXQ selectXQ;
    private Inviteinfo inviteinfo;

    /**
     * onCreate sets this to the running application. getInstance creates a new object with the
     * constructor only when nothing has been assigned yet.
     */
    private static CustomApplication Instance = null;

    public synchronized static CustomApplication getInstance() {
        if (null == Instance) {
            Instance = new CustomApplication();
        }
        return Instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // before onCreate's init code needs them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helpers start, so any getInstance call made during their init
        // returns this object.
        Instance = this;

        DemoHelper.getInstance().init(this);
        // xUtils初始化
        InitXutils();
        //初始化相机
        initCamera();
        JPushInterface.init(this);
    }

    //初始化相机
    private void initCamera() {
        // The photo picker uses the dark theme and loads its images through XUtilsImageLoader, so
        // it relies on xUtils, which InitXutils has already set up.
        ThemeConfig theme = ThemeConfig.DARK;

        //配置功能
        FunctionConfig functionConfig = new FunctionConfig.Builder()
                .setEnableCamera(true)        //开启相机
                .setEnableEdit(true)        //开启编辑功能
                .setEnableCrop(true)        //开启裁剪功能
                .setEnableRotate(true)        //开启旋转功能
                .setCropSquare(true)        //裁剪正方形
                .setEnablePreview(true)        //开启预览功能
                .build();
        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(this, new XUtilsImageLoader(), theme)
                .setFunctionConfig(functionConfig)
                .build();
        // Camera, edit, square crop, rotate and preview are all turned on for every picker session
        // that uses this global configuration.
        GalleryFinal.init(coreConfig);

    }

    private void InitXutils() {
        // x.Ext.init has to run before any other xUtils call. setDebug(false) turns off its debug
        // logging.
        x.Ext.init(this);
        x.Ext.setDebug(false); // 不输出debug日志
    }

    /**
     * Lazy load: the first call reads the "user" JSON and parses it into a UserModel. Later calls
     * return the cached object. If parsing gives null, the field stays null and the next call
     * reads preferences again.
     */
    public UserModel getPersonalInfo() {
        if (null == mPersonalInfo) {
            String info = PreferencesUtils.getString(this, "user");
            mPersonalInfo = new Gson().fromJson(info, UserModel.class);
        }
        return mPersonalInfo;

    }

    /**
     * Writes preferences and replaces the object cached in mPersonalInfo.
     */
    public void setPersonalInfo(UserModel p_PersonalInfo) {
        // The field is set before the JSON is written, so the next get returns this same instance
        // without parsing.
        mPersonalInfo = p_PersonalInfo;
        String info = new Gson().toJson(p_PersonalInfo);
        PreferencesUtils.putString(this, "user", info);
    }

    /**
     * Same lazy pattern as getPersonalInfo, under the "city" key.
     */
    public City getCityInfo() {
        if (null == cityInfo) {
            String info = PreferencesUtils.getString(this, "city");
            cityInfo = new Gson().fromJson(info, City.class);
        }
        return cityInfo;
    }

    public void setCityInfo(City cityInfo) {
        this.cityInfo = cityInfo;
        String info = new Gson().toJson(cityInfo);
        PreferencesUtils.putString(this, "city", info);
    }

    /**
     * Same lazy pattern, under the "Inviteinfo" key. The key is case-sensitive and must match the
     * one that logout clears.
     */
    public Inviteinfo getInviteinfo() {
        if (null == inviteinfo) {
            String info = PreferencesUtils.getString(this, "Inviteinfo");
            inviteinfo = new Gson().fromJson(info, Inviteinfo.class);
        }
        return inviteinfo;
    }

    public void setInviteinfo(Inviteinfo inviteinfo) {
        this.inviteinfo = inviteinfo;
        String info = new Gson().toJson(inviteinfo);
        PreferencesUtils.putString(this, "Inviteinfo", info);
    }

    /**
     * Same lazy pattern, under the "selectXQ" key.
     */
    public SelectXQ getSelectXQ() {
        if (null == selectXQ) {
            String info = PreferencesUtils.getString(this, "selectXQ");
            selectXQ = new Gson().fromJson(info, SelectXQ.class);
        }
        return selectXQ;
    }

    public void setSelectXQ(SelectXQ selectXQinfo) {
        selectXQ = selectXQinfo;
        String info = new Gson().toJson(selectXQinfo);
        PreferencesUtils.putString(this, "selectXQ", info);
    }

    /**
     * 用户注销
     *
     * @param p_CleanPushInfo
     * @param p_EmCallBack
     */
    public void logout(boolean p_CleanPushInfo, EMCallBack p_EmCallBack) {
        // The cached copies are cleared in memory along with their keys in preferences.
        mPersonalInfo = null;
        // Fields are nulled as well as the stored keys emptied, so each getter goes back to
        // preferences instead of returning the old object.
        selectXQ = null;
        inviteinfo = null;
        cityInfo = null;
        PreferencesUtils.putString(this, "user", "");
        // "province" is cleared along with the four keys that the getters here read.
        PreferencesUtils.putString(this, "province", "");
        PreferencesUtils.putString(this, "selectXQ", "");
        PreferencesUtils.putString(this, "Inviteinfo", "");
        PreferencesUtils.putString(this, "city", "");

        // Session data is wiped before the chat logout starts, whatever the callback later
        // reports.
        DemoHelper.getInstance().logout(p_CleanPushInfo, p_EmCallBack);
    }

}
