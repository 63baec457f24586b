/*
 * Carries two group identifier and status pairs as Strings, one for a new tower group and one for
 * an old group, with plain accessors and no checks or link between the pairs; unset values read as
 * null.
 */
package com.meltevo.cm.bean;

public class Result {
	private String newtowergroupstatu;
	private String newtowergroupid;
	private String  oldgroupid;
	private String oldstatu;
	public String getNewtowergroupstatu() {
		return newtowergroupstatu;
	}
	public void setNewtowergroupstatu(String newtowergroupstatu) {
		this.newtowergroupstatu = newtowergroupstatu;
	}
	public String getNewtowergroupid() {
		return newtowergroupid;
	}
	public void setNewtowergroupid(String newtowergroupid) {
		this.newtowergroupid = newtowergroupid;
	}
	public String getOldgroupid() {
		return oldgroupid;
	}
	public void setOldgroupid(String oldgroupid) {
		this.oldgroupid = oldgroupid;
	}
	public String getOldstatu() {
		return oldstatu;
	}
	public void setOldstatu(String oldstatu) {
		this.oldstatu = oldstatu;
	}
	
	
}
