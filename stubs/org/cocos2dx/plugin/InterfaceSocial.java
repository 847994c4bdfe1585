package org.cocos2dx.plugin;

/** Stand-in of the cocos2d-x plug-in framework's social interface. */
public interface InterfaceSocial {
    void login();

    void logout();
}
