/*
 * Acts as a single catch-all payload container: one response fills whichever fields apply and
 * leaves the rest untouched. Those fields cover orders and artists, chat groups and friends,
 * residences, office towers, floors, contacts, companies, notices and photos. There is no
 * behaviour beyond paired getters and setters: each setter stores the given reference and each
 * getter returns the stored one, so lists handed out are live and mutations through them change
 * this object. Fields that start with an empty ArrayList read back as empty rather than null until
 * a setter replaces them, while the others read back as null when absent, so callers must
 * null-check those.
 */
package com.meltevo.cm.bean;

import com.meltevo.cm.model.BuildingModel;
import com.meltevo.cm.model.Company;
import com.meltevo.cm.model.DataPhoto;
import com.meltevo.cm.model.Office;
import com.meltevo.cm.model.ResidenceModel;
import com.quariNex.meltevo.artclient.bean.AddressModel;
import com.quariNex.meltevo.artclient.bean.ArtistModel;
import com.quariNex.meltevo.artclient.bean.ArtworkModel;
import com.quariNex.meltevo.artclient.bean.Bankcard;
import com.quariNex.meltevo.artclient.bean.Order;

import java.util.ArrayList;
import java.util.List;

/**
 * Does not implement Serializable, unlike the Residintroduction it references, so an instance
 * cannot go through Java serialization as it stands.
 */
public class Responsedata {
    /**
     * Like the other list fields initialised with new ArrayList, this starts empty, so getOrders
     * returns an empty list rather than null unless setOrders(null) is called.
     */
    private List<Order> orders =new ArrayList<Order>();
    private   String  verification_code;
    private   String  session_id;
    private   Order  order;
    private  ArtistModel  artist;
	private ArtistModel artistIntroductionModel;
    private List<AddressModel> consigneeModel = new ArrayList<AddressModel>();
    private UserInfo user_info;
    private String file_url;
	/**
	 * Capitalised field with no initialiser, so it reads as null when absent. The setter assigns
	 * it without this. because the parameter name differs in case, and the bean property seen
	 * through the accessors is bankCardModel.
	 */
	private List<Bankcard> BankCardModel;
	private List<ClubModel>  chatGroup = new ArrayList<ClubModel>();
	private List<Friend> users = new ArrayList<Friend>();
	private String group_id;
	private String group_pic;
	private String id;
	private List<Group> joined_groups=new ArrayList<Group>();
	/**
	 * Starts empty and has no tie to group or group_id; the caller sets each of them separately.
	 */
	private List<GroupMember> members = new ArrayList<GroupMember>();
	private Group group;
	private List<FriendModel> userModel=new ArrayList<FriendModel>();
	/**
	 * The simple name FriendEntity resolves to a type in this package, not to the nested
	 * SearchUserBean.ResponseDataEntity.FriendEntity, which would need qualification or an import
	 * here.
	 */
	private FriendEntity friend;
	/**
	 * The field name equals its element type name. Java keeps variable and type names in separate
	 * namespaces, so this compiles and the generic argument still means the imported model class.
	 * It is a separate list from residence below, with its own accessors, and both start as null.
	 */
	private List<ResidenceModel> ResidenceModel;	
	private List<ResidenceModel> residence;
	private List<BuildingModel> building;
	private UserModel user;
	/**
	 * offices and towers share element type Office but are independent lists; filling one leaves
	 * the other empty.
	 */
	private List<Office> offices = new ArrayList<Office>();
	private List<Office> towers = new ArrayList<Office>();
	private List<Floor> floors = new ArrayList<Floor>();
	/**
	 * These four Contact lists are independent of one another and each starts empty, so a response
	 * that fills one leaves the other three empty.
	 */
	private List<Contact> office_contacts = new ArrayList<Contact>();
	private List<Contact> fetchContact = new ArrayList<Contact>();
	private List<Contact> company_contacts = new ArrayList<Contact>();
	private List<Contact> floor_contacts = new ArrayList<Contact>();
	private List<Company> companies = new ArrayList<Company>();
	private Office officeInfo;
	private List<Headercompany> header_companies=new ArrayList<Headercompany>();
	private List<SpecificGroup> grouplist=new ArrayList<SpecificGroup>();
	/**
	 * Holds a nested Result object; it is separate from the string fields result and data below,
	 * so code reading the string result sees nothing placed in rd.
	 */
	private Result rd;
	private String result;
	private String data;
	/**
	 * Holds Group elements like joined_groups but is a distinct list with its own accessors.
	 */
	private List<Group> listo=new ArrayList<Group>();
	private String ownmark;
	private List<Officebuilding> obuilding=new ArrayList<Officebuilding>();
    private List<CommitteeNotice> committee_notices = new ArrayList<CommitteeNotice>();
	private OfficeIntroduction office_tower;
	private Company company_brief;
	private Residintroduction residence_brief;
	private ArtworkModel artwork;
	private List<ArtistModel> artists;
	private List<ArtworkModel> artworks;
	private List<DataPhoto> photos;
	/**
	 * Counts are carried as Strings with no parsing here; callers needing numbers must convert
	 * them and handle null or non-numeric text themselves.
	 */
	private String platformCount;
	private String residenceCount;

