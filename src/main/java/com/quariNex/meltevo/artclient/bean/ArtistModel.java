/*
 * Artist profile record with getters only: names, job title, two image URLs and two text blocks,
 * all strings, plus a numeric id.
 */
package com.quariNex.meltevo.artclient.bean;

/**
 * @Description: 艺术家Model。id 为数字：ArtistAdapter 原样放入 "artistId"，IntroductionActivity 以 getIntExtra 读取
 */
public class ArtistModel {
    /**
     * Being an int, id has no null state: a missing id reads as 0, and callers cannot tell it from
     * a real 0.
     */
    private int id;
    private String real_name;
    private String job_title;
    private String representative_artwork_url; //代表作
    private String profile_image_url; //头像
    private String introduction; //艺术经历
    private String personal_charm; //个人魅力

    public int getId() {
        return id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getJob_title() {
        return job_title;
    }

    public String getRepresentative_artwork_url() {
        return representative_artwork_url;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getPersonal_charm() {
        return personal_charm;
    }
}
