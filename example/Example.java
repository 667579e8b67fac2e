/*
 * Runs the SDK the way a host app would, inside a Robolectric test. It starts the account server,
 * loads the SDK settings from the app's manifest meta-data and signs in a user. It then shows the
 * auto-login picker and the e-mail bind screen and prints what each one displays. init must run
 * before any account request, because request builds its URL from the server address that init
 * reads.
 */
import android.app.*;
import android.content.Intent;
import android.widget.TextView;
import com.galnotra.sdk.*;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.base.autologin.ParkSelectedAutoLoginDialog;
import com.galnotra.sdk.base.model.*;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.special.uiless.UILessBindEmailActivity;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

/** The host app's part, under Robolectric: mvn -q test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
  @Test
  public void run() throws Exception {
    AccountServer server = AccountServer.start(AccountServer.PORT);
    Application app = RuntimeEnvironment.getApplication();
    LilithSDK.getInstance().init(app);
    // The user has only quick login; the bind screen tests expect a user who already has e-mail
    // login to close the screen at once.
    UserManager.getInstance().setCurrentUser(new User(1001, LoginType.TYPE_QUICK_LOGIN));

    new ParkSelectedAutoLoginDialog(Robolectric.setupActivity(Activity.class), new ArrayList<>(List.of(
        new AutoLoginUser("Ann", LoginType.TYPE_EMAIL_LOGIN), new AutoLoginUser("Guest", LoginType.TYPE_QUICK_LOGIN)))).show();
    TextView user = ShadowDialog.getLatestDialog().findViewById(R.id.tv_selected_name);
    System.out.println("auto-login picker preselects: " + user.getText());

    Activity bind = Robolectric.buildActivity(UILessBindEmailActivity.class,
        new Intent(app, UILessBindEmailActivity.class)).setup().get();
    System.out.println("bind screen: " + ((TextView) bind.findViewById(R.id.tv_common_title_context)).getText());
    server.stop();
  }
}
