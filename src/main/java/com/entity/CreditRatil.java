/*
 * A read-only person record: DataBean exposes getters for entity id, name and ID card, and has no
 * setters.
 */
package com.entity;

/**
 * The "data" of /Api/CustomerDetailPerson: the person already on record.
 */
public class CreditRatil {
	public static class DataBean {
		private String EntityId;
		private String Name;
		private String IDCard;

		public String getEntityId() {
			return EntityId;
		}

		public String getName() {
			return Name;
		}

		public String getIDCard() {
			return IDCard;
		}
	}
}
