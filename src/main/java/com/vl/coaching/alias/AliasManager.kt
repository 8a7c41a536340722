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

    /**
     * Enables the launcher alias of the stored tenant; the one it replaces stays until
     * removeOldAlias runs with the app in the background.
     */
    fun handleAliasForTenant(context: Context) {
        val alias = getAlias(context)
        if (!isAliasEnabled(context, alias)) {
            enableAlias(context, alias, true)
        }
    }


    /**
     * Once the tenant's alias is enabled, disables the other aliases (done in the background, as
     * disabling the alias the app was launched through closes its task).
     */
    fun removeOldAlias(context: Context) {
        val alias = getAlias(context)
        if (!isAliasEnabled(context, alias)) return
        for (other in aliases) {
            if (other != alias) enableAlias(context, other, false)
        }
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
