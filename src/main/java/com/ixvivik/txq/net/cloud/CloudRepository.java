/*
 * Singleton for the cloud server. fetchBoxPackageVersion asks for the latest firmware version; on
 * success it calls downloadFirmware, which streams the .bin file, and saveFirmware writes it under
 * the app storage root and records the version in preferences. login exchanges an authorization
 * code and the stored PKCE code_verifier for tokens and reports a LoginBean through a
 * ResultCallback. Each request builds a fresh Retrofit via CloudApiClient, and version and login
 * results are delivered on the main thread. The firmware download has no observeOn, so saving
 * happens on the IO thread.
 */
package com.ixvivik.txq.net.cloud;

import com.google.gson.Gson;
import com.ixvivik.txq.MainApplication;
import com.ixvivik.txq.http.txq.bean.BaseBean;
import com.ixvivik.txq.http.txq.bean.LoginBean;
import com.ixvivik.txq.http.txq.bean.VersionBean;
import com.ixvivik.txq.converter.ResultCallback;
import com.ixvivik.txq.util.AesCipher;
import com.ixvivik.txq.config.SettingsConfig;
import com.ixvivik.txq.util.AppStorage;
import com.ixvivik.txq.util.Logger;
import com.ixvivik.txq.util.PrefsUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;

public class CloudRepository {

    String tag = CloudRepository.class.getSimpleName();

    private static volatile CloudRepository instance;


    private CloudRepository() {
    }

    public static CloudRepository getInstance() {
        if (instance == null) {
            synchronized (CloudRepository.class) {
                if (instance == null) {
                    instance = new CloudRepository();
                }
            }
        }
        return instance;
    }


