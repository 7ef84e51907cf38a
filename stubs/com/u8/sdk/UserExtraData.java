/*
 * Stand-in for the U8 SDK's role data (the SDK is not served here): it keeps each value set, in
 * order, and shows them all as its text.
 */
package com.u8.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserExtraData {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setDataType(int dataType) { values.put("dataType", dataType); }
    public void setRoleID(String roleID) { values.put("roleID", roleID); }
    public void setRoleName(String roleName) { values.put("roleName", roleName); }
    public void setRoleLevel(String roleLevel) { values.put("roleLevel", roleLevel); }
    public void setServerID(int serverID) { values.put("serverID", serverID); }
    public void setServerName(String serverName) { values.put("serverName", serverName); }
    public void setMoneyNum(int moneyNum) { values.put("moneyNum", moneyNum); }
    public void setRoleCreateTime(long time) { values.put("roleCreateTime", time); }
    public void setRoleLevelUpTime(long time) { values.put("roleLevelUpTime", time); }
    public void setVip(String vip) { values.put("vip", vip); }
    public void setRoleGender(int roleGender) { values.put("roleGender", roleGender); }
    public void setProfessionID(String professionID) { values.put("professionID", professionID); }
    public void setProfessionName(String professionName) { values.put("professionName", professionName); }
    public void setPower(String power) { values.put("power", power); }
    public void setPartyID(String partyID) { values.put("partyID", partyID); }
    public void setPartyName(String partyName) { values.put("partyName", partyName); }
    public void setPartyMasterID(String partyMasterID) { values.put("partyMasterID", partyMasterID); }
    public void setPartyMasterName(String partyMasterName) { values.put("partyMasterName", partyMasterName); }
    public void setUserDefined(String userDefined) { values.put("userDefined", userDefined); }

    @Override
    public String toString() {
        return values.toString();
    }
}
