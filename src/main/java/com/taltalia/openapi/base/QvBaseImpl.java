/*
 * Gives subclasses protected shortcuts that each forward unchanged to the matching static method
 * of QvOpenComHelper, so result, error and async handling for listeners lives in one shared place.
 * Most come in pairs: one overload for SimpleLoadListener and one for a typed LoadListener<T>,
 * letting a subclass pick by the listener it holds.
 */
package com.taltalia.openapi.base;

import com.taltalia.core.QvUserAuthCore;
import com.taltalia.openapi.QvOpenComHelper;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import io.reactivex.Observable;
import io.reactivex.Observer;

public class QvBaseImpl {

	/**
	 * 对返回结果单独处理 参见{@link QvUserAuthCore.CallBack CallBack}
	 *
	 * @param listener
	 *            回调
	 */
	protected QvUserAuthCore.CallBack dealWithCommonResult(SimpleLoadListener listener) {
		return QvOpenComHelper.dealWithCommonResult(listener);
	}

	/**
	 * Same role as dealWithCommonResult, but yields a QvUserAuthCore.ResponseCallBack for core
	 * calls that take that callback type instead of CallBack.
	 */
	protected QvUserAuthCore.ResponseCallBack dealWithCommonResult2(SimpleLoadListener listener) {
		return QvOpenComHelper.dealWithCommonResult2(listener);
	}

	/**
	 * 对返回结果单独处理 参见{@link Observer Observer}
	 *
	 * @param listener
	 *            回调
	 */
	protected <T> Observer<T> dealWithResult(LoadListener<T> listener) {
		return QvOpenComHelper.dealWithResult(listener);
	}

	/**
	 * 对返回结果单独处理 参见{@link Observer Observer}
	 *
	 * @param listener
	 *            回调
	 */
	protected <T> Observer<T> dealWithResult(SimpleLoadListener listener) {
		// The observer's element type T is chosen by the call site, even though the listener
		// itself carries no type.
		return QvOpenComHelper.dealWithResult(listener);
	}

	protected Observer<Integer> dealWithSimpleResult(SimpleLoadListener listener) {
		return QvOpenComHelper.dealWithSimpleResult(listener);
	}

	protected void dealWithError(Throwable e, SimpleLoadListener listener) {
		QvOpenComHelper.dealWithError(e, listener);
	}

	protected <T> void dealWithError(Throwable e, LoadListener<T> listener) {
		QvOpenComHelper.dealWithError(e, listener);
	}

	//异步调用处理
	protected void doRxJavaFunction(SimpleLoadListener listener, Observable<Integer> observable) {
		// Returns nothing, so the outcome of the observable reaches the caller only through the
		// listener.
		QvOpenComHelper.doRxJavaFunction(listener, observable);
	}

	//异步调用处理
	protected <T> void doRxJavaFunction(LoadListener<T> listener, Observable<T> observable) {
		QvOpenComHelper.doRxJavaFunction(listener, observable);
	}

}
