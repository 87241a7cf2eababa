package com.aldavio.ccw.exec;

/**
 * Provides notification to listeners when the execution of a Create Wave 
 * has been completed (unsuccessfully, or non-validation non-user-input based, etc.)
 *
 */
public interface CreateWaveExecutorListener {
	
	/**
	 * Notification of execution completion (successful)
	 */
	public void waveExecutionCompleted();
	
	/**
	 * Notification of execution failure.
	 */
	public void waveExecutionFailed();
	
}
