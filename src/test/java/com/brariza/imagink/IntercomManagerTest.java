/*
 * Calls IntercomManager's static methods and checks, through the lines the Intercom classes print
 * to the captured System.out, which Intercom call each one makes and with what values. Two tests
 * compare the whole output exactly, so any extra line from those calls, or a change in their
 * order, fails them.
 */
package com.brariza.imagink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.intercom.android.sdk.Intercom;

import org.junit.Test;

public class IntercomManagerTest extends AppTest
{
    @Test
    public void usersAreRegisteredWithAndWithoutAnId()
    {
        IntercomManager.registerUserWithId("user-42");
        IntercomManager.registerUnidentifiedUser();
        assertTrue(output().contains("registerIdentifiedUser userId=user-42\n"));
        assertTrue(output().contains("registerUnidentifiedUser\n"));
    }

    @Test
    public void helpCenterAndMessengerAreShownThenHidden()
    {
        IntercomManager.displayHelpCenter();
        IntercomManager.presentMessenger();
        IntercomManager.hideMessenger();
        // Exact equality means the three calls print these three lines, in this order, and nothing
        // else since capture began.
        assertEquals("[Intercom stand-in] displayHelpCenter, showing help center\n"
            + "[Intercom stand-in] displayMessenger, showing messenger\n"
            + "[Intercom stand-in] hideMessenger, showing none\n", output());
    }

    @Test
    public void trueGivesVisibleAndFalseGone()
    {
        IntercomManager.setLauncherVisible(true);
        IntercomManager.setInAppMessagesVisible(true);
        IntercomManager.setLauncherVisible(false);
        IntercomManager.setInAppMessagesVisible(false);
        assertEquals("[Intercom stand-in] setLauncherVisibility VISIBLE\n"
            + "[Intercom stand-in] setInAppMessageVisibility VISIBLE\n"
            + "[Intercom stand-in] setLauncherVisibility GONE\n"
            + "[Intercom stand-in] setInAppMessageVisibility GONE\n", output());
    }

    @Test
    public void listenerHearsNewMessagesUntilStopped()
    {
        // Starting to listen is expected to call handlePushMessage as well as add a listener;
        // deliverMessage then raises the count to 1 and the listener prints its line.
        IntercomManager.startListeningNewMessages();
        assertTrue(output().contains("handlePushMessage"));
        Intercom.client().deliverMessage();
        assertEquals(1, IntercomManager.unreadConversationCount());
        assertTrue(output().contains("new unread message !1"));

        // Once stopped, a second delivery still raises the count to 2, because the client keeps
        // the count, but no line for it may appear.
        IntercomManager.stopListeningNewMessages();
        Intercom.client().deliverMessage();
        assertEquals(2, IntercomManager.unreadConversationCount());
        assertFalse(output().contains("new unread message !2"));
    }

    @Test
    public void eachAttributeIsSentInAnUpdateOfItsOwn()
    {
        IntercomManager.setEmailAttribute("ink@example.org");
        IntercomManager.setCustomAttribute("plan", "studio");
        // Each attribute shows up alone in its own map, so two separate updateUser calls were made
        // rather than one with both.
        assertTrue(output().contains("updateUser {email=ink@example.org} for"));
        assertTrue(output().contains("updateUser {plan=studio} for"));
    }
}
