/*
 * Groups four string attributes of one user entity: a type, its id, a status and a grade id. The
 * accessors only store and return values, so nothing checks their format or whether they are null.
 */
package com.entity;

public class Entitys {

	
	private String Type;
	private String UserEntityId;
	private String EntityStatus;
	private String GradeId;
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getUserEntityId() {
		return UserEntityId;
	}
	public void setUserEntityId(String userEntityId) {
		UserEntityId = userEntityId;
	}
	public String getEntityStatus() {
		return EntityStatus;
	}
	public void setEntityStatus(String entityStatus) {
		EntityStatus = entityStatus;
	}
	public String getGradeId() {
		return GradeId;
	}
	public void setGradeId(String gradeId) {
		GradeId = gradeId;
	}
	
	
}
