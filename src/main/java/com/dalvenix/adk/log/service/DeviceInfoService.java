/*
 * Marker interface with no members; there is nothing in it to implement.
 */
package com.dalvenix.adk.log.service;

public interface DeviceInfoService {
}
