/*
 * Number of activity log items requested per page from the repository.
 */
package com.ellator.activitylog.v2

const val PAGE_SIZE = 30
