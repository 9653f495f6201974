package m6world;

/**
 * Animation durations in milliseconds, filled from the platform by GameActivity.initDurations.
 */
public class Tool {
	public static int SHORT_DURATION, MEDIUM_DURATION, LONG_DURATION;
}
