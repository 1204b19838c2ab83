// Stand-in for the Fuse SDK's Mail, named only by the plugin's callbacks.
package com.fusepowered.util;

public class Mail {
}
