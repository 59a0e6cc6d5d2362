// Stand-in for the Intercom SDK's Registration (see Intercom.java): the user id to register with.
package io.intercom.android.sdk.identity;

public class Registration
{
    private String userId;

    public static Registration create()
    {
        return new Registration();
    }

    public Registration withUserId(String userId)
    {
        this.userId = userId;
        return this;
    }

    @Override
    public String toString()
    {
        return "userId=" + userId;
    }
}
