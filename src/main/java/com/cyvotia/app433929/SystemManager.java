package com.cyvotia.app433929;

import android.content.Context;

import com.cyvotia.app433929.system.AdManager;
import com.cyvotia.app433929.system.AnalyticsModule;
import com.cyvotia.app433929.system.CompatModule;
import com.cyvotia.app433929.system.ConfigModule;
import com.cyvotia.app433929.system.DatabaseModule;
import com.cyvotia.app433929.system.DisplayModule;
import com.cyvotia.app433929.system.FeedModule;
import com.cyvotia.app433929.system.FeedModule2;
import com.cyvotia.app433929.system.ImageModule;
import com.cyvotia.app433929.system.Lifecycle;
import com.cyvotia.app433929.system.MessageModule;
import com.cyvotia.app433929.system.NetworkModule;
import com.cyvotia.app433929.system.SessionModule;
import com.cyvotia.app433929.system.StatsModule;
import com.cyvotia.app433929.system.ViewModule;
import com.cyvotia.app433929.error.ErrorReporter;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Manager for subsystems.
 * 
 */
public final class SystemManager implements Lifecycle {

	public static int SYSTEM_ID_1 = 10;

	private static int SYSTEM_ID_2 = 20;

	private static int SYSTEM_ID_3 = 30;

	private static int SYSTEM_ID_4 = 40;

	private static int SYSTEM_ID_5 = 50;

	private static int SYSTEM_ID_6 = 60;

	private static int SYSTEM_ID_7 = 70;

	private static int SYSTEM_ID_8 = 80;

	private static int SYSTEM_ID_9 = 90;

	private static int SYSTEM_ID_10 = 100;

	public static int SYSTEM_ID_11 = 110;

	private static int SYSTEM_ID_12 = 120;

	private static int SYSTEM_ID_13 = 130;

	private static int SYSTEM_ID_14 = 140;

	/**
	 * Created eagerly, but modules are registered only on the first getInstance() call, or the
	 * first one after stop().
	 */
	private static SystemManager instance = new SystemManager();

	/**
	 * Keyed by id for lookup. Iteration order comes from lifecycleList, not from this map.
	 */
	private Map systems = new TreeMap();

	/**
	 * Registration order, which is the order used by start() and the onX callbacks. SYSTEM_ID_13
	 * is registered between 50 and 60, so it does not run in id order.
	 */
	private List lifecycleList;

	/**
	 * Reverse of lifecycleList, filled by start(), so stop() tears modules down in the opposite
	 * order to creation.
	 */
	private List destroyOrder;

	private boolean initialized = false;

	/**
	 * Constructor for singleton.
	 */
	private SystemManager() {
		super();
		lifecycleList = Collections.synchronizedList(new LinkedList());
		destroyOrder = Collections.synchronizedList(new LinkedList());
	}

	/**
	 * Instance Accessor.
	 * 
	 * @return instance.
	 */
	public static synchronized SystemManager getInstance() {
		// Registers fresh module instances whenever initialized is false, including after stop()
		// has cleared everything.
		if (!instance.initialized) {
			SystemManager sm = instance;
			instance.register(SYSTEM_ID_1, new StatsModule());
			instance.register(SYSTEM_ID_2, new DisplayModule());
			instance.register(SYSTEM_ID_3, new ConfigModule());
			instance.register(SYSTEM_ID_4, new CompatModule());
			instance.register(SYSTEM_ID_5, new ImageModule());
			instance.register(SYSTEM_ID_13, new DatabaseModule());
			instance.register(SYSTEM_ID_6, new FeedModule());
			instance.register(SYSTEM_ID_7, new MessageModule());
			instance.register(SYSTEM_ID_8, new AdManager());
			instance.register(SYSTEM_ID_9, new AnalyticsModule());
			instance.register(SYSTEM_ID_10, new ViewModule());
			instance.register(SYSTEM_ID_11, new SessionModule());
			instance.register(SYSTEM_ID_12, new NetworkModule());
			instance.register(SYSTEM_ID_14, new FeedModule2());
			sm.initialized = true;
		}
		return instance;
	}

	/**
	 * Lets this manager sit in a Lifecycle list and pass the isBackground() check used by the
	 * loops below.
	 */
	@Override
	public final boolean isBackground() {
		return true;
	}

	/**
	 * StatsModule accessor.
	 * 
	 * @return the StatsModule.
	 */
	public final StatsModule getStatsModule() {
		// The cast throws ClassCastException if a module of another type is registered under this
		// id.
		return (StatsModule) getSystem(SYSTEM_ID_1);
	}

	/**
	 * DisplayModule accessor.
	 * 
	 * @return the DisplayModule.
	 */
	public final DisplayModule getDisplayModule() {
		return (DisplayModule) getSystem(SYSTEM_ID_2);
	}

	/**
	 * ConfigModule accessor.
	 * 
	 * @return the ConfigModule.
	 */
	public final ConfigModule getConfigModule() {
		return (ConfigModule) getSystem(SYSTEM_ID_3);
	}

	/**
	 * CompatModule accessor.
	 * 
	 * @return the CompatModule.
	 */
	public final CompatModule getCompatModule() {
		return (CompatModule) getSystem(SYSTEM_ID_4);
	}

