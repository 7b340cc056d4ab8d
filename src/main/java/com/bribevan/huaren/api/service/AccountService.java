/*
 * Runs account operations against the server: logins by phone passcode, email password and the
 * "qq", "wechat" and "weibo" connections, plus registration, verification codes, profile reads and
 * edits, token refresh, logout, revocation and account cancellation. Most public methods build a
 * Gson JsonObject body, call RetrofitClient's API service, map the reply through ResultMapper, run
 * the call on the io scheduler and report on the Android main thread through a ResultCallback.
 * Session state lives in two places, the JSON under the "user_login_data" preference and
 * LoginState. Logins write both via saveLoginData, sign-outs clear both via signOutLocally, and
 * refreshStoredLogin renews a saved session.
 */
package com.bribevan.huaren.api.service;

import android.content.Context;
import android.text.TextUtils;

import com.bribevan.huaren.api.BaseObserver;
import com.bribevan.huaren.api.ResultCallback;
import com.bribevan.huaren.api.ResultMapper;
import com.bribevan.huaren.api.RetrofitClient;
import com.bribevan.huaren.api.entity.LoginDataEntity;
import com.bribevan.huaren.api.entity.LoginResponseEntity;
import com.bribevan.huaren.api.entity.UserInfoEntity;
import com.bribevan.huaren.app.LoginState;
import com.bribevan.huaren.utils.Analytics;
import com.bribevan.huaren.utils.PreferenceUtils;
import com.bribevan.huaren.utils.StringUtil;
import com.arvin.abroads.utils.PasswordEncryptor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import event.LogoutEvent;

public class AccountService {

   private Context context;

   public AccountService(Context context) {
      this.context = context;
   }

   /**
    * Copies a login reply into a new LoginDataEntity marked as logged in. It saves that entity as
    * Gson JSON under "user_login_data" and publishes it through LoginState, so both sources
    * describe the same session. The reply's profile must be non-null, since five of the copied
    * fields are read from it. The access, id and refresh tokens come from the top level of the
    * reply.
    */
   private static void saveLoginData(LoginResponseEntity entity) {
      LoginDataEntity loginData = new LoginDataEntity();
      loginData.setLogin(true);
      loginData.setAccess_token(entity.getAccess_token());
      loginData.setHeadImg(entity.getProfile().getPicture());
      loginData.setNickname(entity.getProfile().getNickname());
      loginData.setUid(entity.getProfile().getExternal_id());
      loginData.setId_token(entity.getId_token());
      loginData.setProfile(entity.getProfile().getProfile());
      loginData.setRefresh_token(entity.getRefresh_token());
      // TextUtils.isEmpty is true for both null and "", so a profile with phone_number null or
      // empty gives bindPhone false, and any other value gives true.
      loginData.setBindPhone(!TextUtils.isEmpty(entity.getProfile().getPhone_number()));
      PreferenceUtils.getInstance().putString("user_login_data", new Gson().toJson(loginData));
      LoginState.getLoginData().setData(loginData);
   }

