/*
 * Wraps an empty Serializable DataBean, so its instances carry no data.
 */
package com.entity;

import java.io.Serializable;

/**
 * A certification record as handed between the certification screens.
 */
public class Creadit {
	public static class DataBean implements Serializable {
	}
}
