/*
 * Holds one club member's id, name and numeric type and lets Android pass it between components as
 * a Parcel. The Parcel constructor and writeToParcel handle the same three fields in the same
 * order (id, name, type), and CREATOR rebuilds instances through that constructor.
 */
package com.zaltavio.hebeizy.chat.smack;

import android.os.Parcel;
import android.os.Parcelable;

public class ClubUser implements Parcelable {
	/** clubuser节点 */
	public static final String XMLTAG_CLUBUSER = "CLUBUSER";
	public static final String BUSSNESS_CLUBMEMBERRET = "MGetClubUserRet";
	/** usertype节点 */
	public static final String XMLTAG_USERTYPE = "USERTYPE";

	private String clubUserId;
	private String clubUserName;
	private int clubUserType;

	public ClubUser() {

	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
	 * alone shifts every later value, so the name would be read as the id.
	 */
	public ClubUser(Parcel source) {
		clubUserId = source.readString();
		clubUserName = source.readString();
		clubUserType = source.readInt();
	}

	public String getClubUserId() {
		return clubUserId;
	}

	public void setClubUserId(String clubUserId) {
		this.clubUserId = clubUserId;
	}

	public int getClubUserType() {
		return clubUserType;
	}

	public void setClubUserType(int clubUserType) {
		this.clubUserType = clubUserType;
	}

	public String getClubUserName() {
		return clubUserName;
	}

	public void setClubUserName(String clubUserName) {
		this.clubUserName = clubUserName;
	}

	/**
	 * Android uses this to rebuild a ClubUser from a Parcel and to size typed arrays when
	 * unparcelling lists.
	 */
	public static final Parcelable.Creator<ClubUser> CREATOR = new Parcelable.Creator<ClubUser>() {
		@Override
		public ClubUser createFromParcel(Parcel source) {
			return new ClubUser(source);
		}

		@Override
		public ClubUser[] newArray(int size) {
			return new ClubUser[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(clubUserId);
		dest.writeString(clubUserName);
		dest.writeInt(clubUserType);
	}
}
