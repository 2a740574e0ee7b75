/*
 * Flattens a ThirdPartInfo into fields that are all strings. The copying constructor takes each
 * value across and turns the authorized flag and the info type into text by string concatenation.
 * The no-argument constructor leaves every field null, to be filled through the setters.
 * Authorized is kept as text, not as a boolean.
 */
package com.entity;

import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;

public class Entity_ThirdPartyWebsiteInfo {
    /**
     * 4	WebSiteURL	string	网址
     * 5	WebSiteCompany	String	提供方（公司）
     * 6	LogoUrl	String	Logo路径
     * 7	AppName	String	APP名称
     * 8	Authorized	bool	是否已经授权
     * 9	PublicUserEntityName	string	授权页的默认实体名称
     * 10	PublicUserEntityId	string	授权页的默认实体id
     * 11	DefaultUserEntityName	string	第三方网站的默认实体名称
     * 12	DefaultUserEntityId	string	第三方网站的默认实体id
     */

    private String WebSiteURL;
    private String WebSiteCompany;
    private String LogoUrl;
    private String AppName;
    /**
     * Text such as true or false, set by the copying constructor or by setAuthorized.
     */
    private String Authorized;
    private String PublicUserEntityName;
    private String PublicUserEntityId;
    private String DefaultUserEntityName;
    private String DefaultUserEntityId;
    private String GetInfoType;

    /**
     * Leaves every field null.
     */
    public Entity_ThirdPartyWebsiteInfo() {

    }

    /**
     * Throws NullPointerException when entity is null, because the first assignment already calls
     * a method on it.
     */
    public Entity_ThirdPartyWebsiteInfo(ThirdPartInfo entity) {
        this.WebSiteURL = entity.getWebSiteURL();
        this.WebSiteCompany = entity.getWebSiteCompany();
        this.LogoUrl = entity.getLogoUrl();
        this.AppName = entity.getAppName();
        // Concatenation turns the flag into its text, so an authorized source gives the string
        // true.
        this.Authorized = "" + entity.isAuthorized();
        this.PublicUserEntityName = entity.getPublicUserEntityName();
        this.PublicUserEntityId = entity.getPublicUserEntityId();
        this.DefaultUserEntityName = entity.getDefaultUserEntityName();
        this.DefaultUserEntityId = entity.getDefaultUserEntityId();
        // Concatenation never yields a null reference: if getGetInfoType returns null, this field
        // holds the four-letter text null.
        this.GetInfoType = "" + entity.getGetInfoType();
    }

    public String getGetInfoType() {
        return GetInfoType;
    }

    public void setGetInfoType(String getInfoType) {
        GetInfoType = getInfoType;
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

    /**
     * Returns text, so a caller needing a boolean must parse it. For example, Boolean.parseBoolean
     * gives true for true and false for the text null.
     */
    public String getAuthorized() {
        return Authorized;
    }

    public void setAuthorized(String authorized) {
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

}
