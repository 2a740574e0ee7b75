package com.lorretra.sdk.bean;

/**
 * The wearer's profile as a command argument; the tree sets no field of it.
 */
public class PersonInfo {
}
