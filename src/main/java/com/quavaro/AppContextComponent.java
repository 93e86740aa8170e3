/*
 * Wires the fields of two screens by passing freshly built dependencies to their generated member
 * injectors. Each inject call builds new instances, so nothing is shared between calls or between
 * screens.
 */
package com.quavaro;

import com.quavaro.core.AppComponent;
import com.quavaro.data.source.DeathNoteSource;
import com.quavaro.passenger.v3.networking.Server;
import com.quavaro.v2.UserApp;
import com.quavaro.v2.util.ImageLoader;
import com.quavaro.v2.view.activity.ProfileActivity;
import com.quavaro.v2.view.activity.ProfileActivity_MembersInjector;
import com.quavaro.v2.view.activity.ReasonToCancelActivity;
import com.quavaro.v2.view.activity.ReasonToCancelActivity_MembersInjector;

import android.app.Application;

/**
 * What {@link AppContext} injects, in the style of a generated Dagger component: the profile's
 * death-note source and image loader, and the cancel-reason screen's server.
 */
public final class AppContextComponent {

    public void inject(ProfileActivity activity) {
        Application application = (Application) UserApp.getContext().getApplicationContext();
        // DeathNoteSource gets the AppComponent of the application object reached through
        // UserApp's context, not through the activity.
        ProfileActivity_MembersInjector.injectMembers(activity, new DeathNoteSource(AppComponent.from(application)),
                new ImageLoader());
    }

    public void inject(ReasonToCancelActivity activity) {
        android.content.Context context = UserApp.getContext();
        // One API host feeds both the ApiClient and the Server's base Uri, while the web-view host
        // comes from a string resource.
        String host = com.quavaro.core.ApiHost.url();
        ReasonToCancelActivity_MembersInjector.injectServer(activity, new Server(new com.quavaro.data.network.api.ApiClient(host, new com.google.gson.Gson()),
                android.net.Uri.parse(host), android.net.Uri.parse(context.getString(R.string.host_webview)),
                com.android.volley.toolbox.Volley.newRequestQueue(context), java.util.Locale.getDefault()));
    }
}
