package com.beltevik.customerservice.tool;

/**
 * Resource ids by name in the app's package; the lookups are the SDK's own.
 */
public class ResUtil extends com.beltevik.sdk.tools.ResUtil {
}
