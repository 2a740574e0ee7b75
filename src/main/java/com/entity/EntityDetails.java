/*
 * Holds one key and value item of an entity with its public flag and status, all as strings.
 * IsPublic is text rather than a boolean, so callers compare or parse it.
 */
package com.entity;

public class EntityDetails {
	
	/**
	 *  4	InfoKey	string	实体数据KEY	
	5	InfoValue	string	值	
	6	IsPublic	string	是否对外公开	
	7	Status	string	状态	
	*/
	private String InfoKey;
	private String InfoValue;
	private String IsPublic;
	private String Status;
	/**
	 * Prints all four fields. A null value shows as null inside the quotes.
	 */
	@Override
	public String toString() {
		return "EntityDetails{" +
				"InfoKey='" + InfoKey + '\'' +
				", InfoValue='" + InfoValue + '\'' +
				", IsPublic='" + IsPublic + '\'' +
				", Status='" + Status + '\'' +
				'}';
	}

	public String getInfoKey() {
		return InfoKey;
	}
	public void setInfoKey(String infoKey) {
		InfoKey = infoKey;
	}
	public String getIsPublic() {
		return IsPublic;
	}
	public void setIsPublic(String isPublic) {
		IsPublic = isPublic;
	}
	public String getInfoValue() {
		return InfoValue;
	}
	public void setInfoValue(String infoValue) {
		InfoValue = infoValue;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	

}
