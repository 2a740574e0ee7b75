package com.entity;

public class MList {

	/*
	3	Mid	string	消息ID
	4	Title	string	融合消息标题
	5	CreationTime	DateTime	消息创建日期
	6	Type	string	消息类型
	7	OperationUserID	string	操作用户ID	
	8	ImageUrl	string	图片路径	
	9	IsRead	bool	true 已读,null false 未读
	 */
	private String Mid;
	/**
	 * CreationTime is a DateTime in the table but is kept here as an unparsed string.
	 */
	private String Title;
	private String CreationTime;
	private String Type;
	private String OperationUserID;
	private String ImageUrl;
	/**
	 * Per the table, null and false both mean unread, so a missing value counts as unread.
	 */
	private String IsRead;
	public String getMid() {
		return Mid;
	}
	public void setMid(String mid) {
		Mid = mid;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getCreationTime() {
		return CreationTime;
	}
	public void setCreationTime(String creationTime) {
		CreationTime = creationTime;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getOperationUserID() {
		return OperationUserID;
	}
	public void setOperationUserID(String operationUserID) {
		OperationUserID = operationUserID;
	}
	public String getImageUrl() {
		return ImageUrl;
	}
	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}
	
	public String getIsRead() {
		return IsRead;
	}
	public void setIsRead(String isRead) {
		IsRead = isRead;
	}
	
	
	
}
