/*
 * Holds a user's base profile as strings: creation time, address, mobile, status, NikeName, head
 * picture and default entity. Each accessor stores or returns its field unchanged, with no
 * parsing. The creation time therefore stays whatever text it was given.
 */
package com.entity;

public class MyUserBaseInfo {

	
	/**
	 *  4	CreationTime	DateTime	创建时间	
	5	Address	string	地址	
	6	Mobile	string	手机号
	7	Status	string	当前状态	
	8	NikeName	string	名字	
	9	HeadPicture	string	头像	
	10	DefaultUserEntity	string	默认身份
*/
	
	private String CreationTime;
	private String Address;
	private String Mobile;
	private String Status;
	private String NikeName;
	private String HeadPicture;
	private String DefaultUserEntity;
	
	
	
	public String getCreationTime() {
		return CreationTime;
	}
	public void setCreationTime(String creationTime) {
		CreationTime = creationTime;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	/**
	 * The accessors follow the field's spelling, so bean tools see a property named nikeName.
	 */
	public String getNikeName() {
		return NikeName;
	}
	public void setNikeName(String nikeName) {
		NikeName = nikeName;
	}
	public String getHeadPicture() {
		return HeadPicture;
	}
	public void setHeadPicture(String headPicture) {
		HeadPicture = headPicture;
	}
	/**
	 * A plain string, not a MyUserEntitys object. Nothing here links it to an entry in any entity
	 * list.
	 */
	public String getDefaultUserEntity() {
		return DefaultUserEntity;
	}
	public void setDefaultUserEntity(String defaultUserEntity) {
		DefaultUserEntity = defaultUserEntity;
	}
	
	
	
}