    /**
     * 获取服务器最新固件版本，成功后下载该版本固件
     */
    public Disposable fetchBoxPackageVersion() {

        // One second is subtracted from the current time; for example, at 5000 ms the value is
        // 4000.
        long timestamp = new Date().getTime() - 1000;
        String deviceId = SettingsConfig.getDeviceUuid();
        int sourceType = 2;
        // Joined with underscores as deviceId_2_timestamp before encryption.
        String sourceStr = deviceId + "_" + sourceType + "_" + timestamp;
        String backStr = AesCipher.encrypt(sourceStr);


        Logger.d(tag, "TxqHttpLogger timestamp " + timestamp);
        Logger.d(tag, "TxqHttpLogger deviceId " + deviceId);
        Logger.d(tag, "TxqHttpLogger sourceType " + sourceType);
        Logger.d(tag, "TxqHttpLogger backStr " + backStr);

        Retrofit retrofit = CloudApiClient.createRetrofit();

        ApiService apiService = retrofit.create(ApiService.class);

        Map<String, String> headMap = new HashMap<>();
        headMap.put("device", "commander");
        headMap.put("_type", "ajax");

        Map<String, String> map = new HashMap<>();
        map.put("area", "cn");
        map.put("_type", "ajax");

        // The returned Disposable covers only the version request; the download started from its
        // success handler has its own subscription, and that one is not returned.
        return apiService.getVersion(headMap, map)
                .subscribeOn(Schedulers.io()) // 请求所在线程
                .observeOn(AndroidSchedulers.mainThread()) // 结果回调所在线程
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {

                        String json = responseBody.string();

                        Logger.d(tag, "getBoxPkgVersion: " + json);

                        Gson gson = new Gson();

                        BaseBean baseBean = gson.fromJson(json, BaseBean.class);
                        // Only errcode 0 leads to a download; any other code, like a network
                        // error, is just logged and nothing is reported to a caller.
                        if (baseBean.errcode == 0) {
                            // data is decoded a second time, into VersionBean.
                            VersionBean versionBean = gson.fromJson(baseBean.data, VersionBean.class);

                            String newVersion = versionBean.newVersion;

                            downloadFirmware(newVersion);

                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.d(tag, "throwable " + throwable.getMessage());
                    }
                });


    }


    private void downloadFirmware(String newVersion) {

        // The version becomes part of both the URL and the file name, so names containing path
        // separators are rejected before any request.
        if (!isPlainName(newVersion)) {
            Logger.d(tag, "file invalid version: " + newVersion);
            return;
        }

        String url = "https://firmware-content.example/firmwave/" + newVersion + ".bin";
        // A non-empty "base_url_override" preference replaces the fixed firmware host; this is the
        // same preference ServerConfig reads.
        String override = (String) PrefsUtils.getPref(MainApplication.getInstance(), "base_url_override", "");
        if (!override.isEmpty()) {
            url = override + "/firmwave/" + newVersion + ".bin";
        }

        Retrofit retrofit = CloudApiClient.createRetrofit();

        ApiService apiService = retrofit.create(ApiService.class);

        // finally, execute the request

        Observable<ResponseBody> call = apiService.downloadFile(url);

        // Without observeOn, saveFirmware runs on the IO thread, which keeps file writing off the
        // main thread.
        call.subscribeOn(Schedulers.io()) // 请求所在线程
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) {

                        saveFirmware(responseBody, newVersion);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.d(tag, "file throwable " + throwable.toString());

                    }
                });
    }


    /**
     * write the downloaded firmware to the storage dir and save its version
     *
     * @return return true, when save successfully, else false
     */
    private boolean saveFirmware(ResponseBody body, String newVersion) {

        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] buffer = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                Logger.d(tag, "file newVersion: " + newVersion);

                if (!isPlainName(newVersion)) {
                    Logger.d(tag, "file invalid version: " + newVersion);
                    return false;
                }

                String basePath = AppStorage.getInstance().getRootPath();
                // No separator is inserted between basePath and the version, so the file sits
                // inside the root only if the root path ends with one.
                File firmwareFile = new File(basePath +  newVersion + ".bin");

                // Both candidate paths are built the same way and canonicalized, which resolves
                // ".." and symbolic links. The file is written only if its real parent directory
                // matches the parent that a bare ".bin" under basePath would have. For example,
                // with basePath "/data/fw/" and version "1.2", both parents are "/data/fw".
                File expectedParent = new File(basePath + ".bin").getCanonicalFile().getParentFile();
                File actualParent = firmwareFile.getCanonicalFile().getParentFile();
                if (expectedParent == null ? actualParent != null : !expectedParent.equals(actualParent)) {
                    Logger.d(tag, "file invalid version: " + newVersion);
                    return false;
                }

                // Any earlier file for the same version is removed before the new one is written.
                if (firmwareFile.exists()) {
                    firmwareFile.delete();
                }


                inputStream = body.byteStream();
                outputStream = Files.newOutputStream(firmwareFile.toPath());

                // Reads up to 4096 bytes at a time until read returns -1, writing exactly the
                // bytes read. fileSize is -1 when the server sends no length, so progress logs
                // then show "of -1".
                while (true) {
                    int read = inputStream.read(buffer);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;

                    Logger.d(tag, "file download: " + fileSizeDownloaded + " of "  + fileSize);

                }

                outputStream.flush();

                // save version
                PrefsUtils.putPref(MainApplication.getInstance(), "cloud_box_version", newVersion);

                return true;
            } catch (IOException e) {
                Logger.d(tag, "file IOException: " + e.getMessage());

                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            Logger.d(tag, "file IOException: " + e.getMessage());

            return false;
        }
    }


    /**
     * Rejects any name containing '/', '\\' or the platform separator. For example, "1.2.3" passes
     * and "../x" fails.
     */
    private static boolean isPlainName(String name) {
        return name == null
                || (name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && name.indexOf(File.separatorChar) < 0);
    }


    /**
     * 用授权码换取access_token和refresh_token
     */
    public Disposable login(String userAccount, String code, final String versionNo, final ResultCallback<LoginBean> callback) {
        // Like the version request, the timestamp is one second in the past.
        String timestamp = String.valueOf(new Date().getTime() - 1000);
        String deviceId = SettingsConfig.getDeviceUuid();;
        String zone = "2";
        String fromOri = (String) PrefsUtils.getPref(MainApplication.getInstance(), "from_ori", "loveChina");

        String email = userAccount.replaceAll("%40", "@");

        // 设备ID:区码:邮箱:code:code_verifier:code_challenge:时间戳

        String codeVerifier = (String) PrefsUtils.getPref(MainApplication.getInstance(), "code_verifier","");
        // The code_verifier and code_challenge must already be stored in preferences; if they are
        // missing, empty strings are sent.
        String codeChallenge = (String) PrefsUtils.getPref(MainApplication.getInstance(), "code_challenge","");


        Logger.d(tag, "codeVerifier : " + codeVerifier);
        Logger.d(tag, "codeChallenge : " + codeChallenge);

        String backStr = deviceId + ":" + zone + ":" + email + ":" + code + ":"
                + codeVerifier + ":" + codeChallenge + ":" + timestamp;

        Logger.d(tag, "backStr : " + backStr);

        Retrofit retrofit = CloudApiClient.createRetrofit();
        ApiService apiService = retrofit.create(ApiService.class);
        Map<String, String> header = new HashMap<>();
        header.put("versionNo", versionNo);
        header.put("fromOri", fromOri);
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("code_verifier", codeVerifier);
        // The area follows the stored origin: "cn" for the default "loveChina", and "na" for any
        // other value.
        map.put("area", fromOri.equals("loveChina") ? "cn" : "na");
        map.put("_type", "ajax");

        Logger.d(tag, "field " + map.toString());

        return apiService.getToken(header, map)
                .subscribeOn(Schedulers.io()) // 请求所在线程
                .observeOn(AndroidSchedulers.mainThread()) // 结果回调所在线程
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {
                        String resultStr = responseBody.string();

                        Logger.d(tag, "resultStr: " + resultStr);

                        Gson gson = new Gson();

                        BaseBean baseBean = gson.fromJson(resultStr, BaseBean.class);

                        Logger.d(tag, "baseBean: " + baseBean.toString());


                        // 0代表成功
                        if (baseBean.errcode == 0) {

                            LoginBean loginBean = gson.fromJson(baseBean.data, LoginBean.class);

                            Logger.d(tag, "loginBean: " + loginBean);
                            Logger.d(tag, "expires_in: " + loginBean.expires_in);



                            if (callback != null) {
                                callback.onSuccess(loginBean);
                            }

                        } else {

                            if (callback != null) {
                                callback.onError(baseBean.data.toString());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.d(tag, "login: throwable " + throwable.getMessage());

                        if (callback != null) {
                            // Transport and parse failures, including exceptions thrown in the
                            // success consumer, arrive here with only the throwable's message.
                            callback.onError(throwable.getMessage());
                        }
                    }
                });

    }


}
