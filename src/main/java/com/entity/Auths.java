/*
 * Carries a company name, a public entity id and a token as strings through plain accessors with
 * no checks, so any of the three may be null.
 */
package com.entity;

public class Auths{


	private String WebSiteCompany;
	private String PublicUserEntityId;
	private String Token;
	public String getWebSiteCompany() {
		return WebSiteCompany;
	}
	public void setWebSiteCompany(String webSiteCompany) {
		WebSiteCompany = webSiteCompany;
	}
	public String getPublicUserEntityId() {
		return PublicUserEntityId;
	}
	public void setPublicUserEntityId(String publicUserEntityId) {
		PublicUserEntityId = publicUserEntityId;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	

}
