package com.brirador.utils.gui.profile;

import com.brirador.sahara.communicator.ZConnection;
import com.brirador.utils.properties.ConfigUtilFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/** Stand-in for the host platform: keeps the user's named profiles in the host's per-user config store. */
public class ProfileManager {
    // keeps the user's named profiles in the host's per-user config store.
    // A profile's state is stored under type "profile." + restorable type and the profile name; the default
    // profile name of each restorable type is kept in one map under "gui.preferences" / "profile.defaults".

    static final String TYPE_PREFIX = "profile.";
    private static final String DEFAULTS_TYPE = "gui.preferences";
    private static final String DEFAULTS_NAME = "profile.defaults";
    private static final ProfileManager INSTANCE = new ProfileManager();

    /** The profile panels made so far, told when a profile of their type is saved or deleted. */
    private final List<WeakReference<ProfilePanel>> panels = new ArrayList<WeakReference<ProfilePanel>>();

    private ProfileManager() {
    }

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public ProfilePanel createProfilePanel(SelectiveRestorable restorable) {
        return new ProfilePanel(restorable);
    }

    /** The names of the saved profiles of the type, sorted; empty when the store can't be read. */
    public String[] getAvailableNames(String type) {
        List<String> names;
        try {
            names = new ArrayList<String>(ConfigUtilFactory.getInstance().getNamesByType(userId(), TYPE_PREFIX + type));
        } catch (Exception e) {
            System.err.println("ProfileManager: cannot list profiles of " + type + ": " + e);
            names = new ArrayList<String>();
        }
        Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
        return names.toArray(new String[names.size()]);
    }

    /** The saved profile, or null when there is none of that name. */
    public ProfileBean getProfile(String type, String name) {
        if (name == null) {
            return null;
        }
        try {
            Object state = ConfigUtilFactory.getInstance().loadObject(userId(), TYPE_PREFIX + type, name);
            return state == null ? null : new ProfileBean(type, name, state);
        } catch (Exception e) {
            System.err.println("ProfileManager: cannot load profile " + type + "/" + name + ": " + e);
            return null;
        }
    }

    public boolean saveProfile(ProfileBean bean) {
        try {
            ConfigUtilFactory.getInstance().saveObject(userId(), TYPE_PREFIX + bean.getType(), bean.getName(),
                    bean.getState());
            profilesChanged(bean.getType());
            return true;
        } catch (Exception e) {
            System.err.println("ProfileManager: cannot save profile " + bean.getName() + ": " + e);
            return false;
        }
    }

    /** Deletes the saved profile; a deleted default leaves the type without a default. */
    boolean deleteProfile(String type, String name) {
        try {
            ConfigUtilFactory.getInstance().deleteObject(userId(), TYPE_PREFIX + type, name);
            if (name.equals(getDefaultProfileName(type))) {
                setDefaultProfileName(type, null);
            }
            profilesChanged(type);
            return true;
        } catch (Exception e) {
            System.err.println("ProfileManager: cannot delete profile " + type + "/" + name + ": " + e);
            return false;
        }
    }

    synchronized void register(ProfilePanel panel) {
        panels.add(new WeakReference<ProfilePanel>(panel));
    }

    /** Refills the combo of every live panel of the type, on the event thread. */
    synchronized void profilesChanged(final String type) {
        for (int i = panels.size() - 1; i >= 0; i--) {
            final ProfilePanel panel = panels.get(i).get();
            if (panel == null) {
                panels.remove(i);
            } else if (panel.getType().equals(type)) {
                Runnable reload = new Runnable() {
                    public void run() {
                        panel.reloadNames();
                    }
                };
                if (SwingUtilities.isEventDispatchThread()) {
                    reload.run();
                } else {
                    SwingUtilities.invokeLater(reload);
                }
            }
        }
    }

    public synchronized String getDefaultProfileName(String type) {
        return loadDefaults().get(type);
    }

    /** A null name clears the type's default. */
    public synchronized void setDefaultProfileName(String type, String name) {
        HashMap<String, String> defaults = loadDefaults();
        if (name == null) {
            defaults.remove(type);
        } else {
            defaults.put(type, name);
        }
        try {
            ConfigUtilFactory.getInstance().saveObject(userId(), DEFAULTS_TYPE, DEFAULTS_NAME, defaults);
        } catch (Exception e) {
            System.err.println("ProfileManager: cannot save the default profiles: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private HashMap<String, String> loadDefaults() {
        try {
            Object stored = ConfigUtilFactory.getInstance().loadObject(userId(), DEFAULTS_TYPE, DEFAULTS_NAME);
            if (stored instanceof Map) {
                return new HashMap<String, String>((Map<String, String>) stored);
            }
        } catch (Exception e) {
            System.err.println("ProfileManager: cannot load the default profiles: " + e);
        }
        return new HashMap<String, String>();
    }

    private static String userId() {
        return ZConnection.getInstance().getUserProfile().getUserId();
    }
}
