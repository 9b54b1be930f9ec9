package map.magicmemo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
