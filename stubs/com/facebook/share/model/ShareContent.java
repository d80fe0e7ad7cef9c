/*
 * Stand-in for the Facebook SDK (no Facebook service or app on these machines): what is shared.
 */
package com.facebook.share.model;

public abstract class ShareContent {
}
