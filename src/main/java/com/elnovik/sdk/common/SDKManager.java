/*
 * Receives calls from Unity and drives the U8 SDK for login, account switch, logout, role data,
 * statistics, quit and payment, with results coming back through GameManager callbacks. Init must
 * run before Login, SwitchAccount, QuitGame or Pay, because those post their work to the UI thread
 * of the activity that Init stores. Pay turns Unity's JSON into PayParams and hands them to
 * OrderTask. OrderTask asks the order server for an order on a worker thread and, on a usable
 * answer, starts U8Pay with the returned order ID. getInstance creates a single instance lazily.
 */
package com.elnovik.sdk.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.u8.sdk.IUser;
import com.u8.sdk.PayParams;
import com.u8.sdk.PluginFactory;
import com.u8.sdk.U8SDK;
import com.u8.sdk.U8UserAdapter;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.plugin.U8Pay;
import com.u8.sdk.plugin.U8User;
import com.u8.sdk.utils.Base64;
import com.unity3d.player.UnityPlayer;
import com.elnovik.sdk.impl.MainActivity;
import com.elnovik.sdk.impl.U8Order;
import com.elnovik.sdk.impl.U8OrderUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKManager {
	protected final String TAG = "ElnoVik";

	public String _orderId = "";

	public static final String PlatformLabel = "pf_u8";
	protected String _platformType = "";
	
	protected Activity _activity;
	
	/**
	 * Role event types arrive from Unity as numbers 0 to 5. Each constant's value equals its
	 * ordinal, so valueOf(int) can match on ordinal and return the same number: 4 gives LevelUp
	 * with value 4.
	 */
	enum OperateType { None(0),SelectServer(1),CreatePlayer(2),Login(3),LevelUp(4),QuitGame(5);

		private int value = 0;
		private OperateType(int value) {
			this.value = value;
		}

		/**
		 * Adds a numeric lookup beside the built-in name lookup, and returns null for any number
		 * outside 0 to 5.
		 */
		public static OperateType valueOf(int value) {
			for(OperateType m: OperateType.values()) {
				if(m.ordinal() == value) {
					return m;
				}
			}
			return null;
		}

		public int value() {
			return this.value;
		}

		/**
		 * Gives the numeric value as text, such as "3" for Login, unlike toString, which gives the
		 * constant name.
		 */
		public String ToString() {
			return String.valueOf(value);
		}
	}
	
	/**
	 * The system property orderUrl points the order requests elsewhere, such as a server on this
	 * machine.
	 */
	private String _orderUrl = System.getProperty("orderUrl", "https://sdk.example/sdk-server/pay/getOrderID");
	private static SDKManager _instance;
	
	/**
	 * The channel name is read once, when the instance is created, and GetChannelLabel returns
	 * that stored value.
	 */
	public SDKManager() {
		_platformType = U8SDK.getInstance().getCurrChannelName();
	}
	
	public static SDKManager getInstance(){
		if (_instance == null)
		{
			_instance = new SDKManager();
		}
		return _instance;
	}
	
	public void Init(){
		Log.d(TAG, "Init:");
		_activity = UnityPlayer.currentActivity;
	}
	
	public void ShowCenter(){
		Log.d(TAG, "ShowCenter:");
	}
	
	public String GetChannelLabel(){		
		Log.d(TAG, "GetChannelLabel: " + _platformType);
		
		return _platformType;
	}

	/**
	 * Every key is required: a missing or mistyped one throws inside the try, the error is
	 * printed, and nothing is submitted. A null argument returns after the log line. The
	 * submission itself is posted to the SDK main thread, and extraData is final so that the
	 * Runnable can capture it.
	 */
	public void SubmitExtraData (String dataJson) {

		Log.d("U8SDK", "submitExtraData:" +dataJson);

		final UserExtraData extraData = new UserExtraData();

		if(dataJson==null){
			return;
		}

		try {

			JSONObject jobj = new JSONObject(dataJson);

			extraData.setDataType(jobj.getInt("dataType"));
			extraData.setRoleID(jobj.getString("roleID"));
			extraData.setRoleName(jobj.getString("roleName"));
			extraData.setRoleLevel(jobj.getString("roleLevel"));
			extraData.setRoleName(jobj.getString("roleName"));
			extraData.setServerID(jobj.getInt("serverID"));
			extraData.setServerName(jobj.getString("serverName"));
			extraData.setMoneyNum(jobj.getInt("moneyNum"));
			extraData.setRoleCreateTime(jobj.getLong("roleCreateTime"));
			extraData.setRoleLevelUpTime(jobj.getLong("roleLevelUpTime"));
			extraData.setVip(jobj.getString("vip"));
			extraData.setRoleGender(jobj.getInt("roleGender"));
			extraData.setProfessionID(jobj.getString("professionID"));
			extraData.setProfessionName(jobj.getString("professionName"));
			extraData.setPower(jobj.getString("power"));
			extraData.setPartyID(jobj.getString("partyID"));
			extraData.setPartyName(jobj.getString("partyName"));
			extraData.setPartyMasterID(jobj.getString("partyMasterID"));
			extraData.setPartyMasterName(jobj.getString("partyMasterName"));
			extraData.setUserDefined(jobj.getString("extraData"));

			U8SDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					U8User.getInstance().submitExtraData(extraData);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * When no plugin of type 1 is registered there is nothing to release, and the call does
	 * nothing.
	 */
	public void ReleaseResource(){
		Log.d(TAG, "ReleaseResource");
		// plugin type 1 is the user plugin
		U8UserAdapter plugin = (U8UserAdapter) PluginFactory.getInstance().getPlugin(1);
		if ( plugin != null ) {
			plugin.releaseResource();
		}
	}
	
	public void OnApplicationPause(boolean isPaused){
		Log.d(TAG, "OnApplicationPause: " + isPaused);
	}
	
	/**
	 * When PluginFactory has no user plugin, login falls back to U8User.
	 */
	public void Login(){
		Log.d(TAG, "Unity_Login");

		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				IUser plugin = (IUser) PluginFactory.getInstance().getPlugin(1);
				if (plugin == null) {
					Log.d("U8SDK", "user plugin is null");
					U8User.getInstance().login();
				} else {
					Log.d("U8SDK", "user plugin is not null");
					plugin.login();
				}
			}
		});
	}
	
	public void SwitchAccount(){

		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().switchLogin();
			}
		});

	}
	
	/**
	 * Does not reach the SDK. GameManager replays the cached login JSON to Unity.
	 */
	public void LoginRapidly(){
		Log.d(TAG, "LoginRapidly");
		GameManager.getInstance().onLoginRapidly();
	}
	
	public void Logout(){
		Log.d(TAG, "Unity_Logout");
		U8User.getInstance().logout();
	}

	/**
	 * Takes Unity's lowercase keys rather than those of SubmitExtraData, and submits on the
	 * calling thread instead of the SDK main thread. Every key read below must be present, or a
	 * JSONException aborts the whole call. Numeric fields arrive as strings and are parsed with
	 * Integer.valueOf and Long.valueOf. A NumberFormatException from those is not caught by this
	 * catch and reaches the caller.
	 */
	public void SendRoleInfo(String json){
		Log.d(TAG, "SendRoleInfo: " + json);
		try{
			JSONObject jsonobj = new JSONObject(json);
			int type = Integer.valueOf(jsonobj.getString("type"));
			String serverId = jsonobj.getString("serverid");
			String serverName = jsonobj.getString("servername");
			// These values are read and dropped, so their only effect is to make the keys
			// mandatory.
			jsonobj.getString("accountid");
			String playerId = jsonobj.getString("playerid");
			String playerName = jsonobj.getString("playername");
			String playerLevel = jsonobj.getString("playerlevel");
			jsonobj.getString("platformid");
			String roleCreateTime = jsonobj.getString("roleCreateTime");
			jsonobj.getString("chargenum");
			String soulNum = jsonobj.getString("soulnum");
			jsonobj.getString("goldnum");
			String vipLevel = jsonobj.getString("viplevel");
			jsonobj.getString("experience");
			String gangId = jsonobj.getString("gangid");
			String gangName = jsonobj.getString("gangname");
			jsonobj.getString("ganglevel");
			jsonobj.getString("gangleaderid");

			String power = jsonobj.getString("power");
	
			// An empty gang name is sent as "无".
			if(gangName.isEmpty()){
				gangName = "无";
			}
			UserExtraData data = new UserExtraData();
			// The type passes through unchanged for 0 to 5, so "2" gives 2 for CreatePlayer. Any
			// other number makes valueOf return null, and the value() call then throws outside the
			// JSONException catch.
			data.setDataType(OperateType.valueOf(type).value());
			data.setRoleID(playerId);
			data.setRoleName(playerName);
			data.setRoleLevel(playerLevel);
			data.setServerID(Integer.valueOf(serverId));
			data.setServerName(serverName);
			data.setMoneyNum(Integer.valueOf(soulNum));
			data.setVip(vipLevel);
			data.setPower(power);
			data.setPartyID(gangId);
			data.setPartyName(gangName);
			data.setRoleCreateTime(Long.valueOf(roleCreateTime));
			// The level-up time is set only for LevelUp events and uses the device clock in
			// milliseconds.
			if(OperateType.valueOf(type) == OperateType.LevelUp){
				data.setRoleLevelUpTime(System.currentTimeMillis());
			}
			U8User.getInstance().submitExtraData(data);
			
		}
		catch(JSONException e){
			e.printStackTrace();
		}

	}

	public void  SendStatisticsEvent(int type) {
		Log.d(TAG, "SendStatisticsEvent: "+ type);
		U8User.getInstance().sendSpecialEvent(type);
	}
	
	/**
	 * Only asks the SDK to exit. Releasing plugin resources and notifying Unity happen in
	 * GameManager.QuitGame.
	 */
	public void QuitGame(){
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "Unity_QuitGame");
				U8User.getInstance().exit();
			}
		});
	}

	/**
	 * The SDK context must be a MainActivity, or the cast throws ClassCastException.
	 */
	public void restartApplication() {
		((MainActivity)U8SDK.getInstance().getContext()).restartApplication();
	}

	/**
	 * Parsing runs on the UI thread. Every key below is required, and a missing or mistyped one
	 * prints the JSONException before any order request is made, with no message to Unity.
	 */
	public void Pay(final String payParams){
		Log.d(TAG, "Pay\n" + payParams);
		
		_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				try {
					JSONObject jsonobj = new JSONObject(payParams);
					String productId    = jsonobj.getString("productId");
					String productName  = jsonobj.getString("productName");
					String productDesc = jsonobj.getString("productDesc");
					int total = jsonobj.getInt("total");
					int price = jsonobj.getInt("price");
					int buyNum = jsonobj.getInt("buyNum");
					int ratio = jsonobj.getInt("ratio");
					int coinNum = jsonobj.getInt("coinNum");

					String userId = jsonobj.getString("userId");
					// keep only the part before the literal "$$" separator
					String[] strs = userId.split("\\$\\$");
					// For "u100$$abc", strs is {"u100", "abc"} and userId becomes "u100". Without
					// "$$" the whole string stays.
					if ((strs != null) && (strs.length > 0)) {
						userId = strs[0];
					}
					
					String roleId = jsonobj.getString("roleId");
					String playerName = jsonobj.getString("roleName");
					int playerLevel = jsonobj.getInt("roleLevel");
					
					String gameAlias = jsonobj.getString("gameAlias");
					String serverId = jsonobj.getString("serverId");
					String serverName = jsonobj.getString("serverName");
					String vipLevel = jsonobj.getString("vip");
					String platformId = jsonobj.getString("platformId");
					String partyName = jsonobj.getString("partyName");
					String orderID = jsonobj.getString("orderID");
					String payNotifyUrl = jsonobj.getString("payNotifyUrl");
					String extStr = jsonobj.getString("extension");
					
					PayParams params = new PayParams();
					params.setProductId(productId);
					params.setProductName(productName);
					params.setProductDesc(productDesc);
					params.setTolal(total);
					params.setPrice(price);
					params.setBuyNum(buyNum);
					params.setCoinNum(coinNum);
					params.setRatio(ratio);
					
					params.setServerId(serverId);
					params.setServerName(serverName);
					params.setUserId(userId);
					params.setRoleId(roleId);
					params.setRoleName(playerName);
					params.setRoleLevel(playerLevel);
					params.setVip(vipLevel);
					
					params.setGameAlias(gameAlias);
					params.setPlatformId(platformId);
					params.setPartyName(partyName);
					
					// The extension is sent as Base64 of its bytes in the platform default
					// charset.
					String ext_base64 = Base64.encode(extStr.getBytes());
					params.setExtension(ext_base64);
					params.setPayNotifyUrl(payNotifyUrl);
					// onPostExecute replaces this order ID with the server's one when the order
					// succeeds.
					params.setOrderID(orderID);
					
					String channelKey = jsonobj.getString("channelKey");
					
					// A new task is built for each payment because an AsyncTask can be executed
					// only once.
					OrderTask task = new OrderTask(_orderUrl, channelKey);
					task.execute(params);				
					
				} catch (JSONException e1) {
					e1.printStackTrace();
				}                                                                        
            }
        });
	}
	
	/**
	 * doInBackground runs the order request on a worker thread and keeps the PayParams, so that
	 * onPostExecute, back on the UI thread, can finish the payment.
	 */
	class OrderTask  extends AsyncTask<PayParams, Void, U8Order> {

		private String url;
		private String channelKey;
		private PayParams payParams;
		
		public OrderTask(String url, String channelKey) {
			this.url = url;
			this.channelKey = channelKey;
		}

		@Override
		protected void onPreExecute() {
			Log.d("U8SDK", "开始获取订单");
		}

		@Override
		protected U8Order doInBackground(PayParams... params) {
			// Only the first argument is used, and Pay always passes exactly one.
			payParams = params[0];
			return U8OrderUtils.getOrder(url, payParams, channelKey);
		}

		@Override
		protected void onPostExecute(U8Order order) {
			// State 1 goes on to payment, and state 13 tells Unity OnClose "13". A null order or any
			// other state only writes a log line, and Unity gets no message.
			if (order != null && (order.getState() == 1 || order.getState() == 13)) {
				if (order.getState() == 13) {
					GameManager.getInstance().onClose(String.valueOf(13));
					return;
				}
				Log.d("U8SDK", "获取订单成功：Order:" + order.getOrder() + "\nExtension:" + order.getExtension());
				// The server's order ID and extension overwrite the values from Unity before U8Pay
				// starts.
				payParams.setOrderID(order.getOrder());
				payParams.setExtension(order.getExtension());
				U8Pay.getInstance().pay(payParams);
			} else {
				Log.d("U8SDK", "获取订单失败");
			}
		}

	}
}
