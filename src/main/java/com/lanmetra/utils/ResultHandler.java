/*
 * Routes a server result to a listener by its code string: "1" calls onSuccess, a null result
 * calls onNetError, and any other code calls onError, except "19", which gets no callback. Codes
 * "105" and "107" also wipe the stored login, close every activity and open the login screen in a
 * new task before the error is reported. A toast shows the message or a network-failure text
 * unless showToast is false.
 */
package com.lanmetra.utils;

import android.content.Context;
import android.content.Intent;

import com.lanmetra.MyApplication;
import com.lanmetra.activity.base.BaseActivity;
import com.lanmetra.activity.login.LoginActivity;
import com.lanmetra.result.BaseResult;

public class ResultHandler {
	public static <T extends BaseResult> void Handle(
														 Context context,
														 T result,
														 OnHandleListener<T> resultOk) {
		// This overload always toasts and swallows any exception, including one thrown from inside
		// a listener callback.
		try {
			Handle(context, result, true, resultOk);
		} catch (Exception e) {
		}
	}

	public static <T extends BaseResult> void Handle(
														 Context context,
														 T result,
														 boolean showToast,
														 OnHandleListener<T> resultOk) {
		if (result != null) {
			if (result.getCode().equals("1")) {
				if (resultOk != null) {
					resultOk.onSuccess(result);
				}
			} else {
				
	            if (result.getCode().equals("105") 
	            		|| result.getCode().equals("107")){
	                // 清除登录信息并回到登录页
	    			MyApplication.mUserInfo.delUserInfo();
	    			MyApplication.getInstance().setExitLoginTag();
	    			MyApplication.getInstance().removeAllActivity();
	                Intent in = new Intent(MyApplication.getInstance(),
	                        LoginActivity.class);
	                // The activity is started from the application object, not an activity, so it
	                // needs FLAG_ACTIVITY_NEW_TASK.
	                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                MyApplication.getInstance().startActivity(in);
	            }
				
				if (showToast)
					ToastUtils.showToast(context, "   " + result.getMessage() + "   ");

				// Code 19 still gets the toast above but no callback; 2 and every other failure
				// code go to onError with the same code and message.
				if (result.getCode().equals("2")) {
					if (resultOk != null) {
						resultOk.onError(result.getCode(), result.getMessage());
					}
				} else if (result.getCode().equals("19")) {
					// 此返回码不回调错误
				} else {
					if (resultOk != null) {
						resultOk.onError(result.getCode(), result.getMessage());
					}
				}
			}
		} else {
			// A null result counts as a network failure, and the listener runs before the toast.
			if (resultOk != null) {
				resultOk.onNetError();
			}
			if (showToast)
				ToastUtils.showToast(context, "     网络连接失败，请稍后再试     ");
		}
	}

	/**
	 * The context must be a BaseActivity or the cast fails; this clears the user, opens login and
	 * finishes that activity.
	 */
	private static void goToLogin(Context context){

		BaseActivity act=(BaseActivity)context;
		//退出登录
        MyApplication.mUserInfo.delUserInfo();
		MyApplication.getInstance().setExitLoginTag();
		Intent intent=new Intent(context,LoginActivity.class);
		context.startActivity(intent);
		act.finish();
	}

	public interface OnHandleListener<T> {
		// 成功处理
		public void onSuccess(T result);

		// 返回网络错误
		public void onNetError();

		// 返回异常信息
		public void onError(String errCode, String errMsg);
	}

	/**
	 * Empty callbacks let a caller override only the ones it needs.
	 */
	public static class SimpleOnHandleListener<T> implements OnHandleListener<T> {

		@Override
		public void onSuccess(T result) {

		}

		@Override
		public void onNetError() {

		}

		@Override
		public void onError(String errCode, String errMsg) {

		}

	}

}
