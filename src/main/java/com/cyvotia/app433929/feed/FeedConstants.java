/*
 * The class declares no members, so it holds no constants.
 */
package com.cyvotia.app433929.feed;

public final class FeedConstants {
}
