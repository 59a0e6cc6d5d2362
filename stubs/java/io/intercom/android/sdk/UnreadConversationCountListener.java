// Stand-in for the Intercom SDK's UnreadConversationCountListener (see Intercom.java).
package io.intercom.android.sdk;

public interface UnreadConversationCountListener
{
    void onCountUpdate(int unreadConversationCount);
}
