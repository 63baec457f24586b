/*
 * Describes one group by id, name, creator, picture, description and a second identifier
 * group_hxid, all as Strings behind plain accessors. It implements Serializable without a
 * serialVersionUID, so changing its fields changes the derived stream identifier.
 */
package com.meltevo.cm.bean;

import java.io.Serializable;

public class SpecificGroup implements Serializable {
   private String groupid;
   private String group_name;
   private String group_creator;
   private String group_pic;
   /**
    * Held alongside groupid as an independent value; setting one never updates the other.
    */
   private String group_hxid;
   private String group_desc;
 
public String getGroup_pic() {
	return group_pic;
}
public void setGroup_pic(String group_pic) {
	this.group_pic = group_pic;
}
public String getGroup_creator() {
	return group_creator;
}
public void setGroup_creator(String group_creator) {
	this.group_creator = group_creator;
}
public String getGroup_name() {
	return group_name;
}
public void setGroup_name(String group_name) {
	this.group_name = group_name;
}
public String getGroupid() {
	return groupid;
}
public void setGroupid(String groupid) {
	this.groupid = groupid;
}
public String getGroup_hxid() {
	return group_hxid;
}
public void setGroup_hxid(String group_hxid) {
	this.group_hxid = group_hxid;
}
public String getGroup_desc() {
	return group_desc;
}
public void setGroup_desc(String group_desc) {
	this.group_desc = group_desc;
}



}
