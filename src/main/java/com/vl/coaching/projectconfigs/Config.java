package com.vl.coaching.projectconfigs;

import com.vl.coaching.BuildConfig;

import java.util.Locale;

/**
 * Build configuration: the product flavour and build type of this build (from BuildConfig), its
 * tenant and its backend.
 * <p>
 * The backend address is a setting: the Java system property "coaching.baseUrl" (default
 * "http://127.0.0.1:8080/API/", the replacement server on this machine) and, for the tenant
 * settings request, "coaching.tenantBaseUrl" (default: the base URL). The tenant of this build is
 * "coaching.tenantId"; by default there is none (0), and the user enters the tenant id on the
 * first screen.
 */
public final class Config {

    public static final String BASE_URL_PROPERTY = "coaching.baseUrl";
    public static final String TENANT_BASE_URL_PROPERTY = "coaching.tenantBaseUrl";
    public static final String TENANT_ID_PROPERTY = "coaching.tenantId";

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/API/";
    private static final int DEFAULT_TENANT_ID = 0;

    /** Build types, see getBuildType. */
    public static final int BUILD_TYPE_STAGING = 0;
    public static final int BUILD_TYPE_DEV = 1;
    public static final int BUILD_TYPE_PRODUCTION = 2;
    public static final int BUILD_TYPE_PRE_PRODUCTION = 3;

    /** Product flavours, see getProductFlavor. */
    public static final int FLAVOR_MDT = 0;
    public static final int FLAVOR_FERRO = 1;
    public static final int FLAVOR_SALES = 2;
    public static final int FLAVOR_TVG = 5;
    public static final int FLAVOR_AHA = 6;
    public static final int FLAVOR_START_RIGHT = 7;
    public static final int FLAVOR_PROVANT = 8;
    public static final int FLAVOR_MOBE = 9;
    public static final int FLAVOR_HORESH = 10;
    public static final int FLAVOR_KOSHER = 12;

    private Config() {
    }

    /**
     * Base URL of the backend API, ending in "/".
     */
    public static String getBaseUrl() {
        return withTrailingSlash(System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL));
    }

    /**
     * Base URL of the tenant settings request; the API base URL unless set apart.
     */
    public static String getTenantBaseUrl() {
        String url = System.getProperty(TENANT_BASE_URL_PROPERTY);
        return url == null || url.isEmpty() ? getBaseUrl() : withTrailingSlash(url);
    }

    /**
     * The tenant this build is made for; 0 for none.
     */
    public static int getTenantId() {
        String id = System.getProperty(TENANT_ID_PROPERTY);
        if (id != null) {
            try {
                return Integer.parseInt(id.trim());
            } catch (NumberFormatException ignored) {
                // falls back to the default below
            }
        }
        return DEFAULT_TENANT_ID;
    }

    /**
     * Name of the backend environment, reported to Crashlytics.
     */
    public static String getEnvironment() {
        switch (getBuildType()) {
            case BUILD_TYPE_STAGING:
                return "Staging";
            case BUILD_TYPE_DEV:
                return "Dev";
            case BUILD_TYPE_PRODUCTION:
                return "Production";
            default:
                return "PreProduction";
        }
    }

    /**
     * 0 staging, 1 dev, 2 production, 3 pre-production, read from BuildConfig.BUILD_TYPE
     * (e.g. "productionRelease" is 2).
     */
    public static int getBuildType() {
        String type = BuildConfig.BUILD_TYPE.toLowerCase(Locale.ENGLISH);
        if (type.startsWith("staging") || type.startsWith("stg")) return BUILD_TYPE_STAGING;
        if (type.startsWith("dev") || type.startsWith("debug")) return BUILD_TYPE_DEV;
        if (type.startsWith("production")) return BUILD_TYPE_PRODUCTION;
        return BUILD_TYPE_PRE_PRODUCTION;
    }

    /**
     * The product flavour number of BuildConfig.FLAVOR (e.g. "ferro" is 1); -1 for an unknown one.
     */
    public static int getProductFlavor() {
        switch (BuildConfig.FLAVOR.toLowerCase(Locale.ENGLISH)) {
            case "mdt":
                return FLAVOR_MDT;
            case "ferro":
                return FLAVOR_FERRO;
            case "sales":
                return FLAVOR_SALES;
            case "tvg":
                return FLAVOR_TVG;
            case "aha":
                return FLAVOR_AHA;
            case "startright":
                return FLAVOR_START_RIGHT;
            case "provant":
                return FLAVOR_PROVANT;
            case "mobe":
                return FLAVOR_MOBE;
            case "horesh":
                return FLAVOR_HORESH;
            case "kosher":
                return FLAVOR_KOSHER;
            default:
                return -1;
        }
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static boolean isIBM() {
        return BuildConfig.IS_IBM;
    }

    public static boolean isMDT() {
        return getProductFlavor() == FLAVOR_MDT;
    }

    public static boolean isFerro() {
        return getProductFlavor() == FLAVOR_FERRO;
    }

    public static boolean isSales() {
        return getProductFlavor() == FLAVOR_SALES;
    }

    public static boolean isTVG() {
        return getProductFlavor() == FLAVOR_TVG;
    }

    public static boolean isAHA() {
        return getProductFlavor() == FLAVOR_AHA;
    }

    public static boolean isStartRight() {
        return getProductFlavor() == FLAVOR_START_RIGHT;
    }

    public static boolean isProvant() {
        return getProductFlavor() == FLAVOR_PROVANT;
    }

    public static boolean isMobe() {
        return getProductFlavor() == FLAVOR_MOBE;
    }

    public static boolean isHoresh() {
        return getProductFlavor() == FLAVOR_HORESH;
    }

    public static boolean isKosher() {
        return getProductFlavor() == FLAVOR_KOSHER;
    }

    private static String withTrailingSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
