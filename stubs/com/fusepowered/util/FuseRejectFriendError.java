// Stand-in for the Fuse SDK's FuseRejectFriendError, named only by the plugin's callbacks.
package com.fusepowered.util;

public class FuseRejectFriendError {
}
