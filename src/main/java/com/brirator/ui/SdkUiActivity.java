/*
 * Hosts the SDK's login pages as fragments in a single container and switches between them by
 * string tag. onCreate reads the starting page tag from the launching Intent and calls addFragment
 * only on a fresh start, because on recreation the fragment manager restores the pages itself.
 * addFragment hides whichever page is visible and shows or creates the requested one. Every page
 * except the login home is also put on the back stack, so the login home stays as the bottom page.
 * Activity results, permission results and window focus changes are wrapped in LifecycleEvent
 * objects and posted to SdkEventManager.
 */
package com.brirator.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.brirator.core.common.constant.LifecycleEventType;
import com.brirator.core.common.event.LifecycleEvent;
import com.brirator.core.common.event.SdkEventManager;
import com.brirator.core.common.util.LyLog;
import com.brirator.core.common.util.ResourceUtil;
import com.brirator.core.common.util.ScreenUtil;
import com.brirator.core.ui.LoginManager;
import com.brirator.core.widget.LoadingDialog;
import com.brirator.seaui.R;
import com.brirator.ui.fragment.AlerGuestBindFragment;
import com.brirator.ui.fragment.AlertGusetLoginFragment;
import com.brirator.ui.fragment.BaseFragment;
import com.brirator.ui.fragment.BindPageFragment;
import com.brirator.ui.fragment.LoginPageFragment;
import com.brirator.ui.fragment.WebViewFragment;

import java.util.List;

public class SdkUiActivity extends AppCompatActivity {



    /**
     * Hides the current page rather than removing it, so the hidden page keeps its views and
     * state, then shows the page for tag. A fragment already registered under tag is reused and
     * shown; otherwise a new one is built from the tag and added. Because of that, arguments reach
     * only newly created fragments, and a reused page keeps its earlier arguments.
     */
    public void addFragment(String tag, Bundle arguments, boolean anim) {



        BaseFragment fragment;
        BaseFragment curFragment = getCurFragment();
        // Asking for the page that is already visible does nothing, so no duplicate transaction or
        // back stack entry is made.
        if (curFragment != null && TextUtils.equals(tag, curFragment.getTag())) {
            return;
        }
        //查找是否已经存在fragment
        fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tag);

        // Hide, add and show go in one transaction so they apply, and are reversed on pop,
        // together.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if(anim) {
            // The four resources are, in order, the enter, exit, pop enter and pop exit
            // animations, looked up by resource name at run time.
            ft.setCustomAnimations(
                    ResourceUtil.findAnimIdByName("fragment_slide_left_in")
                    , ResourceUtil.findAnimIdByName("fragment_slide_left_out")
                    , ResourceUtil.findAnimIdByName("fragment_slide_right_in")
                    , ResourceUtil.findAnimIdByName("fragment_slide_right_out"));
        }
        // Keeping only one page unhidden is what lets getCurFragment find the current page by its
        // hidden flag.
        if (curFragment != null) {
            ft.hide(curFragment);
        }
        if (fragment == null) {
            // The login home gets no back stack entry, so popping the whole stack always lands
            // back on it.
            if(TextUtils.equals(tag, "TAG_PAGE_LOGIN_HOME")) {
                fragment = BaseFragment.newInstance(LoginPageFragment.class);
            }
            else if (TextUtils.equals(tag,"TAG_PAGE_BIND")) {
                fragment = BaseFragment.newInstance(BindPageFragment.class);
                // The unnamed entry records this whole transaction, so a pop removes this page and
                // re-shows the page it hid.
                ft.addToBackStack(null);
            }
            else if (TextUtils.equals(tag,"TAG_PAGE_ALERTGUEST")) {
                fragment = BaseFragment.newInstance(AlertGusetLoginFragment.class);
                ft.addToBackStack(null);
            }
            else if (TextUtils.equals(tag,"TAG_PAGE_ALERTGUESTBIND")) {
                fragment = BaseFragment.newInstance(AlerGuestBindFragment.class);
                ft.addToBackStack(null);
            }
            else if (TextUtils.equals(tag,"TAG_PAGE_WEBVIEW")) {
                fragment = BaseFragment.newInstance(WebViewFragment.class);
                ft.addToBackStack(null);
            }
            fragment.setArguments(arguments);
            ft.add(R.id.container,fragment,tag);
        }
        ft.show(fragment);
        // Allows the switch to run even after the activity state is saved; such a change may be
        // lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale chosen by ResourceUtil.changeLocale before
        // attachment, so resources load in that locale.
        super.attachBaseContext(ResourceUtil.changeLocale(newBase,null));
    }

    /**
     * Returns the page shown in the container, the last added one that is not hidden. This is null
     * before the first page is added.
     */
    public BaseFragment getCurFragment() {
        List<Fragment> pages = getSupportFragmentManager().getFragments();
        // Walking from the end picks the most recently added page when several could match.
        for (int i = pages.size() - 1; i >= 0; i--) {
            if (pages.get(i).getId() == R.id.container && !pages.get(i).isHidden()) {
                return (BaseFragment) pages.get(i);
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifecycleEvent event = new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onSdkActivityResult).activity(this)
                .requestCode(requestCode).resultCode(resultCode).data(data).build();
        // Lets SDK code that listens on SdkEventManager handle results of activities started from
        // this one.
        SdkEventManager.postEvent(event);
    }

    @Override
    public void onBackPressed() {
        // While the loading dialog is up, back only hides the dialog and the page stays unchanged.
        if(LoadingDialog.isShowing()) {
            LoadingDialog.hiddenDialog();
            return;
        }
        // 登录首页返回即取消登录，其他页面交给当前fragment处理
        if(getCurFragment()==null || "TAG_PAGE_LOGIN_HOME".equals(getCurFragment().getTag())) {
            LoginManager.getInstance().userLoginCancel();
        } else {
            // Each page decides what back means; BaseFragment's default pops one back stack entry.
            getCurFragment().onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Full screen is requested before super.onCreate and before any content view is set.
        ScreenUtil.getInstance(this).requestFullScreen(this);
        super.onCreate(savedInstanceState);
        try {
            // Matches the launcher's orientation and requests it only when it differs; any failure
            // is logged and the current orientation is kept.
            int orientation = ScreenUtil.getInstance(this).getLauncherOrientation(this);
            if (super.getRequestedOrientation() != orientation) {
                super.setRequestedOrientation(orientation);
            }
        } catch (Exception e) {
            LyLog.e("设置屏幕方向失败： " + e.getMessage());
        }
        // The layout supplies R.id.container, which addFragment and getCurFragment both depend on.
        setContentView(R.layout.sdkui_activity);
        //通过传参数定位页面
        if(savedInstanceState==null) {
            String tagpage = getIntent().getStringExtra("KEY_ACTIVITY_PAGE");
            addFragment(tagpage,null,false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LifecycleEvent event = new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onRequestPermissionsResult)
                .activity(this).requestCode(requestCode).permissions(permissions)
                .grantResults(grantResults).build();
        // Forwards permission results so listeners on SdkEventManager can act on them.
        SdkEventManager.postEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LifecycleEvent event = new LifecycleEvent.Builder()
                .lifecycleEventType(LifecycleEventType.onGameWindowFocusChanged)
                .activity(this).hasFocus(hasFocus).build();
        // Forwards focus changes as onGameWindowFocusChanged events.
        SdkEventManager.postEvent(event);
    }
}
