/*
 * Screen that binds an email address to the current user. The user enters an address, requests a
 * verification code, types the code and taps next. Next first asks whether the address already
 * belongs to an account and only then calls bind; on success it broadcasts the result and opens
 * the VIP screen, the device manager or the user-info screen, depending on intent extras. The
 * code-request button shows a per-second countdown driven by AttrHolder's timer and one Runnable
 * reposted on the UI handler, which onDestroy removes. When "atter_tag" is 1, closing, going back,
 * or starting with email login already present sends a failure broadcast.
 */
package com.galnotra.sdk.special.uiless;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnotra.sdk.R;
import com.galnotra.sdk.account.AccountServiceFactory;
import com.galnotra.sdk.account.abroad.bean.CheckAccountResult;
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.account.device.manager.LLHDeviceManager;
import com.galnotra.sdk.account.interfaces.account.BindFailResult;
import com.galnotra.sdk.account.interfaces.account.SendCodeResult;
import com.galnotra.sdk.base.NotifyLifeCycle;
import com.galnotra.sdk.base.activity.BaseDialogActivity;
import com.galnotra.sdk.base.listener.SingleClickListener;
import com.galnotra.sdk.base.manager.ThreadManager;
import com.galnotra.sdk.base.model.AttrHolder;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.base.vip.LilithVip;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.common.error.AccountBindError;
import com.galnotra.sdk.common.error.SendCodeError;
import com.galnotra.sdk.common.util.CommonWidgetUtils;
import com.galnotra.sdk.common.util.LLog;
import com.galnotra.sdk.common.widget.CommonToast;
import com.galnotra.sdk.common.widget.ParkDialog;
import com.galnotra.sdk.core.async.SimpleResultCallback;
import com.galnotra.sdk.special.uiless.base.CommSendBroadcast;

import kotlin.Unit;

