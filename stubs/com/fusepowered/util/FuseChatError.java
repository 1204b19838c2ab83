// Stand-in for the Fuse SDK's FuseChatError, named only by the plugin's callbacks.
package com.fusepowered.util;

public class FuseChatError {
}
