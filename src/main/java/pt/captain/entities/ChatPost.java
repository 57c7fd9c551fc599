/*
 * Post type for RecyclerView lists: it adds no state to BasePost and only supplies a DiffUtil
 * callback. The callback matches posts by id and treats them as unchanged while updated_at is
 * equal.
 */
package pt.captain.entities;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

@Keep
public class ChatPost extends BasePost {

    public static final DiffUtil.ItemCallback<ChatPost> DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatPost>() {
        @Override
        public boolean areItemsTheSame(ChatPost chatPost, ChatPost t1) {
            return chatPost.getId().equals(t1.getId());
        }

        @Override
        public boolean areContentsTheSame(ChatPost chatPost, ChatPost t1) {
            // Only updated_at is compared, so a change to likes or replies shows as new content
            // only if updated_at changes too. Both posts need a non-null updated_at here, and a
            // non-null id for areItemsTheSame.
            return chatPost.getUpdated_at().equals(t1.getUpdated_at());
        }
    };

    public ChatPost(String id,
                       String group_id,
                       String player_id,
                       String message,
                       String image_url,
                       int nr_likes,
                       int nr_replies,
                       boolean pinned,
                       String created_at,
                       String updated_at,
                       boolean liked, ArrayList<ChatReply> replies) {
        super(id, group_id,player_id,message,image_url,nr_likes,nr_replies,pinned,created_at,updated_at,liked, replies);
    }


}
