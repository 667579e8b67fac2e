/*
 * Shows an alert dialog in which the user picks one of several saved auto-login accounts from a
 * drop-down list, then hands the chosen account to caller callbacks. The constructor inflates one
 * of two layouts depending on whether the SDK reports foreign mode, preselects the first account
 * and makes the picker row toggle a popup list. Callers chain the setters to set the title, close
 * icon and buttons, then call show(). The popup's item clicks update currentLoginUser and
 * selectedPosition, and every button callback reads currentLoginUser, so the popup and the buttons
 * share that state. The AlertDialog is built from the builder only inside show(), so setCancelable
 * has effect only when called before it.
 */
package com.galnotra.sdk.base.autologin;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.R;
import com.galnotra.sdk.base.listener.SingleClickListener;
import com.galnotra.sdk.base.model.AutoLoginUser;

import java.util.ArrayList;

public class ParkSelectedAutoLoginDialog {

    private static final String TAG = "ParkSpinnerDialog";

    /**
     * Null until the first show() call, which is why isShowing, dismiss and the close icon all
     * check it; each show() replaces it with a newly created dialog.
     */
    private AlertDialog mDialog;
    private AlertDialog.Builder builder;
    private LinearLayout ll_Btn_double;

    /**
     * Non-null and showing while the drop-down list is open; the picker click tests it to decide
     * whether to close the list or build a new one.
     */
    private PopupWindow popupWindow;
    private TextView title;
    private Button btn_cancel;
    private Button btn_confirm_double;
    private ImageView ivSelectedClose;
    private View dialogView;

    /**
     * The account passed to every button callback. It stays null when the constructor gets an
     * empty list, so callbacks then receive null.
     */
    private AutoLoginUser currentLoginUser;
    /**
     * Index of the highlighted row, kept across popups so a reopened list marks the last pick. It
     * starts at 0 to match the first account, which the constructor preselects.
     */
    private int selectedPosition = 0;

    public ParkSelectedAutoLoginDialog(final Activity activity,
                                       final ArrayList<AutoLoginUser> autoLoginUsers) {
        // Kept as a field because setCancelable configures it after construction and show()
        // creates a dialog from it each time.
        builder = new AlertDialog.Builder(activity, R.style.Base_Theme_AppCompat_Light_Dialog_Alert);
        dialogView =
                LilithSDK.getInstance().isForeign() ?
                        LayoutInflater.from(activity).inflate(R.layout.lilith_park_sdk_selected_dialog_abroad, null) :
                        LayoutInflater.from(activity).inflate(R.layout.lilith_park_sdk_selected_dialog, null);
        title = dialogView.findViewById(R.id.tv_common_dialog_title);
        ll_Btn_double = dialogView.findViewById(R.id.ll_common_dialog_btn_double);
        btn_cancel = dialogView.findViewById(R.id.btn_common_dialog_btn_double_cancel);
        btn_confirm_double = dialogView.findViewById(R.id.btn_common_dialog_btn_double_confirm);
        ivSelectedClose = dialogView.findViewById(R.id.iv_selected_close);

        final RelativeLayout selectAutoLogin = dialogView.findViewById(R.id.rl_select_auto_users);
        final TextView selectedName = dialogView.findViewById(R.id.tv_selected_name);
        final ImageView selectedIcon = dialogView.findViewById(R.id.iv_selected_icon);
        final ImageView selectedArrow = dialogView.findViewById(R.id.iv_selected_arrow);

        // The local header views are passed into the popup code so it can refresh the shown name
        // and icon and swap the row border and arrow drawables.
        selectAutoLogin.setOnClickListener(new SingleClickListener(v -> showAutoLoginPopupWindow(
                activity, autoLoginUsers, selectAutoLogin, selectedName, selectedIcon, selectedArrow)));

        builder.setView(dialogView);

        // Only a non-empty list gets a default selection. For example, with three accounts the
        // header shows the first one, and selectedPosition 0 matches it.
        if (!autoLoginUsers.isEmpty()) {
            currentLoginUser = autoLoginUsers.get(0);
            AutoLoginUI.INSTANCE.refreshAutoLoginIconAndName(
                    activity, selectedIcon, selectedName, currentLoginUser);
        }
    }

