// Stand-in for the QuickBlox Android SDK 3.x (not served here): SDK log level (stored only).
package com.quickblox.core;

public enum LogLevel { DEBUG, NOTHING }
