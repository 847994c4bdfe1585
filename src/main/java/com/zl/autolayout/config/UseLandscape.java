/*
 * A marker type with no members, so implementing it adds no methods.
 */
package com.zl.autolayout.config;

public interface UseLandscape
{
}
