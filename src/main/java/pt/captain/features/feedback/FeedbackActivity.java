package pt.captain.features.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import pt.captain.CaptainActivity;
import pt.captain.android.R;
import pt.captain.binding.ActivityFeedbackBinding;

/**
 * Feedback screen. Each row hands off to what it names through an intent: the app's own contact
 * page, email, or one of the social apps.
 */
public class FeedbackActivity extends CaptainActivity {

    private static final String CONTACT_URL = "https://groups.example/contact";
    private static final String FEEDBACK_EMAIL = "feedback@groups.example";
    private static final String SOCIAL_HANDLE = "groups.example";
    private static final String WHATSAPP_NUMBER = "351900000000";

    private ActivityFeedbackBinding binding;

    private void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_EMAIL));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFeedbackBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        binding.actionCaptain.setOnClickListener(v -> openUrl(CONTACT_URL));
        binding.actionEmail.setOnClickListener(v -> sendEmail());
        binding.actionFacebook.setOnClickListener(v -> openUrl("https://www.facebook.com/" + SOCIAL_HANDLE));
        binding.actionMessenger.setOnClickListener(v -> openUrl("https://m.me/" + SOCIAL_HANDLE));
        binding.actionTwitter.setOnClickListener(v -> openUrl("https://twitter.com/" + SOCIAL_HANDLE));
        binding.actionWhatsapp.setOnClickListener(v -> openUrl("https://wa.me/" + WHATSAPP_NUMBER));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
