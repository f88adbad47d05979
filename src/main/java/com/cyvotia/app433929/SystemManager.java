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

	public static int STATS_MODULE_ID = 10;

	private static int DISPLAY_MODULE_ID = 20;

	private static int CONFIG_MODULE_ID = 30;

	private static int COMPAT_MODULE_ID = 40;

	private static int IMAGE_MODULE_ID = 50;

	private static int FEED_MODULE_ID = 60;

	private static int MESSAGE_MODULE_ID = 70;

	private static int AD_MANAGER_ID = 80;

	private static int ANALYTICS_MODULE_ID = 90;

	private static int VIEW_MODULE_ID = 100;

	public static int SESSION_MODULE_ID = 110;

	private static int NETWORK_MODULE_ID = 120;

	private static int DATABASE_MODULE_ID = 130;

	private static int FEED_MODULE2_ID = 140;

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
	 * Registration order, which is the order used by start() and the onX callbacks. DATABASE_MODULE_ID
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
			instance.register(STATS_MODULE_ID, new StatsModule());
			instance.register(DISPLAY_MODULE_ID, new DisplayModule());
			instance.register(CONFIG_MODULE_ID, new ConfigModule());
			instance.register(COMPAT_MODULE_ID, new CompatModule());
			instance.register(IMAGE_MODULE_ID, new ImageModule());
			instance.register(DATABASE_MODULE_ID, new DatabaseModule());
			instance.register(FEED_MODULE_ID, new FeedModule());
			instance.register(MESSAGE_MODULE_ID, new MessageModule());
			instance.register(AD_MANAGER_ID, new AdManager());
			instance.register(ANALYTICS_MODULE_ID, new AnalyticsModule());
			instance.register(VIEW_MODULE_ID, new ViewModule());
			instance.register(SESSION_MODULE_ID, new SessionModule());
			instance.register(NETWORK_MODULE_ID, new NetworkModule());
			instance.register(FEED_MODULE2_ID, new FeedModule2());
			instance.initialized = true;
		}
		return instance;
	}

	/**
	 * Lets this manager sit in a Lifecycle list and pass the isManaged() check used by the
	 * loops below.
	 */
	@Override
	public final boolean isManaged() {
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
		return (StatsModule) getSystem(STATS_MODULE_ID);
	}

	/**
	 * DisplayModule accessor.
	 * 
	 * @return the DisplayModule.
	 */
	public final DisplayModule getDisplayModule() {
		return (DisplayModule) getSystem(DISPLAY_MODULE_ID);
	}

	/**
	 * ConfigModule accessor.
	 * 
	 * @return the ConfigModule.
	 */
	public final ConfigModule getConfigModule() {
		return (ConfigModule) getSystem(CONFIG_MODULE_ID);
	}

	/**
	 * CompatModule accessor.
	 * 
	 * @return the CompatModule.
	 */
	public final CompatModule getCompatModule() {
		return (CompatModule) getSystem(COMPAT_MODULE_ID);
	}

	/**
	 * ImageModule accessor.
	 * 
	 * @return the ImageModule.
	 */
	public final ImageModule getImageModule() {
		return (ImageModule) getSystem(IMAGE_MODULE_ID);
	}

	/**
	 * FeedModule accessor.
	 * 
	 * @return the FeedModule.
	 */
	public final FeedModule getFeedModule() {
		return (FeedModule) getSystem(FEED_MODULE_ID);
	}

	/**
	 * MessageModule accessor.
	 * 
	 * @return the MessageModule.
	 */
	public final MessageModule getMessageModule() {
		return (MessageModule) getSystem(MESSAGE_MODULE_ID);
	}

	/**
	 * AdManager accessor.
	 * 
	 * @return the AdManager.
	 */
	public final AdManager getAdManager() {
		return (AdManager) getSystem(AD_MANAGER_ID);
	}

	/**
	 * AnalyticsModule accessor.
	 * 
	 * @return the AnalyticsModule.
	 */
	public final AnalyticsModule getAnalyticsModule() {
		return (AnalyticsModule) getSystem(ANALYTICS_MODULE_ID);
	}

	/**
	 * ViewModule accessor.
	 * 
	 * @return the ViewModule.
	 */
	public final ViewModule getViewModule() {
		return (ViewModule) getSystem(VIEW_MODULE_ID);
	}

	/**
	 * NetworkModule accessor.
	 * 
	 * @return the NetworkModule.
	 */
	public final NetworkModule getNetworkModule() {
		return (NetworkModule) getSystem(NETWORK_MODULE_ID);
	}

	/**
	 * DatabaseModule accessor.
	 * 
	 * @return the DatabaseModule.
	 */
	public final DatabaseModule getDatabaseModule() {
		return (DatabaseModule) getSystem(DATABASE_MODULE_ID);
	}

	/**
	 * FeedModule2 accessor.
	 * 
	 * @return the FeedModule2.
	 */
	public final FeedModule2 getFeedModule2() {
		return (FeedModule2) getSystem(FEED_MODULE2_ID);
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
				// Modules whose isManaged() is false are skipped here and in every other
				// lifecycle pass.
				if (l.isManaged()) {
					StatsModule.getLogger().debug("Creating "
							+ l.getClass().getSimpleName());
					l.start(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}

		StatsModule.getLogger().debug("System Manager Created");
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
				if (l.isManaged()) {
					StatsModule.getLogger().debug("Destroying "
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

		StatsModule.getLogger().debug("System Manager Destroyed");
	}

	@Override
	public final synchronized void onStart(Context context) {
		for (Iterator i = lifecycleList.iterator(); i.hasNext();) {
			Lifecycle l = (Lifecycle) i.next();
			try {
				if (l.isManaged()) {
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
				if (l.isManaged()) {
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
				if (l.isManaged()) {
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
				if (l.isManaged()) {
					l.onResume(context);
				}
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
		}
	}

}
