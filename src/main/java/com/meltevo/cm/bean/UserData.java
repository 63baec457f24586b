/*
 * Pairs a session_id with an ease_mob_id string; both are plain values with accessors and read as
 * null until set.
 */
package com.meltevo.cm.bean;

public class UserData {
 private String session_id;
private String  ease_mob_id;
public String getEase_mob_id() {
	return ease_mob_id;
}
public void setEase_mob_id(String ease_mob_id) {
	this.ease_mob_id = ease_mob_id;
}
public String getSession_id() {
	return session_id;
}
public void setSession_id(String session_id) {
	this.session_id = session_id;
}

}
