package com.meltevo.base.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.meltevo.base.common.AppManager;

/**
 * Base of every screen: registers itself with AppManager while alive and offers the shared
 * helpers (message, context, opening other screens with a bundle of extras).
 */
public class ActivityBase extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public void ShowMsg(String p_Msg) {
        Toast.makeText(this, p_Msg, Toast.LENGTH_SHORT).show();
    }

    public Context GetContext() {
        return this;
    }

    public void OpenActivity(Class<?> p_Class) {
        OpenActivity(p_Class, null);
    }

    public void OpenActivity(Class<?> p_Class, Bundle p_Bundle) {
        startActivity(NewIntent(p_Class, p_Bundle));
    }

    public void OpenActivityForResult(Class<?> p_Class, int p_RequestCode, Bundle p_Bundle) {
        startActivityForResult(NewIntent(p_Class, p_Bundle), p_RequestCode);
    }

    private Intent NewIntent(Class<?> p_Class, Bundle p_Bundle) {
        Intent _Intent = new Intent(this, p_Class);
        if (p_Bundle != null) {
            _Intent.putExtras(p_Bundle);
        }
        return _Intent;
    }

    /**
     * Hook for a screen's enter animation; a screen that slides in overrides it.
     */
    public void setEnterSwichLayout() {
    }

    /**
     * Hook for a screen's exit animation; a screen that slides out overrides it.
     */
    public void setExitSwichLayout() {
    }
}
