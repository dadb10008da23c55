/*
 * Holds the details of one purchase request (strings for the item, account, server and role) as a
 * mutable bean that Android can pass between components as a Parcelable. The Parcel constructor
 * and writeToParcel must keep the same field order, because a parcel stores values by position
 * only. The Object field other is not written, so a copy rebuilt from a parcel always has other
 * set to null.
 */
package com.telsalin.sdk.api;

import app.text.StringDecryptor;

import android.os.Parcel;
import android.os.Parcelable;

public class SDKPayInfo implements Parcelable {

    public String itemCode;
    public String param;
    public String itemName;
    public String passport;
    public String serverCode;
    public String des;
    /**
     * Set only through setOther and shown by toString; it does not cross a Parcel boundary.
     */
    public Object other;
    public String roleId;
    public String roleLevel;

    public SDKPayInfo() {
    }

    /**
     * Reads the eight strings in exactly the order writeToParcel writes them; a new field has to
     * go in at the same position in both methods, or every later field is read into the wrong
     * member.
     */
    public SDKPayInfo(Parcel in) {
        this.itemCode = in.readString();
        this.param = in.readString();
        this.itemName = in.readString();
        this.passport = in.readString();
        this.serverCode = in.readString();
        this.des = in.readString();
        this.roleId = in.readString();
        this.roleLevel = in.readString();
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public Object getOther() {
        return other;
    }

    public void setOther(Object other) {
        this.other = other;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    /**
     * Lets Android rebuild instances from a parcel, for example when a Parcelable extra is read
     * back out of an Intent; newArray only allocates a null-filled array of the requested size.
     */
    public static final Creator<SDKPayInfo> CREATOR = new Creator<SDKPayInfo>() {
        @Override
        public SDKPayInfo createFromParcel(Parcel source) {
            return new SDKPayInfo(source);
        }

        @Override
        public SDKPayInfo[] newArray(int size) {
            return new SDKPayInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors or other special objects are among the parcelled
        // contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemCode);
        dest.writeString(this.param);
        dest.writeString(this.itemName);
        dest.writeString(this.passport);
        dest.writeString(this.serverCode);
        dest.writeString(this.des);
        dest.writeString(this.roleId);
        dest.writeString(this.roleLevel);
    }

    @Override
    public String toString() {
        // Concatenates each field after a label taken from the decryptor and closes each value
        // with a quote; other is part of the output while roleLevel is not.
        return StringDecryptor.decrypt("") + itemCode + '\'' + StringDecryptor.decrypt("") + param + '\'' +
                StringDecryptor.decrypt("") + itemName + '\'' + StringDecryptor.decrypt("") + passport + '\'' +
                StringDecryptor.decrypt("") + serverCode + '\'' + StringDecryptor.decrypt("") + des + '\'' +
                StringDecryptor.decrypt("") + roleId + '\'' + StringDecryptor.decrypt("") + other + '}';
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