	/**
	 * ImageModule accessor.
	 * 
	 * @return the ImageModule.
	 */
	public final ImageModule getImageModule() {
		return (ImageModule) getSystem(SYSTEM_ID_5);
	}

	/**
	 * FeedModule accessor.
	 * 
	 * @return the FeedModule.
	 */
	public final FeedModule getFeedModule() {
		return (FeedModule) getSystem(SYSTEM_ID_6);
	}

	/**
	 * MessageModule accessor.
	 * 
	 * @return the MessageModule.
	 */
	public final MessageModule getMessageModule() {
		return (MessageModule) getSystem(SYSTEM_ID_7);
	}

	/**
	 * AdManager accessor.
	 * 
	 * @return the AdManager.
	 */
	public final AdManager getAdManager() {
		return (AdManager) getSystem(SYSTEM_ID_8);
	}

	/**
	 * AnalyticsModule accessor.
	 * 
	 * @return the AnalyticsModule.
	 */
	public final AnalyticsModule getAnalyticsModule() {
		return (AnalyticsModule) getSystem(SYSTEM_ID_9);
	}

	/**
	 * ViewModule accessor.
	 * 
	 * @return the ViewModule.
	 */
	public final ViewModule getViewModule() {
		return (ViewModule) getSystem(SYSTEM_ID_10);
	}

	/**
	 * NetworkModule accessor.
	 * 
	 * @return the NetworkModule.
	 */
	public final NetworkModule getNetworkModule() {
		return (NetworkModule) getSystem(SYSTEM_ID_12);
	}

	/**
	 * DatabaseModule accessor.
	 * 
	 * @return the DatabaseModule.
	 */
	public final DatabaseModule getDatabaseModule() {
		return (DatabaseModule) getSystem(SYSTEM_ID_13);
	}

	/**
	 * FeedModule2 accessor.
	 * 
	 * @return the FeedModule2.
	 */
	public final FeedModule2 getFeedModule2() {
		return (FeedModule2) getSystem(SYSTEM_ID_14);
	}

	/**
	 * Registers a subsystem under the given id.
	 * 
	 * @param id the id of the subsystem.
	 * @param lifecycle the subsystem.
	 */
	private void register(int id, Lifecycle lifecycle) {
		// Reusing an id replaces the map entry, but both objects stay in lifecycleList and both
		// receive lifecycle calls.
		systems.put(id, lifecycle);
		lifecycleList.add(lifecycle);
	}

	/**
	 * Accessor for a subsystem of the specific type.
	 * 
	 * @param id the id of the subsystem to fetch.
	 * @return the subsystem or null if not found.
	 */
	public final Lifecycle getSystem(int id) {
		// Returns null for an unknown id, and for every id after stop() until getInstance()
		// registers again.
		return (Lifecycle) systems.get(id);
	}

	/**
	 * Starts the system.
	 * 
	 * @param context the content to use.
	 */
	@Override
	public final synchronized void start(Context context) {
		// The snapshot is taken before any module starts, so the teardown order is fixed even if a
		// start() call fails.
		destroyOrder.clear();
		destroyOrder.addAll(lifecycleList);
		Collections.reverse(destroyOrder);

		for (Iterator i = lifecycleList.iterator(); i.hasNext();) {
			final Lifecycle l = (Lifecycle) i.next();
			// Each module has its own try block, so one failing module is reported and the rest
			// still start.
			try {
				// Modules whose isBackground() is false are skipped here and in every other
				// lifecycle pass.
				if (l.isBackground()) {
					StatsModule.getStats().debug("Creating "
							+ l.getClass().getSimpleName());
					l.start(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}

		StatsModule.getStats().debug("System Manager Created");
	}

	/**
	 * Stops the system.
	 * 
	 * @param context the content to use.
	 */
	@Override
	public final synchronized void stop(Context context) {
		for (Iterator i = destroyOrder.iterator(); i.hasNext();) {
			Lifecycle l = (Lifecycle) i.next();
			try {
				if (l.isBackground()) {
					StatsModule.getStats().debug("Destroying "
							+ l.getClass().getSimpleName());
					l.stop(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}

		// After clearing, getSystem() returns null until getInstance() rebuilds the modules.
		systems.clear();
		lifecycleList.clear();
		initialized = false;

		StatsModule.getStats().debug("System Manager Destroyed");
	}

	@Override
	public final synchronized void onStart(Context context) {
		for (Iterator i = lifecycleList.iterator(); i.hasNext();) {
			Lifecycle l = (Lifecycle) i.next();
			try {
				if (l.isBackground()) {
					l.onStart(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public final synchronized void onStop(Context context) {
		// Runs in registration order, not the reversed destroyOrder that stop() uses.
		for (Iterator i = lifecycleList.iterator(); i.hasNext();) {
			Lifecycle l = (Lifecycle) i.next();
			try {
				if (l.isBackground()) {
					l.onStop(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public final synchronized void onPause(Context context) {
		for (Iterator i = lifecycleList.iterator(); i.hasNext();) {
			Lifecycle l = (Lifecycle) i.next();
			try {
				if (l.isBackground()) {
					l.onPause(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

	@Override
	public final synchronized void onResume(Context context) {
		for (Iterator i = lifecycleList.iterator(); i.hasNext();) {
			Lifecycle l = (Lifecycle) i.next();
			try {
				if (l.isBackground()) {
					l.onResume(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

}
