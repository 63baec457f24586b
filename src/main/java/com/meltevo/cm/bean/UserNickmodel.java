/*
 * Groups six String attributes of a user (id, name, huanxinid, image URL, phone and friend alias)
 * behind plain accessors with no validation, defaults or derived values; unset fields read as
 * null.
 */
package com.meltevo.cm.bean;

public class UserNickmodel {
  private String userId;
  private String userName;
  private String  huanxinid;
  private String image_url;
  private String userPhone;
  /**
   * Stored independently of userName; nothing here falls back from one to the other when either is
   * null.
   */
  private String friendAlias;
public String getFriendAlias() {
	return friendAlias;
}
public void setFriendAlias(String friendAlias) {
	this.friendAlias = friendAlias;
}
public String getUserPhone() {
	return userPhone;
}
public void setUserPhone(String userPhone) {
	this.userPhone = userPhone;
}
public String getImage_url() {
	return image_url;
}
public void setImage_url(String image_url) {
	this.image_url = image_url;
}
public String getHuanxinid() {
	return huanxinid;
}
public void setHuanxinid(String huanxinid) {
	this.huanxinid = huanxinid;
}
public String getUserName() {
	return userName;
}
public void setUserName(String userName) {
	this.userName = userName;
}
public String getUserId() {
	return userId;
}
public void setUserId(String userId) {
	this.userId = userId;
}
  
  

}
