/*
 * Signatures only; a pay plug-in implements them.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

/** Stand-in of the cocos2d-x plug-in framework's pay interface. */
public interface InterfaceIAP {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void payForProduct(Hashtable<String, String> cpInfo);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    String getNoneVerifiedReceipt();

    void removeNoneVerifiedReceipt(String jsonReceipt);
}
