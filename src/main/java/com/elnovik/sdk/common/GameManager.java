/*
 * Relays SDK results to Unity by calling UnitySendMessage on the game object "SDKManager", one SDK
 * callback per Unity method such as OnInitSuccess or OnPayFail. Init, login and pay results are
 * packed into JSON strings. Failures and other events pass their message through, or an empty
 * string when there is none. The last login JSON is kept so onLoginRapidly can send it again
 * without a new login. One shared instance comes from getInstance.
 */
package com.elnovik.sdk.common;

import android.util.Log;

import com.u8.sdk.InitResult;
import com.u8.sdk.PayResult;
import com.u8.sdk.U8SDK;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GameManager {
	protected static final String TAG = "ElnoVik";
	protected static final String SDK_OBJECT = "SDKManager";
	
	private static GameManager _instance = null;
	public static GameManager getInstance(){
		if (_instance == null)
		{
			_instance = new GameManager();
		}
		return _instance;
	}

	/**
	 * Any exception in the outer block, including from the SDK parameter lookups, is printed and
	 * Unity gets no OnInitSuccess. An extension that fails to parse or lacks subChannelId only
	 * drops that field, because the inner catch lets the rest still be sent, and a null extension
	 * skips the parse.
	 */
	public void onInitSuccess (InitResult initResult) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("isSDKExit", initResult.isSDKExit());
			String extension = initResult.getExtension();
			jsonObject.put("extension", extension);
			String subChannelId = null;
			if(extension!=null){
				try {
					JSONObject ext = new JSONObject(extension);
					subChannelId = ext.getString("subChannelId");
					jsonObject.put("subChannelId",subChannelId);
				}catch (JSONException e){
					e.printStackTrace();
				}
			}
			jsonObject.put("agent", U8SDK.getInstance().getSDKParams().getString("agent"));
			jsonObject.put("agentUpdate", U8SDK.getInstance().getSDKParams().getString("agentUpdate"));
			jsonObject.put("platform", U8SDK.getInstance().getSDKParams().getString("platform"));
			SendToUnityMessage("OnInitSuccess", jsonObject.toString());
			Log.d(TAG, "onInitSuccess: " + initResult.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onInitFail (String msg) {
		Log.d(TAG, "onInitFail: " + msg);
		SendToUnityMessage("OnInitFail", msg);
	}

	/**
	 * Holds the last login JSON sent to Unity. It stays null until onLoginSuccess completes.
	 */
	private String loginData;
	public void onLoginSuccess (UToken authResult) {
		Log.d(TAG, "onLoginSuccess: " + authResult.toString());
		JSONObject loginInfo = new JSONObject();
		try {
			loginInfo.put("state", authResult.getState());
			loginInfo.put("userID", authResult.getUserID());
			loginInfo.put("username", authResult.getUsername());
			loginInfo.put("sdkUserID", authResult.getSdkUserID());
			loginInfo.put("sdkUsername", authResult.getSdkUsername());
			loginInfo.put("token", authResult.getToken());
			loginInfo.put("extension", authResult.getExtension());
			// Cached before sending so that onLoginRapidly replays exactly this string.
			loginData = loginInfo.toString();
			SendToUnityMessage("OnLoginSuccess", loginData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onLoginFail (String msg) {
		Log.d(TAG, "onLoginFail: " + msg);
		SendToUnityMessage("OnLoginFail", msg);
	}

	/**
	 * Sends the cached login under the same OnLoginSuccess name, so Unity handles it as it would a
	 * fresh login, and the parameter is null if no login has succeeded yet.
	 */
	public void onLoginRapidly () {
		Log.d(TAG, "onLoginRapidly: " + loginData);
		SendToUnityMessage("OnLoginSuccess", loginData);
	}

	public void onLogout () {
		Log.d(TAG, "onLogout: ");
		SendToUnityMessage("OnLogout");
	}
	public void onSwitchAccount (String msg) {
		Log.d(TAG, "onSwitchAccount: " + msg);
		SendToUnityMessage("OnSwitchAccount", msg);
	}

	public void onLogoutSuccess(String msg){
		Log.d(TAG, "onLogoutSuccess: " + msg);
		SendToUnityMessage("OnLogoutSuccess", msg);
	}
	public void onLogoutFail(String msg){
		Log.d(TAG, "onLogoutFail: " + msg);
		SendToUnityMessage("OnLogoutFail", msg);
	}
	
	public void SelfQuitGame(){
		Log.d(TAG, "SelfQuitGame: ");
		SendToUnityMessage("SelfQuitGame");
	}
	/**
	 * The user plugin's resources are released before Unity hears OnQuitGame.
	 */
	public void QuitGame(){
		Log.d(TAG, "QuitGame: ");
		SDKManager.getInstance().ReleaseResource();
		SendToUnityMessage("OnQuitGame");
	}
	/**
	 * SDKManager's order task calls this with "13" when the order server answers with state 13.
	 */
	public void onClose(String code){
		Log.d(TAG, "onClose: " + code);
		SendToUnityMessage("OnClose", code);
	}

	/**
	 * Only product ID, name and extension reach Unity, and if building the JSON throws, nothing is
	 * sent.
	 */
	public void onPaySuccess (PayResult payResult) {
		Log.d(TAG, "onPaySuccess: " + payResult.toString());
		try {
			JSONObject payInfo = new JSONObject();
			payInfo.put("productID", payResult.getProductID());
			payInfo.put("productName", payResult.getProductName());
			payInfo.put("extension", payResult.getExtension());
			SendToUnityMessage("OnPaySuccess", payInfo.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onPayFail (String msg) {
		Log.d(TAG, "onPayFail: " + msg);
		SendToUnityMessage("OnPayFail", msg);
	}
	
	public void onShareSuccess (String msg) {
		Log.d(TAG, "onShareSuccess: " + msg);
		SendToUnityMessage("OnShareSuccess", msg);
	}

	public void onShareFail (String msg) {
		Log.d(TAG, "onShareFail: " + msg);
		SendToUnityMessage("OnShareFail", msg);
	}
	
	public void SendToUnityMessage(String functionName, String parameter) {
		Log.d(TAG, functionName + ": " + parameter);
		UnityPlayer.UnitySendMessage(SDK_OBJECT, functionName, parameter);
	}
	
	/**
	 * UnitySendMessage always takes a parameter, so an empty string is passed when there is none.
	 */
	public void SendToUnityMessage(String functionName) {
		Log.d(TAG, functionName);
		UnityPlayer.UnitySendMessage(SDK_OBJECT,functionName, "");
	}
}
