/*
 * Holds thirteen values describing an outside app or site, plus two user entities and flags.
 * Besides the plain getters and setters, it implements Parcelable so it can travel between Android
 * components. writeToParcel writes the fields in a fixed order, and the Parcel constructor reads
 * them back in exactly that order. CREATOR is what Android uses to rebuild instances. Any field
 * that is added or moved must change in both places at the same position.
 */
package com.welnozo.sharepassport.entity.thirdpart;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdPartInfo implements Parcelable {
    private String RandomCode;
    private String WebSiteURL;
    private String WebSiteCompany;
    private String LogoUrl;
    private String AppName;
    /**
     * Defaults to false; in a parcel it travels as a single byte.
     */
    private boolean Authorized;
    private String PublicUserEntityName;
    private String PublicUserEntityId;
    private String DefaultUserEntityName;
    private String DefaultUserEntityId;
    private String UrlScheme;
    /**
     * Like Status, an unset int defaults to 0 and is written as a plain int.
     */
    private int GetInfoType;
    private int Status;

    public String getRandomCode() {
        return RandomCode;
    }

    public void setRandomCode(String randomCode) {
        RandomCode = randomCode;
    }

    public String getWebSiteURL() {
        return WebSiteURL;
    }

    public void setWebSiteURL(String webSiteURL) {
        WebSiteURL = webSiteURL;
    }

    public String getWebSiteCompany() {
        return WebSiteCompany;
    }

    public void setWebSiteCompany(String webSiteCompany) {
        WebSiteCompany = webSiteCompany;
    }

    public String getLogoUrl() {
        return LogoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        LogoUrl = logoUrl;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public boolean isAuthorized() {
        return Authorized;
    }

    public void setAuthorized(boolean authorized) {
        Authorized = authorized;
    }

    public String getPublicUserEntityName() {
        return PublicUserEntityName;
    }

    public void setPublicUserEntityName(String publicUserEntityName) {
        PublicUserEntityName = publicUserEntityName;
    }

    public String getPublicUserEntityId() {
        return PublicUserEntityId;
    }

    public void setPublicUserEntityId(String publicUserEntityId) {
        PublicUserEntityId = publicUserEntityId;
    }

    public String getDefaultUserEntityName() {
        return DefaultUserEntityName;
    }

    public void setDefaultUserEntityName(String defaultUserEntityName) {
        DefaultUserEntityName = defaultUserEntityName;
    }

    public String getDefaultUserEntityId() {
        return DefaultUserEntityId;
    }

    public void setDefaultUserEntityId(String defaultUserEntityId) {
        DefaultUserEntityId = defaultUserEntityId;
    }

    public String getUrlScheme() {
        return UrlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        UrlScheme = urlScheme;
    }

    public int getGetInfoType() {
        return GetInfoType;
    }

    public void setGetInfoType(int getInfoType) {
        GetInfoType = getInfoType;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The write order here is a contract with the Parcel constructor. If, for example, a new
     * string went after AppName here but at the end there, every later value would land in the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.RandomCode);
        dest.writeString(this.WebSiteURL);
        dest.writeString(this.WebSiteCompany);
        dest.writeString(this.LogoUrl);
        dest.writeString(this.AppName);
        // Encodes true as 1 and false as 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.Authorized ? (byte) 1 : (byte) 0);
        dest.writeString(this.PublicUserEntityName);
        dest.writeString(this.PublicUserEntityId);
        dest.writeString(this.DefaultUserEntityName);
        dest.writeString(this.DefaultUserEntityId);
        dest.writeString(this.UrlScheme);
        dest.writeInt(this.GetInfoType);
        dest.writeInt(this.Status);
    }

    /**
     * Leaves all strings null, the flag false and both ints 0 until the setters fill them.
     */
    public ThirdPartInfo() {
    }

    /**
     * Reads the values in the same sequence writeToParcel wrote them; reading one value out of
     * step shifts every field after it.
     */
    protected ThirdPartInfo(Parcel in) {
        this.RandomCode = in.readString();
        this.WebSiteURL = in.readString();
        this.WebSiteCompany = in.readString();
        this.LogoUrl = in.readString();
        this.AppName = in.readString();
        this.Authorized = in.readByte() != 0;
        this.PublicUserEntityName = in.readString();
        this.PublicUserEntityId = in.readString();
        this.DefaultUserEntityName = in.readString();
        this.DefaultUserEntityId = in.readString();
        this.UrlScheme = in.readString();
        this.GetInfoType = in.readInt();
        this.Status = in.readInt();
    }

    /**
     * Android finds this field by the exact name CREATOR when unparceling, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<ThirdPartInfo> CREATOR = new Parcelable.Creator<ThirdPartInfo>() {
        @Override
        public ThirdPartInfo createFromParcel(Parcel source) {
            return new ThirdPartInfo(source);
        }

        @Override
        public ThirdPartInfo[] newArray(int size) {
            // The array has the requested size, with every slot null.
            return new ThirdPartInfo[size];
        }
    };
}
