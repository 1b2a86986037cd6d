/*
 * Connects the game's platform hooks to the MimoSdk ad workers, the HyDJ payment library and a
 * second ad SDK group labelled UU that a remote switch turns on. init asks for runtime permissions
 * and starts HyDJ, then builds the banner, float and interstitial workers and reads the switch
 * config to decide whether to start UU, whose init-done callback shows its banner and spot ad.
 * Game requests arrive through showAd, showBanner, doLogin and doPay, and results go back
 * asynchronously through onAdResult, onLoginResult and onPayResult. The three IAdWorker fields are
 * shared by init, the show methods and the exit dialog, so init has to run before any of them is
 * used.
 */
package com.evreren.game;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.FloatAd;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.stav.prah.ukzr.F;
import com.stav.prah.ukzr.IStdListener;
import com.stav.prah.ukzr.S;
import com.stav.prah.ukzr.std.FB;
import com.stav.prah.ukzr.std.IFloatBannerListener;
import com.stav.prah.ukzr.std.ISpotListener;
import com.stav.prah.ukzr.std.SP;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.PayCallback;
import com.zazz.wandou.R;
import com.evreren.Z3rdPlatform;
import com.evreren.ZData;
import com.evreren.ZGameDelegate;

import java.util.Random;

import org.json.JSONObject;

public class Z3rdPlatformImpl extends Z3rdPlatform {

    private static final String TAG = "";

    private final String UU_APPID_STAND = "";
    private final String UU_TOKEN_STAND = "";
    private final String UU_PLACEMENT = "";
    private final String UU_BANNER = "";

    private final String UU_APPID_INTELLIGENCE = "";
    private final String UU_TOKEN_INTELLIGENCE = "";

    private boolean isUUInited = false;

    private boolean isending = false;

    
    private boolean isDaoYouDaoInited = false;
    private final String DYD_APPID = "";

    private boolean uuFirst = true;
    private boolean isRequestShowAd = false;
    private long adForbiddenTime = 0;
    private boolean isAdShowing = false;

    private boolean isPaying = false;

    private boolean isMediainited = false;
    private boolean isuuselected = false;
    private boolean isuufirst = false;
    public Z3rdPlatformImpl(Activity activity, ZGameDelegate zGameDelegate) {
        super(activity, zGameDelegate);
    }

    /**
     * Consumes the back key (returns true) so the activity is not closed directly, and shows an
     * exit confirmation instead; every other key returns false and keeps its default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            conLogout();
            return true;
        }
        return false;
    }

    /**
     * The negative button has a null listener, so it only dismisses the dialog and the game
     * carries on.
     */
    private void conLogout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // All three recycles share one try, so if an earlier call throws, the later
                // workers are not recycled; the exception is printed and the exit still goes
                // ahead.
                try {
                    bannerWorker.recycle();
                    interstitialWorker.recycle();
                    floatWorker.recycle();
                }catch (Exception e){
                    e.printStackTrace();
                }
                activity.finish();


