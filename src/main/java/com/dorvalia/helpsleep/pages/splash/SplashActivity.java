/*
 * Runs the launch screen: it records the first-use time once, and until the privacy policy is
 * accepted it shows an agreement dialog instead of anything else. Once accepted, showSplash either
 * plays a short logo countdown or waits for the ad SDK to initialise and then shows the splash ad.
 * Every exit path ends in jumpWhenCanClick, which works with onResume and onPause so the jump
 * happens only while the screen is in the foreground. mHandler delays the dialog, handler drives
 * the ad retries and the countdown, and onDestroy clears both.
 */
package com.dorvalia.helpsleep.pages.splash;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenvivel.privacy.AgreementDialog;
import com.zenvivel.toutiaolibrary.TTManagerHolder;
import com.zenvivel.umlibrary.UMPostUtils;
import com.dtbus.ggs.KGSManager;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.ido.news.splashlibrary.callback.SplashCallBack;
import com.ido.news.splashlibrary.view.SplashView;
import com.ido.news.splashlibrary.view.SplashViewBuilder;
import com.dorvalia.helpsleep.R;
import com.dorvalia.helpsleep.pages.main_page.view.activity.MainActivity;
import com.dorvalia.helpsleep.sp.SPManager;
import com.dorvalia.helpsleep.utils.Utils;
import com.tools.permissions.library.DOPermissions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends FragmentActivity implements DOPermissions.DOPermissionsCallbacks {
    /**
     * The ad view built in createSplashView; runnable shows it once ad SDK initialisation
     * succeeds.
     */
    private SplashView idoSplash;
    private Handler mHandler;
    private FrameLayout mContainer;
    private boolean isShowed = false;
    private ImageView imgLogo ;
    /**
     * Read from the launch intent only when the policy is already agreed; false makes the splash
     * finish without opening MainActivity.
     */
    private boolean isIcon = true;
    private String [] permissions=new String[0];
    private TextView splashSkip;
    /**
     * Seconds left on the half-splash countdown, shown on the skip button.
     */
    private int time = 2;
    private Runnable runnableHalfSplash=null;
    private boolean isShowHalfSplash = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        mContainer =  findViewById(R.id.container);
        imgLogo = findViewById(R.id.logo_icon);
        splashSkip = findViewById(R.id.splash_skip);
        mHandler = new Handler();
        // -1 means no first-use time is stored yet, so the time is written on the first launch and
        // kept on later ones.
        if(SPManager.INSTANCE.getFirstUseTime() == -1){
            SPManager.INSTANCE.setFirstUseTime(System.currentTimeMillis());
        }

        // Analytics events are sent only after the policy has been agreed; before that, isIcon
        // keeps its default of true.
        if(getIntent() != null && SPManager.INSTANCE.getAgreePolicy()){
            isIcon = getIntent().getBooleanExtra("isIcon",true);
            Map<String,String> map = new HashMap<>();
            if(isIcon){
                map.put("splash","isIcon");
            }else {
                map.put("splash","noIcon");
            }

            UMPostUtils.INSTANCE.onEventMap(this,"flash_show_in_app",map);
            UMPostUtils.INSTANCE.onEvent(this,"splash_activity_create");
        }
        // The splash view and its runnable are built before either branch, because both the dialog
        // path and showSplash depend on them.
        createSplashView();

        if (!SPManager.INSTANCE.getAgreePolicy()) { // 政策暂未同意，显示政策弹框
            AgreementDialog agreementDialog = new AgreementDialog(this, getString(R.string.welcome_dialog_notice)); // 创建AgreementDialog实例化对象
            agreementDialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
                @Override
                public void onOkClick() {
                    SPManager.INSTANCE.setAgreePolicy(true); // 存储政策
                    // Third-party SDKs start only after consent; the flow then continues to
                    // permissions and the splash.
                    Utils.initThirdSdk(SplashActivity.this);
                    initPermissionAndShowSplash();
                    UMPostUtils.INSTANCE.submitPolicyGrant(getApplication(),true);
                }

                @Override
                public void onUnOKClick() {
                    UMPostUtils.INSTANCE.submitPolicyGrant(getApplication(),false);
                }
            });
            mHandler.postDelayed(() -> {
                agreementDialog.show(); // 延迟后弹框展示
            }, 300);
        } else { // 政策同意显示开屏
            showSplash();
        }
    }

    private void initPermissionAndShowSplash() {
        // Below Android 6.0 permissions are granted at install, so the splash shows directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.getInstance().hasPermission(this, permissions)) {
                // Request code 11; the result returns through onRequestPermissionsResult, and both
                // the granted and denied callbacks continue to showSplash.
                DOPermissions.getInstance().getPermissions(this, "", 11, permissions);
            } else {
                showSplash();
            }
        } else {
            showSplash();
        }
    }

    private Runnable runnable = null;

    private void showSplash() {
        // When KGSManager reports true for the full-screen-video key, the logo countdown replaces
        // the ad.
        if(KGSManager.Companion.getKGStatus(KGSManager.Companion.getFULLSCREEN_VIDEO(),this)){
            showHalfSplashImg();
        }else {

            // isShowed ensures the ad runnable is posted only once, however often showSplash is
            // reached.
            if (!isShowed) { //开屏显示逻辑
                isShowed = true;
                // runnable is never null here, because createSplashView calls initRunnable before
                // either path can reach showSplash.
                handler.postDelayed(runnable,300);
            }
        }
    }

    private void showHalfSplashImg() {
        try {
            // Passed on to MainActivity as the isShowHalfSplash extra.
            isShowHalfSplash = true;
            imgLogo.setVisibility(View.VISIBLE);
            splashSkip.setVisibility(View.VISIBLE);
            splashSkip.setText("跳过 "+time);
            splashSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button and removing the pending tick stop a tap and the
                    // countdown from both jumping.
                    splashSkip.setEnabled(false);
                    handler.removeCallbacks(runnableHalfSplash);
                    jumpWhenCanClick();
                }
            });
            // With time starting at 2, the first run, posted at once, drops it to 1 and reposts
            // after 1000 ms; the next run sees 1 and jumps, so the countdown lasts about one
            // second.
            runnableHalfSplash = new Runnable() {
                @Override
                public void run() {
                    if(time==1){
                        handler.removeCallbacks(runnableHalfSplash);
                        jumpWhenCanClick();
                    }else {
                        time--;
                        splashSkip.setText("跳过 "+time);
                        handler.postDelayed(this,1000);
                    }
                }
            };
            handler.post(runnableHalfSplash);

        }catch (Exception e){
            e.printStackTrace();
            // If setting up the countdown throws, the screen moves on instead of stalling.
            jumpWhenCanClick();
        }

    }

    private void createSplashView() {
        initRunnable();
        // Every ad outcome except onShow calls jumpWhenCanClick, so success, failure, skip and
        // click all leave the splash.
        idoSplash = new SplashViewBuilder(SplashActivity.this)
                .setViewGroup(mContainer)
                //须开发者申请 设置穿山甲开屏广告数据，，
                .setTtAppId("YOUR_TT_APP_ID")
                .setTtNativePosID("YOUR_TT_NATIVE_POS_ID")
                .setTxNativePosID("YOUR_TX_NATIVE_POS_ID")
                .setIsShowIcon(false)
                .setIsFullShow(true)
                .setClickEyePosition(1)
                .setCallBack(new SplashCallBack() {

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSuccess() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onFailed() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onSkip() {
                        jumpWhenCanClick();
                    }

                    @Override
                    public void onClick() {
                        jumpWhenCanClick();
                    }
                })
                .creat();
    }

    /**
     * Returning false for the back key bypasses the superclass handling, so back does not close
     * the splash through this path.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Set true by onResume and cleared by onPause, so it tells jumpWhenCanClick whether the screen
     * is in the foreground.
     */
    public boolean canJumpImmediately = false;

    /**
     * A call while paused only arms the flag, and the next onResume finds it set and makes the
     * jump; while resumed the flag is already true and the jump is immediate. Finishing keeps the
     * splash out of the back stack.
     */
    private void jumpWhenCanClick() {
        if (canJumpImmediately) {
            if (isIcon){
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("isSplash",true);
                intent.putExtra("isShowHalfSplash",isShowHalfSplash);
                startActivity(intent);
            }
            finish();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes an outcome that arrived while paused, for example after an ad click opened
        // another app.
        if (canJumpImmediately) {
            jumpWhenCanClick();

        }
        canJumpImmediately = true;
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any outcome during the pause now waits for the next resume.
        canJumpImmediately = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog delay, the ad retries and the countdown must not run on a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // DOPermissions turns the system result into a call to onPermissionsGranted or
        // onPermissionsDenied on this activity.
        DOPermissions.getInstance().setRequestPermission(this, requestCode,
                permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //回调授予权限的结果
        showSplash();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        showSplash();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources resets a non-default font scale before the superclass applies the
        // change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A font scale other than 1 is undone by replacing the configuration with defaults, so the
        // system font size setting does not resize this screen.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults(); //设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }
    /**
     * Retries runnable has made so far while waiting for ad SDK initialisation.
     */
    private int count = 0;
    private Handler handler = new Handler();

    private void initRunnable() {
        // The null check keeps a single runnable instance, so reposting and removal act on the
        // same object.
        if(runnable == null){
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (TTManagerHolder.getInitSuccess()) {
                        idoSplash.show();
                    } else {
                        // Traced: the first check runs 300 ms after showSplash, and each failed
                        // check with count below 5 increments it and reposts after 300 ms, so the
                        // sixth check, about 1.8 s in, sees count 5, forces the flag true and
                        // jumps even while paused.
                        if (count >= 5) {//尝试最多5次，将继续穿山甲初始化，处理逻辑
                            canJumpImmediately = true;
                            jumpWhenCanClick();
                        } else {
                            count++;
                            handler.postDelayed(this, 300);
                        }
                    }
                }
            };
        }
    }
}
