/*
 * Robolectric tests of ParkSelectedAutoLoginDialog. Each test builds the dialog on a plain
 * Activity and shows it, then reaches its views through ShadowDialog and its drop-down through the
 * latest PopupWindow. Every result callback adds to picked, so a test can check exactly what was
 * handed over and how many times. tap waits 600 ms, longer than SingleClickListener's 500 ms
 * interval, so the next click counts.
 */
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import com.galnotra.sdk.R;
import com.galnotra.sdk.base.autologin.ParkSelectedAutoLoginDialog;
import com.galnotra.sdk.base.model.AutoLoginUser;
import com.galnotra.sdk.common.constant.LoginType;
import java.time.Duration;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginDialogTest {
  private final Activity activity = Robolectric.setupActivity(Activity.class);
  private final AutoLoginUser ann = new AutoLoginUser("Ann", LoginType.TYPE_EMAIL_LOGIN);
  private final AutoLoginUser guest = new AutoLoginUser("Guest", LoginType.TYPE_QUICK_LOGIN);
  /**
   * Records every user the callbacks hand over, in order, including null.
   */
  private final List<AutoLoginUser> picked = new ArrayList<>();
  private Dialog shown;

  private ParkSelectedAutoLoginDialog dialog(AutoLoginUser... users) {
    // The users are copied into a new ArrayList, so the dialog gets a mutable list of its own
    // rather than the fixed-size Arrays.asList view.
    return new ParkSelectedAutoLoginDialog(activity, new ArrayList<>(Arrays.asList(users)));
  }

  private void show(ParkSelectedAutoLoginDialog dialog) {
    dialog.show();
    // Keeps the Dialog that show put on screen, so later lookups use the views actually shown.
    shown = ShadowDialog.getLatestDialog();
  }

  /** Taps the view, then lets the main looper run past the click guard. */
  private void tap(int id) {
    shown.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
  }

  private int drawable(int id) {
    // Compares drawables by the resource id they were created from, which Robolectric records on
    // each drawable's shadow.
    return shadowOf(((ImageView) shown.findViewById(id)).getDrawable()).getCreatedFromResId();
  }

  private RecyclerView list() {
    // Expects the latest PopupWindow's content view to be the RecyclerView itself.
    return (RecyclerView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
  }

  @Test
  public void picksAnotherUserFromTheDropDownAndConfirmsIt() {
    // With two users, the first is expected to be preselected with the e-mail icon.
    show(dialog(ann, guest).setPositiveBtn("OK", picked::add));
    TextView name = shown.findViewById(R.id.tv_selected_name);
    assertEquals("Ann", name.getText().toString());
    assertEquals(R.drawable.lilith_sdk_login_icon_email, drawable(R.id.iv_selected_icon));
    // Opening the list should show two rows, with no border on row 1 and the arrow switched to the
    // fold image.
    tap(R.id.rl_select_auto_users);
    assertEquals(2, list().getChildCount());
    assertNull(list().getChildAt(1).getBackground());
    assertEquals(R.drawable.lilith_sdk_auto_login_fold, drawable(R.id.iv_selected_arrow));
    // Tapping row 1 should close the popup, show the second user with the guest icon and switch
    // the arrow back to expand.
    list().getChildAt(1).performClick();
    assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    assertEquals("Guest", name.getText().toString());
    assertEquals(R.drawable.lilith_sdk_login_icon_guest, drawable(R.id.iv_selected_icon));
    assertEquals(R.drawable.lilith_sdk_auto_login_expand, drawable(R.id.iv_selected_arrow));
    // After reopening, row 0 has lost its border, so the selection follows the tap; the next tap
    // on the header closes the list.
    tap(R.id.rl_select_auto_users);
    assertNull(list().getChildAt(0).getBackground());
    tap(R.id.rl_select_auto_users);
    assertFalse(shadowOf(activity.getApplication()).getLatestPopupWindow().isShowing());
    // Confirming hands over only the user chosen last.
    tap(R.id.btn_common_dialog_btn_double_confirm);
    assertEquals(Arrays.asList(guest), picked);
  }

  @Test
  public void emptyListPreselectsNobody() {
    // With no users, the negative button still works and hands over null.
    show(dialog().setNegativeBtn("No", picked::add));
    tap(R.id.btn_common_dialog_btn_double_cancel);
    assertEquals(Arrays.asList((AutoLoginUser) null), picked);
  }

  @Test
  public void singleButtonHandsTheUserOnceAndCloseIconDismissesUntilShownAgain() {
    ParkSelectedAutoLoginDialog dialog = dialog(ann).setSingleConfirmBtn("OK", picked::add).setClosable(true);
    show(dialog);
    View ok = shown.findViewById(R.id.btn_common_dialog_btn_double_confirm);
    // Two clicks with no wait between them should hand over one user, and single-button mode hides
    // the cancel button.
    ok.performClick();
    ok.performClick();
    assertEquals(Arrays.asList(ann), picked);
    assertEquals(View.GONE, shown.findViewById(R.id.btn_common_dialog_btn_double_cancel).getVisibility());
    // The close icon dismisses the dialog, and the same object can show it again.
    tap(R.id.iv_selected_close);
    assertFalse(dialog.isShowing());
    dialog.show();
    assertTrue(dialog.isShowing());
  }
}
