/*
 * Stand-in for Umeng's social share SDK (com.umeng.socialize, not served): a platform of the
 * share board.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
