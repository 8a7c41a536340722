// Stand-in for the QuickBlox Android SDK 3.x (not served here): server zone (stored only).
package com.quickblox.core;

public enum ServiceZone { AUTOMATIC, DEVELOPMENT, PRODUCTION }
