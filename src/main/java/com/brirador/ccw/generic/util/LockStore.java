package com.brirador.ccw.generic.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores locks for a fixed set of keys.
 * To be thread safe, the keys have to be defined before any locks have been asked for
 *
 */
public class LockStore 
{
	private final Map<String, Lock> LOCKS_MAP = Collections.synchronizedMap(new HashMap<String, Lock>());
	private final Object COMMON_LOCK = new Object();
	
	public LockStore(Set<String> lockNames)
	{
		// Every key is added here, before any lock is handed out, so later lookups only read the
		// map.
		for (String lockName : lockNames)
			LOCKS_MAP.put(lockName, new Lock(lockName));
	}
	
	
	public void add(String lockName)
	{
		if( !LOCKS_MAP.containsKey(lockName) )
			LOCKS_MAP.put(lockName, new Lock(lockName) );
	}
	
	
	public Object getLock(String name)
	{
		Object lock = LOCKS_MAP.get(name);
		// An unknown name falls back to one shared lock, so callers still synchronize, just more
		// broadly.
		if( lock == null)
			lock = COMMON_LOCK;
		return lock;
	}
	
	
	/**
	 * The idea of Lock class is to ensure no duplicate (therefore equal) lock is created.
	 * Only one instance per name is expected.
	 */
	private static class Lock
	{
		private String name;

		Lock(String name) {
			super();
			this.name = name;
		}


		@Override
		public String toString() {
			return "Lock [name=" + name + "]";
		}
		
		
	}

}
