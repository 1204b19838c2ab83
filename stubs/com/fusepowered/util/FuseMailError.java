// Stand-in for the Fuse SDK's FuseMailError, named only by the plugin's callbacks.
package com.fusepowered.util;

public class FuseMailError {
}
