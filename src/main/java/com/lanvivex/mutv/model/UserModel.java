/*
 * Holds one account's profile and subscription fields and persists it as one serializable object
 * under the USER_PROFILE key through SharedPrefHelper. The static helpers read that stored copy
 * again on each call, so isProfileEmpty, isLoggedInAndHasProfile and memberType reflect the last
 * saveUser rather than any instance in memory. A profile is built from an XML root in
 * createTokenUser or filled from a JSON object in addGigyaProfile. saveGigyaInfo then merges the
 * login fields into the stored copy and saves it back.
 */
package com.lanvivex.mutv.model;

import android.content.Context;

import com.lanvivex.mutv.utils.ConstantHelper;
import com.lanvivex.mutv.utils.JSONHelper;
import com.lanvivex.mutv.utils.LogHelper;
import com.lanvivex.mutv.utils.SharedPrefHelper;
import com.lanvivex.mutv.utils.XMLHelper;

import java.io.Serializable;

import org.json.JSONObject;
import org.w3c.dom.Element;

public class UserModel implements Serializable {
	String gigyaToken, gigyaUID, gigyaProvider;
	String birthday, name, firstName, lastName, email;
	String profileImageURL;
	String country;

	/**
	 * Defaults to 0, the same value memberType(Context) returns when no profile is stored.
	 */
	int memberType = 0;
	String userID, expiryDateString;
	String notificationType;
	String subscribedItem;
	String subType;
	String subscribedOS;

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getSubscribedItem() {
		return subscribedItem;
	}

	public void setSubscribedItem(String subscribedItem) {
		this.subscribedItem = subscribedItem;
	}

	public String getSubscribedOS() {
		return subscribedOS;
	}

	public void setSubscribedOS(String subscribedOS) {
		this.subscribedOS = subscribedOS;
	}

