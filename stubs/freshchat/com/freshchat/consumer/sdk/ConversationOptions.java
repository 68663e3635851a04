// Stand-in for com.freshchat.consumer.sdk.ConversationOptions: which support conversations to list, by tag,
// and under what title.
package com.freshchat.consumer.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConversationOptions {

    private final List<String> tags = new ArrayList<>();
    private String filteredViewTitle;

    public ConversationOptions filterByTags(Collection<String> tags, String filteredViewTitle) {
        this.tags.clear();
        this.tags.addAll(tags);
        this.filteredViewTitle = filteredViewTitle;
        return this;
    }
}
