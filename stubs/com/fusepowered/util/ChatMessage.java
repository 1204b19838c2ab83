// Stand-in for the Fuse SDK's ChatMessage, named only by the plugin's callbacks.
package com.fusepowered.util;

public class ChatMessage {
}
