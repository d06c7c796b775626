/*
 * Routes app start-up. If the push client service is already running, it goes straight to
 * MainActivity. Otherwise it builds a splash layout in code, records the screen size and starts a
 * worker thread that posts 50 progress steps to a handler. On the last step the handler opens
 * GuideActivity on first install, LoginActivity when no user id is set, or MainActivity otherwise,
 * then finishes. Stats start with the splash, and back is ignored throughout.
 */
package com.soltevel.ui.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soltevel.R;
import com.soltevel.activity.BaseFragmentActivity;
import com.soltevel.bean.Screen;
import com.soltevel.push.BbaClientService;
import com.soltevel.ui.login.LoginActivity;
import com.soltevel.util.AppUtil;

/**
 * 自动登录
 *
 */
public class SplashActivity extends BaseFragmentActivity {

    private ProgressBar bar;
    /**
     * The handler is created with the activity on the UI thread, so messages sent from the worker
     * thread below are handled here on the UI thread, where touching the progress bar is allowed.
     * msg.what carries the step index, 0 to 49.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            bar.setProgress(msg.what);
            // Only the final step, 49, triggers navigation. finish() then drops the splash from
            // the back stack.
            if (msg.what >= 49) {
                // 如果已经安装 则进行登录操作
                if (getApp().getConfig().isInstalled()) {

                    Intent intent = new Intent(
                            SplashActivity.this,
                            getApp().getCurrentUser().getUid() < 0 ? LoginActivity.class
                                    : MainActivity.class);
                    startActivity(intent);
                } else {// 如果是第一次安装进入预览界面
                    Intent intent = new Intent(SplashActivity.this,
                            GuideActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 服务已在运行时直接进入主界面
        if (AppUtil.isServiceRunning(this, BbaClientService.class)) {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {

            // All sizes are dp times density; at density 2, for example, the progress bar is 200
            // by 10 px.
            float padding = getApp().getDensity();

            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            logoParams.setMargins(0, (int) (40 * padding), 0, 0);

            LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams((int) (100 * padding), (int) (5 * padding));
            pbParams.setMargins(0, (int) (50 * padding), 0, 0);

            LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvParams.setMargins(0, (int) (20 * padding), 0, (int) (150 * padding));

            LinearLayout.LayoutParams versionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            versionParams.setMargins(0, (int) (20 * padding), 0, 0);

            LinearLayout splash = new LinearLayout(this);
            splash.setOrientation(LinearLayout.VERTICAL);
            // Bottom gravity stacks the children from the bottom edge, and the text's 150 dp
            // bottom margin lifts the whole group above it.
            splash.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 居中、底部
            splash.setBackgroundColor(getResources().getColor(
                    R.color.splash_bg_color));

            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            view.setImageResource(R.drawable.splash_logo2);

            TextView version = new TextView(this);
            version.setTextColor(Color.WHITE);
            version.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            version.setBackgroundResource(R.drawable.white_btn_bg);
            version.setPadding((int) (5 * padding), (int) (5 * padding), (int) (5 * padding), (int) (5 * padding));
            version.setTextColor(0xff00c7cd);
            // Shows the app name string followed by " V" and the value from AppUtil.getVersion.
            version.setText(String.format("%1$s V%2$s", getString(R.string.app_version_name2), AppUtil.getVersion(this)));

            bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
            // With a max of 50 and steps 0 to 49, the bar stops one unit short of full when
            // navigation happens.
            bar.setMax(50);
            bar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_diy));

            TextView text = new TextView(this);
            text.setText(R.string.splash_text);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Stores the display size in pixels on the app object. It is only recorded on this
            // path, not when the running-service shortcut is taken.
            getApp().setScreen(new Screen(dm.widthPixels, dm.heightPixels));

            splash.addView(view, logoParams);
            splash.addView(version, versionParams);
            splash.addView(bar, pbParams);
            splash.addView(text, tvParams);
            // 一个简单的界面显示
            setContentView(splash);

            // 推进启动进度条
            new Thread(new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < 50; i++) {
                        try {
                            // 前20步间隔50毫秒，其余间隔10毫秒
                            Thread.sleep(i < 20 ? 50 : 10);
                            handler.sendEmptyMessage(i);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).start();

            // 统计用户使用情况
            getApp().getStat().startStat();
        }
    }

    @Override
    public void onBackPressed() {
    }
}