                // activity.finish() alone would leave the process and the SDKs' background work
                // alive, so the process is also ended here.
                System.exit(0);
            }
        }).setNegativeButton("", null).create().show();
    }

    @Override
    protected void init() {


            // Runtime permissions exist only from API 23 (M). The request is asynchronous, so init
            // carries on below without waiting for the user's answer, and the SDKs start whether
            // or not the permissions are granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED)) {
            String[] permission = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.INTERNET
            };
            ActivityCompat.requestPermissions(activity, permission, 0);
        }
        //HyDJ 初始化
        HyDJ.getInstance().onMainActivityCreate(activity);

        Log.i(TAG, MimoSdk.isSdkReady()+"");
        // Order matters: each init method assigns the worker field that the show methods and the
        // exit dialog later use. The float ad is loaded and shown at once only if MimoSdk already
        // reports ready at this point.
        bannerinit();
        floatadsinit();
        interstitialinit();
        if(MimoSdk.isSdkReady()){
            showFloatAd();
        }
        //获取开关配置
        String switchJson = ZData.getInstance().getSwitchCfg();
        // With no switch config, UU never starts and isuuselected stays false, so showBanner does
        // nothing for the rest of the session.
        if (switchJson == null) {
            return;
        }
        Log.i(TAG, switchJson);

        try {
            JSONObject jsonObject = new JSONObject(switchJson);
            // optInt returns 0 when the key is missing or not numeric, so a missing key means off.
            // For example {"10":1} starts UU, while {"10":0} or {} does not.
            int uuSwitch = jsonObject.optInt("10", 0);
            if (uuSwitch != 0) {
                isuuselected = true;
                Log.d(TAG, "init uu sdk====");
                initUUSdk();
            }

            // The "12" switch is read and logged, but nothing is started for it.
            int hmediaSwitch = jsonObject.optInt("12", 0);
            if (hmediaSwitch != 0) {
                Log.d(TAG, "init hmedia sdk====");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showBanner() {
        // Shows the UU banner only when the remote switch chose UU and no banner is already up;
        // the flag is kept up to date by the banner listener.
        if(isuuselected && !isUUBannerShowing) {
            showUUBanner();
        }
    }

    @Override
    public void showAd() {
        Log.i(TAG, "showAding");
        // The interstitial is only tried once MimoSdk is ready, and the work is posted to the UI
        // thread because the worker changes views. The result reaches the game later through
        // onAdResult.
        if (MimoSdk.isSdkReady()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    interstitialAdShow();
                }
            });
        }

    }

    @Override
    public String doLogin(JSONObject params) {
        // No real login takes place: success (code 0) is reported at once with the device UUID as
        // the user id, and the method returns null.
        onLoginResult(0, null, getDeviceUUID(), null);
        return null;
    }

    @Override
    public String doPay(JSONObject params) {
        String orderId = params.optString("orderId", null);
        int amount = params.optInt("amount", 0);
        // A non-positive amount is rejected at once with an empty string and no pay call, so no
        // onPayResult callback follows in that case.
        if(amount <= 0)
            return "";
        String productName = params.optString("productName", "");
        String productDesc = params.optString("productDesc", "");
        String attach = params.optString("attach", "");

        // Builds a fallback order id when the caller gives none. For example, UUID "abc" with
        // amount 600 gives "abc_600_<current millis>_<0..999>", and the random suffix lowers the
        // chance of clashes within the same millisecond.
        if(orderId == null || orderId.length() == 0)
            orderId = getDeviceUUID() + "_" + amount + "_" + System.currentTimeMillis() + "_"
                    + new Random().nextInt(1000);

        // The payment result is asynchronous, and attach is passed back unchanged so the game can
        // match it to its request. Success reports code 0 with the order id from the callback;
        // failure reports code 1 with a null id.
        HyDJ.getInstance().pay(activity, orderId, amount, productName, productDesc, new PayCallback() {
            @Override
            public void onPaySuccess(String orderId) {
                onPayResult(0, attach, orderId);
            }

            @Override
            public void onPayFail(String errMsg) {
                onPayResult(1, attach, null);
            }
        });
        return null;
    }

    /**
     * Stamps adForbiddenTime at most once every 30 s (30 * 1000 ms), and only while no payment and
     * no ad are in progress. Because the stamp starts at 0, the first resume always updates it.
     */
    @Override
    public void onResume() {
        if(isPaying)
            return;
        long curTime = System.currentTimeMillis();

        if (!isAdShowing && (curTime - adForbiddenTime) > 30 * 1000) {

            adForbiddenTime = curTime;

        }
    }

    /*
    UU SDK 相关代码
     */

