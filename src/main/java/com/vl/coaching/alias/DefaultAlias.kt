package com.vl.coaching.alias

/**
 * Added for alias handling
 */
class DefaultAlias {
}
