/*
 * Acts as one shared payload type with fields for many kinds of data: session id, artists,
 * artworks, orders, addresses, chat groups, provinces, user and bank card data, and more. The
 * fields are independent, each with plain accessors and no logic linking them. Only orders,
 * consigneeModel, chatGroup and provinces start as empty ArrayLists, so they can be iterated
 * without a null check unless a setter replaces them with null. Every other reference starts null,
 * and resi_id starts at 0.
 */
package com.quariNex.meltevo.artclient.bean;

import com.meltevo.cm.bean.CommitteeNotice;
import com.meltevo.cm.bean.UserModel;
import com.meltevo.cm.bean.UserNickmodel;
import com.meltevo.cm.model.BuildingModel;
import com.meltevo.cm.model.PhotoURL;

import java.util.ArrayList;
import java.util.List;

/**
 * 外层  response_data
 */
public class Responsedata {

    private String session_id; //token
    /**
     * artists and artworks have no initializer, so they are null until set, unlike orders just
     * below.
     */
    private List<ArtistModel> artists;  //艺术家
    private List<ArtworkModel> artworks; //艺术品列表
    private ArtworkModel artwork;  //艺术品详情
    private ArtistModel artist; //艺术家详情
    private UserModel user; //用户
    /**
     * Starts empty rather than null; setOrders replaces the list reference and does not copy it.
     */
    private List<Order> orders = new ArrayList<Order>();  //订单列表
    private Order order;  //订单详情
    private ArtistModel artistIntroductionModel;//艺术家简介页面
    /**
     * consigneeModel is a list here, while OrderModel holds a single AddressModel under the same
     * name.
     */
    private List<AddressModel> consigneeModel = new ArrayList<AddressModel>();//收货人信息管理页面
    private List<ClubModel> chatGroup = new ArrayList<ClubModel>();
    private List<String> provinces = new ArrayList<String>();

    private String verification_code;
    private CommitteeNotice committee_notices;
    private List<PhotoURL> photos;
    private UserInfo user_info;
    /**
     * The field name starts with an upper-case letter, so its setter assigns it without "this.",
     * because the parameter bankCardModel differs only in case.
     */
    private List<Bankcard> BankCardModel;
    private String file_url;
    private List<UserNickmodel> userModel;
    /**
     * resi_id is a primitive int, so an unset value reads as 0; residenceid is a separate String
     * field with no link to it.
     */
    private int resi_id;
    private String residenceid;

    public List<PhotoURL> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoURL> photos) {
        this.photos = photos;
    }

    public CommitteeNotice getCommittee_notices() {
        return committee_notices;
    }

    public void setCommittee_notices(CommitteeNotice committee_notices) {
        this.committee_notices = committee_notices;
    }

    public String getResidenceid() {
        return residenceid;
    }

    public void setResidenceid(String residenceid) {
        this.residenceid = residenceid;
    }

    /**
     * building is declared among the accessors but is an ordinary field like the rest and starts
     * null.
     */
    private BuildingModel building;

    public BuildingModel getBuilding() {
        return building;
    }

    public void setBuilding(BuildingModel building) {
        this.building = building;
    }

    public int getResi_id() {
        return resi_id;
    }

    public void setResi_id(int resi_id) {
        this.resi_id = resi_id;
    }

    /**
     * users and user_info are both UserInfo and are held independently; user is a different type,
     * UserModel.
     */
    private UserInfo users;

    public UserInfo getUsers() {
        return users;
    }

    public void setUsers(UserInfo users) {
        this.users = users;
    }

    public List<String> getProvinces() {
        return provinces;
    }

    public void setProvinces(List<String> provinces) {
        // Like the other setters, this stores the given list as is, so passing null removes the
        // empty-list default.
        this.provinces = provinces;
    }

    public List<UserNickmodel> getUserModel() {
        return userModel;
    }

    public void setUserModel(List<UserNickmodel> userModel) {
        this.userModel = userModel;
    }

    public List<ClubModel> getChatGroup() {
        return chatGroup;
    }

    public void setChatGroup(List<ClubModel> chatGroup) {
        this.chatGroup = chatGroup;
    }

    public List<Bankcard> getBankCardModel() {
        return BankCardModel;
    }

    public void setBankCardModel(List<Bankcard> bankCardModel) {
        BankCardModel = bankCardModel;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public UserInfo getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfo user_info) {
        this.user_info = user_info;
    }

    public ArtistModel getArtist() {
        return artist;
    }

    public void setArtist(ArtistModel artist) {
        this.artist = artist;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public List<AddressModel> getConsigneeModel() {
        return consigneeModel;
    }

    public void setConsigneeModel(List<AddressModel> consigneeModel) {
        this.consigneeModel = consigneeModel;
    }

    public ArtistModel getArtistIntroductionModel() {
        return artistIntroductionModel;
    }

    public void setArtistIntroductionModel(ArtistModel artistIntroductionModel) {
        this.artistIntroductionModel = artistIntroductionModel;
    }

    public String getVerification_code() {
        return verification_code;
    }

    public void setVerification_code(String verification_code) {
        this.verification_code = verification_code;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public List<ArtistModel> getArtists() {
        return artists;
    }

    public void setArtists(List<ArtistModel> artists) {
        this.artists = artists;
    }

    public List<ArtworkModel> getArtworks() {
        return artworks;
    }

    public void setArtworks(List<ArtworkModel> artworks) {
        this.artworks = artworks;
    }

    public ArtworkModel getArtwork() {
        return artwork;
    }

    public void setArtwork(ArtworkModel artwork) {
        this.artwork = artwork;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }
}
