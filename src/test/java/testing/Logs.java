/*
 * Collects the text of every message Robolectric captured under one tag, in capture order, without
 * level or exception.
 */
package testing;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** The messages logged under a tag, oldest first. */
public final class Logs {
    public static List<String> of(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