	/**
	 * The only constructor, so every instance starts with a userID; createTokenUser passes its
	 * profile token here.
	 */
	public UserModel(String userID) {
		super();
		this.userID = userID;
	}
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public int getMemberType() {
		return memberType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		// Never returns null: a missing email reads as an empty string, which
		// isLoggedInAndHasProfile then treats as not logged in.
		return email ==null? "" : email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getProfileImageURL() {
		return profileImageURL;
	}

	public void setProfileImageURL(String profileImageURL) {
		this.profileImageURL = profileImageURL;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getExpiryDateString() {
		return expiryDateString;
	}

	public void setExpiryDateString(String expiryDateString) {
		this.expiryDateString = expiryDateString;
	}

	// Gigya login information
	public String getGigyaToken() {
		return gigyaToken;
	}

	public void setGigyaToken(String gigyaToken) {
		this.gigyaToken = gigyaToken;
	}

	public String getGigyaUID() {
		return gigyaUID;
	}

	public void setGigyaUID(String gigyaUID) {
		this.gigyaUID = gigyaUID;
	}

	public String getGigyaProvider() {
		return gigyaProvider;
	}

	public void setGigyaProvider(String gigyaProvider) {
		this.gigyaProvider = gigyaProvider;
	}

	public String getNotificationType() {
		return notificationType;
	}

	public void setNotificationType(String notificationType) {
		this.notificationType = notificationType;
	}

	/*
	 * STATIC HELPER
	 */
	public static UserModel getUserProfile(Context context) {

		// Without a context there is nothing to read, and callers such as isProfileEmpty treat the
		// null result as no profile.
		if (context == null)
			return null;

		SharedPrefHelper loadUserProfile = SharedPrefHelper.with(context);
		// Reads the object last written under USER_PROFILE by saveUser; each call reads it again,
		// so edits to the returned instance persist only after saveUser.
		return loadUserProfile.getObject(
				"USER_PROFILE", UserModel.class);

	}

	public static boolean isProfileEmpty(Context ctx) {
		UserModel user = getUserProfile(ctx);
		if (user == null)
			return true;

		// A stored profile whose userID is null or empty also counts as empty.
		return user.getUserID() == null || user.getUserID().length() == 0;
	}

	public static boolean isLoggedInAndHasProfile(Context ctx) {
		UserModel user = getUserProfile(ctx);
		if (user == null)
			return false;

		// Login is judged by a non-empty stored email, not by userID.
		return user.getEmail() != null && user.getEmail().length() > 0;
	}

	public static int memberType(Context ctx) {
		UserModel user = getUserProfile(ctx);
		if (user == null)
			return 0;

		return user.memberType;
	}

	/**
	 * save user profile to SharedPref
	 * 
	 * @param context
	 * @param user
	 */
	public static void saveUser(Context context, UserModel user) {
		// A null user leaves the stored profile as it was instead of clearing it.
		if (user == null)
			return;

		SharedPrefHelper update = SharedPrefHelper.with(context);
		update.addObject("USER_PROFILE", user).save();
	}

	public static void copyPreviousUser(Context ctx) {
		// Snapshots the stored profile under PREVIOUS_USER_PROFILE; with no stored profile nothing
		// is written, so an older snapshot stays.
		UserModel model = UserModel.getUserProfile(ctx);
		if (model != null) {
			SharedPrefHelper update = SharedPrefHelper.with(ctx);
			update.addObject("PREVIOUS_USER_PROFILE", model)
					.save();

		}
	}

	/**
	 * Merge the Gigya token, uid and provider into the stored profile and
	 * save it to SharedPref
	 * 
	 * @param context
	 * @param user
	 */
	public static void saveGigyaInfo(Context context, UserModel user) {
		if (user == null)
			return;

		// Starts from the stored profile, so every field except the three gigya ones keeps its
		// saved value; a stored profile is expected to exist here.
		UserModel model = getUserProfile(context);
		// A null or empty token keeps the saved one, while uid and provider below are always
		// overwritten, even with null.
		if (user.getGigyaToken() != null && (!user.getGigyaToken().isEmpty())) {
			model.setGigyaToken(user.getGigyaToken());
		}
		model.setGigyaUID(user.getGigyaUID());
		model.setGigyaProvider(user.getGigyaProvider());
		saveUser(context, model);

		// download the avatar here also
		if (user.profileImageURL != null && user.profileImageURL.length() > 0) {
			ConstantHelper.saveToInternalStorage(context,
					user.profileImageURL);
		}
		LogHelper.debug("avatar = " + user.profileImageURL);

	}

	public void addGigyaProfile(JSONObject object) {
		
		// Each setter takes JSONHelper's value for its key as is; the nickname key fills name.
		setEmail(JSONHelper.getObjString(object, "email"));
		setFirstName(JSONHelper.getObjString(object, "firstName"));
		setLastName(JSONHelper.getObjString(object, "lastName"));
		setName(JSONHelper.getObjString(object, "nickname"));
		setProfileImageURL(JSONHelper.getObjString(object, "photoURL"));
	

		int dd = JSONHelper.getObjInt(object, "birthDay");
		int mm = JSONHelper.getObjInt(object, "birthMonth");
		int yy = JSONHelper.getObjInt(object, "birthYear");

		// Birthday is set only when day, month and year are all positive, without zero padding,
		// e.g. 5, 3 and 1990 give 5/3/1990; otherwise any earlier birthday stays.
		if (dd>0 && mm>0 && yy>0)
			setBirthday(dd+"/"+mm+"/"+yy);

		
		
		LogHelper.debug("social gigya email = "	+ getEmail());
		LogHelper.debug("social gigya uid = " + getGigyaUID());
		LogHelper.debug("social gigya dob = " + getBirthday());
	}


	/**
	 * The token becomes userID; email, gigya uid, member type and provider come from attributes of
	 * root, and every other field stays unset.
	 */
	public static UserModel createTokenUser(String epl_profile_token, Element root) {
			UserModel user = new UserModel(epl_profile_token);
			user.setEmail(XMLHelper.getAttributeText(root, "email_address"));
			user.setGigyaUID(XMLHelper.getAttributeText(root, "uid"));
			user.setMemberType(XMLHelper.getAttributeInteger(root, "member_type"));
			user.setGigyaProvider(XMLHelper.getAttributeText(root, "providers"));
		
			return user;
	}
	
}
