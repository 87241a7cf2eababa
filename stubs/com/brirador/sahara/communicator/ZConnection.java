package com.brirador.sahara.communicator;

import com.brirador.server.Destination;
import com.brirador.zclasses.UserProfile;

/** Stand-in for the host platform: the server connection: the logged-in user's profile (setUserProfile; until then the OS user), outbound destinations and their state. */
public class ZConnection extends AbstractConnection {

    private static final ZConnection INSTANCE = new ZConnection();

    private volatile UserProfile userProfile;
    private final RemoteTable remoteTable = new RemoteTable();

    private ZConnection() {
        String user = System.getProperty("user.name", "user");
        userProfile = new UserProfile(user, user);
    }

    public static ZConnection getInstance() {
        return INSTANCE;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    /** Logs a user in: the profile the project reads from now on. */
    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    public RemoteTable getRemoteTable() {
        return remoteTable;
    }

    /** True when the outbound destination is known and its session is up; the flag (ask the engine again) has no effect here. */
    public boolean checkDestinationConnected(String destination, boolean refresh) {
        Destination d = remoteTable.getOutboundDestination(destination);
        return d != null && d.isConnected();
    }
}
