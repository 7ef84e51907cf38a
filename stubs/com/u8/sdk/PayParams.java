/*
 * Stand-in for the U8 SDK's pay params (the SDK is not served here): it keeps each value set, in
 * order, shows them all as its text, and gives back those that the order request sends.
 */
package com.u8.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayParams {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setProductId(String productId) { values.put("productId", productId); }
    public void setProductName(String productName) { values.put("productName", productName); }
    public void setProductDesc(String productDesc) { values.put("productDesc", productDesc); }
    public void setTolal(int total) { values.put("total", total); }
    public void setPrice(int price) { values.put("price", price); }
    public void setBuyNum(int buyNum) { values.put("buyNum", buyNum); }
    public void setCoinNum(int coinNum) { values.put("coinNum", coinNum); }
    public void setRatio(int ratio) { values.put("ratio", ratio); }
    public void setServerId(String serverId) { values.put("serverId", serverId); }
    public void setServerName(String serverName) { values.put("serverName", serverName); }
    public void setUserId(String userId) { values.put("userId", userId); }
    public void setRoleId(String roleId) { values.put("roleId", roleId); }
    public void setRoleName(String roleName) { values.put("roleName", roleName); }
    public void setRoleLevel(int roleLevel) { values.put("roleLevel", roleLevel); }
    public void setVip(String vip) { values.put("vip", vip); }
    public void setGameAlias(String gameAlias) { values.put("gameAlias", gameAlias); }
    public void setPlatformId(String platformId) { values.put("platformId", platformId); }
    public void setPartyName(String partyName) { values.put("partyName", partyName); }
    public void setExtension(String extension) { values.put("extension", extension); }
    public void setPayNotifyUrl(String payNotifyUrl) { values.put("payNotifyUrl", payNotifyUrl); }
    public void setOrderID(String orderID) { values.put("orderID", orderID); }

    public String getProductId() { return (String) values.get("productId"); }
    public String getProductName() { return (String) values.get("productName"); }
    public int getPrice() { return (Integer) values.get("price"); }
    public String getServerId() { return (String) values.get("serverId"); }
    public String getUserId() { return (String) values.get("userId"); }
    public String getRoleId() { return (String) values.get("roleId"); }
    public String getExtension() { return (String) values.get("extension"); }

    @Override
    public String toString() {
        return values.toString();
    }
}
