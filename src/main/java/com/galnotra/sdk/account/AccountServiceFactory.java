/*
 * Sends each account call to the server address from the SDK settings as a form POST and hands the
 * JSON answer back through a SimpleResultCallback. The public methods choose only the path, the
 * form fields, how to build the success value from the answer, and the extra passed on error.
 * request does the rest on one shared background thread, then posts the outcome to the main thread
 * through ThreadManager's handler.
 */
package com.galnotra.sdk.account;

import android.content.Context;

import com.galnotra.sdk.LilithSDK;
import com.galnotra.sdk.account.abroad.bean.CheckAccountResult;
import com.galnotra.sdk.account.abroad.bean.EmailLoginParams;
import com.galnotra.sdk.account.base.manager.UserManager;
import com.galnotra.sdk.account.interfaces.account.BindFailResult;
import com.galnotra.sdk.account.interfaces.account.SendCodeResult;
import com.galnotra.sdk.base.manager.ThreadManager;
import com.galnotra.sdk.base.model.User;
import com.galnotra.sdk.common.constant.LoginType;
import com.galnotra.sdk.common.constant.SendCodeScene;
import com.galnotra.sdk.common.constant.SendCodeType;
import com.galnotra.sdk.core.async.SimpleResultCallback;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Function;

import kotlin.Unit;

/**
 * The SDK's client of the account server at the address of the SDK's settings. Each call runs off
 * the UI thread and answers on the UI thread: onSuccess for the server's code 0, else onError with
 * its code, or -1 when it can't be reached.
 */
public final class AccountServiceFactory {

  private static final AccountServiceFactory INSTANCE = new AccountServiceFactory();

  /**
   * With one worker thread, requests run one at a time in the order they were made, and their
   * answers are posted in that same order.
   */
  private final Executor executor = Executors.newSingleThreadExecutor();

  public static AccountServiceFactory getInstance() {
    return INSTANCE;
  }

  public void sendCode(String account, SendCodeType type, SendCodeScene scene,
                       SimpleResultCallback<SendCodeResult, Unit> callback) {
    // The answer's content is never read here; only its code decides between onSuccess and
    // onError.
    request("send_code", callback, answer -> new SendCodeResult(), Unit.INSTANCE,
        "email", account, "type", type.name(), "scene", scene.name());
  }

  public void checkAccount(String account, SimpleResultCallback<CheckAccountResult, Unit> callback) {
    // hasUid is true whenever the answer has a uid key, whatever its value.
    request("check_account", callback, answer -> new CheckAccountResult(answer.has("uid")),
        Unit.INSTANCE, "email", account);
  }

  /** Binds the e-mail to the signed-in user, who counts as e-mail-bound once the server agrees. */
  public void bind(Context context, EmailLoginParams params,
                   SimpleResultCallback<Unit, BindFailResult> callback) {
    // The user is read when bind is called, not when the answer arrives; a null current user
    // throws at user.uid before anything is sent.
    User user = UserManager.getInstance().getCurrentUser();
    request("bind", callback, answer -> {
      // This runs on the main thread inside the posted success branch, so the e-mail login type is
      // added only after the server returns code 0.
      user.userInfo.addLoginType(LoginType.TYPE_EMAIL_LOGIN);
      return Unit.INSTANCE;
    }, new BindFailResult(), "uid", String.valueOf(user.uid), "email", params.getAccount(),
        "code", params.getCode(), "subscribe", String.valueOf(params.isSubscribe()));
  }

  /** Posts the name and value pairs as a form to the server's path, which answers JSON. */
  private <T, E> void request(String path, SimpleResultCallback<T, E> callback,
                              Function<JSONObject, T> onSuccess, E errorExtra, String... fields) {
    // The URL is built on the caller's thread when request is called, so a later change of server
    // URL doesn't affect a queued call.
    String url = LilithSDK.getInstance().getServerUrl() + "/" + path;
    executor.execute(() -> {
      JSONObject answer;
      try {
        StringBuilder form = new StringBuilder();
        // fields holds name and value in turn, and only values are encoded: ("email", "a b")
        // becomes email=a+b. An odd count throws inside the try and ends in onError with -1.
        for (int i = 0; i < fields.length; i += 2) {
          form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
              .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15_000);
        connection.setReadTimeout(15_000);
        // Writing a body with doOutput set makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
          out.write(form.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes next() return the whole body as one token; an empty body makes
        // next() throw, which is reported as -1.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
          answer = new JSONObject(in.next());
        }
      } catch (Exception e) {
        // Every failure ends here with -1 and the exception's text as the message: encoding,
        // connecting, an HTTP error status that makes getInputStream throw, or a body that is not
        // a JSON object.
        ThreadManager.getUIHandler().post(() -> callback.onError(-1, e.toString(), errorExtra));
        return;
      }
      ThreadManager.getUIHandler().post(() -> {
        // A missing or non-number code counts as -1, so onSuccess runs only for a code of 0.
        int code = answer.optInt("code", -1);
        if (code == 0) {
          callback.onSuccess(onSuccess.apply(answer));
        } else {
          // The server's msg goes on as the message, or "" when it is missing.
          callback.onError(code, answer.optString("msg"), errorExtra);
        }
      });
    });
  }
}