   /**
    * Reads the saved login JSON and, if there is one, trades its refresh token for new tokens.
    * With nothing saved it returns without a request and leaves LoginState as it was.
    */
   public void refreshStoredLogin() {
      // FirstIn reads as true while it has never been saved. On that first call any saved session
      // is wiped and the flag is set to false, so the blank check below returns early. Later calls
      // skip this block.
      if (PreferenceUtils.getInstance().getBoolean("FirstIn", true)) {
         PreferenceUtils.getInstance().putString("user_login_data", "");
         PreferenceUtils.getInstance().putBoolean("FirstIn", false);
      }
      String loginData = PreferenceUtils.getInstance().getString("user_login_data");
      // Blank saved data means there is no session to renew, so no refresh request is sent.
      if (StringUtil.isBlank(loginData)) return;

      // Gson throws JsonSyntaxException here if the saved string is not valid JSON. The parsed
      // entity is the one updated on success, so saved fields such as nickname and avatar carry
      // over into the renewed session.
      LoginDataEntity loginDataEntity = new Gson().fromJson(loginData, LoginDataEntity.class);
      String refreshToken = loginDataEntity.getRefresh_token();
      JsonObject body = new JsonObject();
      body.addProperty("refresh_token", refreshToken);
      // The body is a refresh grant of the form {"refresh_token": <saved token>, "grant_type":
      // "refresh_token"}.
      body.addProperty("grant_type", "refresh_token");
      RetrofitClient.getInstance()
              .getApiService()
              .refreshToken(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<LoginResponseEntity>() {
                 @Override
                 protected void handleError(Exception e) {
                    // Any refresh failure drops the saved session and publishes a new entity with
                    // login false, so the user is treated as logged out. Unlike signOutLocally, no
                    // LogoutEvent is posted here.
                    PreferenceUtils.getInstance().remove("user_login_data");
                    LoginDataEntity loginDataEntity = new LoginDataEntity();
                    loginDataEntity.setLogin(false);
                    LoginState.getLoginData().setData(loginDataEntity);
                 }

                 @Override
                 protected void handleResult(LoginResponseEntity entity) {
                    // Only the three tokens and the login flag change. Profile fields come from
                    // the saved copy, not from the refresh reply.
                    loginDataEntity.setRefresh_token(entity.getRefresh_token());
                    loginDataEntity.setAccess_token(entity.getAccess_token());
                    loginDataEntity.setId_token(entity.getId_token());
                    loginDataEntity.setLogin(true);
                    // The entity is written back so the next refreshStoredLogin reads the new
                    // refresh token rather than the one just used.
                    PreferenceUtils.getInstance().putString("user_login_data", new Gson().toJson(loginDataEntity));
                    LoginState.getLoginData().updateData(loginDataEntity);
                    // OPEN_APP is tracked only after a successful renewal. First runs, empty
                    // storage and failed refreshes send no event.
                    Analytics.trackEvent(Analytics.EventType.OPEN_APP);
                 }
              });
   }

