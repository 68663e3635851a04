// Stand-in for com.freshchat.consumer.sdk.ConversationOptions: which support conversations to list, by tag,
// and under what title. No conversations are listed here, so the filter is not kept.
package com.freshchat.consumer.sdk;

import java.util.Collection;

public class ConversationOptions {

    public ConversationOptions filterByTags(Collection<String> tags, String filteredViewTitle) {
        return this;
    }
}
