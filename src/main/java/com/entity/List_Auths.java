/*
 * Holds the list of authorised platforms; the getter returns the same list reference that the
 * setter stored.
 */
package com.entity;

import java.util.List;

/**
 * The "data" of /Api/UserBinding: the platforms the user has authorised.
 */
public class List_Auths {
	private List<Auths> Auths;

	public List<Auths> getAuths() {
		return Auths;
	}

	public void setAuths(List<Auths> auths) {
		Auths = auths;
	}
}
