package com.aldavio.ccw.exec;

import com.brirador.ccw.generic.util.RoutingOptionsConfigManager;
import com.brirador.utils.Log;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.apache.commons.lang.StringUtils;

/**
 * This is a singleton factory class that uses the {@link RoutingOptionsConfigManager}
 * to get the class name of the {@link AbstractCreateWaveExecutor} it should instantiate.
 * If no class or className is specified, or is unable to be instantiated, it defaults to
 * an instance of {@link DefaultCreateWaveExecutor}.
 *
 */
public class CreateWaveExecutorFactory
{
	/**
	 * Singleton holding the current executor; the configured class may change at runtime through a
	 * property change.
	 */
	private static final String CLASS_NAME = CreateWaveExecutorFactory.class.getSimpleName();

	private static final CreateWaveExecutorFactory INSTANCE = new CreateWaveExecutorFactory();
	/**
	 * Starts as the default so a blank or unloadable class name always leaves a usable executor.
	 */
	private AbstractCreateWaveExecutor createWaveExecutor = new DefaultCreateWaveExecutor();
	private PropertyChangeListener changeListener = new PropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			String className = (String) evt.getNewValue();
			String currentClassName = createWaveExecutor.getClass().getName();
			// Blank names and the class already in use are ignored, so an unchanged setting does
			// not create a new instance.
			if (StringUtils.isEmpty(className) || StringUtils.equals(currentClassName, className)) {
				return;
			}
			Log.notice(CLASS_NAME, "propertyChange",
					"Create Wave executor classname updated [old: " + currentClassName + " |new: " + className);
			loadExecutorClass(className);
		}

	};

	/**
	 * Instantiate an executor
	 */
	private CreateWaveExecutorFactory() {
		RoutingOptionsConfigManager cm = RoutingOptionsConfigManager.getInstance();
		loadExecutorClass(cm.getCreateWaveExecutorClassName());
		
		// Registered after the first load, so changes before construction finishes are not seen.
		cm.addPropertyChangeListener("ccwExecutorClassname", changeListener);
	}

	/**
	 * Returns an instance of this singleton factory.
	 * 
	 * @return inst
	 */
	public static synchronized CreateWaveExecutorFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * Returns an instance of the {@link AbstractCreateWaveExecutor} specified in
	 * the config. If no class is specified, or is unable to be instantiated, this
	 * method will return an instance of {@link DefaultCreateWaveExecutor}.
	 * 
	 * @return The current create wave executor.
	 */
	public synchronized AbstractCreateWaveExecutor getCreateWaveExecutor() {
		return this.createWaveExecutor;
	}
	
	private synchronized void loadExecutorClass(String executorClassName) {
		if (StringUtils.isEmpty(executorClassName)) {
			Log.info(CLASS_NAME, "loadExecutorClass",
					"No AbstractCreateWaveExecutor class found. Defaulting to "
							+ createWaveExecutor.getClass().getName());
			
			return;
		}
		
		try {
			// The class needs a public no-argument constructor and must extend
			// AbstractCreateWaveExecutor; otherwise the exception keeps the previous executor.
			AbstractCreateWaveExecutor createWaveExecutor = (AbstractCreateWaveExecutor) Class.forName(executorClassName).newInstance();
			
			this.createWaveExecutor = createWaveExecutor;
			
			Log.info(CLASS_NAME, "loadExecutorClass",
					"AbstractCreateWaveExecutor class = " + createWaveExecutor.getClass().getName()); 
			
		} catch (Exception e) {
			Log.error(CLASS_NAME, "loadExecutorClass",
					"Error in loading class '" + executorClassName + "'. Defaulting to "
							+ createWaveExecutor.getClass().getName(),
					e);
		}
	}
}
