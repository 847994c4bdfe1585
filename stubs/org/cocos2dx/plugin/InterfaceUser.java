package org.cocos2dx.plugin;

/**
 * Stand-in of the cocos2d-x plug-in framework's user interface. The host calls the plug-in's
 * methods by name, so it declares none.
 */
public interface InterfaceUser {
}
