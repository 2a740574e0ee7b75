/*
 * Describes one user entity: ids, grade, name, type, creation time and status as strings, two
 * picture flags also held as strings, and a list of EntityDetails items. The getters and setters
 * store and return values as given. The list is kept by reference, so changes made through the
 * list returned by getEntityDetails affect this object.
 */
package com.entity;

import java.util.List;

public class MyUserEntitys {

	
	/**
	 *  4	Entity_UnqueId	string	实体ID	
	5	GradeId	string	等级	
	6	EntityName	string	名称	
	7	TypeId	string	类别	
	8	UserEntityId	string	用户实体ID	
	9	EntityId	string	实体ID	
	10	CreationTime	DateTime	创建时间	
	11	Status	string	状态	
	12	HavePicture	bool	是否有照片	
	13	PictureIsPublic	bool	照片是否公开	
	14	EntityDetails	List	实体详细信息类
*/
	private String Entity_UnqueId;
	private String GradeId;
	private String EntityName;
	private String TypeId;
	private String UserEntityId;
	private String EntityId;
	private String CreationTime;
	private String Status;
	/**
	 * Held as a String, not a boolean, so an unset value stays null and callers must parse text
	 * such as true.
	 */
	private String HavePicture;
	private String PictureIsPublic;
	/**
	 * The field has the same name as the EntityDetails type. Where a type is expected that name
	 * means the class, and in an expression it means this field.
	 */
	private List<EntityDetails> EntityDetails;
	
	
	
	public String getHavePicture() {
		return HavePicture;
	}
	public void setHavePicture(String havePicture) {
		HavePicture = havePicture;
	}
	public String getGradeId() {
		return GradeId;
	}
	public void setGradeId(String gradeId) {
		GradeId = gradeId;
	}
	public String getEntityName() {
		return EntityName;
	}
	public void setEntityName(String entityName) {
		EntityName = entityName;
	}
	public String getCreationTime() {
		return CreationTime;
	}
	public void setCreationTime(String creationTime) {
		CreationTime = creationTime;
	}
	public String getPictureIsPublic() {
		return PictureIsPublic;
	}
	public void setPictureIsPublic(String pictureIsPublic) {
		PictureIsPublic = pictureIsPublic;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getTypeId() {
		return TypeId;
	}
	public void setTypeId(String typeId) {
		TypeId = typeId;
	}
	/**
	 * Bean tools turn this accessor into a property named entity_UnqueId.
	 */
	public String getEntity_UnqueId() {
		return Entity_UnqueId;
	}
	public void setEntity_UnqueId(String entity_UnqueId) {
		Entity_UnqueId = entity_UnqueId;
	}
	public List<EntityDetails> getEntityDetails() {
		return EntityDetails;
	}
	public void setEntityDetails(List<EntityDetails> entityDetails) {
		EntityDetails = entityDetails;
	}
	public String getUserEntityId() {
		return UserEntityId;
	}
	public void setUserEntityId(String userEntityId) {
		UserEntityId = userEntityId;
	}
	public String getEntityId() {
		return EntityId;
	}
	public void setEntityId(String entityId) {
		EntityId = entityId;
	}
	
	
}
