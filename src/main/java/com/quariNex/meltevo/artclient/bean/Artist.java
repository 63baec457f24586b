package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 艺术家Model
 */

public class Artist {
}
