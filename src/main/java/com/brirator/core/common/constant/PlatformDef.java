/*
 * Describes login platforms as a name and numeric id, with six shared instances and two lookups
 * that resolve an id or a name to one of them, returning UNDEFINED when nothing matches.
 */
package com.brirator.core.common.constant;

public class PlatformDef {

    public static PlatformDef UNDEFINED = new PlatformDef("UNDEFINED", 0);
    public static PlatformDef GP = new PlatformDef("GP", 1);
    public static PlatformDef FB = new PlatformDef("FB", 2);
    public static PlatformDef GUEST = new PlatformDef("GUEST", 3);
    public static PlatformDef PT  = new PlatformDef("PT", 4);
    public static PlatformDef HUAWEI  = new PlatformDef("HMS", 5);

    public String platformName;
    public int platformId;

    public PlatformDef(String platformName, int platformId) {
        this.platformName = platformName;
        this. platformId = platformId;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getPlatformName() {
        return platformName;
    }

    /**
     * Ids 1 to 4 map to GP, FB, GUEST and PT; any other id yields UNDEFINED.
     */
    public static PlatformDef getPlatformDefById(int platformId) {
        PlatformDef resDef = UNDEFINED;
        if (platformId == GP.getPlatformId()) {
            resDef = GP;
        } else if (platformId == FB.getPlatformId()) {
            resDef = FB;
        } else if (platformId == GUEST.getPlatformId()) {
            resDef = GUEST;
        } else if (platformId == PT.getPlatformId()) {
            resDef = PT;
        }

        return resDef;
    }

    /**
     * Upper-cases the input before comparing, so "gp" matches GP; a null name throws
     * NullPointerException.
     */
    public static PlatformDef getPlatformDefByName(String platformName) {
        PlatformDef resDef = UNDEFINED;
        if (platformName.toUpperCase().equals(GP.getPlatformName())) {
            resDef = GP;
        } else if (platformName.toUpperCase().equals(FB.getPlatformName())) {
            resDef = FB;
        } else if (platformName.toUpperCase().equals(GUEST.getPlatformName())) {
            resDef = GUEST;
        } else if (platformName.toUpperCase().equals(PT.getPlatformName())) {
            resDef = PT;
        } else if (platformName.toUpperCase().endsWith(HUAWEI.getPlatformName())) {
            resDef = HUAWEI;
        }
        return resDef;
    }

}