   /**
    * Signs out on the server first and clears the local session only if that call succeeds. On
    * failure the user stays logged in locally and the callback gets the error. On success the
    * callback gets an empty string.
    */
   public void logout(ResultCallback<String> callback) {
      RetrofitClient.getInstance()
              .getApiService()
              .signOut()
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<String>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(String o) {
                    // Local cleanup runs before onSuccess. By the time the caller is told,
                    // LoginState already shows logged out and LogoutEvent has been posted.
                    signOutLocally();
                    callback.onSuccess("");
                 }
              });
   }

   /**
    * Cancels the account on the server, then clears the local session the same way as logout.
    */
   public void cancelAccount(ResultCallback<String> callback) {
      RetrofitClient.getInstance()
              .getApiService()
              .cancelAccount()
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<String>() {
                 @Override
                 protected void handleError(Exception e) {
                    // A failure here leaves the saved session and LoginState untouched.
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(String o) {
                    signOutLocally();
                    callback.onSuccess("");
                 }
              });
   }

   /** Drops the stored session, publishes a logged-out state and tells the listening screens. */
   private static void signOutLocally() {
      // The replacement entity has only login set to false here, so tokens, nickname and other
      // session fields are not carried over.
      LoginDataEntity loginData = new LoginDataEntity();
      loginData.setLogin(false);
      LoginState.getLoginData().setData(loginData);
      // With the key removed, the next refreshStoredLogin finds nothing and sends no request.
      PreferenceUtils.getInstance().remove("user_login_data");
      EventBus.getDefault().post(new LogoutEvent());
   }

   /**
    * Sends a single profile field as {key: value}; for example, updateProfile("nickname", "nick1",
    * cb) posts {"nickname":"nick1"}. On success the reply's profile, website, nickname and photo
    * all overwrite the current session, not only the key that was sent. The result is saved and
    * republished before the callback runs.
    */
   public void updateProfile(String key, String value, ResultCallback<UserInfoEntity> callback) {
      JsonObject body = new JsonObject();
      body.addProperty(key, value);

      RetrofitClient.getInstance()
              .getApiService()
              .updateProfile(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<UserInfoEntity>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(UserInfoEntity userInfoEntity) {
                    // LoginState must hold a non-null LoginDataEntity. Another type fails here
                    // with ClassCastException, and null fails on the next line with
                    // NullPointerException.
                    LoginDataEntity loginDataEntity = (LoginDataEntity) LoginState.getLoginData().getData();
                    loginDataEntity.setProfile(userInfoEntity.getProfile());
                    loginDataEntity.setWebsite(userInfoEntity.getWebsite());
                    loginDataEntity.setNickname(userInfoEntity.getNickname());
                    loginDataEntity.setHeadImg(userInfoEntity.getPhoto());
                    // The edited fields are saved so they outlive a restart, because
                    // refreshStoredLogin keeps the saved profile fields.
                    PreferenceUtils.getInstance().putString("user_login_data", new Gson().toJson(loginDataEntity));
                    LoginState.getLoginData().setData(loginDataEntity);
                    callback.onSuccess(userInfoEntity);
                 }
              });
   }

   /**
    * Pass-through read: the profile goes straight to the callback, and neither the saved session
    * nor LoginState changes.
    */
   public void fetchUserInfo(ResultCallback<UserInfoEntity> callback) {
      RetrofitClient.getInstance()
              .getApiService()
              .getProfile()
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<UserInfoEntity>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(UserInfoEntity userInfoEntity) {
                    callback.onSuccess(userInfoEntity);
                 }
              });
   }

   /**
    * Phone passcode login with a nested body:
    * {"connection":"PASSCODE","passCodePayload":{"phoneCountryCode","phone","passCode"},"options":{"scope","autoRegister":true}}.
    * Of the login methods here, only this one sets autoRegister. On success saveLoginData runs
    * before the callback, so the caller already sees the logged-in LoginState.
    */
   public void loginWithPasscode(String countryCode, String phoneNum, String passCode, ResultCallback<LoginResponseEntity> callback) {
      JsonObject payload = new JsonObject();
      payload.addProperty("phoneCountryCode", countryCode);
      payload.addProperty("phone", phoneNum);
      payload.addProperty("passCode", passCode);

      JsonObject options = new JsonObject();
      // Every login method here sends this same scope string.
      options.addProperty("scope", "openid profile external_id offline_access phone");
      options.addProperty("autoRegister", true);

      JsonObject body = new JsonObject();
      body.addProperty("connection", "PASSCODE");
      body.add("passCodePayload", payload);
      body.add("options", options);

      RetrofitClient.getInstance()
              .getApiService()
              .login(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<LoginResponseEntity>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(LoginResponseEntity entity) {
                    saveLoginData(entity);
                    callback.onSuccess(entity);
                 }
              });
   }

   /**
    * Email login under the "PASSWORD" connection, with options carrying only the scope. The
    * password goes through PasswordEncryptor.encrypt before it enters passwordPayload, so the body
    * holds the encrypted form and not the typed text.
    */
   public void loginWithPassword(String email, String password, ResultCallback<LoginResponseEntity> callback) {
      JsonObject payload = new JsonObject();
      payload.addProperty("email", email);
      payload.addProperty("password", PasswordEncryptor.encrypt(password));

      JsonObject options = new JsonObject();
      options.addProperty("scope", "openid profile external_id offline_access phone");

      JsonObject body = new JsonObject();
      body.addProperty("connection", "PASSWORD");
      body.add("passwordPayload", payload);
      body.add("options", options);

      RetrofitClient.getInstance()
              .getApiService()
              .login(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<LoginResponseEntity>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(LoginResponseEntity entity) {
                    saveLoginData(entity);
                    callback.onSuccess(entity);
                 }
              });
   }

   /**
    * Revokes the current access token and then clears the local session the same way as logout.
    * Login data must already be present in LoginState.
    */
   public void revokeAccessToken(ResultCallback<String> callback) {
      // The access token is read from the current session before any request is made. A missing
      // session gives NullPointerException, and a session of another type gives
      // ClassCastException.
      LoginDataEntity loginDataEntity = (LoginDataEntity) LoginState.getLoginData().getData();
      JsonObject body = new JsonObject();
      body.addProperty("token", loginDataEntity.getAccess_token());
      // logout() calls signOut with no body. This method instead posts {"token": access token} to
      // the logout endpoint, and a success clears the local session through signOutLocally.
      RetrofitClient.getInstance()
              .getApiService()
              .logout(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<Object>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(Object o) {
                    signOutLocally();
                    callback.onSuccess("");
                 }
              });
   }

   /**
    * Third-party login through thirdLogin: connection "qq", identifier "huaren-qq" and the access
    * token under qqPayload. loginWithWechat and loginWithWeibo build the same shape with their own
    * connection, identifier and payload key. Each one saves the session on success.
    */
   public void loginWithQq(String accessToken, ResultCallback<LoginResponseEntity> callback) {
      JsonObject payload = new JsonObject();
      payload.addProperty("access_token", accessToken);

      JsonObject options = new JsonObject();
      options.addProperty("scope", "openid profile external_id offline_access phone");

      JsonObject body = new JsonObject();
      body.addProperty("connection", "qq");
      body.addProperty("extIdpConnidentifier", "huaren-qq");
      body.add("qqPayload", payload);
      body.add("options", options);

      RetrofitClient.getInstance()
              .getApiService()
              .thirdLogin(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<LoginResponseEntity>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(LoginResponseEntity entity) {
                    saveLoginData(entity);
                    callback.onSuccess(entity);
                 }
              });
   }

   /**
    * Sends the email, the encrypted password and the email passcode to signUp under the "PASSWORD"
    * connection. Here options carries only emailPassCodeForInformationCompletion and no scope.
    * Nothing is saved locally, and success reports an empty string.
    */
   public void completeEmailProfile(String email, String password, String emailPassCode, ResultCallback<String> callback) {
      JsonObject payload = new JsonObject();
      payload.addProperty("email", email);
      payload.addProperty("password", PasswordEncryptor.encrypt(password));

      JsonObject info = new JsonObject();
      info.addProperty("emailPassCodeForInformationCompletion", emailPassCode);

      JsonObject body = new JsonObject();
      body.addProperty("connection", "PASSWORD");
      body.add("passwordPayload", payload);
      body.add("options", info);

      RetrofitClient.getInstance()
              .getApiService()
              .signUp(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<Object>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(Object o) {
                    callback.onSuccess("");
                 }
              });
   }

   /**
    * Email and passCode go inside emailPassCodePayload, while the encrypted password sits at the
    * top level of the body beside verifyMethod "EMAIL_PASSCODE". No session is saved, and success
    * reports an empty string.
    */
   public void registerWithEmailPasscode(String email, String emailPassCode, String password, ResultCallback<String> callback) {
      JsonObject payload = new JsonObject();
      payload.addProperty("email", email);
      payload.addProperty("passCode", emailPassCode);

      JsonObject body = new JsonObject();
      body.addProperty("verifyMethod", "EMAIL_PASSCODE");
      body.add("emailPassCodePayload", payload);
      body.addProperty("password", PasswordEncryptor.encrypt(password));

      RetrofitClient.getInstance()
              .getApiService()
              .registerWithEmailPasscode(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<Object>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(Object o) {
                    callback.onSuccess("");
                 }
              });
   }

   public void requestDeleteAccountEmailCode(String email) {
      JsonObject body = new JsonObject();
      body.addProperty("email", email);
      body.addProperty("channel", "CHANNEL_DELETE_ACCOUNT");
   }

   public void requestDeleteAccountSmsCode(String countryCode, String phoneNum) {
      JsonObject body = new JsonObject();
      body.addProperty("phoneNumber", phoneNum);
      body.addProperty("phoneCountryCode", countryCode);
      body.addProperty("channel", "CHANNEL_DELETE_ACCOUNT");
   }

   /**
    * Requests a login SMS code with {"phoneNumber","phoneCountryCode","channel":"CHANNEL_LOGIN"}.
    * The reply value is dropped, and the callback gets an empty string.
    */
   public void sendLoginSmsCode(String countryCode, String phoneNum, ResultCallback<String> callback) {
      JsonObject body = new JsonObject();
      body.addProperty("phoneNumber", phoneNum);
      body.addProperty("phoneCountryCode", countryCode);
      body.addProperty("channel", "CHANNEL_LOGIN");

      RetrofitClient.getInstance().getApiService().sendSms(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<String>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(String s) {
                    callback.onSuccess("");
                 }
              });
   }

   /**
    * Sends a registration email code through sendRegisterEmail. sendResetPasswordEmailCode calls
    * the same endpoint, and its request differs only in the channel value
    * "CHANNEL_RESET_PASSWORD".
    */
   public void sendRegisterEmailCode(String email, ResultCallback<String> callback) {
      JsonObject body = new JsonObject();
      body.addProperty("email", email);
      body.addProperty("channel", "CHANNEL_REGISTER");

      RetrofitClient.getInstance().getApiService().sendRegisterEmail(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<String>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(String s) {
                    callback.onSuccess("");
                 }
              });
   }

   public void requestRegisterSmsCode(String countryCode, String phoneNum) {
      JsonObject body = new JsonObject();
      body.addProperty("phoneNumber", phoneNum);
      body.addProperty("phoneCountryCode", countryCode);
      body.addProperty("channel", "CHANNEL_REGISTER");
   }

   public void sendResetPasswordEmailCode(String email, ResultCallback<String> callback) {
      JsonObject body = new JsonObject();
      body.addProperty("email", email);
      body.addProperty("channel", "CHANNEL_RESET_PASSWORD");

      RetrofitClient.getInstance().getApiService().sendRegisterEmail(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<String>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(String s) {
                    callback.onSuccess("");
                 }
              });
   }

   public void requestResetPasswordSmsCode(String countryCode, String phoneNum) {
      JsonObject body = new JsonObject();
      body.addProperty("phoneNumber", phoneNum);
      body.addProperty("phoneCountryCode", countryCode);
      body.addProperty("channel", "CHANNEL_RESET_PASSWORD");
   }

   /**
    * The "qq" and "weibo" connections send an access_token. The "wechat" connection instead sends
    * a code value under wechatPayload.
    */
   public void loginWithWechat(String code, ResultCallback<LoginResponseEntity> callback) {
      JsonObject payload = new JsonObject();
      payload.addProperty("code", code);

      JsonObject options = new JsonObject();
      options.addProperty("scope", "openid profile external_id offline_access phone");

      JsonObject body = new JsonObject();
      body.addProperty("connection", "wechat");
      body.addProperty("extIdpConnidentifier", "huaren-wechat");
      body.add("wechatPayload", payload);
      body.add("options", options);

      RetrofitClient.getInstance()
              .getApiService()
              .thirdLogin(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<LoginResponseEntity>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(LoginResponseEntity entity) {
                    saveLoginData(entity);
                    callback.onSuccess(entity);
                 }
              });
   }

   /**
    * Identical to loginWithQq apart from the "weibo" connection, the "huaren-weibo" identifier and
    * the weiboPayload key.
    */
   public void loginWithWeibo(String accessToken, ResultCallback<LoginResponseEntity> callback) {
      JsonObject payload = new JsonObject();
      payload.addProperty("access_token", accessToken);

      JsonObject options = new JsonObject();
      options.addProperty("scope", "openid profile external_id offline_access phone");

      JsonObject body = new JsonObject();
      body.addProperty("connection", "weibo");
      body.addProperty("extIdpConnidentifier", "huaren-weibo");
      body.add("weiboPayload", payload);
      body.add("options", options);

      RetrofitClient.getInstance()
              .getApiService()
              .thirdLogin(body)
              .map(new ResultMapper<>())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new BaseObserver<LoginResponseEntity>() {
                 @Override
                 protected void handleError(Exception e) {
                    callback.onFailure(e);
                 }

                 @Override
                 protected void handleResult(LoginResponseEntity entity) {
                    saveLoginData(entity);
                    callback.onSuccess(entity);
                 }
              });
   }
}
