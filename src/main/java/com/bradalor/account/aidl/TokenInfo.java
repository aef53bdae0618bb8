/*
 * Carries one token result (token, user name, customer id, subscriber id, error code) plus an
 * optional SignonReplyInfo across process boundaries as a Parcelable. writeToParcel writes five
 * strings then the serialized reply info, and the Parcel constructor used by CREATOR reads them
 * back in the same order. The four identity getters hand out trimmed values.
 */
package com.bradalor.account.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalmevik.hitv.hicloud.bean.account.SignonReplyInfo;

public class TokenInfo implements Parcelable{
	private String token;
	private String userName;
	private String customerId;
	private String subscriberId;
	private String errcode;
	private int tokenTime;
	private SignonReplyInfo myInfo;

	public int getTokenTime() {
		return tokenTime;
	}
	public void setTokenTime(int tokenTime) {
		this.tokenTime = tokenTime;
	}
	public void setReplayInfo(SignonReplyInfo replayInfo) {
		this.myInfo = replayInfo;
	}
	public SignonReplyInfo getReplayInfo() {
		return myInfo;
	}
	public String getToken() {
        // Trims on read, not on write, so the stored value keeps its spaces: " abc " comes back as
        // "abc", and null stays null.
        return token == null ? null : token.trim();
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getUserName() {
        return userName == null ? null : userName.trim();
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    public String getCustomerId() {
        return customerId == null ? null : customerId.trim();
    }
    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }
    public String getSubscriberId() {
        return subscriberId == null ? null : subscriberId.trim();
    }
    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }
	/**
	 * Unlike the other string getters, the error code is returned untrimmed.
	 */
	public String getErrcode() {
		return errcode;
	}
	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}
	public TokenInfo(String token, String userName, String customerId,
			String subscriberId, String errcode) {
		super();
		this.token = token;
		this.userName = userName;
		this.customerId = customerId;
		this.subscriberId = subscriberId;
		this.errcode = errcode;
	}
	public TokenInfo(String token, String userName, String customerId,
			String subscriberId, String errcode, SignonReplyInfo replayInfo) {
		super();
		this.token = token;
		this.userName = userName;
		this.customerId = customerId;
		this.subscriberId = subscriberId;
		this.errcode = errcode;
		this.myInfo = replayInfo;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// A null destination writes nothing at all.
		if(dest != null){
			dest.writeString(token);
			dest.writeString(userName);
			dest.writeString(customerId);
			dest.writeString(subscriberId);
			dest.writeString(errcode);
			// The serialized reply info follows the five strings; an absent one is written as null.
			if (myInfo != null) {
				dest.writeSerializable(myInfo);
			} else {
				dest.writeSerializable(null);
			}
		}
	}
	/**
	 * The Parcelable framework uses this static field to rebuild instances and arrays on the
	 * receiving side.
	 */
	public static final Parcelable.Creator<TokenInfo> CREATOR = new Creator<TokenInfo>() {
		
		@Override
		public TokenInfo[] newArray(int size) {
			return new TokenInfo[size];
		}
		
		@Override
		public TokenInfo createFromParcel(Parcel source) {
			return new TokenInfo(source);
		}
	};
	/**
	 * Reads the fields in writeToParcel's order; a null source leaves every field at its default.
	 */
	public TokenInfo(Parcel source) {
		if(source != null){
			token = source.readString();
			userName = source.readString();
			customerId = source.readString();
			subscriberId = source.readString();
			errcode = source.readString();
			// Gives null when the sender wrote null for a missing reply info.
			myInfo = (SignonReplyInfo) source.readSerializable();
		}
	}
	
}