    /**
     * Works as a toggle: a click while the list is showing dismisses it and clears the field;
     * otherwise a new popup, adapter and divider decoration are built each time. Any exception is
     * printed and swallowed.
     */
    private void showAutoLoginPopupWindow(final Activity activity,
                                          final ArrayList<AutoLoginUser> autoLoginUsers,
                                          final RelativeLayout selectAutoLogin,
                                          final TextView selectedName,
                                          final ImageView selectedIcon,
                                          final ImageView selectedArrow) {
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                popupWindow = null;
            } else {
                popupWindow = new PopupWindow(activity);
                final View contentView =
                        LayoutInflater.from(activity).inflate(R.layout.lilith_park_sdk_selected_list, null);
                final RecyclerView rv_auto_user_info = contentView.findViewById(R.id.rv_selected_auto_users);

                rv_auto_user_info.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
                final AutoLoginSelectedAdapter autoLoginSelectedAdapter =
                        new AutoLoginSelectedAdapter(activity, autoLoginUsers, false);
                // Carries the earlier pick into the new adapter so that row is shown as selected.
                autoLoginSelectedAdapter.setSelectedItemPosition(selectedPosition);
                autoLoginSelectedAdapter.setOnItemClickListener((view, position) -> {
                    // Shared state is updated before dismissing; the dismiss listener then
                    // restores the collapsed header look.
                    currentLoginUser = autoLoginUsers.get(position);
                    selectedPosition = position;
                    popupWindow.dismiss();
                    AutoLoginUI.INSTANCE.refreshAutoLoginIconAndName(
                            activity, selectedIcon, selectedName, currentLoginUser);
                });
                final ParkDividerItemDecoration itemDecoration = new ParkDividerItemDecoration(activity);
                rv_auto_user_info.addItemDecoration(itemDecoration);
                rv_auto_user_info.setAdapter(autoLoginSelectedAdapter);

                // The popup takes the header row's measured width so the list lines up under it.
                popupWindow.setWidth(selectAutoLogin.getWidth());
                popupWindow.setHeight(RecyclerView.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(contentView);
                // PopupWindow.setElevation exists only from API 21 (Lollipop), hence the version
                // check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(4);
                }
                popupWindow.setBackgroundDrawable(
                        ResourcesCompat.getDrawable(activity.getResources(), R.drawable.lilith_sdk_auto_login_border, null));
                popupWindow.setOutsideTouchable(false);

                // Restores the collapsed border and expand arrow however the list closes, whether
                // by an item pick or by a second click on the header.
                popupWindow.setOnDismissListener(() -> {
                    selectAutoLogin.setBackground(ContextCompat.getDrawable(
                            activity, R.drawable.lilith_sdk_auto_login_border));
                    selectedArrow.setImageDrawable(ContextCompat.getDrawable(
                            activity, R.drawable.lilith_sdk_auto_login_expand));
                });
                popupWindow.showAsDropDown(selectAutoLogin);

                // While the list is open, the header shows the selected border and the fold arrow,
                // and the dismiss listener above reverses both.
                selectAutoLogin.setBackground(ContextCompat.getDrawable(
                        activity, R.drawable.lilith_sdk_auto_login_selected_border));
                selectedArrow.setImageDrawable(ContextCompat.getDrawable(
                        activity, R.drawable.lilith_sdk_auto_login_fold));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reveals the title view, then sets literal text.
     */
    public ParkSelectedAutoLoginDialog setTitle(String title) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
        return this;
    }

    /**
     * Same as the String overload but takes a string resource id.
     */
    public ParkSelectedAutoLoginDialog setTitle(int title) {
        this.title.setVisibility(View.VISIBLE);
        this.title.setText(title);
        return this;
    }

    public ParkSelectedAutoLoginDialog setCancelable(boolean isCancel) {
        this.builder.setCancelable(isCancel);
        return this;
    }

    /**
     * With true, the close icon appears and dismisses whichever dialog show() last created; with
     * false, the icon is hidden.
     */
    public ParkSelectedAutoLoginDialog setClosable(boolean isClose) {
        if (isClose) {
            ivSelectedClose.setVisibility(View.VISIBLE);
            ivSelectedClose.setOnClickListener(v -> {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            });
        } else {
            ivSelectedClose.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The callback receives the account selected when the button is clicked, not when this setter
     * runs. The click only calls the callback, so closing the dialog is left to the caller.
     */
    public ParkSelectedAutoLoginDialog setPositiveBtn(String text, AutoLoginDialogCallback callback) {
        this.ll_Btn_double.setVisibility(View.VISIBLE);
        this.btn_confirm_double.setText(text);
        this.btn_confirm_double.setOnClickListener(
                new SingleClickListener(v -> callback.onResult(currentLoginUser)));
        return this;
    }

    /**
     * Reports the currently selected account in the same way as the confirm button, so the
     * callback alone decides what cancel means.
     */
    public ParkSelectedAutoLoginDialog setNegativeBtn(String text, AutoLoginDialogCallback callback) {
        this.ll_Btn_double.setVisibility(View.VISIBLE);
        this.btn_cancel.setText(text);
        this.btn_cancel.setOnClickListener(new SingleClickListener(v -> callback.onResult(currentLoginUser)));
        return this;
    }

    /**
     * Hides the cancel button so only confirm remains, and wires confirm the same way as
     * setPositiveBtn.
     */
    public ParkSelectedAutoLoginDialog setSingleConfirmBtn(String text, AutoLoginDialogCallback callback) {
        this.ll_Btn_double.setVisibility(View.VISIBLE);
        this.btn_confirm_double.setVisibility(View.VISIBLE);
        this.btn_cancel.setVisibility(View.GONE);
        this.btn_confirm_double.setText(text);
        this.btn_confirm_double.setOnClickListener(
                new SingleClickListener(v -> callback.onResult(currentLoginUser)));
        return this;
    }

    public ParkSelectedAutoLoginDialog show() {
        try {
            // A dismissed dialog still holds the view; free it for the new one.
            if (dialogView.getParent() != null) {
                ((ViewGroup) dialogView.getParent()).removeView(dialogView);
            }
            // A new AlertDialog is created from the same builder and view on every call, replacing
            // mDialog; failures are printed and the dialog is not shown.
            mDialog = builder.create();
            mDialog.getWindow().setBackgroundDrawableResource(R.drawable.lilith_sdk_dialog_border);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Reports false before the first show().
     */
    public boolean isShowing() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    /**
     * Does nothing before the first show(); exceptions from dismissing are printed and swallowed.
     */
    public void dismiss() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
