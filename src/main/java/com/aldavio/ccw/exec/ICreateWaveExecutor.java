/*
 * Declares execute, which takes execution data, a completion listener and an error-display flag,
 * plus getErrorMessages.
 */
package com.aldavio.ccw.exec;

/**
 * Interface for CreateWave executors.
 *
 */
public interface ICreateWaveExecutor {

  void execute(ExecuteData executeData, CreateWaveExecutorListener createWaveExecutorListener, boolean displayErrorMessage);
  
  public String getErrorMessages();
}
