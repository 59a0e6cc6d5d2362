// Stand-in for the Intercom SDK (io.intercom.android:intercom-sdk-base), whose work is done by
// Intercom's servers, which can't be reached here. It keeps the user, the listeners and the unread
// count in memory, prints a line for each call with its values, and deliverMessage() plays the
// server sending the user a message.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

import java.util.ArrayList;
import java.util.List;

public class Intercom
{
    public enum Visibility { VISIBLE, GONE }

    private static Intercom client;

    private String user;
    private final List<UnreadConversationCountListener> listeners = new ArrayList<>();
    private int unreadConversationCount;

    private static void log(String line)
    {
        System.out.println("[Intercom stand-in] " + line);
    }

    public static void initialize(Application application, String apiKey, String appId)
    {
        client = new Intercom();
        log("initialize apiKey=" + apiKey + " appId=" + appId);
    }

    public static Intercom client()
    {
        return client;
    }

    public void setLauncherVisibility(Visibility visibility)
    {
        log("setLauncherVisibility " + visibility);
    }

    public void setInAppMessageVisibility(Visibility visibility)
    {
        log("setInAppMessageVisibility " + visibility);
    }

    public void registerIdentifiedUser(Registration registration)
    {
        user = registration.toString();
        log("registerIdentifiedUser " + user);
    }

    public void registerUnidentifiedUser()
    {
        user = "unidentified";
        log("registerUnidentifiedUser");
    }

    public void updateUser(UserAttributes userAttributes)
    {
        log("updateUser " + userAttributes + " for " + user);
    }

    public void displayHelpCenter()
    {
        log("displayHelpCenter, showing help center");
    }

    public void displayMessenger()
    {
        log("displayMessenger, showing messenger");
    }

    public void hideMessenger()
    {
        log("hideMessenger, showing none");
    }

    public void addUnreadConversationCountListener(UnreadConversationCountListener listener)
    {
        listeners.add(listener);
        log("addUnreadConversationCountListener, listeners " + listeners.size());
    }

    public void removeUnreadConversationCountListener(UnreadConversationCountListener listener)
    {
        listeners.remove(listener);
        log("removeUnreadConversationCountListener, listeners " + listeners.size());
    }

    public void handlePushMessage()
    {
        log("handlePushMessage");
    }

    public int getUnreadConversationCount()
    {
        return unreadConversationCount;
    }

    /** Plays Intercom's server delivering a message: the count rises and each listener hears it. */
    public void deliverMessage()
    {
        unreadConversationCount++;
        log("deliverMessage, unread " + unreadConversationCount);
        for (UnreadConversationCountListener listener : new ArrayList<>(listeners)) {
            listener.onCountUpdate(unreadConversationCount);
        }
    }
}
