/*
 * Drives the profile and settings tab: the user header, a message-notification switch saved in
 * preferences, the image-cache size with a clear action, and rows that open other screens. The
 * header is bound from the locally stored user whenever the tab becomes visible, and from a fresh
 * server fetch when an EventBus string event asks for it. bindUserInfo is the one place that maps
 * a user, or null, to the header, and its null branch also logs out locally. Rating the app goes
 * to a market app and falls back to a web page when none can open the link.
 */
package com.quavoto.chess.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quavoto.chess.R;
import com.quavoto.chess.activity.AboutUsActivity;
import com.quavoto.chess.activity.BaseActivity;
import com.quavoto.chess.activity.FeedBackActivity;
import com.quavoto.chess.activity.LoginActivity;
import com.quavoto.chess.activity.UserInfoActivity;
import com.quavoto.chess.activity.X5WebViewActivity;
import com.quavoto.chess.entity.UserInfo;
import com.quavoto.chess.http.exception.ApiException;
import com.quavoto.chess.util.FileUtil;
import com.quavoto.chess.util.ImageUtil;
import com.quavoto.chess.util.Utility;
import com.google.gson.Gson;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心
 */

public class Tab03Fragment extends BaseFragment {

    @BindView(R.id.iv_icon)
    ImageView iv_icon;
    @BindView(R.id.rl_user_info)
    RelativeLayout rl_user_info;
    @BindView(R.id.tv_user_name)
    TextView tv_user_name;

    @BindView(R.id.switch_message)
    Switch switchMessage;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.rl_feedback)
    RelativeLayout rl_feedback;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.rl_give_good)
    RelativeLayout rlGiveGood;
    @BindView(R.id.tv_logout)
    TextView tv_logout;

    /**
     * Last measured cache size; it feeds the label and decides whether clearing has anything to
     * delete.
     */
    private double cacheSize;

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_03;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        // The switch starts on when no preference has been saved yet.
        switchMessage.setChecked(Utility.get(getContext(), "sp_message_notify", true));
        switchMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Utility.shortToast(getContext(), "消息通知已打开");
                } else {
                    Utility.shortToast(getContext(), "消息通知已关闭");
                }
                // Stored on every toggle, so the preference follows the switch position.
                Utility.put(getContext(), "sp_message_notify", isChecked);
            }
        });
        // 缓存大小，单位类型 3
        cacheSize = FileUtil.getFileOrFilesSize(FileUtil.getImageCachePath(getContext()), 3);
        tvCache.setText(getResources().getString(R.string.text_cache_size, "" + cacheSize));
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        // Uses the stored user only; no network request is made here.
        refreshUser();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        refreshUser();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, from onCreate to onDestroy, so events are
        // received even while the tab is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        // Logged for every posted String, before the key check.
        Utility.log("=============修改信息成功啦，刷新用户信息");
        // Only this key triggers a server fetch; other strings are ignored after the log line.
        if ("event_bus_message_refresh_userinfo".equals(event)) {
            BaseActivity.getUserInfo(getContext(), new BaseActivity.UserListener() {
                @Override
                public void onResponse(UserInfo userInfo) {
                    Utility.log("=============最新用户信息 " + new Gson().toJson(userInfo));
                    bindUserInfo(userInfo);
                }

                @Override
                public void onError(ApiException e) {
                    // A failed fetch takes the null path, which logs the user out locally.
                    bindUserInfo(null);
                }
            });
        }
    }

    private void refreshUser() {
        UserInfo userInfo = Utility.getUserInfo(getContext());
        bindUserInfo(userInfo);
    }

    /**
     * A non-null user is written back to local storage and shown; null logs out and resets the
     * header to the default face and login prompt.
     */
    private void bindUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            Utility.setUserInfo(getContext(), userInfo);
            tv_logout.setVisibility(View.VISIBLE);
            ImageUtil.loadCircleImage(getContext(), userInfo.getGravatar(), iv_icon);
            // An empty or null nickname falls back to a fixed placeholder.
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                tv_user_name.setText(userInfo.getNickname());
            } else {
                tv_user_name.setText("暂无昵称");
            }
        } else {
            Utility.logout(getContext());
            // INVISIBLE keeps the logout button's space in the layout, so the rows below don't
            // shift.
            tv_logout.setVisibility(View.INVISIBLE);
            iv_icon.setImageResource(R.mipmap.default_user_face);
            tv_user_name.setText(R.string.text_title_user_login);
        }
    }

    @OnClick({R.id.rl_about_us, R.id.rl_clear_cache, R.id.rl_give_good, R.id.tv_logout, R.id.rl_user_info, R.id.rl_feedback})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_clear_cache:
                // The check uses the size measured at creation or after the last clear; it is not
                // measured again here.
                if (cacheSize <= 0) {
                    Utility.shortToast(getContext(), R.string.text_no_cache);
                } else {
                    FileUtil.deleteFilesByDirectory(new File(FileUtil.getImageCachePath(getContext())));
                    // The toast reports the size from before deletion; cacheSize is measured again
                    // only afterwards, and that new value updates the label.
                    Utility.shortToast(getContext(), getResources().getString(R.string.text_clear_cache_ok, "" + cacheSize));
                    cacheSize = FileUtil.getFileOrFilesSize(FileUtil.getImageCachePath(getContext()), 3);
                    tvCache.setText(getResources().getString(R.string.text_cache_size, "" + cacheSize));
                }
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.rl_give_good:
                openApplicationMarket("com.quavoto.chess");
                break;
            case R.id.tv_logout:
                // Logout happens only after the user confirms in the dialog.
                Utility.showDialog(getContext(), "确定要退出登录吗？", "确定", true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Utility.logout(getContext());
                        bindUserInfo(null);
                    }
                });
                break;
            case R.id.rl_user_info:
                // Opens the login screen when no user is logged in, otherwise the user info
                // screen.
                boolean isLogin = Utility.isLogin(getContext());
                if (!isLogin) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                } else {
                    startActivity(new Intent(getContext(), UserInfoActivity.class));
                }
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
        }
    }

    /**
     * Fallback rating page, opened in X5WebViewActivity with a fixed title instead of the page's
     * own title.
     */
    private void goYYB() {
        Intent intent = new Intent(getContext(), X5WebViewActivity.class);
        intent.putExtra("extra_webview_url", "http://android.myapp.com/myapp/detail.htm?apkName=com.quavoto.chess");
        intent.putExtra("extra_webview_title", "软件评分");
        intent.putExtra("extra_webview_show_receive_title", false);
        startActivity(intent);
    }

    /**
     * Sends a market details link for the package; when no installed app can handle it,
     * startActivity throws ActivityNotFoundException, which is caught here and leads to the web
     * page instead.
     */
    private void openApplicationMarket(String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            goYYB();
        }
    }

}
