package m6world.fruit.swap.pop.crush;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
