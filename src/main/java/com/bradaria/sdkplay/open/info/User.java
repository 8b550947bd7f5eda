/*
 * Holds one signed-in account's profile and fills it from a JSON reply, falling back to
 * display-name defaults. setProperty reads the host activity from SDKServicesManager to fetch the
 * localized guest label, so that service must already have an activity before it is called.
 * lastLoginTime, pas, sex and third_id are set only through their setters, never from JSON.
 */
package com.bradaria.sdkplay.open.info;

import android.content.Context;

import com.bradaria.newsdkplay.app.SDKServicesManager;
import com.bradaria.sdkplay.utils.CommonUtils;
import com.bradaria.antiaddiction.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class User {

	private String avatar_url;
	private String description;
	private long lastLoginTime;
	private String nickname;
	private String pas;
	private String phone;
	private int sex;
	private String third_id;
	private String user_id;
	private String user_name;
	private String user_type;

	/**
	 * Absent or JSON-null keys become empty strings, except nickName, which becomes the guest
	 * label. Example: {"userId":"7","nickName":"","userName":"amy"} gives user_id "7" and nickname
	 * "amy", because the empty nickname falls back to userName.
	 */
	public void setProperty(JSONObject jsonResult) {

		// The guest label is resolved before the null check, so a null jsonResult still needs a
		// live activity and string resource.
		Context context = SDKServicesManager.getInstance().initService().getActivity();
		String touristName = context.getResources().getString(CommonUtils.getResourceByString(context, "bradaria_text_tourist_login"));

		// A null reply leaves every field as it was.
		if (jsonResult == null)
			return;

		try {

			this.user_id = jsonResult.isNull("userId") ? "" : jsonResult.getString("userId");
			this.nickname = jsonResult.isNull("nickName") ? touristName : jsonResult.getString("nickName");

			this.phone = jsonResult.isNull("phone") ? "" : jsonResult.getString("phone");
			// The JSON key is spelled avatorUrl and must match the server's key as written.
			this.avatar_url = jsonResult.isNull("avatorUrl") ? "" : jsonResult.getString("avatorUrl");

			this.description = jsonResult.isNull("description") ? "" : jsonResult.getString("description");

			this.user_type = jsonResult.isNull("userType") ? "" : jsonResult.getString("userType");
			this.user_name = jsonResult.isNull("userName") ? "" : jsonResult.getString("userName");
			// An empty nickname takes userName, then the guest label, and finally the literal
			// "tourist" when the label resource is empty too.
			if ("".equals(nickname)) {
				if (!"".equals(user_name)) {
					nickname = user_name;
				} else {
					nickname = touristName;
					if (StringUtils.isNullOrEmpty(nickname)) {
						nickname = "tourist";
					}
				}
			}

		} catch (JSONException e) {
			// Same fallback as the try block, applied to whatever fields were assigned before the
			// failing read.
			if ("".equals(nickname)) {
				if (!"".equals(user_name)) {
					nickname = user_name;
				} else {
					nickname = touristName;
					if (StringUtils.isNullOrEmpty(nickname)) {
						nickname = "tourist";
					}
				}
			}
		}
	}

	public String getAvatarUrl() {
		return this.avatar_url;
	}

	public String getDescription() {
		return this.description;
	}

	public long getLastLoginTime() {
		return this.lastLoginTime;
	}

	public String getNickname() {
		return this.nickname;
	}

	public String getPas() {
		return this.pas;
	}

	public String getPhone() {
		return this.phone;
	}

	public int getSex() {
		return this.sex;
	}

	public String getThirdId() {
		return this.third_id;
	}

	public String getUserId() {
		return this.user_id;
	}

	public String getUserName() {
		return this.user_name;
	}

	public String getUserType() {
		return this.user_type;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatar_url = avatarUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPas(String pas) {
		this.pas = pas;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setThirdId(String third_id) {
		this.third_id = third_id;
	}

	public void setUserId(String userId) {
		this.user_id = userId;
	}

	public void setUserName(String userName) {
		this.user_name = userName;
	}

	public void setUserType(String user_type) {
		this.user_type = user_type;
	}

	/**
	 * Labels and values are joined with no separator, e.g. user_id:7nickname:amyphone:...;
	 * user_name and the setter-only fields are left out.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("user_id:");
		sb.append(this.user_id);
		sb.append("nickname:");
		sb.append(this.nickname);
		sb.append("phone:");
		sb.append(this.phone);
		sb.append("avatar_url:");
		sb.append(this.avatar_url);
		sb.append("description:");
		sb.append(this.description);
		sb.append("user_type:");
		sb.append(this.user_type);

		return sb.toString();
	}
}
