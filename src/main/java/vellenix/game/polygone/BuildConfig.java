package vellenix.game.polygone;

public final class BuildConfig {

    public final static boolean DEBUG = false;

}
