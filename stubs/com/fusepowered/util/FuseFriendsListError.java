// Stand-in for the Fuse SDK's FuseFriendsListError, named only by the plugin's callbacks.
package com.fusepowered.util;

public class FuseFriendsListError {
}
