/*
 * Pins the native-ad build environment to PRD at compile time; the nested enum lists the three
 * environments and prints each as its own label.
 */
package com.obberen.profitxsdk.common;

public class PFXBuildConfigure {

    public static final PFXBuildEnv PFX_NATIVE_AD_ENV = PFXBuildEnv.PRD;

    public enum PFXBuildEnv {
        DEV("DEV"),
        STG("STG"),
        PRD("PRD");

        private final String envString;

        private PFXBuildEnv(String str) {
            this.envString = str;
        }

        @Override
        public String toString() {
            return this.envString;
        }
    }
}
