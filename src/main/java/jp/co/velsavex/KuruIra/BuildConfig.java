package jp.co.velsavex.KuruIra;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
