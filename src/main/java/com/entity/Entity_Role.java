/*
 * Pairs one MyUserBaseInfo with a list of MyUserEntitys. The setter keeps the list reference it is
 * given, so later changes to that list show through the getter.
 */
package com.entity;

import java.util.List;

public class Entity_Role {
	//多个实体
	private List<MyUserEntitys> list_MyUserEntitys;
	private MyUserBaseInfo myUserBaseInfo;
	
	
	public List<MyUserEntitys> getList_MyUserEntitys() {
		return list_MyUserEntitys;
	}
	public void setList_MyUserEntitys(List<MyUserEntitys> list_MyUserEntitys) {
		this.list_MyUserEntitys = list_MyUserEntitys;
	}
	public MyUserBaseInfo getMyUserBaseInfo() {
		return myUserBaseInfo;
	}
	public void setMyUserBaseInfo(MyUserBaseInfo myUserBaseInfo) {
		this.myUserBaseInfo = myUserBaseInfo;
	}
	

	
}