/** @Desc:Dialog-based, Email-bind页面 */
@NotifyLifeCycle
public class UILessBindEmailActivity extends BaseDialogActivity
    implements View.OnClickListener, TextWatcher {

  private static final String TAG = "UILessBindEmailActivity";

  private ImageView iv_clear;
  private EditText et_account;
  private EditText et_code;
  private Button btn_next;
  private TextView tv_acquire;
  private CheckBox cb_receive;
  /**
   * Read from the "atter_tag" extra and 0 by default. Only the value 1 turns on the failure
   * broadcasts on close, back, and when the user already has email login.
   */
  private int tag = 0;
  /**
   * Captured once in onCreate; bindAccount checks it again before binding.
   */
  private User user;
  /**
   * Held as a single instance so onDestroy can remove exactly the callback that countDown posts.
   */
  private final Runnable countDownTask = this::countDown;

  /**
   * Together with fromDeviceManager, this decides which screen opens after a successful bind;
   * isVip wins if both are true.
   */
  private boolean isVip = false;
  private boolean fromDeviceManager = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both layouts are read through the same view ids below, so each must contain all of them.
    if (isLandScape()) {
      setContentView(R.layout.lilith_park_sdk_uiless_bind_email_landscape);
      doNotchHandler(Configuration.ORIENTATION_LANDSCAPE);
    } else {
      setContentView(R.layout.lilith_park_sdk_uiless_bind_email_portrait);
      doNotchHandler(Configuration.ORIENTATION_PORTRAIT);
    }
    Intent intent = getIntent();
    if (null != intent) {
      tag = intent.getIntExtra("atter_tag", 0);
      isVip = getIntent().getBooleanExtra("vip", false);
      fromDeviceManager = getIntent().getBooleanExtra("device_manager", false);
    }

    user = UserManager.getInstance().getCurrentUser();
    // Without a current user, the method returns before any view is looked up or given a listener.
    if (user == null) {
      return;
    }

    // An existing email login ends the screen only when tag is 1; otherwise the form opens as
    // usual.
    if (user.userInfo.containsLoginType(LoginType.TYPE_EMAIL_LOGIN)
        && tag == 1) {
      //已绑定过了，返回bind fail
      CommSendBroadcast.getInstance()
          .sendBindEmailFailBroadcast(this, 10020201);
      finish();
      return;
    }

    TextView titleText = findViewById(R.id.tv_common_title_context);
    ImageView imgCancel = findViewById(R.id.iv_common_title_right_btn);
    titleText.setText(getString(R.string.lilith_sdk_new_bind_account));
    imgCancel.setVisibility(View.VISIBLE);

    iv_clear = findViewById(R.id.iv_lilith_park_abroad_account_clear);
    et_account = findViewById(R.id.et_lilith_park_abroad_common_login_email);
    et_code = findViewById(R.id.et_lilith_park_abroad_bind_email);

    tv_acquire = findViewById(R.id.tv_lilith_park_abroad_bind_email_retry);
    btn_next = findViewById(R.id.btn_lilith_park_abroad_bind_email_next);

    cb_receive = findViewById(R.id.cb_lilith_park_abroad_bind_email_receive_news);
    ViewGroup ll_receive = findViewById(R.id.ll_lilith_park_abroad_bind_email_receive_news);
    // Tapping anywhere on the row clicks the checkbox through performClick, so the checkbox
    // toggles and its own click handling runs.
    ll_receive.setOnClickListener((View v) -> cb_receive.performClick());

    TextView tv_code_cannot_receive = findViewById(R.id.tv_code_cannot_receive);
    tv_code_cannot_receive.setOnClickListener(new SingleClickListener(this));
    imgCancel.setOnClickListener(new SingleClickListener(this));

    tv_acquire.setOnClickListener(new SingleClickListener(this));
    btn_next.setOnClickListener(new SingleClickListener(this));
    iv_clear.setOnClickListener(new SingleClickListener(this));
    // Both fields share one watcher; afterTextChanged re-reads both fields whichever one changed.
    et_account.addTextChangedListener(this);
    et_code.addTextChangedListener(this);
  }

  @Override
  public void onClick(View view) {

    // Dispatches on view id. Every click handled here arrives through SingleClickListener.
    int id = view.getId();
    if (id == R.id.btn_lilith_park_abroad_bind_email_next) { // next
      sendCheckAccountRequest();
    } else if (id == R.id.iv_common_title_right_btn) {
      // Matches onBackPressed, so with tag 1 leaving by either route reports the same failure.
      if (tag == 1) {
        CommSendBroadcast.getInstance().sendBindFailBroadcast(this, 10020200, false);
      }
      finish();
    } else if (id == R.id.tv_lilith_park_abroad_bind_email_retry) { // retry
      sendCode();
    } else if (id == R.id.tv_code_cannot_receive) {
      // Joins the five help steps, each followed by a newline, into one dialog message.
      String message =
          getString(R.string.lilith_park_sdk_email_not_receive_step_0)
              + "\n"
              + getString(R.string.lilith_park_sdk_email_not_receive_step_1)
              + "\n"
              + getString(R.string.lilith_park_sdk_email_not_receive_step_2)
              + "\n"
              + getString(R.string.lilith_park_sdk_email_not_receive_step_3)
              + "\n"
              + getString(R.string.lilith_park_sdk_email_not_receive_step_4)
              + "\n";
      new ParkDialog(this).setMessage(message).setDefault().show();

    } else if (id == R.id.iv_lilith_park_abroad_account_clear) {
      et_account.setText("");
    }
  }

  /**
   * The address check requires only a non-empty string that contains "@". For example, "a@b"
   * passes, while "ab" shows the error toast and sends nothing. The resend view is disabled before
   * the request, and only countDown enables it again once the timer reaches zero.
   */
  private void sendCode() {
    String account = et_account.getText().toString().trim();
    if (TextUtils.isEmpty(account) || !account.contains("@")) {
      showToast(R.string.lilith_sdk_input_email_number_error);
      return;
    }
    tv_acquire.setEnabled(false);
    // Clears any earlier countdown before a new request starts one.
    AttrHolder.getInstance().reset();
    showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));
    AccountServiceFactory.getInstance()
            .sendCode(
                    account,
                    SendCodeType.EMAIL,
                    SendCodeScene.BIND,
                    new SimpleResultCallback<SendCodeResult, Unit>() {


                      @Override
                      public void onSuccess(SendCodeResult data) {
                        try {
                          dismissLoadingDialog();
                          // Success starts the normal countdown, while onError starts the short
                          // one. Either way countDown then draws the first value and schedules the
                          // next tick.
                          AttrHolder.getInstance().startCountDown();
                          countDown();
                        } catch (Exception e) {
                          CommonWidgetUtils.handleCommonError(
                                  UILessBindEmailActivity.this,
                                  0,
                                  getResources().getString(R.string.lilith_sdk_send_captcha_fail),
                                  null);
                          e.printStackTrace();
                        }
                      }

                      @Override
                      public void onError(int errCode, String errMsg, Unit extra) {
                        dismissLoadingDialog();
                        CommonWidgetUtils.handleCommonError(
                                UILessBindEmailActivity.this,
                                errCode,
                                getResources().getString(R.string.lilith_sdk_send_captcha_fail),
                                SendCodeError.INSTANCE);
                        AttrHolder.getInstance().startCountDownShort();
                        countDown();
                      }
                    });
  }

  /**
   * Converts the remaining milliseconds to whole seconds by integer division. For example, 59,400
   * ms shows 59" and posts another tick in one second, while 800 ms gives 0, so the view is
   * enabled again with the resend text. Each call posts at most one follow-up, so the chain stops
   * when the timer runs out.
   */
  private void countDown() {
    long time = AttrHolder.getInstance().getCountDownInMillis() / 1000;
    if (time <= 0) {
      tv_acquire.setEnabled(true);
      tv_acquire.setText(R.string.lilith_sdk_new_resend_verification_code);
    } else {
      tv_acquire.setEnabled(false);
      tv_acquire.setText(time + "\"");
      ThreadManager.getUIHandler().postDelayed(countDownTask, 1000);
    }
  }

  @Override
  protected void onDestroy() {
    // Drops a pending tick so it cannot update views of a destroyed activity.
    ThreadManager.getUIHandler().removeCallbacks(countDownTask);
    super.onDestroy();
  }

  /**
   * Uses the same address check as sendCode. bindAccount runs only if the lookup succeeds with no
   * uid, or if it fails with code 903.
   */
  private void sendCheckAccountRequest() {
    String account = et_account.getText().toString().trim();
    if (TextUtils.isEmpty(account) || !account.contains("@")) {
      showToast(R.string.lilith_sdk_input_email_number_error);
      return;
    }
    showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));
    AccountServiceFactory.getInstance()
        .checkAccount(
            account,
            new SimpleResultCallback<CheckAccountResult, Unit>() {

              @Override
              public void onSuccess(CheckAccountResult result) {
                try {
                  dismissLoadingDialog();
                  final boolean hasUid = result.getHasUid();
                  if (hasUid) {
                    // 查询到存在，说明这个邮箱地址不能再绑定了
                    CommonToast.makeCommonText(
                            UILessBindEmailActivity.this,
                                    getString(
                                            R.string.lilith_sdk_new_bind_account_dialog_content_has_bind_tips),
                            Toast.LENGTH_LONG)
                        .showAtCenter();
                  } else {
                    // 否则，可以绑定
                    bindAccount();
                  }
                } catch (Exception e) {
                  // A failure while handling a successful lookup shows the connection-error string
                  // with the fixed code 10021013.
                  showToast(
                      getResources()
                          .getString(
                              R.string.lilith_sdk_err_connection,
                              String.valueOf(10021013)));
                  e.printStackTrace();
                }
              }

              @Override
              public void onError(int errCode, String errMsg, Unit extra) {
                LLog.d(TAG, "check account errCode = " + errCode);
                try {
                  dismissLoadingDialog();
                  if (errCode == 903) {
                    // account does not exist yet, so it can be bound
                    bindAccount();
                  } else {
                    // Any other error code goes to the shared handler with just the code.
                    CommonWidgetUtils.handleCommonError(UILessBindEmailActivity.this, errCode);
                  }
                } catch (Exception e) {
                  // An exception while handling the error reports its message with the original
                  // code.
                  CommonWidgetUtils.handleCommonError(
                      UILessBindEmailActivity.this, errCode, e.getMessage(), null);
                  e.printStackTrace();
                }
              }
            });
  }

  /**
   * Reads and checks the address field again when called, so it binds whatever the field holds
   * when the lookup result arrives. The code itself gets no check here; the next button is enabled
   * only when both fields are non-empty.
   */
  public void bindAccount() {
    String account = et_account.getText().toString().trim();
    if (TextUtils.isEmpty(account) || !account.contains("@")) {
      showToast(R.string.lilith_sdk_input_email_number_error);
      return;
    }

    if (user == null) {
      return;
    }
    showLoadingDialog(getString(R.string.lilith_sdk_abroad_connecting));

    EmailLoginParams params = new EmailLoginParams();
    // The newsletter checkbox state is sent together with the bind request.
    params.setSubscribe(cb_receive.isChecked());
    params.setCode(et_code.getText().toString().trim());
    params.setAccount(account);



    AccountServiceFactory.getInstance()
        .bind(
            UILessBindEmailActivity.this,
            params,
            new SimpleResultCallback<Unit, BindFailResult>() {


              @Override
              public void onSuccess(Unit data) {
                dismissLoadingDialog();
                // 成功需要刷新ui界面
                CommSendBroadcast.getInstance().sendBindSuccessBroadcast(
                        UILessBindEmailActivity.this, LoginType.TYPE_EMAIL_LOGIN, false);
                if (isVip) {
                  LilithVip.INSTANCE.showVip(UILessBindEmailActivity.this);
                } else if (fromDeviceManager) {
                  LLHDeviceManager.INSTANCE.showDeviceManager(UILessBindEmailActivity.this);
                } else {
                  Intent intent = new Intent(UILessBindEmailActivity.this, UILessUserInfoActivity.class);
                  startActivity(intent);
                }
                finish();
              }

              @Override
              public void onError(int errCode, String errMsg, BindFailResult extra) {
                dismissLoadingDialog();
                // Code 12008 gets a dialog the user cannot cancel; other codes go to the shared
                // handler with the verify-failed text and the bind error table.
                if (errCode == 12008) {
                  // this e-mail is already bound to another account
                  new ParkDialog(UILessBindEmailActivity.this)
                      .setMessage(getString(R.string.lilith_sdk_email_mailhasbind))
                      .setDefault()
                      .setCancelable(false)
                      .show();
                } else {
                    CommonWidgetUtils.handleCommonError(UILessBindEmailActivity.this,
                            errCode,
                            getResources().getString(R.string.lilith_sdk_verify_fail),
                            AccountBindError.INSTANCE);
                }
              }
            });
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {}

  @Override
  public void afterTextChanged(Editable s) {
    // The clear icon shows only while the address field has text. Next is enabled only when both
    // fields are non-empty; an address with an empty code keeps it disabled.
    iv_clear.setVisibility(TextUtils.isEmpty(et_account.getText().toString()) ? View.GONE : View.VISIBLE);
    boolean isEnabled =
        !TextUtils.isEmpty(et_account.getText().toString())
            && !TextUtils.isEmpty(et_code.getText().toString());
    btn_next.setEnabled(isEnabled);
  }

  @Override
  public void onBackPressed() {
    // With tag 1, the failure broadcast is sent before the default back handling finishes the
    // activity.
    if (tag == 1) {
      CommSendBroadcast.getInstance().sendBindFailBroadcast(this, 10020200, false);
    }
    super.onBackPressed();
  }

  /**
   * Fixed answer to a BaseDialogActivity hook; this screen draws its own title row from
   * tv_common_title_context.
   */
  @Override
  public boolean getIsFullScreen() {
    return true;
  }

  @Override
  public boolean getIsHiddenTitleView() {
    return true;
  }
}
