/*
 * Declares the Retrofit endpoints of the server API, one nested interface per call, so each can be
 * created on its own from a Retrofit instance. Paths under user/ cover account tasks: login,
 * auto-login, version check, verification codes, password changes, feedback, push settings and
 * messages. Paths under device/ cover readings, alarms, weekly reports, control and saved entries.
 * Each method posts its map as url-encoded form fields and returns a Call<BaseResult>. The caller
 * chooses execute or enqueue and reads the payload out of BaseResult.
 */
package com.lanmetra.common;

import com.lanmetra.result.BaseResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit services: every call is a form POST of the param fields, answered with a BaseResult.
 */
public class Interface {

    public interface Login {
        /**
         * FormUrlEncoded is required alongside FieldMap; without it Retrofit rejects the method
         * when the service is created.
         */
        @FormUrlEncoded
        @POST("user/getlogin")
        Call<BaseResult> getlogin(@FieldMap Map<String, String> map);
    }

    public interface Checkversion {
        @FormUrlEncoded
        @POST("user/checkversion")
        Call<BaseResult> checkversion(@FieldMap Map<String, String> map);
    }

    public interface AutoLogin {
        @FormUrlEncoded
        @POST("user/autoLogin")
        Call<BaseResult> autoLogin(@FieldMap Map<String, String> map);
    }

    public interface GetVCode {
        @FormUrlEncoded
        @POST("user/getVCode")
        Call<BaseResult> getVCode(@FieldMap Map<String, String> map);
    }

    public interface CheckVCode {
        @FormUrlEncoded
        @POST("user/checkVCode")
        Call<BaseResult> checkVCode(@FieldMap Map<String, String> map);
    }

    public interface ChangePassword {
        @FormUrlEncoded
        @POST("user/changePassword")
        Call<BaseResult> changePassword(@FieldMap Map<String, String> map);
    }

    public interface ChangeNewPassword {
        @FormUrlEncoded
        @POST("user/changeNewPassword")
        Call<BaseResult> changeNewPassword(@FieldMap Map<String, String> map);
    }

    public interface SetFeedBack {
        @FormUrlEncoded
        @POST("user/setFeedBack")
        Call<BaseResult> setFeedBack(@FieldMap Map<String, String> map);
    }

    public interface Input {
        @FormUrlEncoded
        @POST("user/input")
        Call<BaseResult> input(@FieldMap Map<String, String> map);
    }

    public interface SetPush {
        @FormUrlEncoded
        @POST("user/setPush")
        Call<BaseResult> setPush(@FieldMap Map<String, String> map);
    }

    public interface ReadMessage {
        @FormUrlEncoded
        @POST("user/readMessage")
        Call<BaseResult> readMessage(@FieldMap Map<String, String> map);
    }

    /**
     * Device calls keep the same form POST shape, so adding one means a new nested interface with
     * its own path.
     */
    public interface GetOverView {
        @FormUrlEncoded
        @POST("device/getOverView")
        Call<BaseResult> getOverView(@FieldMap Map<String, String> map);
    }

    public interface GetNoteByLevel {
        @FormUrlEncoded
        @POST("device/getNoteByLevel")
        Call<BaseResult> getNoteByLevel(@FieldMap Map<String, String> map);
    }

    public interface SearchNote {
        @FormUrlEncoded
        @POST("device/searchNote")
        Call<BaseResult> searchNote(@FieldMap Map<String, String> map);
    }

    public interface GetWeaklyReportList {
        @FormUrlEncoded
        @POST("device/getWeaklyReportList")
        Call<BaseResult> getWeaklyReportList(@FieldMap Map<String, String> map);
    }

    public interface GetRecentAlarm {
        @FormUrlEncoded
        @POST("device/getRecentAlarm")
        Call<BaseResult> getRecentAlarm(@FieldMap Map<String, String> map);
    }

    public interface GetHistoryData {
        @FormUrlEncoded
        @POST("device/getHistoryData")
        Call<BaseResult> getHistoryData(@FieldMap Map<String, String> map);
    }

    public interface GetHistoryAlarm {
        @FormUrlEncoded
        @POST("device/getHistoryAlarm")
        Call<BaseResult> getHistoryAlarm(@FieldMap Map<String, String> map);
    }

    public interface SaveAlarmDetail {
        @FormUrlEncoded
        @POST("device/saveAlarmDetail")
        Call<BaseResult> saveAlarmDetail(@FieldMap Map<String, String> map);
    }

    /**
     * Like every method here, this returns an unstarted Call, and the request is sent only when
     * execute or enqueue runs.
     */
    public interface GetCurrentData {
        @FormUrlEncoded
        @POST("device/getCurrentData")
        Call<BaseResult> getCurrentData(@FieldMap Map<String, String> map);
    }

    public interface GetMySaveDetail {
        @FormUrlEncoded
        @POST("device/getMySaveDetail")
        Call<BaseResult> getMySaveDetail(@FieldMap Map<String, String> map);
    }

    public interface SaveSaveInfo {
        @FormUrlEncoded
        @POST("device/saveSaveInfo")
        Call<BaseResult> saveSaveInfo(@FieldMap Map<String, String> map);
    }

    public interface ControlDevice {
        @FormUrlEncoded
        @POST("device/controlDevice")
        Call<BaseResult> controlDevice(@FieldMap Map<String, String> map);
    }

    public interface GetMySaveList {
        @FormUrlEncoded
        @POST("device/getMySaveList")
        Call<BaseResult> getMySaveList(@FieldMap Map<String, String> map);
    }

    public interface DeleteSaveInfo {
        @FormUrlEncoded
        @POST("device/deleteSaveInfo")
        Call<BaseResult> deleteSaveInfo(@FieldMap Map<String, String> map);
    }

    /**
     * A separate path from deleteSaveInfo; which entries go depends only on the fields the caller
     * puts in the map.
     */
    public interface DeleteSaveInfoAll {
        @FormUrlEncoded
        @POST("device/deleteSaveInfoAll")
        Call<BaseResult> deleteSaveInfoAll(@FieldMap Map<String, String> map);
    }
}
