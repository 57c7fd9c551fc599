/*
 * Builds the main screen's pages for a ViewPager2, creating a new fragment for each position the
 * pager asks for, out of a fixed count of four.
 */
package pt.captain.features.mainactivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import pt.captain.features.mainactivity.games.GamesFragment;
import pt.captain.features.mainactivity.groups.GroupsFragment;
import pt.captain.features.mainactivity.notifications.NotificationsFragment;
import pt.captain.features.mainactivity.profile.ProfileFragment;

/**
 * Supplies the four main pages. Positions must match the bottom navigation in MainActivity:
 * 0 groups, 1 games, 2 profile, 3 notifications.
 */
public class MainPagerAdapter extends FragmentStateAdapter {

    public MainPagerAdapter(final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(final int position) {
        // Any position other than 0, 1 or 2 gets the notifications page; getItemCount keeps the
        // positions to 0 through 3, so only 3 reaches the default.
        switch (position) {
            case 0:
                return new GroupsFragment();
            case 1:
                return new GamesFragment();
            case 2:
                return new ProfileFragment();
            default:
                return new NotificationsFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Raising this count needs a matching case above and a matching navigation item.
        return 4;
    }

}
