/*
 * Holds one authorization record that Java serialization can handle: a code, the site's address,
 * company, logo and app name, an authorized flag, two name and id pairs for entities, a URL scheme
 * and an info-type string. Every accessor only stores or returns its field, with no checks. Any
 * string may therefore be null, and the flag starts as false until setAuthorized is called.
 * toString prints every field except GetInfoType.
 */
package com.entity;

import java.io.Serializable;

public class AuthorLogin  implements Serializable{
	
	/**
	 *  4	RandomCode	string	授权码	
	5	WebSiteURL	string	网址	
	6	WebSiteCompany	String	提供方（公司）	
	7	LogoUrl	String	Logo路径	
	8	AppName	String	APP名称	
	9	Authorized	bool	是否已经授权	
	10	PublicUserEntityName	string	授权页的默认实体名称
	11	PublicUserEntityId	string	授权页的默认实体id	
	12	DefaultUserEntityName	string	第三方网站的默认实体名称
	13	DefaultUserEntityId	string	第三方网站的默认实体id	
	14	UrlScheme	string	app注册在info.plist中的URLSchemes
*/
	private String GetInfoType;
	private String RandomCode;
	private String WebSiteURL;
	private String WebSiteCompany;
	private String LogoUrl;
	private String AppName;
	/**
	 * A primitive boolean, so unlike the string fields it can never be null and reads false on a
	 * new object.
	 */
	private boolean Authorized;
	private String PublicUserEntityName;
	private String PublicUserEntityId;
	private String DefaultUserEntityName;
	private String DefaultUserEntityId;
	private String UrlScheme;
	/**
	 * The doubled prefix makes the JavaBeans property name getInfoType, not infoType.
	 */
	public String getGetInfoType() {
		return GetInfoType;
	}
	public void setGetInfoType(String getInfoType) {
		GetInfoType = getInfoType;
	}
	/**
	 * A null field prints as the text null inside the quotes, for example RandomCode='null'.
	 * GetInfoType is left out of the output.
	 */
	@Override
	public String toString() {
		return "AuthorLogin{" +
				"RandomCode='" + RandomCode + '\'' +
				", WebSiteURL='" + WebSiteURL + '\'' +
				", WebSiteCompany='" + WebSiteCompany + '\'' +
				", LogoUrl='" + LogoUrl + '\'' +
				", AppName='" + AppName + '\'' +
				", Authorized=" + Authorized +
				", PublicUserEntityName='" + PublicUserEntityName + '\'' +
				", PublicUserEntityId='" + PublicUserEntityId + '\'' +
				", DefaultUserEntityName='" + DefaultUserEntityName + '\'' +
				", DefaultUserEntityId='" + DefaultUserEntityId + '\'' +
				", UrlScheme='" + UrlScheme + '\'' +
				'}';
	}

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
	
	/**
	 * Uses the is prefix for a boolean, so bean tools see a property named authorized.
	 */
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
	
	
}
