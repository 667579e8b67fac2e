/*
 * Robolectric tests of UILessBindEmailActivity against an AccountServer started before each test
 * and stopped after it. Before each test, LilithSDK is loaded from the test app's manifest and a
 * quick-login user is signed in. Each test opens the screen with an intent carrying an atter_tag
 * int and one boolean flag extra, types into the fields and taps with a 600 ms wait. It then waits
 * for the server's answers by running the main looper while a progress dialog shows. Results are
 * read from toasts, alert dialogs, started activities and the broadcasts the application shadow
 * records.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.R;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.account.device.manager.DeviceManagerActivity;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.vip.LilithVipActivity;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.special.uiless.*;
import java.time.Duration;
import java.util.List;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BindEmailActivityTest {
  /**
   * View ids shared by many tests: the e-mail field, the code field, send code, next, and the
   * title's close icon.
   */
  private static final int EMAIL = R.id.et_lilith_park_abroad_common_login_email;
  private static final int CODE = R.id.et_lilith_park_abroad_bind_email;
  private static final int SEND = R.id.tv_lilith_park_abroad_bind_email_retry;
  private static final int NEXT = R.id.btn_lilith_park_abroad_bind_email_next;
  private static final int CLOSE = R.id.iv_common_title_right_btn;
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * This user has only quick login, so the screen is expected to stay open for them; uid 7 goes
   * into the bind form.
   */
  private final User user = new User(7, LoginType.TYPE_QUICK_LOGIN);
  private AccountServer server;
  private UILessBindEmailActivity screen;
  private ActivityController<UILessBindEmailActivity> controller;

  @Before
  public void signIn() throws Exception {
    server = AccountServer.start(AccountServer.PORT);
    LilithSDK.getInstance().init(app);
    UserManager.getInstance().setCurrentUser(user);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /**
   * The flag names an extra that is set to true, and "" gives the default screen. The screen and
   * its controller are kept in fields, so the helpers and destroy act on the latest one.
   */
  private UILessBindEmailActivity open(String flag, int tag) {
    Intent intent = new Intent(app, UILessBindEmailActivity.class).putExtra("atter_tag", tag).putExtra(flag, true);
    controller = Robolectric.buildActivity(UILessBindEmailActivity.class, intent).setup();
    return screen = controller.get();
  }

  private TextView view(int id) {
    return screen.findViewById(id);
  }

  /** Taps the view, then lets the main looper run past the click guard. */
  private void tap(int id) {
    screen.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  /** Runs the main looper until the account server's answers are handled. */
  private void await() throws InterruptedException {
    // Stops after at most 500 rounds of 10 ms, about 5 seconds, or once the latest dialog is no
    // longer a showing ProgressDialog. Real sleeping is needed because the answer comes from the
    // SDK's background thread and reaches the main looper only when it arrives.
    for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
        && ShadowDialog.getLatestDialog().isShowing(); i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  private void submit(int field, String text, int button) throws InterruptedException {
    view(field).setText(text);
    tap(button);
    await();
  }

  private void bind(String email) throws InterruptedException {
    submit(EMAIL, email, SEND);
    // The code is taken from the server's recorded mail by removing everything up to the last
    // space, so a mail ending in " 123456" gives 123456.
    submit(CODE, server.mail(email).replaceAll(".* ", ""), NEXT);
  }

  private void assertToast(int message, Object... args) {
    // The args fill the string resource's format placeholders before it is compared with the
    // latest toast's text.
    assertEquals(app.getString(message, args), ShadowToast.getTextOfLatestToast());
  }

  private List<Intent> broadcasts() {
    // Every broadcast sent on the application during this test, in order.
    return shadowOf(app).getBroadcastIntents();
  }

  @Test
  public void openingFollowsTheSignedInUser() {
    // With nobody signed in, a tag-1 screen is expected to stay open with an empty title, even
    // after close is tapped.
    UserManager.getInstance().setCurrentUser(null);
    open("", 1);
    tap(CLOSE);
    assertEquals("", view(R.id.tv_common_title_context).getText().toString());
    assertFalse(screen.isFinishing());
    UserManager.getInstance().setCurrentUser(new User(7, LoginType.TYPE_EMAIL_LOGIN));
    // A user who already has e-mail login should make the screen finish at once and broadcast code
    // 10020201.
    assertTrue(open("", 1).isFinishing());
    assertEquals(10020201, broadcasts().get(0).getIntExtra("code", 0));
  }

  @Test
  public void leavingWithTag1SendsTheFailBroadcast() {
    // The test exits with back on tag 1, close on tag 0, then close on tag 1; only the two tag-1
    // exits should broadcast.
    open("", 1).onBackPressed();
    open("", 0);
    tap(CLOSE);
    open("", 1);
    tap(CLOSE);
    assertTrue(screen.isFinishing());
    assertEquals(2, broadcasts().size());
    assertEquals(10020200, broadcasts().get(1).getIntExtra("code", 0));
  }

  @Test
  public void cantReceiveTheCodeShowsTheFiveSteps() {
    open("", 0);
    tap(R.id.tv_code_cannot_receive);
    // The can't-receive link is expected to open an alert whose message has five lines.
    assertEquals(5, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().split("\n").length);
  }

  @Test
  public void fieldsDriveTheClearIconNextButtonAndNewsBox() {
    open("", 0);
    // With both fields filled, the clear icon shows and next is enabled; clearing the e-mail hides
    // the icon and disables next again.
    view(EMAIL).setText("ann@example.com");
    view(CODE).setText("1");
    assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_lilith_park_abroad_account_clear).getVisibility());
    assertTrue(view(NEXT).isEnabled());
    tap(R.id.iv_lilith_park_abroad_account_clear);
    assertEquals(View.GONE, screen.findViewById(R.id.iv_lilith_park_abroad_account_clear).getVisibility());
    assertFalse(view(NEXT).isEnabled());
    tap(R.id.ll_lilith_park_abroad_bind_email_receive_news);
    assertTrue(((CheckBox) screen.findViewById(R.id.cb_lilith_park_abroad_bind_email_receive_news)).isChecked());
  }

  @Test
  public void sendCodeCountsDownAndComesBack() throws Exception {
    open("", 0);
    // A malformed address should get the e-mail input error toast, and the server should record no
    // mail for it.
    submit(EMAIL, "ann", SEND);
    assertToast(R.string.lilith_sdk_input_email_number_error);
    assertNull(server.mail("ann"));
    submit(EMAIL, "ann@example.com", SEND);
    assertTrue(server.mail("ann@example.com").matches(".* \\d{6}"));
    // After a successful send, the button shows 60" and is disabled; once 60 s pass on the looper
    // clock, the resend text is back and the button is enabled.
    assertEquals("60\"", view(SEND).getText().toString());
    assertFalse(view(SEND).isEnabled());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
    assertEquals(app.getString(R.string.lilith_sdk_new_resend_verification_code), view(SEND).getText().toString());
    assertTrue(view(SEND).isEnabled());
  }

  @Test
  public void unreachableServerGivesTheShortCountdownAndCommonError() throws Exception {
    // With the server stopped, every call fails with -1: sending gives the send-fail toast and the
    // 10 s countdown, and next falls through to the connection error with -1.
    server.stop();
    open("", 0);
    submit(EMAIL, "ann@example.com", SEND);
    assertToast(R.string.lilith_sdk_send_captcha_fail);
    assertEquals("10\"", view(SEND).getText().toString());
    submit(CODE, "1", NEXT);
    assertToast(R.string.lilith_sdk_err_connection, "-1");
    String left = view(SEND).getText().toString();
    // After destroy the countdown text must stop changing, so it reads the same 4 s later.
    controller.destroy();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    assertEquals(left, view(SEND).getText().toString());
  }

  @Test
  public void bindSucceedsAndOpensTheScreenAsked() throws Exception {
    // After a bind, the flags "", vip and device_manager should open the user info, VIP and device
    // manager screens; each round binds a different e-mail.
    Class<?>[] screens = {UILessUserInfoActivity.class, LilithVipActivity.class, DeviceManagerActivity.class};
    String[] flags = {"", "vip", "device_manager"};
    for (int i = 0; i < 3; i++) {
      open(flags[i], 0);
      bind(flags[i] + "ann@example.com");
      assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
      assertTrue(screen.isFinishing());
    }
    // The third broadcast comes from the last bind: success is true and login_type is 1 for
    // e-mail.
    assertTrue(broadcasts().get(2).getBooleanExtra("success", false));
    assertEquals(1, broadcasts().get(2).getIntExtra("login_type", 0));
    // The binds gave user 7 e-mail login, so a tag-1 screen now finishes at once.
    assertTrue(open("", 1).isFinishing());
  }

  @Test
  public void wrongCodeAndAnotherUsersEmailAreRefused() throws Exception {
    open("", 0);
    submit(EMAIL, "ann@example.com", SEND);
    // A wrong code should give the message that AccountBindError maps from 11002.
    submit(CODE, "x", NEXT);
    assertToast(R.string.lilith_sdk_verify_code_error);
    // User 8 binds the address first, so it belongs to someone else when user 7 tries it.
    UserManager.getInstance().setCurrentUser(new User(8));
    open("", 0);
    bind("ann@example.com");
    UserManager.getInstance().setCurrentUser(user);
    open("", 0);
    view(CODE).setText("1");
    // Entering the taken address and tapping next is expected to give the has-bind toast.
    submit(EMAIL, "ann@example.com", NEXT);
    assertToast(R.string.lilith_sdk_new_bind_account_dialog_content_has_bind_tips);
    // Calling bindAccount directly should end in a non-cancelable alert with the message
    // AccountBindError maps from 12008.
    screen.bindAccount();
    await();
    AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(app.getString(R.string.lilith_sdk_email_mailhasbind), shadowOf(refused).getMessage().toString());
    assertFalse(shadowOf(refused).isCancelable());
  }
}
