// Stand-in for the Intercom SDK's UserAttributes (see Intercom.java): the attributes of one update.
package io.intercom.android.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class UserAttributes
{
    private final Map<String, String> attributes;

    private UserAttributes(Map<String, String> attributes)
    {
        this.attributes = attributes;
    }

    @Override
    public String toString()
    {
        return attributes.toString();
    }

    public static class Builder
    {
        private final Map<String, String> attributes = new LinkedHashMap<>();

        public Builder withEmail(String email)
        {
            attributes.put("email", email);
            return this;
        }

        /**
         * Takes only a String value in this stub, while Intercom's builder also accepts numbers,
         * booleans and other values.
         */
        public Builder withCustomAttribute(String key, String value)
        {
            attributes.put(key, value);
            return this;
        }

        public UserAttributes build()
        {
            return new UserAttributes(attributes);
        }
    }
}
