package com.vl.coaching.alias

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.vl.coaching.provant.Util

object AliasManager {

    /**
     * Holds both alias classes.
     */
    private val aliases = arrayOf(DefaultAlias::class.java, HeramedAlias::class.java)
    private const val HERAMED_TENANT_ID = 35

    fun handleAliasForTenant(context: Context) {
    }


    fun removeOldAlias(context: Context) {
    }
    /**
     * Tenant 35 maps to HeramedAlias; every other tenant id, including unknown ones, maps to
     * DefaultAlias.
     */
    private fun getAlias(context: Context): Class<*> {
        val tenantId = Util.getTenantId(context)
        return when (tenantId) {
            HERAMED_TENANT_ID -> HeramedAlias::class.java
            else -> DefaultAlias::class.java
        }
    }

    private fun enableAlias(context: Context, alias: Class<*>, enable: Boolean) {
        val newState = if (enable)
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        else
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED
        try {
            context.packageManager
                .setComponentEnabledSetting(
                    getAliasComponentName(context, alias),
                    newState,
                    PackageManager.DONT_KILL_APP
                )
        } catch (e: Throwable) {
            FirebaseCrashlytics.getInstance().log("Failed enabling/disable alias:alias=$alias:enable=$enable")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    private fun getAliasComponentName(context: Context, alias: Class<*>): ComponentName {
        return ComponentName(context, alias)
    }

    private fun isAliasEnabled(context: Context, alias: Class<*>): Boolean {
        val state = context.packageManager.getComponentEnabledSetting(
            getAliasComponentName(
                context,
                alias
            )
        )
        // Only an explicit ENABLED state counts; the manifest default state returns false.
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
    }
}
