package com.vl.coaching.alias

/**
 * Added for alias handling
 */
class HeramedAlias {
}
