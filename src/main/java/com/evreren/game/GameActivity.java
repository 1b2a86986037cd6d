/*
 * Bridges the Unity game to a ZGameDelegate that handles login, payment and ads, and sends the
 * results back to named Unity objects with UnitySendMessage. Static entry points build a JSON
 * request with a numeric funcId and pass it through callJava to the live instance's unityCallJava,
 * which dispatches to reqLogin, reqPay or reqShowAd. The delegate answers through the listener
 * methods, which all funnel into callUnity. A successful payment is saved in private preferences
 * under "_orderStates_" until PayCompleted removes it; while it exists, Pay replays it instead of
 * starting a new order. Lifecycle, key and activity-result events are forwarded to the
 * Z3rdPlatform object.
 */
package com.evreren.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.evreren.Z3rdPlatform;
import com.evreren.ZGameDelegate;
import com.evreren.ad.ZAdService;

import org.json.JSONException;
import org.json.JSONObject;

public class GameActivity extends UnityPlayerActivity implements ZGameDelegate.IPayListener, ZGameDelegate.IAdListener,
        ZGameDelegate.ILoginListener {
    private static final String TAG = "GameActivity";
    /**
     * Set at the end of onCreate and cleared in onDestroy; the static methods reach the activity
     * only through it, and callJava returns "FAILED" while it is null.
     */
    private static GameActivity instance;
    /**
     * Shared empty object used as the "data" of ad requests; nothing here adds to it.
     */
    private static final JSONObject EMPTY_JSON = new JSONObject();

    private ZGameDelegate mGameDelegate;
    private Z3rdPlatform z3rdPlatform;
    
    private final String UU_APPID_STAND = "YOUR_UU_APPID_STAND";
    private final String UU_TOKEN_STAND = "YOUR_UU_TOKEN_STAND";
    private final String UU_PLACEMENT = "YOUR_UU_PLACEMENT";
    private final String UU_BANNER = "YOUR_UU_BANNER";
    
    private final String UU_APPID_INTELLIGENCE = "YOUR_UU_APPID_INTELLIGENCE";
    private final String UU_TOKEN_INTELLIGENCE = "YOUR_UU_TOKEN_INTELLIGENCE";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate must exist before init3rdPlatform, because Z3rdPlatformImpl receives it and
        // is then installed on it.
        mGameDelegate = new ZGameDelegate(this);
        mGameDelegate.setContentView(mUnityPlayer);
        init3rdPlatform();

        instance = this;
    }

    private void init3rdPlatform() {
	    // Platform and delegate end up referencing each other: the platform gets the delegate in
	    // its constructor, then the delegate gets the platform.
	    this.z3rdPlatform = new Z3rdPlatformImpl(this, mGameDelegate);
	    this.mGameDelegate.setZ3rdPlatform(z3rdPlatform);
    }

    @JavascriptInterface
    public static void WacthAD() {
        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("funcId", 20);
            jsonobject.put("data", EMPTY_JSON);

            callJava(jsonobject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public static void Pay(int attach, int needPay) {
        // A stored successful order is re-sent to Unity instead, and no new payment starts until
        // PayCompleted clears it.
        if(instance.hasIncompleteOrder())
            return;

        try {
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("funcId", 10);

            JSONObject data = new JSONObject();
            data.put("amount", needPay);
            data.put("attach", String.valueOf(attach));
            jsonobject.put("data", data);

            callJava(jsonobject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public static void PayCompleted(String paramJSONString) {
        Log.d(TAG, "pay completed:" + paramJSONString);

        // Removing the key lets hasIncompleteOrder return false, so the next Pay can start a new
        // order; commit writes synchronously.
        SharedPreferences sharedpref = instance.getSharedPreferences("__db__", Context.MODE_PRIVATE);
        sharedpref.edit().remove("_orderStates_").commit();
    }

    /**
     * Returns true after replaying the stored order through callUnity(10, ...), which rewrites the
     * same record because its errCode is 0. An unparseable record is deleted so it cannot block
     * payments, and false is returned.
     */
    private boolean hasIncompleteOrder() {
        SharedPreferences sharedpref = getSharedPreferences("__db__", Context.MODE_PRIVATE);
        String sdata = sharedpref.getString("_orderStates_", null);

        if(sdata != null) {//有未完成的订购，补回调unity.
            try {
                JSONObject json = new JSONObject(sdata);
                callUnity(10, json);

                return true;
            } catch(Exception e) {
                sharedpref.edit().remove("_orderStates_").commit();
            }
        }

        return false;
    }

    @JavascriptInterface
    public static String callJava(String paramJSONString) {
        return (instance == null) ? "FAILED" : instance.unityCallJava(paramJSONString);
    }

    @JavascriptInterface
    public static void UnityCallBack(String paramJSONString) {
        try {
            JSONObject json = new JSONObject(paramJSONString);
            json.getInt("TypeID");

            JSONObject data = json.optJSONObject("Data");
            int funcId = data.getInt("FucID");
            Log.i("evreren", json.toString());
            switch (funcId){
                case 1:
                    Log.i("evreren", data.toString());
            	    isshowAd(data);
                    break;
                case 3:
                	 Log.i("evreren", "SHOWBANNER....");
                	instance.z3rdPlatform.showBanner();
                    break;
                case 6:
                    isCloseAD(data);
                    break;
            }
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

        
    /**
     * Re-reads FucID and requests the ad only when it is 1; the request matches WacthAD.
     */
    private static void isshowAd(final JSONObject data) {
	 try {
		 int funcId=data.getInt("FucID");
		if(funcId==1){
			showAdBegin();
		}
	} catch (JSONException e) {
		e.printStackTrace();
	}
	 
    	
    }
    private static void showAdBegin() {
    	JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("funcId", 20);
			jsonobject.put("data", EMPTY_JSON);
			 callJava(jsonobject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Runs only when callUnity sees ad code 0; on a new thread it sends
     * {"TypeID":1,"Data":{"FucID":2,"Code":"true"}} to SDKTool.
     */
    private static void showAdOver() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonobject = new JSONObject();
                    JSONObject  data= new JSONObject();
                    data.put("FucID", 2);
                    data.put("Code", "true");
                    jsonobject.put("TypeID", 1);
                    jsonobject.put("Data", data);
                    UnityPlayer.UnitySendMessage("SDKTool(Instance)", "SDKCallBack", jsonobject.toString());
                    Log.i("evreren", jsonobject.toString());
                    Log.i("evreren","用户广告观看结束");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
   
        private static void isCloseAD(final JSONObject data) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.i("evreren", data.toString());
                        int FucID = data.getInt("FucID");
                        // A missing "Code" throws JSONException here, so no reply is sent.
                        String Code = data.getString("Code");
                        if (FucID == 6) {
                            // The reply carries FucID 10 and Code "false" and has no TypeID.
                            JSONObject reply = new JSONObject();
                            JSONObject replyData = new JSONObject();
                            replyData.put("Code", "false");
                            replyData.put("FucID", 10);
                            reply.put("Data", replyData);
                            UnityPlayer.UnitySendMessage("SDKTool(Instance)", "SDKCallBack", reply.toString());
                            Log.i("evreren", reply.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

    private String unityCallJava(String paramJSONString) {
        if(paramJSONString != null) {
            try {
                String result = "OK";
                JSONObject json = new JSONObject(paramJSONString);
                int funcId = json.getInt("funcId");
                // "data" is optional and becomes null when absent; reqPay then does nothing, while
                // the other handlers ignore it.
                JSONObject data = json.optJSONObject("data");

                switch(funcId) {//1:login, 10:pay, 20:show ad
                    // funcId 2 is accepted as a no-op and still returns "OK".
                    case 2:
                        break;
                    case 1:
                        reqLogin(data);
                        break;
                    case 10:
                        reqPay(data);
                        break;
                    case 20:
                        reqShowAd(data);
                        break;
                    default:
                        Log.e(TAG, "unknown functionId of callJava:" + funcId);
                        result = "unknown function id";
                        break;
                }

                return result;
            } catch(JSONException e) {
                e.printStackTrace();
                return "illegal";
            } catch(Throwable throwable) {
                throwable.printStackTrace();
            }
        }  else {
            return "no params.";
        }

        return "error";
    }

    private static void callUnity(int funcId, JSONObject data) {
        switch(funcId) {
            // errcode defaults to 1, so null data or a missing errCode is reported to Unity as a
            // failure.
            case 10:
                int errcode = 1;
                String attach = ""; String orderId = "";

                if(data != null) {
                    errcode = data.optInt("errCode", 1);
                    attach = data.optString("attach", "");
                    orderId = data.optString("orderId", "");
                }

                // The order is committed to storage before Unity is told, so it survives until
                // PayCompleted and is replayed by hasIncompleteOrder.
                if(errcode == 0) {//成功,记录本地
                    SharedPreferences sharedpref = instance.getSharedPreferences("__db__", Context.MODE_PRIVATE);
                    sharedpref.edit().putString("_orderStates_", data.toString()).commit();
                }

                // Format is "result|attach|orderId"; errCode 0, attach "3", orderId "A1" gives
                // "true|3|A1".
                UnityPlayer.UnitySendMessage("PayCardTool(Instance)", "IsPayOkCallBack", (errcode == 0 ? "true" : "false") + "|" + attach + "|" + orderId);
                break;

            // Login results stop here and are not forwarded to Unity.
            case 1:
                break;
            case 20:
                // Null data or a missing "code" counts as 0, which means success.
                int adrstcode = data != null ? data.optInt("code", 0) : 0;//0:success
                String isSuccess = adrstcode == 0 ? "true" : "false";
                if(adrstcode == 0) {
                	Log.i("evreren","广告显示成功");
                    showAdOver();
                }else{
                	Log.i("evreren","广告显示失败");
                }
                UnityPlayer.UnitySendMessage("AdvertTool(Instance)", "IsWatchOver", isSuccess);
                break;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // z3rdPlatform is null after onDestroy, so every forwarder checks it.
        if (z3rdPlatform != null) {
            z3rdPlatform.onPause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (z3rdPlatform != null) {
            z3rdPlatform.onResume();
        }
    }
    /**
     * Time of the back press that last showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long lastBackTime = 0;//按钮监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("vivoUnion","调用退出按钮");
        // The platform gets the key first; if it consumes the key, the activity does not handle
        // it.
        if (z3rdPlatform != null && z3rdPlatform.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Presses at 5000 and 5600 ms are 600 ms apart, so the activity finishes; presses at
			// 5000 and 6200 ms show the hint again and restart the timer. Back is always consumed.
			if (System.currentTimeMillis()-lastBackTime < 1000) {
				finish();
			}else{
				Toast.makeText(this, "连按两次退出游戏", Toast.LENGTH_SHORT).show();
				lastBackTime = System.currentTimeMillis();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (z3rdPlatform != null && z3rdPlatform.onKeyUp(keyCode, event)) {
            return true;
        }
		return super.onKeyUp(keyCode, event);
	}
    
    @Override
    protected void onDestroy() {
        // Teardown order: stop the ad service, release the delegate, destroy the platform, clear
        // instance, then kill this process so nothing runs afterwards.
        this.stopService(new Intent(this, ZAdService.class));

        if(mGameDelegate != null) {
        	mGameDelegate.release();
        	mGameDelegate = null;
        }

        if (z3rdPlatform != null) {
            z3rdPlatform.onDestroy();
            z3rdPlatform = null;
        }
	
        this.instance = null;
        super.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        if (z3rdPlatform != null) {
            z3rdPlatform.onStart();
        }
    }
    @Override
    protected void onStop() {
        // The platform is stopped before the activity's own onStop.
        if (z3rdPlatform != null) {
            z3rdPlatform.onStop();
        }
        super.onStop();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        if (z3rdPlatform != null) {
            z3rdPlatform.onRestart();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (z3rdPlatform != null) {
            z3rdPlatform.onNewIntent(intent);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so results reach only the platform.
        if (z3rdPlatform != null) {
            z3rdPlatform.onActivityResult(requestCode, resultCode, data);
        }
    }

private void getZData() {
	
}
    @Override//登录
    public void respLogin(JSONObject params) {
        callUnity(1, params);
    }

    private void reqLogin(JSONObject data) {
        if(mGameDelegate != null) {
        	mGameDelegate.reqLogin(data, this);
        }
    }
    
    @Override
    public void respPay(JSONObject params) {
        callUnity(10, params);
    }
    private void reqPay(JSONObject data) {
    	// Without "data" no payment is requested, although unityCallJava still returns "OK".
    	if(data == null) {
    		return;
    	}
    	if(mGameDelegate != null) {
    		mGameDelegate.reqPay(data, this);
    	}
    }

    @Override
    public void onAdResult(int code) {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("code", code);//0表示成功
            callUnity(20, jsonobject);
        } catch(JSONException e) {
        }
    }

    public void reqShowAd(JSONObject data) {
        // "data" is ignored; passing this as the listener makes the delegate answer through
        // onAdResult.
        if(mGameDelegate != null) {
        	mGameDelegate.reqShowAd(this);
        }
    }



}