	public String getGroup_pic() {
		return group_pic;
	}

	public void setGroup_pic(String group_pic) {
		this.group_pic = group_pic;
	}

	/**
	 * Carries a single Residintroduction object, distinct from the residence and ResidenceModel
	 * lists of ResidenceModel entries.
	 */
	public Residintroduction getResidence_brief() {
		return residence_brief;
	}

	public void setResidence_brief(Residintroduction residence_brief) {
		this.residence_brief = residence_brief;
	}

	public OfficeIntroduction getOffice_tower() {
		return office_tower;
	}

	public void setOffice_tower(OfficeIntroduction office_tower) {
		this.office_tower = office_tower;
	}

	public Company getCompany_brief() {
		return company_brief;
	}

	public void setCompany_brief(Company company_brief) {
		this.company_brief = company_brief;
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

	public List<Order> getOrders() {
		return orders;
	}

	/**
	 * Replaces the default empty list with the given reference; passing null makes getOrders
	 * return null from then on.
	 */
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public String getVerification_code() {
		return verification_code;
	}

	public void setVerification_code(String verification_code) {
		this.verification_code = verification_code;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public Order getOrder() {
		return order;
	}

	public void setOrder(Order order) {
		this.order = order;
	}

	public ArtistModel getArtist() {
		return artist;
	}

	public void setArtist(ArtistModel artist) {
		this.artist = artist;
	}

	public ArtistModel getArtistIntroductionModel() {
		return artistIntroductionModel;
	}

	public void setArtistIntroductionModel(ArtistModel artistIntroductionModel) {
		this.artistIntroductionModel = artistIntroductionModel;
	}

	public List<AddressModel> getConsigneeModel() {
		return consigneeModel;
	}

	public void setConsigneeModel(List<AddressModel> consigneeModel) {
		this.consigneeModel = consigneeModel;
	}

	public UserInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(UserInfo user_info) {
		this.user_info = user_info;
	}

	public String getFile_url() {
		return file_url;
	}

	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}

	public List<Bankcard> getBankCardModel() {
		return BankCardModel;
	}

	public void setBankCardModel(List<Bankcard> bankCardModel) {
		BankCardModel = bankCardModel;
	}

	public List<ClubModel> getChatGroup() {
		return chatGroup;
	}

	public void setChatGroup(List<ClubModel> chatGroup) {
		this.chatGroup = chatGroup;
	}

	public List<Friend> getUsers() {
		return users;
	}

	public void setUsers(List<Friend> users) {
		this.users = users;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<Group> getJoined_groups() {
		return joined_groups;
	}

	public void setJoined_groups(List<Group> joined_groups) {
		this.joined_groups = joined_groups;
	}

	public List<GroupMember> getMembers() {
		return members;
	}

	public void setMembers(List<GroupMember> members) {
		this.members = members;
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public List<FriendModel> getUserModel() {
		return userModel;
	}

	public void setUserModel(List<FriendModel> userModel) {
		this.userModel = userModel;
	}

	public FriendEntity getFriend() {
		return friend;
	}

	public void setFriend(FriendEntity friend) {
		this.friend = friend;
	}

	public List<ResidenceModel> getResidenceModel() {
		return ResidenceModel;
	}

	/**
	 * Assigns the capitalised field ResidenceModel, not the residence list that setResidence
	 * fills; the two setters never affect each other.
	 */
	public void setResidenceModel(List<ResidenceModel> residenceModel) {
		ResidenceModel = residenceModel;
	}

	public List<ResidenceModel> getResidence() {
		return residence;
	}

	public void setResidence(List<ResidenceModel> residence) {
		this.residence = residence;
	}

	public List<BuildingModel> getBuilding() {
		return building;
	}

	public void setBuilding(List<BuildingModel> building) {
		this.building = building;
	}

	public List<Office> getOffices() {
		return offices;
	}

	public void setOffices(List<Office> offices) {
		this.offices = offices;
	}

	public List<Office> getTowers() {
		return towers;
	}

	public void setTowers(List<Office> towers) {
		this.towers = towers;
	}

	public List<Floor> getFloors() {
		return floors;
	}

	public void setFloors(List<Floor> floors) {
		this.floors = floors;
	}

	public List<Contact> getOffice_contacts() {
		return office_contacts;
	}

	public void setOffice_contacts(List<Contact> office_contacts) {
		this.office_contacts = office_contacts;
	}

	public List<Contact> getFetchContact() {
		return fetchContact;
	}

	public void setFetchContact(List<Contact> fetchContact) {
		this.fetchContact = fetchContact;
	}

	public List<Contact> getCompany_contacts() {
		return company_contacts;
	}

	public void setCompany_contacts(List<Contact> company_contacts) {
		this.company_contacts = company_contacts;
	}

	public List<Contact> getFloor_contacts() {
		return floor_contacts;
	}

	public void setFloor_contacts(List<Contact> floor_contacts) {
		this.floor_contacts = floor_contacts;
	}

	public List<Company> getCompanies() {
		return companies;
	}

	public void setCompanies(List<Company> companies) {
		this.companies = companies;
	}

	public Office getOfficeInfo() {
		return officeInfo;
	}

	public void setOfficeInfo(Office officeInfo) {
		this.officeInfo = officeInfo;
	}

	public List<Headercompany> getHeader_companies() {
		return header_companies;
	}

	public void setHeader_companies(List<Headercompany> header_companies) {
		this.header_companies = header_companies;
	}

	public List<SpecificGroup> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(List<SpecificGroup> grouplist) {
		this.grouplist = grouplist;
	}

	public Result getRd() {
		return rd;
	}

	public void setRd(Result rd) {
		this.rd = rd;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public List<Group> getListo() {
		return listo;
	}

	public void setListo(List<Group> listo) {
		this.listo = listo;
	}


	public String getOwnmark() {
		return ownmark;
	}

	public void setOwnmark(String ownmark) {
		this.ownmark = ownmark;
	}

	public List<Officebuilding> getObuilding() {
		return obuilding;
	}

	public void setObuilding(List<Officebuilding> obuilding) {
		this.obuilding = obuilding;
	}

    public List<CommitteeNotice> getCommittee_notices() {
        return committee_notices;
    }

    public void setCommittee_notices(List<CommitteeNotice> committee_notices) {
        this.committee_notices = committee_notices;
    }

	/**
	 * photos has no initialiser, so getPhotos returns null, not an empty list, until setPhotos is
	 * called.
	 */
	public List<DataPhoto> getPhotos() {
		return photos;
	}

	public void setPhotos(List<DataPhoto> photos) {
		this.photos = photos;
	}

	public String getPlatformCount() {
		return platformCount;
	}

	public void setPlatformCount(String platformCount) {
		this.platformCount = platformCount;
	}

	public String getResidenceCount() {
		return residenceCount;
	}

	public void setResidenceCount(String residenceCount) {
		this.residenceCount = residenceCount;
	}

}
