/*
 * Supplies the two pages of the profile pager: page 0 is the previous-games list and page 1 the
 * friends list, matching the tab titles that ProfileFragment sets.
 */
package pt.captain.features.mainactivity.profile;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import pt.captain.features.mainactivity.profile.friends.FriendsFragment;
import pt.captain.features.mainactivity.previousgames.PreviousGamesFragment;

public class ProfilePagerAdapter extends FragmentStateAdapter {

    public ProfilePagerAdapter(final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(final int position) {
        // The pager asks only for positions below getItemCount, which is 2.
        switch (position) {
            case 0:
                return new PreviousGamesFragment();
            case 1:
                return new FriendsFragment();
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        return 2;
    }

}
