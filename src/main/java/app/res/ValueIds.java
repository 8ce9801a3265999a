/*
 * Holds one integer resource ID, named by its Javadoc int/tt_video_progress_max.
 */
package app.res;

public final class ValueIds {

	/**
	 * int/tt_video_progress_max
	 */
	public static final int tt_video_progress_max = 2131230727;
}
