/*
 * Public lists of banner image strings and tip texts for the home page.
 */
package com.meltevo.cm.model;

import java.util.List;

/**
 * 首页广告图片
 *
 */
public class BannerModel {

    public List<String> imgs;
    public List<String> tips;
}
