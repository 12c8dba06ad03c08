package com.belsavik.talrovo.sdk;

/**
 * Defines information related to the shared code sdk build.
 */
public final class BuildInfo {

    /**
     * Shared Code SDK name.
     */
    public static final String NAME = "SharedCode";

    /**
     * Shared Code SDK version.
     */
    public static final String VERSION = "18.2.0";

    /**
     * Together with final on the class, this leaves BuildInfo as a holder of constants only.
     */
    private BuildInfo() {
        // Private constructor to prevent instantiating this class.
    }

}
