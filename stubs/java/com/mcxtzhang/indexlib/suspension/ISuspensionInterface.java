package com.mcxtzhang.indexlib.suspension;

/**
 * Stand-in for IndexBar's ISuspensionInterface (com.mcxtzhang.indexlib): an item of a list whose
 * groups get a suspended title, the tag.
 */
public interface ISuspensionInterface {

    boolean isShowSuspension();

    String getSuspensionTag();
}
