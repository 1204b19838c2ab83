// Stand-in for the Fuse SDK's FuseMigrateFriendsError, named only by the plugin's callbacks.
package com.fusepowered.util;

public class FuseMigrateFriendsError {
}
