/*
 * Holds one user's credentials and profile strings and passes them between Android components as a
 * Parcelable. Each constructor fills a different subset of fields, so the rest stay null. The
 * getters turn null into an empty string. writeToParcel and the Parcel constructor carry all five
 * fields in one fixed order.
 */
package com.taltalia.eye.account.entity.card;

import android.os.Parcel;
import android.os.Parcelable;

public class UserCard implements Parcelable {
    public static final String CLASS_NAME = "UserCard";

    private String userName;
    private String password;
    private String email;
    private String nickName;
    private String account;


    public UserCard(String account) {
        this.account = account;
    }

    /**
     * RegisterPresenter passes the email here as account, so getAccount later yields the address.
     */
    public UserCard(String account, String password) {
        this.account = account;
        this.password = password;
    }

    /**
     * Leaves account null, so getAccount returns "".
     */
    public UserCard(String userName, String password, String email, String nickName) {
        this.userName = userName;
        this.password = password;
        this.email = email;
        this.nickName = nickName;
    }

    public String getUserName() {
        if (userName == null) {
            return "";
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        if (password == null) {
            return "";
        }
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        if (email == null) {
            return "";
        }
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Unlike the user name, password and email getters, this one also stores "" in the field. A
     * null nickname that has been read is therefore written to a parcel as "".
     */
    public String getNickName() {
        if (nickName == null) {
            nickName = "";
        }
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * As with nickname, reading a null account replaces it with "" in the field itself.
     */
    public String getAccount() {
        if (account == null) {
            account = "";
        }
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor exactly, because strings are read back by
     * position. Reordering either side shifts values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.password);
        dest.writeString(this.email);
        dest.writeString(this.nickName);
        dest.writeString(this.account);
    }

    protected UserCard(Parcel in) {
        this.userName = in.readString();
        this.password = in.readString();
        this.email = in.readString();
        this.nickName = in.readString();
        this.account = in.readString();
    }

    public static final Parcelable.Creator<UserCard> CREATOR = new Parcelable.Creator<UserCard>() {
        @Override
        public UserCard createFromParcel(Parcel source) {
            return new UserCard(source);
        }

        @Override
        public UserCard[] newArray(int size) {
            return new UserCard[size];
        }
    };
}
