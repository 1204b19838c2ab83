// Stand-in for the Fuse SDK's FuseRemoveFriendError, named only by the plugin's callbacks.
package com.fusepowered.util;

public class FuseRemoveFriendError {
}
