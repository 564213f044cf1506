/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package jp.co.velsavex.KuruIra;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="jp.co.velsavex.KuruIra.permission.C2D_MESSAGE";
    }
}
