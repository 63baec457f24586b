package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 作品、订单列表接口的返回，与 ArtJson 同形
 */
public class ArtworkJson extends ArtJson {
}
