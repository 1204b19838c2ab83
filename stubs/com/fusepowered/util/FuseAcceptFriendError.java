// Stand-in for the Fuse SDK's FuseAcceptFriendError, named only by the plugin's callbacks.
package com.fusepowered.util;

public class FuseAcceptFriendError {
}