//初始化UUSDK
    private void initUUSdk() {
        F sFSMParams = new F();
        sFSMParams.mChannelID = "";
        S.c(activity, sFSMParams);
        Log.e(TAG, activity.toString() + sFSMParams);
        S.smt(activity, UU_APPID_INTELLIGENCE, UU_TOKEN_INTELLIGENCE);
        // The UU banner and spot ad are shown only after the standard init reports done; the other
        // init outcomes are ignored, so a failed init shows nothing.
        S.std(activity, UU_APPID_STAND, UU_TOKEN_STAND, new IStdListener() {
            @Override
            public void notifyInitDone() {
                showUUBanner();
                showUU();
            }

            @Override
            public void notifyFirstInit() {

            }

            @Override
            public void notifyInitFail() {

            }

            @Override
            public void notifyPreInitDone() {

            }
        });
    }

    private void showUU() {
        // Loads and shows a UU spot ad for UU_PLACEMENT. Load and show failures are only logged
        // with their code, and the game is not told of any outcome.
        SP.s(activity, UU_PLACEMENT, new ISpotListener() {
            @Override
            public void onLoadSucc() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onLoadFail(int i) {
                Log.i(TAG, "onLoadFail" + i);
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onShowFail(int i) {
                Log.i(TAG, "onShowFail" + i);
            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * True only between the banner's onShow and its close or failure; showBanner checks it so that
     * repeated calls do not stack banners.
     */
    private boolean isUUBannerShowing = false;

    private void showUUBanner() {
            FB.s(activity, UU_BANNER, 1, new IFloatBannerListener() {
                @Override
                public void onLoadSucc() {
                }

                @Override
                public void onClick() {
                }

                @Override
                public void onLoadFail(int i) {
                    isUUBannerShowing = false;
                    Log.i(TAG, "BanneronLoadFail" + i);
                }

                @Override
                public void onShow() {
                    isUUBannerShowing = true;
                }

                @Override
                public void onShowFail(int i) {
                    isUUBannerShowing = false;
                    Log.i(TAG, "BanneronShowFail" + i);
                }

                @Override
                public void onClose() {
                    isUUBannerShowing = false;
                }
            });
    }

    /*
    小米渠道代码展示
     */
    IAdWorker floatWorker;
    private String floatAD = "";

    /**
     * Uses floatWorker as set by floatadsinit; any exception from loading or showing, including a
     * worker that was never created, is printed and swallowed.
     */
    private void showFloatAd() {
        try {
            floatWorker.loadAndShow(floatAD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void floatadsinit() {
        try {
            // The float ad is attached to the window's decor view, so it overlays the whole screen
            // rather than one layout. Its listener only logs events.
            floatWorker = AdWorkerFactory.getAdWorker(activity,
                    (ViewGroup) activity.getWindow().getDecorView(), new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e(TAG, "floatonAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "floatonAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "floatonAdDismissed");
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(TAG, "floatonAdonAdFailed" + s);
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e(TAG, "floatonAdonAdLoaded");
                }

                @Override
                public void onStimulateSuccess() {
                    Log.e(TAG, "floatonAdonStimulateSuccess");
                }
            }, AdType.AD_FLOAT_AD);


        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, e.toString());
        }
        // Runs even if worker creation failed, and fixes where float ads sit: at the left edge,
        // vertically centred.
        FloatAd.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    //banner 展示
    IAdWorker bannerWorker;
    private String bannerAD = "";

    /**
     * Posts the load-and-show to the UI thread, since the worker adds views to the banner
     * container.
     */
    private void bannershow() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    bannerWorker.loadAndShow(bannerAD);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private boolean isMiBannerinited = false;
    private boolean isMiLogin = false;
    /**
     * Inflates the layout only to take out its container, which is added over the content at full
     * width and content height. The banner worker then renders into that container.
     */
    private void bannerinit() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View webView = View.inflate(activity, R.layout.webview_layout, null);
        RelativeLayout relativeLayout = webView.findViewById(R.id.container);
        activity.addContentView(relativeLayout,layoutParams);
        try{
            bannerWorker = AdWorkerFactory.getAdWorker(activity,relativeLayout, new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e(TAG, "banneronAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "banneronAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "banneronAddesmissed");
                }

                @Override
                public void onAdFailed(String s) {
                    Log.d(TAG,"mibanner"+s);
                    // Shows the raw failure message from the SDK to the user as a toast.
                    Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e(TAG, "banneronAdLoaded");
                    isMiBannerinited = true;
                }

                @Override
                public void onStimulateSuccess() {
                }
            },AdType.AD_BANNER);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
// 插屏广告的展示

    IAdWorker interstitialWorker;
    private String interstitialad = "";
    private boolean isMiInterstitialInited = false;

    /**
     * One call either loads or shows. If nothing is ready, it starts a load, and onAdLoaded calls
     * this method again, which then shows the ready ad. So a single showAd normally leads to load,
     * then show, then dismiss.
     */
    private void interstitialAdShow() {
        try {
            if (!interstitialWorker.isReady()) {
                interstitialWorker.load(interstitialad);
            } else {
                interstitialWorker.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void interstitialinit() {
        try {
            interstitialWorker = AdWorkerFactory.getAdWorker(activity,
                    (ViewGroup) activity.getWindow().getDecorView(), new MimoAdListener() {
                @Override
                public void onAdPresent() {
                    Log.e(TAG, "interstitialonAdPresent");
                }

                @Override
                public void onAdClick() {
                    Log.e(TAG, "interstitialonAdClick");
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "interstitialonAdDismissed");
                    // The interstitial outcome goes to the game as 0 when the ad is dismissed and
                    // 1 when it fails to load.
                    onAdResult(0);
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(TAG, "MIAD" + s);
                    Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
                    onAdResult(1);
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e(TAG, "ad loaded");
                    Log.e(TAG, "插屏加载成功");
                    isMiInterstitialInited = true;
                    // The show is posted back to the UI thread, because this callback may arrive
                    // on an SDK thread.
                    if (MimoSdk.isSdkReady()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                interstitialAdShow();

                            }
                        });
                    }
                }

                @Override
                public void onStimulateSuccess() {
                }
            }, AdType.AD_INTERSTITIAL);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
