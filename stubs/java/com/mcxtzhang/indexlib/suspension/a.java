package com.mcxtzhang.indexlib.suspension;

/**
 * Stand-in for IndexBar's ISuspensionInterface under the obfuscated name one caller implements.
 */
public interface a extends ISuspensionInterface {
}
