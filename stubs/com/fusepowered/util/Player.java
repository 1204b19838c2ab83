// Stand-in for the Fuse SDK's Player, named only by the plugin's callbacks.
package com.fusepowered.util;

public class Player {
}
