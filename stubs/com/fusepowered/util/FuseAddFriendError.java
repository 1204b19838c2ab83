// Stand-in for the Fuse SDK's FuseAddFriendError, named only by the plugin's callbacks.
package com.fusepowered.util;

public class FuseAddFriendError {
}
