/*
 * Two options, and Settings starts at FULL.
 */
package com.eldatia.open.common.utils.logger;

public enum LogLevel {
    FULL, NONE
}
