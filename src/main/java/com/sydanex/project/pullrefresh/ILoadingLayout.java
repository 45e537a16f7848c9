package com.sydanex.project.pullrefresh;

/**
 * Define an interface for animation of refreshing.
 */
public interface ILoadingLayout{

	/**
	 * Enum of the current state.
	 * 
	 */
	public enum State {
		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh.
		 */
		NONE,

		/**
		 * When the UI is in a state which means Pull-to-Refresh starts and has
		 * not finished yet.
		 */
		RESET,

		/**
		 * When the UI is in a state which means that the UI is in
		 * 'Pull-to-Refresh' progress.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the UI is ready to be
		 * 'Released-to-Refresh'.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is in a state which means that the UI is in
		 * 'Refreshing' progress.
		 */
		REFRESHING,

		/**
		 * Deprecated, and nothing here names a replacement. Removing it would shift the ordinal of
		 * NO_MORE_DATA, which matters to any code that stores or compares ordinals.
		 */
		@Deprecated
		LOADING,

		/**
		 * When the UI is in a state which means that the UI is in
		 * 'Reach-the-end' progress.
		 */
		NO_MORE_DATA
	}

	/**
	 * Get the content view's size of pull down view.
	 * 
	 * @return the height of Header.
	 */
	public int getContentSize();

	/**
	 * Update view as the pulling offset.
	 * 
	 * @param scale
	 *            The output scale while user is pulling the View.
	 */
	public void onPull(float scale);

	/**
	 * Get the current state
	 */
	public State getState();

	/**
	 * Change the state.
	 * 
	 * @param state
	 */
	public void setState(State state);

}
