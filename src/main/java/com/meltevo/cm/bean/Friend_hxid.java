package com.meltevo.cm.bean;

/*
* 好友的环信Id实体类
 */
public class Friend_hxid {
}
