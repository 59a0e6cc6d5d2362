/*
 * Static wrappers around the Intercom client. Every method except the empty initialize calls
 * Intercom.client(), so Intercom.initialize in AndroidApplication.onCreate must have run first.
 * One shared listener instance is added by startListeningNewMessages and removed by
 * stopListeningNewMessages, so the pair has to use that same object.
 */
package com.brariza.imagink;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UnreadConversationCountListener;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

public class IntercomManager {

    /**
     * Does nothing; the client is set up in AndroidApplication.onCreate.
     */
    static void initialize()
    {
    }

    static void displayHelpCenter()
    {
        Intercom.client().displayHelpCenter();
    }

    static void registerUserWithId(String userId)
    {
        // Identifies the user by the given id alone, with no other identity field.
        Registration registration = Registration.create().withUserId(userId);

        Intercom.client().registerIdentifiedUser(registration);

    }

    static void registerUnidentifiedUser()
    {
        Intercom.client().registerUnidentifiedUser();
    }

    static void presentMessenger()
    {
        Intercom.client().displayMessenger();
    }

    static void hideMessenger()
    {
        Intercom.client().hideMessenger();
    }

    static void setLauncherVisible(boolean visible)
    {
        // true maps to VISIBLE and false to GONE; the same mapping applies to in-app messages
        // below.
        Intercom.client().setLauncherVisibility(visible ? Intercom.Visibility.VISIBLE : Intercom.Visibility.GONE);
    }

    static void setInAppMessagesVisible(boolean visible)
    {
        Intercom.client().setInAppMessageVisibility(visible ? Intercom.Visibility.VISIBLE : Intercom.Visibility.GONE);
    }

    /**
     * Stored in a static field so that removing it later refers to the exact object that was
     * added. It only logs the new count.
     */
    static private UnreadConversationCountListener unreadConversationCountListener = new UnreadConversationCountListener() {
        @Override
        public void onCountUpdate(int unreadConversationCount) {
            System.out.println("new unread message !" + unreadConversationCount);
        }
    };

    static void startListeningNewMessages()
    {
        Intercom.client().addUnreadConversationCountListener(unreadConversationCountListener);
        // Also processes a pending push message when listening starts.
        Intercom.client().handlePushMessage();
    }

    static void stopListeningNewMessages()
    {
        Intercom.client().removeUnreadConversationCountListener(unreadConversationCountListener);
    }

    static void setEmailAttribute(String email)
    {
        UserAttributes userAttributes = new UserAttributes.Builder()
            .withEmail(email)
            .build();
        // The update carries only the email attribute.
        Intercom.client().updateUser(userAttributes);
    }

    static void setCustomAttribute(String key, String value)
    {
        // Sends one custom key and value pair per call.
        UserAttributes userAttributes = new UserAttributes.Builder().withCustomAttribute(key, value).build();
        Intercom.client().updateUser(userAttributes);
    }

    static int unreadConversationCount()
    {
        // Reads the client's current unread count on each call.
        return Intercom.client().getUnreadConversationCount();
    }
}
