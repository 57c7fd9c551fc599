/*
 * Associates a string key with a post reply item binding; both are fixed at construction and read
 * through the two getters.
 */
package pt.captain.entities.event;

import pt.captain.binding.PostReplyItemBinding;

public class KeyedItem {

    private final String key;

    private final PostReplyItemBinding item;


    public KeyedItem(String key,PostReplyItemBinding item) {
        this.key = key;
        this.item = item;
    }

    public PostReplyItemBinding getItem() {
        return item;
    }

    public String getKey() {
        return key;
    }
}
