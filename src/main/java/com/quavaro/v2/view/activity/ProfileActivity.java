/*
 * Shows the signed-in user's profile and decides whether the action bar offers an edit entry. In
 * onCreate the activity injects its dependencies and subscribes to deathNoteSource on the main
 * thread; the value it emits sets editDisabled and forces the menu to be rebuilt. Each onResume
 * asks the presenter for data with code 101, and handleMessage fills the views when a message with
 * what 200 carries a LegacyUser. A missing or unauthenticated user sends the screen to
 * RegisterUserInfoActivity instead.
 */
package com.quavaro.v2.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavaro.AppContext;
import com.quavaro.R;
import com.quavaro.passenger.v3.model.LegacyUser;
import com.quavaro.ui.activity.RegisterUserInfoActivity;
import com.quavaro.v2.presenter.Presenter;
import com.quavaro.v2.presenter.impl.PaymentPresenter;

import javax.inject.Inject;

import timber.log.Timber;

public class ProfileActivity extends BaseActivity2
{
    @Inject
    com.quavaro.data.source.DeathNoteSource deathNoteSource;

    @Inject
    com.quavaro.v2.util.ImageLoader imageLoader;

    /**
     * Starts true so the edit item stays hidden until deathNoteSource has emitted a value;
     * onCreateOptionsMenu reads it each time the menu is rebuilt.
     */
    boolean editDisabled = true;
    /**
     * Set from each what-200 message in handleMessage; it may hold null or an unauthenticated
     * user, and both cases redirect to registration.
     */
    private LegacyUser user;

    @Override
    protected final Presenter createPresenter()
    {
        return new PaymentPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        ((AppContext)this.getApplication()).component.inject(this);
        setContentView(R.layout.activity_profile);

        ActivityUtils.setupActionBar(this);

        deathNoteSource.getDeathNote().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(deathNote ->
        {
            if (deathNote != null && deathNote.getProfile() != null)
            {
                // The profile's own flag decides visibility; a missing note or a missing profile
                // falls to the else branch, which shows the edit item.
                editDisabled = deathNote.getProfile().getEditButtonDisabled();
            }
            else
            {
                editDisabled = false;
            }

            // Makes the framework call onCreateOptionsMenu again, so the new editDisabled value
            // reaches the menu item.
            invalidateOptionsMenu();
        }, Timber::d);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.profileactivity, menu);
        MenuItem editProfileMenuItem = menu.findItem(R.id.action_editProfile);
        // Visibility is the inverse of editDisabled; for example, a profile flag of false shows
        // the item.
        editProfileMenuItem.setVisible(!editDisabled);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning from EditProfileActivity requests the user again and
        // refreshes the views.
        presenter.request(101, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;

        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_editProfile:
                startActivity(new Intent(this, EditProfileActivity.class));
                break;
            default:
                // Other items go to the base class, whose return value decides whether the event
                // counts as handled.
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        boolean handled = true;
        switch (msg.what)
        {
            case 200:
                // The object is cast without a type check, so a what-200 message must carry a
                // LegacyUser or null.
                user = (LegacyUser) msg.obj;
                if (user != null && user.isAuthenticated())
                {
                    View viewEmailGroup = findViewById(R.id.emailViewGroup);
                    TextView fullNameView = (TextView) findViewById(R.id.textFullName);
                    TextView emailView = (TextView) findViewById(R.id.textEmail);
                    TextView phoneNumberView = (TextView) findViewById(R.id.textPhoneNumber);
                    CheckBox checkBoxHideNumber = (CheckBox) findViewById(R.id.checkHideNumber);
                    CheckBox checkBoxOptIn = (CheckBox) findViewById(R.id.checkOptIn);

                    setTextOrHide(fullNameView, user.getFullName());
                    setTextOrHide(phoneNumberView, user.getPhoneNumber());

                    // The whole email group is hidden instead of just the text view, so its
                    // surrounding views go too when the address is null or empty.
                    if (TextUtils.isEmpty(user.getEmail()))
                    {
                        viewEmailGroup.setVisibility(View.GONE);
                    }
                    else
                    {
                        viewEmailGroup.setVisibility(View.VISIBLE);
                        emailView.setText(user.getEmail());
                    }

                    // With no avatar URL the image view keeps whatever the layout gives it;
                    // imageLoader is only called for a non-empty URL.
                    if (!TextUtils.isEmpty(user.getAvatarUrl()))
                    {
                        final ImageView imageView = (ImageView) findViewById(R.id.imageViewSelectPhoto);
                        imageLoader.load(imageView, user.getAvatarUrl());
                    }

                    checkBoxHideNumber.setChecked(user.getHideNumber());
                    checkBoxOptIn.setChecked(user.isOptIn());
                }
                else
                {
                    startActivity(new Intent(this, RegisterUserInfoActivity.class));
                    // Finishing here keeps this screen off the back stack, so leaving registration
                    // does not return to an empty profile.
                    finish();
                }
                break;
            default:
                // Unknown codes return false so the caller can treat the message as unhandled.
                handled = false;
        }

        return handled;
    }

    /**
     * Shows the view with the text when the text is non-empty; for null or "" it sets the view to
     * GONE, so no empty row takes up space.
     */
    private static void setTextOrHide(TextView view, String text)
    {
        if (!TextUtils.isEmpty(text))
        {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
            return;
        }

        view.setVisibility(View.GONE);
    }
}
