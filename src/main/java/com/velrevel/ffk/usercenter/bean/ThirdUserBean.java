/*
 * Carries a third-party user's avatar URL, nickname, platform type, open user id and ticket, and
 * flattens them into an Android Parcel so the object can pass between components. writeToParcel
 * writes five strings, and CREATOR reads them back in the same sequence into a fresh bean through
 * its setters.
 */
package com.velrevel.ffk.usercenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdUserBean implements Parcelable{
	public static final Parcelable.Creator<ThirdUserBean> CREATOR = new Creator<ThirdUserBean>() {

		@Override
		public ThirdUserBean createFromParcel(Parcel source) {
			// Reads must follow writeToParcel's order exactly: openUserId comes before
			// thirdUserType there, so swapping either side would put each value into the other's
			// field.
			ThirdUserBean userBean = new ThirdUserBean();
			userBean.setHeadUrl(source.readString());
			userBean.setNickName(source.readString());
			userBean.setOpenUserId(source.readString());
			userBean.setThirdUserType(source.readString());
			userBean.setTicket(source.readString());
			return userBean;
		}

		@Override
		public ThirdUserBean[] newArray(int size) {
			return new ThirdUserBean[size];
		}

	};
	private String headUrl;
	private String nickName;
	private String thirdUserType;
	private String openUserId;
	private String ticket;
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getThirdUserType() {
		return thirdUserType;
	}
	public void setThirdUserType(String thirdUserType) {
		this.thirdUserType = thirdUserType;
	}
	public String getOpenUserId() {
		return openUserId;
	}
	public void setOpenUserId(String openUserId) {
		this.openUserId = openUserId;
	}
	public String getTicket() {
		return ticket;
	}
	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
	@Override
	public int describeContents() {
		// Zero means the parcel holds no special objects such as file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getHeadUrl());
		dest.writeString(getNickName());
		dest.writeString(getOpenUserId());
		dest.writeString(getThirdUserType());
		dest.writeString(getTicket());
	}
	
	
}
